/*
 * Wraps one UnlockedNotifyReq from the protobuf xcd types; the constructor stores it and a setter
 * can replace it later.
 */
package com.solbelia.gxxc.holder;

import com.solbelia.gxxc.protobuf.xcd;

/**
 * 车锁解锁成功承载对象
 */
public class UnlockedNotifyHolder {

    private xcd.UnlockedNotifyReq request;

    public UnlockedNotifyHolder(xcd.UnlockedNotifyReq request) {
        this.request = request;
    }

    public xcd.UnlockedNotifyReq getRequest() {
        return request;
    }

    public void setRequest(xcd.UnlockedNotifyReq request) {
        this.request = request;
    }
}
