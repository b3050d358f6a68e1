/*
 * Connects AuthFinishActivity's annotated fields to views found by id under a root view, and
 * routes taps on the bike button to the activity's onClick; unbind undoes every step. The
 * one-argument constructor uses the window's decor view as that root.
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
import com.solbelia.gxxc.component.NavigationBar;

public class AuthFinishActivity_ViewBinding implements Unbinder {
  private AuthFinishActivity target;

  private View btnBikeView;

  @UiThread
  public AuthFinishActivity_ViewBinding(AuthFinishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthFinishActivity_ViewBinding(final AuthFinishActivity target, View source) {
    this.target = target;

    View view;
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
    // If the id is absent, findRequiredView throws an exception that quotes this description; the
    // view is kept in btnBikeView so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_bike, "field 'btn_bike' and method 'onClick'");
    target.btn_bike = Utils.castView(view, R.id.btn_bike, "field 'btn_bike'", Button.class);
    btnBikeView = view;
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
    AuthFinishActivity target = this.target;
    // A second unbind call fails this check, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.btn_bike = null;

    btnBikeView.setOnClickListener(null);
    btnBikeView = null;
  }
}
