/*
 * Collects a real name and an ID card number, checks them locally, sends them to the server, and
 * on the onAuthenticated callback records identity status 1 and leaves. The isAloneAuth intent extra, default true, picks
 * the exit. When true, the activity just returns RESULT_OK. When false, it shows view_top and
 * passes through AuthFinishActivity under request code 1011, whose RESULT_OK then finishes this
 * activity with RESULT_OK too.
 */
package com.solbelia.gxxc.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.base.BaseActivity;
import com.solbelia.gxxc.component.ClearEditText;
import com.solbelia.gxxc.component.NavigationBar;
import com.solbelia.gxxc.http.bean.User;
import com.solbelia.gxxc.http.user.UserCallback;
import com.solbelia.gxxc.http.user.UserService;
import com.solbelia.gxxc.util.IdCardUtils;
import com.solbelia.gxxc.util.ToastUtils;
import com.solbelia.gxxc.util.UserPrefs;

import java.text.ParseException;

public class AuthenticationActivity extends BaseActivity implements UserCallback {

    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;
    @BindView(R.id.view_top)
    View view_top;
    @BindView(R.id.edit_real_name)
    ClearEditText edit_real_name;
    @BindView(R.id.edit_code)
    ClearEditText edit_code;
    @BindView(R.id.btn_auth)
    Button btn_auth;

    private UserService presenter;
    /**
     * Defaults to true, so a plain launch without the extra takes the direct-return path.
     */
    private boolean isAloneAuth = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationBar.setNavigationBarListener(this);
        presenter = new UserService();
        initView();
    }

    private void initView() {
        isAloneAuth = getIntent().getBooleanExtra("isAloneAuth", true);
        // view_top appears only when this screen runs as one step of a longer flow, that is, when
        // isAloneAuth is false.
        view_top.setVisibility(isAloneAuth ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pro_activity_authentication;
    }

    @OnClick(R.id.btn_auth)
    public void onClick() {
        String code = edit_code.getText().toString().trim();
        String realName = edit_real_name.getText().toString().trim();
        // The name is checked before the ID number, so with both fields empty only the name
        // reminder shows.
        if(TextUtils.isEmpty(realName)) {
            ToastUtils.showRes(R.string.auth_remind_name);
            return;
        }
//        输入身份证是否合法
        try {
            // Any non-empty return is treated as the rejection message: it is shown as a toast and
            // the click ends.
            String errorMsg = IdCardUtils.validate(code);
            if (!TextUtils.isEmpty(errorMsg)) {
                // 验证未通过的情况
                ToastUtils.showText(errorMsg);
                return;
            }
            presenter.verifyIdentity(realName, code, this);
        } catch (ParseException e) {
            e.printStackTrace();
            ToastUtils.showText("身份证生日无效");
        }
    }

    /**
     * Both ways out report RESULT_OK, so a caller that only checks resultCode treats backing out
     * the same as completing.
     */
    @Override
    public void onLeftClick() {
        setResult(RESULT_OK);
        super.onLeftClick();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onUserLoaded(User user) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onAuthenticated() {
        // Status 1 is saved first, so later UserPrefs.getIdentityStatus checks (PayDepositActivity
        // tests for 0) no longer send the user here.
        UserPrefs.setIdentityStatus(1);
        if (isAloneAuth) {
            setResult(RESULT_OK);
            finish();
        } else {
            startActivityForResult(new Intent(this, AuthFinishActivity.class), 1011);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request 1011 ends this screen; other request codes or a canceled
        // result leave it open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1011:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }

    }

}
