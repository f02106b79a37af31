/*
 * Smooths the absolute yaw heading command with a first-order low-pass filter, holding one
 * filtered heading between calls to getFlightControl. It acts only in yaw angle mode and drops its
 * state in any other mode, so the first angle command after a switch passes through.
 * updatePreferences sets the smoothing factor from the control rate and the yaw time constant, and
 * the other callbacks do nothing.
 */
package com.daltator.dji.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.preference.PreferenceManager;

import com.daltator.dji.tracker.R;
import com.daltator.dji.tracker.Utility;

import dji.sdk.api.Gimbal.DJIGimbalAttitude;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef;
import dji.sdk.api.MainController.DJIMainControllerSystemState;
import dji.sdk.api.RemoteController.DJIRemoteControllerAttitude;

/**
 * Low-pass filters the yaw angle command.
 */
public class YawFilterController implements ControllerInterface {
    /**
     * Last filtered heading in degrees, or null before the first angle-mode command.
     */
    private Float mYaw;

    private float mControlPeriod = 1.0f / 30;
    private float mFilterTimeConstant = 0.5f;
    /**
     * With the defaults, each step moves the heading by 0.0625 of the remaining difference.
     */
    private float mAlpha = mControlPeriod / (mFilterTimeConstant + mControlPeriod);

    public YawFilterController() {
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void activate() {
    }

    @Override
    public void deactivate() {
    }

    @Override
    public synchronized void updatePreferences(Context ctx) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        mControlPeriod = 1.0f / Integer.valueOf(sharedPref.getString(ctx.getString(R.string.pref_key_controller_rate), "30"));
        mFilterTimeConstant = Float.valueOf(sharedPref.getString(ctx.getString(R.string.pref_key_yaw_filter_time_constant), "0.5"));
        mAlpha = mControlPeriod / (mFilterTimeConstant + mControlPeriod);
    }

    @Override
    public void updateGimbalAttitude(DJIGimbalAttitude gimbal, long currentTimestamp) {
    }

    @Override
    public void updateDroneState(DJIMainControllerSystemState droneState, long currentTimestamp) {
    }

    @Override
    public void updateRemoteController(DJIRemoteControllerAttitude remoteController, long currentTimestamp) {
    }

    @Override
    public void updateTrackerTargetRoi(RectF targetRoi) {
    }

    @Override
    public void updateTrackerTrackedRoi(RectF trackedRoi, long currentTimestamp) {
    }

    @Override
    public synchronized String getFlightControl(
            ControllerInterface.DroneControl droneControl,
            ControllerInterface.GimbalControl gimbalControl,
            long currentTimestamp) {
        String trackingError = null;

        if (DJIGroundStationTypeDef.DJINavigationFlightControlYawControlMode.Navigation_Flight_Control_Yaw_Control_Angle != droneControl.yawMode) {
            mYaw = null;
        } else {
            if (mYaw == null) {
                mYaw = droneControl.yaw;
            } else {
                // Steps by a fraction of the normalized difference rather than averaging raw
                // headings: going from 10 toward 30 with alpha 0.0625, the difference of 20 gives
                // a step of 1.25 and a new heading of 11.25.
                float angleDifference = (float) Utility.normalizedDegrees(droneControl.yaw - mYaw);
                float adjustedDifference = mAlpha * angleDifference;
                float newGsYaw = mYaw + adjustedDifference;

                // Normalized again so the stored heading stays in the helper's range after the
                // step.
                mYaw = (float) Utility.normalizedDegrees(newGsYaw);
            }

            droneControl.yaw = mYaw;
        }

        return trackingError;
    }
}
