/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps, not served here): a plain
 * renderer that keeps what the app adds and converts between LatLng and screen points (Web
 * Mercator). Only the members the app calls.
 */
package com.google.android.gms.maps.model;

public final class Circle extends MapObject {
    private LatLng mCenter;
    private int mFillColor;
    public final double radius;
    /**
     * Kept but never drawn in this stub; the real circle draws an outline this wide.
     */
    public final float strokeWidth;

    public Circle(Owner owner, CircleOptions o) {
        super(owner, o.zIndex);
        mCenter = o.center;
        mFillColor = o.fillColor;
        radius = o.radius;
        strokeWidth = o.strokeWidth;
    }

    public void setCenter(LatLng center) { mCenter = center; changed(); }
    public LatLng getCenter() { return mCenter; }
    public void setFillColor(int color) { mFillColor = color; changed(); }
    public int getFillColor() { return mFillColor; }
}
