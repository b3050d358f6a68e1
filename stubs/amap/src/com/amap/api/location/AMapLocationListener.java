/* Stand-in for AMap's AMapLocationListener (AMap's location service does not run here): receives the fixes
 * of an AMapLocationClient. */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
