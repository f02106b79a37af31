/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps, not served here): a plain
 * renderer that keeps what the app adds and converts between LatLng and screen points (Web
 * Mercator). Only the members the app calls.
 */
package com.google.android.gms.maps;

/** The gesture switches; MapView reads the scroll and zoom ones when it handles touches. */
public final class UiSettings {
    /**
     * Only scrollGestures affects this stub; the real settings also show or hide the buttons and
     * compass and turn the zoom, tilt and rotate gestures on and off.
     */
    boolean myLocationButton = true, zoomControls = true, tiltGestures = true, rotateGestures = true,
            compass = true, zoomGestures = true, scrollGestures = true;

    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public void setTiltGesturesEnabled(boolean enabled) { tiltGestures = enabled; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGestures = enabled; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public void setZoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; }
    public void setScrollGesturesEnabled(boolean enabled) { scrollGestures = enabled; }
    public boolean isZoomGesturesEnabled() { return zoomGestures; }
    public boolean isScrollGesturesEnabled() { return scrollGestures; }
}
