/*
 * Takes a fixed deposit of 199 through one of two payment paths, then sends the user to identity
 * authentication if needed. The pay button asks RechargeApi for an order. onAliOrder or onWxOrder
 * then opens the matching payment activity under request code 1009 or 1010, and a RESULT_OK from
 * either records the deposit and decides the next step. Authentication runs under request code
 * 1008, whose RESULT_OK finishes this screen with RESULT_OK.
 */
package com.solbelia.gxxc.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.activity.alipay.PayDemoActivity;
import com.solbelia.gxxc.base.BaseActivity;
import com.solbelia.gxxc.component.Custom_PayClickBtn;
import com.solbelia.gxxc.component.NavigationBar;
import com.solbelia.gxxc.http.bean.WxReq;
import com.solbelia.gxxc.http.recharge.RechargeApi;
import com.solbelia.gxxc.http.recharge.RechargeCallback;
import com.solbelia.gxxc.util.DensityUtils;
import com.solbelia.gxxc.util.MoneyUtil;
import com.solbelia.gxxc.util.ToastUtils;
import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.gxxc.wxapi.WXPayEntryActivity;

public class PayDepositActivity extends BaseActivity implements RechargeCallback {

    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;
    @BindView(R.id.view_top)
    View view_top;
    @BindView(R.id.txt_deposit_money)
    TextView txt_deposit_money;
    @BindView(R.id.bt_alipay)
    Custom_PayClickBtn bt_alipay;
    @BindView(R.id.bt_wx)
    Custom_PayClickBtn bt_wx;
    @BindView(R.id.btn_pay)
    Button btn_pay;

    private RechargeApi presenter;
    /**
     * Starts true and decides both whether view_top is shown and which branch follows payment.
     */
    private boolean isAloneAuth = true;
    /**
     * Set only through selectPayMethod, which keeps this flag and the two buttons' selected states
     * in agreement.
     */
    private boolean isAlipaySelected;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationBar.setNavigationBarListener(this);
        presenter = new RechargeApi();
        int textColor = getResources().getColor(R.color.red);
        // The displayed amount "199" is plain text, separate from the 199 passed to the recharge
        // calls and the 199.0F stored after payment; all three must be changed together.
        MoneyUtil.setMoneyText(this,txt_deposit_money,textColor,DensityUtils.dp2px(this,8.0F),"¥",textColor,DensityUtils.dp2px(this,15.0F),"199");
        // The first path, bt_alipay, is selected by default.
        selectPayMethod(true);
        view_top.setVisibility(isAloneAuth ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pro_activity_pay_deposit;
    }

    @OnClick({R.id.bt_alipay, R.id.bt_wx, R.id.btn_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_alipay:
                selectPayMethod(true);
                break;
            case R.id.bt_wx:
                selectPayMethod(false);
                break;
            case R.id.btn_pay:
                if (isAlipaySelected) {
                    // Nothing opens yet; the order string or request object arrives later through
                    // onAliOrder or onWxOrder.
                    presenter.rechargeAli(199, 1,this);
                } else {
                    presenter.rechargeWechat(199,this);
                }
                break;
        }
    }

    private void selectPayMethod(boolean isAlipay) {
        isAlipaySelected = isAlipay;
        bt_alipay.setSelect(isAlipay);
        bt_wx.setSelect(!isAlipay);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Authentication returned RESULT_OK. AuthenticationActivity also reports RESULT_OK
                // on back, so this screen closes either way.
                case 1008:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 1009:
                case 1010:
                    ToastUtils.showText("支付成功");
                    // Records the deposit locally with the same amount as the charge, 199.
                    UserPrefs.setUserCashMoney(199.0F);
                    if (isAloneAuth) {
                        // Identity status 0 sends the user to authenticate first; any other value
                        // ends here, for example the status 1 written by
                        // AuthenticationActivity.onAuthenticated.
                        if (UserPrefs.getIdentityStatus() == 0) {
                            startActivityForResult(new Intent(this, AuthenticationActivity.class), 1008);
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        Intent intent = new Intent(this, AuthenticationActivity.class);
                        // False tells AuthenticationActivity to show view_top and to continue
                        // through AuthFinishActivity.
                        intent.putExtra("isAloneAuth",false);
                        startActivityForResult(intent, 1008);
                    }
                    break;
            }
        }
    }

    @Override
    public void onAliOrder(String payInfo) {
        Intent intent = new Intent(this,PayDemoActivity.class);
        intent.putExtra("signedstr",payInfo);
        startActivityForResult(intent,1009);
    }

    @Override
    public void onWxOrder(WxReq wxReq) {
        Intent intent = new Intent(this, WXPayEntryActivity.class);
        intent.putExtra("wxReq",wxReq);
        startActivityForResult(intent,1010);
    }

    @Override
    public void onDepositRefunded() {

    }
}
