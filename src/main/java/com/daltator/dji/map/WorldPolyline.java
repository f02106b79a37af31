/*
 * Draws a line whose thickness is a ground distance in metres. A polyline, whose width is in
 * screen pixels, is paired with two filled circles of half that radius acting as round caps at the
 * first and latest points. Because the pixel width is derived from the current projection,
 * updatePolylineWidth has to be called again after zooming to keep the line and caps matched.
 * setColor and animateToColor recolour all three shapes together.
 */
package com.daltator.dji.map;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;

import java.util.List;

public class WorldPolyline
{
    private Circle mStartCap, mEndCap;
    private Polyline mPolyline;
    /**
     * Thickness in metres; it sets the cap radii directly and is converted to pixels for the
     * polyline.
     */
    private float mWorldWidth;
    private ValueAnimator mColorAnimator;

    public WorldPolyline(GoogleMap googleMap, Projection projection, LatLng start, float worldWidth, int color, float zIndex)
    {
        mWorldWidth = worldWidth;
        // The first pixel width is measured at the camera target; later updates measure it at the
        // start point.
        mPolyline = googleMap.addPolyline(new PolylineOptions()
                .add(start)
                .width(getScreenWidthFromWorld(projection, googleMap.getCameraPosition().target, mWorldWidth))
                .color(color)
                .zIndex(zIndex)
        );
        mStartCap = googleMap.addCircle(new CircleOptions()
                .center(start)
                .radius(mWorldWidth * 0.5)
                .strokeWidth(0.0f)
                .fillColor(color)
                .zIndex(zIndex)
        );
        // Both caps begin on the start point; addPoint moves only the end cap.
        mEndCap = googleMap.addCircle(new CircleOptions()
                .center(start)
                .radius(mWorldWidth * 0.5)
                .strokeWidth(0.0f)
                .fillColor(color)
                .zIndex(zIndex)
        );
    }

    public void addPoint(LatLng newPoint)
    {
        List<LatLng> points = mPolyline.getPoints();
        points.add(newPoint);
        // Writing the list back with setPoints is what applies the appended point to the drawn
        // line.
        mPolyline.setPoints(points);
        mEndCap.setCenter(newPoint);
    }

    public Polyline getPolyline()
    {
        return mPolyline;
    }

    /**
     * Flattens points as latitude then longitude pairs, e.g. two points give [lat0, lng0, lat1,
     * lng1].
     */
    public double[] getPolylineAsDoubleArray()
    {
        List<LatLng> points = mPolyline.getPoints();
        double [] lineArray = new double[points.size() * 2];
        int index = 0;
        for(LatLng point : points)
        {
            lineArray[index] = point.latitude;
            lineArray[index + 1] = point.longitude;
            index += 2;
        }

        return lineArray;
    }

    public void updatePolylineWidth(Projection projection)
    {
        mPolyline.setWidth(getScreenWidthFromWorld(projection, mStartCap.getCenter(), mWorldWidth));
    }

    public void setColor(int color)
    {
        mPolyline.setColor(color);
        mStartCap.setFillColor(color);
        mEndCap.setFillColor(color);
    }

    public void animateToColor(int toColor, long period, boolean pingpong)
    {
        // Cancelling the previous animator stops two animations from recolouring the shapes at
        // once.
        if(mColorAnimator != null)
            mColorAnimator.cancel();
        int fromColor = mPolyline.getColor();
        mColorAnimator = ValueAnimator.ofInt(fromColor, toColor);
        // ArgbEvaluator blends each colour channel separately rather than interpolating the packed
        // int.
        mColorAnimator.setEvaluator(new ArgbEvaluator());
        mColorAnimator.setDuration(period);
        // With pingpong the colour runs to toColor and back forever; otherwise it plays once and
        // stays at toColor.
        if(pingpong) {
            mColorAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mColorAnimator.setRepeatMode(ValueAnimator.REVERSE);
        } else {
            mColorAnimator.setRepeatCount(0);
        }
        mColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int color  = (int)animator.getAnimatedValue();
                setColor(color);
            }
        });
        mColorAnimator.start();
    }

    public void remove()
    {
        mPolyline.remove();
        mStartCap.remove();
        mEndCap.remove();
        // Cancelling the animator stops its listener from recolouring shapes that were removed.
        if(mColorAnimator != null)
        {
            mColorAnimator.cancel();
            mColorAnimator = null;
        }
    }

    // Private Methods *****************************************************************************

    private float getScreenWidthFromWorld(Projection projection, LatLng centerPos, float worldWidth)
    {
        // Projects the centre and a point worldWidth metres due north (heading 0), then returns
        // their pixel distance; if 10 metres spans 30 pixels the width is 30.
        Point centerPosScreen = projection.toScreenLocation(centerPos);
        LatLng offsetPos = SphericalUtil.computeOffset(centerPos, worldWidth, 0.0);
        Point offsetPosScreen = projection.toScreenLocation(offsetPos);
        double deltaX = offsetPosScreen.x - centerPosScreen.x;
        double deltaY = offsetPosScreen.y - centerPosScreen.y;
        return (float)Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }
}
