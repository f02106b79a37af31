/*
 * Shades the whole map with one polygon whose rectangular hole marks the area that may be drawn
 * in. The hole's corners come from GeoCol: in CAMERA_LOCKED mode, used while GeoCol is empty, the
 * local limits are offset from the camera target so the hole follows the camera; in MAP_LOCKED
 * mode the hole is pinned to GeoCol's geographic limits. Camera, insertion, undo, redo and clear
 * events switch between the modes and reshape the existing polygon in place. isPolylineOutside
 * tests points against the same hole rectangle.
 */
package com.daltator.dji.map;

import android.graphics.PointF;
import android.util.Pair;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.maps.android.PolyUtil;
import com.daltator.dji.controller.GeoCol;
import com.daltator.dji.tracker.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FogOfWar
{
    private static final String TAG = "FogOfWar";

    // Related Objects
    private GoogleMap mGoogleMap;
    private GeoCol mGeoCol;

    // Enums
    private enum Mode
    {
        CAMERA_LOCKED,
        MAP_LOCKED
    }

    // Modes, stuff we track ***********************************************************************

    private Mode mMode;
    /**
     * Two corner offsets from GeoCol, turned into coordinates by Utility.sphericalOffset with the
     * camera target as origin.
     */
    private Pair<PointF, PointF> mLocalLimits;
    /**
     * Two opposite corners of the hole; getInnerPointsFromGeoLimits builds the rectangle by mixing
     * their latitudes and longitudes.
     */
    private Pair<LatLng, LatLng> mGeoLimits;
    private Polygon mPolygon;

    // Public Methods ******************************************************************************

    public FogOfWar(GoogleMap googleMap, GeoCol geoCol, int fillColor, float zIndex)
    {
        // Get pointers
        mGoogleMap = googleMap;
        mGeoCol = geoCol;

        // Get local limits, camera position
        mLocalLimits = mGeoCol.getLocalLimits();
        // With nothing stored yet the hole is placed around the current camera target and keeps
        // following it.
        if(mGeoCol.isEmpty())
        {
            updateGeoLimitsFromLocal(mGoogleMap.getCameraPosition().target);
            mMode = Mode.CAMERA_LOCKED;
        }
        else
        {
            mGeoLimits = mGeoCol.getGeoLimits();
            mMode = Mode.MAP_LOCKED;
        }

        // Get the initial polygon
        Vector<LatLng> innerPoints = getInnerPointsFromGeoLimits();
        // The outer ring depends on the first hole corner's longitude, so it must be picked after
        // the geo limits are set.
        Vector<LatLng> outerPoints = getOuterPointsFromTarget(innerPoints.elementAt(0));

        // Add the polygon to the map
        mPolygon = googleMap.addPolygon(
                new PolygonOptions().addAll(outerPoints).addHole(innerPoints).fillColor(fillColor).strokeWidth(0.0f).zIndex(zIndex)
        );
    }

    public void remove()
    {
        mPolygon.remove();
    }

    public void updateAfterCameraChange(CameraPosition cameraPosition)
    {
        // In MAP_LOCKED mode the hole stays pinned to the map, so camera moves are ignored.
        if(mMode != Mode.MAP_LOCKED)
        {
            updateGeoLimitsFromLocal(cameraPosition.target);
            updatePolygonFromGeoLimits();
        }
    }

    public void updateAfterLineInsertion()
    {
        // The first insertion into GeoCol freezes the hole at GeoCol's limits; later insertions
        // leave it unchanged.
        if(mMode != Mode.MAP_LOCKED && !mGeoCol.isEmpty())
        {
            mGeoLimits = mGeoCol.getGeoLimits();
            updatePolygonFromGeoLimits();
            mMode = Mode.MAP_LOCKED;
        }
    }

    public void updateAfterUndo()
    {
        // Only an undo that empties GeoCol releases the hole back to following the camera.
        if(mGeoCol.isEmpty() && mMode != Mode.CAMERA_LOCKED)
        {
            updateGeoLimitsFromLocal(mGoogleMap.getCameraPosition().target);
            updatePolygonFromGeoLimits();
            mMode = Mode.CAMERA_LOCKED;
        }
    }

    public void updateAfterRedo()
    {
        updateAfterLineInsertion();
    }

    public void updateAfterClear()
    {
        // Clear recentres on the camera without checking whether GeoCol is empty.
        updateGeoLimitsFromLocal(mGoogleMap.getCameraPosition().target);
        updatePolygonFromGeoLimits();
        mMode = Mode.CAMERA_LOCKED;
    }

    public boolean isPolylineOutside(Polyline polyline)
    {
        boolean ret = false;
        List<LatLng> points = polyline.getPoints();
        Vector<LatLng> innerPoints = getInnerPointsFromGeoLimits();
        for (LatLng point : points)
        {
            // With geodesic false, hole edges are treated as rhumb lines; the first point outside
            // returns true, and a polyline with no points returns false.
            if (!PolyUtil.containsLocation(point, innerPoints, false))
            {
                ret = true;
                break;
            }
        }
        return ret;
    }

    // Private Methods *****************************************************************************

    private void updateGeoLimitsFromLocal(LatLng cameraCenter)
    {
        mGeoLimits = new Pair<>(
                Utility.sphericalOffset(cameraCenter, mLocalLimits.first),
                Utility.sphericalOffset(cameraCenter, mLocalLimits.second)
        );
    }

    private Vector<LatLng> getInnerPointsFromGeoLimits()
    {
        Vector<LatLng> ret = new Vector<>();

        // Corners are added in ring order, so consecutive entries share either a latitude or a
        // longitude.
        ret.add(new LatLng(mGeoLimits.first.latitude, mGeoLimits.first.longitude));
        ret.add(new LatLng(mGeoLimits.first.latitude, mGeoLimits.second.longitude));
        ret.add(new LatLng(mGeoLimits.second.latitude, mGeoLimits.second.longitude));
        ret.add(new LatLng(mGeoLimits.second.latitude, mGeoLimits.first.longitude));

        return ret;
    }

    private Vector<LatLng> getOuterPointsFromTarget(LatLng target)
    {
        Vector<LatLng> ret = new Vector<>();
        // Each ring spans latitudes ±89 and puts its seam on the far side of the world from the
        // target, with consecutive top or bottom vertices no more than 120 degrees apart; for
        // example a target at longitude 100 takes the second ring, whose seam sits at ±0.001.
        if(Math.abs(target.longitude) <= 90)
        {
            ret.add(new LatLng(89.0, -179.999));
            ret.add(new LatLng(89.0, -60.0));
            ret.add(new LatLng(89.0, 60.0));
            ret.add(new LatLng(89.0, 179.999));
            ret.add(new LatLng(-89.0, 179.999));
            ret.add(new LatLng(-89.0, 60.0));
            ret.add(new LatLng(-89.0, -60.0));
            ret.add(new LatLng(-89.0, -179.999));
        }
        else
        {
            ret.add(new LatLng(89.0, 0.001));
            ret.add(new LatLng(89.0, 120.0));
            ret.add(new LatLng(89.0, -120.0));
            ret.add(new LatLng(89.0, -0.001));
            ret.add(new LatLng(-89.0, -0.001));
            ret.add(new LatLng(-89.0, -120.0));
            ret.add(new LatLng(-89.0, 120.0));
            ret.add(new LatLng(-89.0, 0.001));
        }

        return ret;
    }

    /**
     * Reshapes the existing polygon with setPoints and setHoles instead of adding a new one.
     */
    private void updatePolygonFromGeoLimits()
    {
        Vector<LatLng> innerPoints = getInnerPointsFromGeoLimits();
        Vector<LatLng> outerPoints = getOuterPointsFromTarget(innerPoints.elementAt(0));
        // setHoles takes a list of rings, so the single hole is wrapped in a list.
        List<Vector<LatLng>> holes = new ArrayList<>();
        holes.add(innerPoints);
        mPolygon.setPoints(outerPoints);
        mPolygon.setHoles(holes);
    }
}
