/*
 * Binds UserGuideActivity's views and click handlers in the ButterKnife style. The constructor
 * finds each required view under the root, stores it in the activity field and routes the three
 * rows to UserGuideActivity.onClick through debouncing listeners. The clickable views are also
 * kept here so that unbind can detach their listeners. unbind nulls the activity fields and may
 * run only once per binding.
 */
package com.solbelia.gxxc.activity.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.component.Custom_UserinfoClickBtn;
import com.solbelia.gxxc.component.NavigationBar;

public class UserGuideActivity_ViewBinding implements Unbinder {
  private UserGuideActivity target;

  private View viewRegister;

  private View viewRecharge;

  private View viewCarWash;

  @UiThread
  public UserGuideActivity_ViewBinding(UserGuideActivity target) {
    // Binds against the window's decor view, so the layout must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserGuideActivity_ViewBinding(final UserGuideActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw at bind time if the id is absent from the layout or has the wrong
    // type.
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
    view = Utils.findRequiredView(source, R.id.bt_recharge, "field 'bt_recharge' and method 'onClick'");
    target.bt_recharge = Utils.castView(view, R.id.bt_recharge, "field 'bt_recharge'", Custom_UserinfoClickBtn.class);
    viewRecharge = view;
    // Debouncing ignores a repeat tap arriving before the first click is handled, so one tap opens
    // one DescribeActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_register, "field 'bt_register' and method 'onClick'");
    target.bt_register = Utils.castView(view, R.id.bt_register, "field 'bt_register'", Custom_UserinfoClickBtn.class);
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_car_wash, "field 'bt_car_wash' and method 'onClick'");
    target.bt_car_wash = Utils.castView(view, R.id.bt_car_wash, "field 'bt_car_wash'", Custom_UserinfoClickBtn.class);
    viewCarWash = view;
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
    UserGuideActivity target = this.target;
    // A second unbind finds a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.bt_recharge = null;
    target.bt_register = null;
    target.bt_car_wash = null;

    // Clearing the listeners releases the anonymous classes that capture the activity.
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewCarWash.setOnClickListener(null);
    viewCarWash = null;
  }
}
