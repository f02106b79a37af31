/*
 * Reports the outcome of a photo format query. On success it stores the getter's value in the
 * static camera property before calling back with code 0. A failure forwards failure.a() and
 * leaves the stored format untouched.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataBaseCameraGetting;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCameraClosure34
  implements d
{
  final DJIInspireCamera camera;
  private final DataBaseCameraGetting mGetter;
  private final DJIExecuteResultCallback mCall;
  
  DJIInspireCameraClosure34(DJIInspireCamera camera, DataBaseCameraGetting getting, DJIExecuteResultCallback callback)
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
    // The value is used as an ordinal index into CameraPhotoFormatType.values(), so it must lie
    // between 0 and the constant count minus one. For example, 1 selects the second constant.
    DJIInspireCamera.mDjiCameraProperty.photoFormat = DJICameraSettingsTypeDef.CameraPhotoFormatType.values()[i];
    DJIError error = new DJIError();
    error.errorCode = 0;
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    mCall.onResult(error);
  }
}
