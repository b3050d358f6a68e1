/*
 * Shows the user's profile and edits its avatar, nickname, gender and identity verification.
 * onCreate creates the AvatarPicker and UserService, builds a dialog and starts a load;
 * onUserLoaded fills the rows. One bottom dialog is reused for both avatar source and gender, and
 * avatarMode decides what its two buttons do. For the avatar, a click goes through
 * CameraPermissions, then the dialog, then the picker. onActivityResult uploads the returned path,
 * and onImageUploaded saves it to the profile. onUserInfoUpdated then reloads and redraws every
 * row. Nickname and verification run in child activities with request codes 1013 and 1008.
 */
package com.solbelia.gxxc.activity.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.holder.ValueFlagHolder;
import com.solbelia.gxxc.activity.SimpleInputActivity;
import com.solbelia.gxxc.activity.account.AuthenticationActivity;
import com.solbelia.gxxc.base.BaseActivity;
import com.solbelia.gxxc.component.Custom_UserinfoClickBtn;
import com.solbelia.gxxc.component.NavigationBar;
import com.solbelia.gxxc.component.image.CircleImageView;
import com.solbelia.gxxc.util.AvatarPicker;
import com.solbelia.gxxc.util.MoneyUtil;
import com.solbelia.gxxc.util.ToastUtils;
import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.gxxc.http.bean.User;
import com.solbelia.gxxc.http.user.ProfileCallback;
import com.solbelia.gxxc.http.user.UserCallback;
import com.solbelia.gxxc.http.user.UserService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 个人信息
 */
@RuntimePermissions
public class UserInfoActivity extends BaseActivity implements UserCallback, ProfileCallback {
    /**
     * Serves loads, image uploads and profile updates, each of which reports back to this activity
     * through its callbacks.
     */
    private UserService presenter;

    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;
    @BindView(R.id.bt_avatar)
    View bt_avatar;
    @BindView(R.id.img_avatar)
    CircleImageView img_avatar;
    @BindView(R.id.bt_nickname)
    Custom_UserinfoClickBtn bt_nickname;
    @BindView(R.id.bt_gender)
    Custom_UserinfoClickBtn bt_gender;
    @BindView(R.id.bt_mobile)
    Custom_UserinfoClickBtn bt_mobile;
    @BindView(R.id.bt_idcode)
    Custom_UserinfoClickBtn bt_idcode;
    @BindView(R.id.bt_auth)
    Custom_UserinfoClickBtn bt_auth;

    @BindString(R.string.profile_verify_not)
    String verify_not;
    @BindString(R.string.profile_verify_ok)
    String verify_ok;
    @BindString(R.string.profile_goto_verify)
    String gotoVerify;

