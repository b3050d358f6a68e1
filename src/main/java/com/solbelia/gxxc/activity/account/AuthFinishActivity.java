/*
 * Final screen of the authentication flow: its one button opens the home screen and closes this
 * activity with RESULT_OK, so the caller's onActivityResult can finish in turn.
 */
package com.solbelia.gxxc.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.activity.HomeActivity;
import com.solbelia.gxxc.base.BaseActivity;
import com.solbelia.gxxc.component.NavigationBar;

public class AuthFinishActivity extends BaseActivity {

    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;
    @BindView(R.id.btn_bike)
    Button btn_bike;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationBar.setNavigationBarListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pro_activity_auth_finish;
    }

    /**
     * Order matters: the home screen starts first, then RESULT_OK is set before finish() so the
     * result reaches the activity that started this one for a result.
     */
    @OnClick(R.id.btn_bike)
    public void onClick() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }
}
