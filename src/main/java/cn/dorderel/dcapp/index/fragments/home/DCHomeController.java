/*
 * Shows the home tab as a web page: either the report of the chosen student or a demo report,
 * picked from the login session and the app-wide student list. onResume either fetches the student
 * list from the server through changeStudent or reuses the cached list through
 * reloadStudentReportList. Both paths end in startLoadUrl, which builds a new web view, attaches
 * cookies and loads a URL that carries the user id, token, student id and report type. The web
 * view client moves a progress bar, a reload panel and the back button, and starts a repeating
 * timer whose message on the handler treats a load still below 100% as a timeout. The loadError,
 * loadDemoReport, firstLoad and timer fields are shared by these callbacks, and the local config
 * key userId + "_CURRENT_STUDENT" remembers which student is shown.
 */
package cn.dorderel.dcapp.index.fragments.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorderel.androidbase.managers.broadcast.ABBroadCastManager;
import cn.dorderel.androidbase.utilities.ABCommonUtility;
import cn.dorderel.androidbase.utilities.ABLocalConfig;
import cn.dorderel.androidbase.utilities.json.JsonTool;
import cn.dorderel.androidbase.utilities.log.ABLog;
import cn.dorderel.androidbase.utilities.request.ABRequestUtility;
import cn.dorderel.dcapp.index.DCApplication;
import cn.dorderel.dcapp.index.R;
import cn.dorderel.dcapp.index.common.DCSessionManager;
import cn.dorderel.dcapp.index.constants.DCAPIConstants;
import cn.dorderel.dcapp.index.constants.DCGlobalConstants;
import cn.dorderel.dcapp.index.constants.DCWebConstants;
import cn.dorderel.dcapp.index.fragments.common.DCBaseController;
import cn.dorderel.dcapp.index.fragments.common.bean.BaseRequestParams;
import cn.dorderel.dcapp.index.fragments.mine.bean.StudentListResponse;
import cn.dorderel.dcapp.index.fragments.mine.bean.StudentVo;
import cn.dorderel.dcapp.index.js.DCJSInterface;
import cn.dorderel.dcapp.index.views.DCWebView;
import cn.dorderel.dcapp.index.views.sheet.DCBottomSheet;
import cn.dorderel.dcapp.index.vo.DCMenuVo;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description: 首页底部首页
 */
public class DCHomeController extends DCBaseController {
    private String TAG = DCHomeController.class.getSimpleName();
    /**
     * Holds the web view. startLoadUrl inserts each new web view at index 0, so it sits below any
     * children already declared in the layout.
     */
    @BindView(R.id.detail_content_web_view_container)
    FrameLayout detail_content_web_view_container;
    /**
     * Created in code rather than bound. It is null until the first startLoadUrl and again after
     * destroyWebView, which is why every use is null-checked.
     */
    private DCWebView detail_content_web_view;
    @BindView(R.id.rl_reload)
    RelativeLayout rl_reload;
    @BindView(R.id.loadingProgressBar)
    ProgressBar loadingProgressBar;
    /**
     * Set to true by the timeout message and the error callbacks, and cleared by a new navigation
     * or by refresh(). onPageFinished reads it to choose between showing the page and showing the
     * reload panel, so a failed load keeps the panel up even after loading finishes.
     */
    private boolean loadError = false;
    /**
     * Holds at most one live timer. onPageStarted cancels the old one before scheduling a new one,
     * and finish, error and timeout each cancel it and set it back to null.
     */
    private Timer timer = null;

