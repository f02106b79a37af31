/*
 * Polls aircraft readings on a repeating timer and hands each tick's snapshot to a registered
 * callback. setMcuUpdateStateCallBack stores the receiver, and startUpdateTimer starts a
 * background Timer thread. Every tick then builds a fresh DJIMainControllerSystemState through
 * readState. stopUpdateTimer or destroy cancels the timer, after which a new start is allowed.
 */
package dji.sdk.api.MainController;

import dji.sdk.api.DJIDrone;
import dji.sdk.camera.command.CameraCommands;
import dji.sdk.camera.command.VisionGsCommands;
import dji.sdk.interfaces.DJIMcuUpdateStateCallBack;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Flight controller of the Wi-Fi aircraft: position, home and speeds from the camera's status
 * record, attitude and power from the attitude push of the ground-station tunnel.
 */
public class DJIPhantomMainController extends DJIMainController {
   /**
    * Read from the timer thread on every tick; while it is null, ticks deliver nothing.
    */
   private DJIMcuUpdateStateCallBack mMcuUpdateStateCallBack;
   /**
    * Non-null exactly while a timer is running, which is how startUpdateTimer refuses to create a
    * second one.
    */
   private Timer mTimer;

   @Override
   public void setMcuUpdateStateCallBack(DJIMcuUpdateStateCallBack callback) {
      mMcuUpdateStateCallBack = callback;
   }

   @Override
   public DJIMcuUpdateStateCallBack getMcuUpdateStateCallBack() {
      return mMcuUpdateStateCallBack;
   }

   @Override
   public boolean startUpdateTimer(int intervalInMilliSeconds) {
      if(DJIDrone.getLevel() < 1 || mTimer != null) {
         return false;
      }
      mTimer = new Timer();
      // The first tick runs at once, and the period never drops below 100 ms: a request of 20 ms
      // gives 100, and a request of 500 ms stays 500.
      mTimer.schedule(new TimerTask() {
         @Override
         public void run() {
            if(mMcuUpdateStateCallBack != null && CameraCommands.getSensorValue(15) == 0) {
               mMcuUpdateStateCallBack.onResult(readState());
            }
         }
      }, 0L, (long)Math.max(intervalInMilliSeconds, 100));
      return true;
   }

   private static DJIMainControllerSystemState readState() {
      DJIMainControllerSystemState state = new DJIMainControllerSystemState();
      state.droneLocationLatitude = CameraCommands.getSensorValue(10);
      state.droneLocationLongitude = CameraCommands.getSensorValue(11);
      state.homeLocationLatitude = CameraCommands.getSensorValue(8);
      state.homeLocationLongitude = CameraCommands.getSensorValue(9);
      state.altitude = CameraCommands.getSensorValue(6);
      state.speed = CameraCommands.getSensorValue(7);
      // X and Y are scaled down by ten, so a raw 35 becomes 3.5; Z is taken as read.
      state.velocityX = CameraCommands.getSensorValue(22) / 10.0D;
      state.velocityY = CameraCommands.getSensorValue(23) / 10.0D;
      state.velocityZ = CameraCommands.getSensorValue(20);
      // Both flags come from altitude alone, so an altitude of 0 or below reports not flying and
      // motors down.
      state.isFlying = state.altitude > 0;
      state.isMotorUp = state.isFlying;
      CameraCommands.GpsInfo gps = CameraCommands.getGpsInfo();
      if(gps != null) {
         state.satelliteCount = gps.satelliteCount;
      }
      // Until the attitude push has a timestamp, pitch, roll, yaw and remainPower keep their
      // defaults. The battery percent is rounded, for example 57.5 to 58.
      if(VisionGsCommands.AttitudeInfo.getTimestamp() != null) {
         state.pitch = VisionGsCommands.AttitudeInfo.getPitch();
         state.roll = VisionGsCommands.AttitudeInfo.getRoll();
         state.yaw = VisionGsCommands.AttitudeInfo.getYaw();
         state.remainPower = Math.round(VisionGsCommands.AttitudeInfo.getBatteryPercent());
      }
      return state;
   }

   @Override
   public boolean stopUpdateTimer() {
      if(mTimer == null) {
         return false;
      }
      // Clearing the field after cancel is what lets a later startUpdateTimer succeed.
      mTimer.cancel();
      mTimer = null;
      return true;
   }

   @Override
   public void destroy() {
      stopUpdateTimer();
      mMcuUpdateStateCallBack = null;
   }
}
