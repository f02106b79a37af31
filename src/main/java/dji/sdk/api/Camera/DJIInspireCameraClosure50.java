/*
 * Converts the value read from the given DataBaseCameraGetting into a digital filter type and
 * stores it in the shared camera property on success, then reports the outcome to a
 * DJIExecuteResultCallback.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataBaseCameraGetting;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCameraClosure50
  implements d
{
  final DJIInspireCamera camera;
  private final DataBaseCameraGetting mGetter;
  private final DJIExecuteResultCallback mCall;
  
  DJIInspireCameraClosure50(DJIInspireCamera camera, DataBaseCameraGetting getter, DJIExecuteResultCallback callback)
  {
    this.camera = camera;
    this.mGetter = getter;
    this.mCall = callback;
  }
  
  /**
   * On failure, mDigitalFilter keeps its old value and failure.a() becomes the code.
   */
  public void onFailure(a failure)
  {
    DJIError error = new DJIError();
    error.errorCode = failure.a();
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    this.mCall.onResult(error);
  }
  
  public void onSuccess(Object result)
  {
    // The raw int goes through CameraDigitalFilterType.find, and the result of find is stored as
    // it is.
    DJIInspireCamera.mDjiCameraProperty.mDigitalFilter = DJICameraSettingsTypeDef.CameraDigitalFilterType.find(this.mGetter.getValue());
    DJIError error = new DJIError();
    error.errorCode = 0;
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    this.mCall.onResult(error);
  }
}
