/*
 * Connects RideResultActivity's view, color and string fields to its layout and resources, and
 * clears the view fields again on unbind. When binding from the activity, its window's decor view
 * is the search root. Each view lookup is required and fails with the field name in the message
 * when the id is absent or the view has another type. Colors and strings are resolved once,
 * through the root view's context.
 */
package com.solbelia.gxxc.activity.profile;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.component.NavigationBar;
import com.solbelia.gxxc.component.image.CircleImageView;

public class RideResultActivity_ViewBinding implements Unbinder {
    private RideResultActivity target;

    @UiThread
    public RideResultActivity_ViewBinding(RideResultActivity target) {
        // Delegates to the two-argument constructor with the decor view, so the activity's content
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RideResultActivity_ViewBinding(RideResultActivity target, View source) {
        this.target = target;

        target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
        target.img_map = Utils.findRequiredViewAsType(source, R.id.img_map, "field 'img_map'", ImageView.class);
        target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", CircleImageView.class);
        target.txt_nickname = Utils.findRequiredViewAsType(source, R.id.txt_nickname, "field 'txt_nickname'", TextView.class);
        target.txt_bike_code = Utils.findRequiredViewAsType(source, R.id.txt_bike_code, "field 'txt_bike_code'", TextView.class);
        target.txt_ride_km = Utils.findRequiredViewAsType(source, R.id.txt_ride_km, "field 'txt_ride_km'", TextView.class);
        target.txt_ride_cash = Utils.findRequiredViewAsType(source, R.id.txt_ride_cash, "field 'txt_ride_cash'", TextView.class);
        target.txt_ride_time = Utils.findRequiredViewAsType(source, R.id.txt_ride_time, "field 'txt_ride_time'", TextView.class);
        Context context = source.getContext();
        Resources res = context.getResources();
        // Color and string fields are copied at bind time, and unbind does not reset them.
        target.color_green = ContextCompat.getColor(context, R.color.color_app_theme);
        target.color_gray = ContextCompat.getColor(context, R.color.gray_83);
        target.ride_total_desc = res.getString(R.string.home_ride_total_cash);
        target.cash_unit = res.getString(R.string.recharge_unit);
        target.ride_cash_desc = res.getString(R.string.ride_detail_cash_desc);
        target.ride_time_desc = res.getString(R.string.ride_detail_ride_time);
        target.ride_mill_desc = res.getString(R.string.home_ride_mill);
        target.ride_km_desc = res.getString(R.string.home_ride_km);
        target.bike_id_desc = res.getString(R.string.bike_id);
    }

    @Override
    @CallSuper
    public void unbind() {
        RideResultActivity target = this.target;
        // A second unbind throws, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navigationBar = null;
        target.img_map = null;
        target.img_avatar = null;
        target.txt_nickname = null;
        target.txt_bike_code = null;
        target.txt_ride_km = null;
        target.txt_ride_cash = null;
        target.txt_ride_time = null;
    }
}
