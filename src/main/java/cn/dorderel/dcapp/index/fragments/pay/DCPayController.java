/*
 * Shows a payment page in a WebView that is created at runtime inside the bound container, and
 * drives the title bar's back and more buttons from that page's navigation state. The constructor
 * inflates the layout and binds views before initView configures the WebView, copies a saved
 * cookie string onto the menu URL, loads it and installs two clients. The chrome client feeds the
 * progress bar; the view client hands WeChat and Alipay scheme URLs to the external app, hides the
 * page on main-frame errors and saves cookies after each page finishes. refreshButtonState,
 * goBack, refresh and onBackPressed all decide from the WebView history and menu.isRoot().
 * onDestroy nulls the WebView, so goBack, reStartLoad, onBackPressed and the popup's handler,
 * which use it unchecked, must not run after it.
 */
package cn.dorderel.dcapp.index.fragments.pay;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorderel.androidbase.utilities.ABCommonUtility;
import cn.dorderel.androidbase.utilities.ABPxUtility;
import cn.dorderel.androidbase.utilities.log.ABLog;
import cn.dorderel.dcapp.index.R;
import cn.dorderel.dcapp.index.fragments.common.DCBaseController;
import cn.dorderel.dcapp.index.views.DCWebView;
import cn.dorderel.dcapp.index.vo.DCMenuVo;

