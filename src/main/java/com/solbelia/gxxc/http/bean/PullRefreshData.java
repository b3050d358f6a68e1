/*
 * Response envelope whose data is a PageData<T>, together with a code and a message.
 */
package com.solbelia.gxxc.http.bean;

import java.io.Serializable;

public class PullRefreshData<T> implements Serializable {

    public int code;
    public String message;
    public PageData<T> data;
}
