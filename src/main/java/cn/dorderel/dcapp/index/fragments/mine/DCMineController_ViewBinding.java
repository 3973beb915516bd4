/*
 * Binds DCMineController's four view fields from a source view and sends clicks on ll_new_version
 * to onClickVersion through a DebouncingOnClickListener. unbind reverses this by clearing the
 * fields and the click listener. The order matters: the constructor must run first, and unbind can
 * run only once.
 */
package cn.dorderel.dcapp.index.fragments.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorderel.dcapp.index.R;
import cn.dorderel.dcapp.index.views.group.DCGroupListView;

public class DCMineController_ViewBinding<T extends DCMineController> implements Unbinder {
  protected T target;

  /**
   * Holds the clickable row so unbind can detach its listener after the target's fields are
   * cleared.
   */
  private View view2131230901;

  @UiThread
  public DCMineController_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mGroupListView = Utils.findRequiredViewAsType(source, R.id.groupListView, "field 'mGroupListView'", DCGroupListView.class);
    // The description names both the field and the click method, so a missing view reports both
    // uses.
    view = Utils.findRequiredView(source, R.id.ll_new_version, "field 'll_new_version' and method 'onClickVersion'");
    target.ll_new_version = Utils.castView(view, R.id.ll_new_version, "field 'll_new_version'", LinearLayout.class);
    view2131230901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVersion();
      }
    });
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.tv_new_version = Utils.findRequiredViewAsType(source, R.id.tv_new_version, "field 'tv_new_version'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGroupListView = null;
    target.ll_new_version = null;
    target.tv_version = null;
    target.tv_new_version = null;

    view2131230901.setOnClickListener(null);
    view2131230901 = null;

    this.target = null;
  }
}
