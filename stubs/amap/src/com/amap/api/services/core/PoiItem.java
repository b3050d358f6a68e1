/* Stand-in for AMap's PoiItem (AMap's search servers are not reachable here): one place found by a POI
 * search, with its district name, its direction and its point. */
package com.amap.api.services.core;

public class PoiItem {

    private final String adName;
    private final String direction;
    private final LatLonPoint latLonPoint;

    public PoiItem(String adName, String direction, LatLonPoint latLonPoint) {
        this.adName = adName;
        this.direction = direction;
        this.latLonPoint = latLonPoint;
    }

    public String getAdName() {
        return adName;
    }

    public String getDirection() {
        return direction;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
