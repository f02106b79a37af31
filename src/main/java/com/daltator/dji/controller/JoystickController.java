/*
 * Turns the remote controller's stick readings directly into drone commands. The update calls
 * cache the latest stick attitude and aircraft yaw. getFlightControl maps each stick through
 * ControlRange into the units that the command's horizontal and yaw modes expect. The controller
 * is always active, ignores every other input and always returns null.
 */
package com.daltator.dji.controller;

import android.content.Context;
import android.graphics.RectF;

import com.daltator.dji.tracker.Utility;

import dji.sdk.api.Gimbal.DJIGimbalAttitude;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef;
import dji.sdk.api.MainController.DJIMainControllerSystemState;
import dji.sdk.api.RemoteController.DJIRemoteControllerAttitude;

public class JoystickController implements ControllerInterface {

    private DJIRemoteControllerAttitude mRc;
    /**
     * Stays null until the first drone state arrives; in heading yaw mode, yaw is left untouched
     * until then.
     */
    private Float mAircraftYaw = null;

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void activate() {
        // No-op
    }

    @Override
    public void deactivate() {
        // No-op
    }

    @Override
    public synchronized void updatePreferences(Context context) {
        // No-op
    }

    @Override
    public void updateGimbalAttitude(DJIGimbalAttitude gimbalAttitude, long timestamp) {
        // No-op
    }

    @Override
    public synchronized void updateDroneState(DJIMainControllerSystemState state, long timestamp) {
        mAircraftYaw = (float) state.yaw;
    }

    @Override
    public synchronized void updateRemoteController(DJIRemoteControllerAttitude rc, long timestamp) {
        mRc = rc;
    }

    @Override
    public void updateTrackerTargetRoi(RectF rect) {
        // No-op
    }

    @Override
    public void updateTrackerTrackedRoi(RectF rect, long timestamp) {
        // No-op
    }

    @Override
    public synchronized String getFlightControl(DroneControl droneControl, GimbalControl gimbalControl, long timestamp) {
        // Before any stick reading arrives, droneControl is returned unchanged.
        if (mRc != null) {
            droneControl.throttle = ControlRange.THROTTLE.convertFromJoystick(mRc.throttle);

            // In velocity mode the elevator stick feeds roll and the aileron stick feeds pitch,
            // each scaled to ±10. For example, an elevator reading of 1684 gives a roll of 10.
            if (droneControl.horizontalMode == DJIGroundStationTypeDef.DJINavigationFlightControlHorizontalControlMode.Navigation_Flight_Control_Horizontal_Control_Velocity)
            {
                float joyVelX = ControlRange.PITCH_ROLL_VELOCITY.convertFromJoystick(mRc.elevator);
                float joyVelY = ControlRange.PITCH_ROLL_VELOCITY.convertFromJoystick(mRc.aileron);
                droneControl.roll = joyVelX;
                droneControl.pitch = joyVelY;
            }
            else
            {
                // In angle mode the elevator is negated into pitch. For example, an elevator
                // reading of 1684 maps to 30 and sets pitch to -30, while the aileron goes to roll
                // unchanged.
                float joyPitch = ControlRange.PITCH_ROLL_ANGLE.convertFromJoystick(mRc.elevator);
                float joyRoll = ControlRange.PITCH_ROLL_ANGLE.convertFromJoystick(mRc.aileron);
                droneControl.pitch = -joyPitch;
                droneControl.roll = joyRoll;
            }

            // In Palstance mode the rudder is a yaw rate of up to ±100. Otherwise it is an offset
            // of up to ±45 added to the current heading. For example, a yaw of 170 with the rudder
            // at 1684 gives 215, which is then passed through normalizedDegrees.
            if (droneControl.yawMode == DJIGroundStationTypeDef.DJINavigationFlightControlYawControlMode.Navigation_Flight_Control_Yaw_Control_Palstance) {
                float joyYawRate = ControlRange.YAW_RATE.convertFromJoystick(mRc.rudder);
                droneControl.yaw = joyYawRate;
            } else if (mAircraftYaw != null) {
                float joyYawOffset = ControlRange.YAW_ANGLE.convertFromJoystick(mRc.rudder);
                droneControl.yaw = (float) Utility.normalizedDegrees(mAircraftYaw + joyYawOffset);
            }
        }
        return null;
    }
}
