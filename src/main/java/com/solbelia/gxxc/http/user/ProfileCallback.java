/*
 * Notified of a successful profile update or an uploaded image's URL.
 */
package com.solbelia.gxxc.http.user;

import com.solbelia.gxxc.http.callback.RequestCallback;

public interface ProfileCallback extends RequestCallback {
    void onUserInfoUpdated();
    void onImageUploaded(String url);
}
