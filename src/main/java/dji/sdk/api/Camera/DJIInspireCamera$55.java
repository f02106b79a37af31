/*
 * Forwards a camera command's result to the stored callback as a DJIError and leaves camera state
 * alone. onSuccess sets error code 0 and onFailure copies code.a(). Each path fills
 * errorDescription from DJIError before calling onResult once.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCamera$55
  implements d
{
  final DJIInspireCamera camera;
  private final DJIExecuteResultCallback callback;
  
  DJIInspireCamera$55(DJIInspireCamera camera, DJIExecuteResultCallback callback)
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
