/*
 * Loads devices around a map position and keeps the latest result in the public devices list. The
 * isNearby flag does not change the request. It only picks which callback method receives the
 * list.
 */
package com.solbelia.gxxc.http.device;

import com.amap.api.maps.model.LatLng;
import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.gxxc.http.callback2.JsonCallback;
import com.solbelia.gxxc.http.bean.Device;
import com.solbelia.gxxc.http.bean.LzyResponse;
import com.solbelia.gxxc.http.bean.PageData;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class DeviceService {

    /**
     * Replaced on each successful load, not appended to; this same list object is handed to the
     * callback.
     */
    public ArrayList<Device> devices = new ArrayList<>();

    public void loadNearbyDevices(final DeviceCallback callback, final boolean isNearby, LatLng location) {
        // Longitude and latitude are read from the given LatLng, so location must not be null.
        OkGo.get("http://203.0.113.10:8088/devices?type=around")
                .tag(this)
                .headers(UserPrefs.getHttpHeaders())
                .params("lng", location.longitude)
                .params("lat", location.latitude)
                .execute(new JsonCallback<LzyResponse<PageData<ArrayList<Device>>>>(callback) {

                    @Override
                    public void onSuccess(LzyResponse<PageData<ArrayList<Device>>> response, Call call, Response httpResponse) {
                        // Clearing first means the list holds only the newest reply's items, never
                        // earlier ones.
                        devices.clear();
                        devices.addAll(response.data.items);
                        if (isNearby) {
                            callback.onNearDevices(devices);
                        } else {
                            callback.onFarDevices(devices);
                        }
                    }
                });
    }

}
