/*
 * Drives DCJSInterface, the object the screens register on their WebView as "android", by calling
 * its methods directly as page script would. Each test then checks what the app does in response:
 * started intents, dialogs, history moves, finishing screens, broadcasts and session state.
 * Bridges are taken from the Robolectric WebView shadow. The main looper is idled after calls
 * whose effect is checked on the UI, so queued work has run before the asserts. Screens come from
 * DCWebBrowserActivityTest.open and openMain, and install marks a package as present for the
 * payment check.
 */
package cn.dorderel.dcapp.index;

import android.content.Intent;
import android.webkit.WebView;

import cn.dorderel.dcapp.index.activities.login.DCLoginActivity;
import cn.dorderel.dcapp.index.activities.main.DCMainActivity;
import cn.dorderel.dcapp.index.activities.pay.DCPayActivity;
import cn.dorderel.dcapp.index.activities.web.DCWebBrowserActivity;
import cn.dorderel.dcapp.index.common.DCSessionManager;
import cn.dorderel.dcapp.index.js.DCJSInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static cn.dorderel.dcapp.index.DCMainActivityTest.homeWebView;
import static cn.dorderel.dcapp.index.DCMainActivityTest.openMain;
import static cn.dorderel.dcapp.index.DCWebBrowserActivityTest.install;
import static cn.dorderel.dcapp.index.DCWebBrowserActivityTest.open;
import static cn.dorderel.dcapp.index.DCWebBrowserActivityTest.webView;
import static cn.dorderel.dcapp.index.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The JavaScript bridge, called as the page calls it. */
@RunWith(RobolectricTestRunner.class)
public class DCJSInterfaceTest {

    /**
     * Fetches the bridge under the same name page script uses; the cast fails if another object is
     * registered under "android".
     */
    private static DCJSInterface bridge(WebView webView) {
        return (DCJSInterface) shadowOf(webView).getJavascriptInterface("android");
    }

    @Test
    public void pageGetsItsParamsAndOpensWindows() throws Exception {
        DCWebBrowserActivity screen = open(DCWebBrowserActivity.class, "详情", "http://127.0.0.1:9/p?userId=1001&token=t");
        DCJSInterface page = bridge(webView(screen));
        // getParams returns the query of the URL the screen was opened with, as a JSON object:
        // here userId and token and nothing else.
        JSONObject params = new JSONObject(page.getParams());
        assertEquals("1001", params.getString("userId"));
        assertEquals("t", params.getString("token"));
        assertEquals(2, params.length());
        // A URL with no query gives the empty object "{}", not an empty string.
        assertEquals("{}", bridge(webView(open(DCWebBrowserActivity.class, "详情", "http://127.0.0.1:9/p"))).getParams());

        // openWindow starts another DCWebBrowserActivity whose title and url extras are copied
        // from its arguments.
        page.openWindow("订单", "http://127.0.0.1:9/order");
        Intent opened = nextStartedActivity();
        assertEquals(DCWebBrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("订单", opened.getStringExtra("title"));
        assertEquals("http://127.0.0.1:9/order", opened.getStringExtra("url"));

        // Two history entries give both goBack and goForward a target, so the shadow's invocation
        // counts can reach 1.
        shadowOf(webView(screen)).pushEntryToHistory("http://127.0.0.1:9/p?userId=1001&token=t");
        shadowOf(webView(screen)).pushEntryToHistory("http://127.0.0.1:9/next");
        page.gotoPreviousPage();
        ShadowLooper.idleMainLooper();
        page.gotoNextPage();
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(webView(screen)).getGoBackInvocations());
        assertEquals(1, shadowOf(webView(screen)).getGoForwardInvocations());
        page.closeWindow();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void openPayChecksTheWalletAppFirst() {
        DCJSInterface page = bridge(webView(open(DCWebBrowserActivity.class, "订单", "http://127.0.0.1:9/order")));
        // Type "1" and type "2" check two different wallet apps; while the needed one is missing,
        // a dialog asks for it to be installed and no activity starts.
        page.openPay("支付", "1", "http://127.0.0.1:9/pay");
        assertTrue(latestDialogTexts().contains("请先安装微信"));
        assertNull(nextStartedActivity());
        page.openPay("支付", "2", "http://127.0.0.1:9/pay");
        assertTrue(latestDialogTexts().contains("请先安装支付宝"));
        assertNull(nextStartedActivity());

        // Once the type "1" package is installed, the same call starts DCPayActivity with the pay
        // URL as its url extra.
        install("com.tencent.mm");
        page.openPay("支付", "1", "http://127.0.0.1:9/pay");
        Intent opened = nextStartedActivity();
        assertEquals(DCPayActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/pay", opened.getStringExtra("url"));
    }

    @Test
    public void exitAppAsksThenCloses() {
        DCWebBrowserActivity screen = open(DCWebBrowserActivity.class, "详情", "http://127.0.0.1:9/p");
        // exitApp only asks for confirmation; the screen finishes only after the confirm button is
        // tapped.
        bridge(webView(screen)).exitApp();
        ShadowLooper.idleMainLooper();
        assertTrue(latestDialogTexts().contains("确定要退出吗？"));
        tapInDialog("确定");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void checkLoginAndAddStudentReachTheApp() throws Exception {
        DCMainActivity loggedOut = openMain();
        // Logged out, checkLogin opens the login screen; lastStarted drains every started intent
        // and keeps the last login one.
        bridge(homeWebView(loggedOut)).checkLogin();
        ShadowLooper.idleMainLooper();
        assertEquals(DCLoginActivity.class.getName(), DCMainActivityTest.lastStarted(DCLoginActivity.class).getComponent().getClassName());

        // This account has no students, so checkLogin asks whether to add one instead of opening
        // login.
        logIn("13800000002");
        DCMainActivity main = openMain();
        // Waiting for a report URL ensures the main screen has finished loading the session before
        // the bridge is called.
        waitFor(() -> pageUrl(homeWebView(main)).contains("reportType"));
        bridge(homeWebView(main)).checkLogin();
        ShadowLooper.idleMainLooper();
        assertTrue(latestDialogTexts().contains("还没有添加学生，现在去添加吗？"));

        // addStudent just broadcasts NOTIFICATION_ADD_STUDENT; the recorder is set up first so the
        // broadcast is not missed.
        List<String> sent = recordBroadcasts("NOTIFICATION_ADD_STUDENT");
        bridge(homeWebView(main)).addStudent();
        waitFor(() -> sent.contains("NOTIFICATION_ADD_STUDENT"));
    }

    @Test
    public void reLoginClearsTheSessionAndOpensLogin() throws Exception {
        logIn("13800000001");
        DCWebBrowserActivity screen = open(DCWebBrowserActivity.class, "详情", "http://127.0.0.1:9/p");
        List<String> sent = recordBroadcasts("NOTIFICATION_RELOGIN", "NOTIFICATION_LOGOUT_SUCCESS");
        // reLogin sends both the relogin and the logout-success broadcasts, ends the session and
        // starts the login screen, hence the wait for exactly two broadcasts.
        bridge(webView(screen)).reLogin();
        waitFor(() -> sent.size() == 2);
        assertFalse(DCSessionManager.isLogin(app()));
        assertNotNull(DCMainActivityTest.lastStarted(DCLoginActivity.class));
    }
}
