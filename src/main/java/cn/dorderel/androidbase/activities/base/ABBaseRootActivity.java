/*
 * Base activity that, once its layout is set, registers itself with ABActivityUtility and binds
 * ButterKnife views, undoing both in onDestroy. It keeps one shared loading dialog, created lazily
 * by the showLoading variants and dismissed and cleared by hideLoading or hideLoadingAfterDelay.
 * Alerts, success and error tips are separate one-off dialogs that close themselves after a fixed
 * delay.
 */
package cn.dorderel.androidbase.activities.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.dorderel.androidbase.fragments.base.BaseFragmentActivity;
import cn.dorderel.androidbase.utilities.ABActivityUtility;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * @Description: root界面
 */
public class ABBaseRootActivity extends BaseFragmentActivity {
    /**
     * Null until setContentView runs, which is why onDestroy checks it before unbinding.
     */
    private Unbinder mBind;
    /**
     * The one loading dialog; its text and cancelable flags are set only when it is created, so a
     * later showLoading call with other values reuses the existing dialog unchanged until a hide
     * clears it.
     */
    private QMUITipDialog mDialog;

    @Override
    protected int getContextViewId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Registration is tied to setContentView, so an activity that never calls it is never
        // added, though onDestroy still calls removeActivity.
        ABActivityUtility.getInstance().addActivity(this);
        // Binding must follow the layout inflation so the annotated views can be found.
        mBind = ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ABActivityUtility.getInstance().removeActivity(this);
        // 界面销毁后取消绑定
        if (mBind != null) mBind.unbind();
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 跳转activity
     *
     * @param activityClass
     */
    public void toActivity(Class activityClass) {
        // Plain explicit intent with no extras or flags.
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }

    public void showLoading() {
        try {
            if (mDialog == null) {
                // This variant always makes the dialog non-cancelable, by the back key or by
                // touching outside it.
                mDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("加载中...").create();
                mDialog.setCancelable(false);
                mDialog.setCanceledOnTouchOutside(false);
            }
            // While the activity is finishing the dialog is still created and kept, but not shown.
            if (!this.isFinishing()) {
                mDialog.show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * One flag drives both back-key and outside-touch cancelling.
     */
    public void showLoading(boolean cancelable) {
        try {
            if (mDialog == null) {
                mDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("加载中...").create();
                mDialog.setCanceledOnTouchOutside(cancelable);
                mDialog.setCancelable(cancelable);
            }
            if (!this.isFinishing()) {
                mDialog.show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showLoading(String text, boolean cancelable) {
        try {
            if (mDialog == null) {
                // The text is used only when a new dialog is built; if one already exists its old
                // text stays.
                mDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord(text).create();
                mDialog.setCanceledOnTouchOutside(cancelable);
                mDialog.setCancelable(cancelable);
            }
            if (!this.isFinishing()) {
                mDialog.show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void hideLoading() {
        try {
            // A dialog that was created but never shown, for example because the activity was
            // finishing, is not cleared here and is reused by the next showLoading.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void hideLoadingAfterDelay() {
        // After 500 ms does what hideLoading does, but also skips the dismiss if the activity is
        // finishing; the Handler uses the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    if (!ABBaseRootActivity.this.isFinishing() && mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 500);
    }

    public void showAlert(String text) {
        // Each alert is its own dialog, separate from mDialog, so hideLoading does not close it.
        // It dismisses itself after the delay, unless the activity is destroyed by then.
        final QMUITipDialog dialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO).setTipWord(text).create();
        dialog.show();
        // 延迟1.5秒后自己主动dismiss对话框
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // A destroyed activity has taken the dialog's window down with it.
                if (!ABBaseRootActivity.this.isDestroyed()) {
                    dialog.dismiss();
                }
            }
        }, 1500);
    }

    /**
     * Same as showAlert, but the tip stays for 3000 ms.
     */
    public void showLongAlert(String text) {
        final QMUITipDialog dialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO).setTipWord(text).create();
        dialog.show();
        // 延迟3秒后自己主动dismiss对话框
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // A destroyed activity has taken the dialog's window down with it.
                if (!ABBaseRootActivity.this.isDestroyed()) {
                    dialog.dismiss();
                }
            }
        }, 3000);
    }

    public void showSuccess(String text) {
        // Same pattern as showAlert with the success icon and a 1500 ms lifetime.
        final QMUITipDialog dialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS).setTipWord(text).create();
        dialog.show();
        // 延迟1.5秒后自己主动dismiss对话框
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // A destroyed activity has taken the dialog's window down with it.
                if (!ABBaseRootActivity.this.isDestroyed()) {
                    dialog.dismiss();
                }
            }
        }, 1500);
    }

    public void showError(String text) {
        // Same pattern as showAlert with the fail icon and a 1500 ms lifetime.
        final QMUITipDialog dialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL).setTipWord(text).create();
        dialog.show();
        // 延迟1.5秒后自己主动dismiss对话框
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // A destroyed activity has taken the dialog's window down with it.
                if (!ABBaseRootActivity.this.isDestroyed()) {
                    dialog.dismiss();
                }
            }
        }, 1500);
    }
}
