/* Stand-in for AMap's 2D BitmapDescriptorFactory (AMap's map engine does not run here): makes marker
 * images from drawable resource ids. */
package com.amap.api.maps2d.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
