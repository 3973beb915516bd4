/*
 * Splash screen that locks orientation, scales the splash image to the screen width and, after a
 * 2000 ms delayed message, decides where to go. If the saved INSTALL_VERSION equals the current
 * version name, it starts a token check when a session exists and then opens the login screen.
 * Otherwise it stores the current version and opens the guide. Pressing back removes the pending
 * message, so no navigation happens after the user leaves.
 */
package cn.dorderel.dcapp.index.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.dorderel.androidbase.utilities.ABCommonUtility;
import cn.dorderel.androidbase.utilities.ABLocalConfig;
import cn.dorderel.dcapp.index.DCApplication;
import cn.dorderel.dcapp.index.R;
import cn.dorderel.dcapp.index.activities.common.DCBaseActivity;
import cn.dorderel.dcapp.index.activities.login.DCGuideActivity;
import cn.dorderel.dcapp.index.activities.login.DCLoginActivity;
import cn.dorderel.dcapp.index.common.DCSessionManager;

public class DCLoadingActivity extends DCBaseActivity{
    @BindView(R.id.iv_bg) ImageView iv_bg;
    
    private Bitmap bgBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the requested orientation is already set when the activity
        // is created.
        adaptOrientation();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        
        initView();
        
        Message msg = new Message();
        // onBackPressed removes messages by this same what value, so the two must stay equal.
        msg.what = 1111;
        handler.sendMessageDelayed(msg, 2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
    }

    private void initView(){
        // Kept in a field so that onDestroy can recycle it.
        bgBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.splash_bg);
        int width = bgBitmap.getWidth();
        int height = bgBitmap.getHeight();

        int screenWidth = ABCommonUtility.getScreenWidth(this);
        int finalWidth = screenWidth;
        // The height keeps the image's aspect ratio at full screen width. For example, a 1080x1920
        // image on a 720 px wide screen gives 720 * 1.0 / 1080 * 1920 = 1280. The 1.0 forces
        // floating-point division before the cast.
        int finalHeight = (int) (finalWidth * 1.0 / width * height);

        // The cast assumes the ImageView's parent in the layout is a LinearLayout; any other
        // parent type throws ClassCastException.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) iv_bg.getLayoutParams();
        p.width = finalWidth;
        p.height = finalHeight;
        iv_bg.setLayoutParams(p);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A saved version that differs from the current version name takes the else branch.
            String currentVersion = (String) ABLocalConfig.readConfig(DCLoadingActivity.this, "INSTALL_VERSION", "", ABLocalConfig.TYPE_STRING);
            if (ABCommonUtility.isEqual(currentVersion, ABCommonUtility.getVersionName(DCLoadingActivity.this))) {
              if( DCSessionManager.isLogin(DCLoadingActivity.this) ){
                  // The token check runs in the background while the login screen opens right
                  // away; an invalid token later opens the login screen again through the
                  // application.
                  DCApplication.getApplication().checkLoginState();
              }
                Intent intent = new Intent(DCLoadingActivity.this, DCLoginActivity.class);
                DCLoadingActivity.this.startActivity(intent);
              finish();
            } else {
                // The current version is saved before navigating, so the guide shows only once per
                // version name.
                ABLocalConfig.saveConfig(DCLoadingActivity.this, "INSTALL_VERSION", ABCommonUtility.getVersionName(DCLoadingActivity.this), ABLocalConfig.TYPE_STRING);
                Intent intent = new Intent(DCLoadingActivity.this, DCGuideActivity.class);
                DCLoadingActivity.this.startActivity(intent);
                finish();
            }
        }
    };
    
    @Override
    public void onBackPressed() {
        handler.removeMessages(1111);
        super.onBackPressed();
    }
    
}
