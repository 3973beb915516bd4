/*
 * Hosts the main fragment and turns app-wide broadcasts into actions on it. onCreate adds a new
 * DCMainFragment to the container from getContextViewId. After recreation it instead finds the
 * restored one by its simple class name. It then subscribes to four broadcast actions and keeps
 * every subscription in one CompositeDisposable, which onDestroy disposes. A back press goes to
 * the fragment first, and the activity asks the user to confirm leaving only when the fragment
 * declines.
 */
package cn.dorderel.dcapp.index.activities.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import cn.dorderel.dcapp.index.R;
import cn.dorderel.dcapp.index.activities.common.DCBaseActivity;
import cn.dorderel.dcapp.index.fragments.main.DCMainFragment;

import com.github.karczews.rxbroadcastreceiver.RxBroadcastReceivers;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class DCMainActivity extends DCBaseActivity {

    private String TAG = DCMainActivity.class.getSimpleName();

    /**
     * Set on both onCreate paths but null if the tag lookup finds nothing, which is why every
     * receiver and onBackPressed check it first.
     */
    DCMainFragment mainFragment;
    /**
     * Holds all four broadcast subscriptions so a single dispose unregisters them together.
     */
    private final CompositeDisposable receivers = new CompositeDisposable();

    @Override
    protected int getContextViewId() {
        // The view that receives the main fragment in onCreate.
        return R.id.main_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null bundle means a fresh start; on recreation the fragment manager restores the
        // fragment itself, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            mainFragment = new DCMainFragment();
            // The tag and the back stack name are both the simple class name, which is exactly
            // what the restore branch searches for.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(getContextViewId(), mainFragment, mainFragment.getClass().getSimpleName())
                    .addToBackStack(mainFragment.getClass().getSimpleName())
                    .commit();
        } else {
            // Uses the same tag as the add; if no fragment carries it, the cast of null leaves
            // mainFragment null.
            mainFragment = (DCMainFragment) getSupportFragmentManager().findFragmentByTag(DCMainFragment.class.getSimpleName());
        }

        // A relogin broadcast only closes this activity, without touching the fragment.
        receivers.add(RxBroadcastReceivers.fromIntentFilter(this, new IntentFilter("NOTIFICATION_RELOGIN")).subscribe(new Consumer<Intent>() {
            @Override
            public void accept(Intent intent) throws Exception {
                finish();
            }
        }));

        // Broadcasts that arrive while no fragment is attached are silently dropped.
        receivers.add(RxBroadcastReceivers.fromIntentFilter(this, new IntentFilter("NOTIFICATION_ADD_STUDENT")).subscribe(new Consumer<Intent>() {
            @Override
            public void accept(Intent intent) throws Exception {
                if (mainFragment != null) {
                    mainFragment.toAddStudent();
                }
            }
        }));
        receivers.add(RxBroadcastReceivers.fromIntentFilter(this, new IntentFilter("NOTIFICATION_ADD_OTHER_STUDENT")).subscribe(new Consumer<Intent>() {
            @Override
            public void accept(Intent intent) throws Exception {
                if (mainFragment != null) {
                    mainFragment.toAddStudentDirectly();
                }
            }
        }));

        // The fragment handles logout before finish starts tearing the activity down.
        receivers.add(RxBroadcastReceivers.fromIntentFilter(this, new IntentFilter("NOTIFICATION_LOGOUT_SUCCESS")).subscribe(new Consumer<Intent>() {
            @Override
            public void accept(Intent intent) throws Exception {
                if (mainFragment != null) {
                    mainFragment.logoutSuccess();
                }
                finish();
            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops all receivers so no callback can reach a destroyed activity.
        receivers.dispose();
    }

    /**
     * 若主 Fragment 未处理回退，则弹出确认退出对话框
     */
    @Override
    public void onBackPressed() {
        // The fragment returns true when it consumed the press; in that case nothing else happens.
        if (mainFragment != null && mainFragment.onBackPressed()) {

        }else {
            new QMUIDialog.MessageDialogBuilder(this)
                    .setTitle(getResources().getString(R.string.str_tips))
                    .setMessage(getResources().getString(R.string.str_confirm_exit))
                    .addAction(getResources().getString(R.string.str_cancel), new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            // Cancel only closes the dialog and leaves the activity running.
                            dialog.dismiss();
                        }
                    })
                    .addAction(0, getResources().getString(R.string.str_confirm), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            // Confirming both closes the dialog and finishes the activity.
                            finish();
                        }
                    })
                    .create(R.style.QMUI_Dialog).show();
        }
    }
}
