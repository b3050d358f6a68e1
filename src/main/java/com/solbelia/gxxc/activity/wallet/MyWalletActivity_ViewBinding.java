/*
 * Butter Knife binding for MyWalletActivity. The constructor finds each view in the source, which
 * is the decor view by default, and stores it in the activity's fields. It wires the recharge,
 * Alipay, WeChat and protocol views to the activity's onClick through debouncing listeners, and
 * copies one color and four strings from resources into fields. It keeps its own references to the
 * clickable views, so unbind can remove their listeners after clearing the activity's fields.
 */
package com.solbelia.gxxc.activity.wallet;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.component.ClearEditText;
import com.solbelia.gxxc.component.Custom_PayClickBtn;
import com.solbelia.gxxc.component.NavigationBar;

public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  /**
   * Kept so that unbind can detach the listener even after the activity's field has been nulled.
   */
  private View viewRecharge;

  private View viewAlipay;

  private View viewWx;

  private View viewProtocol;

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
    this.target = target;

    View view;
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
    target.txt_money = Utils.findRequiredViewAsType(source, R.id.txt_money, "field 'txt_money'", TextView.class);
    target.edit_money = Utils.findRequiredViewAsType(source, R.id.edit_money, "field 'edit_money'", ClearEditText.class);
    // findRequiredView throws with this description if the id is missing. castView then checks the
    // type on its own, so the same view can be stored in the field and also given the listener.
    view = Utils.findRequiredView(source, R.id.btn_recharge, "field 'btn_recharge' and method 'onClick'");
    target.btn_recharge = Utils.castView(view, R.id.btn_recharge, "field 'btn_recharge'", Button.class);
    viewRecharge = view;
    // DebouncingOnClickListener drops clicks that follow each other too quickly, so a double tap
    // on recharge gives one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.recy_money = Utils.findRequiredViewAsType(source, R.id.recy_money, "field 'recy_money'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_alipay, "field 'bt_alipay' and method 'onClick'");
    target.bt_alipay = Utils.castView(view, R.id.bt_alipay, "field 'bt_alipay'", Custom_PayClickBtn.class);
    viewAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_wx, "field 'bt_wx' and method 'onClick'");
    target.bt_wx = Utils.castView(view, R.id.bt_wx, "field 'bt_wx'", Custom_PayClickBtn.class);
    viewWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_protocol, "field 'bt_protocol' and method 'onClick'");
    target.bt_protocol = Utils.castView(view, R.id.bt_protocol, "field 'bt_protocol'", TextView.class);
    viewProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });

    // The color and strings are read only once, here, from the source view's context, so later
    // changes do not update them.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.color_white = ContextCompat.getColor(context, R.color.white_color);
    target.already_pay = res.getString(R.string.wallet_already_pay);
    target.price_unit = res.getString(R.string.recharge_unit);
    target.deposit_remind = res.getString(R.string.wallet_back_deposit_remind);
    target.before_recharge = res.getString(R.string.wallet_before_recharge);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWalletActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.txt_money = null;
    target.edit_money = null;
    target.btn_recharge = null;
    target.recy_money = null;
    target.bt_alipay = null;
    target.bt_wx = null;
    target.bt_protocol = null;

    // Removing the listeners stops these views from calling into a released activity if they
    // outlive it.
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewAlipay.setOnClickListener(null);
    viewAlipay = null;
    viewWx.setOnClickListener(null);
    viewWx = null;
    viewProtocol.setOnClickListener(null);
    viewProtocol = null;
  }
}
