/* Stand-in for AMap's Marker (AMap's map engine does not run here): a marker on an AMap. It keeps what it
 * was given (position, title, snippet, icon, anchor, visibility, flatness, rotation, info window switch,
 * animation); remove() takes it off its map, and so does the map's clear(). */
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

import java.util.Collection;

public final class Marker {

    private final Collection<Marker> owner;
    private LatLng position;
    private String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private boolean visible;
    private boolean flat;
    private boolean infoWindowEnable = true;
    private float rotateAngle;
    private Animation animation;
    private boolean removed;

    /** Made by the map: owner is the map's list of markers, which this marker leaves on remove(). */
    public Marker(MarkerOptions options, Collection<Marker> owner) {
        this.owner = owner;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.visible = options.visible;
        this.flat = options.flat;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public void setInfoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
    }

    /** Turns the marker counter-clockwise by the angle in degrees. */
    public void setRotateAngle(float angle) {
        this.rotateAngle = angle;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Nothing is drawn here, so the animation has no visible effect. */
    public void startAnimation() {
    }

    public void remove() {
        removed = true;
        owner.remove(this);
    }

    public boolean isRemoved() {
        return removed;
    }
}
