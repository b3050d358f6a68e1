/* Stand-in for AMap's PoiSearch (AMap's search servers are not reachable here): keyword search in the
 * stand-in's place list. A place matches when the keyword occurs in its name or district and it lies in
 * the query's city (an empty city means anywhere); the place list has no categories, so the query's type
 * narrows nothing. The result holds page pageNum (counted from 0) of pageSize matches (20 unless set);
 * when the city has no match, it names the cities that do have one. The listener gets it on the main
 * thread with code 1000 (success). */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {

    private static final int CODE_SUCCESS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        List<PoiItem> matches = new ArrayList<>();
        Map<String, SuggestionCity> otherCities = new LinkedHashMap<>();
        for (PlaceList.Place place : PlaceList.all()) {
            if (!place.matches(query.keyword)) {
                continue;
            }
            if (place.inCity(query.city)) {
                matches.add(new PoiItem(place.district, place.direction,
                        new LatLonPoint(place.latitude, place.longitude)));
            } else if (!otherCities.containsKey(place.city)) {
                otherCities.put(place.city, new SuggestionCity(place.city, place.cityCode, place.cityAdCode()));
            }
        }
        int from = Math.min(matches.size(), query.pageNum * query.pageSize);
        int to = Math.min(matches.size(), from + query.pageSize);
        List<PoiItem> page = new ArrayList<>(matches.subList(from, to));
        List<SuggestionCity> suggestions = new ArrayList<>();
        if (matches.isEmpty()) {
            suggestions.addAll(otherCities.values());
        }
        final PoiResult result = new PoiResult(query, page, suggestions);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
