/*
 * Handles a single register button. When it is pressed, the activity reads a mobile number and a
 * code, checks both on the device, and sends them through RegisterApi with the activity itself as
 * the callback. The success callback then closes the screen.
 */
package com.solbelia.gxxc.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.base.BaseActivity;
import com.solbelia.gxxc.component.NavigationBar;
import com.solbelia.gxxc.http.register.RegisterApi;
import com.solbelia.gxxc.http.register.RegisterCallback;
import com.solbelia.gxxc.util.MoneyValidator;
import com.solbelia.gxxc.util.ToastUtils;

/**
 * Registers a phone number with the SMS code asked for on the login screen, then returns there.
 */
public class RegisterActivity extends BaseActivity implements RegisterCallback, View.OnClickListener {

    private EditText edit_mobile;
    private EditText edit_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((NavigationBar) findViewById(R.id.navigationBar)).setNavigationBarListener(this);
        edit_mobile = (EditText) findViewById(R.id.edit_mobile);
        edit_code = (EditText) findViewById(R.id.edit_code);
        findViewById(R.id.bt_register).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pro_activity_register;
    }

    @Override
    public void onClick(View view) {
        // Both inputs are trimmed first, so spaces around them neither fail the mobile check nor
        // reach the server.
        String mobile = edit_mobile.getText().toString().trim();
        String code = edit_code.getText().toString().trim();
        // The checks run in order and stop at the first failure. An invalid mobile shows
        // check_mobile even when the code is also empty, and a request is sent only when both
        // checks pass.
        if (!MoneyValidator.isMobile(mobile)) {
            ToastUtils.showRes(R.string.check_mobile);
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.showRes(R.string.code_not_null);
        } else {
            new RegisterApi().register(mobile, code, this);
        }
    }

    @Override
    public void onRegistered(int uin) {
        ToastUtils.showToast("注册成功");
        // Closing the activity returns to whichever screen is below it in the stack.
        finish();
    }
}
