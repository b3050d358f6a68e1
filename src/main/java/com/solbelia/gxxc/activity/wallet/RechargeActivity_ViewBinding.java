/*
 * Binds the recharge screen's views into fields of a RechargeActivity and routes clicks on four of
 * them to that activity's onClick. The constructor looks up each view by id in a source view,
 * casts it and stores it on the target. For the clickable views it also keeps a reference here, so
 * that unbind can detach their listeners later. unbind may run only once; it clears both the
 * target's fields and the listeners.
 */
package com.solbelia.gxxc.activity.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class RechargeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the marker that bindings were already cleared.
   */
  private RechargeActivity target;

  /**
   * These clickable views are kept only so unbind can remove their listeners after the target's
   * fields are nulled.
   */
  private View viewAlipay;

  private View viewPay;

  private View viewWx;

  private View viewProtocol;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // With no explicit source, the window's decor view is searched, so ids anywhere in the
    // activity's layout resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
    target.recy_money = Utils.findRequiredViewAsType(source, R.id.recy_money, "field 'recy_money'", RecyclerView.class);
    target.edit_money = Utils.findRequiredViewAsType(source, R.id.edit_money, "field 'edit_money'", ClearEditText.class);
    // findRequiredView throws if the id is absent, so a layout missing any of these buttons fails
    // at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.bt_alipay, "field 'bt_alipay' and method 'onClick'");
    target.bt_alipay = Utils.castView(view, R.id.bt_alipay, "field 'bt_alipay'", Custom_PayClickBtn.class);
    viewAlipay = view;
    // The debouncing listener filters rapid repeated clicks before they reach the activity; all
    // four buttons share one onClick, which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_wx, "field 'bt_wx' and method 'onClick'");
    target.bt_wx = Utils.castView(view, R.id.bt_wx, "field 'bt_wx'", Custom_PayClickBtn.class);
    viewWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btn_pay' and method 'onClick'");
    target.btn_pay = Utils.castView(view, R.id.btn_pay, "field 'btn_pay'", Button.class);
    viewPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_protocol, "field 'bt_protocol' and method 'onClick'");
    target.bt_protocol = Utils.castView(view, R.id.bt_protocol, "field 'bt_protocol'", TextView.class);
    viewProtocol = view;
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
    RechargeActivity target = this.target;
    // A second unbind call throws instead of touching view fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.recy_money = null;
    target.edit_money = null;
    target.bt_alipay = null;
    target.bt_wx = null;
    target.btn_pay = null;
    target.bt_protocol = null;

    // Listeners are removed as well, so the anonymous listeners, which capture the activity, are
    // no longer held by the views.
    viewAlipay.setOnClickListener(null);
    viewAlipay = null;
    viewWx.setOnClickListener(null);
    viewWx = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
    viewProtocol.setOnClickListener(null);
    viewProtocol = null;
  }
}
