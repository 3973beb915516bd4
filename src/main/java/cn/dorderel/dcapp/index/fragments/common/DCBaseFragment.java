package cn.dorderel.dcapp.index.fragments.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorderel.dcapp.index.activities.common.DCBaseActivity;

/**
 * Base for the app's fragments: the view comes from onCreateView() without arguments. The
 * activity must be a DCBaseActivity for checkLogin().
 */
public abstract class DCBaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView();
    }

    protected abstract View onCreateView();

    public boolean checkLogin() {
        DCBaseActivity activity = (DCBaseActivity) getActivity();
        return activity.checkLogin();
    }
}
