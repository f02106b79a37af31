/*
 * Every method returns a fixed null, 0 or false or ignores its arguments, so a plain DJIGimbal
 * neither stores callbacks nor calls them.
 */
package dji.sdk.api.Gimbal;

import dji.sdk.interfaces.DJIExecuteResultCallback;
import dji.sdk.interfaces.DJIExecuteStringResultCallback;
import dji.sdk.interfaces.DJIGimbalCalibrationStatusCallBack;
import dji.sdk.interfaces.DJIGimbalErrorCallBack;
import dji.sdk.interfaces.DJIGimbalUpdateAttitudeCallBack;

/**
 * Base type the drone holds the component under; methods do nothing until a subclass overrides them.
 */
public class DJIGimbal {
    /**
     * Null here, so a caller must check before reading the capacity's fields.
     */
    public DJIGimbalCapacity getDJIGimbalCapacity() {
        return null;
    }

    public void getFirmwareVersion(DJIExecuteStringResultCallback callback) {
    }

    public int getGimbalPitchMaxAngle() {
        return 0;
    }

    public int getGimbalPitchMinAngle() {
        return 0;
    }

    public short getYawAngle() {
        return 0;
    }

    public void setDJIGimbalCalibrationStatusCallBack(DJIGimbalCalibrationStatusCallBack callBack) {
    }

    public void setGimbalErrorCallBack(DJIGimbalErrorCallBack callBack) {
    }

    public int setGimbalFpvMode(boolean flag) {
        return 0;
    }

    public void setGimbalUpdateAttitudeCallBack(DJIGimbalUpdateAttitudeCallBack callBack) {
    }

    /**
     * The callback passed to this and the other command methods is never called here.
     */
    public void setGimbalWorkMode(DJIGimbalTypeDef.GimbalWorkMode mode, DJIExecuteResultCallback callback) {
    }

    public void setRollFinetune(int angle, DJIExecuteResultCallback callback) {
    }

    public void startGimbalAutoCalibration(DJIExecuteResultCallback callback) {
    }

    /**
     * Returns false and starts no timer; stopUpdateTimer likewise reports false.
     */
    public boolean startUpdateTimer(int interval) {
        return false;
    }

    public boolean stopUpdateTimer() {
        return false;
    }

    /**
     * Takes one DJIGimbalRotation per axis; all three are ignored here.
     */
    public void updateGimbalAttitude(DJIGimbalRotation newPitch, DJIGimbalRotation newRoll, DJIGimbalRotation newYaw) {
    }

    public void destroy() {
    }
}
