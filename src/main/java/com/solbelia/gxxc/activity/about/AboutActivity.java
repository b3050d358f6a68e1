/*
 * Shows the about screen, filling bound views with the contact email and phone from string
 * resources, the running app version from SystemUtils, and the app name.
 */
package com.solbelia.gxxc.activity.about;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.base.BaseActivity;
import com.solbelia.gxxc.component.Custom_UserinfoClickBtn;
import com.solbelia.gxxc.component.NavigationBar;
import com.solbelia.gxxc.util.SystemUtils;

/**
 * Description: 关于我们
 */

public class AboutActivity extends BaseActivity {
    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;
    @BindView(R.id.bt_email)
    Custom_UserinfoClickBtn bt_email;
    @BindView(R.id.bt_mobile)
    Custom_UserinfoClickBtn bt_mobile;
    @BindView(R.id.bt_version)
    Custom_UserinfoClickBtn bt_version;
    @BindView(R.id.tv_app_name)
    TextView tv_app_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields are read right after super.onCreate, so they must already be bound
        // by then, or initViews fails with a NullPointerException.
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pro_activity_about;
    }

    private void initViews() {
        // The activity passes itself as the navigation bar listener; it declares no listener
        // methods itself, so those come from BaseActivity.
        navigationBar.setNavigationBarListener(this);
        bt_email.setValue(getResources().getString(R.string.about_email_data));
        bt_mobile.setValue(getResources().getString(R.string.about_mobile_data));
        bt_version.setValue(SystemUtils.getAppVersionName());
        tv_app_name.setText(getString(R.string.app_name));
    }
}
