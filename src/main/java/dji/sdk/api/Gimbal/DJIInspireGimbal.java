/*
 * Connects the generic gimbal API to one gimbal model. It reads the gimbal's pushed state from the
 * DataGimbalGetPushParams singleton and sends commands through midware data-model singletons. A
 * java.util.Timer started by startUpdateTimer runs InspireGimbalTimeTask, which polls the push
 * data, fills the shared attitude and calibration objects, and hands them to the registered
 * callbacks. Attitude, capacity, calibration status and two of the callbacks are static, so all
 * instances share them. Most public entry points first check the drone level, and below level 1
 * they do nothing or return -1 or false, without invoking the caller's callback.
 */
package dji.sdk.api.Gimbal;

import android.util.Log;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.a.a.o;
import dji.midware.data.manager.P3.ServiceManager;
import dji.midware.data.model.P3.DataCommonGetVersion;
import dji.midware.data.model.P3.DataGimbalGetPushParams;
import dji.midware.data.model.P3.DataSpecialControl;
import dji.midware.data.model.P3.cj;
import dji.midware.data.model.P3.cl;
import dji.midware.data.model.P3.cm;
import dji.midware.data.model.P3.cn;
import dji.midware.data.model.P3.cq;
import dji.sdk.api.DJIDrone;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;
import dji.sdk.interfaces.DJIExecuteStringResultCallback;
import dji.sdk.interfaces.DJIGimbalCalibrationStatusCallBack;
import dji.sdk.interfaces.DJIGimbalErrorCallBack;
import dji.sdk.interfaces.DJIGimbalUpdateAttitudeCallBack;

import java.util.Timer;
import java.util.TimerTask;

public class DJIInspireGimbal extends DJIGimbal {
    private static final String TAG = "DJIInspireGimbal";
    /**
     * Static, so each constructor call replaces these objects for every instance, and the timer
     * thread mutates the same objects that callers receive.
     */
    private static DJIGimbalAttitude mGimbalAttitude;
    private static DJIGimbalCapacity mGimbalCapacity;
    private static DJIGimbalCalibrationStatus mCalibrationStatus;
    private static DJIGimbalUpdateAttitudeCallBack mGimbalUpdateAttitudeCallBack;
    private static DJIGimbalErrorCallBack mGimbalErrorCallBack;
    public static int updateInterval;
    /**
     * Non-null only while a periodic update is running; startUpdateTimer uses it as the guard
     * against starting a second timer.
     */
    private Timer mTimer;
    /**
     * Unlike the attitude and error callbacks, this one is per instance, so a callback set on one
     * instance is not seen by another.
     */
    private DJIGimbalCalibrationStatusCallBack mCalibrationStatusCallBack;

    /**
     * Creates fresh shared state objects; capacity limits stay unset until getGimbalCapacity fills
     * them.
     */
    public DJIInspireGimbal() {
        mGimbalAttitude = new DJIGimbalAttitude();
        mGimbalCapacity = new DJIGimbalCapacity();
        mCalibrationStatus = new DJIGimbalCalibrationStatus();
    }
    
