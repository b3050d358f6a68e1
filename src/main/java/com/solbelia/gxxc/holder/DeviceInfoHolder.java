/*
 * Mutable wrapper that carries a device-info response object from the protobuf xcd types between
 * components; the constructor sets it and a setter replaces it.
 */
package com.solbelia.gxxc.holder;

import com.solbelia.gxxc.protobuf.xcd;

public class DeviceInfoHolder {

    private xcd.GetDeviceInfoRep response;

    public DeviceInfoHolder(xcd.GetDeviceInfoRep response) {
        this.response = response;
    }

    public xcd.GetDeviceInfoRep getResponse() {
        return response;
    }

    public void setResponse(xcd.GetDeviceInfoRep response) {
        this.response = response;
    }
}
