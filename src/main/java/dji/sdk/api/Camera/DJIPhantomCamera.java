/*
 * Commands take two paths: photo, recording and mode calls hand the callback straight to
 * CameraCommands, while the others queue a Command on one worker thread and turn its int code into
 * a DJIError. A getter's Command stores the converted reading in the shared DJICameraProperty
 * before returning 0, so the property is already updated when the callback fires. A separate Timer
 * polls the link's flag word and storage capacity and feeds the two listeners. Every command is
 * dropped without a callback when DJIDrone's level is below 1, and destroy ends both the timer and
 * the worker, so it must come last.
 */
package dji.sdk.api.Camera;

import dji.sdk.api.DJIDrone;
import dji.sdk.api.DJIError;
import dji.sdk.camera.command.CameraCommands;
import dji.sdk.interfaces.DJICameraFileNameInfoCallBack;
import dji.sdk.interfaces.DJICameraModeCallBack;
import dji.sdk.interfaces.DJICameraSdCardInfoCallBack;
import dji.sdk.interfaces.DJICameraSystemStateCallBack;
import dji.sdk.interfaces.DJIExecuteResultCallback;
import dji.sdk.interfaces.DJIExecuteStringResultCallback;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Camera of the Wi-Fi aircraft: every command goes to the camera through CameraCommands. Setters
 * and getters that wait for the camera's reply run on a worker thread and report through the
 * callback; getters leave the value in getDjiCameraProperty() first.
 */
public class DJIPhantomCamera extends DJICamera {
   /**
    * One object for the camera's whole life; getters write its fields on the worker thread, and
    * getDjiCameraProperty returns this same instance.
    */
   private final DJICameraProperty mDjiCameraProperty = new DJICameraProperty();
   /**
    * A single thread runs queued commands one at a time in submission order, so a get queued after
    * a set runs only once the set has finished.
    */
   private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
   /**
    * Changed only by a mode switch the camera accepted; until then getCameraMode reports
    * Camera_Unknown_Mode.
    */
   private DJICameraSettingsTypeDef.CameraMode mCameraMode = DJICameraSettingsTypeDef.CameraMode.Camera_Unknown_Mode;
   private DJICameraSystemStateCallBack mSystemStateCallBack;
   private DJICameraSdCardInfoCallBack mSdCardInfoCallBack;
   /**
    * Non-null while updates run; startUpdateTimer refuses a second timer, and stopUpdateTimer
    * clears the field so a new one can start.
    */
   private Timer mTimer;

   /**
    * Gate for every command: true only when DJIDrone.getLevel() is 1 or more.
    */
   private static boolean checkLevel1IsValid() {
      return DJIDrone.getLevel() >= 1;
   }

   /**
    * Pairs a code with its text, e.g. -5 gives errorCode -5 with "Not connected", and 0 gives
    * "Success".
    */
   private static DJIError toError(int code) {
      DJIError error = new DJIError();
      error.errorCode = code;
      error.errorDescription = DJIError.getErrorDescriptionByErrcode(code);
      return error;
   }

   private interface Command {
      int run();
   }

   /** Runs a waiting command on the worker; a negative or nonzero code is reported as the error. */
   private void execute(final Command command, final DJIExecuteResultCallback callback) {
      // Below level 1 the command is not queued and the callback never hears back.
      if(!checkLevel1IsValid()) {
         return;
      }
      mWorker.execute(new Runnable() {
         @Override
         public void run() {
            // Runs on the worker thread, and the callback is called there too, not on the caller's
            // thread.
            int code = command.run();
            if(callback != null) {
               callback.onResult(toError(code));
            }
         }
      });
   }

   @Override
   public boolean getCameraConnectIsOk() {
      return CameraCommands.isConnected();
   }

   @Override
   public DJICameraProperty getDjiCameraProperty() {
      return mDjiCameraProperty;
   }

