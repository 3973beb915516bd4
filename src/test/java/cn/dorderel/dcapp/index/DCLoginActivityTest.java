/*
 * Tests the login screen, which has four jobs. It checks the phone number, then requests an SMS
 * code and counts down before another request is allowed. It checks the code, stores the session
 * and opens main. It moves between logo, form and exit states, and it lets a user browse reports
 * without logging in. Dialogs also edit the core API and web server addresses. The code actually
 * sent is read back from the stub core server through DCHostApplication.coreServer(). Both server
 * addresses are static and shared across tests: the web one is restored after each test, and the
 * API one is put back inside the test that changes it.
 */
package cn.dorderel.dcapp.index;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.dorderel.androidbase.utilities.ABLocalConfig;
import cn.dorderel.dcapp.host.DCHostApplication;
import cn.dorderel.dcapp.index.activities.login.DCLoginActivity;
import cn.dorderel.dcapp.index.activities.main.DCMainActivity;
import cn.dorderel.dcapp.index.common.DCSessionManager;
import cn.dorderel.dcapp.index.constants.DCAPIConstants;
import cn.dorderel.dcapp.index.constants.DCWebConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static cn.dorderel.dcapp.index.TestSupport.*;
import static org.junit.Assert.*;

/** SMS code, login, login screen states, server addresses. */
@RunWith(RobolectricTestRunner.class)
public class DCLoginActivityTest {
    /**
     * JUnit builds a new instance for every test method, so this holds the web server address as
     * it was before that test ran.
     */
    private final String builtInWebServer = DCWebConstants.getServer();

    @After
    public void restoreWebServer() {
        // Undoes the setServer calls made by the address dialog, so later tests see the original
        // web address.
        DCWebConstants.setServer(builtInWebServer);
    }

    private DCLoginActivity openForm() {
        // The screen opens on its logo layout; tapping the go-to-login text reveals the input
        // form.
        DCLoginActivity login = Robolectric.buildActivity(DCLoginActivity.class).setup().get();
        tap(login.getWindow().getDecorView(), "去登录");
        return login;
    }

