/*
 * Returns gimbal speed values to a DJIRemoteControllerGimbalSpeedCallBack once a request finishes.
 * On success, pitch, roll and yaw are read from the DataRcGetGimbalSpeed object given at
 * construction, not from the model argument. On failure all three are 0, and no error code is
 * passed on.
 */
package dji.sdk.api.RemoteController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataRcGetGimbalSpeed;
import dji.sdk.interfaces.DJIRemoteControllerGimbalSpeedCallBack;

class DJIInspireRemoteControllerClosure33 implements d {
    final DJIInspireRemoteController controller;
    private final DJIRemoteControllerGimbalSpeedCallBack callBack;
    private final DataRcGetGimbalSpeed getSpeed;

    DJIInspireRemoteControllerClosure33(DJIInspireRemoteController controller, DJIRemoteControllerGimbalSpeedCallBack callBack, DataRcGetGimbalSpeed getSpeed) {
        this.controller = controller;
        this.callBack = callBack;
        this.getSpeed = getSpeed;
    }

    @Override
    public void onSuccess(Object model) {
        this.callBack.onResult(this.getSpeed.getPitch(), this.getSpeed.getRoll(), this.getSpeed.getYaw());
    }

    @Override
    public void onFailure(a ex) {
        this.callBack.onResult(0, 0, 0);
    }
}
