/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps, not served here): a plain
 * renderer that keeps what the app adds and converts between LatLng and screen points (Web
 * Mercator). Only the members the app calls.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends MapObject {
    private List<LatLng> mPoints;
    private float mWidth;
    private int mColor;

    public Polyline(Owner owner, PolylineOptions o) {
        super(owner, o.zIndex);
        mPoints = new ArrayList<>(o.points);
        mWidth = o.width;
        mColor = o.color;
    }

    /** A copy, as the real map returns: changes reach the map only through setPoints. */
    public List<LatLng> getPoints() { return new ArrayList<>(mPoints); }
    public void setPoints(List<LatLng> points) { mPoints = new ArrayList<>(points); changed(); }
    public void setWidth(float width) { mWidth = width; changed(); }
    public float getWidth() { return mWidth; }
    public void setColor(int color) { mColor = color; changed(); }
    public int getColor() { return mColor; }
}
