/*
 * Binds UserInfoActivity's annotated fields to views found under a given root. It sends clicks on
 * the avatar, nickname, gender and auth rows to the activity's onClick and loads three strings
 * into the activity. The one-argument constructor uses the activity window's decor view as the
 * root. unbind nulls the view fields and removes the four click listeners; calling it a second
 * time throws IllegalStateException.
 */
package com.solbelia.gxxc.activity.profile;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.component.Custom_UserinfoClickBtn;
import com.solbelia.gxxc.component.NavigationBar;
import com.solbelia.gxxc.component.image.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so its being null marks the bindings as already released.
   */
  private UserInfoActivity target;

  /**
   * Raw references to the four clickable rows, kept so that unbind can detach their listeners
   * after the target's fields are cleared.
   */
  private View avatarView;

  private View nicknameView;

  private View genderView;

  private View authView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
    // Throws if the layout has no such id; the message string names the field and method for that
    // error.
    view = Utils.findRequiredView(source, R.id.bt_avatar, "field 'bt_avatar' and method 'onClick'");
    target.bt_avatar = view;
    avatarView = view;
    // A debouncing listener drops rapid repeat taps, so a double tap does not start two permission
    // flows or child activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_nickname, "field 'bt_nickname' and method 'onClick'");
    // Fails if the view is not a Custom_UserinfoClickBtn, rather than failing later inside the
    // activity.
    target.bt_nickname = Utils.castView(view, R.id.bt_nickname, "field 'bt_nickname'", Custom_UserinfoClickBtn.class);
    nicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_gender, "field 'bt_gender' and method 'onClick'");
    target.bt_gender = Utils.castView(view, R.id.bt_gender, "field 'bt_gender'", Custom_UserinfoClickBtn.class);
    genderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bt_mobile = Utils.findRequiredViewAsType(source, R.id.bt_mobile, "field 'bt_mobile'", Custom_UserinfoClickBtn.class);
    target.bt_idcode = Utils.findRequiredViewAsType(source, R.id.bt_idcode, "field 'bt_idcode'", Custom_UserinfoClickBtn.class);
    view = Utils.findRequiredView(source, R.id.bt_auth, "field 'bt_auth' and method 'onClick'");
    target.bt_auth = Utils.castView(view, R.id.bt_auth, "field 'bt_auth'", Custom_UserinfoClickBtn.class);
    authView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    // The strings come from the root view's context, so they follow the same resources as the
    // inflated layout.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.verify_not = res.getString(R.string.profile_verify_not);
    target.verify_ok = res.getString(R.string.profile_verify_ok);
    target.gotoVerify = res.getString(R.string.profile_goto_verify);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference the already-cleared
    // listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.bt_avatar = null;
    target.img_avatar = null;
    target.bt_nickname = null;
    target.bt_gender = null;
    target.bt_mobile = null;
    target.bt_idcode = null;
    target.bt_auth = null;

    // Listeners are removed before the references are dropped, so the views no longer route clicks
    // into the released activity.
    avatarView.setOnClickListener(null);
    avatarView = null;
    nicknameView.setOnClickListener(null);
    nicknameView = null;
    genderView.setOnClickListener(null);
    genderView = null;
    authView.setOnClickListener(null);
    authView = null;
  }
}
