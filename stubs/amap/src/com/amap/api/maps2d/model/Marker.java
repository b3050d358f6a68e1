/* Stand-in for AMap's 2D Marker (AMap's map engine does not run here): a marker on a 2D AMap, with the
 * position and icon it was added with. */
package com.amap.api.maps2d.model;

public final class Marker {

    private final LatLng position;
    private final BitmapDescriptor icon;

    /** Made by the map. */
    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.icon = options.icon;
    }
}
