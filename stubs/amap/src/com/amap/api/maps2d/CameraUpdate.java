/* Stand-in for AMap's 2D CameraUpdate (AMap's map engine does not run here): a change of the 2D map's
 * camera, made by CameraUpdateFactory and applied by AMap.moveCamera. */
package com.amap.api.maps2d;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    abstract void apply(AMap map);
}
