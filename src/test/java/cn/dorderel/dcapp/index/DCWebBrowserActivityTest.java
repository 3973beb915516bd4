/*
 * Checks the in-app web screen and its payment subclass by driving Robolectric's WebView shadow
 * directly. The tests call the chrome and view clients the screen registered, as the engine would,
 * then read back the loads, reloads and go-backs the shadow counted. Every screen is opened
 * through open with its title, url and root extras. Wallet links are checked against packages
 * installed into the shadow package manager, and started activities are read from the application
 * shadow.
 */
package cn.dorderel.dcapp.index;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorderel.dcapp.index.activities.pay.DCPayActivity;
import cn.dorderel.dcapp.index.activities.web.DCWebBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static cn.dorderel.dcapp.index.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Web browser screen, payment screen. */
@RunWith(RobolectricTestRunner.class)
public class DCWebBrowserActivityTest {

    /**
     * Builds the screen with the three extras it reads, with root set to false in every test here.
     * Setup runs the lifecycle up to resume, so the web view exists and has been given its URL by
     * the time this returns.
     */
    static <T extends DCWebBrowserActivity> T open(Class<T> screen, String title, String url) {
        Intent intent = new Intent(app(), screen);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("root", false);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The web view must be the first child of the container by the end of setup. Otherwise this
     * cast fails or gives null.
     */
    static WebView webView(DCWebBrowserActivity screen) {
        return (WebView) ((android.view.ViewGroup) screen.findViewById(R.id.detail_content_web_view_container)).getChildAt(0);
    }

    /**
     * Only the package name is set, which is enough for a lookup by name to find the package. The
     * install lasts for the rest of the test, so later screens in the same test see it.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    @Test
    public void opensTheUrlUnderItsTitleThenThePageTitle() {
        // The query string must reach the bridge's URL unchanged.
        DCWebBrowserActivity screen = open(DCWebBrowserActivity.class, "学生详情", "http://127.0.0.1:9/page?a=1");
        WebView webView = webView(screen);
        assertEquals("http://127.0.0.1:9/page?a=1", pageUrl(webView));
        TextView title = screen.findViewById(R.id.tv_navTitle);
        assertEquals("学生详情", title.getText().toString());
        // Calling the registered chrome client as the engine would replaces the intent's title
        // with the page's own title.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "成绩单");
        assertEquals("成绩单", title.getText().toString());
    }

    @Test
    public void backGoesBackInThePageElseCloses() {
        DCWebBrowserActivity screen = open(DCWebBrowserActivity.class, "详情", "http://127.0.0.1:9/page");
        WebView webView = webView(screen);
        // The shadow reports whatever canGoBack is set to. With history, one back press moves back
        // in the page once and keeps the screen open. With no history, the press closes the
        // screen.
        shadowOf(webView).setCanGoBack(true);
        screen.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(screen.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void moreOffersRefreshAndClose() {
        DCWebBrowserActivity screen = open(DCWebBrowserActivity.class, "详情", "http://127.0.0.1:9/page");
        // The more button opens a popup whose content is a list: item 0 reloads the page and item
        // 1 closes the screen.
        screen.findViewById(R.id.ll_navMoreLayout).performClick();
        ListView list = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        assertEquals("刷新", list.getAdapter().getItem(0));
        assertEquals("关闭", list.getAdapter().getItem(1));
        // performItemClick with a null view hands the position and id straight to the list's item
        // listener.
        list.performItemClick(null, 0, 0);
        assertEquals(1, shadowOf(webView(screen)).getReloadInvocations());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.ll_navMoreLayout).performClick();
        ((ListView) shadowOf(app()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void errorAndTimeoutShowTheReloadPanel() throws Exception {
        DCWebBrowserActivity screen = open(DCWebBrowserActivity.class, "详情", "http://127.0.0.1:9/page");
        WebView webView = webView(screen);
        // A page start followed by a 404 on an image must not hide the page. imageNotFound marks
        // its request as not for the main frame, so the page stays visible.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://127.0.0.1:9/page", null);
        imageNotFound(webView);
        assertEquals(View.VISIBLE, webView.getVisibility());
        // A connection error for the page itself shows the reload panel, and one click on the
        // panel reloads once.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -6, "net::ERR_CONNECTION_REFUSED", "http://127.0.0.1:9/page");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_reload).getVisibility());
        screen.findViewById(R.id.rl_reload).performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        DCWebBrowserActivity slow = open(DCWebBrowserActivity.class, "详情", "http://127.0.0.1:9/slow");
        shadowOf(webView(slow)).getWebViewClient().onPageStarted(webView(slow), "http://127.0.0.1:9/slow", null);
        // The slow page never reports a finish. After 15.5 s of real time, waitFor drains the
        // looper until the screen's timeout has shown the reload panel.
        Thread.sleep(15500);
        waitFor(() -> slow.findViewById(R.id.rl_reload).getVisibility() == View.VISIBLE);
    }

    @Test
    public void walletLinksGoToTheInstalledAppElseAlertAndClose() {
        DCPayActivity pay = open(DCPayActivity.class, "支付", "http://127.0.0.1:9/pay");
        WebView webView = webView(pay);
        // Here the URL is read from the shadow's last load rather than from the bridge.
        assertEquals("http://127.0.0.1:9/pay", shadowOf(webView).getLastLoadedUrl());
        imageNotFound(webView);
        assertEquals(View.VISIBLE, webView.getVisibility());
        // With the wallet app missing, the link is not taken over (false) and a dialog asks to
        // install it. The screen stays open until 1500 ms of looper time later.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1"));
        assertTrue(latestDialogTexts().contains("请先安装微信"));
        assertFalse(pay.isFinishing());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(pay.isFinishing());

        // Once the package is installed, the same link is taken over. It opens as an ACTION_VIEW
        // intent with the link as its data, and the payment screen finishes.
        install("com.tencent.mm");
        DCPayActivity wechat = open(DCPayActivity.class, "支付", "http://127.0.0.1:9/pay");
        assertTrue(shadowOf(webView(wechat)).getWebViewClient().shouldOverrideUrlLoading(webView(wechat), "weixin://wap/pay?prepayid=1"));
        Intent opened = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("weixin://wap/pay?prepayid=1", opened.getDataString());
        assertTrue(wechat.isFinishing());

        // The second wallet scheme follows the same two cases with its own package.
        DCPayActivity alipay = open(DCPayActivity.class, "支付", "http://127.0.0.1:9/pay");
        shadowOf(webView(alipay)).getWebViewClient().shouldOverrideUrlLoading(webView(alipay), "alipays://platformapi/startApp?appId=1");
        assertTrue(latestDialogTexts().contains("请先安装支付宝"));
        install("com.eg.android.AlipayGphone");
        DCPayActivity installed = open(DCPayActivity.class, "支付", "http://127.0.0.1:9/pay");
        assertTrue(shadowOf(webView(installed)).getWebViewClient().shouldOverrideUrlLoading(webView(installed), "alipays://platformapi/startApp?appId=1"));
        assertEquals("alipays://platformapi/startApp?appId=1", nextStartedActivity().getDataString());

        // The plain web screen also hands a wallet link to the installed app, as the payment
        // screen does. Whether the screen closes is not checked here.
        DCWebBrowserActivity page = open(DCWebBrowserActivity.class, "订单", "http://127.0.0.1:9/order");
        assertTrue(shadowOf(webView(page)).getWebViewClient().shouldOverrideUrlLoading(webView(page), "weixin://wap/pay?prepayid=2"));
        assertEquals("weixin://wap/pay?prepayid=2", nextStartedActivity().getDataString());
    }
}
