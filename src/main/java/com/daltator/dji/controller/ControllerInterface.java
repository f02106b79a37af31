/*
 * Defines the contract that each flight controller meets. Callers push the latest gimbal attitude,
 * aircraft state, stick positions and tracker regions through the update methods, each with a
 * timestamp where given. Then getFlightControl turns that cached state into commands, written into
 * caller-owned DroneControl and GimbalControl objects. activate and deactivate switch a controller
 * on and off.
 */
package com.daltator.dji.controller;

import android.content.Context;
import android.graphics.RectF;

import dji.sdk.api.Gimbal.DJIGimbalAttitude;
import dji.sdk.api.Gimbal.DJIGimbalRotation;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef;
import dji.sdk.api.MainController.DJIMainControllerSystemState;
import dji.sdk.api.RemoteController.DJIRemoteControllerAttitude;

public interface ControllerInterface {
    boolean isActive();

    void activate();

    void deactivate();

    void updatePreferences(Context context);

    void updateGimbalAttitude(DJIGimbalAttitude gimbalAttitude, long timestamp);

    void updateDroneState(DJIMainControllerSystemState state, long timestamp);

    void updateRemoteController(DJIRemoteControllerAttitude rc, long timestamp);

    void updateTrackerTargetRoi(RectF rect);

    void updateTrackerTrackedRoi(RectF rect, long timestamp);

    /**
     * Implementations write their commands into the fields of drone and gimbal in place. In the
     * implementations here, the returned string is null unless a precondition fails, and then it
     * holds a message.
     */
    String getFlightControl(DroneControl drone, GimbalControl gimbal, long timestamp);


    public static class GimbalControl {
        /**
         * Starts as a rotation built with every flag false and a value of zero; a controller
         * replaces it when it wants to move the gimbal.
         */
        public DJIGimbalRotation pitch = new DJIGimbalRotation(false, false, false, 0);
        public DJIGimbalRotation yaw = new DJIGimbalRotation(false, false, false, 0);
    }

    /**
     * Holds one command set. The meaning of roll and pitch follows horizontalMode (angles or
     * velocities), and the meaning of yaw follows yawMode (a rate or an absolute heading), as
     * JoystickController shows.
     */
    public static class DroneControl {
        public float roll = 0;
        public float pitch = 0;
        public float yaw = 0;
        public float throttle = 0;
        public long ts = 0;
        public DJIGroundStationTypeDef.DJINavigationFlightControlHorizontalControlMode horizontalMode;
        public DJIGroundStationTypeDef.DJINavigationFlightControlYawControlMode yawMode;

        public DroneControl(DJIGroundStationTypeDef.DJINavigationFlightControlHorizontalControlMode mode_horiz, DJIGroundStationTypeDef.DJINavigationFlightControlYawControlMode mode_yaw)
        {
            horizontalMode = mode_horiz;
            yawMode = mode_yaw;
        }
    }
}
