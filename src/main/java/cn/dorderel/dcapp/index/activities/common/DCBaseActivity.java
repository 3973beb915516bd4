/*
 * Common base for the app's activities. Every onCreate and onResume records the activity in
 * DCApplication.activityContext, and onCreate switches the status bar to light mode. Subclasses
 * get helpers for a title bar whose back area routes through onBackClick, for portrait on phones
 * and landscape otherwise, for full-screen mode, and for login checks that open the login screen
 * when no session exists. onDestroy asks for a garbage collection once the activity is gone.
 */
package cn.dorderel.dcapp.index.activities.common;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.dorderel.androidbase.activities.base.ABBaseRootActivity;
import cn.dorderel.androidbase.utilities.ABCommonUtility;
import cn.dorderel.androidbase.utilities.view.ABViewUtility;
import cn.dorderel.dcapp.index.DCApplication;
import cn.dorderel.dcapp.index.R;
import cn.dorderel.dcapp.index.activities.login.DCLoginActivity;
import cn.dorderel.dcapp.index.common.DCSessionManager;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class DCBaseActivity extends ABBaseRootActivity {
    private String TAG = DCBaseActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set again in onResume, so the field tracks the activity returning to the front and not
        // only the last one created.
        DCApplication.activityContext = DCBaseActivity.this;

        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    protected void toFullScreen(boolean full){
        // requestWindowFeature must run before setContentView, so toFullScreen has to be called
        // before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The mask is always FLAG_FULLSCREEN, so passing false clears the fullscreen bit and
        // passing true sets it.
        getWindow().setFlags(full?WindowManager.LayoutParams.FLAG_FULLSCREEN:WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        DCApplication.activityContext = DCBaseActivity.this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ABCommonUtility.callGc();
    }

    public void initTitle(String title) {
        // Both views are optional: a layout without the nav title or the back area is skipped
        // silently.
        TextView tv_title = (TextView) ABViewUtility.find(this, R.id.tv_navTitle);
        if (tv_title != null) {
            tv_title.setText(title);
        }

        View ll_navBackLayout = ABViewUtility.find(this, R.id.ll_navBackLayout);
        if (ll_navBackLayout != null) {
            ll_navBackLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackClick();
                }
            });
        }
    }

    /**
     * Subclasses can override this to change what the nav back area does without changing the
     * system back key.
     */
    protected void onBackClick() {
        onBackPressed();
    }

    protected void adaptOrientation() {
        if (ABCommonUtility.isPhone(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public boolean isLogin(){
        return DCSessionManager.isLogin(this);
    }

    /**
     * Returns false after starting the login screen, so callers should stop their action on false;
     * this activity is not finished.
     */
    public boolean checkLogin(){
        if (!DCSessionManager.isLogin(this)) {
            Intent intent = new Intent(this, DCLoginActivity.class);
            this.startActivity(intent);
            return false;
        }else{
            return true;
        }
    }

}
