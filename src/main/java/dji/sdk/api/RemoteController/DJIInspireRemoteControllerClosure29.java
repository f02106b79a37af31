/*
 * Turns the two outcomes of one remote controller request into a DJIError for a
 * DJIExecuteResultCallback. The error object comes from the caller and is filled in place:
 * onSuccess sets code 0, onFailure copies ex.a(), and each then looks up the matching description
 * before handing that same object to the callback.
 */
package dji.sdk.api.RemoteController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireRemoteControllerClosure29 implements d {
    final DJIInspireRemoteController controller;
    private final DJIExecuteResultCallback callBack;
    private final DJIError error;

    DJIInspireRemoteControllerClosure29(DJIInspireRemoteController controller, DJIError error, DJIExecuteResultCallback callBack) {
        this.controller = controller;
        this.error = error;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(Object model) {
        this.error.errorCode = 0;
        this.error.errorDescription = DJIError.getErrorDescriptionByErrcode(this.error.errorCode);
        this.callBack.onResult(this.error);
    }

    @Override
    public void onFailure(a ex) {
        // Failure takes the failure's code, except that 224 is reported
        // as -4.
        this.error.errorCode = ex.a();
        // Because the rewrite happens before the lookup, ex.a() of 224 reaches the caller as -4
        // with the description for -4, while any other value, such as 5, passes through unchanged.
        if (this.error.errorCode == 224) {
            this.error.errorCode = -4;
        }
        this.error.errorDescription = DJIError.getErrorDescriptionByErrcode(this.error.errorCode);
        this.callBack.onResult(this.error);
    }
}
