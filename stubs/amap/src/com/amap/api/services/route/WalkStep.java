/* Stand-in for AMap's WalkStep (AMap's route servers are not reachable here): one leg of a walking route,
 * with its points, the spoken instruction, the action at its end and the road it follows. */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkStep {

    private final String instruction;
    private final String action;
    private final String road;
    private final List<LatLonPoint> polyline;

    WalkStep(String instruction, String action, String road, List<LatLonPoint> polyline) {
        this.instruction = instruction;
        this.action = action;
        this.road = road;
        this.polyline = polyline;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getAction() {
        return action;
    }

    public String getRoad() {
        return road;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
