/*
 * Binds StartActivity's startView to the layout's R.id.LinearLayout1 view and releases it on
 * unbind, one bind and one unbind per instance.
 */
package com.solbelia.gxxc.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbelia.gxxc.R;

public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  @UiThread
  public StartActivity_ViewBinding(StartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartActivity_ViewBinding(StartActivity target, View source) {
    this.target = target;

    // No cast is done, so startView is held as a plain View.
    target.startView = Utils.findRequiredView(source, R.id.LinearLayout1, "field 'startView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startView = null;
  }
}