   @Override
   public void setCameraMode(final DJICameraSettingsTypeDef.CameraMode cMode, final DJIExecuteResultCallback callback) {
      if(checkLevel1IsValid()) {
         // The stored mode changes only when the switch succeeds, so after a failure getCameraMode
         // still reports the previous mode.
         CameraCommands.switchCameraMode(cMode.value(), new DJIExecuteResultCallback() {
            @Override
            public void onResult(DJIError error) {
               if(error.errorCode == 0) {
                  mCameraMode = cMode;
               }
               if(callback != null) {
                  callback.onResult(error);
               }
            }
         });
      }
   }

   /** The camera has no mode read; this reports the last mode it accepted. */
   @Override
   public void getCameraMode(DJICameraModeCallBack callback) {
      // Answers at once on the caller's thread without asking the camera.
      if(checkLevel1IsValid() && callback != null) {
         callback.onResult(mCameraMode);
      }
   }

   /**
    * Photo, record and stop calls skip the worker; CameraCommands receives the callback directly.
    */
   @Override
   public void startTakePhoto(DJIExecuteResultCallback callback) {
      if(checkLevel1IsValid()) {
         CameraCommands.takePhoto(callback);
      }
   }

   @Override
   public void startRecord(DJIExecuteResultCallback callback) {
      if(checkLevel1IsValid()) {
         CameraCommands.startVideoRecording(callback);
      }
   }

   @Override
   public void stopRecord(DJIExecuteResultCallback callback) {
      if(checkLevel1IsValid()) {
         CameraCommands.stopVideoRecording(callback);
      }
   }

   @Override
   public void setCameraISO(final DJICameraSettingsTypeDef.CameraISOType iso, DJIExecuteResultCallback callback) {
      execute(new Command() {
         @Override
         public int run() {
            return CameraCommands.setIso(iso.value());
         }
      }, callback);
   }

   @Override
   public void getCameraISO(DJIExecuteResultCallback callback) {
      execute(new Command() {
         @Override
         public int run() {
            int value = CameraCommands.getIso();
            // A non-negative reading is a code for CameraISOType.find and counts as success; a
            // negative one is passed on as the error code.
            if(value >= 0) {
               mDjiCameraProperty.iso = DJICameraSettingsTypeDef.CameraISOType.find(value);
               return 0;
            }
            return value;
         }
      }, callback);
   }

   @Override
   public void setCameraExposureCompensation(final DJICameraSettingsTypeDef.CameraExposureCompensationType ec, DJIExecuteResultCallback callback) {
      execute(new Command() {
         @Override
         public int run() {
            // the link takes 0, 1 and 2 for -1.0, 0 and +1.0 EV (the API counts thirds from 16 = 0 EV)
            int ev = ec == DJICameraSettingsTypeDef.CameraExposureCompensationType.Camera_Exposure_Compensation_Default ? 16 : ec.value();
            // Worked: Default becomes 16 and sends (16-16)/3+1 = 1; value 13 sends 0 and 19 sends
            // 2; 14 gives (14-16)%3 = -2, not 0, so -1 goes to setEvCompensation.
            return CameraCommands.setEvCompensation((ev - 16) % 3 == 0 ? (ev - 16) / 3 + 1 : -1);
         }
      }, callback);
   }

   @Override
   public void getCameraExposureCompensation(DJIExecuteResultCallback callback) {
      execute(new Command() {
         @Override
         public int run() {
            int value = CameraCommands.getEvCompensation();
            if(value >= 0) {
               // Inverse of the setter's mapping: a reading of 0, 1 or 2 becomes 13, 16 or 19
               // before find.
               mDjiCameraProperty.exposureCompensation = DJICameraSettingsTypeDef.CameraExposureCompensationType.find(value * 3 + 13);
               return 0;
            }
            return value;
         }
      }, callback);
   }

