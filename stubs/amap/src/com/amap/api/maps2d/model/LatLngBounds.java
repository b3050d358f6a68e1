/* Stand-in for AMap's 2D LatLngBounds (AMap's map engine does not run here): a box given by two corners,
 * kept as given. */
package com.amap.api.maps2d.model;

public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
