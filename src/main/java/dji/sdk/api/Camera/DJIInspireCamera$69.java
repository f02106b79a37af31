/*
 * Reports the result of a playback request to a DJIExecuteResultCallback after logging under the
 * tag Phantom3A. Success gives error code 0 and failure gives the fixed code 256, each with a
 * description looked up from that code.
 */
package dji.sdk.api.Camera;

import dji.log.DJILogHelper;
import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCamera$69 implements d {
    final DJIInspireCamera camera;
    private final DJIExecuteResultCallback mCallback;

    DJIInspireCamera$69(DJIInspireCamera camera, DJIExecuteResultCallback djiexecuteresultcallback) {
        this.camera = camera;
        this.mCallback = djiexecuteresultcallback;
    }

    public void onSuccess(Object model) {
        DJILogHelper.getInstance().LOGD("Phantom3A", "Playback On", true, true);
        DJIError error = new DJIError();
        error.errorCode = 0;
        error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
        this.mCallback.onResult(error);
    }

    public void onFailure(a error) {
        DJILogHelper.getInstance().LOGD("Phantom3A", "Playback Off", true, true);
        DJIError djiError = new DJIError();
        // The incoming failure object is never read, so every failure reaches the caller as 256
        // and its own code is dropped.
        djiError.errorCode = 256;
        djiError.errorDescription = DJIError.getErrorDescriptionByErrcode(djiError.errorCode);
        this.mCallback.onResult(djiError);
    }
}
