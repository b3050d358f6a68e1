/*
 * Fills AuthenticationActivity's navigation bar, top view, two text fields and auth button from
 * the view tree, and sends debounced taps on the button to onClick. unbind nulls all of them and
 * removes the listener, after which the binding cannot be used again.
 */
package com.solbelia.gxxc.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.component.ClearEditText;
import com.solbelia.gxxc.component.NavigationBar;

public class AuthenticationActivity_ViewBinding implements Unbinder {
  private AuthenticationActivity target;

  private View btnAuthView;

  @UiThread
  public AuthenticationActivity_ViewBinding(AuthenticationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthenticationActivity_ViewBinding(final AuthenticationActivity target, View source) {
    this.target = target;

    View view;
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
    // view_top is bound as a plain View, so no cast is attempted for it.
    target.view_top = Utils.findRequiredView(source, R.id.view_top, "field 'view_top'");
    target.edit_real_name = Utils.findRequiredViewAsType(source, R.id.edit_real_name, "field 'edit_real_name'", ClearEditText.class);
    target.edit_code = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'edit_code'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_auth, "field 'btn_auth' and method 'onClick'");
    target.btn_auth = Utils.castView(view, R.id.btn_auth, "field 'btn_auth'", Button.class);
    btnAuthView = view;
    // DebouncingOnClickListener drops further taps until the main thread has handled the current
    // one, which keeps a double tap from validating twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthenticationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.view_top = null;
    target.edit_real_name = null;
    target.edit_code = null;
    target.btn_auth = null;

    // The listener is detached through the stored view because target.btn_auth was just cleared.
    btnAuthView.setOnClickListener(null);
    btnAuthView = null;
  }
}
