/* Stand-in for AMap's BitmapDescriptor (AMap's map engine does not run here): the image of a marker, kept
 * as the drawable resource id or the Bitmap it was made from. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
