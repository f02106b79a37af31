/*
 * Smooths the horizontal roll and pitch velocity commands set by earlier controllers with a
 * first-order low-pass filter, keeping one filtered value per axis between calls to
 * getFlightControl. The filter acts only in velocity horizontal mode; any other mode drops the
 * state, so the next velocity command starts unfiltered. updatePreferences derives the smoothing
 * factor from the control rate and the time constant, and the other callbacks do nothing.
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
 * Low-pass filters the horizontal velocity commands.
 */
public class VelocityFilterController implements ControllerInterface {

    /**
     * Filtered roll and pitch velocities; null means there is no previous sample, so the next
     * command passes through unchanged.
     */
    private Float mVelocityX;
    private Float mVelocityY;

    private float mControlPeriod = 1.0f / 30;
    private float mFilterTimeConstant = 0.5f;
    /**
     * Weight of each new sample, period / (time constant + period); at 30 Hz with 0.5 s it is
     * (1/30) / (0.5 + 1/30) = 0.0625.
     */
    private float mAlpha = mControlPeriod / (mFilterTimeConstant + mControlPeriod);

    public VelocityFilterController() {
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
        // The control rate preference is in hertz; a stored 20 gives a period of 0.05 s and, with
        // a 0.5 s constant, an alpha of about 0.0909.
        mControlPeriod = 1.0f / Integer.valueOf(sharedPref.getString(ctx.getString(R.string.pref_key_controller_rate), "30"));
        mFilterTimeConstant = Float.valueOf(sharedPref.getString(ctx.getString(R.string.pref_key_velocity_filter_time_constant), "0.5"));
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

        if (DJIGroundStationTypeDef.DJINavigationFlightControlHorizontalControlMode.Navigation_Flight_Control_Horizontal_Control_Velocity != droneControl.horizontalMode) {
            mVelocityX = null;
            mVelocityY = null;
        } else {
            if (mVelocityX == null) {
                mVelocityX = droneControl.roll;
            } else {
                // Blends the new command with the previous output, so a previous value of 0 and a
                // command of 2 with alpha 0.0625 give 0.125; the result is then kept within the
                // pitch and roll velocity range.
                float newGsVelX = mAlpha * droneControl.roll + (1 - mAlpha) * mVelocityX;
                mVelocityX = Utility.bound(newGsVelX, ControlRange.PITCH_ROLL_VELOCITY.getMin(), ControlRange.PITCH_ROLL_VELOCITY.getMax());
            }
            if (mVelocityY == null) {
                mVelocityY = droneControl.pitch;
            } else {
                float newGsVelY = mAlpha * droneControl.pitch + (1 - mAlpha) * mVelocityY;
                mVelocityY = Utility.bound(newGsVelY, ControlRange.PITCH_ROLL_VELOCITY.getMin(), ControlRange.PITCH_ROLL_VELOCITY.getMax());
            }

            // Writes the filtered values back so later stages see the smoothed command.
            droneControl.roll = mVelocityX;
            droneControl.pitch = mVelocityY;
        }

        return trackingError;
    }
}
