/*
 * Drives the start-up screens under Robolectric, advancing the main looper's clock with
 * ShadowLooper and reading each started activity through nextStartedActivity. The splash waits 2
 * s, then opens the guide on a first run or the login screen once an install version is stored.
 * The guide turns its five pages on taps or skips straight to login. A stored token that the core
 * server does not know is cleared and leads to login. The last test logs in over HTTP through
 * TestSupport.logIn and changes the API server address.
 */
package cn.dorderel.dcapp.index;

import android.content.Intent;
import android.view.MotionEvent;

import cn.dorderel.androidbase.utilities.ABLocalConfig;
import cn.dorderel.androidbase.widgets.pagecontrol.ABPageControl;
import cn.dorderel.androidbase.widgets.scrollview.ABHorizontalScrollView;
import cn.dorderel.dcapp.index.activities.DCLoadingActivity;
import cn.dorderel.dcapp.index.activities.login.DCGuideActivity;
import cn.dorderel.dcapp.index.activities.login.DCLoginActivity;
import cn.dorderel.dcapp.index.activities.main.DCMainActivity;
import cn.dorderel.dcapp.index.common.DCSessionManager;
import cn.dorderel.dcapp.index.constants.DCAPIConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static cn.dorderel.dcapp.index.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start and splash, intro guide, stored-token check. */
@RunWith(RobolectricTestRunner.class)
public class DCStartTest {

    @Test
    public void firstRunOpensGuideAfterTwoSecondsAndRecordsVersion() {
        // Setup runs create, start and resume, so the splash has posted its delayed start before
        // the clock moves. Nothing in this test has stored INSTALL_VERSION, which makes this a
        // first run.
        DCLoadingActivity splash = Robolectric.buildActivity(DCLoadingActivity.class).setup().get();
        // 1900 ms of looper time stops just short of the delay, so nothing has started yet. The
        // next 100 ms brings the total to 2000 ms, and the guide opens.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(nextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(DCGuideActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // The splash stores the version it ran as under INSTALL_VERSION, the key a later run
        // checks to skip the guide.
        assertEquals("1.0.0", ABLocalConfig.readConfig(splash, "INSTALL_VERSION", "", 5));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunOpensLoginAndBackDuringSplashOpensNothing() {
        // Saving the version the splash would record makes this a later run, so the same 2 s delay
        // leads to login instead of the guide.
        ABLocalConfig.saveConfig(app(), "INSTALL_VERSION", "1.0.0", 5);
        DCLoadingActivity splash = Robolectric.buildActivity(DCLoadingActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(DCLoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The login intent from the first splash was already taken by the assertion above, so any
        // intent found below would come from this second splash.
        DCLoadingActivity left = Robolectric.buildActivity(DCLoadingActivity.class).setup().get();
        // Pressing back before the delay ends must cancel the pending start: even 3 s later, past
        // the 2 s delay, no activity has been started.
        left.onBackPressed();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(nextStartedActivity());
    }

    @Test
    public void guideShowsFivePagesTurnsOnTapAndSkipOpensLogin() {
        DCGuideActivity guide = Robolectric.buildActivity(DCGuideActivity.class).setup().get();
        // texts skips only views that are not VISIBLE, so captions of pages scrolled off screen
        // still count toward this list.
        List<String> texts = texts(guide);
        assertTrue(texts.containsAll(java.util.Arrays.asList("全科成绩", "各科成绩", "高一选科推荐", "多维度分析", "多个推荐方案", "推荐方案贴合个人吻合度")));
        ABPageControl dots = guide.findViewById(R.id.pc_pageControl);
        assertEquals(5, dots.getChildCount());
        assertEquals(0, selectedDot(dots));

        ABHorizontalScrollView pages = guide.findViewById(R.id.hsv_layout);
        // Each tap moves one page forward. After four taps the last of five pages, index 4, is
        // shown and nothing has started. A fifth tap on the last page opens login.
        tapPage(pages);
        assertEquals(1, selectedDot(dots));
        tapPage(pages);
        tapPage(pages);
        tapPage(pages);
        assertEquals(4, selectedDot(dots));
        assertNull(nextStartedActivity());
        tapPage(pages);
        assertEquals(DCLoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        DCGuideActivity skipped = Robolectric.buildActivity(DCGuideActivity.class).setup().get();
        // A second guide shows that the skip label leaves from the first page straight to login.
        tap(skipped.getWindow().getDecorView(), "跳过");
        assertEquals(DCLoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(skipped.isFinishing());
    }

    /**
     * A tap is a down at time 0 and an up 50 ms later at the same point, so the scroll view sees
     * no movement. Idling 1 s lets the page animation run before its last step is applied.
     */
    private static void tapPage(ABHorizontalScrollView pages) {
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 100, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the frame that finishes the page's smooth scroll
        pages.computeScroll();
    }

    @Test
    public void refusedTokenIsClearedAndLoginOpensWhileLiveTokenStays() throws Exception {
        // The stored session claims a login whose token the core server never issued, so the
        // splash's token check fails. The main screen is built first so the relogin handling has a
        // screen to finish.
        ABLocalConfig.saveConfig(app(), "INSTALL_VERSION", "1.0.0", 5);
        DCSessionManager.setCurrentUserId(app(), "1001");
        DCSessionManager.setCurrentToken(app(), "refused");
        DCSessionManager.setIsLogin(app(), "13800000001", true);
        ActivityController<DCMainActivity> main = Robolectric.buildActivity(DCMainActivity.class).setup();
        // Recording starts before the splash is built so the broadcast sent during its token check
        // is caught.
        List<String> sent = recordBroadcasts("NOTIFICATION_RELOGIN");
        Robolectric.buildActivity(DCLoadingActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The check's answer arrives from another thread, so waitFor keeps draining the main
        // looper until the session is cleared and the main screen finishes.
        waitFor(() -> !DCSessionManager.isLogin(app()));
        waitFor(() -> main.get().isFinishing());
        assertEquals("", DCSessionManager.getCurrentToken(app()));
        assertTrue(sent.contains("NOTIFICATION_RELOGIN"));
        // Other activities may have been started along the way, so intents are taken until the
        // login screen turns up. Null means it never did.
        Intent opened = nextStartedActivity();
        while (opened != null && !opened.getComponent().getClassName().equals(DCLoginActivity.class.getName())) {
            opened = nextStartedActivity();
        }
        assertNotNull(opened);

        // A real login leaves a token the server knows, so a new check keeps the session and the
        // token. The sleep gives the HTTP reply time to arrive, and waitFor(() -> true) then runs
        // the main looper once.
        String[] session = logIn("13800000001");
        DCApplication.getApplication().checkLoginState();
        Thread.sleep(300);
        waitFor(() -> true);
        assertTrue(DCSessionManager.isLogin(app()));
        assertEquals(session[1], DCSessionManager.getCurrentToken(app()));

        // Pointing the API at port 1 on loopback, where this test starts no server, makes the
        // check fail on the network. Unlike the refused token above, that failure must leave the
        // user logged in.
        DCAPIConstants.setServer("http://127.0.0.1:1/service");
        DCApplication.getApplication().checkLoginState();
        Thread.sleep(300);
        waitFor(() -> true);
        assertTrue(DCSessionManager.isLogin(app()));
    }
}