    /**
     * Passes for any level of 1 or more.
     */
    private static boolean checkLevel1IsValid() {
        if (DJIDrone.getLevel() >= 1) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Passes only when the level is exactly 2, so level 3 would fail here while passing the
     * level-1 check.
     */
    private static boolean checkLevel2IsValid() {
        if (DJIDrone.getLevel() == 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fixed limits of -90 to 30 for pitch and -180 to 180 for roll and yaw; the pitch bounds match
     * getGimbalPitchMaxAngle, getGimbalPitchMinAngle and the absolute-pitch range check in
     * updateGimbalAttitude.
     */
    private void initGimbalCapacity() {
        mGimbalCapacity.maxPitchRotationAngle = 30;
        mGimbalCapacity.minPitchRotationAngle = -90;

        mGimbalCapacity.maxRollRotationAngle = 180;
        mGimbalCapacity.minRollRotationAngle = -180;

        mGimbalCapacity.maxYawRotationAngle = 180;
        mGimbalCapacity.minYawRotationAngle = -180;

        mGimbalCapacity.pitchAvailable = true;
        mGimbalCapacity.rollAvailable = true;
        mGimbalCapacity.yawAvailable = true;
    }

    /*
    *update Gimbal Attitude
    * */
    private void updateAttitude() {
        // Skips when no callback is set, or after destroy has nulled the attitude object.
        if (mGimbalUpdateAttitudeCallBack != null && mGimbalAttitude != null) {
            // A pitch reading of -1 skips the whole tick, so the callback gets nothing for it.
            if (DataGimbalGetPushParams.getInstance().getPitch() == -1) {
                return;
            }
            // Raw readings are scaled by 0.1, e.g. a raw pitch of 125 becomes 12.5. The same
            // object is reused each tick, so a held reference changes underneath the callback.
            mGimbalAttitude.pitch = DataGimbalGetPushParams.getInstance().getPitch() * 0.1;
            mGimbalAttitude.roll = DataGimbalGetPushParams.getInstance().getRoll() * 0.1;
            mGimbalAttitude.yaw = DataGimbalGetPushParams.getInstance().getYaw() * 0.1;

            mGimbalAttitude.rollAdjust = DataGimbalGetPushParams.getInstance().getRollAdjust() * 0.1;

            mGimbalUpdateAttitudeCallBack.onResult(mGimbalAttitude);
        }
    }

    /*
    *update Gimbal Calibration Status
    * */
    private void updateCalibrationStatus() {
        if (mCalibrationStatusCallBack != null && mCalibrationStatus != null) {
            // Each mask keeps one bit and passes it unshifted, so find receives either 0 or that
            // bit's own value. For example, 37 yields 32, 0, 0, 4, 0 and 1 in order. Sign
            // extension of a negative byte does not touch these low bits.
            byte dataSource = DataGimbalGetPushParams.getInstance().getCalibrationStatus();
            mCalibrationStatus.installationDirection = DJIGimbalTypeDef.InstallationDirection.find(dataSource & 32);
            mCalibrationStatus.calibrationResult = DJIGimbalTypeDef.CalibrationResult.find(dataSource & 16);
            mCalibrationStatus.selfCalibrationMark = DJIGimbalTypeDef.SelfCalibrationMark.find(dataSource & 8);
            mCalibrationStatus.yawHasReachedMax = DJIGimbalTypeDef.HasReachedMax.find(dataSource & 4);
            mCalibrationStatus.rollHasReachedMax = DJIGimbalTypeDef.HasReachedMax.find(dataSource & 2);
            mCalibrationStatus.pitchHasReachedMax = DJIGimbalTypeDef.HasReachedMax.find(dataSource & 1);
            mCalibrationStatusCallBack.onResult(mCalibrationStatus);
        }
    }

    /*
    *update Gimbal Error
    * */
    private void updateGimbalError() {
        // Fires with code 0 on each tick whose pitch reading is not -1; no other code is produced
        // here.
        if (mGimbalErrorCallBack != null) {
            if (DataGimbalGetPushParams.getInstance().getPitch() == -1) {
                return;
            }
            mGimbalErrorCallBack.onError(0);

        }
    }

    /**
     * Stops the timer before clearing the shared objects, so a running task does not fire again
     * afterwards. After this, getDJIGimbalCapacity returns null.
     */
    public void destroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        mGimbalAttitude = null;
        mGimbalCapacity = null;
        mGimbalUpdateAttitudeCallBack = null;
        mGimbalErrorCallBack = null;
    }

    @Override
    public DJIGimbalCapacity getDJIGimbalCapacity() {
        return mGimbalCapacity;
    }

    @Override
    public void getFirmwareVersion(final DJIExecuteStringResultCallback callback) {
        if (!checkLevel1IsValid()) {
            return;
        }
        // The device type has to be set on the shared singleton before start, because the request
        // reads it from there.
        DataCommonGetVersion.getInstance().setDeviceType(o.GIMBAL);
        DataCommonGetVersion.getInstance().start(new d() {
            @Override
            public void onFailure(a failure) {
                // Failure is reported as an empty string, not as an error object.
                callback.onResult("");
            }

            @Override
            public void onSuccess(Object result) {
                // Version parts are joined with "." as the separator.
                String version = DataCommonGetVersion.getInstance().getFirmVer(".");
                callback.onResult(version);
            }
        });
    }

    /**
     * Fills the fixed limits into the shared object, then returns it.
     */
    public DJIGimbalCapacity getGimbalCapacity() {
        initGimbalCapacity();
        return mGimbalCapacity;
    }

    @Override
    public int getGimbalPitchMaxAngle() {
        if (!checkLevel1IsValid()) {
            return -1;
        }
        return 30;
    }

    @Override
    public int getGimbalPitchMinAngle() {
        if (!checkLevel1IsValid()) {
            return -1;
        }
        return -90;
    }

    @Override
    public short getYawAngle() {
        if (!checkLevel1IsValid()) {
            return -1;
        }
        // The pushed yaw value is narrowed to short.
        return (short) DataGimbalGetPushParams.getInstance().getYawAngle();
    }

    /**
     * send gimbal speed config reset cmd
     */
    public void resetGimbalSpeedConfig(d cb) {
        // No level check; the caller's callback receives the raw success or failure directly.
        cm.getInstance().a(true).start(cb);
    }

    @Override
    public void setDJIGimbalCalibrationStatusCallBack(DJIGimbalCalibrationStatusCallBack callBack) {
        if (!checkLevel1IsValid()) {
            return;
        }
        // Replaces any earlier callback; passing null stops calibration reports.
        mCalibrationStatusCallBack = callBack;
    }

    @Override
    public void setGimbalErrorCallBack(DJIGimbalErrorCallBack callBack) {
        if (!checkLevel1IsValid()) {
            return;
        }
        mGimbalErrorCallBack = callBack;
    }

    /**
     * send gimbal FPV mode cmd
     */
    @Override
    public int setGimbalFpvMode(boolean flag) {
        if (!checkLevel1IsValid()) {
            return -1;
        }
        // True selects FPV and false selects YawFollow. The method returns 0 as soon as the
        // command is started, without waiting for a reply.
        cm.a mode = flag ? cm.a.FPV : cm.a.YawFollow;
        DataSpecialControl.getInstance().setGimbalMode(mode).start(20L);

        return 0;
    }

    @Override
    public void setGimbalUpdateAttitudeCallBack(DJIGimbalUpdateAttitudeCallBack callBack) {
        if (!checkLevel1IsValid()) {
            return;
        }
        Log.v("Inspire", "setGimbalUpdateAttitudeCallBack");
        mGimbalUpdateAttitudeCallBack = callBack;
    }

    /**
     * send gimbal workmode cmd
     */
    @Override
    public void setGimbalWorkMode(DJIGimbalTypeDef.GimbalWorkMode mode, DJIExecuteResultCallback callback) {
        if (!checkLevel1IsValid()) {
            return;
        }
        // The SDK work mode is mapped to the midware mode by its numeric value.
        cm.a gimbalMode = cm.a.find(mode.value());
        DataSpecialControl.getInstance().setGimbalMode(gimbalMode).start(20L);

        // Success is reported right after the command is started, not on a device reply.
        DJIError error = new DJIError();
        error.errorCode = 0;
        error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
        callback.onResult(error);

    }

    @Override
    public void setRollFinetune(int angle, final DJIExecuteResultCallback callback) {
        if (!checkLevel1IsValid()) {
            return;
        }
        // The angle is narrowed to a byte, so values outside -128..127 wrap, e.g. 200 becomes -56.
        cn.getInstance().a((byte) angle).start(new d() {
            @Override
            public void onFailure(a failure) {
                DJIError error = new DJIError();
                // The device failure code is passed through and translated into a description.
                error.errorCode = failure.a();
                error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
                callback.onResult(error);

            }

            @Override
            public void onSuccess(Object result) {
                DJIError error = new DJIError();
                error.errorCode = 0;
                error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
                callback.onResult(error);

            }
        });

    }

    /*
    Gimbal Auto Calibration
    * */
    @Override
    public void startGimbalAutoCalibration(final DJIExecuteResultCallback callback) {
        if (!checkLevel1IsValid()) {
            return;
        }
        cl.getInstance().start(new d() {

            @Override
            public void onFailure(a failure) {
                DJIError error = new DJIError();
                error.errorCode = failure.a();
                error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
                callback.onResult(error);
            }

            @Override
            public void onSuccess(Object result) {
                DJIError error = new DJIError();
                error.errorCode = 0;
                error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
                callback.onResult(error);

            }
        });
    }

    /*
    *start the periodic gimbal state update
    * */
    @Override
    public boolean startUpdateTimer(int interval) {
        if (!checkLevel1IsValid()) {
            return false;
        }
        // A second call while running returns false and keeps the old interval; call
        // stopUpdateTimer first to change it.
        if (mTimer != null) {
            return false;
        }
        // Intervals below 100 ms are raised, e.g. 50 becomes 100.
        if (interval < 100) {
            interval = 100;
        }
        Log.v("Inspire", "startUpdateTimer");
        mTimer = new Timer();
        InspireGimbalTimeTask task = new InspireGimbalTimeTask();
        // Zero delay runs the first update at once. Timer runs tasks on its own background thread,
        // so all three callbacks fire off the caller's thread.
        mTimer.schedule(task, 0, interval);

        return true;
    }

    /*
       *stop the periodic gimbal state update
   * */
    @Override
    public boolean stopUpdateTimer() {
        if (!checkLevel1IsValid()) {
            return false;
        }
        if (mTimer != null) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer.purge();
                mTimer = null;
            }
            return true;
        }
        return false;
    }

