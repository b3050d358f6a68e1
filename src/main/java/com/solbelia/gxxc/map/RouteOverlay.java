/*
 * Base class for route overlays drawn on an AMap. Subclasses set `map`, `startPoint` and
 * `endPoint`, then add markers and polylines through `addMarker` and `addPolyline`. Those two
 * methods record each added item in `markers` and `polylines`, so `clearOverlay` can remove them
 * later. The protected icon, color, width and zoom methods are hooks that subclasses read or
 * override. `visible` records the last marker visibility, so new markers can match it.
 */
package com.solbelia.gxxc.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.solbelia.gxxc.R;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay {
	private Context context;
	protected AMap map;
	protected Marker startMarker;
	protected Marker endMarker;
	protected LatLng startPoint;
	protected LatLng endPoint;
	/**
	 * Only the items added through `addPolyline` and `addMarker` are tracked here; `startMarker`
	 * and `endMarker` are handled separately.
	 */
	protected List<Polyline> polylines ;

	protected List<Marker> markers ;
	
	private Bitmap startIcon;
	private Bitmap endIcon;
	private Bitmap busIcon;
	private Bitmap manIcon;
	private Bitmap carIcon;

	protected boolean visible = true;

	public RouteOverlay(Context context) {
		markers = new ArrayList<Marker>();
		polylines = new ArrayList<Polyline>();
		this.context = context;
	}
	
	/**
	 * Removes everything this overlay put on the map, then frees its bitmaps.
	 */
	public void clearOverlay() {
		if (startMarker != null) {
			startMarker.remove();
		}
		if (endMarker != null) {
			endMarker.remove();
		}
		for (Marker marker : markers) {
			marker.remove();
		}
		for (Polyline line : polylines) {
			line.remove();
		}
		
		recycleBitmaps();
	}
	
	/**
	 * Each bitmap is nulled after `recycle`, so a later call skips it instead of recycling it
	 * twice.
	 */
	private void recycleBitmaps() {
		if (startIcon != null) {
			startIcon.recycle();
			startIcon = null;
		}
		if (endIcon != null) {
			endIcon.recycle();
			endIcon = null;
		}
		if (busIcon != null) {
			busIcon.recycle();
			busIcon = null;
		}
		if (manIcon != null) {
			manIcon.recycle();
			manIcon = null;
		}
		if (carIcon != null) {
			carIcon.recycle();
			carIcon = null;
		}
	}
	
	protected BitmapDescriptor startIconDescriptor() {
		return BitmapDescriptorFactory.fromResource(R.mipmap.amap_start);
	}
	
	protected BitmapDescriptor endIconDescriptor() {
		return BitmapDescriptorFactory.fromResource(R.mipmap.amap_end);
	}
	
	protected BitmapDescriptor busIconDescriptor() {
		return BitmapDescriptorFactory.fromResource(R.mipmap.amap_bus);
	}
	
	protected BitmapDescriptor manIconDescriptor() {
		return BitmapDescriptorFactory.fromResource(R.mipmap.amap_man);
	}
	
	protected BitmapDescriptor carIconDescriptor() {
		return BitmapDescriptorFactory.fromResource(R.mipmap.amap_car);
	}
	
	protected void addStartEndMarkers() {
		// The start marker uses the purple pin resource, not `startIconDescriptor`.
		startMarker = map.addMarker(new MarkerOptions()
				.position(startPoint).icon(BitmapDescriptorFactory.fromResource(R.mipmap.purple_pin))
				.title("起点"));
		endMarker = map.addMarker(new MarkerOptions()
				.position(endPoint).icon(endIconDescriptor())
				.title("终点"));
		// The camera centres on the start at zoom level 15.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(startPoint, zoomLevel()));
	}
	
	/**
	 * Does nothing until a start point and a map are set. Any failure while building the bounds or
	 * moving the camera is printed, not thrown.
	 */
	public void zoomToFit() {
		if (startPoint == null || map == null) {
			return;
		}
		
		try {
			LatLngBounds bounds = buildBounds();
			// Animates so both points fit inside the view, with 50 pixels of padding.
			map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The bounds span only the start and end points, not the points in between.
	 */
	protected LatLngBounds buildBounds() {
		LatLngBounds.Builder b = LatLngBounds.builder();
		b.include(new LatLng(startPoint.latitude, startPoint.longitude));
		b.include(new LatLng(endPoint.latitude, endPoint.longitude));
		return b.build();
	}

	/**
	 * Stores the flag even when there are no markers yet, so markers added later can use
	 * `visible`. The start and end markers are not changed.
	 */
	public void setMarkersVisible(boolean isVisible) {
		try {
		visible = isVisible;
		if (markers != null && markers.size() > 0) {
			for (int i = 0; i < markers.size(); i++) {
				markers.get(i).setVisible(isVisible);
			}
		}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * A null option is ignored. Only markers the map actually returns are tracked, so
	 * `clearOverlay` never sees a null.
	 */
	protected void addMarker(MarkerOptions options) {
		if (options == null) {
			return;
		}
		Marker marker = map.addMarker(options);
		if (marker != null) {
			markers.add(marker);
		}
	}
	
	protected void addPolyline(PolylineOptions options) {
		if (options == null) {
			return;
		}
		Polyline polyline = map.addPolyline(options);
		if (polyline != null) {
			polylines.add(polyline);
		}
	}
	
	protected float lineWidth() {
		// Width of the route line, read by subclasses when they build line options.
		return 10;
	}
	
	protected int themeColor() {
		return context.getResources().getColor(R.color.color_app_theme);
	}
	
	/**
	 * Returns the same color as `polylineColor`.
	 */
	protected int startColor() {
		return Color.parseColor("#537edc");
	}
	
	protected int polylineColor() {
		return Color.parseColor("#537edc");
	}
	
	protected int zoomLevel(){
		return 15;
	}
}
