/*
 * Declares the remote-controller operations as public methods on a non-final class, so a subclass
 * can override any of them; most take a callback to deliver their answer. Nearly every method has
 * an empty body: it ignores its arguments and never invokes its callback. The exceptions log a
 * fixed message, answer the firmware query at once with an empty string, or return true from the
 * timer methods. The class has no fields, so no state is shared and no call order is required.
 */
package dji.sdk.api.RemoteController;

import android.util.Log;

import dji.sdk.interfaces.DJIExecuteBooleanResultCallback;
import dji.sdk.interfaces.DJIExecuteIntResultCallback;
import dji.sdk.interfaces.DJIExecuteResultCallback;
import dji.sdk.interfaces.DJIExecuteStringResultCallback;
import dji.sdk.interfaces.DJIRemoteControllerCalibrationStatusCallBack;
import dji.sdk.interfaces.DJIRemoteControllerCustomerButtonFunctionCallBack;
import dji.sdk.interfaces.DJIRemoteControllerGetChannelParamsCallBack;
import dji.sdk.interfaces.DJIRemoteControllerGimbalSpeedCallBack;
import dji.sdk.interfaces.DJIRemoteControllerMasterInfoCallBack;
import dji.sdk.interfaces.DJIRemoteControllerMasterModeCallBack;
import dji.sdk.interfaces.DJIRemoteControllerModeCallBack;
import dji.sdk.interfaces.DJIRemoteControllerPermissionCallBack;
import dji.sdk.interfaces.DJIRemoteControllerSearchMastersCallBack;
import dji.sdk.interfaces.DJIRemoteControllerSlaveInfoListCallBack;
import dji.sdk.interfaces.DJIRemoteControllerSlaveModeCallBack;
import dji.sdk.interfaces.DJIRemoteControllerUpdateAttitudeCallBack;

import java.util.ArrayList;

public class DJIRemoteController {
    /**
     * Like most methods here, this ignores both arguments and never invokes the callback, so a
     * caller waiting on it gets no answer. A null list or callback causes no error.
     */
    public void setChannelParams(ArrayList<DJIRemoteControllerChannelParams> params, DJIExecuteResultCallback callback) {
    }

    /**
     * Writes a verbose log entry under the tag "Inspire", then returns without calling the
     * callback.
     */
    public void getChannelParams(DJIRemoteControllerGetChannelParamsCallBack callback) {
        Log.v("Inspire", "baseClass");
    }

    public void getHardwareParams(DJIRemoteControllerGetChannelParamsCallBack callback) {
    }

    public void SetCalibration(DJIRemoteControllerTypeDef.DJIRemoteControllerCalibrationStatus status, DJIRemoteControllerCalibrationStatusCallBack callback) {
    }

    public void setRCWorkMode(DJIRemoteControllerTypeDef.DJIRemoteControllerType type, DJIExecuteResultCallback callback) {
    }

    public void getRCWorkMode(DJIRemoteControllerMasterModeCallBack callback) {
    }

    public void getSlaveMode(DJIRemoteControllerSlaveModeCallBack callback) {
    }

    public void setSlaveMode(boolean isEnable, ArrayList<DJIRemoteControllerSlaveControlMode> list, DJIExecuteResultCallback callback) {
    }

    public void getRCControlSensitivity(DJIExecuteIntResultCallback callback) {
    }

    public void setRCControlSensitivity(int data, DJIExecuteResultCallback callback) {
    }

    public void getRCPairingState(DJIExecuteResultCallback callback) {
    }

    public void enterRCPairingMode(DJIExecuteResultCallback callback) {
    }

    public void exitRCParingMode(DJIExecuteResultCallback callback) {
    }

    public void getRCName(DJIExecuteStringResultCallback callBack) {
    }

    public void setRCName(String name, DJIExecuteResultCallback callback) {
    }

    public void getRCPassword(DJIExecuteStringResultCallback callBack) {
    }

    public void setRCPassword(String password, DJIExecuteResultCallback callback) {
    }

    /**
     * This is the only method that answers. It calls onResult on the caller's thread before
     * returning, so a null callBack throws NullPointerException.
     */
    public void getFirmwareVersion(DJIExecuteStringResultCallback callBack) {
        callBack.onResult("");
    }

    public void getMasterControlMode(DJIRemoteControllerModeCallBack callback) {
    }

    public void setMasterControlMode(DJIRemoteControllerTypeDef.DJIRemoteControllerControlMode mode, ArrayList<DJIRemoteControllerCustomerPreference> list, DJIExecuteBooleanResultCallback callback) {
    }

    public void getCustomerButtonFunction(DJIRemoteControllerCustomerButtonFunctionCallBack callback) {
    }

    public void setCustomButtonFuction(int buttonValue, int functionValue, DJIExecuteResultCallback callback) {
    }

    /**
     * Returns true for any uTimer, including zero or negative values, without starting anything.
     * No attitude updates reach the callback passed below.
     */
    public boolean startUpdateTimer(int uTimer) {
        return true;
    }

    /**
     * Returns true even if startUpdateTimer was never called.
     */
    public boolean stopUpdateTimer() {
        return true;
    }

    /**
     * The callback is not stored, so a later call cannot replace or clear an earlier one.
     */
    public void setRemoteControllerUpdateAttitudeCallBack(DJIRemoteControllerUpdateAttitudeCallBack callback) {
    }

    /**
     * Holds no resources, so calling this any number of times has no effect.
     */
    public void destroy() {
    }

    public void getAvailableMasters(DJIRemoteControllerSearchMastersCallBack callBack) {
    }

    /**
     * masterInfo is not read, so a null value is accepted.
     */
    public void joinMasterWithID(DJIRemoteControllerMasterInfo masterInfo, DJIExecuteResultCallback callBack) {
    }

    public void startSearchMaster(DJIExecuteResultCallback callback) {
    }

    public void stopSearchMaster(DJIExecuteResultCallback callback) {
    }

    public void getSlaveList(DJIRemoteControllerSlaveInfoListCallBack callBack) {
    }

    public void removeSlave(int slaveId, DJIExecuteResultCallback callBack) {
    }

    public void getSlaveControlPermission(int slaveId, DJIRemoteControllerPermissionCallBack callBack) {
    }

    public void setSlave(DJIRemoteControllerSlaveInfo info, DJIExecuteBooleanResultCallback callback) {
    }

    public void getSearchMasterState(DJIExecuteBooleanResultCallback callback) {
    }

    public void removeMaster(int masterID, DJIExecuteResultCallback callback) {
    }

    public void getJoinedMasterNameAndPassword(DJIRemoteControllerMasterInfoCallBack callBack) {
    }

    public void getGimbalControlSpeed(DJIRemoteControllerGimbalSpeedCallBack callback) {
    }

    public void setGimbalControlSpeed(int pitchSpeed, int rollSpeed, int yawSpeed, DJIExecuteResultCallback callback) {
    }

    public void getGimbalCtrPermission(DJIExecuteIntResultCallback callBack) {
    }

    /**
     * Neither slaveId nor the commands string is parsed or checked.
     */
    public void setGimbalCtrPermission(int slaveId, String commands, DJIExecuteBooleanResultCallback callback) {
    }

    public void getToggle(DJIExecuteBooleanResultCallback callBack) {
    }

    /**
     * isOn is discarded, so getToggle cannot observe a value set here.
     */
    public void setToggle(boolean isOn, DJIExecuteResultCallback callback) {
    }
}
