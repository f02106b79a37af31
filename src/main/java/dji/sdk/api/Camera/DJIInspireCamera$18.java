/*
 * Handles the reply to a sharpness read. On success the getter's numeric selection is translated
 * into a CameraSharpnessType, stored in the shared static camera property, and code 0 is reported.
 * On failure the code from the failure object is passed to the callback and the property is not
 * touched.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataBaseCameraGetting;
import dji.sdk.api.DJIError;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraSharpnessType;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCamera$18 implements d {
    private final DataBaseCameraGetting val$getter;
    private final DJIExecuteResultCallback val$callback;
    final DJIInspireCamera this$0;

    DJIInspireCamera$18(DJIInspireCamera this$0, DataBaseCameraGetting getter, DJIExecuteResultCallback callback) {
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
        // Only the values -3, 0 and 3 are recognised, as Soft, Standard and Hard. Anything else,
        // such as 1 or -2, keeps the Unknown set here because the switch has no default branch,
        // and the callback still gets code 0.
        DJIInspireCamera.mDjiCameraProperty.sharpness = CameraSharpnessType.Camera_Sharpness_Unknown;
        switch (selection) {
        case -3:
            DJIInspireCamera.mDjiCameraProperty.sharpness = CameraSharpnessType.Camera_Sharpness_Soft;
            break;
        case 0:
            DJIInspireCamera.mDjiCameraProperty.sharpness = CameraSharpnessType.Camera_Sharpness_Standard;
            break;
        case 3:
            DJIInspireCamera.mDjiCameraProperty.sharpness = CameraSharpnessType.Camera_Sharpness_Hard;
            break;
        }

        DJIError err = new DJIError();
        err.errorCode = 0;
        err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
        this.val$callback.onResult(err);
    }
}
