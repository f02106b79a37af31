/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps, not served here): a plain
 * renderer that keeps what the app adds and converts between LatLng and screen points (Web
 * Mercator). Only the members the app calls.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon extends MapObject {
    private List<LatLng> mPoints;
    private List<List<LatLng>> mHoles;
    public final int fillColor;

    public Polygon(Owner owner, PolygonOptions o) {
        super(owner, o.zIndex);
        mPoints = new ArrayList<>(o.points);
        mHoles = new ArrayList<>(o.holes);
        fillColor = o.fillColor;
    }

    public void setPoints(List<LatLng> points) { mPoints = new ArrayList<>(points); changed(); }

    public void setHoles(List<? extends List<LatLng>> holes) {
        mHoles = new ArrayList<>();
        for (List<LatLng> h : holes) mHoles.add(new ArrayList<>(h));
        changed();
    }

    public List<LatLng> getPoints() { return new ArrayList<>(mPoints); }
    /**
     * Copies only the outer list, so an edit to a returned hole reaches this polygon, unlike the
     * real snapshot.
     */
    public List<List<LatLng>> getHoles() { return new ArrayList<>(mHoles); }
}
