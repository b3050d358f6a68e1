/* Stand-in for AMap's RouteSearch (AMap's route servers are not reachable here): walking routes only. A
 * walking route is the straight path between its two points: one WalkPath whose length is the
 * great-circle distance and whose time is that length at 1.2 m/s, with one WalkStep along the two points.
 * The listener gets the result on the main thread with code 1000 (success). */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.MapMath;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearch {

    public static final int WalkDefault = 0;

    private static final int CODE_SUCCESS = 1000;
    private static final double WALKING_SPEED = 1.2;
    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike AMap, which asks its servers for the route away from the calling thread and can
     * report error codes, this stub works out the straight-line route on the calling thread. It
     * posts only the callback, and always with 1000.
     */
    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        LatLonPoint from = copy(query.fromAndTo.from);
        LatLonPoint to = copy(query.fromAndTo.to);
        double distance = MapMath.distance(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
        double bearing = MapMath.bearing(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
        String direction = DIRECTIONS[(int) Math.round(bearing / 45) % 8];

        List<LatLonPoint> line = new ArrayList<>();
        line.add(copy(from));
        line.add(copy(to));
        WalkStep step = new WalkStep("向" + direction + "步行" + Math.round(distance) + "米到达终点", "到达终点", "", line);
        WalkPath path = new WalkPath((float) distance, Math.round(distance / WALKING_SPEED),
                Collections.singletonList(step));
        List<WalkPath> paths = new ArrayList<>();
        paths.add(path);
        final WalkRouteResult result = new WalkRouteResult(from, to, paths);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onWalkRouteSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    private static LatLonPoint copy(LatLonPoint point) {
        return new LatLonPoint(point.getLatitude(), point.getLongitude());
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }
}
