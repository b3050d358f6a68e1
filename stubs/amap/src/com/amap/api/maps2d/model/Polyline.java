/* Stand-in for AMap's 2D Polyline (AMap's map engine does not run here): a line on a 2D AMap, with the
 * points, width and colour it was added with. */
package com.amap.api.maps2d.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final List<LatLng> points;
    private final float width;
    private final int color;

    /** Made by the map. */
    public Polyline(PolylineOptions options) {
        this.points = new ArrayList<>(options.points);
        this.width = options.width;
        this.color = options.color;
    }
}
