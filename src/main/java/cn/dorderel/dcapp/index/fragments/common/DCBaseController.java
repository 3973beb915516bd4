/*
 * Base view for screens hosted in a DCBaseActivity. It wires the navigation bar in a given root
 * view (back, more and double-tap) to overridable hooks, shows a title taken from the menu, and
 * offers loading, alert, success and error tip dialogs. Subclasses must call initView with their
 * layout before showTitle, showBackView or showMoreView can do anything, since those read fields
 * set there. Lifecycle methods and hooks are empty by default. finish and checkLogin cast the
 * context to DCBaseActivity.
 */
package cn.dorderel.dcapp.index.fragments.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import cn.dorderel.androidbase.event.ABOnDoubleClickListener;
import cn.dorderel.androidbase.utilities.log.ABLog;
import cn.dorderel.androidbase.utilities.view.ABViewUtility;
import cn.dorderel.dcapp.index.R;
import cn.dorderel.dcapp.index.activities.common.DCBaseActivity;
import cn.dorderel.dcapp.index.vo.DCMenuVo;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class DCBaseController extends QMUIWindowInsetLayout {

    private String TAG = DCBaseController.class.getSimpleName();
    //标题
    protected String title;
    //返回按钮
    protected View backView;
    //更多按钮
    protected View moreView;
    //标题栏
    protected View rl_navigationLayout;
    //Controller菜单
    protected DCMenuVo menu;
    //根View
    protected View rootView;

    protected QMUITabSegment parentTabSegment;

    /**
     * The title starts empty and takes the menu's name only when a menu is given, so a null menu
     * leaves an empty, non-null title.
     */
    public DCBaseController(Context context, DCMenuVo menu) {
        super(context);
        title = "";
        this.menu = menu;
        if (this.menu != null) {
            this.title = this.menu.getMenuName();
        }
    }

    public void onResume() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    protected String getTitle() {
        return title;
    }

    protected void setTitle(String title) {
        this.title = title;
    }

    /**
     * Does nothing until initView has stored a root view that contains tv_navTitle; call it again
     * after setTitle to refresh the text.
     */
    protected void showTitle() {
        if (rootView != null) {
            TextView tv_navTitle = ABViewUtility.find(rootView, R.id.tv_navTitle);
            if (tv_navTitle != null) {
                tv_navTitle.setText(getTitle());
            }
        }
    }

    public QMUITabSegment getParentTabSegment() {
        return parentTabSegment;
    }

    public void setParentTabSegment(QMUITabSegment parentTabSegment) {
        this.parentTabSegment = parentTabSegment;
    }

    /**
     * Any lookup may give null when the layout lacks that id; the show methods check for null and
     * the getters pass it through.
     */
    protected void initView(View rootView) {
        this.rootView = rootView;
        if (this.rootView != null) {
            backView = ABViewUtility.find(this.rootView, R.id.ll_navBackLayout, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickBack(v);
                }
            });
            moreView = ABViewUtility.find(this.rootView, R.id.ll_navMoreLayout, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMore(v);
                }
            });

            rl_navigationLayout = ABViewUtility.find(this.rootView, R.id.rl_navigationLayout);
            if (rl_navigationLayout != null) {
                // A touch listener is used instead of a click listener; the double-tap detection
                // lives in ABOnDoubleClickListener, and this callback logs and forwards to the
                // hook.
                rl_navigationLayout.setOnTouchListener(new ABOnDoubleClickListener(new ABOnDoubleClickListener.DoubleClickCallback() {
                    @Override
                    public void onDoubleClick() {
                        ABLog.e(TAG, "双击了");
                        onDoubleClickNavigationBar(rl_navigationLayout);
                    }
                }));
            }
        }
    }

    protected void showBackView(boolean show) {
        if (backView != null) {
            backView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    protected void showMoreView(boolean show) {
        if (moreView != null) {
            moreView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    protected View getBackView() {
        return backView;
    }

    protected View getMoreView() {
        return moreView;
    }

    protected void onClickBack(View view) {

    }

    protected void onClickMore(View view) {

    }

    protected void onDoubleClickNavigationBar(View view) {

    }

    public boolean onBackPressed() {
        return false;
    }

    public void finish() {
        // Throws ClassCastException when the view's context is not a DCBaseActivity, for example a
        // wrapped or application context.
        DCBaseActivity activity = (DCBaseActivity) getContext();
        activity.finish();
    }

    public boolean checkLogin() {
        DCBaseActivity activity = (DCBaseActivity) getContext();
        return activity.checkLogin();
    }

    /**
     * These empty overrides keep child views from saving and restoring their state through this
     * layout.
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {

    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {

    }

    /**
     * A single loading dialog, reused across showLoading calls until hideLoading clears it.
     */
    private QMUITipDialog mDialog;

    // 提示框
    public void showLoading(String message, boolean cancellable) {
        try {
            // Built only once: while a dialog exists, a later call's message and cancellable
            // arguments are ignored and the existing dialog is shown again.
            if (mDialog == null) {
                mDialog = new QMUITipDialog.Builder(getContext())
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .setTipWord(message)
                        .create();

                mDialog.setCanceledOnTouchOutside(cancellable);
                mDialog.setCancelable(cancellable);
            }

            // Skips showing while the activity is finishing; the catch also absorbs the cast
            // failure when the context is not an Activity.
            if (((Activity) getContext()).isFinishing() == false) {
                mDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 隐藏提示框
    public void hideLoading() {
        try {
            // Only a dialog that is showing is dismissed and dropped. One created but never shown
            // stays in mDialog and is reused by the next showLoading.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 弹窗 提示
    public void showAlert(String msg) {
        // Each call builds a new dialog, so rapid calls show several at once, and each closes
        // itself 1500 ms later.
        final QMUITipDialog dialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(msg)
                .create();
        dialog.show();

        new Handler().postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss();
            }
        }, 1500);
    }

    // 弹窗 成功
    public void showSuccess(String msg) {
        final QMUITipDialog dialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(msg)
                .create();
        dialog.show();

        new Handler().postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss();
            }
        }, 1500);
    }

    // 弹窗 错误
    public void showError(String msg) {
        final QMUITipDialog dialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(msg)
                .create();
        dialog.show();

        // new Handler() binds to the calling thread's Looper, so these methods need a thread that
        // has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss();
            }
        }, 1500);
    }
}
