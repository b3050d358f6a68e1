package com.solbelia.gxxc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.activity.account.LoginActivity;
import com.solbelia.gxxc.base.BaseActivity;
import com.solbelia.gxxc.util.ToastUtils;
import com.solbelia.gxxc.util.UserPrefs;

import permissions.dispatcher.PermissionRequest;

/**
 * 启动页：先申请定位权限，然后按情况进入引导页、首页或登录页。
 * Location is not needed to log in, so a denial also goes on. The splash stays for a second
 * before the next screen opens.
 */
public class StartActivity extends BaseActivity {

    private static final long SPLASH_DELAY = 1000;

    View startView;

    /**
     * Set once the next screen is scheduled, so a second permission answer opens nothing more.
     */
    private boolean leaving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocationPermissionHelper.requestLocation(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pro_activity_start;
    }

    void startLocation() {
        goNext();
    }

    void showLocationRationale(PermissionRequest request) {
        showPermissionRationale(R.string.permission_location_rationale, request);
    }

    void onLocationDenied() {
        ToastUtils.show(R.string.permission_location_denied);
        goNext();
    }

    void onLocationNeverAskAgain() {
        ToastUtils.show(R.string.permission_location_never_askagain);
        goNext();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LocationPermissionHelper.onLocationPermissionResult(this, requestCode, grantResults);
    }

    /**
     * First run: the intro gallery; otherwise home with a stored token, else login.
     */
    private void goNext() {
        if (leaving) {
            return;
        }
        leaving = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Class<?> next;
                if (UserPrefs.isFirstRun()) {
                    next = GalleryImageActivity.class;
                } else if (UserPrefs.isLoggedIn()) {
                    next = HomeActivity.class;
                } else {
                    next = LoginActivity.class;
                }
                startActivity(new Intent(StartActivity.this, next));
                finish();
            }
        }, SPLASH_DELAY);
    }
}
