/*
 * Provides a shared base for screens: onCreate inflates the layout from getLayoutId and binds
 * views with ButterKnife, and onDestroy closes any open dialogs before unbinding. It owns one
 * spinning loading dialog, which onStart opens for HTTP requests and which onError, finish and
 * onDestroy close. Server push messages arriving on the main thread are routed by command number
 * to wash start and wash finish hooks that subclasses can override. Error messages shaped as
 * code&text are shown as toasts, and code 401 clears the login, disconnects the socket client and
 * restarts the task at the login screen.
 */
package com.solbelia.gxxc.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.activity.HomeActivity;
import com.solbelia.gxxc.activity.account.LoginActivity;
import com.solbelia.gxxc.component.NavigationBar;
import com.solbelia.gxxc.http.bean.ServerResp;
import com.solbelia.gxxc.http.callback.RequestCallback;
import com.solbelia.gxxc.util.ActivityStackUtil;
import com.solbelia.gxxc.util.Log2;
import com.solbelia.gxxc.util.ToastUtils;
import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.netty.NettyClient;
import com.lzy.okgo.request.BaseRequest;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Response;

import permissions.dispatcher.PermissionRequest;

public abstract class BaseActivity extends AppCompatActivity implements NavigationBar.OnNavigationBarListener, RequestCallback {
    /**
     * Only one loading dialog is tracked; dismissLoading sets it back to null so the next
     * showLoading builds a fresh one.
     */
    private Dialog loadingDialog;
    private AlertDialog permissionDialog;
    /**
     * Assigned in onCreate and used in onDestroy, so onDestroy relies on onCreate having run.
     */
    private Unbinder unbinder;
    /**
     * Inflated by onCreate before binding, so each subclass must return a real layout resource
     * holding the views it binds.
     */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding has to follow setContentView, because ButterKnife looks the views up in the
        // inflated layout.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void onLeftClick() {
        // Closing goes through finish, so the keyboard and loading dialog are cleared as well.
        finish();
    }

    /**
     * Left empty as a default; screens with a right navigation button override it.
     */
    @Override
    public void onRightClick() {

    }

    @Override
    public void finish() {
        // Clears the keyboard and loading dialog before the window goes, so neither outlives the
        // activity.
        hideSoftInput();
        dismissLoading();
        super.finish();
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
        InputMethodManager softInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Nothing is done when the window's soft input mode is exactly STATE_HIDDEN, or when no
        // view has focus, since then there is no window token to hide the keyboard from.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                softInputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }



    public void showLoading(String msg) {
        // A new dialog is built only when none is showing; a call while one is up keeps the old
        // dialog and its old message.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new Dialog(this, R.style.Dialog);
            View contentView = getLayoutInflater().inflate(R.layout.pro_dialog_base, null);
            ImageView imgWait = (ImageView) contentView.findViewById(R.id.img_wait);
            // Spins the wait image about its own centre (0.5 of its width and height), one full
            // turn every 500 ms at constant speed, repeating until the dialog closes.
            Animation operatingAnim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            operatingAnim.setFillAfter(true);
            operatingAnim.setDuration(500);
            operatingAnim.setRepeatCount(Animation.INFINITE);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            imgWait.startAnimation(operatingAnim);
            TextView txtContent = (TextView) contentView.findViewById(R.id.txt_content);
            txtContent.setText(msg);
            loadingDialog.addContentView(contentView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Outside touches do not close it, so it goes away only through dismissLoading.
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    /**
     * Has no effect when nothing is showing, which lets finish, onDestroy and onError all call it.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Show permission rationale dialog
     */
    public void showPermissionRationale(@StringRes final int messageResId, final PermissionRequest rationale) {
        // The dialog cannot be cancelled by back or an outside touch, so the request ends only
        // through proceed or cancel; it is kept so onDestroy can dismiss it.
        permissionDialog = new AlertDialog.Builder(this)
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        rationale.proceed();
                    }
                })
                .setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        rationale.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }

    @Override
    protected void onDestroy() {
        //取消dialog
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        // Repeated here because an activity can be destroyed without finish being called, for
        // example on a configuration change.
        dismissLoading();

        //取消activity 注解绑定
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * netty 处理消息
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(ServerResp serverResp){
        // Command 12 carries a result: 0 calls onWashStarted and any other value shows a toast
        // through showWashStartError; command 13 calls onWashFinished; other commands are ignored.
        switch (serverResp.getCmd()){
            case 12:
                if(serverResp.getResult() == 0){
                    onWashStarted(serverResp);
                }else{
                    showWashStartError(serverResp.getResult());
                }
                break;
            case 13:
                onWashFinished(serverResp);
                break;
        }
    }

    private void showWashStartError(int result) {
        // Each known result code maps to a fixed message, which is then shown as a toast.
        String msg = "";
        switch (result) {
            case 1:
                msg = "设备已经被占用";
                break;
            case 2:
                msg = "用户余额不足";
                break;
            case 3:
                msg = "设备不在线";
                break;
            case 10:
                msg = "未知错误";
                break;
        }
        ToastUtils.showToast(msg);
    }

    //洗车已经开始
    public void onWashStarted(ServerResp serverResp) {
        Log2.logInfo("netty", "洗车通知");

        // Stores the device serial and the start time in whole seconds since the epoch; integer
        // division drops the milliseconds, so 5,999 ms becomes 5.
        UserPrefs.setDeviceId(serverResp.getSn());
        UserPrefs.setUnlockTime(System.currentTimeMillis() / 1000);

        // Opens HomeActivity with the extra unLock set to 1; subclasses can override this method
        // to react differently.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("unLock",1);
        startActivity(intent);
    }

    //洗车完成
    public void onWashFinished(ServerResp serverResp) {
        // Only logs here; subclasses override it to act when the wash ends.
        Log2.logInfo("netty", "洗车结束通知");
    }

    /**
     * 登录失效，断开连接并清除登录信息
     */
    private void redirectToLogin() {
        // Returns early when a LoginActivity is already open, so repeated 401 errors neither
        // disconnect twice nor stack login screens.
        if (ActivityStackUtil.isActivityOpen(LoginActivity.class.getName())) {
            return;
        }
        NettyClient.getInstance().disconnect();
        UserPrefs.clearLoginInfo();
        //跳转到登录界面
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every existing activity, so back cannot return
        // to screens that needed the login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onStart(BaseRequest request) {
        // 附近设备的请求不显示加载框
        if (!request.getBaseUrl().equals("http://203.0.113.10:8088/devices?type=around")) {
            showLoading("加载中...");
        }
    }

    /**
     * Left empty, so the loading dialog is closed by onError, finish or onDestroy.
     */
    @Override
    public void onFailure(Call call, Response response, Exception e) {

    }

    /**
     * 服务器错误信息处理
     */
    @Override
    public <T> void onError(T code, Exception e) {
        // Closes the loading dialog first, so it goes away for every error, including a null
        // exception.
        dismissLoading();
        if (e != null) {
            // An unknown host is treated as no network and shown with a fixed string resource.
            if (e instanceof UnknownHostException) {
                ToastUtils.showToast(R.string.network_state_no);
            } else if (e instanceof IllegalStateException && e.getMessage() != null
                    && e.getMessage().matches("(?s)-?\\d+&.*")) {
                // The regex needs an optional minus sign, digits and then '&' followed by
                // anything, line breaks included, so the first part reaching parseInt is always a
                // signed digit run.
                String errorMsg = e.getMessage();
                // The message is read as "code&text", e.g. "401&请重新登录" gives code 401 and shows
                // the text; any other message is shown as it is below. A text part is only shown
                // when the split yields exactly two parts.
                String[] errorMsgs = errorMsg.split("&");
                // For example "401&" splits to ["401"] because trailing empty strings are dropped,
                // so no toast is shown but the redirect still happens; "500&a&b" gives three
                // parts, so no toast and the default case.
                int errorCode = Integer.parseInt(errorMsgs[0]);
                if (errorMsgs.length == 2 && !TextUtils.isEmpty(errorMsgs[1])) {
                    ToastUtils.showToast(errorMsgs[1]);
                }

                switch (errorCode) {
                    // Only 401 leads to an action, logging the user out through redirectToLogin.
                    case 401:
                        redirectToLogin();
                        break;
                    default:
                        break;
                }
            } else {
                // Any other exception shows its own message, unless that message is null or empty.
                if (!TextUtils.isEmpty(e.getMessage()))
                    ToastUtils.showToast(e.getMessage());
            }
        }
    }
}