   @Override
   public void getCameraWhiteBalance(DJIExecuteResultCallback callBack) {
      execute(new Command() {
         @Override
         public int run() {
            int value = CameraCommands.getWhiteBalance();
            if(value >= 0) {
               mDjiCameraProperty.whiteBalance = DJICameraSettingsTypeDef.CameraWhiteBalanceType.find(value);
               return 0;
            }
            return value;
         }
      }, callBack);
   }

   /** The link's code is the rank of the exposure time among DJICameraShutterSpeed's constants. */
   @Override
   public void getCameraShutterSpeed(DJIExecuteResultCallback callback) {
      execute(new Command() {
         @Override
         public int run() {
            int value = CameraCommands.getShutterSpeed();
            if(value >= 0) {
               DJICameraShutterSpeed speed = new DJICameraShutterSpeed();
               try {
                  // The reading picks a static float field by name, e.g. 5 reads
                  // DJICameraShutterSpeed5; with no such field NoSuchFieldException is thrown and
                  // the callback gets -1.
                  speed.shutterSpeed = DJICameraShutterSpeed.class.getField("DJICameraShutterSpeed" + value).getFloat(null);
               } catch(ReflectiveOperationException e) {
                  return -1;
               }
               mDjiCameraProperty.mCameraShutterSpeed = speed;
               return 0;
            }
            return value;
         }
      }, callback);
   }

   @Override
   public void setCameraSharpness(final DJICameraSettingsTypeDef.CameraSharpnessType sharpness, DJIExecuteResultCallback callback) {
      execute(new Command() {
         @Override
         public int run() {
            return CameraCommands.setSharpness(sharpness.value());
         }
      }, callback);
   }

   @Override
   public void setCameraSaturation(final int saturation, DJIExecuteResultCallback callback) {
      execute(new Command() {
         @Override
         public int run() {
            // The int is sent unchanged; no range is checked here.
            return CameraCommands.setSaturation(saturation);
         }
      }, callback);
   }

   @Override
   public void setCameraAntiFlicker(final DJICameraSettingsTypeDef.CameraAntiFlickerType antiFlicker, DJIExecuteResultCallback callBack) {
      execute(new Command() {
         @Override
         public int run() {
            return CameraCommands.setAntiFlicker(antiFlicker.value());
         }
      }, callBack);
   }

   /** The link's photo format command also takes a capture mode; 0 is sent with the format. */
   @Override
   public void setCameraPhotoFormat(final DJICameraSettingsTypeDef.CameraPhotoFormatType photoFormat, DJIExecuteResultCallback callBack) {
      execute(new Command() {
         @Override
         public int run() {
            return CameraCommands.setPhotoFormat(0, photoFormat.value());
         }
      }, callBack);
   }

   /** The link sets the resolution only; the frame rate is the camera's own. */
   @Override
   public void setCameraVideoResolutionAndFrameRate(final DJICameraSettingsTypeDef.CameraVideoResolution cvr, DJICameraSettingsTypeDef.CameraVideoFrameRate cvfr, DJIExecuteResultCallback callback) {
      execute(new Command() {
         @Override
         public int run() {
            return CameraCommands.setVideoResolution(cvr.value());
         }
      }, callback);
   }

   @Override
   public void setCameraDigitalFilter(final DJICameraSettingsTypeDef.CameraDigitalFilterType digitalFilter, DJIExecuteResultCallback callback) {
      execute(new Command() {
         @Override
         public int run() {
            return CameraCommands.setPhotoFilter(digitalFilter.value());
         }
      }, callback);
   }

   /**
    * The card is formatted by the link's slow command 0x45 (getColorMode, 3 s a try, answers its
    * code only); 0x44 (formatStorage) is the status read ProbeTask sends every 500 ms.
    */
   @Override
   public void formatSDCard(DJIExecuteResultCallback callback) {
      execute(new Command() {
         @Override
         public int run() {
            // Whatever code getColorMode returns is reported as the format result, 0 meaning
            // success.
            return CameraCommands.getColorMode();
         }
      }, callback);
   }

