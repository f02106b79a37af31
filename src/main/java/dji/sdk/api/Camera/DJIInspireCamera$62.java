/*
 * Completes a video storage format read. On success the raw value from the supplied getter is
 * converted by CameraVideoStorageFormat.find and stored in mDjiCameraProperty.mVideoStorageFormat,
 * after which the callback gets code 0. Whatever find returns for the value is stored as is.
 * Failure keeps the previous format and forwards code.a() with its description.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataBaseCameraGetting;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCamera$62
  implements d
{
  final DJIInspireCamera camera;
  private final DataBaseCameraGetting getter;
  private final DJIExecuteResultCallback callback;
  
  DJIInspireCamera$62(DJIInspireCamera camera, DataBaseCameraGetting getter, DJIExecuteResultCallback callback)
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
    DJIInspireCamera.mDjiCameraProperty.mVideoStorageFormat = DJICameraSettingsTypeDef.CameraVideoStorageFormat.find(getter.getValue());
    DJIError error = new DJIError();
    error.errorCode = 0;
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    callback.onResult(error);
  }
}
