/*
 * Declares the main controller operations: timers, external-device data, fly limits, no-fly zone,
 * go-home, battery warnings, MCU callbacks, compass calibration, deform protection, takeoff,
 * landing, motors, name, serial number and firmware. Most report through a callback. Every body
 * here is empty or returns false or null, so this class on its own performs nothing and never
 * calls a callback it receives. Behaviour comes only from subclass overrides.
 */
package dji.sdk.api.MainController;

import dji.sdk.interfaces.DJIExecuteBooleanResultCallback;
import dji.sdk.interfaces.DJIExecuteFloatResultCallback;
import dji.sdk.interfaces.DJIExecuteResultCallback;
import dji.sdk.interfaces.DJIExecuteStringResultCallback;
import dji.sdk.interfaces.DJIMainControllerExternalDeviceRecvDataCallBack;
import dji.sdk.interfaces.DJIMainControllerFlyLimitParameterCallBack;
import dji.sdk.interfaces.DJIMcBatteryWarningParamCallBack;
import dji.sdk.interfaces.DJIMcDeformInfoCallBack;
import dji.sdk.interfaces.DJIMcuErrorCallBack;
import dji.sdk.interfaces.DJIMcuUpdateStateCallBack;

/**
 * Base type the drone holds the component under; methods do nothing until a subclass overrides them.
 */
public class DJIMainController {
    public void destroy() {
    }

    /**
     * Always returns false here, so a caller cannot tell this base version from a failed stop in
     * an override.
     */
    public boolean stopUpdateTimer() {
        return false;
    }

    /**
     * The interval is ignored and false is returned, so the base class never starts a timer.
     */
    public boolean startUpdateTimer(int intervalInMilliSeconds) {
        return false;
    }

    public void setExternalDeviceRecvDataCallBack(DJIMainControllerExternalDeviceRecvDataCallBack callback) {
    }

    /**
     * The byte array is ignored and the callback is never invoked.
     */
    public void sendDataToExternalDevice(byte[] data, DJIExecuteResultCallback callback) {
    }

    public void getFlyLimitParameter(DJIMainControllerFlyLimitParameterCallBack callBack) {
    }

    /**
     * Takes the same DJIFlyLimitParameter type that the Inspire fly-limit handler fills on a read:
     * three limits and three enable flags.
     */
    public void setFlyLimitParameter(DJIFlyLimitParameter flyLimitParameter, DJIExecuteBooleanResultCallback callback) {
    }

    public void setNoFlyZone(DJINoFlyZone noFlyZone, DJIExecuteBooleanResultCallback callback) {
    }

    public void setGohomeAltitude(float altitude, DJIExecuteBooleanResultCallback callback) {
    }

    public void setLowBatteryWarning(DJIBatteryWarningParameter parameter, DJIExecuteBooleanResultCallback callback) {
    }

    public void getLowBatteryWarning(DJIMcBatteryWarningParamCallBack callBack) {
    }

    public void setSeriousLowBatteryWarning(DJIBatteryWarningParameter parameter, DJIExecuteBooleanResultCallback callBack) {
    }

    public void getSeriousLowBatteryWarning(DJIMcBatteryWarningParamCallBack callBack) {
    }

    public void setMcuUpdateStateCallBack(DJIMcuUpdateStateCallBack callback) {
    }

    /**
     * Returns null even after setMcuUpdateStateCallBack, because that setter stores nothing here;
     * callers must handle null.
     */
    public DJIMcuUpdateStateCallBack getMcuUpdateStateCallBack() {
        return null;
    }

    public void setMcuErrorCallBack(DJIMcuErrorCallBack callback) {
    }

    /**
     * Likewise null, whatever was passed to setMcuErrorCallBack.
     */
    public DJIMcuErrorCallBack getMcuErrorCallBack() {
        return null;
    }

    /**
     * Returns null rather than a string. The string-callback failure handlers instead pass an
     * empty string.
     */
    public String getMcuVersion() {
        return null;
    }

    public void setGohomeCmd(boolean gohome, DJIExecuteBooleanResultCallback callback) {
    }

    public void getSmartBatteryGohomeFlag(DJIExecuteBooleanResultCallback callBack) {
    }

    /**
     * The capital S differs from getSmartBatteryGohomeFlag; an override must use this exact
     * spelling to replace it.
     */
    public void SetSmartBatteryGohomeFlag(boolean flag, DJIExecuteBooleanResultCallback callBack) {
    }

    /**
     * Takes latitude then longitude as doubles, in that order.
     */
    public void setAircraftHomeGpsLocation(double lat, double lgt, DJIExecuteResultCallback callback) {
    }

    /**
     * Returns null regardless of setDeformInfoCallBack, because nothing is stored.
     */
    public DJIMcDeformInfoCallBack getDeformInfoCallBack() {
        return null;
    }

    public void setDeformInfoCallBack(DJIMcDeformInfoCallBack callback) {
    }

    public void startCompassCalibration(DJIExecuteResultCallback callBack) {
    }

    public void stopCompassCalibration(DJIExecuteResultCallback callBack) {
    }

    public void startDeformProtection(DJIExecuteResultCallback callBack) {
    }

    public void stopTripod(DJIExecuteResultCallback callBack) {
    }

    public void setAircraftName(String name, DJIExecuteBooleanResultCallback callback) {
    }

    public void getAircraftName(DJIExecuteStringResultCallback callback) {
    }

    public void startTakeoff(DJIExecuteResultCallback callback) {
    }

    public void stopTakeoff(DJIExecuteResultCallback callBack) {
    }

    public void startLanding(DJIExecuteResultCallback callback) {
    }

    public void stopLanding(DJIExecuteResultCallback callBack) {
    }

    public void turnOnMotor(DJIExecuteResultCallback callback) {
    }

    public void turnOffMotor(DJIExecuteResultCallback callback) {
    }

    public void startGoHome(DJIExecuteResultCallback callBack) {
    }

    public void stopGoHome(DJIExecuteResultCallback callBack) {
    }

    public void getAircraftSn(DJIExecuteStringResultCallback callback) {
    }

    public void setStartCompassCalibration(DJIExecuteBooleanResultCallback callBack) {
    }

    /**
     * value() on DJIMcFunctionType gives the codes 1 to 12, or 255 for Unknown.
     */
    public void setAircraftFuctionType(DJIMainControllerTypeDef.DJIMcFunctionType type, DJIExecuteBooleanResultCallback callback) {
    }

    public void resetAllDefault(DJIExecuteBooleanResultCallback callback) {
    }

    public void getFirmwareVersion(DJIExecuteStringResultCallback callback) {
    }

    public void setMultiControlMode(boolean enable, DJIExecuteResultCallback callback) {
    }

    /**
     * The float altitude would arrive through the callback; this base version never calls it.
     */
    public void getGohomeAltitude(DJIExecuteFloatResultCallback callback) {
    }
}
