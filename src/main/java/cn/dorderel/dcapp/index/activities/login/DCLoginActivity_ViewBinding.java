/*
 * Connects DCLoginActivity to its layout. The constructor finds each required view in source by
 * id, stores it in the activity's fields, and attaches click listeners that call the activity's
 * handlers. Views with a handler are also kept here so unbind can later detach their listeners.
 * unbind undoes all of this and nulls target, so it may run only once after binding.
 */
package cn.dorderel.dcapp.index.activities.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorderel.dcapp.index.R;

import com.qmuiteam.qmui.layout.QMUILinearLayout;

public class DCLoginActivity_ViewBinding<T extends DCLoginActivity> implements Unbinder {
  /**
   * target is the bound activity; it becomes null after unbind, which is how a second unbind call
   * is detected.
   */
  protected T target;

  /**
   * Each of these fields holds a view whose click listener the constructor set, kept only so
   * unbind can remove it.
   */
  private View view2131230791;

  private View view2131230790;

  private View view2131230794;

  private View view2131230786;

  private View view2131230788;

  private View view2131230787;

  private View view2131230899;

  /**
   * Marked UiThread, so it must be called on the main thread.
   */
  @UiThread
  public DCLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Looks up the id and casts the view; a missing view or a wrong type throws, with the quoted
    // field text in the message.
    target.tv_welcome = Utils.findRequiredViewAsType(source, R.id.tv_welcome, "field 'tv_welcome'", TextView.class);
    // For views that are both a field and a click target, lookup and cast are separate steps, so
    // the same view can be stored and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'login'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    view2131230791 = view;
    // DebouncingOnClickListener filters rapid repeat taps before it forwards to login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_getCode, "field 'btn_getCode' and method 'getCode'");
    target.btn_getCode = Utils.castView(view, R.id.btn_getCode, "field 'btn_getCode'", Button.class);
    view2131230790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.tv_sendto = Utils.findRequiredViewAsType(source, R.id.tv_sendto, "field 'tv_sendto'", TextView.class);
    target.ll_inputs = Utils.findRequiredViewAsType(source, R.id.ll_inputs, "field 'll_inputs'", QMUILinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_toLogin, "field 'btn_toLogin' and method 'toLogin'");
    target.btn_toLogin = Utils.castView(view, R.id.btn_toLogin, "field 'btn_toLogin'", Button.class);
    view2131230794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_browseReport, "field 'btn_browseReport' and method 'browseReport'");
    target.btn_browseReport = Utils.castView(view, R.id.btn_browseReport, "field 'btn_browseReport'", Button.class);
    view2131230786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.browseReport();
      }
    });
    target.ll_debug = Utils.findRequiredViewAsType(source, R.id.ll_debug, "field 'll_debug'", LinearLayout.class);
    target.ll_logoLayout = Utils.findRequiredViewAsType(source, R.id.ll_logoLayout, "field 'll_logoLayout'", LinearLayout.class);
    target.rl_logoLayout = Utils.findRequiredViewAsType(source, R.id.rl_logoLayout, "field 'rl_logoLayout'", RelativeLayout.class);
    target.iv_logo_bg = Utils.findRequiredViewAsType(source, R.id.iv_logo_bg, "field 'iv_logo_bg'", ImageView.class);
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    target.rl_topBar = Utils.findRequiredViewAsType(source, R.id.rl_topBar, "field 'rl_topBar'", RelativeLayout.class);
    // btn_configWeb, btn_configCore and ll_navBackLayout get no field on target; only their click
    // handlers are bound.
    view = Utils.findRequiredView(source, R.id.btn_configWeb, "method 'configWebIP'");
    view2131230788 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.configWebIP();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_configCore, "method 'configCoreIP'");
    view2131230787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.configCoreIP();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_navBackLayout, "method 'clickBack'");
    view2131230899 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields drops the activity's references to the layout's views.
    target.tv_welcome = null;
    target.btn_login = null;
    target.btn_getCode = null;
    target.et_phone = null;
    target.et_code = null;
    target.tv_sendto = null;
    target.ll_inputs = null;
    target.btn_toLogin = null;
    target.btn_browseReport = null;
    target.ll_debug = null;
    target.ll_logoLayout = null;
    target.rl_logoLayout = null;
    target.iv_logo_bg = null;
    target.iv_logo = null;
    target.rl_topBar = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the activity.
    view2131230791.setOnClickListener(null);
    view2131230791 = null;
    view2131230790.setOnClickListener(null);
    view2131230790 = null;
    view2131230794.setOnClickListener(null);
    view2131230794 = null;
    view2131230786.setOnClickListener(null);
    view2131230786 = null;
    view2131230788.setOnClickListener(null);
    view2131230788 = null;
    view2131230787.setOnClickListener(null);
    view2131230787 = null;
    view2131230899.setOnClickListener(null);
    view2131230899 = null;

    // target is cleared last, so a repeated unbind hits the guard above and throws.
    this.target = null;
  }
}
