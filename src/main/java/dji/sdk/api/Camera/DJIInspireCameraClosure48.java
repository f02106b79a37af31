/*
 * Writes the hue read from the given DataBaseCameraGetting into the static camera property on
 * success, then reports the outcome to a DJIExecuteResultCallback.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataBaseCameraGetting;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCameraClosure48
  implements d
{
  final DJIInspireCamera camera;
  private final DataBaseCameraGetting mGetter;
  private final DJIExecuteResultCallback mCall;
  
  DJIInspireCameraClosure48(DJIInspireCamera camera, DataBaseCameraGetting getter, DJIExecuteResultCallback callback)
  {
    this.camera = camera;
    this.mGetter = getter;
    this.mCall = callback;
  }
  
  /**
   * Failure leaves mHue as it was and reports failure.a() as the error code.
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
    // getValue() is called only here, after the request succeeded, and its int is stored
    // unchanged.
    DJIInspireCamera.mDjiCameraProperty.mHue = this.mGetter.getValue();
    DJIError error = new DJIError();
    error.errorCode = 0;
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    this.mCall.onResult(error);
  }
}
