/*
 * Reports the result of one remote-controller request to a DJIExecuteResultCallback through a
 * DJIError the caller supplies, so the caller and the callback end up holding the same object. The
 * two entry points of d, onSuccess and onFailure, each set errorCode first, then look up the
 * description for that code, then call onResult.
 */
package dji.sdk.api.RemoteController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

/**
 * Completion listener for one remote-controller request; both outcomes fill the shared error
 * object and report it to the caller's callback exactly once.
 */
class DJIInspireRemoteControllerClosure9 implements d {
    final DJIInspireRemoteController controller;

    private final DJIError err;

    private final DJIExecuteResultCallback callback;

    DJIInspireRemoteControllerClosure9(DJIInspireRemoteController controller, DJIError err, DJIExecuteResultCallback callback) {
        this.controller = controller;
        this.err = err;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object model) {
        // Success always reports code 0, whatever the error object held before.
        this.err.errorCode = 0;
        this.err.errorDescription = DJIError.getErrorDescriptionByErrcode(0);
        this.callback.onResult(this.err);
    }

    @Override
    public void onFailure(a ex) {
        // A 224 error code is reported as -4
        this.err.errorCode = ex.a();
        if (this.err.errorCode == 224) {
            this.err.errorCode = -4;
        }
        // The lookup runs after the remap, so a 224 failure carries the description of -4, not the
        // one for 224.
        this.err.errorDescription = DJIError.getErrorDescriptionByErrcode(this.err.errorCode);
        this.callback.onResult(this.err);
    }
}
