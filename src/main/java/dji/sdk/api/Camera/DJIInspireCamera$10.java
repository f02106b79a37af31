/*
 * Handles the reply to a camera read of the exposure metering mode. On failure it passes the code
 * from the failure object to the caller's callback. On success it reads the numeric selection from
 * the captured getter, stores the matching CameraExposureMeteringType in the shared static camera
 * property, and reports code 0.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataBaseCameraGetting;
import dji.sdk.api.DJIError;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraExposureMeteringType;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCamera$10 implements d {
    private final DataBaseCameraGetting val$getter;
    private final DJIExecuteResultCallback val$callback;
    final DJIInspireCamera this$0;

    DJIInspireCamera$10(DJIInspireCamera this$0, DataBaseCameraGetting getter, DJIExecuteResultCallback callback) {
        this.this$0 = this$0;
        this.val$getter = getter;
        this.val$callback = callback;
    }

    public void onFailure(a error) {
        DJIError err = new DJIError();
        err.errorCode = error.a();
        err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
        this.val$callback.onResult(err);
    }

    public void onSuccess(Object o) {
        int selection = this.val$getter.getValue();
        // The selection is used directly as an index into the enum's declared order, so it must be
        // a valid ordinal. The property is written before the callback runs, so the callback
        // already sees the new value.
        DJIInspireCamera.mDjiCameraProperty.exposureMetering = CameraExposureMeteringType.values()[selection];
        DJIError err = new DJIError();
        err.errorCode = 0;
        err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
        this.val$callback.onResult(err);
    }
}
