/*
 * Completion handler that sets the shared static photoType to v.a.AEB once the command succeeds,
 * then reports code 0. On failure photoType keeps its earlier value, and the callback gets
 * failure.a() as errorCode with the matching description.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.v;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCameraClosure22
  implements d
{
  final DJIInspireCamera camera;
  private final DJIExecuteResultCallback mCall;
  
  DJIInspireCameraClosure22(DJIInspireCamera camera, DJIExecuteResultCallback callback)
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
    DJIInspireCamera.photoType = v.a.AEB;
    DJIError error = new DJIError();
    error.errorCode = 0;
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    mCall.onResult(error);
  }
}
