package com.solbelia.gxxc.http.bean;

/**
 * A message from the wash server over the TCP session: cmd 11 login reply, 12 wash start reply (result 0 ok,
 * 1 occupied, 2 no balance, 3 offline, 10 unknown), 13 wash finished with the device sn, the order, the free
 * times used and the amount charged in cents.
 */
public class ServerResp {

    private int cmd;

    private int result;

    private String sn;

    private String order;

    private int times;

    private int amount;

    public int getCmd() {
        return cmd;
    }

    public int getResult() {
        return result;
    }

    public String getSn() {
        return sn;
    }

    public String getOrder() {
        return order;
    }

    public int getTimes() {
        return times;
    }

    public int getAmount() {
        return amount;
    }
}
