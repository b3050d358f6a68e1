/*
 * Lets the user enter a bike code by hand instead of scanning. On unlock the trimmed code is
 * stored as the device id, WaitUnlockActivity starts and this screen closes. A light toggle drives
 * the flashlight through FlashUtil and mirrors its state in an image and a text label. The
 * activity is on EventBus from onCreate to onDestroy and closes itself on command events 8 and 2.
 */
package com.solbelia.gxxc.activity.unlock;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jungly.gridpasswordview.GridPasswordView;
import com.jungly.gridpasswordview.PasswordType;
import com.solbelia.gxxc.R;
import com.solbelia.gxxc.holder.CommandEvent;
import com.solbelia.gxxc.base.BaseActivity;
import com.solbelia.gxxc.component.NavigationBar;
import com.solbelia.gxxc.util.ToastUtils;
import com.solbelia.gxxc.util.FlashUtil;
import com.solbelia.gxxc.util.UserPrefs;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class ManualUnlockActivity extends BaseActivity {
    /**
     * Starts false on each creation. onClick flips it and pushes it to the label, the image and
     * the flashlight together, so all three stay in step.
     */
    private boolean lightOn;
    @BindView(value = R.id.navigationBar)
    NavigationBar navigationBar;
    @BindView(value = R.id.img_light)
    ImageView img_light;
    @BindView(value = R.id.txt_light_status)
    TextView txt_light_status;
    @BindView(value = R.id.edit_bike_code)
    EditText edit_bike_code;
    @BindView(value = R.id.pwdView)
    GridPasswordView pwdView;
    @BindView(value = R.id.btn_unlock)
    Button btn_unlock;

    @Override
    protected int getLayoutId() {
        return R.layout.pro_activity_manual_unlock;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must already be bound here, since the called method uses navigationBar and
        // pwdView.
        this.initViews();
        EventBus.getDefault().register(this);
    }

    /**
     * Sets this activity as the navigation bar's listener. It also flips the password grid's
     * visibility state and limits its input to numbers.
     */
    private void initViews() {
        this.navigationBar.setNavigationBarListener(this);
        this.pwdView.togglePasswordVisibility();
        this.pwdView.setPasswordType(PasswordType.NUMBER);
    }

    /**
     * Handles the light image and the unlock button bound in ManualUnlockActivity_ViewBinding.
     */
    @OnClick(value = { R.id.img_light, R.id.btn_unlock })
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.img_light:
                this.lightOn = !this.lightOn;
                this.txt_light_status.setText(this.lightOn ? "on" : "off");
                this.img_light.setSelected(this.lightOn);
                FlashUtil.setFlashlight(this, this.lightOn);
                break;
            case R.id.btn_unlock:
                // Trimming first means a code of only spaces counts as empty: it shows the
                // decode_correct_hint toast and stays on this screen. The password grid's content
                // is not read.
                final String code = this.edit_bike_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast(R.string.decode_correct_hint);
                    return;
                }
                UserPrefs.setDeviceId(code);
                this.startActivity(new Intent(this, WaitUnlockActivity.class));
                // Closing here means this screen is not returned to once the wait screen ends.
                this.finish();
                break;
        }
    }

    /**
     * Commands 8 and 2 both close the screen; other codes are ignored.
     */
    @Subscribe
    public void onEventMainThread(final CommandEvent commandEvent) {
        switch (commandEvent.command) {
            case 8:
            case 2: {
                this.finish();
            }
            default: {
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        // The light goes off with the screen.
        if (this.lightOn) {
            FlashUtil.setFlashlight(this, false);
        }
        super.onDestroy();
    }
}
