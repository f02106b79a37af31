/*
 * Relays the outcome of a camera request to a DJIExecuteResultCallback as a DJIError, and stores
 * no camera state.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCameraClosure37
  implements d
{
  final DJIInspireCamera camera;
  private final DJIExecuteResultCallback mCall;
  
  DJIInspireCameraClosure37(DJIInspireCamera camera, DJIExecuteResultCallback callback)
  {
    this.camera = camera;
    this.mCall = callback;
  }
  
  /**
   * The number from failure.a() becomes errorCode, and the description text is looked up from that
   * code.
   */
  public void onFailure(a failure)
  {
    DJIError error = new DJIError();
    error.errorCode = failure.a();
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    this.mCall.onResult(error);
  }
  
  /**
   * Success is reported as code 0, and the result argument is not read.
   */
  public void onSuccess(Object result)
  {
    DJIError error = new DJIError();
    error.errorCode = 0;
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    this.mCall.onResult(error);
  }
}
