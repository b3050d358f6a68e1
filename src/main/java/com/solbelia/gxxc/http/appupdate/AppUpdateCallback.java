/*
 * Receives the server's current app version and its download link.
 */
package com.solbelia.gxxc.http.appupdate;

import com.solbelia.gxxc.http.callback.RequestCallback;

public interface AppUpdateCallback extends RequestCallback {
    void onUpdateAvailable(String version, String url);
}
