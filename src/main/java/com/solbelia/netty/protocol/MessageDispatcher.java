/*
 * Turns each JSON server message into a ServerResp, logs the raw text and posts the ServerResp on
 * the default EventBus. It then acts on two command codes: 11 posts a CommandEvent, and 13 sends a
 * logout frame back through the ProtocolClient singleton. checkErrorNumber maps protobuf error
 * numbers to numbered ErrorEvent posts.
 */
package com.solbelia.netty.protocol;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.solbelia.gxxc.holder.CommandEvent;
import com.solbelia.gxxc.holder.ErrorEvent;
import com.solbelia.gxxc.util.Log2;
import com.solbelia.gxxc.http.bean.ServerResp;
import com.solbelia.gxxc.protobuf.xcd;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Entrance of message processing.
 */
public class MessageDispatcher {

    private static MessageDispatcher instance;

    public static MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    private JSONObject jsonBuffer;

    public void dispatchMessage(String data){
        // Null and empty input both stop here, before Gson runs.
        if (TextUtils.isEmpty(data)) return;
        ServerResp resp = new Gson().fromJson(data, ServerResp.class);
        if (resp == null)
            return;
        int cmd = resp.getCmd();
        int ret = resp.getResult();

        Log2.logInfo("netty", data);
        // Subscribers get every parsed message, including commands 11 and 13, before the
        // command-specific handling below.
        EventBus.getDefault().post(resp);
        switch (cmd){
            case 11:
                EventBus.getDefault().post(new CommandEvent(11));
                break;
            case 13:
                ProtocolClient.getInstance().sendLogout();
                break;
            default:
                break;
        }
    }

    private boolean checkErrorNumber(xcd.BaseResponse errnoMsg) {
        switch (errnoMsg.getErrn()) {

            // Unlike the other error cases, this one leaves the switch and returns false at the
            // end of the method.
            case ERR_INVMSG:
                EventBus.getDefault().post(new ErrorEvent(2));
                break;
            case ERR_SKTO:
                EventBus.getDefault().post(new ErrorEvent(0));
                return false;
            // SUCCESS is the only case that returns true, and it posts no event.
            case SUCCESS:
                return true;
            case ERR_INVREQ:
                EventBus.getDefault().post(new ErrorEvent(3));
                return false;
            case ERR_VERSION:
                EventBus.getDefault().post(new ErrorEvent(1));
                return false;
            default:
                return false;
        }
        return false;
    }

}
