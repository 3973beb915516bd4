/*
 * Tests the Mine page, whose data comes from the stub core server. It lists students, or shows a
 * placeholder when there are none, and its rows open browser pages with the user id and token in
 * the query, or the login screen when logged out. It checks that logout ends the session on the
 * server and in the app, even when the server cannot be reached. It also covers the version check:
 * the new-version mark, the dialog and the APK download. One test runs a second DCCoreServer on a
 * temporary copy of the stub data that reports an older version.
 */
package cn.dorderel.dcapp.index;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.dorderel.dcapp.coreserver.DCCoreServer;
import cn.dorderel.dcapp.index.activities.login.DCLoginActivity;
import cn.dorderel.dcapp.index.activities.main.DCMainActivity;
import cn.dorderel.dcapp.index.activities.web.DCWebBrowserActivity;
import cn.dorderel.dcapp.index.common.DCSessionManager;
import cn.dorderel.dcapp.index.constants.DCAPIConstants;
import cn.dorderel.dcapp.index.constants.DCWebConstants;
import cn.dorderel.dcapp.index.fragments.mine.DCMineController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static cn.dorderel.dcapp.index.DCMainActivityTest.lastStarted;
import static cn.dorderel.dcapp.index.DCMainActivityTest.openMain;
import static cn.dorderel.dcapp.index.TestSupport.*;
import static org.junit.Assert.*;

