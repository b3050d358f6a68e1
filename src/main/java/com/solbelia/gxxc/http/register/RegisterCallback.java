/*
 * Listener that receives the uin of a newly registered user.
 */
package com.solbelia.gxxc.http.register;

import com.solbelia.gxxc.http.callback.RequestCallback;

public interface RegisterCallback extends RequestCallback {

    void onRegistered(int uin);

}
