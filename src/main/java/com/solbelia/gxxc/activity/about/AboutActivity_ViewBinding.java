/*
 * Connects AboutActivity's annotated fields to their views. The constructor looks each id up under
 * a root view, by default the window's decor view, and assigns the result to the field. unbind
 * clears those fields and the stored target, and may run only once per binding.
 */
package com.solbelia.gxxc.activity.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.component.Custom_UserinfoClickBtn;
import com.solbelia.gxxc.component.NavigationBar;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the whole window as the search root, so the activity's content view must be set before
    // this is constructed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name only appears in that error message.
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
    target.bt_email = Utils.findRequiredViewAsType(source, R.id.bt_email, "field 'bt_email'", Custom_UserinfoClickBtn.class);
    target.bt_mobile = Utils.findRequiredViewAsType(source, R.id.bt_mobile, "field 'bt_mobile'", Custom_UserinfoClickBtn.class);
    target.bt_version = Utils.findRequiredViewAsType(source, R.id.bt_version, "field 'bt_version'", Custom_UserinfoClickBtn.class);
    target.tv_app_name = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tv_app_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws, because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected even while the activity object is still
    // referenced.
    target.navigationBar = null;
    target.bt_email = null;
    target.bt_mobile = null;
    target.bt_version = null;
    target.tv_app_name = null;
  }
}
