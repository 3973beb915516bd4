/*
 * Hosts one menu page in a WebView created at runtime, with a progress bar, a reload panel and a
 * title bar whose back and more actions drive the page history. initView configures settings and
 * cookies, loads the menu URL and installs clients. Their navigation callbacks keep the JS
 * bridge's URL current, move the progress bar, and switch between the web view and the reload
 * panel using the shared loadError flag. A Timer started on each page start posts to mHandler,
 * which marks a still-incomplete load as failed. Lifecycle callbacks call page JavaScript hooks,
 * and onDestroy tears the web view down.
 */
package cn.dorderel.dcapp.index.fragments.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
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
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorderel.androidbase.utilities.ABCommonUtility;
import cn.dorderel.androidbase.utilities.ABPxUtility;
import cn.dorderel.androidbase.utilities.log.ABLog;
import cn.dorderel.dcapp.index.R;
import cn.dorderel.dcapp.index.constants.DCWebConstants;
import cn.dorderel.dcapp.index.fragments.common.DCBaseController;
import cn.dorderel.dcapp.index.js.DCJSInterface;
import cn.dorderel.dcapp.index.views.DCWebView;
import cn.dorderel.dcapp.index.vo.DCMenuVo;

import com.qmuiteam.qmui.widget.popup.QMUIListPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DCWebController extends DCBaseController {

    private String TAG = DCWebController.class.getSimpleName();
    @BindView(R.id.loadingProgressBar)
    ProgressBar loadingProgressBar;
    @BindView(R.id.rl_reload)
    RelativeLayout rl_reload;
    /**
     * Not bound by ButterKnife: it is created in initView and set to null in onDestroy, which is
     * why most uses check it for null first.
     */
    DCWebView detail_content_web_view;
    @BindView(R.id.detail_content_web_view_container)
    FrameLayout detail_content_web_view_container;


    /**
     * Set true by onReceivedError, a main-frame HTTP error or the timeout, and back to false when
     * a new URL is followed or the page is reloaded; onPageFinished reads it to choose between
     * showing the page and showing the reload panel.
     */
    private boolean loadError = false;

    public DCWebController(Context context, DCMenuVo menu) {

        super(context, menu);
        // Inflates into the controller itself, so ButterKnife.bind(this) can find the layout's ids
        // here; binding must come before initView, which adds the web view to the bound container.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_web_layout, this);
        ButterKnife.bind(this);
        initView(view);
    }

    @Override
    protected void onClickBack(View v) {

        // Steps back in page history when possible; with no history left, the hosting activity is
        // closed, which requires getContext() to be an Activity for the cast.
        if (!goBack()) {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    protected void onClickMore(View v) {

        //刷新
        refresh(v);
    }

    @Override
    protected void onDoubleClickNavigationBar(View v) {
        // Forwards the navigation bar double tap to the page by calling its global
        // onStatusBarClick function; resume and stop reach the page the same way through
        // javascript: URLs.
        if (this.detail_content_web_view != null) {
            this.detail_content_web_view.loadUrl("javascript:onStatusBarClick()");
        }
    }


    @Override
    public void onResume() {

        super.onResume();

        ABLog.e(TAG, "===onResume===");

        if (this.detail_content_web_view != null) {
            this.detail_content_web_view.loadUrl("javascript:onAppResume()");
        }
    }

    @Override
    public void onStop() {

        super.onStop();

        if (this.detail_content_web_view != null) {
            this.detail_content_web_view.loadUrl("javascript:onAppStop()");
        }
    }


    @Override
    public void onDestroy() {

        // Pause and destroy first, then detach children and drop the reference so later callbacks
        // and lifecycle methods see null and skip their work; the container is emptied so the
        // destroyed view leaves the hierarchy.
        if (this.detail_content_web_view != null) {
            this.detail_content_web_view.onPause();
            this.detail_content_web_view.destroy();
            this.detail_content_web_view.removeAllViews();
            this.detail_content_web_view = null;


            this.detail_content_web_view_container.removeAllViews();

            ABCommonUtility.closeWebView(null);
        }
    }

    /**
     * Empty overrides stop the default dispatch to child views, so no child view state is saved or
     * restored for this controller.
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {

    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {


    }

    /**
     * Bridge exposed to pages under the name android; every navigation callback passes it the
     * current URL.
     */
    DCJSInterface javascriptInterface;

    @Override
    protected void initView(View view) {

        super.initView(view);
        super.showTitle();

        // Added at index 0 so it sits beneath any children the layout already placed in the
        // container.
        this.detail_content_web_view = new DCWebView(getContext());
        this.detail_content_web_view_container.addView(this.detail_content_web_view, 0);


        // Third-party cookie acceptance is a per-WebView setting that exists only from Lollipop
        // on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(this.detail_content_web_view, true);
        }


        WebSettings wSet = this.detail_content_web_view.getSettings();
        // JavaScript must be enabled for the bridge and the javascript: hooks to work;
        // LOAD_NO_CACHE below makes loads ignore cached responses.
        wSet.setJavaScriptEnabled(true);
        wSet.setPluginState(WebSettings.PluginState.ON);
        wSet.setAllowFileAccess(true);
        wSet.setLoadWithOverviewMode(true);
        wSet.setBuiltInZoomControls(false);
        wSet.setSupportZoom(true);
        wSet.setBuiltInZoomControls(false);
        wSet.setUseWideViewPort(true);

        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wSet.setAllowFileAccess(true);
        wSet.setAppCacheEnabled(true);
        wSet.setDomStorageEnabled(true);
        wSet.setDatabaseEnabled(true);
        wSet.setDomStorageEnabled(true);


        String url = this.menu.getMenuUrl();


        // The string stored under cookieString in the Cookie preferences file, or an empty string
        // when absent, is set for the menu URL before the first load; CookieSyncManager must be
        // created before its getInstance is called.
        SharedPreferences spf = getContext().getSharedPreferences("Cookie", Context.MODE_PRIVATE);
        CookieSyncManager.createInstance(getContext());

        CookieManager cookieManager = CookieManager.getInstance();

        String cookieString = spf.getString("cookieString", "");
        cookieManager.setCookie(url, cookieString);

        CookieSyncManager.getInstance().sync();


        ABCommonUtility.synCookie(getContext(), url);

        ABLog.e("url : ", url + " |");
        // loadUrl only starts the load; the clients and the bridge set up below are in place
        // before any callback, because those callbacks run later on the UI thread after initView
        // returns.
        this.detail_content_web_view.loadUrl(url);

        final WebChromeClient wvcc = new WebChromeClient() {


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are ignored so the previous title stays shown.
                if (!ABCommonUtility.stringIsEmpty(title)) {
                    DCWebController.this.title = title;
                    DCWebController.this.showTitle();
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // The bound bar may be null once the view binding has been cleared.
                if (loadingProgressBar == null) {

                    return;
                }

                // newProgress runs from 0 to 100 and is multiplied by 100 before reaching the bar,
                // so 45 becomes 4500.
                DCWebController.this.loadingProgressBar.setProgress(newProgress * 100);


            }


        };
        this.detail_content_web_view.setWebChromeClient(wvcc);


        this.detail_content_web_view.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                ABLog.e("==shouldOverrideUrlLoading==", "==shouldOverrideUrlLoading : " + url + "==");

                // WeChat pay links are handed to whichever app handles ACTION_VIEW for that URI;
                // if none does, startActivity throws and an install prompt is shown. Both branches
                // return true, so the WebView never loads the link itself.
                if (ABCommonUtility.filterString(url).contains("weixin://wap/pay?prepayid")) {

                    try {

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        DCWebController.this.getContext().startActivity(intent);

                        return true;

                    } catch (Exception e) {

                        ABLog.d("DCWebController", "START WECHAT ACTIVITY FAILE ");
                        showAlert(getContext().getResources().getString(R.string.str_install_wechat));
                        return true;
                    }

                }

                // Any other link is left to the WebView by returning false, and the failure flag
                // is cleared for the new load.
                DCWebController.this.javascriptInterface.setUrl(url);
                loadError = false;

                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                ABLog.e("==onPageStarted==", "==onPageStarted : " + url + "==");
                super.onPageStarted(view, url, favicon);

                DCWebController.this.javascriptInterface.setUrl(url);

                if (loadingProgressBar != null) {
                    loadingProgressBar.setProgress(0);
                    loadingProgressBar.setVisibility(View.VISIBLE);
                }

                // Back button visibility depends on page history, which changes with each
                // navigation.
                refreshButtonState();

                // Cancelling the earlier timer keeps at most one timeout pending per load.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                // treat the load as failed if it is still running after 15 seconds
                timer = new Timer();
                // The task runs on the Timer's own thread, so it only posts a message; mHandler
                // does the view work on its own looper.
                TimerTask tt = new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    }
                };
                // Scheduled with a period as well as a delay, but the handler cancels the timer on
                // its first message, so it fires once per page start unless a finish or an error
                // cancels it sooner.
                timer.schedule(tt, DCWebConstants.WEBVIEW_TIME_OUT, DCWebConstants.WEBVIEW_TIME_OUT);


            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ABLog.e("==onPageFinished==", "==onPageFinished==" + url);
                super.onPageFinished(view, url);

                DCWebController.this.javascriptInterface.setUrl(url);

                if (loadingProgressBar != null) {
                    loadingProgressBar.setVisibility(View.GONE);
                }

                refreshButtonState();

                // An error reported earlier in this load has already set loadError, so the reload
                // panel stays visible even though the page finished.
                if (!loadError) {

                    if (detail_content_web_view != null) {
                        detail_content_web_view.setVisibility(View.VISIBLE);
                    }

                    if (rl_reload != null) {

                        rl_reload.setVisibility(View.GONE);
                    }
                } else {

                    if (detail_content_web_view != null) {
                        detail_content_web_view.setVisibility(View.GONE);
                    }

                    if (rl_reload != null) {

                        rl_reload.setVisibility(View.VISIBLE);
                    }
                }

                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                //把cookie记录到本地
                CookieManager cookieManager = CookieManager.getInstance();
                // The cookie for the page's domain is written under the cookies key of the cookie
                // preferences file after each finished page; commit writes synchronously on this
                // thread.
                String cookieStr = cookieManager.getCookie(ABCommonUtility.getDomain(url));
                SharedPreferences preferences = DCWebController.this.getContext().getSharedPreferences("cookie", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("cookies", cookieStr);
                editor.commit();

                ABCommonUtility.callGc();
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ABLog.e("==onReceivedError==", "==onReceivedError==");
                super.onReceivedError(view, errorCode, description, failingUrl);

                if (loadingProgressBar != null) {
                    loadingProgressBar.setVisibility(View.GONE);
                }

                refreshButtonState();


                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                // Same failure handling as the timeout path: progress hidden, timer stopped, load
                // marked failed and the reload panel shown in place of the page.
                loadError = true;

                if (detail_content_web_view != null) {
                    detail_content_web_view.setVisibility(View.GONE);
                }

                if (rl_reload != null) {
                    rl_reload.setVisibility(View.VISIBLE);
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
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


                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                loadError = true;

                if (detail_content_web_view != null) {
                    detail_content_web_view.setVisibility(View.GONE);
                }

                if (rl_reload != null) {
                    rl_reload.setVisibility(View.VISIBLE);
                }


            }


        });

        javascriptInterface = new DCJSInterface(getContext(), this.detail_content_web_view);
        javascriptInterface.setUrl(url);
        this.detail_content_web_view.addJavascriptInterface(javascriptInterface, "android");


        this.detail_content_web_view.setLayerType(View.LAYER_TYPE_HARDWARE, null);


    }


    /**
     * The back button shows when the page has history or the menu is not the root; for example, a
     * root menu after two navigations shows it, while a root menu with no history hides it.
     */
    public void refreshButtonState() {

        if (detail_content_web_view != null) {

            if (detail_content_web_view.canGoBack()) {
                showBackView(true);
            } else {

                if (menu.isRoot()) {

                    showBackView(false);
                } else {

                    showBackView(true);
                }
            }
        }


    }

    /**
     * Runs when the reload panel is tapped, through the generated binding; clearing loadError
     * first lets the next onPageFinished show the page again.
     */
    @OnClick(R.id.rl_reload)
    protected void refresh() {

        loadError = false;
        this.detail_content_web_view.reload();
    }

    /**
     * 后退
     *
     * @return true:可以后退 false:不可以后退
     */
    protected boolean goBack() {

        // Returns true when a history step was taken, which lets onClickBack decide whether to
        // finish the activity; it needs the web view, so it must not run after onDestroy.
        if (detail_content_web_view.canGoBack()) {

            this.detail_content_web_view.goBack();
            return true;
        }

        return false;

    }


    protected void refresh(View v) {

        String[] listItems;

        // A root menu offers only refresh; other menus add close, so position 1 exists only for
        // non-root menus.
        if (menu.isRoot()) {
            listItems = new String[]{"刷新"};
        } else {

            listItems = new String[]{"刷新", "关闭"};
        }


        List<String> data = new ArrayList<>();
        Collections.addAll(data, listItems);


        final ArrayAdapter adapter = new ArrayAdapter<>(getContext(), R.layout.base_view_popup_list_item, data);

        final QMUIListPopup mListPopup = new QMUIListPopup(getContext(), 1, adapter);

        // Margins and sizes are given in dp and converted to pixels for the device.
        mListPopup.setPopupLeftRightMinMargin(ABPxUtility.dip2px(getContext(), -10));

        mListPopup.create(ABPxUtility.dip2px(getContext(), 100), ABPxUtility.dip2px(getContext(), 210), new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Position 0 reloads the same way the reload panel does; position 1 closes the
                // hosting activity.
                if (position == 0) {

                    mListPopup.dismiss();
                    loadError = false;
                    detail_content_web_view.reload();
                } else if (position == 1) {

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

    protected void reStartLoad() {

        // Steps back one entry at a time until no history remains, leaving the first page of the
        // history shown.
        while (this.detail_content_web_view.canGoBack()) {
            this.detail_content_web_view.goBack();
        }
    }

    @Override
    public boolean onBackPressed() {

        // Non-root menus always send the press to the base class's back view as a click; root
        // menus do so only while page history exists, and otherwise false leaves the press to the
        // caller.
        if (!menu.isRoot()) {

            if (super.getBackView() != null) {

                super.getBackView().performClick();
                return true;
            }
        } else {

            if (this.detail_content_web_view.canGoBack()) {

                if (super.getBackView() != null) {

                    super.getBackView().performClick();
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Shared by onPageStarted, onPageFinished, the error callbacks and mHandler; each one cancels
     * and clears it so that at most one timeout is pending.
     */
    private Timer timer = null;

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that
     * constructs the controller.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {


                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                if (detail_content_web_view != null) {

                    // A page at 100 percent counts as loaded even if onPageFinished has not
                    // arrived yet; anything below that switches to the reload panel.
                    if (detail_content_web_view.getProgress() < 100) {

                        ABLog.e("==TIMEOUT==", "timeout...........");

                        if (loadingProgressBar != null) {
                            loadingProgressBar.setVisibility(View.GONE);
                        }

                        refreshButtonState();

                        loadError = true;

                        if (detail_content_web_view != null) {
                            detail_content_web_view.setVisibility(View.GONE);
                        }

                        rl_reload.setVisibility(View.VISIBLE);
                    }

                }
            }
        }
    };


}
