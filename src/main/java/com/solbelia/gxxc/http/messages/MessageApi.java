/*
 * Loads system messages one page at a time and keeps every page loaded so far in the public
 * messages list. A fresh load clears the list and resets offset to page 0. A load-more moves to
 * the next page before sending, and the error handler steps back so a retry asks for the same
 * page. After each reply, hasMore records whether that page came back full.
 */
package com.solbelia.gxxc.http.messages;

import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.gxxc.http.bean.LzyResponse;
import com.solbelia.gxxc.http.bean.MyMsg;
import com.solbelia.gxxc.http.callback2.JsonCallback;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class MessageApi {

    public ArrayList<MyMsg> messages = new ArrayList<>();

    /**
     * offset counts pages, not items: the request's start is offset * PAGE_SIZE, so page 2 starts
     * at item 24.
     */
    private int offset = 0;                          // 当前的页码，第0页，第1页，第2页...

    public boolean hasMore;

    /**
     * Not final, so a change here alters both the requested size and the full-page test in the
     * reply handler.
     */
    public static int PAGE_SIZE = 12;

    public void loadMessages(boolean isLoadMore, final MessageCallback callback) {

        // The list is cleared when the request is sent, not when the reply comes, so it stays
        // empty while a refresh is in flight.
        if (!isLoadMore) {
            messages.clear();
        }

        if (isLoadMore) {
            offset++;
        } else {
            offset = 0;
        }

        OkGo.<LzyResponse<ArrayList<MyMsg>>>post("http://203.0.113.10:8088/systemMessage")
                .tag(this)
                .params("sessionKey", UserPrefs.getSessionKey())
                .params("size", PAGE_SIZE)
                .params("start", offset * PAGE_SIZE)
                .execute(new JsonCallback<LzyResponse<ArrayList<MyMsg>>>(callback) {
                    @Override
                    public void onSuccess(LzyResponse<ArrayList<MyMsg>> lzyResponse, Call call, Response response) {
                        handleResponse(lzyResponse, call, response);
                    }

                    public void handleResponse(LzyResponse<ArrayList<MyMsg>> lzyResponse, Call call, Response response) {
                        // With PAGE_SIZE 12, a reply of 12 items sets hasMore and a reply of 7
                        // clears it. A last page of exactly 12 leaves hasMore true until the next
                        // load-more comes back with fewer.
                        hasMore = lzyResponse.data.size() >= PAGE_SIZE;
                        messages.addAll(lzyResponse.data);
                        callback.onMessages(lzyResponse.data);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Only a load-more moved offset forward, so only then is it undone; a
                        // failed fresh load leaves offset at 0.
                        if (isLoadMore) {
                            offset--;
                        }
                    }
                });


    }


}
