package dji.sdk.api.Battery;

import dji.sdk.interfaces.DJIBatteryGetErrorTypeCallback;
import dji.sdk.interfaces.DJIBatteryGetHistoryStatusCallBack;
import dji.sdk.interfaces.DJIBatteryGetPartVoltageCallBack;
import dji.sdk.interfaces.DJIBatteryUpdateInfoCallBack;
import dji.sdk.interfaces.DJIExecuteStringResultCallback;
import dji.sdk.interfaces.DJISmartBatteryExecuteResultCallback;

/**
 * Base type the drone holds the component under; methods do nothing until a subclass overrides them.
 */
public class DJIBattery {
    public void destroy() {
    }

    public void getBatteryConnectionStatus(DJISmartBatteryExecuteResultCallback callback) {
    }

    public void getBatteryErrorType(DJIBatteryGetErrorTypeCallback callback) {
    }

    public void getBatteryHistoryStatus(DJIBatteryGetHistoryStatusCallBack back) {
    }

    public void getBatterySelfDischargeDay(DJISmartBatteryExecuteResultCallback callback) {
    }

    public void getFirmwareVersion(DJIExecuteStringResultCallback callback) {
    }

    public void getPartVoltages(DJIBatteryGetPartVoltageCallBack back) {
    }

    public void getSmartBatteryGohomeBatteryLevel(DJISmartBatteryExecuteResultCallback callback) {
    }

    public void getSmartBatteryLandBatteryLevel(DJISmartBatteryExecuteResultCallback callback) {
    }

    public void getSmartBatteryNeedTimeForGoHome(DJISmartBatteryExecuteResultCallback callback) {
    }

    public void getSmartBatteryNeedTimeForLand(DJISmartBatteryExecuteResultCallback callback) {
    }

    public void getSmartBatteryRadiusForGohome(DJISmartBatteryExecuteResultCallback callback) {
    }

    public void getSmartBatteryRequestGohomeFlag(DJISmartBatteryExecuteResultCallback callback) {
    }

    public void getSmartBatteryRestTimeForAll(DJISmartBatteryExecuteResultCallback callback) {
    }

    public void setBatterySelfDischargeDay(int day, DJISmartBatteryExecuteResultCallback callback) {
    }

    public void setBatteryUpdateInfoCallBack(DJIBatteryUpdateInfoCallBack callBack) {
    }

    public boolean startUpdateTimer(int timerIntervalInMillisecond) {
        return false;
    }

    public boolean stopUpdateTimer() {
        return false;
    }
}
