/*
 * Connects DCWebController's bound fields to views found in the inflated source and sends reload
 * panel taps to its refresh method; unbind clears those fields and the listener again.
 */
package cn.dorderel.dcapp.index.fragments.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorderel.dcapp.index.R;

public class DCWebController_ViewBinding<T extends DCWebController> implements Unbinder {
    protected T target;

    private View rlReloadView;

    @UiThread
    public DCWebController_ViewBinding(final T target, View source) {
        this.target = target;

        target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgressBar, "field 'loadingProgressBar'", ProgressBar.class);
        View view = Utils.findRequiredView(source, R.id.rl_reload, "field 'rl_reload' and method 'refresh'");
        target.rl_reload = Utils.castView(view, R.id.rl_reload, "field 'rl_reload'", RelativeLayout.class);
        rlReloadView = view;
        // Debounced, so rapid repeated taps trigger a single refresh.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.refresh();
            }

        });
        target.detail_content_web_view_container = Utils.findRequiredViewAsType(source, R.id.detail_content_web_view_container, "field 'detail_content_web_view_container'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.loadingProgressBar = null;
        target.rl_reload = null;
        target.detail_content_web_view_container = null;

        // Removing the listener stops the panel view from calling into the controller after
        // unbinding.
        rlReloadView.setOnClickListener(null);
        rlReloadView = null;

        this.target = null;
    }
}
