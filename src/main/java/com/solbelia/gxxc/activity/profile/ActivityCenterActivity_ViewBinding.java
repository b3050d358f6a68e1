/*
 * Binds the three views that ActivityCenterActivity declares with @BindView, looking each up by id
 * under a root view, and clears those fields again on unbind.
 */
package com.solbelia.gxxc.activity.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.component.NavigationBar;

public class ActivityCenterActivity_ViewBinding implements Unbinder {
  private ActivityCenterActivity target;

  @UiThread
  public ActivityCenterActivity_ViewBinding(ActivityCenterActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCenterActivity_ViewBinding(ActivityCenterActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name when the view is absent or has another type.
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recy_activity = Utils.findRequiredViewAsType(source, R.id.recy_activity, "field 'recy_activity'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCenterActivity target = this.target;
    // Nulling target on the first call makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.swipeLayout = null;
    target.recy_activity = null;
  }
}
