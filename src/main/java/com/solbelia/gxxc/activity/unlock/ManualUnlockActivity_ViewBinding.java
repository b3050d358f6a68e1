/*
 * Fills ManualUnlockActivity's annotated fields from its view tree, and routes clicks on the light
 * image and the unlock button to its onClick. The one-argument constructor uses the window's decor
 * view, so the layout must be set first. unbind nulls every field and detaches both listeners, and
 * may run only once.
 */
package com.solbelia.gxxc.activity.unlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jungly.gridpasswordview.GridPasswordView;
import com.solbelia.gxxc.R;
import com.solbelia.gxxc.component.NavigationBar;

public class ManualUnlockActivity_ViewBinding implements Unbinder {
    private ManualUnlockActivity target;
    /**
     * These view references are kept so unbind can remove the click listeners after the activity's
     * own fields are nulled.
     */
    private View btnUnlockView;
    private View imgLightView;

    @UiThread
    public ManualUnlockActivity_ViewBinding(final ManualUnlockActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ManualUnlockActivity_ViewBinding(final ManualUnlockActivity target, final View view) {
        this.target = target;
        target.navigationBar = Utils.findRequiredViewAsType(view, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
        // castView checks that the view found under img_light really is an ImageView; a mismatch
        // throws with the field name in the message.
        target.img_light = Utils.castView(Utils.findRequiredView(view, R.id.img_light, "field 'img_light' and method 'onClick'"), R.id.img_light, "field 'img_light'", ImageView.class);
        this.imgLightView = target.img_light;
        // DebouncingOnClickListener drops rapid repeat taps, so the flashlight toggles once per
        // deliberate tap.
        this.imgLightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clicked) {
                target.onClick(clicked);
            }
        });
        target.txt_light_status = Utils.findRequiredViewAsType(view, R.id.txt_light_status, "field 'txt_light_status'", TextView.class);
        target.edit_bike_code = Utils.findRequiredViewAsType(view, R.id.edit_bike_code, "field 'edit_bike_code'", EditText.class);
        // The password grid and the text fields get no listener; only the two views that name
        // onClick are wired.
        target.pwdView = Utils.findRequiredViewAsType(view, R.id.pwdView, "field 'pwdView'", GridPasswordView.class);
        target.btn_unlock = Utils.castView(Utils.findRequiredView(view, R.id.btn_unlock, "field 'btn_unlock' and method 'onClick'"), R.id.btn_unlock, "field 'btn_unlock'", Button.class);
        this.btnUnlockView = target.btn_unlock;
        this.btnUnlockView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // target is cleared first, so a second call throws IllegalStateException before anything
        // else is touched.
        final ManualUnlockActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.navigationBar = null;
        target.img_light = null;
        target.txt_light_status = null;
        target.edit_bike_code = null;
        target.pwdView = null;
        target.btn_unlock = null;
        this.imgLightView.setOnClickListener(null);
        this.imgLightView = null;
        this.btnUnlockView.setOnClickListener(null);
        this.btnUnlockView = null;
    }
}
