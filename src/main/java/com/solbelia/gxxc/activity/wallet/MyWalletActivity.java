/*
 * Wallet screen that shows the user's balance and lets them pick or type a recharge amount and
 * pay. onCreate sets up the views and the deposit dialog, starts a user-info load whose result
 * fills txt_money through onUserLoaded, and attaches the RechargeAdapter, whose first amount
 * becomes the default. Grid taps and the text watcher both write selectedMoney. The recharge
 * button checks that amount and asks RechargeApi for an Alipay or WeChat order, and the order
 * callbacks open the payment screen for a result. A successful result reloads the user info; for
 * payment results it also checks the order and posts a CommandEvent.
 */
package com.solbelia.gxxc.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.activity.about.DescribeActivity;
import com.solbelia.gxxc.activity.account.PayDepositActivity;
import com.solbelia.gxxc.activity.alipay.PayDemoActivity;
import com.solbelia.gxxc.adapter.RechargeAdapter;
import com.solbelia.gxxc.base.BaseActivity;
import com.solbelia.gxxc.component.ClearEditText;
import com.solbelia.gxxc.component.Custom_PayClickBtn;
import com.solbelia.gxxc.component.NavigationBar;
import com.solbelia.gxxc.holder.CommandEvent;
import com.solbelia.gxxc.http.bean.User;
import com.solbelia.gxxc.http.bean.WxReq;
import com.solbelia.gxxc.http.recharge.RechargeApi;
import com.solbelia.gxxc.http.recharge.RechargeCallback;
import com.solbelia.gxxc.http.user.UserCallback;
import com.solbelia.gxxc.http.user.UserService;
import com.solbelia.gxxc.util.MoneyValidator;
import com.solbelia.gxxc.util.ToastUtils;
import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.gxxc.widget.ChooseDialog;
import com.solbelia.gxxc.wxapi.WXPayEntryActivity;

import de.greenrobot.event.EventBus;

/**
 * 描述：钱包
 */
