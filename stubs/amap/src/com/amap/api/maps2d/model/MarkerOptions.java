/* Stand-in for AMap's 2D MarkerOptions (AMap's map engine does not run here): position and icon of a
 * marker to add; each setter returns the options. */
package com.amap.api.maps2d.model;

public final class MarkerOptions {

    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
