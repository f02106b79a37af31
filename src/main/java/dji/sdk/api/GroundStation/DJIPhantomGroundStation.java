/*
 * Implements the ground-station API as level-gated commands that forward to the static
 * VisionGsCommands and CameraCommands interfaces. Most commands first require checkLevel2IsValid
 * and otherwise do nothing, so their callback is never called. Commands that talk to the aircraft
 * run in an AsyncTask: doInBackground makes the blocking call, and onPostExecute turns the raw
 * boolean or integer into a GroundStationResult for the caller's callback. Waypoint tasks move in
 * both directions through a static DJIGroundStationTask, with conversion between degrees and
 * radians. A java.util.Timer started by startUpdateTimer periodically copies telemetry into one
 * shared DJIGroundStationFlyingInfo and hands it to the registered flying-info callback.
 */
package dji.sdk.api.GroundStation;

import android.os.AsyncTask;

import dji.sdk.api.DJIDrone;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.GroundStationFlightMode;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.GroundStationGpsStatus;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.GroundStationResult;
import dji.sdk.camera.command.CameraCommands;
import dji.sdk.camera.command.VisionGsCommands;
import dji.sdk.interfaces.DJIGroundStationExecuteCallBack;
import dji.sdk.interfaces.DJIGroundStationFlyingInfoCallBack;

import java.util.Timer;
import java.util.TimerTask;

public class DJIPhantomGroundStation extends DJIGroundStation {
   private static final String TAG = "DJIGroundStationController";
   /**
    * Static, so every instance shares one flying-info object; each timer tick overwrites its
    * fields in place and passes that same object to the callback, so a receiver that keeps it will
    * see later values.
    */
   private static DJIGroundStationFlyingInfo mFlyingInfo;
   /**
    * Static and set only through setGroundStationFlyingInfoCallBack; while it is null, timer ticks
    * skip reading telemetry entirely.
    */
   private static DJIGroundStationFlyingInfoCallBack mGroundStationFlyingInfoCallBack;
   /**
    * Static and package-visible, so all instances share it: each constructor replaces it,
    * downloadGroundStationTask clears and refills it, and destroy sets it to null.
    */
   static DJIGroundStationTask mGroundStationTask;
   /**
    * Non-null exactly while periodic updates are scheduled; startUpdateTimer refuses to start a
    * second timer while it is set.
    */
   private Timer mTimer;

   public DJIPhantomGroundStation() {
      // Constructing another instance replaces the shared task and flying-info objects that
      // earlier instances also use.
      mGroundStationTask = new DJIGroundStationTask();
      mFlyingInfo = new DJIGroundStationFlyingInfo();
   }

   /**
    * Level 1 or higher passes; only startUpdateTimer uses this looser gate.
    */
   private static boolean checkLevel1IsValid() {
      return DJIDrone.getLevel() >= 1;
   }

   /**
    * Requires exactly level 2, so a higher level fails too; when this fails, nearly every public
    * method returns silently or returns null.
    */
   private static boolean checkLevel2IsValid() {
      return DJIDrone.getLevel() == 2;
   }