    @Override
    public void updateGimbalAttitude(DJIGimbalRotation newPitch, DJIGimbalRotation newRoll, DJIGimbalRotation newYaw) {
        if (!checkLevel1IsValid()) {
            return;
        }
        cj mCtrlInfo = cj.getInstance().a(true);
        cq mSpdInfo = cq.getInstance().a(true);
        // Speeds are zeroed first, so an axis not in speed mode sends speed 0 whenever the speed
        // command goes out.
        mSpdInfo.a(0);
        mSpdInfo.c(0);
        mSpdInfo.b(0);

        Log.v("Inspire", "updateAttitude");

        // A null axis is treated as disabled.
        if (newPitch == null) {
            newPitch = new DJIGimbalRotation(false, false, false, 0);
        }

        if (newRoll == null) {
            newRoll = new DJIGimbalRotation(false, false, false, 0);
        }

        if (newYaw == null) {
            newYaw = new DJIGimbalRotation(false, false, false, 0);
        }

        if (newPitch.enable) {
            if (newPitch.type) {
                // An out-of-range absolute pitch returns before anything is sent, which drops the
                // roll and yaw requests too.
                if (newPitch.angle >= -90 && newPitch.angle <= 30) {
                    int direction;
                    if (newPitch.direction) {
                        direction = 1;
                    } else {
                        direction = -1;
                    }
                    Log.e(TAG, "direction" + newPitch.direction + direction);
                    // The angle is sent times 10, e.g. -45 is sent as -450.
                    mCtrlInfo.c((short) (newPitch.angle * 10));
                    mCtrlInfo.b(false);
                } else {
                    return;
                }
            } else {
                if (newPitch.direction) {
                    // Speed is sent unscaled and negated when direction is false, e.g. 15 becomes
                    // -15.
                    mSpdInfo.a((short) (newPitch.angle));
                } else {
                    mSpdInfo.a((short) (newPitch.angle * -1));
                }
            }

        } else {
            // A disabled axis gets a zero value and its flag set to true.
            mCtrlInfo.c((short) (0));
            mCtrlInfo.b(true);
        }

        if (newRoll.enable) {
            if (newRoll.type) {
                int direction;
                if (newRoll.direction) {
                    direction = 1;
                } else {
                    direction = -1;
                }
                Log.e(TAG, "direction" + newRoll.direction + direction);
                // The absolute angle carries the direction sign and is times 10, e.g. 20 with
                // direction false gives -200.
                mCtrlInfo.b((short) (newRoll.angle * direction * 10));
                mCtrlInfo.d(false);
            } else {
                if (newRoll.direction) {
                    mSpdInfo.b((short) newRoll.angle);
                } else {
                    mSpdInfo.b((short) (newRoll.angle * -1));
                }
            }
        } else {
            mCtrlInfo.b((short) (0));
            mCtrlInfo.d(true);
        }

        if (newYaw.enable) {
            if (newYaw.type) {
                int direction;
                if (newYaw.direction) {
                    direction = 1;
                } else {
                    direction = -1;
                }
                Log.e(TAG, "direction" + newYaw.direction + direction);
                // Yaw follows the same sign-and-scale scheme as roll.
                mCtrlInfo.a((short) (newYaw.angle * direction * 10));
                mCtrlInfo.c(false);
            } else {
                if (newYaw.direction) {
                    mSpdInfo.c((short) (newYaw.angle));
                } else {
                    mSpdInfo.c((short) (newYaw.angle * -1));
                }
            }
        } else {
            mCtrlInfo.a((short) (0));
            mCtrlInfo.c(true);
        }

        // The speed command goes out if any enabled axis is in speed mode.
        if ((!newRoll.type && newRoll.enable) || (!newPitch.type && newPitch.enable) ||
                (!newYaw.type && newYaw.enable)) {
            mSpdInfo.a();
        }
        // The control command goes out if any enabled axis is absolute, so a mixed request, e.g.
        // absolute pitch with yaw speed, sends both.
        if ((newRoll.type && newRoll.enable) || (newPitch.type && newPitch.enable) ||
                (newYaw.type && newYaw.enable)) {
            mCtrlInfo.a();
        }

        // With every axis disabled, the speed command is still sent, carrying the zeros set above.
        if (!newRoll.enable && !newPitch.enable && !newYaw.enable) {
            mSpdInfo.a();
        }

    }


    /**
     * An inner class, so run can call the enclosing instance's private update methods.
     */
    class InspireGimbalTimeTask extends TimerTask {
        @Override
        public void run() {
            if (!checkLevel1IsValid()) {
                return;
            }
            // Updates run only when ServiceManager's c() returns true, in the order attitude,
            // error, then calibration.
            if (ServiceManager.getInstance().c()) {
                updateAttitude();
                updateGimbalError();
                updateCalibrationStatus();
            }
        }
    }


}
