/*
 * Binds the view with id topbar to mTopBar of a DCMainController, and fails at construction if the
 * view is missing or is not a QMUITopBarLayout. unbind clears the field and the target, and it
 * throws if called a second time.
 */
package cn.dorderel.dcapp.index.fragments.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorderel.dcapp.index.R;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DCMainController_ViewBinding<T extends DCMainController> implements Unbinder {
  protected T target;

  @UiThread
  public DCMainController_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;

    this.target = null;
  }
}
