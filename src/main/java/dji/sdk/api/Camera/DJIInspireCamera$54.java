/*
 * Completes an AE lock query. On success it copies the lock flag from the shared
 * DataCameraGetAELock instance into mDjiCameraProperty.mAELock, then reports code 0 to the
 * callback. On failure the stored flag is left as it was, and the callback receives the code from
 * code.a() with its description.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataCameraGetAELock;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCamera$54
  implements d
{
  final DJIInspireCamera camera;
  private final DJIExecuteResultCallback callback;
  
  DJIInspireCamera$54(DJIInspireCamera camera, DJIExecuteResultCallback callback)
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
    DJIInspireCamera.mDjiCameraProperty.mAELock = DataCameraGetAELock.getInstance().isLock();
    DJIError error = new DJIError();
    error.errorCode = 0;
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    callback.onResult(error);
  }
}
