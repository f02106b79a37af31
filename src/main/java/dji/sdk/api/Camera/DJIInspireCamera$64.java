/*
 * Adapts a d completion callback to a DJIExecuteResultCallback and reports every outcome as a
 * DJIError. Success always gives code 0, failure gives the failure object's code, and the
 * description is looked up from the code.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCamera$64 implements d {
    final DJIInspireCamera camera;
    private final DJIExecuteResultCallback mCall;

    DJIInspireCamera$64(DJIInspireCamera camera, DJIExecuteResultCallback djiexecuteresultcallback) {
        this.camera = camera;
        this.mCall = djiexecuteresultcallback;
    }

    public void onSuccess(Object model) {
        DJIError error = new DJIError();
        error.errorCode = 0;
        error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
        this.mCall.onResult(error);
    }

    public void onFailure(a error) {
        DJIError djiError = new DJIError();
        // The code from the failure is passed on unchanged, so callers can tell different failures
        // apart.
        djiError.errorCode = error.a();
        djiError.errorDescription = DJIError.getErrorDescriptionByErrcode(djiError.errorCode);
        this.mCall.onResult(djiError);
    }
}
