/*
 * Guide menu with three rows, each opening DescribeActivity with a type extra that selects the
 * register, recharge or car-wash topic. The bound views come from the generated binder, and the
 * navigation bar reports its events back to this activity.
 */
package com.solbelia.gxxc.activity.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.base.BaseActivity;
import com.solbelia.gxxc.component.Custom_UserinfoClickBtn;
import com.solbelia.gxxc.component.NavigationBar;

/* 使用引导 */

public class UserGuideActivity extends BaseActivity {
    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;
    @BindView(R.id.bt_recharge)
    Custom_UserinfoClickBtn bt_recharge;
    @BindView(R.id.bt_register)
    Custom_UserinfoClickBtn bt_register;
    @BindView(R.id.bt_car_wash)
    Custom_UserinfoClickBtn bt_car_wash;


    @Override
    protected int getLayoutId() {
        return R.layout.pro_activity_user_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigationBar();
    }

    private void initNavigationBar() {
        /* 设置导航栏事件监听*/
        navigationBar.setNavigationBarListener(this);
    }


    @OnClick({R.id.bt_register, R.id.bt_recharge, R.id.bt_car_wash})
    public void onClick(View view) {
        // One intent is built for every row; only the EXTRA_TYPE value differs. Only the three
        // bound ids reach this method, so one type is always set before the start.
        Intent intent = new Intent(this, DescribeActivity.class);
        switch (view.getId()) {
            case R.id.bt_register:/* 注册 */
                intent.putExtra(DescribeActivity.EXTRA_TYPE, DescribeActivity.TYPE_REGISTER);
                break;
            case R.id.bt_recharge:/* 充值 */
                intent.putExtra(DescribeActivity.EXTRA_TYPE, DescribeActivity.TYPE_RECHARGE);
                break;
            case R.id.bt_car_wash:/* 洗车 */
                intent.putExtra(DescribeActivity.EXTRA_TYPE, DescribeActivity.TYPE_CAR_WASH);
                break;
        }
        startActivity(intent);
    }
}
