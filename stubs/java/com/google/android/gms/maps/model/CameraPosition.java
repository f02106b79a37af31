/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps, not served here): a plain
 * renderer that keeps what the app adds and converts between LatLng and screen points (Web
 * Mercator). Only the members the app calls.
 */
package com.google.android.gms.maps.model;

/**
 * Holds only target and zoom; the real one also has tilt and bearing.
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
