/*
 * Bare code-and-message body, used when a response carries no data payload.
 */
package com.solbelia.gxxc.http.bean;

import java.io.Serializable;

public class SimpleResponse implements Serializable {

    public int code;
    public String message;

    /**
     * Copies code and message only; message_zh and data stay null.
     */
    public LzyResponse toLzyResponse() {
        LzyResponse lzyResponse = new LzyResponse();
        lzyResponse.code = this.code;
        lzyResponse.message = this.message;
        return lzyResponse;
    }
}
