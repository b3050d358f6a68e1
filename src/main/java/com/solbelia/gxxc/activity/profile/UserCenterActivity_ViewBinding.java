/*
 * Binds UserCenterActivity's views to its layout, wires seven of them to the activity's onClick,
 * and undoes both in unbind. Each clickable view is looked up once, cast to its field type and
 * stored in a private field. It is given a DebouncingOnClickListener that forwards the clicked
 * view to target.onClick, where the view id picks the screen to open. The stored views let unbind
 * detach the listeners after the activity's fields are cleared. Lookups are required, so a missing
 * id or a wrong view type fails with the field and method named in the message.
 */
package com.solbelia.gxxc.activity.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.component.Custom_ProfileClickBtn;
import com.solbelia.gxxc.component.NavigationBar;
import com.solbelia.gxxc.component.image.CircleImageView;

public class UserCenterActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It becomes null after unbind, which marks the binding as cleared.
     */
    private UserCenterActivity target;

    /**
     * Each clickable view is kept here, separate from the activity's fields, so unbind can still
     * remove its listener after nulling those fields.
     */
    private View viewImgAvatar;
    private View viewBtWallet;
    private View viewBtRoute;
    private View viewBtMsg;
    private View viewBtGuide;
    private View viewBtSetting;
    private View viewBtAbout;

    @UiThread
    public UserCenterActivity_ViewBinding(UserCenterActivity target) {
        // Searches the activity's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserCenterActivity_ViewBinding(final UserCenterActivity target, View source) {
        this.target = target;

        View view;
        target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
        // Lookup and type check are split so the same view can be kept for its listener. The
        // message names both the field and the onClick method.
        view = Utils.findRequiredView(source, R.id.img_avatar, "field 'img_avatar' and method 'onClick'");
        target.img_avatar = Utils.castView(view, R.id.img_avatar, "field 'img_avatar'", CircleImageView.class);
        viewImgAvatar = view;
        // ButterKnife's DebouncingOnClickListener filters repeated clicks that arrive before the
        // previous one is handled. The final target lets the listener call back into the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // navigationBar and txt_nickname take no clicks, so they are bound without a listener.
        target.txt_nickname = Utils.findRequiredViewAsType(source, R.id.txt_nickname, "field 'txt_nickname'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_wallet, "field 'bt_wallet' and method 'onClick'");
        target.bt_wallet = Utils.castView(view, R.id.bt_wallet, "field 'bt_wallet'", Custom_ProfileClickBtn.class);
        viewBtWallet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_route, "field 'bt_route' and method 'onClick'");
        target.bt_route = Utils.castView(view, R.id.bt_route, "field 'bt_route'", Custom_ProfileClickBtn.class);
        viewBtRoute = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_msg, "field 'bt_msg' and method 'onClick'");
        target.bt_msg = Utils.castView(view, R.id.bt_msg, "field 'bt_msg'", Custom_ProfileClickBtn.class);
        viewBtMsg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_guide, "field 'bt_guide' and method 'onClick'");
        target.bt_guide = Utils.castView(view, R.id.bt_guide, "field 'bt_guide'", Custom_ProfileClickBtn.class);
        viewBtGuide = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_setting, "field 'bt_setting' and method 'onClick'");
        target.bt_setting = Utils.castView(view, R.id.bt_setting, "field 'bt_setting'", Custom_ProfileClickBtn.class);
        viewBtSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_about, "field 'bt_about' and method 'onClick'");
        target.bt_about = Utils.castView(view, R.id.bt_about, "field 'bt_about'", Custom_ProfileClickBtn.class);
        viewBtAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserCenterActivity target = this.target;
        // Calling unbind twice throws, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navigationBar = null;
        target.img_avatar = null;
        target.txt_nickname = null;
        target.bt_wallet = null;
        target.bt_route = null;
        target.bt_msg = null;
        target.bt_guide = null;
        target.bt_setting = null;
        target.bt_about = null;

        // Removing each listener drops that view's reference to the activity, which each listener
        // holds through the captured target.
        viewImgAvatar.setOnClickListener(null);
        viewImgAvatar = null;
        viewBtWallet.setOnClickListener(null);
        viewBtWallet = null;
        viewBtRoute.setOnClickListener(null);
        viewBtRoute = null;
        viewBtMsg.setOnClickListener(null);
        viewBtMsg = null;
        viewBtGuide.setOnClickListener(null);
        viewBtGuide = null;
        viewBtSetting.setOnClickListener(null);
        viewBtSetting = null;
        viewBtAbout.setOnClickListener(null);
        viewBtAbout = null;
    }
}
