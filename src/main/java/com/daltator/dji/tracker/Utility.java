package com.daltator.dji.tracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;

import dji.sdk.api.MainController.DJIMainControllerSystemState;

import java.util.Arrays;

/**
 * Static helpers shared by the screen, the map and the controllers.
 */
public class Utility {
    private static final int MIN_SATELLITES_FOR_LOCK = 4;

    // Read from the preferences by updatePreferences, which MainActivity calls on every resume.
    private static volatile boolean sUse3DGimbal = false;

    public static void updatePreferences(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The gimbal-mode list stores the work mode's name: "Yaw_Follow" or "Free_Mode" (3D).
        sUse3DGimbal = "Free_Mode".equals(sp.getString(context.getString(R.string.pref_key_gimbal_mode), "Yaw_Follow"));
    }

    /** True when the gimbal is run free (3D) instead of in Yaw Follow mode. */
    public static boolean use3DGimbal() {
        return sUse3DGimbal;
    }

    private static boolean isValidLocation(double latitude, double longitude) {
        return !Double.isNaN(latitude) && !Double.isNaN(longitude)
                && Math.abs(latitude) <= 90.0 && Math.abs(longitude) <= 180.0
                && !(latitude == 0.0 && longitude == 0.0);
    }

    public static boolean isDroneGPSLocked(DJIMainControllerSystemState state) {
        return state != null && state.satelliteCount >= MIN_SATELLITES_FOR_LOCK
                && isValidLocation(state.droneLocationLatitude, state.droneLocationLongitude);
    }

    public static boolean isHomeLocationValid(DJIMainControllerSystemState state) {
        return state != null && isValidLocation(state.homeLocationLatitude, state.homeLocationLongitude);
    }

    public static Bitmap loadBitmapFromResource(Resources resources, int resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }

    /**
     * Moves origin by a local offset in metres: x to the north and y to the east (the NED frame of
     * the aircraft's velocities).
     */
    public static LatLng sphericalOffset(LatLng origin, PointF offsetMetres) {
        double distance = Math.hypot(offsetMetres.x, offsetMetres.y);
        double heading = Math.toDegrees(Math.atan2(offsetMetres.y, offsetMetres.x));
        return SphericalUtil.computeOffset(origin, distance, heading);
    }

    public static float bound(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float bound(float value, float absMax) {
        return bound(value, -absMax, absMax);
    }

    /** The same angle in (-180, 180] degrees. */
    public static double normalizedDegrees(double degrees) {
        double d = degrees % 360.0;
        if (d > 180.0) d -= 360.0;
        if (d <= -180.0) d += 360.0;
        return d;
    }

    /**
     * Shows a line from "from" to "to" on the map, reusing the existing line; with either end
     * missing the line is removed and null returned.
     */
    public static Polyline setLineMarker(GoogleMap map, Polyline existing, LatLng from, LatLng to,
                                         int color, float width, float zIndex) {
        if (map == null) {
            return existing;
        }
        if (from == null || to == null) {
            if (existing != null) {
                existing.remove();
            }
            return null;
        }
        if (existing == null) {
            return map.addPolyline(new PolylineOptions().add(from).add(to).color(color).width(width).zIndex(zIndex));
        }
        existing.setPoints(Arrays.asList(from, to));
        existing.setColor(color);
        existing.setWidth(width);
        return existing;
    }

    /**
     * Shows a filled circle of radius metres at center, reusing the existing circle; without a
     * center the circle is removed and null returned.
     */
    public static Circle setCircleMarker(GoogleMap map, Circle existing, LatLng center, float radius,
                                         int fillColor, float strokeWidth, float zIndex) {
        if (map == null) {
            return existing;
        }
        if (center == null) {
            if (existing != null) {
                existing.remove();
            }
            return null;
        }
        if (existing == null) {
            return map.addCircle(new CircleOptions().center(center).radius(radius).fillColor(fillColor)
                    .strokeWidth(strokeWidth).zIndex(zIndex));
        }
        existing.setCenter(center);
        existing.setFillColor(fillColor);
        return existing;
    }
}
