/*
 * Standalone recharge screen: the user picks an amount in the grid or types one, chooses Alipay or
 * WeChat, and pays. onCreate sets up the views, creates RechargeApi, attaches the RechargeAdapter
 * and then selects Alipay. The pay button turns the chosen amount into an order request.
 * RechargeApi calls back with the order, which is handed to the matching payment screen for a
 * result. On RESULT_OK the locally stored balance is raised by the amount and the activity closes,
 * also with RESULT_OK.
 */
package com.solbelia.gxxc.activity.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.activity.about.DescribeActivity;
import com.solbelia.gxxc.activity.alipay.PayDemoActivity;
import com.solbelia.gxxc.adapter.RechargeAdapter;
import com.solbelia.gxxc.base.BaseActivity;
import com.solbelia.gxxc.component.ClearEditText;
import com.solbelia.gxxc.component.Custom_PayClickBtn;
import com.solbelia.gxxc.component.NavigationBar;
import com.solbelia.gxxc.http.bean.WxReq;
import com.solbelia.gxxc.http.recharge.RechargeApi;
import com.solbelia.gxxc.http.recharge.RechargeCallback;
import com.solbelia.gxxc.util.ToastUtils;
import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.gxxc.wxapi.WXPayEntryActivity;

/**
 * 描述：充值页面
 */
public class RechargeActivity extends BaseActivity implements RechargeAdapter.OnAmountSelectListener
        , RechargeCallback {

    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;
    @BindView(R.id.edit_money)
    ClearEditText edit_money;
    @BindView(R.id.btn_pay)
    Button btn_pay;
    @BindView(R.id.recy_money)
    RecyclerView recy_money;
    @BindView(R.id.bt_alipay)
    Custom_PayClickBtn bt_alipay;
    @BindView(R.id.bt_wx)
    Custom_PayClickBtn bt_wx;
    @BindView(R.id.bt_protocol)
    TextView bt_protocol;

    private RechargeApi payPresenter;

    private RechargeAdapter rechargeAdapter;

    /**
     * 0 means no grid choice; the typed amount is used only while this is 0.
     */
    private int selectedMoney;
    private boolean alipaySelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initPresenter();
        setupAdapter();

        selectPayType(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pro_activity_recharge;
    }

    private void initPresenter() {
        payPresenter = new RechargeApi();
    }

    private void initViews() {

        navigationBar.setNavigationBarListener(this);

        recy_money.setLayoutManager(new GridLayoutManager(this, 2));

        // Touching the field drops any grid choice so that the typed amount takes over. Returning
        // false lets the EditText still handle the touch for focus and cursor placement.
        edit_money.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                selectedMoney = 0;
                edit_money.setTextColor(Color.BLACK);
                rechargeAdapter.setSelectedIndex(-1);
                return false;
            }
        });
    }

    private void setupAdapter() {
        if (rechargeAdapter != null && recy_money.getAdapter() != null) {
            rechargeAdapter.notifyDataSetChanged();
        } else {
            rechargeAdapter = new RechargeAdapter(this);
            rechargeAdapter.setListener(this);
            recy_money.setAdapter(rechargeAdapter);
            selectedMoney = rechargeAdapter.amounts[0];
        }
    }

    @Override
    public void onAmountSelected(int amount) {
        selectedMoney = amount;
        // Grays the typed text because onClick ignores it while a grid amount is chosen.
        edit_money.setTextColor(getResources().getColor(R.color.gray_c8));
    }

    @OnClick({R.id.btn_pay, R.id.bt_alipay, R.id.bt_wx, R.id.bt_protocol})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_pay:
                String amount = edit_money.getText().toString().trim();
                // Example: with grid choice 50 and "30" typed, 50 is paid. After a touch on the
                // field the choice is 0, so "30" is parsed and paid. With neither, a prompt is
                // shown.
                if (TextUtils.isEmpty(amount) && selectedMoney == 0) {
                    ToastUtils.showRes(R.string.recharge_money_desc);
                } else {
                    if (selectedMoney == 0 && !TextUtils.isEmpty(amount))
                        selectedMoney = Integer.parseInt(amount);

                    if (alipaySelected) {
                        payPresenter.rechargeAli(selectedMoney, 0, this);

                    } else {
                        payPresenter.rechargeWechat(selectedMoney, this);
                    }
                }
                break;
            case R.id.bt_alipay:
                selectPayType(true);
                break;
            case R.id.bt_wx:
                selectPayType(false);
                break;
            case R.id.bt_protocol:
                Intent intent = new Intent(this, DescribeActivity.class);
                intent.putExtra("type",0);
                startActivity(intent);
                break;
        }
    }

    private void selectPayType(boolean isAlipay) {
        alipaySelected = isAlipay;
        bt_alipay.setSelect(isAlipay);
        bt_wx.setSelect(!isAlipay);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //回调关闭界面
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1009:
                    ToastUtils.showText("支付成功");
                    // Adds the paid amount to the locally stored balance without asking the
                    // server. Example: a stored 100 plus 50 paid gives 150.
                    UserPrefs.setUserBalance(selectedMoney + UserPrefs.getUserBalance());
                    break;
                case 1010:
                    ToastUtils.showText("支付成功");
                    UserPrefs.setUserBalance(selectedMoney + UserPrefs.getUserBalance());
                    break;
            }
            // Any request code that returns RESULT_OK closes this screen and reports RESULT_OK to
            // the caller.
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    public void onAliOrder(String result) {
        Intent intent = new Intent(RechargeActivity.this, PayDemoActivity.class);
        intent.putExtra("signedstr", result);
        // Request code 1009 tells onActivityResult this was the Alipay result.
        startActivityForResult(intent, 1009);
    }

    @Override
    public void onWxOrder(WxReq result) {
        Intent intent = new Intent(RechargeActivity.this, WXPayEntryActivity.class);
        intent.putExtra("wxReq", result);
        // Request code 1010 tells onActivityResult this was the WeChat result.
        startActivityForResult(intent, 1010);
    }

    @Override
    public void onDepositRefunded() {

    }
}
