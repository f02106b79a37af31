/*
 * Fills a caller-supplied DJIError with a request's outcome and hands it to a
 * DJIExecuteResultCallback. Success sets code 0 and the description for 0. Failure takes ex.a(),
 * rewrites 224 as -4, and looks up the description for the final code.
 */
package dji.sdk.api.RemoteController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireRemoteControllerClosure5 implements d {
    final DJIInspireRemoteController controller;
    private final DJIExecuteResultCallback callBack;
    private final DJIError e;

    DJIInspireRemoteControllerClosure5(DJIInspireRemoteController controller, DJIError e, DJIExecuteResultCallback callBack) {
        this.controller = controller;
        this.e = e;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(Object model) {
        this.e.errorCode = 0;
        this.e.errorDescription = DJIError.getErrorDescriptionByErrcode(0);
        this.callBack.onResult(this.e);
    }

    @Override
    public void onFailure(a ex) {
        this.e.errorCode = ex.a();
        // The rewrite happens before the lookup, so ex.a() of 224 gives errorCode -4 with the
        // description for -4, not for 224.
        if (this.e.errorCode == 224) {
            this.e.errorCode = -4;
        }
        this.e.errorDescription = DJIError.getErrorDescriptionByErrcode(this.e.errorCode);
        this.callBack.onResult(this.e);
    }
}
