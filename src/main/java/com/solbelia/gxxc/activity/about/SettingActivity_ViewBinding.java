/*
 * Binds SettingActivity's fields and click handlers in the ButterKnife style. The constructor
 * finds each required view under the root, casts it into the activity field, and routes the four
 * clickable rows to SettingActivity.onClick through debouncing listeners. Each clickable view is
 * also kept here so that unbind can detach its listener. unbind nulls the activity fields and may
 * run only once per binding.
 */
package com.solbelia.gxxc.activity.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.component.Custom_UserinfoClickBtn;
import com.solbelia.gxxc.component.NavigationBar;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Views are kept only so unbind can remove the listeners it set.
   */
  private View viewClear;

  private View viewRefresh;

  private View viewAbout;

  private View viewLogout;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type throws at bind time instead of failing later.
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
    view = Utils.findRequiredView(source, R.id.bt_clear, "field 'bt_clear' and method 'onClick'");
    target.bt_clear = Utils.castView(view, R.id.bt_clear, "field 'bt_clear'", Custom_UserinfoClickBtn.class);
    viewClear = view;
    // The debouncing listener drops a second click arriving before the first has been handled, so
    // a double tap does not start two activities; each listener forwards the clicked view so
    // onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_refresh, "field 'bt_refresh' and method 'onClick'");
    target.bt_refresh = Utils.castView(view, R.id.bt_refresh, "field 'bt_refresh'", Custom_UserinfoClickBtn.class);
    viewRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_about, "field 'bt_about' and method 'onClick'");
    target.bt_about = Utils.castView(view, R.id.bt_about, "field 'bt_about'", Custom_UserinfoClickBtn.class);
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_logout, "field 'bt_logout' and method 'onClick'");
    target.bt_logout = Utils.castView(view, R.id.bt_logout, "field 'bt_logout'", Button.class);
    viewLogout = view;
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
    SettingActivity target = this.target;
    // A null target means unbind already ran; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer refers to the activity even if a later step fails.
    this.target = null;

    target.navigationBar = null;
    target.bt_clear = null;
    target.bt_refresh = null;
    target.bt_about = null;
    target.bt_logout = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer keep it reachable.
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
  }
}
