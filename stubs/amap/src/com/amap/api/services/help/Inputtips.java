/* Stand-in for AMap's Inputtips (AMap's search servers are not reachable here): input tips from the
 * stand-in's place list. A place is a tip when the keyword occurs in its name or district; places in the
 * query's city come first, then those elsewhere, each in list order. The listener gets the tips on the
 * main thread with code 1000 (success); no match gives an empty list. */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    private static final int CODE_SUCCESS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        List<Tip> elsewhere = new ArrayList<>();
        for (PlaceList.Place place : PlaceList.all()) {
            if (place.matches(query.keyword)) {
                Tip tip = new Tip(place.name, place.fullDistrict(), new LatLonPoint(place.latitude, place.longitude));
                if (place.inCity(query.city)) {
                    tips.add(tip);
                } else {
                    elsewhere.add(tip);
                }
            }
        }
        tips.addAll(elsewhere);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, CODE_SUCCESS);
                }
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
