/*
 * Wraps a camera command's outcome for the callback. onSuccess reports error code 0 and onFailure
 * reports code.a(), each with the description DJIError supplies for that code. Neither path reads
 * or writes mDjiCameraProperty or any other shared state.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCamera$59
  implements d
{
  final DJIInspireCamera camera;
  private final DJIExecuteResultCallback callback;
  
  DJIInspireCamera$59(DJIInspireCamera camera, DJIExecuteResultCallback callback)
  {
    this.camera = camera;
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
    DJIError error = new DJIError();
    error.errorCode = 0;
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    callback.onResult(error);
  }
}
