/*
 * ButterKnife binding class that fills the three ViewStub fields of a CommonLoadingPager by id and
 * clears them again on unbind. The one-argument constructor searches the pager itself for the
 * stubs.
 */
package com.solbelia.gxxc.component.loadingPager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbelia.gxxc.R;

public class CommonLoadingPager_ViewBinding implements Unbinder {
  private CommonLoadingPager target;

  @UiThread
  public CommonLoadingPager_ViewBinding(CommonLoadingPager target) {
    this(target, target);
  }

  @UiThread
  public CommonLoadingPager_ViewBinding(CommonLoadingPager target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is not a ViewStub, so
    // binding fails at construction rather than later.
    target.loadingStub = Utils.findRequiredViewAsType(source, R.id.loadingStub, "field 'loadingStub'", ViewStub.class);
    target.emptyStub = Utils.findRequiredViewAsType(source, R.id.emptyStub, "field 'emptyStub'", ViewStub.class);
    target.errorStub = Utils.findRequiredViewAsType(source, R.id.errorStub, "field 'errorStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonLoadingPager target = this.target;
    // unbind works only once; a second call throws because the target reference was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingStub = null;
    target.emptyStub = null;
    target.errorStub = null;
  }
}
