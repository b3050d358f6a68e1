/*
 * Binds CarWashRecordActivity's navigation bar, refresh layout, order list and empty-state
 * ViewStub by id, and nulls those fields on unbind.
 */
package com.solbelia.gxxc.activity.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.component.NavigationBar;

public class CarWashRecordActivity_ViewBinding implements Unbinder {
  private CarWashRecordActivity target;

  @UiThread
  public CarWashRecordActivity_ViewBinding(CarWashRecordActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarWashRecordActivity_ViewBinding(CarWashRecordActivity target, View source) {
    this.target = target;

    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recy_route = Utils.findRequiredViewAsType(source, R.id.recy_route, "field 'recy_route'", RecyclerView.class);
    // The id must resolve to a ViewStub, so the layout must still hold the uninflated stub when
    // binding runs.
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.viewStub, "field 'viewStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarWashRecordActivity target = this.target;
    // target is nulled on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.swipeLayout = null;
    target.recy_route = null;
    target.viewStub = null;
  }
}
