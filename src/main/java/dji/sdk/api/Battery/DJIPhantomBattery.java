package dji.sdk.api.Battery;

import dji.sdk.api.DJIDrone;
import dji.sdk.camera.command.CameraCommands;
import dji.sdk.camera.command.VisionGsCommands;
import dji.sdk.interfaces.DJIBatteryUpdateInfoCallBack;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Battery of the Wi-Fi aircraft: the remaining power comes with the flight controller's attitude
 * push through the ground-station tunnel.
 */
public class DJIPhantomBattery extends DJIBattery {
   private DJIBatteryUpdateInfoCallBack mUpdateInfoCallBack;
   private Timer mTimer;

   @Override
   public void setBatteryUpdateInfoCallBack(DJIBatteryUpdateInfoCallBack callBack) {
      mUpdateInfoCallBack = callBack;
   }

   @Override
   public boolean startUpdateTimer(int timerIntervalInMillisecond) {
      if(DJIDrone.getLevel() < 1 || mTimer != null) {
         return false;
      }
      mTimer = new Timer();
      mTimer.schedule(new TimerTask() {
         @Override
         public void run() {
            float percent = VisionGsCommands.AttitudeInfo.getBatteryPercent();
            if(mUpdateInfoCallBack != null && CameraCommands.isConnected() && percent >= 0) {
               DJIBatteryProperty property = new DJIBatteryProperty();
               property.remainPowerPercent = Math.round(percent);
               mUpdateInfoCallBack.onResult(property);
            }
         }
      }, 0L, (long)Math.max(timerIntervalInMillisecond, 100));
      return true;
   }

   @Override
   public boolean stopUpdateTimer() {
      if(mTimer == null) {
         return false;
      }
      mTimer.cancel();
      mTimer = null;
      return true;
   }

   @Override
   public void destroy() {
      stopUpdateTimer();
      mUpdateInfoCallBack = null;
   }
}
