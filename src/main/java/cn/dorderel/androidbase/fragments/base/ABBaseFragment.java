/*
 * Base fragment that inflates a layout supplied by a subclass, binds its views with ButterKnife
 * and then runs fixed setup hooks. It also offers helpers that swap fragments in the host
 * activity's support fragment manager. onCreateView calls layout(), binds, then runs
 * initBundleData, initView, initData and initEvent in that order, so a subclass overrides only the
 * hooks it needs. The binding kept in mBind is released in onDestroy. The show and remove helpers
 * build one transaction per call, commit it with state loss allowed, and print any exception
 * instead of throwing it.
 */
package cn.dorderel.androidbase.fragments.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.dorderel.androidbase.activities.base.ABBaseRootActivity;

import com.trello.rxlifecycle.components.support.RxFragment;

public abstract class ABBaseFragment extends RxFragment {

    /**
     * Holds whatever setBaseActivity stored and is null until then; the transactions here go
     * through getActivity() instead.
     */
    protected ABBaseRootActivity baseRootActivity;
    /**
     * Fragment stored by setBaseFragment; it stays null until a caller sets it.
     */
    protected ABBaseFragment baseFragment;

    public void setBaseActivity(ABBaseRootActivity activity) {
        baseRootActivity = activity;
    }

    public ABBaseRootActivity getBaseActivity() {
        return baseRootActivity;
    }

    public void setBaseFragment(ABBaseFragment fragment) {
        baseFragment = fragment;
    }

    public ABBaseFragment getBaseFragment() {
        return baseFragment;
    }

    /**
     * Resource inflated by onCreateView each time the fragment's view is created.
     */
    protected abstract @LayoutRes
    int layout();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the view comes back unattached and the fragment manager adds
        // it to the container itself.
        View view = inflater.inflate(layout(), null);
        // Binding comes before the hooks so that fields bound by ButterKnife are already set when
        // initBundleData, initView, initData and initEvent run.
        mBind = ButterKnife.bind(this, view);
        initBundleData();
        initView(view);
        initData();
        initEvent();
        return view;
    }

    protected void initEvent() {

    }

    protected void initBundleData() {

    }

    protected void onCreateView() {

    }

    private Unbinder mBind;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mBind is null when onCreateView never ran, such as for a fragment destroyed without a
        // view, so the check avoids a NullPointerException.
        if (mBind != null) {
            mBind.unbind();
        }
    }

    protected void initView(View v) {
    }

    protected void initData() {
    }

    /**
     * If replaceOrPush is true, the container's content is swapped without a back-stack entry. If
     * it is false, the transaction goes on the back stack under the fragment's class name, so a
     * back press restores the previous fragment. The tag is also the class name, so
     * findFragmentByTag with that name finds the fragment.
     */
    public void showFragment(int containerViewId, Fragment fragment, boolean replaceOrPush) {
        try {
            if (replaceOrPush) {
                // commitAllowingStateLoss lets this run after the activity has saved its state,
                // but the change can then be lost if the activity is recreated. A detached
                // fragment, whose getActivity() is null, ends in the catch below.
                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .replace(containerViewId, fragment, fragment.getClass().getName())
                        .commitAllowingStateLoss();
            } else {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .addToBackStack(fragment.getClass().getName())
                        .replace(containerViewId, fragment, fragment.getClass().getName())
                        .commitAllowingStateLoss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Committed like showFragment, and the removal is not added to the back stack.
     */
    public void removeFragment(Fragment fragment) {
        try {
            getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Both replaces go into one transaction, so with replaceOrPush false they form a single
     * back-stack entry and one back press undoes both.
     */
    public void showFragment(int containerViewId1, int containerViewId2, Fragment fragment1, Fragment fragment2, boolean replaceOrPush) {
        try {
            if (replaceOrPush) {

                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .replace(containerViewId1, fragment1, fragment1.getClass().getName())
                        .replace(containerViewId2, fragment2, fragment2.getClass().getName())
                        .commitAllowingStateLoss();
            } else {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .addToBackStack(fragment1.getClass().getName())
                        .addToBackStack(fragment2.getClass().getName())
                        .replace(containerViewId1, fragment1, fragment1.getClass().getName())
                        .replace(containerViewId2, fragment2, fragment2.getClass().getName())
                        .commitAllowingStateLoss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Same pattern for three containers: containers A, B and C with fragments X, Y and Z become
     * one commit, tagged with the class names of X, Y and Z.
     */
    public void showFragment(int containerViewId1, int containerViewId2, int containerViewId3, Fragment fragment1, Fragment fragment2, Fragment fragment3, boolean replaceOrPush) {
        try {
            if (replaceOrPush) {

                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .replace(containerViewId1, fragment1, fragment1.getClass().getName())
                        .replace(containerViewId2, fragment2, fragment2.getClass().getName())
                        .replace(containerViewId3, fragment3, fragment3.getClass().getName())
                        .commitAllowingStateLoss();

            } else {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .addToBackStack(fragment1.getClass().getName())
                        .addToBackStack(fragment2.getClass().getName())
                        .addToBackStack(fragment3.getClass().getName())
                        .replace(containerViewId1, fragment1, fragment1.getClass().getName())
                        .replace(containerViewId2, fragment2, fragment2.getClass().getName())
                        .replace(containerViewId3, fragment3, fragment3.getClass().getName())
                        .commitAllowingStateLoss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Goes through the activity's own back handling rather than the fragment manager, so whatever
     * the activity does on back applies; a detached fragment does nothing.
     */
    public void popBackStack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
