/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps, not served here): a plain
 * renderer that keeps what the app adds and converts between LatLng and screen points (Web
 * Mercator). Only the members the app calls.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapObject;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

/** The map of one MapView: its camera, the objects added to it and the listeners set on it. */
public final class GoogleMap implements MapObject.Owner, Marker.InfoWindowHost {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;
    /**
     * Fixed bounds in this stub; in the real map the minimum and maximum zoom depend on the map
     * type and the area shown.
     */
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mView;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<MapObject> mObjects = new ArrayList<>();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mIndoorEnabled = true;
    private boolean mMyLocationEnabled;
    private OnCameraChangeListener mCameraChangeListener;
    private InfoWindowAdapter mInfoWindowAdapter;
    private OnMarkerClickListener mMarkerClickListener;
    private View mInfoWindow;

    GoogleMap(MapView view) {
        mView = view;
    }

    public void setMapType(int type) { mMapType = type; mView.invalidateMap(); }
    public int getMapType() { return mMapType; }
    public void setOnMarkerClickListener(OnMarkerClickListener listener) { mMarkerClickListener = listener; }
    public void setOnCameraChangeListener(OnCameraChangeListener listener) { mCameraChangeListener = listener; }
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { mInfoWindowAdapter = adapter; }
    public UiSettings getUiSettings() { return mUiSettings; }
    /**
     * Stores the flag only; the real call returns a boolean and turns indoor maps on or off.
     */
    public void setIndoorEnabled(boolean enabled) { mIndoorEnabled = enabled; }
    /**
     * Stores the flag only; the real call shows the my-location layer and needs location
     * permission.
     */
    public void setMyLocationEnabled(boolean enabled) { mMyLocationEnabled = enabled; }

    public synchronized CameraPosition getCameraPosition() { return mCamera; }

    public synchronized Projection getProjection() {
        return new Projection(mCamera, mView.getWidth(), mView.getHeight(), mView.getResources().getDisplayMetrics().density);
    }

    public void moveCamera(CameraUpdate update) {
        final CameraPosition position;
        synchronized (this) {
            mCamera = update.applyTo(mCamera);
            position = mCamera;
        }
        mView.invalidateMap();
        // As the real map, the listener hears of the change on the main thread after the call.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCameraChangeListener != null) mCameraChangeListener.onCameraChange(position);
            }
        });
    }

    /** No animation frames here: the camera moves to its end position at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) { return add(new Marker(this, options)); }
    public Polyline addPolyline(PolylineOptions options) { return add(new Polyline(this, options)); }
    public Circle addCircle(CircleOptions options) { return add(new Circle(this, options)); }
    public Polygon addPolygon(PolygonOptions options) { return add(new Polygon(this, options)); }
    public TileOverlay addTileOverlay(TileOverlayOptions options) { return add(new TileOverlay(this, options)); }

    private <T extends MapObject> T add(T object) {
        synchronized (mObjects) { mObjects.add(object); }
        mView.invalidateMap();
        return object;
    }

    /** What the map holds now, in the order added. */
    public List<MapObject> getObjects() {
        synchronized (mObjects) { return new ArrayList<>(mObjects); }
    }

    @Override
    public void onObjectChanged() {
        mView.invalidateMap();
    }

    @Override
    public void onObjectRemoved(MapObject object) {
        synchronized (mObjects) { mObjects.remove(object); }
        mView.invalidateMap();
    }

    @Override
    public void showInfoWindow(Marker marker) {
        if (mInfoWindowAdapter != null) {
            View v = mInfoWindowAdapter.getInfoWindow(marker);
            // The view is kept but never shown, and with no adapter nothing happens; the real map
            // draws the window, using its default one when no adapter is set.
            mInfoWindow = v != null ? v : mInfoWindowAdapter.getInfoContents(marker);
        }
    }

    /** A tap on a marker goes to the click listener; true when it took the tap. */
    boolean onMarkerTapped(Marker marker) {
        return mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(marker);
    }
}
