/* Stand-in for AMap's CameraUpdateFactory (AMap's map engine does not run here): camera changes that keep
 * what they do not name (zoom, tilt, bearing). */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate changeLatLng(final LatLng target) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(target, current.zoom, current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return position;
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(target, zoom, current.tilt, current.bearing);
            }
        };
    }

    /** Adds amount to the current zoom. */
    public static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(current.target, current.zoom + amount, current.tilt, current.bearing);
            }
        };
    }

    /**
     * Centres the box and zooms so that it fits into the map less padding pixels on each side. Before the
     * map has a size only the centre changes.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                LatLng sw = bounds.southwest;
                LatLng ne = bounds.northeast;
                double x = (MapMath.worldX(sw.longitude) + MapMath.worldX(ne.longitude)) / 2;
                double y = (MapMath.worldY(sw.latitude) + MapMath.worldY(ne.latitude)) / 2;
                LatLng center = new LatLng(MapMath.latitude(y), MapMath.longitude(x));
                float zoom = current.zoom;
                if (width > 0 && height > 0) {
                    zoom = MapMath.fitZoom(sw.latitude, sw.longitude, ne.latitude, ne.longitude, width, height,
                            padding, AMap.MAX_ZOOM);
                }
                return new CameraPosition(center, zoom, current.tilt, current.bearing);
            }
        };
    }
}
