/*
 * Completion handler that switches the shared static photoType to v.a.TIME when the command
 * succeeds, then reports code 0. On failure photoType is left alone, and the callback gets
 * failure.a() as errorCode with its description.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.v;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCameraClosure35
  implements d
{
  final DJIInspireCamera camera;
  private final DJIExecuteResultCallback mCall;
  
  DJIInspireCameraClosure35(DJIInspireCamera camera, DJIExecuteResultCallback callback)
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
    // photoType is set before onResult, so the callback already sees the new value.
    DJIInspireCamera.photoType = v.a.TIME;
    mCall.onResult(error);
  }
}
