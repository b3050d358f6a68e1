/*
 * Receives loaded user data and identity verification success; also declares a logout
 * notification.
 */
package com.solbelia.gxxc.http.user;

import com.solbelia.gxxc.http.bean.User;
import com.solbelia.gxxc.http.callback.RequestCallback;

public interface UserCallback extends RequestCallback {
    void onUserLoaded(User user);
    void onLogout();
    void onAuthenticated();
}
