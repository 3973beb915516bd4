/*
 * Binds the view pager (id pager) and the tab segment (id tabs) of a DCMainFragment, and fails at
 * construction if either is missing or of the wrong type. unbind nulls both fields and the target;
 * a second call throws because the target is already null.
 */
package cn.dorderel.dcapp.index.fragments.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorderel.dcapp.index.R;

import com.qmuiteam.qmui.widget.QMUITabSegment;

public class DCMainFragment_ViewBinding<T extends DCMainFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DCMainFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabSegment'", QMUITabSegment.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mTabSegment = null;

    this.target = null;
  }
}
