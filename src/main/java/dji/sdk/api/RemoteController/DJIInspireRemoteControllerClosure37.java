/*
 * Passes a request's outcome to a DJIExecuteResultCallback in a DJIError owned by the caller. Code
 * 0 is written on success and ex.a() on failure, with no value rewritten. The description is
 * looked up afterwards so it matches the code, and the same object is handed on.
 */
package dji.sdk.api.RemoteController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireRemoteControllerClosure37 implements d {
    final DJIInspireRemoteController controller;
    private final DJIExecuteResultCallback callBack;
    private final DJIError e;

    DJIInspireRemoteControllerClosure37(DJIInspireRemoteController controller, DJIError e, DJIExecuteResultCallback callBack) {
        this.controller = controller;
        this.e = e;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(Object model) {
        this.e.errorCode = 0;
        this.e.errorDescription = DJIError.getErrorDescriptionByErrcode(this.e.errorCode);
        this.callBack.onResult(this.e);
    }

    @Override
    public void onFailure(a ex) {
        // A failure code of 224 stays 224 here, unlike the handlers that rewrite it to -4.
        this.e.errorCode = ex.a();
        this.e.errorDescription = DJIError.getErrorDescriptionByErrcode(this.e.errorCode);
        this.callBack.onResult(this.e);
    }
}
