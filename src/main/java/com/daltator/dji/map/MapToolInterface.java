/*
 * Callbacks a map editing tool implements: it receives the GoogleMap, projection and camera
 * changes, marker refreshes, edit start and finish, and raw touch events.
 */
package com.daltator.dji.map;

import android.view.MotionEvent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;

public interface MapToolInterface
{
    void setGoogleMap(GoogleMap googleMap);
    void onProjectionChange(Projection projection);
    void onCameraChange(CameraPosition cameraPosition);
    void onUpdateMarkers();
    void onStartEdit();
    void onFinishEdit();
    void onTouchEvent(MotionEvent event);
}
