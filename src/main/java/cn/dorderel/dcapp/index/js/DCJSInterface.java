/*
 * Exposes methods to JavaScript running in a WebView and turns each call into an app action.
 * getParams reads the query string of the URL last passed to setUrl and returns it as a JSON
 * object string. openWindow and openPay start activities directly. The navigation, exit,
 * login-check, re-login and add-student calls only post a numbered Message to the handler field,
 * which does the work on the Looper it was bound to when this object was built. context is cast to
 * Activity when a screen is finished, so it must be an Activity.
 */
package cn.dorderel.dcapp.index.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.dorderel.androidbase.managers.broadcast.ABBroadCastManager;
import cn.dorderel.androidbase.utilities.ABCommonUtility;
import cn.dorderel.androidbase.utilities.log.ABLog;
import cn.dorderel.dcapp.index.R;
import cn.dorderel.dcapp.index.activities.login.DCLoginActivity;
import cn.dorderel.dcapp.index.activities.pay.DCPayActivity;
import cn.dorderel.dcapp.index.activities.web.DCWebBrowserActivity;
import cn.dorderel.dcapp.index.common.DCSessionManager;
import cn.dorderel.dcapp.index.constants.DCGlobalConstants;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class DCJSInterface {

    /**
     * Log tag for the bridge calls; getParams logs under its own fixed tag instead.
     */
    private String TAG = DCJSInterface.class.getSimpleName();
    Context context;
    WebView contentWebView;
    /**
     * Page URL whose query string getParams parses; it is only set through setUrl, so setUrl must
     * be called before the page uses getParams, which splits this value with no null check.
     */
    String url;

    /**
     * 构造方法
     *
     */
    public DCJSInterface(Context c, WebView cw) {
        context = c;
        contentWebView = cw;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @JavascriptInterface
    public String getParams() {
        String zpParams = "";
        if (contentWebView != null) {

            //获取链接中参数信息
            // 解释网页中参数解析
            zpParams = "";
            // Limit 2 splits only at the first "?", so a later "?" stays inside the query; a URL
            // without "?" gives a one-element array and no parameters.
            String[] split = this.url.split("\\?", 2);
            if (split != null && split.length == 2) {
                zpParams = split[1];
            }

            if (!ABCommonUtility.stringIsEmpty(zpParams)) {
                JSONObject obj = new JSONObject();
                String[] params = zpParams.split("&");
                for (String str : params) {
                    // Limit 2 keeps any further "=" in the value, so "k=a=b" maps k to "a=b" and
                    // "k=" maps k to an empty string. A piece with no "=" is skipped, and a
                    // repeated key keeps its last value because put overwrites.
                    String key_value[] = str.split("=", 2);
                    if (key_value != null && key_value.length == 2) {
                        try {
                            obj.put("" + key_value[0], "" + key_value[1]);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                zpParams = obj.toString();
            }
        }
        ABLog.e("==getParams==", zpParams + " |");
        // Covers the no-WebView and no-query cases so the page always receives parseable JSON.
        if (ABCommonUtility.stringIsEmpty(zpParams)) {
            zpParams = "{}";
        }
        return zpParams;
    }

    /**
     * Finishes the hosting screen at once with no confirmation, unlike exitApp, which asks first.
     */
    @JavascriptInterface
    public void closeWindow() {
        ABLog.e(TAG, "closeWindow");
        ((Activity) context).finish();
    }

    /**
     * Starts a new browser activity for sUrl with the given title; root is always false for pages
     * opened from here.
     */
    @JavascriptInterface
    public void openWindow(String sTitle, String sUrl) {
        ABLog.e(TAG, "openWindow");
        Intent intent = new Intent(context, DCWebBrowserActivity.class);
        intent.putExtra("title", sTitle);
        intent.putExtra("url", sUrl);
        intent.putExtra("root", false);
        context.startActivity(intent);
    }

    /**
     * Checks that the app for the chosen pay way is installed before starting the payment
     * activity. If it is missing, a tip shows for 1500 ms and no activity starts. A payWay
     * matching neither constant skips both checks and goes straight to payment.
     */
    @JavascriptInterface
    public void openPay(String sTitle, String payWay, String sUrl) {
        ABLog.e(TAG, "openWindow");

        // payWay arrives from JavaScript as a string, so each constant is turned into a string
        // before comparing.
        if(ABCommonUtility.isEqual(payWay, ""+DCGlobalConstants.PayWay.WECHAT_PAY)) {
            if(!ABCommonUtility.isWxInstall(context)){
                final QMUITipDialog dialog = new QMUITipDialog.Builder(context)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                        .setTipWord("请先安装微信")
                        .create();
                dialog.show();
                // Dismisses the tip after 1500 ms; the return below ends the call so no payment
                // screen opens behind it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 1500);
                return;
            }

        }else if(ABCommonUtility.isEqual(payWay, ""+DCGlobalConstants.PayWay.ALIPAY)) {
            if (!ABCommonUtility.isAliPayInstalled(context)) {
                final QMUITipDialog dialog = new QMUITipDialog.Builder(context)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                        .setTipWord("请先安装支付宝")
                        .create();
                dialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 1500);
                return;
            }
        }

        Intent intent = new Intent(context, DCPayActivity.class);
        intent.putExtra("title", sTitle);
        intent.putExtra("url", sUrl);
        intent.putExtra("root", false);
        context.startActivity(intent);
    }

    /**
     * Posts code 333 instead of calling goBack here, because Android runs bridge methods on a
     * background thread, not the WebView's UI thread.
     */
    @JavascriptInterface
    public void gotoPreviousPage() {
        ABLog.e(TAG, "gotoPreviousPage");
        Message msg = new Message();
        msg.what = 333;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void gotoNextPage() {
        ABLog.e(TAG, "gotoNextPage");
        Message msg = new Message();
        msg.what = 444;
        handler.sendMessage(msg);
    }

    /**
     * Code 111 shows an exit confirmation dialog; the activity finishes only if the user picks
     * confirm.
     */
    @JavascriptInterface
    public void exitApp() {
        ABLog.e(TAG, "exitApp");
        Message msg = new Message();
        msg.what = 111;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void callGc() {
        ABLog.e(TAG, "callGc");
        ABCommonUtility.callGc();
    }

    /**
     * Code 222 forwards to the callback given to setCallback; with no callback set, the call does
     * nothing.
     */
    @JavascriptInterface
    public void checkLogin() {
        ABLog.e(TAG, "checkLogin");
        Message msg = new Message();
        msg.what = 222;
        handler.sendMessage(msg);
    }

    /**
     * Code 666 only sends the add-student broadcast; this class does nothing else with it.
     */
    @JavascriptInterface
    public void addStudent() {
        ABLog.e(TAG, "addStudent");
        Message msg = new Message();
        msg.what = 666;
        handler.sendMessage(msg);
    }

    /**
     * Code 555 sends the relogin and logout broadcasts, clears the session and opens the login
     * screen, leaving the current screen unfinished.
     */
    @JavascriptInterface
    public void reLogin() {
        ABLog.e(TAG, "reLogin");
        Message msg = new Message();
        msg.what = 555;
        handler.sendMessage(msg);
    }

    /**
     * Receiver for checkLogin requests from the page; may be null, in which case those requests
     * are dropped.
     */
    private DCJSInterfaceCallback callback;

    public DCJSInterfaceCallback getCallback() {
        return callback;
    }

    public void setCallback(DCJSInterfaceCallback callback) {
        this.callback = callback;
    }

    /**
     * Hook the host implements to run its login check; it is called on the handler's thread.
     */
    public interface DCJSInterfaceCallback {
        void checkLogin();
    }

    public class DCJSInterfaceAdapter {

        public void checkLogin(){

        }

    }


    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs
     * this object and runs every posted code there. Codes: 111 exit, 222 login check, 333 back,
     * 444 forward, 555 re-login, 666 add student. Any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 111) {
                new QMUIDialog.MessageDialogBuilder(context)
                        .setTitle(context.getResources().getString(R.string.str_tips))
                        .setMessage(context.getResources().getString(R.string.str_confirm_exit))
                        .addAction(context.getResources().getString(R.string.str_cancel), new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction(0, context.getResources().getString(R.string.str_confirm), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                // Removes the WebView's chrome and view clients before the
                                // activity finishes, so they get no further page callbacks.
                                if(contentWebView != null) {
                                    contentWebView.setWebChromeClient(null);
                                    contentWebView.setWebViewClient(null);
                                }
                                dialog.dismiss();
                                ((Activity) context).finish();
                            }
                        })
                        .create(R.style.QMUI_Dialog).show();
            } else if (msg.what == 222) {
                if(callback != null){
                    callback.checkLogin();
                }
            } else if (msg.what == 333) {
                if(contentWebView != null) {
                    contentWebView.goBack();
                }
            } else if (msg.what == 444) {
                if(contentWebView != null) {
                    contentWebView.goForward();
                }
            } else if(msg.what == 555){
                // Both broadcasts are sent before DCSessionManager.logout clears the session and
                // the login activity starts.
                ABBroadCastManager.getInstance(context).sendBroadcast("NOTIFICATION_RELOGIN");
                ABBroadCastManager.getInstance(context).sendBroadcast("NOTIFICATION_LOGOUT_SUCCESS");
                DCSessionManager.logout(context);
                Intent intent = new Intent(context, DCLoginActivity.class);
                context.startActivity(intent);
            } else if(msg.what == 666){
                ABBroadCastManager.getInstance(context).sendBroadcast("NOTIFICATION_ADD_STUDENT");
            }
        }
    };

}