    /**
     * True when the last startLoadUrl had no student. onResume and changeStudent read it so they
     * do not reload a demo page that is already showing, and so they switch to a real report once
     * students exist.
     */
    private boolean loadDemoReport = false;
    /**
     * Stays true until the first successful list fetch, or until the first resume that finds
     * cached students. onResume uses it to show the loading dialog only on that first fetch.
     */
    private boolean firstLoad = true;
    /**
     * A Handler built without a Looper uses the looper of the thread that constructs it, here the
     * view's UI thread. The timer thread posts to it so the timeout can touch views safely.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // what == 1 is the timeout message posted by the timer task in onPageStarted.
            // Cancelling first stops the repeating schedule. If the page already reached 100%
            // progress, the message changes nothing.
            if (msg.what == 1) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (detail_content_web_view != null && detail_content_web_view.getProgress() < 100) {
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
    };

    /**
     * Rebuilt by each startLoadUrl and exposed to the page under the name "android". The client
     * callbacks keep its URL current, and its checkLogin callback leads to the add-student prompt.
     */
    private DCJSInterface javascriptInterface;
    /**
     * Inflates the layout directly into this view and binds the annotated fields before initView
     * runs. No web view exists yet; the first one is built from onResume.
     */
    public DCHomeController(Context context, DCMenuVo menu) {
        super(context, menu);

        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.fragment_home_layout, this);

        // Binding fills the @BindView fields and wires the reload panel's click to refresh().
        // Without it, rl_reload and the progress bar would stay null.
        ButterKnife.bind(this);

