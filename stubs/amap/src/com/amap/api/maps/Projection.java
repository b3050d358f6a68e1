/* Stand-in for AMap's Projection (AMap's map engine does not run here): turns a point on the map view into
 * a LatLng by Web Mercator around the camera: the view's centre shows the camera target, and one pixel
 * is 1 / (256 * 2^zoom) of the world's width. */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {

    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition camera = map.camera();
        double worldSize = MapMath.worldSize(camera.zoom);
        double x = MapMath.worldX(camera.target.longitude) + (point.x - map.width() / 2.0) / worldSize;
        double y = MapMath.worldY(camera.target.latitude) + (point.y - map.height() / 2.0) / worldSize;
        x = x - Math.floor(x);
        y = Math.max(0, Math.min(1, y));
        return new LatLng(MapMath.latitude(y), MapMath.longitude(x));
    }
}
