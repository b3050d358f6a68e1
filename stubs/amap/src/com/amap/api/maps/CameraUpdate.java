/* Stand-in for AMap's CameraUpdate (AMap's map engine does not run here): a change of the camera, made by
 * CameraUpdateFactory and applied by AMap.moveCamera/animateCamera. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    /** The camera after this update, from the current one and the map's size in pixels (0 before layout). */
    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
