/*
 * Steers the drone and gimbal toward a tracked target. Each tracked region from the tracker
 * becomes an angular error between a look-at pixel and the target ROI centre, computed through the
 * Triangulator. getFlightControl turns this error into an absolute yaw heading and a gimbal pitch
 * speed, and adds the orbit velocity to pitch. While active, updateDroneState converts GPS fixes
 * to local NED relative to the first locked fix and, once the target is acquired, reprojects the
 * triangulated point to the screen. Most methods synchronize on the instance, which guards the
 * cached state they share.
 */
package com.daltator.dji.controller;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.daltator.dji.tracker.Application;
import com.daltator.dji.tracker.ToastManager;
import com.daltator.dji.tracker.TrackingView;
import com.daltator.dji.tracker.Triangulator;
import com.daltator.dji.tracker.Utility;

import dji.sdk.api.Gimbal.DJIGimbalAttitude;
import dji.sdk.api.Gimbal.DJIGimbalRotation;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef;
import dji.sdk.api.MainController.DJIMainControllerSystemState;
import dji.sdk.api.RemoteController.DJIRemoteControllerAttitude;

public class OrbitController implements ControllerInterface {
    private static final String TAG = "OrbitController";

    /**
     * A Handler built without arguments uses the constructing thread's looper. Here it is used
     * only to post the error toast.
     */
    private final Handler mHandler = new Handler();
    private boolean mIsActive = false;
    private double[] mDroneNED = new double[3];
    /**
     * Set from the first GPS-locked fix while active and used as the NED origin afterwards.
     * deactivate does not clear it, so later activations keep the same origin.
     */
    private LatLng mInitGPS;
    private boolean mTargetAcquired = false;
    private PointF mTrackerCenter = null;
    private PointF mRoiCenter = null;
    private float mOrbitVelocity = 0;
    private double[] mTriangulatedLLA = new double[3];
    private double[] mTriangulatedPoint3 = new double[3];
    private PointF mTriangulatedPoint2 = new PointF(0, 0);
    private Float mAircraftYaw = null;
    /**
     * View pixel coordinates are multiplied by this value before they go to the triangulator, and
     * its results are divided by it on the way back.
     */
    private final int mScaleFactor = 3;

    private DJIGimbalAttitude mGimbalAttitude = null;
    /**
     * Horizontal and vertical error in radians, as getFlightControl converts them with toDegrees.
     * It is null until a usable tracked region arrives, and getFlightControl changes nothing while
     * it is null.
     */
    private double[] mAngleErrorXY = null;

    private Triangulator mTriangulator;
    private TrackingView mTrackingView;

