/*
 * Completion handler for a remote-controller command. Each outcome gets a new DJIError: a failure
 * of 224 becomes -4, and success is reported as 0.
 */
package dji.sdk.api.RemoteController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

/**
 * Creates a new DJIError for every result, so separate callbacks never share or overwrite one
 * object.
 */
class DJIInspireRemoteControllerClosure20
  implements d
{
  final DJIInspireRemoteController controller;
  private final DJIExecuteResultCallback mCallBack;
  
  DJIInspireRemoteControllerClosure20(DJIInspireRemoteController controller, DJIExecuteResultCallback mCallBack)
  {
    this.controller = controller;
    this.mCallBack = mCallBack;
  }
  
  public void onFailure(a error)
  {
    DJIError e = new DJIError();
    e.errorCode = error.a();
    // For example a failure code of 224 is delivered as -4, while 12 passes through unchanged.
    if (e.errorCode == 224) {
      e.errorCode = -4;
    }
    // The description is looked up after any remap, so it always matches the code delivered.
    e.errorDescription = DJIError.getErrorDescriptionByErrcode(e.errorCode);
    mCallBack.onResult(e);
  }
  
  public void onSuccess(Object data)
  {
    DJIError e = new DJIError();
    e.errorCode = 0;
    // e.errorCode is 0 at this point, so this is the description of success.
    e.errorDescription = DJIError.getErrorDescriptionByErrcode(e.errorCode);
    mCallBack.onResult(e);
  }
}
