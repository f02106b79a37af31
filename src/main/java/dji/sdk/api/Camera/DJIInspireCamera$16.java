/*
 * Handles the reply to a camera read of the anti-flicker setting. On failure the code from the
 * failure object goes to the callback. On success the getter's selection is stored as a
 * CameraAntiFlickerType in the shared static camera property, and code 0 is reported.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataBaseCameraGetting;
import dji.sdk.api.DJIError;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraAntiFlickerType;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCamera$16 implements d {
    private final DataBaseCameraGetting val$getter;
    private final DJIExecuteResultCallback val$callback;
    final DJIInspireCamera this$0;

    DJIInspireCamera$16(DJIInspireCamera this$0, DataBaseCameraGetting getter, DJIExecuteResultCallback callback) {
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
        // The selection indexes CameraAntiFlickerType.values() directly, so it must be a valid
        // ordinal. It is stored before the callback runs, so the callback already sees the updated
        // property.
        DJIInspireCamera.mDjiCameraProperty.antiFlicker = CameraAntiFlickerType.values()[selection];
        DJIError err = new DJIError();
        err.errorCode = 0;
        err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
        this.val$callback.onResult(err);
    }
}
