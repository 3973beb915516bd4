/*
 * Binds the iv_bg image view of a DCLoadingActivity from its layout, and fails at construction if
 * the view is missing or is not an ImageView. unbind clears the field and the target, and a second
 * unbind throws, so call it at most once.
 */
package cn.dorderel.dcapp.index.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorderel.dcapp.index.R;

public class DCLoadingActivity_ViewBinding<T extends DCLoadingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DCLoadingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_bg = null;

    this.target = null;
  }
}
