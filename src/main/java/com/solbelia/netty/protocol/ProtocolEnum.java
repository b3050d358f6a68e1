/*
 * Links each xcd protobuf message to the numeric type code that ProtocolClient writes into packet
 * headers, keyed by the message class's simple name. Codes come in request/response pairs, but not
 * always as consecutive numbers: PUSHUSERLOCATION uses 265 and 272. So a response code cannot be
 * derived from its request code.
 */
package com.solbelia.netty.protocol;

import com.solbelia.gxxc.protobuf.xcd;

/**
 * 定义了协议的类名和协议对应的code
 */
public enum  ProtocolEnum {
    PINGREQ(xcd.PingRequest.class.getSimpleName(), 17),
    PINGREP(xcd.PingResponse.class.getSimpleName(), 18),

    DEVINFOREQ(xcd.GetDeviceInfoReq.class.getSimpleName(), 257),
    DEVINFOREP(xcd.GetDeviceInfoRep.class.getSimpleName(), 258),

    NOTIFYREQ(xcd.UnlockedNotifyReq.class.getSimpleName(), 259),
    NOTIFYREP(xcd.UnlockedNotifyRep.class.getSimpleName(), 260),

    DEVICELOCKREQ(xcd.DeviceLockStatusRequest.class.getSimpleName(), 261),
    DEVICELOCKREP(xcd.DeviceLockStatusResponse.class.getSimpleName(), 262),

    UPDATEUSERLOCATION_REQ(xcd.UpdateUserLocationRequest.class.getSimpleName(), 263),
    UPDATEUSERLOCATION_REP(xcd.UpdateUserLocationResponse.class.getSimpleName(), 264),

    PUSHUSERLOCATION_REQ(xcd.PushUserLocationRequest.class.getSimpleName(), 265),
    PUSHUSERLOCATION_REP(xcd.PushUserLocationResponse.class.getSimpleName(), 272),

    SERVER2APPABNORMAL_REQ(xcd.ServerPushAbnormalRequest.class.getSimpleName(), 273),
    SERVER2APPABNORMAL_REP(xcd.ServerPushAbnormalResponse.class.getSimpleName(), 274),

    QUERYORDERREQ(xcd.QueryOrderRequest.class.getSimpleName(), 275),
    QUERYORDERREP(xcd.QueryOrderResponse.class.getSimpleName(), 276);


    /**
     * The class name is taken from getSimpleName when each constant is created, so renaming a
     * generated message class changes the lookup key.
     */
    ProtocolEnum(String className, int type) {
        this.type = type;
        this.className = className;
    }

    private int type;
    private String className;

    public String getClassName() {
        return className;
    }

    /**
     * The setters change the shared enum constant, so the new value is seen by every caller in the
     * process.
     */
    public void setClassName(String className) {
        this.className = className;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A linear scan where the first matching name wins. It returns 0 for a null name or a name
     * with no match.
     */
    public static int getTypeByClassName(String className) {
        int type = 0;
        for (ProtocolEnum protocol : ProtocolEnum.values()) {
            if (className != null && className.equals(protocol.getClassName())) {
                type = protocol.getType();
                break;
            }
        }
        return type;
    }
}
