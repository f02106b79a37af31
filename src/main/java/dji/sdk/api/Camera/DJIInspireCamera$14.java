/*
 * Handles the reply to an exposure compensation read. On success it reads the numeric selection
 * from the captured getter and translates it through a fixed table into a
 * CameraExposureCompensationType. It stores that type in the shared static camera property, then
 * reports code 0. The table covers selections 1 to 31, from the constant N_5_0 through N_0_0 to
 * P_5_0.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataBaseCameraGetting;
import dji.sdk.api.DJIError;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraExposureCompensationType;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCamera$14 implements d {
    private final DataBaseCameraGetting val$getter;
    private final DJIExecuteResultCallback val$callback;
    final DJIInspireCamera this$0;

    DJIInspireCamera$14(DJIInspireCamera this$0, DataBaseCameraGetting getter, DJIExecuteResultCallback callback) {
        this.this$0 = this$0;
        this.val$getter = getter;
        this.val$callback = callback;
    }

    /**
     * On failure the stored compensation is left as it was, and only the reported code reaches the
     * callback.
     */
    public void onFailure(a error) {
        DJIError err = new DJIError();
        err.errorCode = error.a();
        err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
        this.val$callback.onResult(err);
    }

    public void onSuccess(Object o) {
        // The raw value comes from the getter captured when this handler was created, read at the
        // moment the reply arrives.
        int selection = this.val$getter.getValue();
        // Setting Unknown first matters because the switch has no default branch. Any selection
        // outside 1 to 31, such as 0 or 32, therefore leaves Unknown stored while the callback
        // still reports code 0.
        DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_Unknown;
        switch (selection) {
        // Consecutive selections step through the constants in order, with three steps per whole
        // unit. For example, 1, 2, 3 and 4 give N_5_0, N_4_7, N_4_3 and N_4_0.
        case 1:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_N_5_0;
            break;
        case 2:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_N_4_7;
            break;
        case 3:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_N_4_3;
            break;
        case 4:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_N_4_0;
            break;
        case 5:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_N_3_7;
            break;
        case 6:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_N_3_3;
            break;
        case 7:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_N_3_0;
            break;
        case 8:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_N_2_7;
            break;
        case 9:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_N_2_3;
            break;
        case 10:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_N_2_0;
            break;
        case 11:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_N_1_7;
            break;
        case 12:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_N_1_3;
            break;
        case 13:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_N_1_0;
            break;
        case 14:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_N_0_7;
            break;
        case 15:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_N_0_3;
            break;
        // Selection 16 is the midpoint of the 1 to 31 range and maps to N_0_0. No P_0_0 constant
        // appears in the table.
        case 16:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_N_0_0;
            break;
        // Above 16 the table mirrors the lower half: selection 16 + k gives the P constant
        // matching the N constant for 16 - k. For example, 19 gives P_1_0 just as 13 gives N_1_0,
        // and 31 gives P_5_0 like 1 gives N_5_0.
        case 17:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_P_0_3;
            break;
        case 18:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_P_0_7;
            break;
        case 19:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_P_1_0;
            break;
        case 20:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_P_1_3;
            break;
        case 21:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_P_1_7;
            break;
        case 22:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_P_2_0;
            break;
        case 23:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_P_2_3;
            break;
        case 24:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_P_2_7;
            break;
        case 25:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_P_3_0;
            break;
        case 26:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_P_3_3;
            break;
        case 27:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_P_3_7;
            break;
        case 28:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_P_4_0;
            break;
        case 29:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_P_4_3;
            break;
        case 30:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_P_4_7;
            break;
        case 31:
            DJIInspireCamera.mDjiCameraProperty.exposureCompensation = CameraExposureCompensationType.Camera_Exposure_Compensation_P_5_0;
            break;
        }

        // Success is reported whether or not the selection matched a case. Callers can tell an
        // unmatched value only by the Unknown left in the property.
        DJIError err = new DJIError();
        err.errorCode = 0;
        err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
        this.val$callback.onResult(err);
    }
}
