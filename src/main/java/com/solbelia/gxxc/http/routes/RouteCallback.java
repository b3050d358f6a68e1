/*
 * Listener for route results: each page loaded by loadUserRoutes, and one route's detail from
 * fetchRouteDetail.
 */
package com.solbelia.gxxc.http.routes;

import com.solbelia.gxxc.http.bean.Route;
import com.solbelia.gxxc.http.bean.Route_Detail;
import com.solbelia.gxxc.http.callback.RequestCallback;

import java.util.ArrayList;

public interface RouteCallback extends RequestCallback {

    void onRoutes(ArrayList<Route> routes);

    void onRouteDetail(Route_Detail detail);

}
