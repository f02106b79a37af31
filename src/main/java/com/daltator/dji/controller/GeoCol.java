/*
 * Wraps a native library that keeps a map of occupied cells, with undo and redo of inserts, and
 * converts between geographic and local Cartesian coordinates. The public methods repack PointF
 * and LatLng values into the primitive arguments the natives take, fix z at 0 so the map is used
 * in 2D, and unpack the returned arrays, passing on null where the native side returns null. As a
 * TileProvider it renders the occupied cells into map tiles in the set colour. native_init runs in
 * the constructor and native_finalize runs on garbage collection.
 */
package com.daltator.dji.controller;

import android.content.Context;
import android.graphics.PointF;
import android.util.Pair;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;
import com.daltator.dji.tracker.Application;

import java.io.File;

public class GeoCol implements TileProvider {

    private static String TAG = "GeoCol";
    /**
     * Used both as the side length requested from the native renderer and as the width and height
     * of the returned Tile, so the two always agree.
     */
    private static int TILE_IMAGE_SIZE = 256;
    private static float TILE_SMOOTHING_FACTOR = 2f;

    private static float OCTREE_RESOLUTION = 0.1f;
    private static int NUM_ESCAPE_DIRECTIONS = 36;
    private static int UNDO_STACK_SIZE = 10;
    /**
     * ARGB colour passed to the tile renderer; the default is fully opaque green. Changes apply to
     * tiles fetched afterwards.
     */
    private int mColor = 0xFF00FF00;

    private long cdata;

    static {
        // Loads the library when the class is initialised, so it is in place before any native
        // method is called.
        System.loadLibrary("geocol");
    }

    public native boolean canRedoInsert();

    public native boolean canUndoInsert();

    public native void commitChanges();

    private native double[] convertToGeographic(float x, float y, float z);

    private native float[] convertToLocalCartesian(double lat, double lon, double height);

    private native double[] getGeographicLimits();

    private native float[] getHorizontalAccel(float roll, float pitch, float yaw);

    private native float[] getLocalCartesianLimits();

    private native byte[] getOccupiedCellsTileBytes(int x, int y, int z, int sideLength, float smoothingFactor, int color, boolean ignoreClearances);

    private native float[] getRollPitch(float worldAccelX, float worldAccelY, float yaw);

    private native boolean inOccupiedRegion(float x, float y, float z);

    private native void insertGeographicPolyline2D(double lat, double lon, double[] xyBytes, float height);

    public native boolean isEmpty();

    private native void native_finalize();

    private native void native_init(String dataDir, float octreeResolution, int numEscapeDirections, int undoStackSize);

    private native float[] nearestFreeCell(float x, float y, float z, float searchMaxRange, boolean findFree);

    public native void redoInsert();

    private native void reset(float octreeResolution);

    public native void save();

    private native float[] testForCollision(float x1, float y1, float z1, float x2, float y2, float z2);

    public native void undoInsert();

    public GeoCol(Context context) {
        File dataDir = context.getExternalFilesDir(null);
        native_init(dataDir.getAbsolutePath(), OCTREE_RESOLUTION, NUM_ESCAPE_DIRECTIONS, UNDO_STACK_SIZE);
    }

    @Override
    protected void finalize() throws Throwable {
        native_finalize();
        super.finalize();
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void reset() {
        // Resets with the same resolution the constructor used.
        reset(OCTREE_RESOLUTION);
    }

    public boolean inOccupiedRegion(PointF xy) {
        return inOccupiedRegion(xy.x, xy.y, 0);
    }

    public PointF nearestFreeLocation(PointF xy, float searchMaxRange) {
        // Passing true for findFree asks for a free cell. The result is null when the native call
        // returns null; otherwise only its first two components are kept.
        float[] nearest = nearestFreeCell(xy.x, xy.y, 0, searchMaxRange, true);
        return (nearest == null) ? null : new PointF(nearest[0], nearest[1]);
    }

    public PointF testForCollision(PointF xyLocal, PointF xyDelta) {
        // The current position goes in as the first point and the displacement as the second, both
        // with z = 0. Only x and y of the native result are returned, or null.
        float[] intersect = testForCollision(xyLocal.x, xyLocal.y, 0, xyDelta.x, xyDelta.y, 0);
        return (intersect == null) ? null : new PointF(intersect[0], intersect[1]);
    }

    public PointF getWorldHorizontalAccel(float roll, float pitch, float yaw) {
        float[] worldAccel = getHorizontalAccel(roll, pitch, yaw);
        // The native result is used without a null check.
        return new PointF(worldAccel[0], worldAccel[1]);
    }

    public PointF getRollPitch(PointF worldAccel, float yaw) {
        float[] rollPitch = getRollPitch(worldAccel.x, worldAccel.y, yaw);
        return new PointF(rollPitch[0], rollPitch[1]);
    }

    public PointF convertToLocal(LatLng xyGeo) {
        float[] local = convertToLocalCartesian(xyGeo.latitude, xyGeo.longitude, 0);
        return (local == null) ? null : new PointF(local[0], local[1]);
    }

    public LatLng convertToGeo(PointF xyLocal) {
        double[] geo = convertToGeographic(xyLocal.x, xyLocal.y, 0);
        return (geo == null) ? null : new LatLng(geo[0], geo[1]);
    }

    public void insertGeoPolyline(LatLng latlong, double[] latlonbytes, float height) {
        insertGeographicPolyline2D(latlong.latitude, latlong.longitude, latlonbytes, height);
    }

    public Pair<PointF, PointF> getLocalLimits() {
        float[] limits = getLocalCartesianLimits();
        // Reads elements 0–1 and 3–4 as two consecutive triples and drops elements 2 and 5,
        // keeping only the horizontal parts.
        return new Pair<PointF, PointF>(new PointF(limits[0], limits[1]), new PointF(limits[3], limits[4]));
    }

    public Pair<LatLng, LatLng> getGeoLimits() {
        double[] limits = getGeographicLimits();
        return (limits == null) ? null : new Pair<LatLng, LatLng>(new LatLng(limits[0], limits[1]), new LatLng(limits[3], limits[4]));
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        // Debug mode is passed as the ignoreClearances flag, so the tiles drawn differ in debug
        // mode.
        boolean debug = Application.getInstance().inDebugMode();
        byte[] tileBytes = getOccupiedCellsTileBytes(x, y, zoom, TILE_IMAGE_SIZE, TILE_SMOOTHING_FACTOR, mColor, debug);

        // NO_TILE tells the map that no tile exists at these coordinates, as opposed to an error.
        return (tileBytes == null) ? NO_TILE : new Tile(TILE_IMAGE_SIZE, TILE_IMAGE_SIZE, tileBytes);
    }
}
