/*
 * Logs a user in with a mobile number and an SMS code, and asks for storage permission on start.
 * Requesting a code takes two asynchronous steps: fetchTimeStamp runs first, then onTimeStamp
 * encrypts the timestamp and phone and calls sendSmsCode. Its onSmsCodeSent callback starts the
 * 60-second countdown that blocks new requests. A successful login callback saves the number and
 * replaces this screen with HomeActivity, and permission calls go through
 * LoginActivityPermissionsDispatcher, which invokes the annotated methods below.
 */
package com.solbelia.gxxc.activity.account;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.activity.HomeActivity;
import com.solbelia.gxxc.base.BaseActivity;
import com.solbelia.gxxc.component.ClearEditText;
import com.solbelia.gxxc.http.bean.LoginInfo;
import com.solbelia.gxxc.http.auth.AuthApi;
import com.solbelia.gxxc.http.auth.LoginCallback;
import com.solbelia.gxxc.http.auth.TimeStampCallback;
import com.solbelia.gxxc.util.CodeCountDownTimer;
import com.solbelia.gxxc.util.EncryptUtils;
import com.solbelia.gxxc.util.Log2;
import com.solbelia.gxxc.util.MoneyValidator;
import com.solbelia.gxxc.util.ToastUtils;
import com.solbelia.gxxc.util.UserPrefs;

import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class LoginActivity extends BaseActivity implements TimeStampCallback, LoginCallback {

    /**
     * The total is 60 * 1000 = 60000 ms, ticking every 1000 ms, so about 60 ticks pass before the
     * button is free again.
     */
    public static final long COUNT_DOWN_TOTAL = 60 * DateUtils.SECOND_IN_MILLIS;
    public static final long COUNT_DOWN_INTERVAL = DateUtils.SECOND_IN_MILLIS;


    @BindView(R.id.edit_mobile)
    ClearEditText edit_mobile;
    @BindView(R.id.edit_code)
    ClearEditText edit_code;
    @BindView(R.id.bt_get_code)
    TextView bt_get_code;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.bt_register)
    TextView bt_register;

    private AuthApi presenter;
    /**
     * Shares state with the get-code button: isCounting is true while a countdown runs and is
     * checked before another code is requested.
     */
    private CodeCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCountDownTimer();
        initPresenter();
        // Starts the storage permission request; granted, rationale, denied and never-ask-again
        // outcomes reach the annotated methods at the bottom.
        LoginActivityPermissionsDispatcher.requestStoragePermissionWithPermissionCheck(this);
    }

    private void initPresenter() {
        presenter = new AuthApi();
    }

    private void initCountDownTimer() {
        countDownTimer = new CodeCountDownTimer(COUNT_DOWN_TOTAL, COUNT_DOWN_INTERVAL, bt_get_code);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pro_activity_login;
    }

    @OnClick({R.id.bt_get_code,R.id.bt_register,R.id.btn_login})
    public void onClick(View view) {
        String mobile = edit_mobile.getText().toString().trim();
        String code = edit_code.getText().toString().trim();
        switch (view.getId()) {
            case R.id.bt_get_code:
                // The number is validated before the timer state, so an invalid number shows
                // check_mobile even during a countdown.
                if (!MoneyValidator.isMobile(mobile)) {
                    ToastUtils.showRes(R.string.check_mobile);
                } else if (countDownTimer.isCounting) {
                    ToastUtils.showRes(R.string.code_count_down);
                } else {
                    // Only the timestamp is fetched here; the SMS request itself goes out from
                    // onTimeStamp.
                    presenter.fetchTimeStamp(this);
                }
                break;
            case R.id.bt_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.btn_login:
                if (!MoneyValidator.isMobile(mobile)) {
                    ToastUtils.showRes(R.string.check_mobile);
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.showRes(R.string.code_not_null);
                } else {
                    presenter.login(mobile,code,this);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the countdown through its onFinish handler when the screen goes away.
        countDownTimer.onFinish();
    }


    @Override
    public void onTimeStamp(long timestamp) {
        // The number is read again from the field at callback time instead of being carried over
        // from the click.
        String mobile = edit_mobile.getText().toString().trim();
        String encrypted = "";
        try {
            // The JSON string holding timeStamp and phone is what gets encrypted and passed to
            // sendSmsCode.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("timeStamp", timestamp);
            jsonObject.put("phone", mobile);
            encrypted = EncryptUtils.getInstance().encrypt(jsonObject.toString());
            Log2.logInfo("encrypt", jsonObject.toString());
            Log2.logInfo("encrypt", encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        presenter.sendSmsCode(encrypted,this);
    }

    @Override
    public void onSmsCodeSent() {
        ToastUtils.showText("获取验证码成功");
        // The countdown starts only in this callback, so isCounting stays false until a send is
        // confirmed.
        countDownTimer.start();
    }

    @Override
    public void onLogin(LoginInfo loginInfo) {
        // Stores the entered number through UserPrefs before moving to HomeActivity; finish()
        // removes login from the back stack.
        UserPrefs.setMobile(edit_mobile.getText().toString().trim());
        ToastUtils.showText("登录成功");
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onLogout() {

    }

    /**
     * The body is empty: once both storage permissions are granted, nothing else needs doing.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void requestStoragePermission() {

    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showStorageRationale(PermissionRequest request) {
        // Hands the PermissionRequest on, so the rationale can later proceed with the request or
        // cancel it.
        showPermissionRationale(R.string.permission_storage_denied, request);
    }

    /**
     * Denied and never-ask-again end the same way, with the same toast.
     */
    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStoragePermissionDenied() {
        ToastUtils.showRes(R.string.permission_storage_denied);
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStoragePermissionNeverAskAgain() {
        ToastUtils.showRes(R.string.permission_storage_denied);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        LoginActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
