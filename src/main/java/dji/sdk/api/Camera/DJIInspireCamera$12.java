/*
 * Handles the reply to a video-format read. On success it takes the ratio, frame-rate and
 * field-of-view codes from the DataCameraGetVideoFormat singleton. Each supported ratio/fps pair
 * maps to a recording resolution and the fov code to a CameraRecordingFovType, and both are
 * written into the shared static camera property. Unsupported combinations set both fields to
 * Unknown and report error code 2 instead of 0. On failure the code from the failure object is
 * passed through and the property is left untouched.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataCameraGetVideoFormat;
import dji.sdk.api.DJIError;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraRecordingFovType;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraRecordingResolutionType;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCamera$12 implements d {
    private final DJIExecuteResultCallback val$callback;
    final DJIInspireCamera this$0;

    DJIInspireCamera$12(DJIInspireCamera this$0, DJIExecuteResultCallback callback) {
        this.this$0 = this$0;
        this.val$callback = callback;
    }

    public void onFailure(a error) {
        DJIError err = new DJIError();
        err.errorCode = error.a();
        err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
        this.val$callback.onResult(err);
    }

    public void onSuccess(Object o) {
        // Stays true only when one branch matches. Every matching branch sets both resolution and
        // fov, so the two fields are always updated together.
        boolean success = true;
        int ratio = DataCameraGetVideoFormat.getInstance().getRatio();
        int fps = DataCameraGetVideoFormat.getInstance().getFps();
        int fov = DataCameraGetVideoFormat.getInstance().getFov();
        // Each branch requires fov in 0 to 2 because fov indexes CameraRecordingFovType.values().
        // For example, ratio 10, fps 6 and fov 1 select 1920x1080_60p and the second declared fov
        // constant.
        if (ratio == 0 && fps == 3 && fov >= 0 && fov <= 2) {
            DJIInspireCamera.mDjiCameraProperty.recordingResolution = CameraRecordingResolutionType.Camera_Recording_Resolution_Default;
            DJIInspireCamera.mDjiCameraProperty.recordingFov = CameraRecordingFovType.values()[fov];
        } else if (ratio == 1 && fps == 3 && fov >= 0 && fov <= 2) {
            DJIInspireCamera.mDjiCameraProperty.recordingResolution = CameraRecordingResolutionType.Camera_Recording_Resolution_640x480_30p;
            DJIInspireCamera.mDjiCameraProperty.recordingFov = CameraRecordingFovType.values()[fov];
        } else if (ratio == 4 && fps == 3 && fov >= 0 && fov <= 2) {
            DJIInspireCamera.mDjiCameraProperty.recordingResolution = CameraRecordingResolutionType.Camera_Recording_Resolution_1280x720_30p;
            DJIInspireCamera.mDjiCameraProperty.recordingFov = CameraRecordingFovType.values()[fov];
        } else if (ratio == 4 && fps == 6 && fov >= 0 && fov <= 2) {
            DJIInspireCamera.mDjiCameraProperty.recordingResolution = CameraRecordingResolutionType.Camera_Recording_Resolution_1280x720_60p;
            DJIInspireCamera.mDjiCameraProperty.recordingFov = CameraRecordingFovType.values()[fov];
        } else if (ratio == 6 && fps == 3 && fov >= 0 && fov <= 2) {
            DJIInspireCamera.mDjiCameraProperty.recordingResolution = CameraRecordingResolutionType.Camera_Recording_Resolution_1280x960_30p;
            DJIInspireCamera.mDjiCameraProperty.recordingFov = CameraRecordingFovType.values()[fov];
        } else if (ratio == 10 && fps == 3 && fov >= 0 && fov <= 2) {
            DJIInspireCamera.mDjiCameraProperty.recordingResolution = CameraRecordingResolutionType.Camera_Recording_Resolution_1920x1080_30p;
            DJIInspireCamera.mDjiCameraProperty.recordingFov = CameraRecordingFovType.values()[fov];
        } else if (ratio == 10 && fps == 6 && fov >= 0 && fov <= 2) {
            DJIInspireCamera.mDjiCameraProperty.recordingResolution = CameraRecordingResolutionType.Camera_Recording_Resolution_1920x1080_60p;
            DJIInspireCamera.mDjiCameraProperty.recordingFov = CameraRecordingFovType.values()[fov];
        } else if (ratio == 10 && fps == 2 && fov >= 0 && fov <= 2) {
            DJIInspireCamera.mDjiCameraProperty.recordingResolution = CameraRecordingResolutionType.Camera_Recording_Resolution_1920x1080_25p;
            DJIInspireCamera.mDjiCameraProperty.recordingFov = CameraRecordingFovType.values()[fov];
        } else if (ratio == 6 && fps == 2 && fov >= 0 && fov <= 2) {
            DJIInspireCamera.mDjiCameraProperty.recordingResolution = CameraRecordingResolutionType.Camera_Recording_Resolution_1280x960_25p;
            DJIInspireCamera.mDjiCameraProperty.recordingFov = CameraRecordingFovType.values()[fov];
        } else {
            success = false;
        }

        DJIError err = new DJIError();
        if (success) {
            err.errorCode = 0;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            this.val$callback.onResult(err);
        } else {
            // Clearing both fields stops the cached property from keeping a format that no longer
            // matches the camera's reply.
            DJIInspireCamera.mDjiCameraProperty.recordingResolution = CameraRecordingResolutionType.Camera_Recording_Resolution_Unknown;
            DJIInspireCamera.mDjiCameraProperty.recordingFov = CameraRecordingFovType.Camera_Recording_FOV_Unknown;
            // Code 2 is reported even though the camera did reply, because the returned format has
            // no mapping here.
            err.errorCode = 2;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            this.val$callback.onResult(err);
        }
    }
}