    public OrbitController(TrackingView trackingView) {
        mTrackingView = trackingView;
        try {
            // If construction fails, mTriangulator stays null and the later calls that need it
            // are skipped.
            mTriangulator = new Triangulator();
        } catch (Exception ex) {
            final String msg = "Error initializing triangulator: " + ex.getMessage();
            Log.e(TAG, msg);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastManager.showToast(msg, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    public boolean isActive() {
        return mIsActive;
    }

    public void activate() {
        mIsActive = true;
    }

    /**
     * Clears the tracking state so the next activation starts again. mRoiCenter and mInitGPS are
     * kept.
     */
    public synchronized void deactivate() {
        mIsActive = false;
        mTargetAcquired = false;
        if (mTriangulator != null) {
            mTriangulator.stopTriangulation();
        }
        mOrbitVelocity = 0;
        mTrackerCenter = null;
        mAngleErrorXY = null;
        if (Application.getInstance().inDebugMode()) {
            mTrackingView.postInvalidate();
        }
        Log.d(TAG, "Orbit Deactivated");
    }

    public void updatePreferences(Context context) {
    }

    public synchronized void updateGimbalAttitude(DJIGimbalAttitude gimbalAttitude, long timestamp) {
        mGimbalAttitude = gimbalAttitude;
    }

    public synchronized float getOrbitVelocity() {
        return mOrbitVelocity;
    }

    public synchronized void setVelocity(float velocity) {
        mOrbitVelocity = velocity;
    }

    public boolean isTargetAcquired() {
        return mTargetAcquired;
    }

    public synchronized PointF getTargetPixel() {
        return mTriangulatedPoint2;
    }

    public synchronized void updateDroneState(DJIMainControllerSystemState state, long timestamp) {
        // Yaw is cached even while inactive, so getFlightControl has it as soon as the controller
        // is activated.
        mAircraftYaw = ((Double) state.yaw).floatValue();
        if (isActive()) {
            // The prerequisites are checked in order, and only the first missing one is logged.
            if (!Utility.isDroneGPSLocked(state)) {
                Log.d(TAG, "No gps lock");
            } else if (mGimbalAttitude == null) {
                Log.d(TAG, "No gimbal attitude");
            } else if (mTrackerCenter == null) {
                Log.d(TAG, "No tracker center");
            } else if (mTriangulator == null) {
                Log.d(TAG, "No triangulator");
            } else {
                if (mInitGPS == null) {
                    mInitGPS = new LatLng(state.droneLocationLatitude, state.droneLocationLongitude);
                }
                mTriangulator.LLA2NED(state.droneLocationLatitude, state.droneLocationLongitude, state.altitude, mInitGPS.latitude, mInitGPS.longitude, mDroneNED);

                if (mTargetAcquired) {
                    int[] pt2 = new int[2];
                    // Fills pt2 with the projected pixel in the triangulator's scaled space.
                    mTriangulator.project2d(
                            mGimbalAttitude.roll, mGimbalAttitude.pitch, mGimbalAttitude.yaw,
                            mDroneNED[0], mDroneNED[1], mDroneNED[2],
                            mTriangulatedPoint3[0], mTriangulatedPoint3[1], mTriangulatedPoint3[2],
                            pt2);

                    // This is integer division, so it truncates: a projection of (100, 50) becomes
                    // (33.0, 16.0).
                    mTriangulatedPoint2 = new PointF(pt2[0] / mScaleFactor, pt2[1] / mScaleFactor);
                    if (Application.getInstance().inDebugMode()) {
                        mTrackingView.postInvalidate();
                    }
                }
            }
        }
    }

    public void updateRemoteController(DJIRemoteControllerAttitude rc, long timestamp) {
        // No-op
    }


    public synchronized void updateTrackerTargetRoi(RectF rect) {
        mRoiCenter = new PointF(rect.centerX(), rect.centerY());
        Log.d(TAG, "Target ROI changed");
    }

    public synchronized void updateTrackerTrackedRoi(RectF rect, long timestamp) {
        // A region with zero width or height counts as lost tracking and clears the tracker
        // centre.
        if (rect.width() != 0 && rect.height() != 0) {
            mTrackerCenter = new PointF(rect.centerX(), rect.centerY());
        } else {
            Log.d(TAG, "Invalid rectangle");
            mTrackerCenter = null;
        }

        // The error is cleared first, so any failed check below leaves no stale error for
        // getFlightControl.
        mAngleErrorXY = null;
        if (mRoiCenter == null) {
            Log.d(TAG, "No ROI center");
        } else if (!mTargetAcquired && mTrackerCenter == null) {
            Log.d(TAG, "Target not yet acquired, and no tracker center");
        } else if (mTriangulator == null) {
            Log.d(TAG, "No triangulator");
        } else {
            mAngleErrorXY = new double[2];
            int lookAtX, lookAtY;
            // The ROI centre is scaled to triangulator pixels and truncated: (320.5, 240) becomes
            // (961, 720).
            int roiCenterX = (int) (mRoiCenter.x * mScaleFactor), roiCenterY = (int) (mRoiCenter.y * mScaleFactor);
            // Aims at the projection of the triangulated point when acquired, otherwise at the
            // live tracker centre.
            if (mTargetAcquired) {
                lookAtX = (int) (mTriangulatedPoint2.x * mScaleFactor);
                lookAtY = (int) (mTriangulatedPoint2.y * mScaleFactor);
                Log.e("ORBIT", "Acquired! Triangulated Point " + mTriangulatedPoint2.toString());
            } else {
                lookAtX = (int) (mTrackerCenter.x * mScaleFactor);
                lookAtY = (int) (mTrackerCenter.y * mScaleFactor);
            }

            mTriangulator.pixelToAngle(lookAtX, lookAtY, roiCenterX, roiCenterY, mAngleErrorXY);
        }
    }

    public synchronized String getFlightControl(DroneControl droneControl, GimbalControl gimbalControl, long timestamp) {
        String ret = null;
        // Needs velocity horizontal mode and heading yaw mode. Otherwise it returns a message and
        // writes nothing. A missing yaw or angle error returns null, also without writing.
        if ((droneControl.horizontalMode != DJIGroundStationTypeDef.DJINavigationFlightControlHorizontalControlMode.Navigation_Flight_Control_Horizontal_Control_Velocity) || (droneControl.yawMode != DJIGroundStationTypeDef.DJINavigationFlightControlYawControlMode.Navigation_Flight_Control_Yaw_Control_Angle))
        {
            ret = "OrbitController: Need horizontal velocity mode and yaw angle mode set";
        }
        else if (mAircraftYaw == null) {
            Log.d(TAG, "No aircraft yaw");
        }
        else if (mAngleErrorXY == null) {
            Log.d(TAG, "No angle error xy");
        }
        else {
            // Scales the pitch error in degrees into the gimbal value, truncated to an int: an
            // error of 2° gives 16.
            final float kToDegPerSec = 8.333333333f;
            final double kError = Math.toDegrees(mAngleErrorXY[0]);
            final double kPitchError = Math.toDegrees(mAngleErrorXY[1]);
            // Yaw becomes an absolute heading: an aircraft yaw of 90 with a horizontal error of
            // 10° gives 100 before normalizing.
            droneControl.yaw = (float)Utility.normalizedDegrees(kError + mAircraftYaw);
            // Adds to the pitch value already in droneControl instead of replacing it.
            droneControl.pitch = droneControl.pitch + mOrbitVelocity;
            gimbalControl.pitch = new DJIGimbalRotation(true, false, false, (int) (float) (kPitchError*kToDegPerSec));
        }
        return ret;
    }
}
