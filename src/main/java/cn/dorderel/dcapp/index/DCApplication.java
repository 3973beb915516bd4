/*
 * Sets up process-wide state when the app starts. It publishes a static instance through
 * getApplication, installs a crash catcher and the swipe-back manager, and enables WebView
 * debugging on debuggable builds. On API 22 and below it also starts the X5 web environment, and
 * it loads both server base URLs from local config into DCWebConstants and DCAPIConstants.
 * checkLoginState posts the saved user id and token to the login-check endpoint; on a non-success
 * code it logs out, broadcasts a relogin notice and opens the login screen. DCBaseActivity writes
 * activityContext so other code can reach the latest created or resumed activity.
 */
package cn.dorderel.dcapp.index;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.webkit.WebView;

import cn.dorderel.androidbase.ABBaseApplication;
import cn.dorderel.androidbase.managers.broadcast.ABBroadCastManager;
import cn.dorderel.androidbase.utilities.ABLocalConfig;
import cn.dorderel.androidbase.utilities.json.JsonTool;
import cn.dorderel.androidbase.utilities.log.ABCrashCatcher;
import cn.dorderel.androidbase.utilities.log.ABLog;
import cn.dorderel.androidbase.utilities.request.ABRequestUtility;
import cn.dorderel.dcapp.index.activities.login.DCLoginActivity;
import cn.dorderel.dcapp.index.activities.login.bean.LoginResponse;
import cn.dorderel.dcapp.index.common.DCSessionManager;
import cn.dorderel.dcapp.index.constants.DCAPIConstants;
import cn.dorderel.dcapp.index.constants.DCGlobalConstants;
import cn.dorderel.dcapp.index.constants.DCWebConstants;
import cn.dorderel.dcapp.index.fragments.common.bean.BaseRequestParams;
import cn.dorderel.dcapp.index.fragments.mine.bean.StudentVo;

import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.List;

public class DCApplication extends ABBaseApplication{
    protected static final String TAG = "DCApplication";
    /**
     * Assigned in onCreate, so getApplication returns null to anything that runs before the
     * application's onCreate.
     */
    protected static DCApplication application = null;
    /**
     * DCBaseActivity overwrites this on every onCreate and onResume; it holds a strong static
     * reference to that activity.
     */
    public static Context activityContext;
    
    /**
     * getStudentList returns this field itself, so every caller reads and changes the same list
     * instance.
     */
    protected List<StudentVo> studentList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Publishing the instance first means getApplication is already non-null for any code
        // reached from initApp.
        DCApplication.setApplication(this);
        initApp();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        destroyApp();
    }

    public static DCApplication getApplication() {
        return application;
    }

    public static void setApplication(DCApplication Application) {
        application = Application;
    }

    private void initApp() {
        ABCrashCatcher.getInstance(this);
        QMUISwipeBackActivityManager.init(this);
        // WebView.setWebContentsDebuggingEnabled exists only from API 19 (KITKAT); only a debuggable
        // build lets its web pages be inspected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        
        // The X5 engine is initialised only on Lollipop MR1 (API 22) and lower; newer devices skip
        // this block.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            //x5内核
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

                @Override
                public void onViewInitFinished(boolean arg0) {
                    ABLog.e("app", " onViewInitFinished is " + arg0);
                }

                @Override
                public void onCoreInitFinished() {
                }
            };
            // Results come back through cb, which only logs whether view init finished;
            // onCreateFinished-style core completion is ignored.
            QbSdk.initX5Environment(getApplicationContext(), cb);
        }
        
        // Each read falls back to the compiled-in server from its constants class when no value is
        // saved, so setServer either re-applies the default or applies a stored override.
        String web_url = (String) ABLocalConfig.readConfig(this, "WEB_SERVER_URL", DCWebConstants.getServer(), ABLocalConfig.TYPE_STRING);
        String core_url = (String) ABLocalConfig.readConfig(this, "CORE_SERVER_URL", DCAPIConstants.getServer(), ABLocalConfig.TYPE_STRING);

        DCWebConstants.setServer(web_url);
        DCAPIConstants.setServer(core_url);
    }

    private void destroyApp() {

    }
    
    //检测当前Token是否有效
    public void checkLoginState(){
        // The request body is the JSON form of BaseRequestParams carrying the stored user id and
        // token.
        BaseRequestParams requestParams = new BaseRequestParams();
        requestParams.setUserId(DCSessionManager.getCurrentUserId(getContext()));
        requestParams.setToken(DCSessionManager.getCurrentToken(getContext()));
        ABRequestUtility.doPostBody(DCAPIConstants.CHECK_LOGIN, JsonTool.toJson(requestParams), new ABRequestUtility.ReqeuestCallback() {
            // A failed request leaves the session as it is; only a parsed response with a
            // non-success code forces logout.
            @Override
            public void onFail() {

            }
            @Override
            public void onSuccess(String response) {
                LoginResponse result = JsonTool.fromJson(response, LoginResponse.class);
                // A null parse result is ignored in the same way as a failed request.
                if( result != null ) {
                    if( result.getCode() != DCGlobalConstants.ResultCode.SUCCESS ){
                        //Token失效,重新登陆
                        DCSessionManager.logout(getApplicationContext());
                        ABBroadCastManager.getInstance(getApplicationContext()).sendBroadcast("NOTIFICATION_RELOGIN");
                        
                        Intent intent = new Intent(DCApplication.this, DCLoginActivity.class);
                        // Starting an activity from the application context rather than from an
                        // activity requires FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        DCApplication.this.startActivity(intent);
                    }
                }
            }
        });
    }

    public List<StudentVo> getStudentList() {
        return studentList;
    }

}