        initView(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Example: logged in with an empty cached list. The first resume calls
        // changeStudent(false, true, false), which shows a loading dialog and loads the stored or
        // first student. Later resumes refetch silently and reload only if the stored student is
        // gone. If not logged in, the demo report loads unless it is already showing. With cached
        // students, the first resume or a showing demo reloads from the cache; any other resume
        // refetches silently.
        boolean isLogin = DCSessionManager.isLogin(getContext());
        List<StudentVo> studentList = DCApplication.getApplication().getStudentList();
        if (studentList.size() == 0) {
            if (isLogin) {
                if (firstLoad) {
                    changeStudent(false, true, false);
                } else {
                    changeStudent(false, false, true);
                }
            } else {
                if (!loadDemoReport) {
                    startLoadUrl(null);
                }
            }
        } else {
            if (loadDemoReport) {
                reloadStudentReportList();
            } else {
                if (firstLoad) {
                    firstLoad = false;
                    reloadStudentReportList();
                } else {
                    changeStudent(false, false, true);
                }
            }
        }

        // Runs the page's onAppResume function. It is skipped when no web view exists yet.
        if (detail_content_web_view != null) {
            detail_content_web_view.loadUrl("javascript:onAppResume()");
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Tells the current page the host stopped, through its onAppStop function.
        if (detail_content_web_view != null) {
            detail_content_web_view.loadUrl("javascript:onAppStop()");
        }
    }

    /**
     * Steps back through the web history first. Only when there is none does it finish the host,
     * which requires the context to be an Activity or the cast throws ClassCastException.
     */
    @Override
    protected void onClickBack(View view) {
        if (!goBack()) {
            ((Activity) getContext()).finish();
        }
    }

    /**
     * The more button fetches the list again and opens the student picker, through refresh(View).
     */
    @Override
    protected void onClickMore(View view) {
        refresh(view);
    }

    /**
     * A double tap on the navigation bar is passed to the page as onStatusBarClick.
     */
    @Override
    protected void onDoubleClickNavigationBar(View view) {
        if (detail_content_web_view != null) {
            detail_content_web_view.loadUrl("javascript:onStatusBarClick()");
        }
    }

    @Override
    public void onDestroy() {
        destroyWebView();
    }

    /**
     * Pauses and destroys the web view, then nulls the field so later callbacks skip it through
     * their null checks, and empties the container. Calling it again after the first time does
     * nothing.
     */
    protected void destroyWebView() {
        if (detail_content_web_view != null) {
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

        // The starting back-button state depends only on whether this menu is root.
        // refreshButtonState adjusts it later from the web history.
        if (menu.isRoot()) {
            super.showBackView(false);
        } else {
            super.showBackView(true);
        }

    }

    /**
     * Asks whether to add a student. Confirming only sends the NOTIFICATION_ADD_OTHER_STUDENT
     * broadcast; a receiver of that broadcast does the adding. Cancelling just closes the dialog.
     */
    private void toAddStudent() {
        new QMUIDialog.MessageDialogBuilder(getContext())
                .setTitle(getResources().getString(R.string.str_tips))
                .setMessage(getResources().getString(R.string.str_tip_add_student))
                .addAction(getResources().getString(R.string.str_cancel), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, getResources().getString(R.string.str_confirm), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();

                        ABBroadCastManager.getInstance(getContext()).sendBroadcast("NOTIFICATION_ADD_OTHER_STUDENT");
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /**
     * Drops the query string so the session token does not reach the logs.
     */
    private static String maskQuery(String url) {
        if (url == null) {
            return null;
        }
        // Example: "a/b?token=x" becomes "a/b", and a URL with no '?' comes back unchanged.
        int index = url.indexOf('?');
        return index >= 0 ? url.substring(0, index) : url;
    }

    /**
     * A null student means the demo report. A real student's id is saved under the per-user key,
     * so later resumes and fetches select the same student again.
     */
    private void startLoadUrl(StudentVo studentVo) {
        if (studentVo != null) {
            ABLocalConfig.saveConfig(getContext(), DCSessionManager.getCurrentUserId(getContext()) + "_CURRENT_STUDENT", studentVo.getStudentId(), ABLocalConfig.TYPE_STRING);
        }

        if (studentVo == null) {
            loadDemoReport = true;
        } else {
            loadDemoReport = false;
        }

        // The old web view is removed and destroyed before a new one is built. Each switch
        // therefore starts with empty history and a fresh JavaScript bridge.
        if(detail_content_web_view != null){
            detail_content_web_view_container.removeView(detail_content_web_view);
            detail_content_web_view.destroy();
        }
        detail_content_web_view = new DCWebView(getContext());
        detail_content_web_view_container.addView(detail_content_web_view, 0);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // setAcceptThirdPartyCookies exists only from Lollipop on; older versions skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(detail_content_web_view, true);
        }

        // JavaScript must be on for the javascript: calls and the "android" bridge. LOAD_NO_CACHE
        // fetches every load from the network, while DOM storage and databases stay available to
        // page scripts.
        WebSettings settings = detail_content_web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//加载View重新排版的算法

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);

        String userId = DCSessionManager.getCurrentUserId(getContext());
        String token = DCSessionManager.getCurrentToken(getContext());

        // Example: for student s1, user u1 and token t1, the URL is WEB_HOME +
        // "?userId=u1&token=t1&studentId=s1&reportType=" + NORMAL. The demo URL is
        // WEB_REPORT_ALL_SUBJECTS with no studentId and the DEMO type. A null userId or token is
        // written as the text "null" by string concatenation.
        String url = studentVo != null ? DCWebConstants.WEB_HOME : DCWebConstants.WEB_REPORT_ALL_SUBJECTS;
        url += ("?userId=" + userId + "&token=" + token);
        url += (studentVo != null ? ("&studentId=" + studentVo.getStudentId()) : "");
        url += "&reportType=" + (studentVo != null ? DCGlobalConstants.ReportType.NORMAL : DCGlobalConstants.ReportType.DEMO);

        // Puts the cookie string saved in the "Cookie" preferences under "cookieString" onto the
        // URL, then syncs it. CookieSyncManager is the sync path older platform versions need.
        SharedPreferences spf = getContext().getSharedPreferences("Cookie", Activity.MODE_PRIVATE);
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieString = spf.getString("cookieString", "");
        cookieManager.setCookie(url, cookieString);
        CookieSyncManager.getInstance().sync();

        ABCommonUtility.synCookie(getContext(), url);

        detail_content_web_view.loadUrl(url);

        // Progress runs from 0 to 100 and is multiplied by 100, so 37% sets 3700. How full that
        // shows depends on the bar's maximum in the layout.
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (loadingProgressBar != null) {
                    loadingProgressBar.setProgress(progress * 100);
                }
            }
        };

        detail_content_web_view.setWebChromeClient(wvcc);

        detail_content_web_view.setWebViewClient(new WebViewClient() {

            // Returning false lets the web view load the link itself. Clearing loadError means a
            // new navigation after a failure can show the page again.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ABLog.e("==shouldOverrideUrlLoading==", "==shouldOverrideUrlLoading : " + maskQuery(url) + "==");

                javascriptInterface.setUrl(url);

                loadError = false;

                return false;
            }

            // Resets and shows the progress bar and restarts the timeout. The task first fires
            // after WEBVIEW_TIME_OUT milliseconds and then repeats at that period until it is
            // cancelled.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ABLog.e("==onPageStarted==", "==onPageStarted : " + maskQuery(url) + "==");

                super.onPageStarted(view, url, favicon);

                javascriptInterface.setUrl(url);

                if (loadingProgressBar != null) {
                    loadingProgressBar.setProgress(0);
                    loadingProgressBar.setVisibility(View.VISIBLE);
                }

                refreshButtonState();

                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                timer = new Timer();
                TimerTask tt = new TimerTask() {
                    @Override
                    public void run() {
                        //在15秒后执行此定时器
                        Message msg = new Message();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    }
                };
                timer.schedule(tt, DCWebConstants.WEBVIEW_TIME_OUT, DCWebConstants.WEBVIEW_TIME_OUT);
            }

            // Hides the bar and shows either the page or the reload panel depending on loadError,
            // then stops the timer. It stores the cookies for the URL's domain in the "cookie"
            // preferences under "cookies"; commit writes them synchronously.
            @Override
            public void onPageFinished(WebView view, String url) {
                ABLog.e("==onPageFinished==", "==onPageFinished==" + maskQuery(url));

                super.onPageFinished(view, url);

                javascriptInterface.setUrl(url);

                if (loadingProgressBar != null) {
                    loadingProgressBar.setVisibility(View.GONE);
                }

                refreshButtonState();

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

                CookieManager cookieManager = CookieManager.getInstance();
                String cookieStr = cookieManager.getCookie(ABCommonUtility.getDomain(url));
                SharedPreferences preferences = getContext().getSharedPreferences("cookie", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("cookies", cookieStr);
                editor.commit();

                ABCommonUtility.callGc();
            }

            // Handles load failures such as a lost connection. The flag it sets keeps the reload
            // panel up when onPageFinished follows.
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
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

                loadError = true;

                if (detail_content_web_view != null) {
                    detail_content_web_view.setVisibility(View.GONE);
                }
                if (rl_reload != null) {
                    rl_reload.setVisibility(View.VISIBLE);
                }
            }

            // This callback exists only from API 23 on; TargetApi only silences the lint check. An
            // HTTP error status on the main frame is handled the same way as a connection failure.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                ABLog.e("==onReceivedHttpError==", "==onReceivedHttpError : " + maskQuery(String.valueOf(request.getUrl())) + " | " + errorResponse.getStatusCode() + " | " + errorResponse.getReasonPhrase());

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

        // The bridge gets this web view and the starting URL. When the page asks for a login check
        // and the inherited checkLogin returns true, the add-student prompt opens.
        javascriptInterface = new DCJSInterface(getContext(), detail_content_web_view);
        javascriptInterface.setUrl(url);
        javascriptInterface.setCallback(new DCJSInterface.DCJSInterfaceCallback() {
            @Override
            public void checkLogin() {
                if (DCHomeController.this.checkLogin()) {
                    toAddStudent();
                }
            }
        });
        detail_content_web_view.addJavascriptInterface(javascriptInterface, "android");
    }

