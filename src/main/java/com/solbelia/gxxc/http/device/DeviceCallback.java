/*
 * Receives device lists, split by whether the caller asked for near or far devices.
 */
package com.solbelia.gxxc.http.device;

import com.solbelia.gxxc.http.bean.Device;
import com.solbelia.gxxc.http.callback.RequestCallback;

import java.util.ArrayList;

public interface DeviceCallback extends RequestCallback {
    void onNearDevices(ArrayList<Device> devices);
    void onFarDevices(ArrayList<Device> devices);
}
