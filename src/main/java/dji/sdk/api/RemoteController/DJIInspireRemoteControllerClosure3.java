/*
 * Reports a calibration status to a DJIRemoteControllerCalibrationStatusCallBack once a request
 * finishes.
 */
package dji.sdk.api.RemoteController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.interfaces.DJIRemoteControllerCalibrationStatusCallBack;

class DJIInspireRemoteControllerClosure3 implements d {
    final DJIInspireRemoteController controller;
    private final DJIRemoteControllerCalibrationStatusCallBack callBack;
    private final DJIRemoteControllerTypeDef.DJIRemoteControllerCalibrationStatus command;

    DJIInspireRemoteControllerClosure3(DJIInspireRemoteController controller, DJIRemoteControllerCalibrationStatusCallBack callBack, DJIRemoteControllerTypeDef.DJIRemoteControllerCalibrationStatus command) {
        this.controller = controller;
        this.callBack = callBack;
        this.command = command;
    }

    @Override
    public void onSuccess(Object model) {
        // The status sent is the one given at construction, run through find on its own value, and
        // the model argument is not read, so a successful request hands back the status it was
        // built with.
        this.callBack.onReslt(DJIRemoteControllerTypeDef.DJIRemoteControllerCalibrationStatus.find(this.command.value()));
    }

    @Override
    public void onFailure(a ex) {
        // Failure reports Unknown, whatever status was given at construction.
        this.callBack.onReslt(DJIRemoteControllerTypeDef.DJIRemoteControllerCalibrationStatus.Unknown);
    }
}
