/*
 * Binds HomeActivity's views, click handlers and strings, and later releases them; it follows the
 * Butter Knife binding pattern. The constructor looks up each view by id under the source view,
 * casts it and assigns it to the matching target field. Six clickable views also get a debouncing
 * listener that forwards to target.onClick. It then reads five string resources into target
 * fields. unbind nulls the view fields and detaches the listeners, and it may run only once per
 * binding.
 */
package com.solbelia.gxxc.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbelia.gxxc.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then finds null and throws.
   */
  private HomeActivity target;

  /**
   * This and the five fields below keep the clickable views, so unbind can still remove their
   * listeners after the target's own fields are nulled.
   */
  private View btCustomerView;

  private View btGiftView;

  private View btPositionView;

  private View btUnlockView;

  private View imgAccountView;

  private View imgSearchView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.img_account, "field 'img_account' and method 'onClick'");
    target.img_account = Utils.castView(view, R.id.img_account, "field 'img_account'", ImageView.class);
    imgAccountView = view;
    // The debouncing listener drops a click that arrives while a previous click is still being
    // dispatched, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six clickable views call the same target.onClick, which has to tell them apart by
        // v.getId().
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_search, "field 'img_search' and method 'onClick'");
    target.img_search = Utils.castView(view, R.id.img_search, "field 'img_search'", ImageView.class);
    imgSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_unlock, "field 'bt_unlock' and method 'onClick'");
    target.bt_unlock = Utils.castView(view, R.id.bt_unlock, "field 'bt_unlock'", TextView.class);
    btUnlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_gift, "field 'bt_gift' and method 'onClick'");
    target.bt_gift = Utils.castView(view, R.id.bt_gift, "field 'bt_gift'", ImageView.class);
    btGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_customer, "field 'bt_customer' and method 'onClick'");
    target.bt_customer = Utils.castView(view, R.id.bt_customer, "field 'bt_customer'", ImageView.class);
    btCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_position, "field 'bt_position' and method 'onClick'");
    target.bt_position = Utils.castView(view, R.id.bt_position, "field 'bt_position'", ImageView.class);
    btPositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The views from here on are bound as fields only and get no click handler.
    target.view_wash = Utils.findRequiredView(source, R.id.view_wash, "field 'view_wash'");
    target.view_washing = Utils.findRequiredView(source, R.id.view_washing, "field 'view_washing'");
    target.recy_washing = Utils.findRequiredViewAsType(source, R.id.recy_washing, "field 'recy_washing'", RecyclerView.class);
    target.view_wash_end = Utils.findRequiredView(source, R.id.view_wash_end, "field 'view_wash_end'");
    target.tv_order_id = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tv_order_id'", TextView.class);
    target.tv_device_id = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tv_device_id'", TextView.class);
    target.tv_cost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'tv_cost'", TextView.class);
    target.img_center_map = Utils.findRequiredViewAsType(source, R.id.img_center_map, "field 'img_center_map'", ImageView.class);
    // The strings are resolved once, from the source view's context, at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.str_wash_code = res.getString(R.string.car_wash_code);
    target.str_car_wash_order = res.getString(R.string.home_wash_item_order);
    target.str_wash_cost = res.getString(R.string.car_wash_cost);
    target.bike_id_desc = res.getString(R.string.bike_id);
    target.app_update = res.getString(R.string.app_update);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated call trips the guard above.
    this.target = null;

    // Only view fields are nulled; the five string fields keep their values after unbind.
    target.img_account = null;
    target.img_search = null;
    target.bt_unlock = null;
    target.bt_gift = null;
    target.bt_customer = null;
    target.bt_position = null;
    target.view_wash = null;
    target.view_washing = null;
    target.recy_washing = null;
    target.view_wash_end = null;
    target.tv_order_id = null;
    target.tv_device_id = null;
    target.tv_cost = null;
    target.img_center_map = null;

    // Removing the listener drops the anonymous class's reference to the target.
    imgAccountView.setOnClickListener(null);
    imgAccountView = null;
    imgSearchView.setOnClickListener(null);
    imgSearchView = null;
    btUnlockView.setOnClickListener(null);
    btUnlockView = null;
    btGiftView.setOnClickListener(null);
    btGiftView = null;
    btCustomerView.setOnClickListener(null);
    btCustomerView = null;
    btPositionView.setOnClickListener(null);
    btPositionView = null;
  }
}
