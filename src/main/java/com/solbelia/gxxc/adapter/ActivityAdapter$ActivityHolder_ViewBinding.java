/*
 * Binds the single image view of an activity list row into its holder and clears it again on
 * unbind, which throws if called twice.
 */
package com.solbelia.gxxc.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.component.image.RoundImageView;

public class ActivityAdapter$ActivityHolder_ViewBinding implements Unbinder {
  private ActivityAdapter.ActivityHolder target;

  @UiThread
  public ActivityAdapter$ActivityHolder_ViewBinding(ActivityAdapter.ActivityHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout has no view with this id or if that view is not a RoundImageView.
    target.img_activity = Utils.findRequiredViewAsType(source, R.id.img_activity, "field 'img_activity'", RoundImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAdapter.ActivityHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_activity = null;
  }
}
