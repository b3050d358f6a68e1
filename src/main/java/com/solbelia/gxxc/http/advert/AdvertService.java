/*
 * Fetches the advert image link and pages of agent activities with OkGo and reports results
 * through an AdvertCallback. Requests are tagged with this instance, so OkGo can cancel them by
 * that tag. Activity paging keeps its state on the instance in page, hasMore and the accumulated
 * activities list. A fresh load resets that state, and each successful load-more extends it.
 */
package com.solbelia.gxxc.http.advert;

import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.gxxc.http.callback2.JsonCallback;
import com.solbelia.gxxc.http.bean.AdActivity;
import com.solbelia.gxxc.http.bean.Img;
import com.solbelia.gxxc.http.bean.LzyResponse;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class AdvertService {

    /**
     * Page size sent as size; a reply shorter than this is taken as the last page.
     */
    public static final int PAGE_SIZE = 12;

    public void loadAdvert(final AdvertCallback callback) {
        OkGo.get("http://203.0.113.10:8088/advert")
                .tag(this)
                .execute(new JsonCallback<LzyResponse<Img>>(callback) {

                    @Override
                    public void onSuccess(LzyResponse<Img> response, Call call, Response httpResponse) {
                        callback.onAdvertLoaded(response.data.getUrl());
                    }
                });
    }


    /**
     * True when the last reply held a full page, so another load-more may return items.
     */
    public boolean hasMore;
    public ArrayList<AdActivity> activities = new ArrayList<>();

    /**
     * Zero-based page index; start is page * PAGE_SIZE, so page 2 sends start 24.
     */
    public int page;

    public void loadAgentActivities(boolean loadMore, final AdvertCallback callback) {
        if (!loadMore) {
            activities.clear();
            page = 0;
        }
        // Advanced before the request, so a load-more after page 0 asks for start 12.
        if (loadMore) {
            page++;
        }
        OkGo.post("http://203.0.113.10:8088/agentActive")
                .tag(this)
                .params("sessionKey", UserPrefs.getSessionKey())
                .params("start", page * PAGE_SIZE)
                .params("size", PAGE_SIZE)
                .execute(new JsonCallback<LzyResponse<ArrayList<AdActivity>>>(callback) {

                    @Override
                    public void onSuccess(LzyResponse<ArrayList<AdActivity>> response, Call call, Response httpResponse) {
                        // A reply of 12 or more items keeps paging open; 11 or fewer ends it.
                        hasMore = response.data.size() >= PAGE_SIZE;
                        activities.addAll(response.data);
                        // Only the new page is passed on; the full list stays in activities.
                        callback.onActivitiesLoaded(response.data);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Rolls back the advance made before the request, so a retry asks for the
                        // same page again.
                        if (loadMore) {
                            page--;
                        }
                    }

                });
    }

}
