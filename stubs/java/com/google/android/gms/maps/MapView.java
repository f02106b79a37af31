/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps, not served here): a plain
 * renderer that keeps what the app adds and converts between LatLng and screen points (Web
 * Mercator). Only the members the app calls.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapObject;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A view holding one GoogleMap. Its inner surface draws the map's objects over a plain ground,
 * takes the touches (one-finger drag pans while scroll gestures are on, a tap on a marker goes to
 * the marker listener), and so lets a parent see every touch through onInterceptTouchEvent.
 */
public class MapView extends FrameLayout {
    private final GoogleMap mMap = new GoogleMap(this);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mTileLoader = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "map-tiles");
        t.setDaemon(true);
        return t;
    });
    private final Surface mSurface;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSurface = new Surface(context);
        addView(mSurface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Hands the map over on the main thread, after the current call returns, as the real view does. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }

    /**
     * These lifecycle calls do nothing in this stub, which works without them; the real MapView
     * needs each one forwarded from its host.
     */
    public void onCreate(Bundle savedInstanceState) { }
    public void onResume() { }
    public void onPause() { }
    public void onLowMemory() { }
    public void onSaveInstanceState(Bundle outState) { }

    public void onDestroy() {
        mTileLoader.shutdownNow();
    }

    void invalidateMap() {
        mSurface.postInvalidate();
    }

    private class Surface extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private PointF mLastTouch;
        private boolean mDragged;

        Surface(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Only hybrid gets its own plain colour here; the real map draws base map imagery for
            // each map type.
            canvas.drawColor(mMap.getMapType() == GoogleMap.MAP_TYPE_HYBRID ? Color.rgb(62, 84, 58) : Color.rgb(232, 228, 218));
            Projection projection = mMap.getProjection();
            CameraPosition camera = mMap.getCameraPosition();
            float density = getResources().getDisplayMetrics().density;
            // Metres per pixel at the camera's latitude: the earth's circumference over the world size.
            double metresPerPixel = 40075016.686 * Math.cos(Math.toRadians(camera.target.latitude))
                    / (256.0 * density * Math.pow(2.0, camera.zoom));
            List<MapObject> objects = mMap.getObjects();
            Collections.sort(objects, new Comparator<MapObject>() {
                @Override
                public int compare(MapObject a, MapObject b) {
                    return Float.compare(a.zIndex, b.zIndex);
                }
            });
            for (MapObject o : objects) {
                mPaint.setStyle(Paint.Style.FILL);
                if (o instanceof TileOverlay) {
                    drawTiles(canvas, (TileOverlay) o, projection, camera, density);
                } else if (o instanceof Polygon) {
                    Path path = new Path();
                    path.setFillType(Path.FillType.EVEN_ODD);
                    addRing(path, ((Polygon) o).getPoints(), projection);
                    for (List<LatLng> hole : ((Polygon) o).getHoles()) addRing(path, hole, projection);
                    // Polygons are filled only, with no outline, unlike the real map, which also
                    // draws their stroke.
                    mPaint.setColor(((Polygon) o).fillColor);
                    canvas.drawPath(path, mPaint);
                } else if (o instanceof Polyline) {
                    Polyline line = (Polyline) o;
                    Path path = new Path();
                    List<LatLng> points = line.getPoints();
                    for (int i = 0; i < points.size(); i++) {
                        Point p = projection.toScreenLocation(points.get(i));
                        if (i == 0) path.moveTo(p.x, p.y); else path.lineTo(p.x, p.y);
                    }
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(line.getWidth());
                    mPaint.setColor(line.getColor());
                    canvas.drawPath(path, mPaint);
                } else if (o instanceof Circle) {
                    Circle c = (Circle) o;
                    if (c.getCenter() == null) continue;
                    Point p = projection.toScreenLocation(c.getCenter());
                    mPaint.setColor(c.getFillColor());
                    canvas.drawCircle(p.x, p.y, (float) (c.radius / metresPerPixel), mPaint);
                } else if (o instanceof Marker) {
                    Marker m = (Marker) o;
                    Bitmap icon = m.getIconBitmap();
                    if (!m.isVisible() || m.getPosition() == null || icon == null) continue;
                    Point p = projection.toScreenLocation(m.getPosition());
                    canvas.save();
                    canvas.rotate(m.getRotation(), p.x, p.y);
                    canvas.drawBitmap(icon, p.x - m.anchorU * icon.getWidth(), p.y - m.anchorV * icon.getHeight(), null);
                    canvas.restore();
                }
            }
        }

        private void addRing(Path path, List<LatLng> ring, Projection projection) {
            for (int i = 0; i < ring.size(); i++) {
                Point p = projection.toScreenLocation(ring.get(i));
                if (i == 0) path.moveTo(p.x, p.y); else path.lineTo(p.x, p.y);
            }
            path.close();
        }

        /** Draws the cached tiles in view; missing ones are fetched on the loader thread, then redrawn. */
        private void drawTiles(Canvas canvas, final TileOverlay overlay, Projection projection, CameraPosition camera, float density) {
            final int zoom = (int) Math.floor(camera.zoom);
            int tiles = 1 << zoom;
            double tileSize = 256.0 * density * Math.pow(2.0, camera.zoom - zoom);
            Point origin = projection.toScreenLocation(new LatLng(85.05112878, -180));
            int x0 = Math.max(0, (int) Math.floor(-origin.x / tileSize));
            int y0 = Math.max(0, (int) Math.floor(-origin.y / tileSize));
            int x1 = Math.min(tiles - 1, (int) Math.floor((getWidth() - origin.x) / tileSize));
            int y1 = Math.min(tiles - 1, (int) Math.floor((getHeight() - origin.y) / tileSize));
            for (int x = x0; x <= x1; x++) {
                for (int y = y0; y <= y1; y++) {
                    Tile t = overlay.getCachedTile(x, y, zoom);
                    if (t == null && !mTileLoader.isShutdown()) {
                        final int tx = x, ty = y;
                        mTileLoader.execute(new Runnable() {
                            @Override
                            public void run() {
                                overlay.getTile(tx, ty, zoom);
                                postInvalidate();
                            }
                        });
                    }
                    if (t == null || t.data == null) continue;
                    Bitmap b = BitmapFactory.decodeByteArray(t.data, 0, t.data.length);
                    if (b == null) continue;
                    int left = (int) Math.round(origin.x + x * tileSize), top = (int) Math.round(origin.y + y * tileSize);
                    canvas.drawBitmap(b, null, new Rect(left, top, (int) Math.round(left + tileSize), (int) Math.round(top + tileSize)), null);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLastTouch = new PointF(event.getX(), event.getY());
                    mDragged = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Only one-finger panning exists here; the real map also zooms by pinch and
                    // double tap, and rotates and tilts, under the matching UiSettings switches.
                    if (mLastTouch != null && event.getPointerCount() == 1 && mMap.getUiSettings().isScrollGesturesEnabled()) {
                        float dx = event.getX() - mLastTouch.x, dy = event.getY() - mLastTouch.y;
                        if (Math.abs(dx) + Math.abs(dy) > 0) {
                            mDragged = true;
                            Point centre = new Point((int) (getWidth() / 2 - dx), (int) (getHeight() / 2 - dy));
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(mMap.getProjection().fromScreenLocation(centre)));
                        }
                        mLastTouch = new PointF(event.getX(), event.getY());
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!mDragged) tapMarker(event.getX(), event.getY());
                    mLastTouch = null;
                    return true;
                default:
                    return true;
            }
        }

        private void tapMarker(float x, float y) {
            Projection projection = mMap.getProjection();
            for (MapObject o : mMap.getObjects()) {
                if (!(o instanceof Marker)) continue;
                Marker m = (Marker) o;
                Bitmap icon = m.getIconBitmap();
                if (!m.isVisible() || m.getPosition() == null || icon == null) continue;
                Point p = projection.toScreenLocation(m.getPosition());
                if (Math.abs(x - p.x) <= icon.getWidth() / 2f && Math.abs(y - p.y) <= icon.getHeight() / 2f) {
                    // The listener's result is ignored and nothing else happens; the real map,
                    // when the listener is missing or returns false, centres the camera on the
                    // marker and opens its info window.
                    mMap.onMarkerTapped(m);
                    return;
                }
            }
        }
    }
}
