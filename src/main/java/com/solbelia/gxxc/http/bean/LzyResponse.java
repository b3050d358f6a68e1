/*
 * Generic response envelope: status code, two message strings and a payload of type T.
 */
package com.solbelia.gxxc.http.bean;

import java.io.Serializable;

public class LzyResponse<T> implements Serializable {

    public int code;
    public String message_zh;
    public String message;
    public T data;
}
