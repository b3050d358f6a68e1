package com.solbelia.gxxc.holder;

import com.solbelia.gxxc.protobuf.xcd;

/**
 * Mutable wrapper for a device lock status response from the protobuf xcd types; the constructor
 * sets the response and the setter swaps it.
 */
public class DeviceLockStatusHolder {
    private xcd.DeviceLockStatusResponse response;

    public DeviceLockStatusHolder(xcd.DeviceLockStatusResponse response) {
        this.response = response;
    }

    public xcd.DeviceLockStatusResponse getResponse() {
        return response;
    }

    public void setResponse(xcd.DeviceLockStatusResponse response) {
        this.response = response;
    }
}
