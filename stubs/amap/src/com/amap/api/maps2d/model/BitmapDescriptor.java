/* Stand-in for AMap's 2D BitmapDescriptor (AMap's map engine does not run here): the image of a marker,
 * kept as its drawable resource id. */
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
