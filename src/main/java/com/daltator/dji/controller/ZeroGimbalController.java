/*
 * Recentres the gimbal yaw: while active, each getFlightControl call reads the live gimbal yaw
 * from the SDK and writes a yaw rotation into the caller's GimbalControl, stepping toward zero
 * until the angle is small enough, then switches itself off. Drone state, remote controller,
 * tracker and preference updates are accepted and ignored. getFlightControl, deactivate and
 * updateGimbalAttitude lock on the instance, so the deactivate call made inside getFlightControl
 * re-enters the same lock.
 */
package com.daltator.dji.controller;

import android.content.Context;
import android.graphics.RectF;

import dji.sdk.api.DJIDrone;
import dji.sdk.api.Gimbal.DJIGimbalAttitude;
import dji.sdk.api.Gimbal.DJIGimbalRotation;
import dji.sdk.api.MainController.DJIMainControllerSystemState;
import dji.sdk.api.RemoteController.DJIRemoteControllerAttitude;

public class ZeroGimbalController implements ControllerInterface
{
    /**
     * Set by activate and cleared by deactivate, including automatically once the yaw is near
     * zero.
     */
    private boolean mIsActive = false;

    private DJIGimbalAttitude mGimbalAttitude;

    @Override
    public boolean isActive()
    {
        return mIsActive;
    }

    @Override
    public void activate()
    {
        mIsActive = true;
    }

    @Override
    public synchronized void deactivate()
    {
        mIsActive = false;
    }

    @Override
    public synchronized void updateGimbalAttitude(DJIGimbalAttitude gimbalAttitude, long yawReferenceValue)
    {
        mGimbalAttitude = gimbalAttitude;
    }

    @Override
    public void updateDroneState(DJIMainControllerSystemState state, long yawReferenceValue)
    {
    }

    @Override
    public void updateRemoteController(DJIRemoteControllerAttitude remoteControllerAttitude, long yawReferenceValue)
    {
    }

    @Override
    public void updateTrackerTargetRoi(RectF targetROI)
    {
    }

    @Override
    public void updateTrackerTrackedRoi(RectF trackedROI, long centerX)
    {
    }

    /**
     * Example: a yaw of 3000 gives signum 1 times -1 times 180, so -180; a yaw of -2000 gives 90;
     * a yaw of 1000 falls to the else branch.
     */
    @Override
    public synchronized String getFlightControl(DroneControl droneControl, GimbalControl gimbalControl, long dt)
    {
        // Step the gimbal yaw back toward zero, deactivating once it is near centre
        int bodyYawAngle = DJIDrone.getDjiGimbal().getYawAngle();
        // Yaw steps are chosen by size: beyond 2700 a 180 step, beyond 1750 a 90 step, each toward
        // zero (sign opposite the angle), otherwise zero and hand back control.
        if(Math.abs(bodyYawAngle) > 2700)
            gimbalControl.yaw = new DJIGimbalRotation(true, false, true,
                    (int)(Math.signum(bodyYawAngle) * -1 * 180));
        else if(Math.abs(bodyYawAngle) > 1750)
            gimbalControl.yaw = new DJIGimbalRotation(true, false, true,
                    (int)(Math.signum(bodyYawAngle) * -1 * 90));
        else
        {
            gimbalControl.yaw = new DJIGimbalRotation(true, false, true,
                    0);
            // Deactivating after the zero rotation is written means isActive reports false from
            // the first call that finds the yaw centred.
            deactivate();
        }
        // Returns null on every path, so callers get no status text from this controller.
        return null;
    }

    @Override
    public void updatePreferences(Context context)
    {
    }
}
