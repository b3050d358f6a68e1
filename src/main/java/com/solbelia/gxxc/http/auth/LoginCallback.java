/*
 * Listener for login, logout and SMS code results, on top of RequestCallback's shared hooks.
 */
package com.solbelia.gxxc.http.auth;

import com.solbelia.gxxc.http.bean.LoginInfo;
import com.solbelia.gxxc.http.callback.RequestCallback;

public interface LoginCallback extends RequestCallback {

    void onLogin(LoginInfo loginInfo);

    void onLogout();

    void onSmsCodeSent();

}
