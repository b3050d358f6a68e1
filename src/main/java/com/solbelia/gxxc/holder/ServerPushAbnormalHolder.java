package com.solbelia.gxxc.holder;

import com.solbelia.gxxc.protobuf.xcd;

/**
 * Mutable wrapper around a server-pushed abnormal-state request from the protobuf xcd types; the
 * constructor sets the request and the setter replaces it.
 */
public class ServerPushAbnormalHolder {
    private xcd.ServerPushAbnormalRequest request;

    public ServerPushAbnormalHolder(xcd.ServerPushAbnormalRequest request) {
        this.request = request;
    }

    public xcd.ServerPushAbnormalRequest getRequest() {
        return request;
    }

    public void setRequest(xcd.ServerPushAbnormalRequest request) {
        this.request = request;
    }
}
