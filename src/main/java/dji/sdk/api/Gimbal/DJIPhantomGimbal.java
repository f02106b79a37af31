/*
 * Drives the gimbal with static CameraCommands calls. updateGimbalAttitude turns each axis
 * rotation into a signed speed and sends all three axes in one command. startUpdateTimer polls
 * camera sensor values on a background Timer and passes them to the attitude callback. mTimer
 * holds the one running poller, which start, stop and destroy share. Both sending and polling are
 * refused below level 1.
 */
package dji.sdk.api.Gimbal;

import dji.sdk.api.DJIDrone;
import dji.sdk.camera.command.CameraCommands;
import dji.sdk.interfaces.DJIGimbalErrorCallBack;
import dji.sdk.interfaces.DJIGimbalUpdateAttitudeCallBack;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Gimbal of the Wi-Fi aircraft, driven through the camera: rotations go out as gimbal speed
 * commands, and the attitude is read from the camera's status record (sensors 3, 4 and 5).
 */
public class DJIPhantomGimbal extends DJIGimbal {
   private DJIGimbalUpdateAttitudeCallBack mAttitudeCallBack;
   private DJIGimbalErrorCallBack mErrorCallBack;
   private Timer mTimer;

   private static boolean checkLevel1IsValid() {
      return DJIDrone.getLevel() >= 1;
   }

   @Override
   public short getYawAngle() {
      return (short)CameraCommands.getSensorValue(5);
   }

   @Override
   public void setGimbalErrorCallBack(DJIGimbalErrorCallBack callBack) {
      mErrorCallBack = callBack;
   }

   @Override
   public void setGimbalUpdateAttitudeCallBack(DJIGimbalUpdateAttitudeCallBack callBack) {
      mAttitudeCallBack = callBack;
   }

   /**
    * Each axis is a speed: enable moves it, the sign of angle (turned by direction false) gives the
    * way, its size the speed. A disabled pitch stops the gimbal.
    */
   @Override
   public void updateGimbalAttitude(DJIGimbalRotation newPitch, DJIGimbalRotation newRoll, DJIGimbalRotation newYaw) {
      if(!checkLevel1IsValid()) {
         return;
      }
      // Any null axis becomes this off rotation, so speedOf gives 0 for it and no axis argument is
      // ever null.
      DJIGimbalRotation off = new DJIGimbalRotation(false, false, false, 0);
      DJIGimbalRotation pitch = newPitch == null ? off : newPitch;
      DJIGimbalRotation roll = newRoll == null ? off : newRoll;
      DJIGimbalRotation yaw = newYaw == null ? off : newYaw;
      // Axes go roll, pitch, yaw, not the parameter order. Each axis sends enable, false, a sign
      // flag and the magnitude, so a speedOf of -30 sends true and 30.
      CameraCommands.setGimbalControl(roll.enable, false, speedOf(roll) < 0, Math.abs(speedOf(roll)),
            pitch.enable, false, speedOf(pitch) < 0, Math.abs(speedOf(pitch)),
            yaw.enable, false, speedOf(yaw) < 0, Math.abs(speedOf(yaw)));
   }

   /**
    * A disabled axis gives 0. Otherwise direction true keeps angle's sign and false flips it:
    * enable true, direction false, angle 30 gives -30.
    */
   private static int speedOf(DJIGimbalRotation r) {
      return !r.enable ? 0 : (r.direction ? r.angle : -r.angle);
   }

   @Override
   public boolean startUpdateTimer(int interval) {
      // A second start while a timer runs returns false and leaves the running timer alone.
      if(!checkLevel1IsValid() || mTimer != null) {
         return false;
      }
      mTimer = new Timer();
      // Runs at once, then every max(interval, 50) ms: 20 gives 50 and 200 gives 200. A zero or
      // negative interval never reaches schedule, which rejects a period that isn't positive.
      mTimer.schedule(new TimerTask() {
         // Runs on the Timer thread, not the caller's. The callback field is read on every tick,
         // so a new callback takes effect at the next poll, and null skips the poll.
         @Override
         public void run() {
            // Sensor 15 is 0 once the camera's status record has arrived.
            if(mAttitudeCallBack != null && CameraCommands.getSensorValue(15) == 0) {
               DJIGimbalAttitude attitude = new DJIGimbalAttitude();
               attitude.roll = CameraCommands.getSensorValue(3);
               attitude.pitch = CameraCommands.getSensorValue(4);
               attitude.yaw = CameraCommands.getSensorValue(5);
               mAttitudeCallBack.onResult(attitude);
            }
         }
      }, 0L, (long)Math.max(interval, 50));
      return true;
   }

   @Override
   public boolean stopUpdateTimer() {
      if(mTimer == null) {
         return false;
      }
      // Clearing the field after cancel lets startUpdateTimer create a fresh Timer later.
      mTimer.cancel();
      mTimer = null;
      return true;
   }

   @Override
   public void destroy() {
      stopUpdateTimer();
      mAttitudeCallBack = null;
      mErrorCallBack = null;
   }
}