public class MyWalletActivity extends BaseActivity implements RechargeAdapter.OnAmountSelectListener
        , ChooseDialog.ChooseListener, UserCallback, RechargeCallback {

    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;
    @BindView(R.id.txt_money)
    TextView txt_money;
    @BindView(R.id.edit_money)
    ClearEditText edit_money;
    @BindView(R.id.btn_recharge)
    Button btn_recharge;
    @BindView(R.id.recy_money)
    RecyclerView recy_money;
    @BindView(R.id.bt_alipay)
    Custom_PayClickBtn bt_alipay;
    @BindView(R.id.bt_wx)
    Custom_PayClickBtn bt_wx;
    @BindView(R.id.bt_protocol)
    TextView bt_protocol;


    @BindColor(R.color.white_color)
    int color_white;
    @BindString(R.string.wallet_already_pay)
    String already_pay;
    @BindString(R.string.recharge_unit)
    String price_unit;
    @BindString(R.string.wallet_back_deposit_remind)
    String deposit_remind;
    @BindString(R.string.wallet_before_recharge)
    String before_recharge;


    private UserService userPresenter;
    /**
     * Confirmation dialog about the deposit. Its confirm callback, onDialogSure, opens the deposit
     * page.
     */
    private ChooseDialog depositDialog;
    private RechargeApi payPresenter;

    private RechargeAdapter rechargeAdapter;

    /**
     * Set in onWxOrder and read in onActivityResult, which checks the order by its
     * out_trade_number.
     */
    private WxReq pendingWxReq;

    /**
     * Amount to recharge, taken from the grid, the text field, or the adapter's first entry. A
     * value of 0 blocks recharge.
     */
    private int selectedMoney;
    /**
     * True once a valid amount has been typed. Later invalid text then shows an error, while an
     * empty field after a grid pick stays silent.
     */
    private boolean customAmountEntered;
    /**
     * Starts as true, but initViews calls selectPayType(false), so WeChat is selected when the
     * screen opens.
     */
    private boolean alipaySelected = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initPresenters();
        showRechargeOptions();
    }

    private void initPresenters() {
        userPresenter = new UserService();
        userPresenter.loadUserInfo(this);
        payPresenter = new RechargeApi();
    }

    private void showRechargeOptions() {
        if (rechargeAdapter != null && recy_money.getAdapter() != null) {
            rechargeAdapter.notifyDataSetChanged();
        } else {
            rechargeAdapter = new RechargeAdapter(this);
            rechargeAdapter.setListener(this);
            recy_money.setAdapter(rechargeAdapter);
            // The first amount becomes the default only when the adapter is first created, not
            // when it is refreshed.
            selectedMoney = rechargeAdapter.amounts[0];
        }
    }

    private void initViews() {

        navigationBar.setNavigationBarListener(this);

        recy_money.setLayoutManager(new GridLayoutManager(this, 2));
        depositDialog = new ChooseDialog(this);
        depositDialog.setContent(deposit_remind);
        depositDialog.setContentGravity(Gravity.LEFT);
        depositDialog.setListener(this);
        edit_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typed text that passes MoneyValidator overrides any grid choice and clears the
                // grid highlight through index -1.
                if (!TextUtils.isEmpty(s.toString()) && MoneyValidator.isValid(s.toString())) {
                    customAmountEntered = true;
                    selectedMoney = Integer.parseInt(s.toString());
                    rechargeAdapter.setSelectedIndex(-1);
                    return;
                }
                // Bad or emptied text resets the amount to 0 and shows the error only after a
                // typed amount was accepted. Text cleared by onAmountSelected is silent because that
                // method clears the flag first.
                if (customAmountEntered) {
                    ToastUtils.showText("请输入正确的金额");
                    selectedMoney = 0;
                }
            }
        });

        selectPayType(false);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.pro_activity_my_wallet;
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onAuthenticated() {

    }


    @Override
    public void onRightClick() {
        startActivity(new Intent(MyWalletActivity.this, BillDetailsActivity.class));
    }

    @OnClick({R.id.btn_recharge, R.id.bt_alipay, R.id.bt_wx, R.id.bt_protocol})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_recharge:
                // Example: 0 shows the choose-amount message, 5 or 8 shows the minimum reminder,
                // and 10 goes on to request an order.
                if (selectedMoney == 0) {
                    ToastUtils.showRes(R.string.recharge_money_desc);
                } else if (selectedMoney <= 8) {
                    ToastUtils.showRes(R.string.wallet_recharge_lowest_remind);
                } else {
                    ToastUtils.showText(selectedMoney + "");

                    // The amount is passed to RechargeApi unchanged; the Alipay request also gets
                    // 0 as its second argument.
                    if (alipaySelected) {
                        payPresenter.rechargeAli(selectedMoney, 0, this);

                    } else {
                        payPresenter.rechargeWechat(selectedMoney, this);
                    }
                }
                break;
            case R.id.bt_protocol:
                Intent intent = new Intent(this, DescribeActivity.class);
                intent.putExtra("type",0);
                startActivity(intent);
                break;
            case R.id.bt_alipay:
                //目前尚未使用
                ToastUtils.cancel();
                ToastUtils.showRes(R.string.ali_unuse);
                break;
            case R.id.bt_wx:
                selectPayType(false);
                break;
        }
    }

    private void selectPayType(boolean isAlipay) {
        alipaySelected = isAlipay;
        bt_alipay.setSelect(isAlipay);
        bt_wx.setSelect(!isAlipay);
    }


    @Override
    public void onAmountSelected(int money) {
        customAmountEntered = false;
        selectedMoney = money;
        // The flag is cleared before the text is emptied. setText fires afterTextChanged, which
        // would otherwise show the error and zero the amount just chosen.
        edit_money.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; any other result leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 1009 and 1010 are the request codes used by onAliOrder and onWxOrder. Both
                // reload the balance, check the recharge by pendingWxReq's trade number, and post
                // CommandEvent 13.
                case 1009:
                    userPresenter.loadUserInfo(this);
                    payPresenter.checkRecharge(pendingWxReq.out_trade_number);
                    EventBus.getDefault().post(new CommandEvent(13));
                    break;
                case 1010:
                    userPresenter.loadUserInfo(this);
                    payPresenter.checkRecharge(pendingWxReq.out_trade_number);
                    EventBus.getDefault().post(new CommandEvent(13));
                    break;
                // 1012 comes from openDepositPage and only reloads the user info.
                case 1012: //充值押金成功
                    userPresenter.loadUserInfo(this);
                    break;
            }
        }
    }


    private void sendDepositRequest(boolean isAlipay, String prompt) {
        depositDialog.setContent(prompt);
        depositDialog.show();
    }

    private void openDepositPage() {
        Intent intent = new Intent(MyWalletActivity.this, PayDepositActivity.class);
        intent.putExtra("isAloneDeposit", true);
        startActivityForResult(intent, 1012);
    }

    @Override
    public void onAliOrder(String signedstr) {
        Intent intent = new Intent(MyWalletActivity.this, PayDemoActivity.class);
        intent.putExtra("signedstr", signedstr);
        startActivityForResult(intent, 1009);
    }

    @Override
    public void onWxOrder(WxReq req) {
        pendingWxReq = req;
        Intent intent = new Intent(MyWalletActivity.this, WXPayEntryActivity.class);
        intent.putExtra("wxReq", req);
        startActivityForResult(intent, 1010);
    }

    @Override
    public void onDepositRefunded() {
        ToastUtils.showRes(R.string.wallet_back_deposit_success);
        UserPrefs.setUserCashMoney(0.0f);
    }

    @Override
    public void onUserLoaded(User user) {
        if (user != null) {
            int balance = user.getBalance();
            int gift = user.getGift();
            int freeTimes=user.getFree_times();
            // Balance and gift are added and shown divided by 100 with one decimal. Example:
            // balance 1234 and gift 66 give 1300, which is stored in UserPrefs as 1300 and shown
            // as 余额¥13.0. With 2 free times the text is prefixed with 剩余2次.
            float totalMoney = balance + gift;
            UserPrefs.setUserBalance(totalMoney);
            String freeTimesText = "";
            if(freeTimes>0){
                freeTimesText = String.format("剩余%d次", freeTimes);
            }
            txt_money.setText(freeTimesText+String.format("余额\u00a5%.1f", totalMoney / 100));
        }
    }

    @Override
    public void onDialogSure() {
        openDepositPage();
    }

    @Override
    //用于关闭退押金提示框
    public void onDialogCancel() {

    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog before destruction keeps it from staying attached to the
        // activity's departing window.
        depositDialog.dismiss();
        super.onDestroy();
    }
}
