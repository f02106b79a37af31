/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps, not served here): a plain
 * renderer that keeps what the app adds and converts between LatLng and screen points (Web
 * Mercator). Only the members the app calls.
 */
package com.google.android.gms.maps.model;

/** What the map keeps of each object added to it: its z-order, and a hook to redraw and remove. */
public abstract class MapObject {
    /** Implemented by the map: redraw after a change, forget a removed object. */
    public interface Owner {
        void onObjectChanged();
        void onObjectRemoved(MapObject object);
    }

    protected final Owner mOwner;
    public final float zIndex;

    MapObject(Owner owner, float zIndex) {
        mOwner = owner;
        this.zIndex = zIndex;
    }

    protected void changed() {
        if (mOwner != null) mOwner.onObjectChanged();
    }

    public void remove() {
        if (mOwner != null) mOwner.onObjectRemoved(this);
    }
}
