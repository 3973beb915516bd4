/*
 * Attaches a DCHomeController's progress bar, reload layout and web view container from a source
 * view, failing if any is missing, and routes debounced clicks on the reload layout to refresh.
 * unbind clears those fields and the click listener; it works once per binding, because a second
 * call finds target already null and throws.
 */
package cn.dorderel.dcapp.index.fragments.home;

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

public class DCHomeController_ViewBinding<T extends DCHomeController> implements Unbinder {
  protected T target;

  /**
   * Held apart from the target's field so that unbind can still remove the click listener after it
   * has cleared rl_reload.
   */
  private View rlReloadView;

  @UiThread
  public DCHomeController_ViewBinding(final T target, View source) {
    this.target = target;

    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgressBar, "field 'loadingProgressBar'", ProgressBar.class);
    View view;
    // One lookup serves both the rl_reload field and the click handler.
    view = Utils.findRequiredView(source, R.id.rl_reload, "field 'rl_reload' and method 'refresh'");
    target.rl_reload = Utils.castView(view, R.id.rl_reload, "field 'rl_reload'", RelativeLayout.class);
    rlReloadView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingProgressBar = null;
    target.rl_reload = null;
    target.detail_content_web_view_container = null;

    rlReloadView.setOnClickListener(null);
    rlReloadView = null;

    this.target = null;
  }
}
