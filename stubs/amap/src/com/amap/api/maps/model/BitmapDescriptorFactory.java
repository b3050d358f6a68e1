/* Stand-in for AMap's BitmapDescriptorFactory (AMap's map engine does not run here): makes marker images
 * from a drawable resource id or a Bitmap. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    /** Null when the bitmap is null (for instance when decoding a resource failed). */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapDescriptor(0, bitmap);
    }
}