    private static void type(DCLoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void codeRequestChecksThePhoneThenSendsAndCountsDown() throws Exception {
        DCLoginActivity login = openForm();
        Button getCode = login.findViewById(R.id.btn_getCode);
        // A blank phone number gets the enter-phone prompt, while a malformed one gets the
        // enter-a-valid-phone prompt; neither sends a code.
        type(login, R.id.et_phone, " ");
        tap(login.getWindow().getDecorView(), "获取验证码");
        assertTrue(latestDialogTexts().contains("请输入手机号"));
        type(login, R.id.et_phone, "2380000000");
        tap(login.getWindow().getDecorView(), "获取验证码");
        assertTrue(latestDialogTexts().contains("请输入正确的手机号"));

        type(login, R.id.et_phone, "13800000003");
        tap(login.getWindow().getDecorView(), "获取验证码");
        waitFor(() -> latestDialogTexts().contains("验证码已发送"));
        assertNotNull(DCHostApplication.coreServer().sentCode("13800000003"));
        // A successful send starts the countdown at "60S", disables the button and names the
        // number in the sent-to label.
        assertEquals("60S", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        assertEquals("验证码已发送至13800000003", ((android.widget.TextView) login.findViewById(R.id.tv_sendto)).getText().toString());
        waitFor(() -> "59S".equals(getCode.getText().toString()));
        // Rather than waiting a minute, the private field "count" is set to 1 through reflection
        // so the next tick ends the countdown; renaming that field makes this throw
        // NoSuchFieldException.
        java.lang.reflect.Field count = DCLoginActivity.class.getDeclaredField("count");
        count.setAccessible(true);
        count.set(login, 1);
        waitFor(() -> getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
    }

    @Test
    public void loginChecksTheCodeThenStoresTheSessionAndOpensMain() throws Exception {
        DCLoginActivity login = openForm();
        type(login, R.id.et_phone, "13800000001");
        tap(login.getWindow().getDecorView(), "获取验证码");
        waitFor(() -> latestDialogTexts().contains("验证码已发送"));
        tap(login.getWindow().getDecorView(), "登录");
        // An empty code is refused locally, and a wrong code gets the server's error without
        // creating a session.
        assertTrue(latestDialogTexts().contains("请输入验证码"));

        type(login, R.id.et_code, "wrong");
        tap(login.getWindow().getDecorView(), "登录");
        waitFor(() -> latestDialogTexts().contains("验证码错误"));
        assertFalse(DCSessionManager.isLogin(login));
        String server = DCAPIConstants.getServer();
        // Points the API at an address where nothing is expected to answer, to reach the
        // login-failure path, then puts the real address back.
        DCAPIConstants.setServer("http://127.0.0.1:1/service");
        tap(login.getWindow().getDecorView(), "登录");
        waitFor(() -> latestDialogTexts().contains("登录失败"));
        DCAPIConstants.setServer(server);

        // The code the stub server recorded for this number is the one it accepts.
        type(login, R.id.et_code, DCHostApplication.coreServer().sentCode("13800000001"));
        tap(login.getWindow().getDecorView(), "登录");
        // A successful login finishes this screen after storing user 1001, a non-empty token and
        // the remembered phone number, then starts main.
        waitFor(login::isFinishing);
        assertTrue(DCSessionManager.isLogin(login));
        assertEquals("1001", DCSessionManager.getCurrentUserId(login));
        assertFalse(DCSessionManager.getCurrentToken(login).isEmpty());
        assertEquals("13800000001", DCSessionManager.getRememberUsername(login));
        assertEquals(DCMainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenStatesFollowLoginFormBackAndBrowsing() {
        // When already logged in, creating the screen goes straight to main and finishes; logging
        // out afterwards lets the rest of the test run logged out.
        DCSessionManager.setIsLogin(app(), "13800000001", true);
        DCLoginActivity skipped = Robolectric.buildActivity(DCLoginActivity.class).setup().get();
        assertEquals(DCMainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(skipped.isFinishing());
        DCSessionManager.logout(app());

        DCLoginActivity login = openForm();
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_inputs).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.ll_logoLayout).getVisibility());
        // The first back press returns from the form to the logo state, with the inputs INVISIBLE
        // rather than GONE; only the second press asks to exit.
        login.onBackPressed();
        assertEquals(View.INVISIBLE, login.findViewById(R.id.ll_inputs).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_logoLayout).getVisibility());
        login.onBackPressed();
        assertTrue(latestDialogTexts().contains("确定要退出吗？"));
        tapInDialog("确定");
        assertTrue(login.isFinishing());

        DCLoginActivity browsing = Robolectric.buildActivity(DCLoginActivity.class).setup().get();
        // Browsing reports opens main without any login.
        tap(browsing.getWindow().getDecorView(), "浏览报告");
        assertEquals(DCMainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(browsing.isFinishing());
    }

    @Test
    public void serverAddressDialogsShowSaveAndApplyTheAddress() {
        DCLoginActivity login = Robolectric.buildActivity(DCLoginActivity.class).setup().get();
        String core = DCAPIConstants.getServer();
        // The dialog is filled with the current core address, and confirming an empty text leaves
        // that address unchanged.
        login.findViewById(R.id.btn_configCore).performClick();
        assertTrue(latestDialogTexts().contains(core));
        editDialog("");
        assertEquals(core, DCAPIConstants.getServer());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        login.findViewById(R.id.btn_configCore).performClick();
        editDialog(core + "/");
        // A non-empty value is saved under CORE_SERVER_URL and applied at once; LOGIN appends
        // "/mobile/login/userLogin" as it stands, so core + "/" gives core +
        // "//mobile/login/userLogin".
        assertEquals(core + "/", ABLocalConfig.readConfig(login, "CORE_SERVER_URL", "", 5));
        assertEquals(core + "//mobile/login/userLogin", DCAPIConstants.LOGIN);

        login.findViewById(R.id.btn_configWeb).performClick();
        assertTrue(latestDialogTexts().contains(builtInWebServer));
        // The web address is trimmed before use, and WEB_HOME is rebuilt as server +
        // "/#/mobile/report/reportList".
        editDialog(" http://127.0.0.1:9/web ");
        assertEquals("http://127.0.0.1:9/web/#/mobile/report/reportList", DCWebConstants.WEB_HOME);

        // Resetting the address in memory and rerunning the application's onCreate shows that the
        // saved value is loaded again on startup.
        DCWebConstants.setServer(builtInWebServer);
        app().onCreate();
        assertEquals("http://127.0.0.1:9/web", DCWebConstants.getServer());
    }

    /**
     * Fills the first text field of the latest dialog, confirms it, and requires the dialog to
     * have closed.
     */
    private static void editDialog(String text) {
        EditText field = findEditText(latestDialog().getWindow().getDecorView());
        field.setText(text);
        tapInDialog("确定");
        assertFalse(latestDialog().isShowing());
    }

    /**
     * Depth-first search in child order; returns the first EditText found, or null when the tree
     * has none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
