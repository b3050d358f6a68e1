/* Stand-in for AMap's Polyline (AMap's map engine does not run here): a line on an AMap, with the points,
 * colour and width it was added with; remove() takes it off its map. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {

    private final Collection<Polyline> owner;
    private final List<LatLng> points;
    private final int color;
    private final float width;

    /** Made by the map: owner is the map's list of lines, which this line leaves on remove(). */
    public Polyline(PolylineOptions options, Collection<Polyline> owner) {
        this.owner = owner;
        this.points = new ArrayList<>(options.points);
        this.color = options.color;
        this.width = options.width;
    }

    public void remove() {
        owner.remove(this);
    }
}
