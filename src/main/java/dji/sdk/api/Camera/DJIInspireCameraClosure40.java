/*
 * Reads a numeric setting from the DataBaseCameraGetting passed in, converts it to a photo quality
 * type and stores it in the shared camera property, then reports the outcome to a
 * DJIExecuteResultCallback.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataBaseCameraGetting;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCameraClosure40
  implements d
{
  final DJIInspireCamera camera;
  /**
   * Queried only in onSuccess, after the request has completed.
   */
  private final DataBaseCameraGetting mGetter;
  private final DJIExecuteResultCallback mCall;
  
  DJIInspireCameraClosure40(DJIInspireCamera camera, DataBaseCameraGetting getter, DJIExecuteResultCallback callback)
  {
    this.camera = camera;
    this.mGetter = getter;
    this.mCall = callback;
  }
  
  /**
   * failure.a() supplies the error code, and photoQuality is left unchanged.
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
    // The raw int passes through CameraPhotoQualityType.find before it is stored.
    int value = this.mGetter.getValue();
    DJIInspireCamera.mDjiCameraProperty.photoQuality = DJICameraSettingsTypeDef.CameraPhotoQualityType.find(value);
    DJIError error = new DJIError();
    error.errorCode = 0;
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    this.mCall.onResult(error);
  }
}
