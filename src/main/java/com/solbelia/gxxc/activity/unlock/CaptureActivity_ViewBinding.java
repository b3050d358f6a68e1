/*
 * Fills CaptureActivity's annotated fields from its view tree. Clicks on the light, manual and
 * open-Bluetooth buttons are sent to its onClick, and the two flashlight strings are loaded from
 * resources. The one-argument constructor binds against the window's decor view, so the layout
 * must already be set. unbind reverses the work and may run only once.
 */
package com.solbelia.gxxc.activity.unlock;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbelia.gxxc.R;

public class CaptureActivity_ViewBinding implements Unbinder {
    private CaptureActivity target;
    /**
     * These view references are kept so unbind can still detach the listeners after the activity's
     * fields are nulled.
     */
    private View btManualView;
    private View btLightView;
    private View btOpenBleView;

    @UiThread
    public CaptureActivity_ViewBinding(final CaptureActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public CaptureActivity_ViewBinding(final CaptureActivity target, final View view) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent from the tree; the quoted text names
        // the field in that error.
        target.txt_light = Utils.findRequiredViewAsType(view, R.id.txt_light, "field 'txt_light'", TextView.class);
        target.bt_light = Utils.findRequiredView(view, R.id.bt_light, "field 'bt_light' and method 'onClick'");
        this.btLightView = target.bt_light;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onClick
        // once.
        this.btLightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clicked) {
                target.onClick(clicked);
            }
        });
        target.bt_manual = Utils.findRequiredView(view, R.id.bt_manual, "field 'bt_manual' and method 'onClick'");
        this.btManualView = target.bt_manual;
        this.btManualView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clicked) {
                target.onClick(clicked);
            }
        });
        // castView checks that bt_open_ble really is a TextView, because findRequiredView returns
        // a plain View.
        target.bt_open_ble = Utils.castView(Utils.findRequiredView(view, R.id.bt_open_ble, "field 'bt_open_ble' and method 'onClick'"), R.id.bt_open_ble, "field 'bt_open_ble'", TextView.class);
        this.btOpenBleView = target.bt_open_ble;
        this.btOpenBleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clicked) {
                target.onClick(clicked);
            }
        });
        // Strings are read from the bound view's context.
        final Resources resources = view.getContext().getResources();
        target.flashlight_on = resources.getString(R.string.flashlight_on);
        target.flashlight_off = resources.getString(R.string.flashlight_off);
    }

    @CallSuper
    @Override
    public void unbind() {
        final CaptureActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.txt_light = null;
        target.bt_light = null;
        target.bt_manual = null;
        target.bt_open_ble = null;
        this.btLightView.setOnClickListener(null);
        this.btLightView = null;
        this.btManualView.setOnClickListener(null);
        this.btManualView = null;
        this.btOpenBleView.setOnClickListener(null);
        this.btOpenBleView = null;
    }
}
