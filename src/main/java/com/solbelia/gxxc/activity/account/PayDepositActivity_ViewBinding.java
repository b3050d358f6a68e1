/*
 * Attaches PayDepositActivity's navigation bar, top view, amount text, two payment buttons and pay
 * button from the view tree by id. The three clickable views get debounced listeners that forward
 * the tapped view to onClick(View). They are also kept in fields so unbind can clear them after
 * nulling the activity's references.
 */
package com.solbelia.gxxc.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.component.Custom_PayClickBtn;
import com.solbelia.gxxc.component.NavigationBar;

public class PayDepositActivity_ViewBinding implements Unbinder {
  private PayDepositActivity target;

  private View btAlipayView;

  private View btWxView;

  private View btnPayView;

  @UiThread
  public PayDepositActivity_ViewBinding(PayDepositActivity target) {
    // Uses the decor view as the search root, which covers the whole window's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayDepositActivity_ViewBinding(final PayDepositActivity target, View source) {
    this.target = target;

    View view;
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
    target.view_top = Utils.findRequiredView(source, R.id.view_top, "field 'view_top'");
    target.txt_deposit_money = Utils.findRequiredViewAsType(source, R.id.txt_deposit_money, "field 'txt_deposit_money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_alipay, "field 'bt_alipay' and method 'onClick'");
    // castView checks the found view against Custom_PayClickBtn and throws, quoting the
    // description, if the layout holds another type.
    target.bt_alipay = Utils.castView(view, R.id.bt_alipay, "field 'bt_alipay'", Custom_PayClickBtn.class);
    btAlipayView = view;
    // Debouncing means a quick double tap on a payment option or the pay button reaches onClick
    // once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_wx, "field 'bt_wx' and method 'onClick'");
    target.bt_wx = Utils.castView(view, R.id.bt_wx, "field 'bt_wx'", Custom_PayClickBtn.class);
    btWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btn_pay' and method 'onClick'");
    target.btn_pay = Utils.castView(view, R.id.btn_pay, "field 'btn_pay'", Button.class);
    btnPayView = view;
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
    PayDepositActivity target = this.target;
    // Calling unbind twice throws here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.view_top = null;
    target.txt_deposit_money = null;
    target.bt_alipay = null;
    target.bt_wx = null;
    target.btn_pay = null;

    // Detaching the listeners drops the anonymous classes' hold on the activity through the
    // captured target.
    btAlipayView.setOnClickListener(null);
    btAlipayView = null;
    btWxView.setOnClickListener(null);
    btWxView = null;
    btnPayView.setOnClickListener(null);
    btnPayView = null;
  }
}
