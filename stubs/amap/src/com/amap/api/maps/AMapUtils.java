/* Stand-in for AMap's AMapUtils (AMap's map engine does not run here): the distance between two points. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {

    /** Great-circle distance in metres. */
    public static float calculateLineDistance(LatLng start, LatLng end) {
        return (float) MapMath.distance(start.latitude, start.longitude, end.latitude, end.longitude);
    }
}
