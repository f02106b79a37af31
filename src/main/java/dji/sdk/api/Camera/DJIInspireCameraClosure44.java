/*
 * Stores the shutter speed from DataCameraGetShutterSpeed in the shared camera property after a
 * successful request, inverting reciprocal values first, then reports to a
 * DJIExecuteResultCallback.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataCameraGetShutterSpeed;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCameraClosure44
  implements d
{
  final DJIInspireCamera camera;
  private final DJIExecuteResultCallback mCall;
  
  DJIInspireCameraClosure44(DJIInspireCamera camera, DJIExecuteResultCallback callback)
  {
    this.camera = camera;
    this.mCall = callback;
  }
  
  /**
   * On failure, the stored shutterSpeed is kept and failure.a() gives the error code.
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
    // The flag and the value are both read from the same singleton instance.
    boolean reciprocal = DataCameraGetShutterSpeed.getInstance().isReciprocal();
    float speed = DataCameraGetShutterSpeed.getInstance().getValue();
    // a reciprocal value is the denominator of the exposure time
    if (reciprocal) {
      // For example, a reciprocal value of 250 is stored as 0.004; a value of 0 gives float
      // infinity rather than an exception.
      speed = 1.0F / speed;
    }
    DJIInspireCamera.mDjiCameraProperty.mCameraShutterSpeed.shutterSpeed = speed;
    DJIError error = new DJIError();
    error.errorCode = 0;
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    this.mCall.onResult(error);
  }
}
