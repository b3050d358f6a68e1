/*
 * Loads orders with a GET filtered by is_done and keeps them in the public orders list. Here
 * offset counts items rather than pages and grows by the size of each reply. Only requests for
 * done orders send offset and size. hasMore compares the server's total with how many orders are
 * held.
 */
package com.solbelia.gxxc.http.orders;

import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.gxxc.http.bean.LzyResponse;
import com.solbelia.gxxc.http.bean.Order;
import com.solbelia.gxxc.http.bean.PageData;
import com.solbelia.gxxc.http.callback2.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class OrderApi {

    public ArrayList<Order> orders = new ArrayList<>();

    public int pageSize = 10;

    /**
     * The number of orders already loaded, sent as-is as the request offset.
     */
    private int offset;

    public boolean hasMore;

    public void loadOrders(final boolean isLoadMore, final boolean isDone, final OrderCallback callback) {

        // Reset when sending so a fresh load asks from item 0. The list itself is cleared only
        // when the reply comes.
        if (!isLoadMore) {
            this.offset = 0;
        }

        GetRequest request = OkGo.<LzyResponse<PageData<ArrayList<Order>>>>get("http://203.0.113.10:8088/orders")
                .tag(this)
                .headers(UserPrefs.getHttpHeaders())
                .params("uin", UserPrefs.getUin())
                .params("is_done", isDone);

        // Requests for orders that are not done carry no offset or size, so the server chooses
        // what comes back.
        if (isDone){
            request.params("offset", offset)
                    .params("size", pageSize);
        }
        request.execute(new JsonCallback<LzyResponse<PageData<ArrayList<Order>>>>(callback) {
                    @Override
                    public void onSuccess(LzyResponse<PageData<ArrayList<Order>>> lzyResponse, Call call, Response response) {
                        handleResponse(lzyResponse, call, response);
                    }

                    public void handleResponse(LzyResponse<PageData<ArrayList<Order>>> lzyResponse, Call call, Response response) {

                        // A fresh load drops the earlier orders when its answer comes, so two fresh
                        // loads in flight at once don't list their orders twice.
                        if (!isLoadMore) {
                            offset = 0;
                            orders.clear();
                        }
                        // 本次更新后的 offset 为已经加载的数据量
                        offset += lzyResponse.data.items.size();
                        orders.addAll(lzyResponse.data.items);                              // 合并数据
                        // For example, with a total of 25, two replies of 10 leave 20 held and
                        // hasMore true; a third reply of 5 brings it to 25 and false.
                        hasMore = lzyResponse.data.total > orders.size();                   // 根据数量判断是否还有更多请求

                        // The listener gets only this reply's items and the isDone flag the
                        // request used, not the accumulated list.
                        callback.onOrders(isDone, lzyResponse.data.items);
                    }
                });

    }

}
