package com.solbelia.gxxc.http.bean;

import java.io.Serializable;

/**
 * 系统消息: messageDate is in milliseconds.
 */
public class MyMsg implements Serializable {

    private String title;

    private String content;

    private long messageDate;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getMessageDate() {
        return messageDate;
    }
}
