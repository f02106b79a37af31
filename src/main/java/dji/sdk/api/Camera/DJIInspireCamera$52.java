/*
 * Completes a camera read of the file index mode. On success it converts the raw value held by the
 * getter passed in into a CameraFileIndexModeType, stores it in the static mDjiCameraProperty
 * shared through DJIInspireCamera, and reports error code 0. On failure it reports the code from
 * code.a() with its looked-up description and leaves the stored mode unchanged.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataBaseCameraGetting;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCamera$52
  implements d
{
  final DJIInspireCamera camera;
  private final DataBaseCameraGetting getter;
  private final DJIExecuteResultCallback callback;
  
  DJIInspireCamera$52(DJIInspireCamera camera, DataBaseCameraGetting getter, DJIExecuteResultCallback callback)
  {
    this.camera = camera;
    this.getter = getter;
    this.callback = callback;
  }
  
  public void onFailure(a code)
  {
    DJIError error = new DJIError();
    error.errorCode = code.a();
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    callback.onResult(error);
  }
  
  public void onSuccess(Object result)
  {
    DJIInspireCamera.mDjiCameraProperty.mFileIndexMode = DJICameraSettingsTypeDef.CameraFileIndexModeType.find(getter.getValue());
    DJIError error = new DJIError();
    error.errorCode = 0;
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    callback.onResult(error);
  }
}
