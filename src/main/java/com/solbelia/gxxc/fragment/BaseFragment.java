/*
 * Base fragment that acts as a request callback and turns request errors into user feedback.
 * onError shows a toast for unknown-host failures, for coded IllegalStateException messages and
 * for any other non-empty message; a 401 code then calls redirectToLogin, which resets the session
 * and opens the login screen. The start and failure callbacks do nothing, so subclasses override
 * them when they need to.
 */
package com.solbelia.gxxc.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.activity.account.LoginActivity;
import com.solbelia.gxxc.http.callback.RequestCallback;
import com.solbelia.gxxc.util.ActivityStackUtil;
import com.solbelia.gxxc.util.ToastUtils;
import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.netty.NettyClient;
import com.lzy.okgo.request.BaseRequest;

import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Response;

public class BaseFragment extends Fragment implements RequestCallback {

    @Override
    public void onStart(BaseRequest request) {

    }

    @Override
    public void onFailure(Call call, Response response, Exception ex) {

    }

    @Override
    public <T> void onError(T t, Exception e) {
        // A null exception is ignored entirely, so nothing is shown.
        if (e != null) {
            if (e instanceof UnknownHostException) {
                ToastUtils.showToast(R.string.network_state_no);
            } else if (e instanceof IllegalStateException && e.getMessage() != null
                    && e.getMessage().matches("(?s)-?\\d+&.*")) {
                // message format: "<code>&<text>"; any other message is shown as it is below
                String[] parts = e.getMessage().split("&");
                // The regex guarantees parts[0] is an optionally negative run of digits, e.g.
                // "401&Please log in" gives code 401 and text "Please log in".
                int code = Integer.parseInt(parts[0]);
                // The toast appears only when there are exactly two parts: "500&" splits to one
                // part, because trailing empties are dropped, and "401&a&b" gives three, so
                // neither shows text, though the 401 still redirects.
                if (parts.length == 2 && !TextUtils.isEmpty(parts[1])) {
                    ToastUtils.showToast(parts[1]);
                }
                switch (code) {
                    case 401: //未授权
                        redirectToLogin();
                        break;
                }
            } else if (!TextUtils.isEmpty(e.getMessage())) {
                ToastUtils.showToast(e.getMessage());
            }
        }
    }


    private void redirectToLogin() {
        // The check stops several 401 replies arriving together from opening more than one login
        // screen or clearing the session again.
        if (!ActivityStackUtil.isActivityInStack(LoginActivity.class.getName())) {
            NettyClient.getInstance().disconnect();
            UserPrefs.clearLoginInfo();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // CLEAR_TASK with NEW_TASK removes every activity in the task, so Back cannot return
            // to screens that needed the old session.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

}
