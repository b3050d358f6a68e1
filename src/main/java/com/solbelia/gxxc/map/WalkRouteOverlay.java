/*
 * Draws a walking route from a `WalkPath` as a single polyline in the theme color, with a marker
 * at the start point. `addToMap` first resets the line options in `initOptions`. It then appends
 * the start point, each step's points in order and the end point. After that it adds the start
 * marker and finally commits the line to the map through the base class, which tracks it for
 * `clearOverlay`.
 */
package com.solbelia.gxxc.map;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.solbelia.gxxc.R;

import java.util.List;

public class WalkRouteOverlay extends RouteOverlay {

	private WalkPath walkPath;
	private PolylineOptions polylineOptions;
	private BitmapDescriptor arrowIcon = null;

	/**
	 * The search-library points are converted once to `LatLng` and kept as the base class's start
	 * and end points.
	 */
	public WalkRouteOverlay(Context context, AMap amap, WalkPath path,
			LatLonPoint start, LatLonPoint end) {
		super(context);
		this.map = amap;
		this.walkPath = path;
		startPoint = MapUtils.toLatLng(start);
		endPoint = MapUtils.toLatLng(end);
	}

	// Builds the walking route line from start through every step to the end and adds it to the map
	public void addToMap() {

		// Fresh options on each call, so calling `addToMap` twice does not carry points over from
		// the first line.
		initOptions();
		// If any step fails, the exception is printed and `commitOptions` is skipped, so no line
		// is added. The start marker may also be missing.
		try {

			List<WalkStep> walkSteps = walkPath.getSteps();
			polylineOptions.add(startPoint);
			for (int i = 0; i < walkSteps.size(); i++) {
				WalkStep step = walkSteps.get(i);
				LatLng latLng = MapUtils.toLatLng(step.getPolyline().get(0));

				addStepPolyline(step);
			}
			polylineOptions.add(endPoint);
			
			addStartEndMarkers();
			
			commitOptions();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void addStartEndMarkers() {

		startMarker = map.addMarker(new MarkerOptions()
				.position(startPoint).icon(BitmapDescriptorFactory.fromResource(R.mipmap.purple_pin))
				.title("起点"));
	}
	/**
	 * Bridges a gap between two steps only when the first step's last point differs from the next
	 * step's first point. If step A ends at P and step B starts at Q, the points P and Q are
	 * appended.
	 */
	private void connectSteps(WalkStep pre, WalkStep next) {
		LatLonPoint preEnd = lastPoint(pre);
		LatLonPoint nextStart = firstPoint(next);
		if (!preEnd.equals(nextStart)) {
			addSegment(preEnd, nextStart);
		}
	}

	private LatLonPoint lastPoint(WalkStep step) {
		// Takes the last point of the step's polyline, so the step must have at least one point.
		return step.getPolyline().get(step.getPolyline().size() - 1);
	}

	private LatLonPoint firstPoint(WalkStep step) {
		return step.getPolyline().get(0);
	}

	private void addSegment(LatLonPoint from, LatLonPoint to) {
		addLine(MapUtils.toLatLng(from), MapUtils.toLatLng(to));
	}
	
	private void addLine(LatLng from, LatLng to) {
		polylineOptions.add(from, to);
	}


	private void addStepPolyline(WalkStep step) {
		// Appends all of a step's points to the one shared line, so every step joins into a single
		// polyline.
		polylineOptions.addAll(MapUtils.toLatLngList(step.getPolyline()));
	}

	private void addStepMarker(WalkStep step, LatLng position) {
		addMarker(new MarkerOptions()
				.position(position)
				.title("方向:" + step.getAction() + "\n道路:"
						+ step.getRoad())
				.snippet(step.getInstruction()).visible(visible).anchor(0.5f, 0.5f)
				.icon(arrowIcon));
	}
	
	private void initOptions() {
		// The walking icon descriptor is created on first use and kept for later calls.
		if (arrowIcon == null)
			arrowIcon = manIconDescriptor();
		
		polylineOptions = null;
		polylineOptions = new PolylineOptions();
		// Color and width come from the base class's `themeColor` and `lineWidth`.
		polylineOptions.color(themeColor()).width(lineWidth());
	}
	
	private void commitOptions() {

		// Goes through `addPolyline` so the new line is recorded in `polylines` and removed by
		// `clearOverlay`.
		addPolyline(polylineOptions);
	}

}
