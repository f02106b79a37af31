/*
 * Reports the outcome of a multi-shot count query. On success it stores the getter's value in the
 * static camera property as a count constant before calling back. On failure it only forwards
 * failure.a() as the error code and leaves the stored count untouched.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataBaseCameraGetting;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCameraClosure23
  implements d
{
  final DJIInspireCamera camera;
  private final DataBaseCameraGetting getter;
  private final DJIExecuteResultCallback mCall;
  
  DJIInspireCameraClosure23(DJIInspireCamera camera, DataBaseCameraGetting getting, DJIExecuteResultCallback callback)
  {
    this.camera = camera;
    this.getter = getting;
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
    DJIError error = new DJIError();
    error.errorCode = 0;
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    // only shot counts of 3 and 5 are known
    if ((getter.getValue() == 3) || (getter.getValue() == 5))
    {
      // The guard above leaves only 3 and 5 here, so any value other than 3 means 5. For example,
      // 5 maps to Camera_Multi_Shot_5.
      DJIInspireCamera.mDjiCameraProperty.multiShotCount = getter.getValue() == 3
          ? DJICameraSettingsTypeDef.CameraMultiShotCount.Camera_Multi_Shot_3
          : DJICameraSettingsTypeDef.CameraMultiShotCount.Camera_Multi_Shot_5;
      mCall.onResult(error);
      return;
    }
    // Any other value, such as 4 or 0, stores the unknown constant, yet the callback still gets
    // code 0.
    DJIInspireCamera.mDjiCameraProperty.multiShotCount = DJICameraSettingsTypeDef.CameraMultiShotCount.Camera_Multi_Shot_Unknown;
    mCall.onResult(error);
  }
}
