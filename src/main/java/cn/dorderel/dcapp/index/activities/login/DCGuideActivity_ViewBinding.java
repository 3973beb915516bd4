/*
 * Butter Knife binding for DCGuideActivity. The constructor looks up the five required views in
 * source, assigns them to the target's fields and attaches a debouncing click listener to the skip
 * button that calls toSkip. unbind reverses this by nulling those fields, detaching the listener
 * and clearing target, so it can succeed only once.
 */
package cn.dorderel.dcapp.index.activities.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorderel.androidbase.widgets.pagecontrol.ABPageControl;
import cn.dorderel.androidbase.widgets.scrollview.ABHorizontalScrollView;
import cn.dorderel.dcapp.index.R;

public class DCGuideActivity_ViewBinding<T extends DCGuideActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener from the skip button after the target's
   * field has been cleared.
   */
  private View view2131230793;

  @UiThread
  public DCGuideActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // description string names the field in that error.
    target.rl_rootLayout = Utils.findRequiredViewAsType(source, R.id.rl_rootLayout, "field 'rl_rootLayout'", RelativeLayout.class);
    target.hsv_layout = Utils.findRequiredViewAsType(source, R.id.hsv_layout, "field 'hsv_layout'", ABHorizontalScrollView.class);
    target.ll_layout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'll_layout'", LinearLayout.class);
    target.pc_pageControl = Utils.findRequiredViewAsType(source, R.id.pc_pageControl, "field 'pc_pageControl'", ABPageControl.class);
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'btn_skip' and method 'toSkip'");
    target.btn_skip = Utils.castView(view, R.id.btn_skip, "field 'btn_skip'", Button.class);
    view2131230793 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so quick taps do not call toSkip twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSkip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_rootLayout = null;
    target.hsv_layout = null;
    target.ll_layout = null;
    target.pc_pageControl = null;
    target.btn_skip = null;

    view2131230793.setOnClickListener(null);
    view2131230793 = null;

    this.target = null;
  }
}
