/*
 * Receives advert request results: an image link, or a list of activities, plus inherited request
 * callbacks.
 */
package com.solbelia.gxxc.http.advert;

import com.solbelia.gxxc.http.bean.AdActivity;
import com.solbelia.gxxc.http.callback.RequestCallback;

import java.util.ArrayList;

public interface AdvertCallback extends RequestCallback {
    void onAdvertLoaded(String link);
    void onActivitiesLoaded(ArrayList<AdActivity> activities);
}
