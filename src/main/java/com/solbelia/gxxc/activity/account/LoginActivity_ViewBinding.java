/*
 * Finds LoginActivity's two text fields and three tappable views by id. Each of the three gets a
 * debounced listener that passes the tapped view to onClick(View), where the id selects the
 * action. Each tappable view is also kept in its own field, so unbind can detach its listener
 * after the activity's fields are nulled.
 */
package com.solbelia.gxxc.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.component.ClearEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View btGetCodeView;

  private View btnLoginView;

  private View btRegisterView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.edit_mobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'edit_mobile'", ClearEditText.class);
    target.edit_code = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'edit_code'", ClearEditText.class);
    // The description string names the field and the method; it appears in the exception thrown
    // when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.bt_get_code, "field 'bt_get_code' and method 'onClick'");
    target.bt_get_code = Utils.castView(view, R.id.bt_get_code, "field 'bt_get_code'", TextView.class);
    btGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is forwarded so that one onClick can switch on getId for all three
        // buttons.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_register, "field 'bt_register' and method 'onClick'");
    target.bt_register = Utils.castView(view, R.id.bt_register, "field 'bt_register'", TextView.class);
    btRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a second unbind, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_mobile = null;
    target.edit_code = null;
    target.bt_get_code = null;
    target.btn_login = null;
    target.bt_register = null;

    btGetCodeView.setOnClickListener(null);
    btGetCodeView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btRegisterView.setOnClickListener(null);
    btRegisterView = null;
  }
}
