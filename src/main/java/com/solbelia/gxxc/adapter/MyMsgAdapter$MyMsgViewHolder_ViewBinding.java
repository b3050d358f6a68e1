/*
 * Binds the title, content and time text views of a message list row into the holder's fields, and
 * clears them again on unbind.
 */
package com.solbelia.gxxc.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbelia.gxxc.R;

public class MyMsgAdapter$MyMsgViewHolder_ViewBinding implements Unbinder {
  private MyMsgAdapter.MyMsgViewHolder target;

  @UiThread
  public MyMsgAdapter$MyMsgViewHolder_ViewBinding(MyMsgAdapter.MyMsgViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view is not a TextView, so a layout
    // change shows up when the holder is created.
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.txt_content = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txt_content'", TextView.class);
    target.txt_time = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txt_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMsgAdapter.MyMsgViewHolder target = this.target;
    // A second unbind throws, so a repeated unbind fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_title = null;
    target.txt_content = null;
    target.txt_time = null;
  }
}