    private AvatarPicker avatarPicker;
    private Dialog avatarDialog;
    // true: the dialog offers avatar sources; false: it offers gender choices
    private boolean avatarMode;
    TextView cancelButton, pickPhotoButton, takePhotoButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view fields must already be bound when super.onCreate returns, or this line throws.
        navigationBar.setNavigationBarListener(this);
        avatarPicker = new AvatarPicker(this);
        initPresenter();
        // Must run before any showAvatarDialog call, because that method relabels and shows the
        // buttons created here.
        initAvatarDialog();
    }

    private void initPresenter() {
        presenter = new UserService();
        presenter.loadUserInfo(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pro_activity_user_info;
    }

    @OnClick({R.id.bt_avatar, R.id.bt_nickname, R.id.bt_gender, R.id.bt_auth})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_avatar:
                CameraPermissions.requestCameraPermission(this);
                break;
            case R.id.bt_nickname:
                Intent intent = new Intent(this, SimpleInputActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("inputStr", bt_nickname.getValue());
                // 1013 is matched in onActivityResult, which reads the edited name from the
                // "result" extra.
                startActivityForResult(intent, 1013);
                break;
            case R.id.bt_gender:
                showAvatarDialog(false);
                break;
            case R.id.bt_auth:
                // Only status 0 opens authentication; other statuses make the row do nothing when
                // tapped.
                if (UserPrefs.getIdentityStatus() == 0) {
                    startActivityForResult(new Intent(this, AuthenticationActivity.class), 1008);
                }
                break;
        }
    }

    /**
     * Relabels the shared dialog: true shows pick/take photo, false shows woman/man. In gender
     * mode the buttons save woman ("1") or man ("0") to the profile.
     */
    private void showAvatarDialog(boolean avatar) {
        avatarMode = avatar;
        pickPhotoButton.setText(avatar ? getString(R.string.upload_avatar_pick_photo) : getString(R.string.gender_woman));
        takePhotoButton.setText(avatar ? getString(R.string.upload_avatar_take_photo) : getString(R.string.gender_man));
        avatarDialog.show();
    }

    private void initAvatarDialog() {
        avatarDialog = new Dialog(this, R.style.Transport_Dialog);
        Window win = avatarDialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.dialog_bottom_top);
        View view = View.inflate(this, R.layout.pro_dialog_avatar, null);
        cancelButton = (TextView) view.findViewById(R.id.bt_cancel);
        pickPhotoButton = (TextView) view.findViewById(R.id.bt_pick_photo);
        takePhotoButton = (TextView) view.findViewById(R.id.bt_take_photo);
        avatarDialog.setContentView(view);
        avatarDialog.setCanceledOnTouchOutside(true);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarDialog.dismiss();
            }
        });
        pickPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (avatarMode) {
                    avatarPicker.pickPhoto();
                } else {
                    // Only the third argument is filled here; the first is the slot where
                    // onImageUploaded passes the avatar path.
                    presenter.updateUserInfo("", "", "1", UserInfoActivity.this);
                }
                avatarDialog.dismiss();
            }
        });
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (avatarMode) {
                    avatarPicker.takePhoto();
                } else {
                    presenter.updateUserInfo("", "", "0", UserInfoActivity.this);
                }
                avatarDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result skips both the upload and the request-code handling below.
        if (resultCode != Activity.RESULT_OK) return;
        // The picker is asked about every OK result, including 1008 and 1013; an upload starts
        // only when it returns a non-empty path.
        String pickPath = avatarPicker.getResultPath(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(pickPath)) {
            ArrayList<String> pathList = new ArrayList<>();
            pathList.add(pickPath);
            presenter.uploadImages(pathList, this);
        }
        switch (requestCode) {
            case 1008:
                presenter.loadUserInfo(this);
                break;
            case 1013:
                // For 1013 the result Intent is relied on being non-null once RESULT_OK passed the
                // check above.
                String nickname = data.getStringExtra("result");
                bt_nickname.setValue(nickname);
                UserPrefs.setNickname(nickname);
                // The boolean is false for a nickname here and true for an avatar path in
                // onImageUploaded, so receivers can tell the two apart.
                EventBus.getDefault().post(new ValueFlagHolder(bt_nickname.getValue(), false));
                break;
        }
    }

    @Override
    public void onUserLoaded(User user) {
        img_avatar.setImageWithURL(this, user.getPortrait(), R.mipmap.pro_img_default_avatar);
        // Gender 0 reads as man; every other value, including unexpected codes, reads as woman.
        bt_gender.setValue(user.getGender() == 0 ? getString(R.string.gender_man) : getString(R.string.gender_woman));
        bt_nickname.setValue(user.getName());
        // The number is not shown in full; a mask string and two index arguments are passed to
        // MoneyUtil.mask.
        bt_mobile.setValue(MoneyUtil.mask(user.getPhone(), "****", 3, 7));
        // Only an identity longer than 11 characters is masked, with ten stars at indexes 0 to 10;
        // null, empty or shorter values show the not-verified label.
        if(!TextUtils.isEmpty(user.getIdentity())&&user.getIdentity().length()>11){
            bt_idcode.setValue(MoneyUtil.mask(user.getIdentity(), "**********", 0, 10));
        }else{
            bt_idcode.setValue(verify_not);
        }
        bt_auth.setValue(user.getIdentityStatus() == 1 ? verify_ok : gotoVerify);
        // Only status 0 turns red; other statuses keep the row's own colour, and those that are
        // not 1 still read as the go-to-verify label.
        if (user.getIdentityStatus() == 0) {
            bt_auth.setValueColor(getResources().getColor(R.color.red));
        } else {
            // Every status other than 0, verified or not, uses the muted colour.
            bt_auth.setValueColor(getResources().getColor(R.color.black_38));
        }
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onAuthenticated() {

    }

    @Override
    public void onImageUploaded(String imagePath) {
        // The toast confirms the upload only; the profile save that follows may still fail.
        ToastUtils.show(R.string.upload_success);
        img_avatar.setImageWithURL(this, imagePath, R.mipmap.pro_img_default_avatar);
        // Saving the path triggers onUserInfoUpdated, which reloads the user and sets the avatar
        // again from the server copy.
        presenter.updateUserInfo(imagePath, "", "", this);
        EventBus.getDefault().post(new ValueFlagHolder(imagePath, true));
    }

    @Override
    public void onUserInfoUpdated() {
        presenter.loadUserInfo(this);
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showCameraRationale(PermissionRequest request) {
        // CameraPermissions calls this with a request whose proceed or cancel the rationale UI
        // must invoke.
        showPermissionRationale(R.string.permission_camera_pick_rationale, request);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void onCameraPermissionGranted() {
        // Both pick and take actions sit behind this grant, because the dialog is only opened in
        // avatar mode from here.
        showAvatarDialog(true);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraPermissionDenied() {
        ToastUtils.show(R.string.permission_camera_denied);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraPermissionNeverAskAgain() {
        ToastUtils.show(R.string.permission_camera_never_askagain);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is forwarded; CameraPermissions ignores request codes other than its own.
        CameraPermissions.handlePermissionResult(this, requestCode, grantResults);
    }
}
