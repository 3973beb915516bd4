/*
 * Exercises the home page through Robolectric. It checks which report URL the home WebView loads
 * when logged out and when logged in, and how WebViewClient errors and slow loads swap the web
 * view for a reload panel. It also checks that the navigation "more" dialog switches the current
 * student or broadcasts an add-other-student request. Screens and views come from
 * DCMainActivityTest.openMain and homeWebView, and sessions come from TestSupport.logIn, whose
 * array carries the token at index 1. The chosen student is stored per user under
 * "<userId>_CURRENT_STUDENT", so a value written by one step is read by the next main screen.
 */
package cn.dorderel.dcapp.index;

import android.view.View;
import android.webkit.WebView;

import cn.dorderel.androidbase.utilities.ABLocalConfig;
import cn.dorderel.dcapp.index.activities.main.DCMainActivity;
import cn.dorderel.dcapp.index.constants.DCWebConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static cn.dorderel.dcapp.index.DCMainActivityTest.homeWebView;
import static cn.dorderel.dcapp.index.DCMainActivityTest.openMain;
import static cn.dorderel.dcapp.index.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Home report page, Home student switcher. */
@RunWith(RobolectricTestRunner.class)
public class DCHomeControllerTest {

    /**
     * Looks the web view up afresh on every call, because picking a student destroys the old view
     * and puts in a new one, so a held reference would keep reporting the old URL.
     */
    private static String reportUrl(DCMainActivity main) {
        return pageUrl(homeWebView(main));
    }

    @Test
    public void loggedOutLoadsTheDemoReport() {
        DCMainActivity main = openMain();
        // With no session, userId and token are empty and reportType is 2, against the
        // all-subjects report rather than WEB_HOME.
        assertEquals(DCWebConstants.WEB_REPORT_ALL_SUBJECTS + "?userId=&token=&reportType=2", reportUrl(main));
    }

    @Test
    public void loggedInLoadsTheCurrentStudentsReport() throws Exception {
        String[] session = logIn("13800000001");
        DCMainActivity main = openMain();
        // With user 1001 logged in, the first student 2001 and reportType 1 are expected; this URL
        // only appears after asynchronous work, so it is polled rather than asserted.
        String first = DCWebConstants.WEB_HOME + "?userId=1001&token=" + session[1] + "&studentId=2001&reportType=1";
        waitFor(() -> first.equals(reportUrl(main)));

        ABLocalConfig.saveConfig(app(), "1001_CURRENT_STUDENT", "2002", 5);
        DCMainActivity again = openMain();
        waitFor(() -> (DCWebConstants.WEB_HOME + "?userId=1001&token=" + session[1] + "&studentId=2002&reportType=1").equals(reportUrl(again)));
    }

    @Test
    public void pageErrorAndTimeoutShowTheReloadPanelWhichReloads() throws Exception {
        DCMainActivity main = openMain();
        View reload = main.findViewById(R.id.rl_reload);
        WebView webView = homeWebView(main);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, reportUrl(main), null);
        // A missing image alone must leave the web view shown.
        imageNotFound(webView);
        assertEquals(View.VISIBLE, webView.getVisibility());
        // Error code -2 is WebViewClient.ERROR_HOST_LOOKUP; a load error hides the web view and
        // shows the panel.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", reportUrl(main));
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        reload.performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        DCMainActivity slow = openMain();
        WebView slowView = homeWebView(slow);
        shadowOf(slowView).getWebViewClient().onPageStarted(slowView, reportUrl(slow), null);
        // The two sleeps bracket the load timeout: the panel must still be hidden after about 14 s
        // and shown after about 15.5 s; waitFor with an already true condition is used only for
        // the queued work it runs.
        Thread.sleep(14000);
        waitFor(() -> true);
        assertEquals(View.GONE, slow.findViewById(R.id.rl_reload).getVisibility());
        Thread.sleep(1500);
        waitFor(() -> slow.findViewById(R.id.rl_reload).getVisibility() == View.VISIBLE);
    }

    @Test
    public void moreListsTheStudentsAndPickingOneLoadsItsReport() throws Exception {
        String[] session = logIn("13800000001");
        DCMainActivity main = openMain();
        waitFor(() -> reportUrl(main).contains("studentId=2001"));
        // Recording starts before the tap so the broadcast cannot be sent before anyone listens.
        List<String> recorded = recordBroadcasts("NOTIFICATION_ADD_OTHER_STUDENT");
        View home = main.findViewById(R.id.pager);
        main.findViewById(R.id.ll_navMoreLayout).performClick();
        waitFor(() -> latestDialogTexts().contains("李小红"));
        // The dialog lists the students in order, with the add-other-student row last.
        assertEquals(java.util.Arrays.asList("张小明", "李小红", "添加其他学生"), latestDialogTexts());
        // The old view is kept to prove that picking a student destroys it instead of reloading it
        // in place.
        WebView before = homeWebView(main);
        tapInDialog("李小红");
        assertTrue(shadowOf(before).wasDestroyCalled());
        assertEquals("2002", ABLocalConfig.readConfig(app(), "1001_CURRENT_STUDENT", "", 5));
        assertEquals(DCWebConstants.WEB_HOME + "?userId=1001&token=" + session[1] + "&studentId=2002&reportType=1", reportUrl(main));

        main.findViewById(R.id.ll_navMoreLayout).performClick();
        waitFor(() -> latestDialogTexts().contains("添加其他学生"));
        // The last row only broadcasts NOTIFICATION_ADD_OTHER_STUDENT; opening the add page is
        // left to its receivers.
        tapInDialog("添加其他学生");
        waitFor(() -> recorded.contains("NOTIFICATION_ADD_OTHER_STUDENT"));
    }
}