import com.qmuiteam.qmui.widget.popup.QMUIListPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DCPayController extends DCBaseController {
    /**
     * Filled by ButterKnife.bind in the constructor; the page callbacks still null-check it before
     * use.
     */
    @BindView(R.id.loadingProgressBar)
    ProgressBar loadingProgressBar;
    @BindView(R.id.detail_content_web_view_container)
    FrameLayout detail_content_web_view_container;
    /**
     * Created in initView rather than bound from the layout, and set to null by onDestroy.
     */
    DCWebView detail_content_web_view;

    public DCPayController(Context context, DCMenuVo menu) {
        super(context,menu);
        // Passing this as the root attaches the inflated layout to this view, so the bind call
        // that follows can find its ids.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_pay_layout, this);
        // Must run before initView, which adds the WebView to the bound container.
        ButterKnife.bind(this);
        initView(view);

    }

    @Override
    protected void onClickBack(View v) {
        // Steps back through WebView history first, and closes the hosting Activity only when
        // there is no page to return to; the cast assumes the context is an Activity.
        if (!goBack()) {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    protected void onClickMore(View v) {
        // The more button opens the refresh/close popup anchored on the tapped view.
        refresh(v);
    }

    /**
     * Left empty so that no view state of this controller or its children is saved, the default
     * ViewGroup dispatch being skipped.
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {

    }

    /**
     * Matches the empty save above: nothing is restored for this view tree.
     */
    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {

    }

    @Override
    public void onDestroy() {
        // The null check makes a second call do nothing, because the field is cleared below.
        if (detail_content_web_view != null) {
            // Pauses the page before destroy, then detaches child views and empties the container
            // so nothing still references the destroyed WebView.
            detail_content_web_view.onPause();
            detail_content_web_view.destroy();
            detail_content_web_view.removeAllViews();
            detail_content_web_view = null;
            detail_content_web_view_container.removeAllViews();
            ABCommonUtility.closeWebView(null);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        super.showTitle();
        detail_content_web_view = new DCWebView(getContext());
        // Index 0 puts the WebView beneath the container's other children.
        detail_content_web_view_container.addView(detail_content_web_view, 0);

        // 设置支持第三方cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(detail_content_web_view, true);
        }

        WebSettings ws = detail_content_web_view.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setAllowFileAccess(true);
        ws.setLoadWithOverviewMode(true);
        ws.setBuiltInZoomControls(false);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(false);
        ws.setUseWideViewPort(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setAllowFileAccess(true);
        ws.setAppCacheEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setDomStorageEnabled(true);
        String url = menu.getMenuUrl();
        // Reads the Cookie preferences file; the key cookieString yields an empty string when
        // nothing was stored.
        SharedPreferences spf = getContext().getSharedPreferences("Cookie", Context.MODE_PRIVATE);//创建存储Cookie的文件
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        String setCookie = spf.getString("cookieString", "");//将存储在文件Cookie中的数据取出
        cookieManager.setCookie(url, setCookie);//给webview设置Cookie
        // The sync pushes the cookie just set for this URL to storage before loadUrl runs.
        CookieSyncManager.getInstance().sync();

        ABCommonUtility.synCookie(getContext(),url);
        ABLog.e("url : ",url+" |");
        // Loading starts before the clients are installed on the lines below.
        detail_content_web_view.loadUrl(url);
        /**设置进度改变监听*/
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (loadingProgressBar != null) {
                    // Progress arrives from 0 to 100 and is scaled by 100 before it reaches the
                    // bar.
                    loadingProgressBar.setProgress(newProgress * 100);
                }
            }
        };
        detail_content_web_view.setWebChromeClient(wvcc);
        detail_content_web_view.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ABLog.e("==shouldOverrideUrlLoading==", "==shouldOverrideUrlLoading : " + url + "==");

                // Returning true keeps the WebView from loading the URL itself; returning false
                // lets it load as usual.
                if(ABCommonUtility.filterString(url).contains("weixin://wap/pay")){
                    try{
                        // With WeChat installed, the pay URL is opened by an ACTION_VIEW intent
                        // and this controller's finish() runs at once.
                        if (ABCommonUtility.isWxInstall(getContext())) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            getContext().startActivity(intent);
                            finish();
                            return true;
                        } else {
                            showAlert(getContext().getResources().getString(R.string.str_install_wechat));
                            // Without WeChat, an alert is shown and finish() is deferred 1500 ms
                            // so the message can be read.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    finish();
                                }
                            }, 1500);
                        }
                    }catch (Exception ex){
                        ABLog.d("DCWebController","START WECHAT ACTIVITY FAILE ");
                        return true;
                    }
                }else if(ABCommonUtility.filterString(url).contains("alipays://platformapi/startApp")){
                    try{
                        if (ABCommonUtility.isAliPayInstalled(getContext())) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            getContext().startActivity(intent);
                            finish();
                            return true;
                        } else {
                            showAlert(getContext().getResources().getString(R.string.str_install_alipay));
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    finish();
                                }
                            }, 1500);
                        }
                    }catch (Exception ex){
                        ABLog.d("DCWebController","START ALIPAY ACTIVITY FAILE ");
                        return true;
                    }
                }
                return false;
            }



            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ABLog.e("==onPageStarted==", "==onPageStarted : " + url + "==");
                super.onPageStarted(view, url, favicon);
                if (loadingProgressBar != null) {
                    // Resets the bar to 0 and shows it at the start of every page load.
                    loadingProgressBar.setProgress(0);
                    loadingProgressBar.setVisibility(View.VISIBLE);
                }
                // Back-button visibility follows history, which changes with each navigation.
                refreshButtonState();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ABLog.e("==onPageFinished==", "==onPageFinished==");
                super.onPageFinished(view, url);
                if (loadingProgressBar != null) {
                    loadingProgressBar.setVisibility(View.GONE);
                }
                // Once the page is done, history may have grown, so the back button is
                // re-evaluated.
                refreshButtonState();
                CookieManager cookieManager = CookieManager.getInstance();
                // Fetches the cookie string for the domain of the finished URL.
                String cookieStr = cookieManager.getCookie(ABCommonUtility.getDomain(url));

                SharedPreferences preferences = getContext().getSharedPreferences("cookie", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("cookies", cookieStr);
                // commit writes synchronously on this thread and stores the string in the cookie
                // file under the key cookies.
                editor.commit();

                ABCommonUtility.callGc();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // A failed load hides both the bar and the WebView, so the container's other
                // children stay visible.
                ABLog.e("==onReceivedError==", "==onReceivedError==");
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (loadingProgressBar != null) {
                    loadingProgressBar.setVisibility(View.GONE);
                }
                refreshButtonState();
                if (detail_content_web_view != null) {
                    detail_content_web_view.setVisibility(View.GONE);
                }
            }

            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                ABLog.e("==onReceivedHttpError==", "==onReceivedHttpError==");
                super.onReceivedHttpError(view, request, errorResponse);
                // An image or script that fails leaves the page as it is.
                if (!request.isForMainFrame()) {
                    return;
                }
                if (loadingProgressBar != null) {
                    loadingProgressBar.setVisibility(View.GONE);
                }
                refreshButtonState();
                if (detail_content_web_view != null) {
                    detail_content_web_view.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Hides the back button only when the WebView has no history and the menu is root; otherwise
     * it is shown, so a non-root screen can always close. A null WebView leaves the button as it
     * is.
     */
    public void refreshButtonState() {
        if (detail_content_web_view != null) {
            if (detail_content_web_view.canGoBack()) {
                super.showBackView(true);
            } else {
                if (menu.isRoot()) {
                    super.showBackView(false);
                } else {
                    super.showBackView(true);
                }
            }
        }

    }
    /**
     * Reports whether one history step was taken, so callers know whether to close the screen
     * instead.
     */
    protected boolean goBack() {
        if (detail_content_web_view.canGoBack()) {
            detail_content_web_view.goBack();
            return true;
        }
        return false;
    }
    protected void refresh(View v) {
        String[] listItems;
        // Root menus get only "刷新" (refresh); other menus also get "关闭" (close), which becomes
        // index 1 in the popup.
        if (menu.isRoot()) {
            listItems = new String[]{"刷新"};
        } else {
            listItems = new String[]{"刷新", "关闭"};
        }

        List<String> data = new ArrayList<>();
        Collections.addAll(data, listItems);
        ArrayAdapter adapter = new ArrayAdapter<>(getContext(), R.layout.base_view_popup_list_item, data);
        final QMUIListPopup mListPopup = new QMUIListPopup(getContext(), 1, adapter);

        // The negative margin of -10 dp is converted to pixels for this device, as are the 100 and
        // 210 dp sizes below.
        mListPopup.setPopupLeftRightMinMargin(ABPxUtility.dip2px(getContext(),-10));

        mListPopup.create(ABPxUtility.dip2px(getContext(),100),ABPxUtility.dip2px(getContext(),210), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 0 reloads the current page; index 1, present only for non-root menus,
                // closes the hosting Activity.
                if (i == 0) {
                    mListPopup.dismiss();
                    detail_content_web_view.reload();
                } else if (i == 1) {
                    mListPopup.dismiss();
                    ((Activity) getContext()).finish();
                }
            }
        });
        mListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        mListPopup.show(v);

    }

    protected void  reStartLoad(){
        // Steps back one entry at a time until the WebView reports no history.
        while (detail_content_web_view.canGoBack()){
            detail_content_web_view.goBack();
        }
    }
    /**
     * Returns true when it simulated a tap on the base class's back view, and false to let the
     * caller handle back.
     */
    @Override
    public boolean onBackPressed() {
        // A non-root screen always forwards back to the back view; a root screen does so only
        // while the WebView has history.
        if (!menu.isRoot()) {
            if (super.getBackView() != null) {
                super.getBackView().performClick();
                return true;
            }
        } else {
            if (detail_content_web_view.canGoBack() && super.getBackView() != null) {
                super.getBackView().performClick();
                return true;
            }
        }
        return false;
    }
}