   /**
    * Runs on the Timer's own thread, not the UI thread, so the callback is invoked on that thread
    * as well. With no callback registered, nothing is read.
    */
   private void updateGroundStationFlyingInfo() {
      if(mGroundStationFlyingInfoCallBack != null && mFlyingInfo != null) {
         // Values are copied as read from the attitude and status records; the int casts drop any
         // fractional part, e.g. a pitch of 12.9 becomes 12 and -3.7 becomes -3.
         mFlyingInfo.targetWaypointIndex = VisionGsCommands.attitude.getStatusCode();
         mFlyingInfo.pitch = (int)VisionGsCommands.attitude.getPitch();
         mFlyingInfo.roll = (int)VisionGsCommands.attitude.getRoll();
         mFlyingInfo.yaw = (int)VisionGsCommands.attitude.getYaw();
         mFlyingInfo.velocityX = (int)VisionGsCommands.attitude.getSignalPercent();
         mFlyingInfo.velocityY = (int)VisionGsCommands.attitude.getBatteryPercent();
         mFlyingInfo.velocityZ = (int)VisionGsCommands.attitude.getStoragePercent();
         mFlyingInfo.altitude = VisionGsCommands.status.getTemperature();
         // The home position comes from sensor values 8 and 9, while the drone position comes from
         // the attitude record.
         mFlyingInfo.homeLocationLatitude = CameraCommands.getSensorValue(8);
         mFlyingInfo.homeLocationLongitude = CameraCommands.getSensorValue(9);
         mFlyingInfo.droneLocationLatitude = VisionGsCommands.attitude.getLatitude();
         mFlyingInfo.droneLocationLongitude = VisionGsCommands.attitude.getLongitude();

         try {
            // Only the listed codes map to a known flight mode, so a code such as 4 or 15 gives
            // GS_Mode_Unknown; an exception while reading also falls back to Unknown.
            switch(VisionGsCommands.status.getErrorCode()) {
            case 0:
               mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Manual;
               break;
            case 1:
               mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Gps_Cruise;
               break;
            case 2:
               mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Gps_Atti;
               break;
            case 3:
               mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Atti;
               break;
            case 11:
               mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Waypoint;
               break;
            case 12:
               mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Gohome;
               break;
            case 13:
               mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Pause_1;
               break;
            case 14:
               mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Single;
               break;
            case 16:
               mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Pause_2;
               break;
            case 17:
               mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Landing;
               break;
            case 18:
               mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_TakeOff;
               break;
            default:
               mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Unknown;
               break;
            }
         } catch (Exception e) {
            mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Unknown;
         }

         try {
            // 1, 2 and 3 map to weak, good and excellent GPS; 0, any other value, or an exception
            // gives GS_GPS_Unknown.
            switch(VisionGsCommands.status.getFlightMode()) {
            case 0:
               mFlyingInfo.gpsStatus = GroundStationGpsStatus.GS_GPS_Unknown;
               break;
            case 1:
               mFlyingInfo.gpsStatus = GroundStationGpsStatus.GS_GPS_Weak;
               break;
            case 2:
               mFlyingInfo.gpsStatus = GroundStationGpsStatus.GS_GPS_Good;
               break;
            case 3:
               mFlyingInfo.gpsStatus = GroundStationGpsStatus.GS_GPS_Excellent;
               break;
            default:
               mFlyingInfo.gpsStatus = GroundStationGpsStatus.GS_GPS_Unknown;
               break;
            }
         } catch (Exception e) {
            mFlyingInfo.gpsStatus = GroundStationGpsStatus.GS_GPS_Unknown;
         }

         // Called on every qualifying tick with the same mFlyingInfo instance.
         mGroundStationFlyingInfoCallBack.onResult(mFlyingInfo);
      }

   }

