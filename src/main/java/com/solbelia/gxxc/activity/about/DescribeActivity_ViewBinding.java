/*
 * Binds DescribeActivity's navigation bar and content text view by id, searching the window or a
 * supplied root. unbind clears both fields and the target, and may be called only once.
 */
package com.solbelia.gxxc.activity.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.component.NavigationBar;

public class DescribeActivity_ViewBinding implements Unbinder {
  private DescribeActivity target;

  @UiThread
  public DescribeActivity_ViewBinding(DescribeActivity target) {
    // The decor view is searched, so the activity's layout must already be in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DescribeActivity_ViewBinding(DescribeActivity target, View source) {
    this.target = target;

    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
    // Throws through findRequiredViewAsType if txt_content is absent or is not a TextView.
    target.txt_content = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txt_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DescribeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.txt_content = null;
  }
}
