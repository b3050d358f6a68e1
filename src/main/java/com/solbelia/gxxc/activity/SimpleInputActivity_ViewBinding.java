/*
 * Binds SimpleInputActivity's navigation bar and edit field by id and clears them on unbind,
 * following the Butter Knife pattern; the binding can be released only once.
 */
package com.solbelia.gxxc.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.component.ClearEditText;
import com.solbelia.gxxc.component.NavigationBar;

public class SimpleInputActivity_ViewBinding implements Unbinder {
  private SimpleInputActivity target;

  @UiThread
  public SimpleInputActivity_ViewBinding(SimpleInputActivity target) {
    // Uses the decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimpleInputActivity_ViewBinding(SimpleInputActivity target, View source) {
    this.target = target;

    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
    // Each required lookup throws if the id is missing or the view is not of the given class.
    target.edit_content = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'edit_content'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleInputActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.edit_content = null;
  }
}
