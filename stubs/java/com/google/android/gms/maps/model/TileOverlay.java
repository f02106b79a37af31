/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps, not served here): a plain
 * renderer that keeps what the app adds and converts between LatLng and screen points (Web
 * Mercator). Only the members the app calls.
 */
package com.google.android.gms.maps.model;

import java.util.HashMap;
import java.util.Map;

/** Keeps the tiles its provider gave, keyed by zoom/x/y, until clearTileCache. */
public final class TileOverlay extends MapObject {
    private final TileProvider mProvider;
    private final Map<String, Tile> mCache = new HashMap<>();

    public TileOverlay(Owner owner, TileOverlayOptions o) {
        super(owner, o.zIndex);
        mProvider = o.tileProvider;
    }

    /** The cached tile, asking the provider on a miss (a map draw thread calls this). */
    public Tile getTile(int x, int y, int zoom) {
        String key = zoom + "/" + x + "/" + y;
        synchronized (mCache) {
            Tile t = mCache.get(key);
            if (t != null) return t;
        }
        Tile t = mProvider.getTile(x, y, zoom);
        if (t != null) {
            synchronized (mCache) { mCache.put(key, t); }
        }
        return t;
    }

    /** The cached tile, or null when the provider has not been asked yet. */
    public Tile getCachedTile(int x, int y, int zoom) {
        synchronized (mCache) { return mCache.get(zoom + "/" + x + "/" + y); }
    }

    public void clearTileCache() {
        synchronized (mCache) { mCache.clear(); }
        changed();
    }
}
