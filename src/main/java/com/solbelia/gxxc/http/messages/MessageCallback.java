/*
 * Listener that receives each page of system messages as it arrives.
 */
package com.solbelia.gxxc.http.messages;

import com.solbelia.gxxc.http.bean.MyMsg;
import com.solbelia.gxxc.http.callback.RequestCallback;

import java.util.ArrayList;

public interface MessageCallback extends RequestCallback {

    void onMessages(ArrayList<MyMsg> messages);
}
