/* Stand-in for AMap's WalkPath (AMap's route servers are not reachable here): one walking route, with its
 * length in metres, its walking time in seconds and its steps. */
package com.amap.api.services.route;

import java.util.List;

public class WalkPath {

    private final float distance;
    private final long duration;
    private final List<WalkStep> steps;

    WalkPath(float distance, long duration, List<WalkStep> steps) {
        this.distance = distance;
        this.duration = duration;
        this.steps = steps;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public List<WalkStep> getSteps() {
        return steps;
    }
}
