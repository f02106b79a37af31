/*
 * Reports the outcome of a contrast query through a DJIExecuteResultCallback. On success it first
 * maps the value held by the getter onto the static camera property, so other readers of
 * mDjiCameraProperty see the new contrast before the caller is told. On failure it reports the
 * error and leaves the stored contrast as it was.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataBaseCameraGetting;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCameraClosure20
  implements d
{
  final DJIInspireCamera camera;
  /**
   * Read only in onSuccess, after the request has completed.
   */
  private final DataBaseCameraGetting mGetter;
  private final DJIExecuteResultCallback mCall;
  
  DJIInspireCameraClosure20(DJIInspireCamera camera, DataBaseCameraGetting getting, DJIExecuteResultCallback callback)
  {
    this.camera = camera;
    this.mGetter = getting;
    this.mCall = callback;
  }
  
  public void onFailure(a failure)
  {
    DJIError error = new DJIError();
    error.errorCode = failure.a();
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    mCall.onResult(error);
  }
  
  public void onSuccess(Object result)
  {
    int i = mGetter.getValue();
    // The property is reset to the unknown constant first, so a value matching no case keeps that
    // result. For example, 2 falls to the default branch and stays unknown.
    DJIInspireCamera.mDjiCameraProperty.contrast = DJICameraSettingsTypeDef.CameraContrastType.Camera_Contrast_Unkown;
    // the camera reports contrast as -3 (soft), 0 (standard) or 3 (hard)
    switch (i)
    {
    default: 
      break;
    case -3: 
      DJIInspireCamera.mDjiCameraProperty.contrast = DJICameraSettingsTypeDef.CameraContrastType.Camera_Contrast_Soft;
      break;
    case 0: 
      DJIInspireCamera.mDjiCameraProperty.contrast = DJICameraSettingsTypeDef.CameraContrastType.Camera_Contrast_Standard;
      break;
    case 3: 
      DJIInspireCamera.mDjiCameraProperty.contrast = DJICameraSettingsTypeDef.CameraContrastType.Camera_Contrast_Hard;
    }
    // Code 0 is reported even when the contrast was left unknown.
    DJIError error = new DJIError();
    error.errorCode = 0;
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    mCall.onResult(error);
  }
}
