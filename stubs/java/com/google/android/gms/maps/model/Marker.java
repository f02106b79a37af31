/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps, not served here): a plain
 * renderer that keeps what the app adds and converts between LatLng and screen points (Web
 * Mercator). Only the members the app calls.
 */
package com.google.android.gms.maps.model;

public final class Marker extends MapObject {
    /** Implemented by the map: opens the info window through its adapter. */
    public interface InfoWindowHost {
        void showInfoWindow(Marker marker);
    }

    private BitmapDescriptor mIcon;
    private LatLng mPosition;
    private float mRotation;
    private boolean mVisible;
    public final float anchorU, anchorV;
    public final boolean flat, draggable;

    public Marker(Owner owner, MarkerOptions o) {
        super(owner, 0f);
        mIcon = o.icon; mPosition = o.position; mRotation = o.rotation; mVisible = o.visible;
        anchorU = o.anchorU; anchorV = o.anchorV; flat = o.flat; draggable = o.draggable;
    }

    public void setIcon(BitmapDescriptor icon) { mIcon = icon; changed(); }
    public void setVisible(boolean visible) { mVisible = visible; changed(); }
    public void setPosition(LatLng position) { mPosition = position; changed(); }
    public void setRotation(float rotation) { mRotation = rotation; changed(); }
    public LatLng getPosition() { return mPosition; }
    public float getRotation() { return mRotation; }
    public boolean isVisible() { return mVisible; }
    /**
     * With no icon this gives null, and MapView then neither draws nor hit-tests the marker; the
     * real map shows its default marker when no icon is set.
     */
    public android.graphics.Bitmap getIconBitmap() { return mIcon == null ? null : mIcon.mBitmap; }

    public void showInfoWindow() {
        if (mVisible && mOwner instanceof InfoWindowHost) ((InfoWindowHost) mOwner).showInfoWindow(this);
    }
}
