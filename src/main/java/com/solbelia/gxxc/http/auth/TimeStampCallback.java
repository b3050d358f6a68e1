/*
 * Listener that receives the server timestamp already parsed to a long.
 */
package com.solbelia.gxxc.http.auth;

import com.solbelia.gxxc.http.callback.RequestCallback;

public interface TimeStampCallback extends RequestCallback {

    void onTimeStamp(long timeStamp);

}
