/*
 * Converts a command's outcome into a DJIError for the caller's callback. The error code is
 * failure.a() when the command fails and 0 when it succeeds. The description always comes from
 * getErrorDescriptionByErrcode on that code.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCameraClosure27
  implements d
{
  final DJIInspireCamera camera;
  private final DJIExecuteResultCallback mCall;
  
  DJIInspireCameraClosure27(DJIInspireCamera camera, DJIExecuteResultCallback callback)
  {
    this.camera = camera;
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
    mCall.onResult(error);
  }
}
