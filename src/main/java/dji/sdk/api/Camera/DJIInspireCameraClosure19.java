/*
 * Turns a camera command's completion into one DJIExecuteResultCallback call with a DJIError.
 * onFailure copies failure.a() into errorCode, and onSuccess uses 0. Both look up the description
 * from that code and leave camera state untouched.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCameraClosure19
  implements d
{
  final DJIInspireCamera camera;
  private final DJIExecuteResultCallback mCall;
  
  DJIInspireCameraClosure19(DJIInspireCamera camera, DJIExecuteResultCallback callback)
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
