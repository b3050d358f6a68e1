/*
 * Loads the current user's routes page by page into the public routes list, and fetches one
 * route's detail. Paging works as in the message loader. A fresh load clears the list and resets
 * offset to page 0, while a load-more moves to the next page before sending. hasMore records
 * whether the last page came back full. The detail fetch does not touch the list or the paging
 * state.
 */
package com.solbelia.gxxc.http.routes;

import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.gxxc.http.bean.LzyResponse;
import com.solbelia.gxxc.http.bean.Route;
import com.solbelia.gxxc.http.bean.Route_Detail;
import com.solbelia.gxxc.http.callback2.JsonCallback;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class RouteApi {

    public ArrayList<Route> routes = new ArrayList<>();

    /**
     * A page index: the request start is offset * PAGE_SIZE, so offset 2 asks from item 24.
     */
    private int offset = 0;                          // 当前的页码，第0页，第1页，第2页...

    public boolean hasMore;

    public static final int PAGE_SIZE = 12;

    public void loadUserRoutes(boolean isLoadMore, final RouteCallback callback) {
        // The list is emptied at send time, so it stays empty until the reply arrives.
        if (!isLoadMore) {
            routes.clear();
        }

        if (isLoadMore) {
            offset++;
        } else {
            offset = 0;
        }

        OkGo.<LzyResponse<ArrayList<Route>>>post("http://203.0.113.10:8088/userOrder")
                .tag(this)
                .params("sessionKey", UserPrefs.getSessionKey())
                .params("userId", UserPrefs.getUin())
                .params("start", offset * PAGE_SIZE)
                .params("size", PAGE_SIZE)

                .execute(new JsonCallback<LzyResponse<ArrayList<Route>>>(callback) {
                    @Override
                    public void onSuccess(LzyResponse<ArrayList<Route>> lzyResponse, Call call, Response response) {
                        handleResponse(lzyResponse, call, response);
                    }

                    public void handleResponse(LzyResponse<ArrayList<Route>> lzyResponse, Call call, Response response) {
                        // A page of 12 or more sets hasMore; a shorter page means the end was
                        // reached.
                        hasMore = lzyResponse.data.size() >= PAGE_SIZE;
                        routes.addAll(lzyResponse.data);
                        callback.onRoutes(lzyResponse.data);
                    }
                });

    }

    /**
     * routeId is sent as "orderId". The handler passes the detail straight to the listener without
     * storing it.
     */
    public void fetchRouteDetail(String routeId, final RouteCallback callback) {
        OkGo.<LzyResponse<Route_Detail>>post("http://203.0.113.10:8088/userOrderDetail")
                .tag(this)
                .params("sessionKey", UserPrefs.getSessionKey())
                .params("orderId", routeId)

                .execute(new JsonCallback<LzyResponse<Route_Detail>>(callback) {
                    @Override
                    public void onSuccess(LzyResponse<Route_Detail> lzyResponse, Call call, Response response) {
                        callback.onRouteDetail(lzyResponse.data);
                    }
                });
    }

}
