/*
 * Reports the result of a camera command without touching any stored settings. Success becomes a
 * DJIError with code 0 and failure a DJIError carrying code.a(). The description for either comes
 * from DJIError.getErrorDescriptionByErrcode before the callback is invoked.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCamera$57
  implements d
{
  final DJIInspireCamera camera;
  private final DJIExecuteResultCallback callback;
  
  DJIInspireCamera$57(DJIInspireCamera camera, DJIExecuteResultCallback callback)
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