   @Override
   public void syncTime(DJIExecuteResultCallback callback) {
      execute(new Command() {
         @Override
         public int run() {
            return CameraCommands.syncCameraTime();
         }
      }, callback);
   }

   @Override
   public void stopTakePhoto(DJIExecuteResultCallback callback) {
      if(checkLevel1IsValid()) {
         CameraCommands.stopPhotoCapture(callback);
      }
   }

   @Override
   public void setDjiCameraFileNameInfoCallBack(DJICameraFileNameInfoCallBack callBack) {
      // Not gated by the level check; the callback goes to CameraCommands and is not kept here.
      CameraCommands.setFileNameCallback(callBack);
   }

   /** An empty text when the camera does not answer. */
   @Override
   public void getFirmwareVersion(final DJIExecuteStringResultCallback callback) {
      if(checkLevel1IsValid()) {
         mWorker.execute(new Runnable() {
            @Override
            public void run() {
               // Queued behind any pending commands; the callback is called without a null check,
               // so it must not be null.
               callback.onResult(CameraCommands.getFirmwareVersion());
            }
         });
      }
   }

   @Override
   public void setDjiCameraSystemStateCallBack(DJICameraSystemStateCallBack callBack) {
      // The timer reads these fields on each tick, so a null listener silences its report without
      // stopping the timer.
      mSystemStateCallBack = callBack;
   }

   @Override
   public void setDjiCameraSdcardInfoCallBack(DJICameraSdCardInfoCallBack callBack) {
      mSdCardInfoCallBack = callBack;
   }

   /**
    * Each tick reports the camera's state from the flag word and the storage capacity that the
    * link's polling keeps up to date.
    */
   @Override
   public boolean startUpdateTimer(int time) {
      // Refused below level 1 or while a timer already runs.
      if(!checkLevel1IsValid() || mTimer != null) {
         return false;
      }
      mTimer = new Timer();
      // The first tick runs at once on the Timer's own thread, then one every time ms but never
      // more often than every 100 ms (50 gives 100); listeners are called on that thread.
      mTimer.schedule(new TimerTask() {
         @Override
         public void run() {
            // While the link is down the whole tick is skipped, and neither listener hears
            // anything.
            if(!CameraCommands.isConnected()) {
               return;
            }
            int flags = CameraCommands.getSyncFlags();
            // A flag word of -1 gives no state report; only the three bits below are read, so
            // every other state field stays false.
            if(mSystemStateCallBack != null && flags != -1) {
               DJICameraSystemState state = new DJICameraSystemState();
               state.isTimeSynced = (flags & 0x4) != 0;
               state.isTakingOnePhoto = (flags & 0x8) != 0;
               state.isRecording = (flags & 0x20) != 0;
               // The card counts as present whenever the capacity reading is not negative.
               state.isSDCardExist = CameraCommands.getStorageCapacity() >= 0;
               mSystemStateCallBack.onResult(state);
            }
            int capacity = CameraCommands.getStorageCapacity();
            // A negative capacity skips the card report; 0 reports a full card, and every report
            // marks the card inserted and valid.
            if(mSdCardInfoCallBack != null && capacity >= 0) {
               DJICameraSDCardInfo info = new DJICameraSDCardInfo();
               info.isInserted = true;
               info.isValid = true;
               info.remainSize = capacity;
               info.isFull = capacity == 0;
               mSdCardInfoCallBack.onResult(info);
            }
         }
      }, 0L, (long)Math.max(time, 100));
      return true;
   }

   @Override
   public boolean stopUpdateTimer() {
      if(mTimer == null) {
         return false;
      }
      // cancel stops further ticks, and clearing the field lets startUpdateTimer run again.
      mTimer.cancel();
      mTimer = null;
      return true;
   }

   @Override
   public void destroy() {
      // The timer stops first; shutdownNow then drops queued commands, whose callbacks never fire,
      // and any later command that queues work throws RejectedExecutionException.
      stopUpdateTimer();
      mWorker.shutdownNow();
   }
}
