/* Stand-in for AMap's 2D CameraUpdateFactory (AMap's map engine does not run here): camera changes of the
 * 2D map; what they do not name (the zoom) stays. */
package com.amap.api.maps2d;

import com.amap.api.maps.MapMath;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate changeLatLng(final LatLng target) {
        return new CameraUpdate() {
            @Override
            void apply(AMap map) {
                map.target = target;
            }
        };
    }

    /**
     * Centres the box between the two corners and zooms so that it fits into the map less padding pixels
     * on each side. Before the map has a size only the centre changes.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            void apply(AMap map) {
                LatLng a = bounds.southwest;
                LatLng b = bounds.northeast;
                double x = (MapMath.worldX(a.longitude) + MapMath.worldX(b.longitude)) / 2;
                double y = (MapMath.worldY(a.latitude) + MapMath.worldY(b.latitude)) / 2;
                map.target = new LatLng(MapMath.latitude(y), MapMath.longitude(x));
                int width = map.width();
                int height = map.height();
                if (width > 0 && height > 0) {
                    map.zoom = MapMath.fitZoom(a.latitude, a.longitude, b.latitude, b.longitude, width, height,
                            padding, AMap.MAX_ZOOM);
                }
            }
        };
    }
}
