/*
 * Tests the main screen, where two tabs drive a two-page ViewPager and switching tabs sends
 * JavaScript lifecycle calls to the home page. It checks that broadcasts either close the screen
 * or select the Mine tab and open the add-student page, and that back asks before exiting. It also
 * holds helpers that the other test classes import: openMain, homeWebView and lastStarted.
 * lastStarted consumes the started-activity queue, so a later check cannot see intents it has
 * already drained.
 */
package cn.dorderel.dcapp.index;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import cn.dorderel.androidbase.managers.broadcast.ABBroadCastManager;
import cn.dorderel.dcapp.index.activities.main.DCMainActivity;
import cn.dorderel.dcapp.index.activities.web.DCWebBrowserActivity;
import cn.dorderel.dcapp.index.constants.DCWebConstants;

import com.qmuiteam.qmui.widget.QMUITabSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static cn.dorderel.dcapp.index.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Main screen tabs, back and broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class DCMainActivityTest {

    /**
     * The tabs view is polled for after setup because it may only appear after asynchronous work.
     */
    static DCMainActivity openMain() {
        DCMainActivity main = Robolectric.buildActivity(DCMainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.tabs) != null);
        return main;
    }

    /** The home page's current web view. */
    static WebView homeWebView(DCMainActivity main) {
        // Pager child 0 is the home page; its web view is the first child of the container, which
        // is replaced when the student changes, so callers should not keep the result.
        return (WebView) ((android.view.ViewGroup) ((ViewPager) main.findViewById(R.id.pager)).getChildAt(0)
                .findViewById(R.id.detail_content_web_view_container)).getChildAt(0);
    }

    @Test
    public void tabsSwitchPagesAndResumeThePageShown() {
        DCMainActivity main = openMain();
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        ViewPager pager = main.findViewById(R.id.pager);
        assertTrue(texts(tabs).containsAll(java.util.Arrays.asList("首页", "我的")));
        assertEquals(2, pager.getAdapter().getCount());
        // A resumed home page has been sent javascript:onAppResume(); switching to Mine sends
        // onAppStop(), and switching back sends onAppResume() again.
        assertEquals("javascript:onAppResume()", shadowOf(homeWebView(main)).getLastLoadedUrl());

        tap(tabs, "我的");
        assertEquals(1, pager.getCurrentItem());
        assertEquals("javascript:onAppStop()", shadowOf(homeWebView(main)).getLastLoadedUrl());
        tap(tabs, "首页");
        assertEquals(0, tabs.getSelectedIndex());
        assertEquals("javascript:onAppResume()", shadowOf(homeWebView(main)).getLastLoadedUrl());
    }

    @Test
    public void reloginAndLogoutBroadcastsCloseIt() {
        DCMainActivity main = openMain();
        // Either the relogin or the logout-success broadcast finishes an open main screen.
        ABBroadCastManager.getInstance(app()).sendBroadcast("NOTIFICATION_RELOGIN");
        waitFor(main::isFinishing);
        DCMainActivity other = openMain();
        ABBroadCastManager.getInstance(app()).sendBroadcast("NOTIFICATION_LOGOUT_SUCCESS");
        waitFor(other::isFinishing);
    }

    @Test
    public void addStudentBroadcastsSelectMineAndOpenTheAddPage() throws Exception {
        String[] session = logIn("13800000002");
        DCMainActivity main = openMain();
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        ABBroadCastManager.getInstance(app()).sendBroadcast("NOTIFICATION_ADD_STUDENT");
        // For an account with no students, the add-student broadcast first asks for confirmation;
        // the home tab stays selected until the user confirms.
        waitFor(() -> latestDialogTexts().contains("还没有添加学生，现在去添加吗？"));
        assertEquals(0, tabs.getSelectedIndex());
        tapInDialog("确定");
        assertEquals(1, tabs.getSelectedIndex());
        Intent added = lastStarted(DCWebBrowserActivity.class);
        // Confirming selects Mine and opens the add-student page with the user id and token in its
        // query.
        assertEquals(DCWebConstants.WEB_ADD_STUDENT_URL + "?userId=" + session[0] + "&token=" + session[1], added.getStringExtra("url"));

        tap(tabs, "首页");
        // The add-other-student broadcast needs no confirmation: it selects Mine and opens a
        // browser page directly.
        ABBroadCastManager.getInstance(app()).sendBroadcast("NOTIFICATION_ADD_OTHER_STUDENT");
        waitFor(() -> tabs.getSelectedIndex() == 1);
        assertNotNull(lastStarted(DCWebBrowserActivity.class));

        ActivityController<DCMainActivity> shown = Robolectric.buildActivity(DCMainActivity.class).setup();
        // The receiver count must be the same before and after recreate, so the old instance's
        // receivers are removed as the new ones register; the broadcast must then still reach the
        // new instance.
        int receivers = shadowOf(app()).getReceiversForIntent(new Intent("NOTIFICATION_ADD_OTHER_STUDENT")).size();
        shown.recreate();
        assertEquals(receivers, shadowOf(app()).getReceiversForIntent(new Intent("NOTIFICATION_ADD_OTHER_STUDENT")).size());
        ABBroadCastManager.getInstance(app()).sendBroadcast("NOTIFICATION_ADD_OTHER_STUDENT");
        waitFor(() -> ((QMUITabSegment) shown.get().findViewById(R.id.tabs)).getSelectedIndex() == 1);
    }

    /** The last activity of that class started since the last look. */
    static Intent lastStarted(Class<?> activityClass) {
        // Drains the whole started-activity queue, returning the last intent for the class or null
        // when none matched; intents for other classes are consumed as well.
        Intent found = null;
        for (Intent intent = nextStartedActivity(); intent != null; intent = nextStartedActivity()) {
            if (intent.getComponent().getClassName().equals(activityClass.getName())) {
                found = intent;
            }
        }
        return found;
    }

    @Test
    public void backWithNothingToGoBackToAsksToExit() {
        DCMainActivity main = openMain();
        // With nothing to go back to, cancelling the exit prompt leaves the screen open and
        // confirming finishes it.
        main.onBackPressed();
        assertTrue(latestDialogTexts().contains("确定要退出吗？"));
        tapInDialog("取消");
        assertFalse(main.isFinishing());
        main.onBackPressed();
        tapInDialog("确定");
        assertTrue(main.isFinishing());
    }
}