/** Mine students, orders and schools, logout, version. */
@RunWith(RobolectricTestRunner.class)
public class DCMineControllerTest {
    /**
     * Holds the edited copy of data.json; the rule deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The Mine page, shown by tapping its tab. */
    private static View openMine(DCMainActivity main) {
        // Selects the tab, then searches the pager's children for the DCMineController instead of
        // relying on its position, and fails with an AssertionError if none is found.
        tap(main.findViewById(R.id.tabs), "我的");
        ViewPager pager = main.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof DCMineController) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no Mine page");
    }

    private static void assertOpened(String title, String url) {
        Intent opened = lastStarted(DCWebBrowserActivity.class);
        assertEquals(title, opened.getStringExtra("title"));
        assertEquals(url, opened.getStringExtra("url"));
        // Pages opened from Mine must carry root=false; the default of true makes a missing extra
        // fail too.
        assertFalse(opened.getBooleanExtra("root", true));
    }

    @Test
    public void studentsAreListedAndOpenTheirDetail() throws Exception {
        String[] session = logIn("13800000001");
        View mine = openMine(openMain());
        waitFor(() -> texts(mine).contains("李小红"));
        // Both students, their schools and the add-student row are listed, and the no-students
        // placeholder is absent.
        assertTrue(texts(mine).containsAll(java.util.Arrays.asList("张小明", "第一中学", "实验中学", "添加学生")));
        assertFalse(texts(mine).contains("还没有添加学生"));
        tap(mine, "张小明");
        // The student detail URL adds that student's id to the user id and token.
        assertOpened("张小明", DCWebConstants.WEB_STUDENT_DETAIL + "?userId=1001&token=" + session[1] + "&studentId=2001");
        tap(mine, "添加学生");
        assertOpened("添加学生", DCWebConstants.WEB_ADD_STUDENT_URL + "?userId=1001&token=" + session[1]);
    }

    @Test
    public void withoutStudentsAPlaceholderRowShows() throws Exception {
        logIn("13800000002");
        View mine = openMine(openMain());
        waitFor(() -> texts(mine).contains("还没有添加学生"));
    }

    @Test
    public void orderAndSchoolRowsOpenTheirPagesOrLoginWhenLoggedOut() throws Exception {
        View loggedOut = openMine(openMain());
        tap(loggedOut, "我的订单");
        // Logged out, the order row starts the login screen instead of a page.
        assertEquals(DCLoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        String[] session = logIn("13800000001");
        View mine = openMine(openMain());
        tap(mine, "我的订单");
        assertOpened("我的订单", DCWebConstants.WEB_ORDER_LIST + "?userId=1001&token=" + session[1]);
        tap(mine, "开通报告的学校");
        assertOpened("开通报告的学校", DCWebConstants.WEB_SUPPORT_SCHOOL_LIST + "?userId=1001&token=" + session[1]);
    }

    @Test
    public void logoutEndsTheSessionOnServerAndAppEvenWhenUnreachable() throws Exception {
        String[] session = logIn("13800000001");
        List<String> sent = recordBroadcasts("NOTIFICATION_LOGOUT_SUCCESS");
        DCMainActivity main = openMain();
        logOut(main);
        assertEquals(1, sent.size());
        // The old token, checked against CHECK_LOGIN after logout, must get a response containing
        // 3000; the response doubles as the failure message.
        String check = post(DCAPIConstants.CHECK_LOGIN, "{\"userId\":\"1001\",\"token\":\"" + session[1] + "\"}");
        assertTrue(check, check.contains("3000"));

        logIn("13800000001");
        // With the server unreachable, logout still ends the local session and broadcasts,
        // bringing the count to 2.
        DCAPIConstants.setServer("http://127.0.0.1:1/service");
        logOut(openMain());
        assertEquals(2, sent.size());
    }

    /**
     * Confirms logout from the Mine page, then requires main to finish, the session and token to
     * be cleared, and login to be started.
     */
    private static void logOut(DCMainActivity main) {
        View mine = openMine(main);
        waitFor(() -> texts(mine).contains("退出登录"));
        tap(mine, "退出登录");
        assertTrue(latestDialogTexts().contains("确定要退出登录吗？"));
        tapInDialog("确定");
        waitFor(main::isFinishing);
        assertFalse(DCSessionManager.isLogin(main));
        assertEquals("", DCSessionManager.getCurrentToken(main));
        assertNotNull(lastStarted(DCLoginActivity.class));
    }

    @Test
    public void newerVersionShowsTheMarkAndTheDialogAndTheMarkDownloads() throws Exception {
        View mine = openMine(openMain());
        // Installed version 1.0.0 is shown; after the check, the mark appears and a dialog titled
        // as a new-version notice is showing.
        assertTrue(texts(mine).contains("版本：1.0.0"));
        waitFor(() -> mine.findViewById(R.id.tv_new_version).getVisibility() == View.VISIBLE);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());

        mine.findViewById(R.id.ll_new_version).performClick();
        // Tapping the mark downloads dcapp-1.1.0.apk into the app's files directory, and the file
        // must match the stub's file byte for byte.
        File apk = new File(app().getFilesDir(), "dcapp-1.1.0.apk");
        waitFor(() -> apk.length() > 0);
        assertArrayEquals(Files.readAllBytes(new File("stubs/coreserver/dcapp-1.1.0.apk").toPath()), Files.readAllBytes(apk.toPath()));
    }

    /**
     * Returns the AlertDialog shadow typed as ShadowAlertDialog, so getTitle is available without
     * a cast.
     */
    private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog);
    }

    @Test
    public void noNewerVersionOrNoServerShowsNoMark() throws Exception {
        String data = new String(Files.readAllBytes(new File("stubs/coreserver/data.json").toPath()), StandardCharsets.UTF_8);
        // The replace matches the stub text "\"version\": 2" exactly; if its spacing changes,
        // nothing is replaced and the server still reports a newer version.
        Files.write(new File(folder.getRoot(), "data.json").toPath(), data.replace("\"version\": 2", "\"version\": 1").getBytes(StandardCharsets.UTF_8));
        DCCoreServer sameVersion = new DCCoreServer(folder.getRoot());
        // start(0) returns the base address that the app's API constants are pointed at.
        DCAPIConstants.setServer(sameVersion.start(0));
        try {
            View mine = openMine(openMain());
            // With nothing expected to appear, there is no event to wait for, so the test sleeps,
            // runs queued work, then checks that no mark and no dialog appeared.
            Thread.sleep(500);
            waitFor(() -> true);
            assertEquals(View.GONE, mine.findViewById(R.id.tv_new_version).getVisibility());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            // Stopped in finally so a failed assert does not leave the server running.
            sameVersion.stop();
        }
        // An unreachable server must not show the mark either.
        DCAPIConstants.setServer("http://127.0.0.1:1/service");
        View mine = openMine(openMain());
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(View.GONE, mine.findViewById(R.id.tv_new_version).getVisibility());
    }
}