    /**
     * Shows the back arrow whenever there is web history; otherwise only non-root menus show it.
     * It does nothing before a web view exists.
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
     * Click on the reload panel. loadError is cleared before the reload, so onPageFinished shows
     * the page unless another error arrives.
     */
    @OnClick(R.id.rl_reload)
    protected void refresh() {
        if (detail_content_web_view != null) {
            loadError = false;
            detail_content_web_view.reload();
        }
    }

    /**
     * Returns whether it actually navigated. It returns false when there is no web view or no
     * history.
     */
    protected boolean goBack() {
        boolean wentBack = false;
        if (detail_content_web_view != null && detail_content_web_view.canGoBack()) {
            detail_content_web_view.goBack();
            wentBack = true;
        }
        return wentBack;
    }

    /**
     * Only a logged-in user triggers the loud fetch that ends in the student picker.
     */
    protected void refresh(View view) {
        if (checkLogin()) {
            changeStudent(true, true, false);
        }
    }

    /**
     * Posts the user id and token as JSON to GET_STUDENT_LIST. showSheet opens the picker or the
     * add prompt instead of loading a page. showLoading controls the dialog and the error alerts,
     * so silent calls show no error. doNotReloadWhenExistStudent keeps the current page when the
     * stored student still exists, and keeps a showing demo when the list is empty.
     */
    private void changeStudent(boolean showSheet, boolean showLoading, boolean doNotReloadWhenExistStudent) {
        if (showLoading) {
            showLoading(getResources().getString(R.string.str_loading), false);
        }
        BaseRequestParams requestParams = new BaseRequestParams();
        requestParams.setUserId(DCSessionManager.getCurrentUserId(getContext()));
        requestParams.setToken(DCSessionManager.getCurrentToken(getContext()));
        ABRequestUtility.doPostBody(DCAPIConstants.GET_STUDENT_LIST, JsonTool.toJson(requestParams), new ABRequestUtility.ReqeuestCallback() {

            @Override
            public void onFail() {
                // On failure an alert appears only in loud mode.
                if (showLoading) {
                    hideLoading();

                    showAlert(getResources().getString(R.string.str_loading_error));

                    if (!showSheet) {
                    }
                }
            }

            @Override
            public void onSuccess(String response) {
                if (showLoading) {
                    hideLoading();
                }

                // A null parse, a non-success code or null data each end here. In loud mode they
                // show an alert, using the server's message when it has one.
                StudentListResponse result = JsonTool.fromJson(response, StudentListResponse.class);
                if (result != null) {
                    if (result.getCode() == DCGlobalConstants.ResultCode.SUCCESS) {
                        if (result.getData() != null) {
                            firstLoad = false;

                            List<StudentVo> studentList = DCApplication.getApplication().getStudentList();
                            // The app-wide list is cleared and refilled in place, so any other
                            // holder of the same list object sees the new students.
                            studentList.clear();
                            studentList.addAll(result.getData());

                            if (showSheet) {
                                if (studentList.size() > 0) {
                                    showStudentSheetList();
                                } else {
                                    toAddStudent();
                                }
                            } else {
                                if (studentList.size() > 0) {
                                    // Example: with stored id "s2" and list [s1, s2], s2 loads,
                                    // unless doNotReloadWhenExistStudent is set, in which case
                                    // nothing loads. A stored "s9" loads s1, and with no stored id
                                    // s1 loads too.
                                    String studentId = (String) ABLocalConfig.readConfig(getContext(), DCSessionManager.getCurrentUserId(getContext()) + "_CURRENT_STUDENT", "", ABLocalConfig.TYPE_STRING);
                                    if (!ABCommonUtility.stringIsEmpty(studentId)) {
                                        StudentVo vo = null;
                                        boolean exist = false;
                                        for (int i = 0; i < studentList.size(); i++) {
                                            vo = studentList.get(i);
                                            String tempStudentId = vo.getStudentId();
                                            if (ABCommonUtility.isEqual(studentId, tempStudentId)) {
                                                exist = true;
                                                if (!doNotReloadWhenExistStudent) {
                                                    startLoadUrl(studentList.get(i));
                                                }
                                                break;
                                            }
                                        }

                                        if (!exist) {
                                            startLoadUrl(studentList.get(0));
                                        }
                                    } else {
                                        startLoadUrl(studentList.get(0));
                                    }
                                } else {
                                    // With no students, silent mode loads the demo only if it is
                                    // not already showing, while loud mode always loads it.
                                    if (doNotReloadWhenExistStudent) {
                                        if (!loadDemoReport) {
                                            startLoadUrl(null);
                                        }
                                    } else {
                                        startLoadUrl(null);
                                    }
                                }
                            }


                        } else {
                            if (showLoading) {
                                showAlert(!ABCommonUtility.stringIsEmpty(result.getMessage()) ? result.getMessage() : getResources().getString(R.string.str_loading_error));
                            }
                        }
                    } else {
                        if (showLoading) {
                            showAlert(!ABCommonUtility.stringIsEmpty(result.getMessage()) ? result.getMessage() : getResources().getString(R.string.str_loading_error));
                        }
                    }
                } else {
                    if (showLoading) {
                        showAlert(getResources().getString(R.string.str_loading_error));
                    }
                }
            }
        });
    }

