/*
 * Settings screen that shows the app version and cache size and lets the user clear the cache,
 * open the about page or log out. Clicks arrive through the bound onClick; logging out clears
 * stored login data, restarts LoginActivity in a fresh task, finishes this screen and, one second
 * later, disconnects the shared NettyClient. The LoginCallback onLogout path performs the same
 * navigation and disconnect without clearing stored login data.
 */
package com.solbelia.gxxc.activity.about;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.activity.account.LoginActivity;
import com.solbelia.gxxc.base.BaseActivity;
import com.solbelia.gxxc.component.Custom_UserinfoClickBtn;
import com.solbelia.gxxc.component.NavigationBar;
import com.solbelia.gxxc.http.auth.AuthApi;
import com.solbelia.gxxc.http.auth.LoginCallback;
import com.solbelia.gxxc.http.bean.LoginInfo;
import com.solbelia.gxxc.util.SystemUtils;
import com.solbelia.gxxc.util.ToastUtils;
import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.netty.NettyClient;

/* 系统设置界面 */

public class SettingActivity extends BaseActivity implements LoginCallback {
    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;
    @BindView(R.id.bt_clear)
    Custom_UserinfoClickBtn bt_clear;
    @BindView(R.id.bt_refresh)
    Custom_UserinfoClickBtn bt_refresh;
    @BindView(R.id.bt_about)
    Custom_UserinfoClickBtn bt_about;
    @BindView(R.id.bt_logout)
    Button bt_logout;

    private AuthApi authApi;

    @Override
    protected int getLayoutId() {
        return R.layout.pro_activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 设置导航栏事件监听 */
        navigationBar.setNavigationBarListener(this);

        authApi = new AuthApi();
        // The row shows "V" plus the version name, so a version name of 1.2.0 is displayed as
        // V1.2.0.
        bt_refresh.setValueColor(getResources().getColor(R.color.black_38));
        bt_refresh.setValue("V"+ SystemUtils.getAppVersionName());
        updateCacheSize();
    }


    @OnClick({R.id.bt_clear, R.id.bt_refresh, R.id.bt_about, R.id.bt_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_clear:/* 清理缓存 */
                // The toast is shown first, then the cache is cleared and its size read again so
                // the row reflects the new value.
                ToastUtils.showToast(R.string.setting_already_clear_cache);
                SystemUtils.clearCache(this);
                updateCacheSize();
                break;
            case R.id.bt_about: {/* 关于 */
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.bt_logout:
                // Stored login data is cleared before LoginActivity starts, so the login screen
                // sees no saved session.
                UserPrefs.clearLoginInfo();
                ToastUtils.showToast("退出成功");
                Intent intent = new Intent(this, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK removes every existing activity, so Back from the login
                // screen cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                // The handler uses the UI thread's looper, so the disconnect runs there 1000 ms
                // later, after this activity has finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NettyClient.getInstance().disconnect();
                    }
                }, 1000);
                break;
        }
    }


    /**
     * A failure while measuring the cache is printed and leaves the row's previous value in place.
     */
    private void updateCacheSize() {
        try {
            bt_clear.setValue(SystemUtils.getCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSmsCodeSent() {

    }

    @Override
    public void onLogin(LoginInfo loginInfo) {

    }

    /**
     * Same navigation and delayed disconnect as the logout button, but UserPrefs is not cleared
     * here.
     */
    @Override
    public void onLogout() {


        ToastUtils.showToast("退出成功");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NettyClient.getInstance().disconnect();
            }
        }, 1000);

    }


}