   @Override
   public void closeGroundStation(final DJIGroundStationExecuteCallBack back) {
      if(checkLevel2IsValid()) {
         (new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
               // VisionGsCommands.close blocks, so it runs off the UI thread; onPostExecute then
               // reports on the UI thread.
               return Boolean.valueOf(VisionGsCommands.close());
            }

            @Override
            protected void onPostExecute(Boolean res) {
               super.onPostExecute(res);
               // true maps to GS_Result_Success and false to GS_Result_Failed; no other result
               // comes from this command.
               GroundStationResult gsResult = res.booleanValue()?GroundStationResult.GS_Result_Success:GroundStationResult.GS_Result_Failed;
               back.onResult(gsResult);
            }
         }).execute(new Void[0]);
      }

   }

   @Override
   public void continueGroundStationTask(DJIGroundStationExecuteCallBack back) {
      // Same level gate as the other commands; the task receives this instance and back, and runs
      // with no arguments.
      if(checkLevel2IsValid()) {
         (new DJIPhantomGroundStation$8(this, back)).execute(new Void[0]);
      }

   }

   @Override
   public void destroy() {
      // cancel stops future runs and purge drops the cancelled task from the queue; clearing the
      // field lets startUpdateTimer create a new timer later.
      if(this.mTimer != null) {
         this.mTimer.cancel();
         this.mTimer.purge();
         this.mTimer = null;
      }

      // From here on, getDJIGroundStationTask returns null until a new instance is constructed.
      mGroundStationTask = null;
      // VisionGsCommands is static, so stopping the heartbeat affects every instance.
      VisionGsCommands.stopHeartbeat();
   }

   @Override
   public void downloadGroundStationTask(final DJIGroundStationExecuteCallBack back) {
      if(checkLevel2IsValid()) {
         (new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
               boolean res = false;
               // A null settings record or a count of zero yields false and leaves the current
               // task untouched.
               VisionGsCommands.PointSettings settings = VisionGsCommands.getPointSettings();
               if(settings != null && settings.pointCount > 0) {
                  // The shared task is emptied only after settings report at least one point, then
                  // refilled in index order.
                  DJIPhantomGroundStation.mGroundStationTask.RemoveAllWaypoint();

                  DJIGroundStationWaypoint waypoint;
                  for(int i = 0; i < settings.pointCount; ++i) {
                     // Points are read by index from 0 to pointCount - 1, and their radian
                     // latitude and longitude become degrees, e.g. 0.5 rad × 180 / π ≈ 28.648°.
                     VisionGsCommands.WayPoint point = VisionGsCommands.getPoint(i);
                     // A missing point ends the loop early; the points read so far stay in the
                     // task and res is still set to true.
                     if(point == null) {
                        break;
                     }

                     // stored coordinates are in radians
                     waypoint = new DJIGroundStationWaypoint(point.latitude * 180.0D / Math.PI, point.longitude * 180.0D / Math.PI);
                     waypoint.altitude = point.altitude;
                     waypoint.speed = point.speed;
                     // Narrowed to short through int, so any fractional part is dropped, e.g. 90.7
                     // gives 90.
                     waypoint.heading = (short)((int)point.heading);
                     // stagnateTime fills maxReachTime and hoverTime fills stayTime, the same
                     // pairing that uploadGroundStationTask uses in the other direction.
                     waypoint.maxReachTime = (int)point.stagnateTime;
                     waypoint.stayTime = point.hoverTime;
                     DJIPhantomGroundStation.mGroundStationTask.addWaypoint(waypoint);
                  }

                  res = true;
               }

               return Boolean.valueOf(res);
            }

            @Override
            protected void onPostExecute(Boolean res) {
               super.onPostExecute(res);
               GroundStationResult gsResult = res.booleanValue()?GroundStationResult.GS_Result_Success:GroundStationResult.GS_Result_Failed;
               back.onResult(gsResult);
            }
         }).execute(new Void[0]);
      }

   }

   @Override
   public DJIGroundStationTask getDJIGroundStationTask() {
      // Returns the shared task, or null when the level is not 2 or after destroy has run.
      return !checkLevel2IsValid()?null:mGroundStationTask;
   }

   @Override
   public DJIGroundStationFlyingInfoCallBack getGroundStationFlyingInfoCallBack() {
      // Returns null at any level other than 2, even when a callback is registered.
      return !checkLevel2IsValid()?null:mGroundStationFlyingInfoCallBack;
   }

   @Override
   public void goHome(DJIGroundStationExecuteCallBack back) {
      // Runs only at level 2; otherwise back is never called.
      if(checkLevel2IsValid()) {
         (new DJIPhantomGroundStation$9(this, back)).execute(new Void[0]);
      }

   }

   @Override
   public void oneKeyFly(DJIGroundStationExecuteCallBack back) {
      // Runs only at level 2; otherwise back is never called.
      if(checkLevel2IsValid()) {
         (new DJIPhantomGroundStation$7(this, back)).execute(new Void[0]);
      }

   }

   @Override
   public void openGroundStation(final DJIGroundStationExecuteCallBack back) {
      if(checkLevel2IsValid()) {
         (new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
               // VisionGsCommands.open blocks, so it runs in the background; true becomes Success
               // and false becomes Failed.
               return Boolean.valueOf(VisionGsCommands.open());
            }

            @Override
            protected void onPostExecute(Boolean res) {
               super.onPostExecute(res);
               GroundStationResult gsResult = res.booleanValue()?GroundStationResult.GS_Result_Success:GroundStationResult.GS_Result_Failed;
               back.onResult(gsResult);
            }
         }).execute(new Void[0]);
      }

   }

   @Override
   public void pauseGroundStationTask(final DJIGroundStationExecuteCallBack back) {
      if(checkLevel2IsValid()) {
         (new AsyncTask<Void, Void, Integer>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Integer doInBackground(Void... voids) {
               // reset is called before setPauseState(0), and the integer reply is decoded in
               // onPostExecute.
               VisionGsCommands.reset();
               return Integer.valueOf(VisionGsCommands.setPauseState(0));
            }

            @Override
            protected void onPostExecute(Integer res) {
               super.onPostExecute(res);
               // 1 is success, 2 is motor not started and 3 is GPS not ready; anything else, e.g.
               // 0, gives Unknown, so this command never reports a plain Failed.
               GroundStationResult gsResult = res.intValue() == 1?GroundStationResult.GS_Result_Success:(res.intValue() == 2?GroundStationResult.GS_Result_Motor_Not_Start:(res.intValue() == 3?GroundStationResult.GS_Result_Gps_Not_Ready:GroundStationResult.GS_Result_Unknown));
               back.onResult(gsResult);
            }
         }).execute(new Void[0]);
      }

   }

   @Override
   public void setAircraftJoystick(int yawSpeed, int pitchSpeed, int rollSpeed, int throttle, DJIGroundStationExecuteCallBack back) {
      // Unlike the AsyncTask commands, this runs on the caller's thread and calls back before
      // returning. Yaw, pitch and roll must each lie in -1000..1000 inclusive and throttle in
      // 0..2; any value out of range reports Failed without sending anything.
      if(checkLevel2IsValid()) {
         if(yawSpeed >= -1000 && yawSpeed <= 1000) {
            if(pitchSpeed >= -1000 && pitchSpeed <= 1000) {
               if(rollSpeed >= -1000 && rollSpeed <= 1000) {
                  if(throttle >= 0 && throttle <= 2) {
                     // map throttle mode to the raw stick value
                     int thr = 0;
                     // Throttle modes 0, 1 and 2 become 5000, 5001 and 4999; e.g.
                     // setAircraftJoystick(0, 200, -50, 2, back) sends (200, -50, 0, 4999).
                     if(throttle == 0) {
                        thr = 5000;
                     } else if(throttle == 1) {
                        thr = 5001;
                     } else if(throttle == 2) {
                        thr = 4999;
                     }

                     // setControlValues takes pitch, roll, yaw, throttle, which differs from this
                     // method's parameter order.
                     if(VisionGsCommands.setControlValues(pitchSpeed, rollSpeed, yawSpeed, thr)) {
                        back.onResult(GroundStationResult.GS_Result_Success);
                     } else {
                        back.onResult(GroundStationResult.GS_Result_Failed);
                     }
                  } else {
                     back.onResult(GroundStationResult.GS_Result_Failed);
                  }
               } else {
                  back.onResult(GroundStationResult.GS_Result_Failed);
               }
            } else {
               back.onResult(GroundStationResult.GS_Result_Failed);
            }
         } else {
            back.onResult(GroundStationResult.GS_Result_Failed);
         }
      }

   }

   @Override
   public void setAircraftPitchSpeed(int speed, DJIGroundStationExecuteCallBack back) {
      if(checkLevel2IsValid()) {
         if(speed >= -1000 && speed <= 1000) {
            // Only pitch is set; roll, yaw and the throttle slot are sent as 0.
            if(VisionGsCommands.setControlValues(speed, 0, 0, 0)) {
               back.onResult(GroundStationResult.GS_Result_Success);
            } else {
               back.onResult(GroundStationResult.GS_Result_Failed);
            }
         } else {
            back.onResult(GroundStationResult.GS_Result_Failed);
         }
      }

   }

   @Override
   public void setAircraftRollSpeed(int speed, DJIGroundStationExecuteCallBack back) {
      if(checkLevel2IsValid()) {
         if(speed >= -1000 && speed <= 1000) {
            // Only roll is set; the other three values are sent as 0.
            if(VisionGsCommands.setControlValues(0, speed, 0, 0)) {
               back.onResult(GroundStationResult.GS_Result_Success);
            } else {
               back.onResult(GroundStationResult.GS_Result_Failed);
            }
         } else {
            back.onResult(GroundStationResult.GS_Result_Failed);
         }
      }

   }

   @Override
   public void setAircraftThrottle(int throttle, DJIGroundStationExecuteCallBack back) {
      if(checkLevel2IsValid()) {
         if(throttle >= 0 && throttle <= 2) {
            // map throttle mode to the raw stick value
            int thr = 0;
            // Uses the same 0/1/2 to 5000/5001/4999 mapping as setAircraftJoystick, e.g. mode 1
            // sends (0, 0, 0, 5001).
            if(throttle == 0) {
               thr = 5000;
            } else if(throttle == 1) {
               thr = 5001;
            } else if(throttle == 2) {
               thr = 4999;
            }

            if(VisionGsCommands.setControlValues(0, 0, 0, thr)) {
               back.onResult(GroundStationResult.GS_Result_Success);
            } else {
               back.onResult(GroundStationResult.GS_Result_Failed);
            }
         } else {
            back.onResult(GroundStationResult.GS_Result_Failed);
         }
      }

   }

   @Override
   public void setAircraftYawSpeed(int speed, DJIGroundStationExecuteCallBack back) {
      if(checkLevel2IsValid()) {
         if(speed >= -1000 && speed <= 1000) {
            // Only yaw is set; the other three values are sent as 0.
            if(VisionGsCommands.setControlValues(0, 0, speed, 0)) {
               back.onResult(GroundStationResult.GS_Result_Success);
            } else {
               back.onResult(GroundStationResult.GS_Result_Failed);
            }
         } else {
            back.onResult(GroundStationResult.GS_Result_Failed);
         }
      }

   }

   @Override
   public void setGroundStationFlyingInfoCallBack(DJIGroundStationFlyingInfoCallBack back) {
      if(checkLevel2IsValid()) {
         // When the level is not 2, the call is ignored and any earlier callback stays registered.
         mGroundStationFlyingInfoCallBack = back;
      }

   }

   @Override
   public void startGroundStationTask(final DJIGroundStationExecuteCallBack back) {
      if(checkLevel2IsValid()) {
         (new AsyncTask<Void, Void, Integer>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Integer doInBackground(Void... voids) {
               // The integer from getPointCount serves as the start status that onPostExecute
               // decodes.
               return Integer.valueOf(VisionGsCommands.getPointCount());
            }

            @Override
            protected void onPostExecute(Integer res) {
               super.onPostExecute(res);
               // 0 means timeout, 1 success, 2 GPS not ready and 3 mode error; anything else gives
               // Unknown.
               GroundStationResult gsResult = res.intValue() == 0?GroundStationResult.GS_Result_Timeout:(res.intValue() == 1?GroundStationResult.GS_Result_Success:(res.intValue() == 2?GroundStationResult.GS_Result_Gps_Not_Ready:(res.intValue() == 3?GroundStationResult.GS_Result_Mode_Error:GroundStationResult.GS_Result_Unknown)));
               back.onResult(gsResult);
            }
         }).execute(new Void[0]);
      }

   }

   @Override
   public boolean startUpdateTimer(int frequencyInMilliseconds) {
      boolean result = false;
      // Starting needs only level 1, but each tick still needs level 2 and a camera connection to
      // update, and stopUpdateTimer needs level 2.
      if(checkLevel1IsValid()) {
         // Returns false while a timer is already running, and that timer keeps its original
         // interval.
         if(this.mTimer != null) {
            result = false;
         } else {
            int mTimerInterval;
            // Intervals below 100 ms are raised to 100, e.g. 30 gives 100 while 250 stays 250.
            if(frequencyInMilliseconds < 100) {
               mTimerInterval = 100;
            } else {
               mTimerInterval = frequencyInMilliseconds;
            }

            this.mTimer = new Timer();
            VisionGroundStationTimeTask mTimerTask = new VisionGroundStationTimeTask();
            // The first run happens at once (delay 0), then repeats with fixed delay between runs.
            this.mTimer.schedule(mTimerTask, 0L, (long)mTimerInterval);
            result = true;
         }
      }

      return result;
   }

   @Override
   public boolean stopUpdateTimer() {
      boolean res = false;
      // Returns true only when the level is 2 and a timer exists; otherwise any running timer
      // keeps going.
      if(checkLevel2IsValid() && this.mTimer != null) {
         if(this.mTimer != null) {
            this.mTimer.cancel();
            this.mTimer.purge();
            this.mTimer = null;
         }

         res = true;
      }

      return res;
   }

   @Override
   public void uploadGroundStationTask(final DJIGroundStationTask task, final DJIGroundStationExecuteCallBack back) {
      if(checkLevel2IsValid()) {
         // A list of more than 16 waypoints is rejected at once on the calling thread; an empty
         // list passes and is uploaded with a point count of 0.
         if(task.mWaypointsList.size() != 0 && task.mWaypointsList.size() > 16) {
            back.onResult(GroundStationResult.GS_Result_Upload_WayPoint_Num_Max_Limit);
         } else {
            (new AsyncTask<Void, Void, Boolean>() {
               @Override
               protected void onPreExecute() {
               }

               @Override
               protected Boolean doInBackground(Void... voids) {
                  // Settings go out before the points: the loop flag, the waypoint count and a
                  // fixed landing speed of 2.0.
                  VisionGsCommands.PointSettings pointSettings = new VisionGsCommands.PointSettings();
                  pointSettings.isLoop = task.isLoop;
                  pointSettings.pointCount = task.mWaypointsList.size();
                  pointSettings.landingSpeed = 2.0F;
                  VisionGsCommands.uploadSettings(pointSettings);
                  // Points are built in list order, each with an index equal to its position.
                  VisionGsCommands.WayPoint[] pointArray = new VisionGsCommands.WayPoint[task.mWaypointsList.size()];

                  for(int index = 0; index < pointArray.length; ++index) {
                     VisionGsCommands.WayPoint point = new VisionGsCommands.WayPoint();
                     point.index = index;
                     // coordinates are sent in radians
                     point.latitude = task.mWaypointsList.get(index).latitude * Math.PI / 180.0D;
                     point.longitude = task.mWaypointsList.get(index).longitude * Math.PI / 180.0D;
                     point.altitude = task.mWaypointsList.get(index).altitude;
                     point.speed = task.mWaypointsList.get(index).speed;
                     point.heading = task.mWaypointsList.get(index).heading;
                     point.stagnateTime = task.mWaypointsList.get(index).maxReachTime;
                     point.hoverTime = task.mWaypointsList.get(index).stayTime;
                     point.turnMode = task.mWaypointsList.get(index).turnMode;
                     pointArray[index] = point;
                  }

                  // The boolean from uploadPoints alone becomes the reported result.
                  return Boolean.valueOf(VisionGsCommands.uploadPoints(pointArray));
               }

               @Override
               protected void onPostExecute(Boolean res) {
                  super.onPostExecute(res);
                  GroundStationResult gsResult = res.booleanValue()?GroundStationResult.GS_Result_Success:GroundStationResult.GS_Result_Failed;
                  back.onResult(gsResult);
               }
            }).execute(new Void[0]);
         }
      }

   }

   /**
    * The periodic task that startUpdateTimer schedules; as an inner class, it calls into the
    * owning instance.
    */
   private class VisionGroundStationTimeTask extends TimerTask {
      private VisionGroundStationTimeTask() {
      }

      @Override
      public void run() {
         // A tick is skipped unless the level is exactly 2 and the camera link reports connected;
         // the timer keeps running either way.
         if(DJIPhantomGroundStation.checkLevel2IsValid() && CameraCommands.isConnected()) {
            DJIPhantomGroundStation.this.updateGroundStationFlyingInfo();
         }

      }
   }
}
