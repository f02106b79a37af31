/*
 * Stand-in for the Google Maps Android API (com.google.android.gms.maps, not served here): a plain
 * renderer that keeps what the app adds and converts between LatLng and screen points (Web
 * Mercator). Only the members the app calls.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Web Mercator for one camera position and view size: the world is 256 * 2^zoom density-scaled
 * pixels wide, and the camera target sits at the centre of the view.
 */
public final class Projection {
    private final double mWorldSize;
    private final double mCenterX, mCenterY;
    private final int mWidth, mHeight;

    Projection(CameraPosition camera, int width, int height, float density) {
        mWorldSize = 256.0 * density * Math.pow(2.0, camera.zoom);
        mWidth = width;
        mHeight = height;
        mCenterX = worldX(camera.target.longitude);
        mCenterY = worldY(camera.target.latitude);
    }

    private double worldX(double lon) {
        return (lon + 180.0) / 360.0 * mWorldSize;
    }

    private double worldY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * mWorldSize;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(worldX(location.longitude) - mCenterX + mWidth / 2.0),
                (int) Math.round(worldY(location.latitude) - mCenterY + mHeight / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = point.x - mWidth / 2.0 + mCenterX;
        double y = point.y - mHeight / 2.0 + mCenterY;
        double lon = x / mWorldSize * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / mWorldSize))));
        return new LatLng(lat, lon);
    }
}
