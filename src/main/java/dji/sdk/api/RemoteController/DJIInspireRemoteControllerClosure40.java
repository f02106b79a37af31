/*
 * Passes the gain from the shared DataRcGetWheelGain instance to a DJIExecuteIntResultCallback on
 * success, and 0 on failure, with no separate error code.
 */
package dji.sdk.api.RemoteController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataRcGetWheelGain;
import dji.sdk.interfaces.DJIExecuteIntResultCallback;

class DJIInspireRemoteControllerClosure40 implements d {
    final DJIInspireRemoteController controller;
    private final DJIExecuteIntResultCallback callBack;

    DJIInspireRemoteControllerClosure40(DJIInspireRemoteController controller, DJIExecuteIntResultCallback callBack) {
        this.controller = controller;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(Object model) {
        // The model argument is not read; the value comes from the shared instance.
        this.callBack.onResult(DataRcGetWheelGain.getInstance().getGain());
    }

    @Override
    public void onFailure(a ex) {
        this.callBack.onResult(0);
    }
}
