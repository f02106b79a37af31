/*
 * Sends the string that getFirmVer returns for "." on the shared DataCommonGetVersion instance to
 * a DJIExecuteStringResultCallback; failure sends an empty string instead.
 */
package dji.sdk.api.RemoteController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataCommonGetVersion;
import dji.sdk.interfaces.DJIExecuteStringResultCallback;

class DJIInspireRemoteControllerClosure41 implements d {
    final DJIInspireRemoteController controller;
    private final DJIExecuteStringResultCallback callBack;

    DJIInspireRemoteControllerClosure41(DJIInspireRemoteController controller, DJIExecuteStringResultCallback callBack) {
        this.controller = controller;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(Object model) {
        this.callBack.onResult(DataCommonGetVersion.getInstance().getFirmVer("."));
    }

    @Override
    public void onFailure(a ex) {
        // An empty string is the only sign of failure here; no error code reaches the callback.
        this.callBack.onResult("");
    }
}
