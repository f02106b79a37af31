/*
 * Sends the name held by the shared DataRcGetName instance to a DJIExecuteStringResultCallback
 * after a successful request, and an empty string after a failure; the model argument is not read.
 */
package dji.sdk.api.RemoteController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataRcGetName;
import dji.sdk.interfaces.DJIExecuteStringResultCallback;

class DJIInspireRemoteControllerClosure8 implements d {
    final DJIInspireRemoteController controller;
    private final DJIExecuteStringResultCallback callBack;

    DJIInspireRemoteControllerClosure8(DJIInspireRemoteController controller, DJIExecuteStringResultCallback callBack) {
        this.controller = controller;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(Object model) {
        this.callBack.onResult(DataRcGetName.getInstance().getName());
    }

    @Override
    public void onFailure(a ex) {
        this.callBack.onResult("");
    }
}
