/*
 * Shows the signed-in user's profile page and sends its buttons to other screens. onCreate fills
 * the name slot with the masked mobile number, builds a verification dialog, asks UserService for
 * the user and registers with EventBus. onUserLoaded later replaces the avatar, name and wallet
 * text. Events can update the avatar or name directly or start a fresh user load, and onDestroy
 * unregisters so no event reaches a destroyed activity.
 */
package com.solbelia.gxxc.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.activity.about.AboutActivity;
import com.solbelia.gxxc.activity.about.SettingActivity;
import com.solbelia.gxxc.activity.about.UserGuideActivity;
import com.solbelia.gxxc.activity.account.AuthenticationActivity;
import com.solbelia.gxxc.activity.wallet.MyWalletActivity;
import com.solbelia.gxxc.base.BaseActivity;
import com.solbelia.gxxc.component.Custom_ProfileClickBtn;
import com.solbelia.gxxc.component.NavigationBar;
import com.solbelia.gxxc.component.image.CircleImageView;
import com.solbelia.gxxc.holder.CommandEvent;
import com.solbelia.gxxc.holder.ValueFlagHolder;
import com.solbelia.gxxc.http.user.UserCallback;
import com.solbelia.gxxc.http.user.UserService;
import com.solbelia.gxxc.http.bean.User;
import com.solbelia.gxxc.util.MoneyUtil;
import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.gxxc.widget.ChooseDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 个人中心
 */
public class UserCenterActivity extends BaseActivity implements ChooseDialog.ChooseListener, UserCallback {


    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;
    @BindView(R.id.img_avatar)
    CircleImageView img_avatar;
    @BindView(R.id.txt_nickname)
    TextView txt_nickname;
    @BindView(R.id.bt_wallet)
    Custom_ProfileClickBtn bt_wallet;
    @BindView(R.id.bt_route)
    Custom_ProfileClickBtn bt_route;
    @BindView(R.id.bt_msg)
    Custom_ProfileClickBtn bt_msg;
    @BindView(R.id.bt_guide)
    Custom_ProfileClickBtn bt_guide;
    @BindView(R.id.bt_setting)
    Custom_ProfileClickBtn bt_setting;
    @BindView(R.id.bt_about)
    Custom_ProfileClickBtn bt_about;
    /**
     * Built in initViews with the auth texts. Its sure button opens AuthenticationActivity, and
     * onDestroy dismisses it.
     */
    private ChooseDialog verifyDialog;
    private UserService userInfoPresenter;

    /**
     * Views are prepared before the user request is sent, because onUserLoaded writes to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initPresenter();
        EventBus.getDefault().register(this);
    }

    private void initPresenter() {
        userInfoPresenter = new UserService();
        userInfoPresenter.loadUserInfo(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pro_activity_user_center;
    }

    private void initViews() {
        navigationBar.setNavigationBarListener(this);
        // Until a non-empty name arrives, the nickname slot shows the mobile number as masked by
        // MoneyUtil.maskString.
        txt_nickname.setText(MoneyUtil.maskString(UserPrefs.getMobile(), "****", 3, 7));
        verifyDialog = new ChooseDialog(this);
        verifyDialog.setContent(getResources().getString(R.string.auth_title));
        verifyDialog.setSureText(getResources().getString(R.string.gotoVerify));
        verifyDialog.setCancelText(getResources().getString(R.string.cancel));
        verifyDialog.setListener(this);

    }

    /**
     * Each listed id opens one screen. An id reaches the switch only if it is also in the
     * annotation.
     */
    @OnClick({R.id.img_avatar, R.id.bt_wallet, R.id.bt_route, R.id.bt_msg, R.id.bt_guide,
            R.id.bt_setting, R.id.bt_about})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_avatar:
                startActivity(new Intent(this, UserInfoActivity.class));
                break;
            case R.id.bt_wallet:
                startActivity(new Intent(this, MyWalletActivity.class));
                break;
            case R.id.bt_route:
                startActivity(new Intent(this, CarWashRecordActivity.class));
                break;
            case R.id.bt_msg:
                startActivity(new Intent(this, MyMsgActivity.class));

                break;
            case R.id.bt_guide:
                startActivity(new Intent(this, UserGuideActivity.class));
                break;
            case R.id.bt_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.bt_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }


    //////////////////EventBus//////////////////
    @Subscribe
    public void onEventMainThread(ValueFlagHolder holder) {
        // A null or empty value is ignored. When flag is true the value is an avatar URL, and when
        // false it is a nickname. Because this writes to views, it must be delivered on the main
        // thread.
        if (!TextUtils.isEmpty(holder.value)) {
            if (holder.flag) {
                img_avatar.setImageWithURL(this, holder.value, R.mipmap.pro_img_default_avatar);
            } else
                txt_nickname.setText(holder.value);
        }
    }

    //////////////////EventBus//////////////////
    @Subscribe
    public void onEventMainThread(CommandEvent event) {
        // Only command type 13 reloads the user; it reuses the service created in
        // initPresenter.
        if (event.isType(13)) {
            userInfoPresenter.loadUserInfo(this);
        }
    }

    @Override
    public void onUserLoaded(User user) {
        // A null user leaves the page unchanged. The portrait is stored in UserPrefs, which is
        // where RideResultActivity's initViews reads the avatar.
        if (user != null) {
            UserPrefs.setAvatar(user.getPortrait());
            String walletDesc = "";
            // The remaining-times part appears only when free_times is above 0. Balance is divided
            // by 100f, so 1250 shows as 12.5 and 1200 as 12.0.
            if (user.getFree_times() > 0) {
                walletDesc = "<font color='#383838'><small><small>剩余\t</small></small></font>" + "<font color ='#E23D46'>" + user.getFree_times() + "</font>" + "<font color='#383838'><small><small>次\t</small></small></font>&nbsp;";
            }
            walletDesc += "<font color='#383838'><small><small>余额\t</small></small></font>" + "<font color ='#E23D46'>" + (user.getBalance() / 100f) + "</font>";
            bt_wallet.setCustomDesc(Html.fromHtml(walletDesc));
            img_avatar.setImageWithURL(this, user.getPortrait(), R.mipmap.pro_img_default_avatar);
            // An empty name keeps the masked mobile number on screen.
            if (!TextUtils.isEmpty(user.getName())) {
                txt_nickname.setText(user.getName());
            }
        }
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onAuthenticated() {

    }

    @Override
    protected void onDestroy() {
        // verifyDialog is dismissed so its window does not outlive the activity. Unregistering
        // stops EventBus from holding this activity and calling it.
        verifyDialog.dismiss();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    ////////// verifyDialog ////////////
    @Override
    public void onDialogSure() {
        startActivity(new Intent(this, AuthenticationActivity.class));
    }

    @Override
    public void onDialogCancel() {

    }

}
