/*
 * Binds ActivityDetailsActivity's navigation bar and detail image view by id, and nulls both
 * fields on unbind.
 */
package com.solbelia.gxxc.activity.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.component.NavigationBar;
import com.solbelia.gxxc.component.image.WebImageView;

public class ActivityDetailsActivity_ViewBinding implements Unbinder {
  private ActivityDetailsActivity target;

  @UiThread
  public ActivityDetailsActivity_ViewBinding(ActivityDetailsActivity target) {
    // Lookups run under the window's decor view, so the layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityDetailsActivity_ViewBinding(ActivityDetailsActivity target, View source) {
    this.target = target;

    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
    // The view with this id must be a WebImageView, or the lookup fails.
    target.img_content = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'img_content'", WebImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityDetailsActivity target = this.target;
    // The first unbind nulls target, so a second one throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.img_content = null;
  }
}
