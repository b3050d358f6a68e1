/* Stand-in for AMap's DriveRouteResult (AMap's route servers are not reachable here): only named by
 * RouteSearch.OnRouteSearchListener; the stand-in plans walking routes only. */
package com.amap.api.services.route;

public class DriveRouteResult {

    private DriveRouteResult() {
    }
}