    /**
     * Chooses a student the same way as changeStudent but from the cached list, with no network
     * call, and it always loads a page. Example: cached [s1, s2] with stored "s2" loads s2; an
     * unknown or missing id loads s1; an empty list loads the demo.
     */
    private void reloadStudentReportList() {
        List<StudentVo> studentList = DCApplication.getApplication().getStudentList();

        if (studentList.size() > 0) {
            String studentId = (String) ABLocalConfig.readConfig(getContext(), DCSessionManager.getCurrentUserId(getContext()) + "_CURRENT_STUDENT", "", ABLocalConfig.TYPE_STRING);
            if (!ABCommonUtility.stringIsEmpty(studentId)) {
                StudentVo vo = null;
                boolean exist = false;
                for (int i = 0; i < studentList.size(); i++) {
                    vo = studentList.get(i);
                    String tempStudentId = vo.getStudentId();
                    if (ABCommonUtility.isEqual(studentId, tempStudentId)) {
                        exist = true;
                        startLoadUrl(studentList.get(i));
                        break;
                    }
                }

                if (!exist) {
                    startLoadUrl(studentList.get(0));
                }
            } else {
                startLoadUrl(studentList.get(0));
            }
        } else {
            startLoadUrl(null);
        }
    }

    /**
     * Lists one entry per student name, followed by a final add entry. With two students,
     * positions 0 and 1 pick a student and position 2 sends the add broadcast.
     */
    private void showStudentSheetList() {
        final List<StudentVo> studentList = DCApplication.getApplication().getStudentList();
        if (studentList.size() == 0) {
            toAddStudent();
            return;
        }

        DCBottomSheet.BottomListSheetBuilder builder = new DCBottomSheet.BottomListSheetBuilder(getContext());
        for (int i = 0; i < studentList.size(); i++) {
            StudentVo vo = studentList.get(i);
            builder.addItem(vo.getStudentName());
        }
        builder.addItem(getContext().getResources().getString(studentList.size() == 0 ? R.string.str_add_student : R.string.str_add_other_student));

        builder.setOnSheetItemClickListener(new DCBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {

            @Override
            public void onClick(DCBottomSheet dialog, View itemView, int position, String tag) {
                dialog.dismiss();

                if (position < studentList.size()) {
                    StudentVo vo = studentList.get(position);
                    // Saves the chosen id so later resumes pick the same student; startLoadUrl
                    // saves it again.
                    ABLocalConfig.saveConfig(getContext(), DCSessionManager.getCurrentUserId(getContext()) + "_CURRENT_STUDENT", vo.getStudentId(), ABLocalConfig.TYPE_STRING);
                    startLoadUrl(studentList.get(position));
                } else {
                    ABBroadCastManager.getInstance(getContext()).sendBroadcast("NOTIFICATION_ADD_OTHER_STUDENT");
                }

            }
        }).build().show();
    }

    /**
     * Returns true after simulating a tap on the base class's back view, so that view's click
     * handling runs. Non-root menus always take this path when the back view exists; root menus
     * take it only when there is web history. Otherwise it returns false so the host handles the
     * back press.
     */
    @Override
    public boolean onBackPressed() {
        boolean handled = true;
        if (!menu.isRoot()) {
            if (super.getBackView() != null) {
                super.getBackView().performClick();
                return handled;
            }
        } else {
            if (detail_content_web_view != null && detail_content_web_view.canGoBack()) {
                if (super.getBackView() != null) {
                    super.getBackView().performClick();
                    return handled;
                }
            }
        }

        return false;
    }

    /**
     * Empties the shared student list and clears the demo flag. The next onResume, logged out with
     * no students, then loads the demo report again.
     */
    public void logoutSuccess() {
        loadDemoReport = false;
        final List<StudentVo> studentList = DCApplication.getApplication().getStudentList();
        studentList.clear();
    }
}
