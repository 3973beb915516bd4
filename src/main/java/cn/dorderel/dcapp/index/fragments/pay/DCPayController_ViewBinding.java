/*
 * Generated ButterKnife binder that fills the two layout fields of a DCPayController and clears
 * them again on unbind.
 */
package cn.dorderel.dcapp.index.fragments.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorderel.dcapp.index.R;

public class DCPayController_ViewBinding<T extends DCPayController> implements Unbinder {
  protected T target;

  @UiThread
  public DCPayController_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name appears in that message.
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgressBar, "field 'loadingProgressBar'", ProgressBar.class);
    target.detail_content_web_view_container = Utils.findRequiredViewAsType(source, R.id.detail_content_web_view_container, "field 'detail_content_web_view_container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears only the two bound fields; the WebView field is not touched.
    target.loadingProgressBar = null;
    target.detail_content_web_view_container = null;

    this.target = null;
  }
}
