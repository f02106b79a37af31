/*
 * Completion handler for a remote-controller command. Failure stores the request's code and
 * success stores 0, and both then pass the caller's DJIError to the callback.
 */
package dji.sdk.api.RemoteController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

/**
 * Reports through the caller's error object, which is changed in place rather than copied.
 */
class DJIInspireRemoteControllerClosure15
  implements d
{
  final DJIInspireRemoteController controller;
  private final DJIError mErr;
  private final DJIExecuteResultCallback mCallBack;
  
  DJIInspireRemoteControllerClosure15(DJIInspireRemoteController controller, DJIError mErr, DJIExecuteResultCallback mCallBack)
  {
    this.controller = controller;
    this.mErr = mErr;
    this.mCallBack = mCallBack;
  }
  
  public void onFailure(a error)
  {
    // Code 224 becomes -4 before the description lookup, so the text matches the code the callback
    // sees.
    mErr.errorCode = error.a();
    // For example a code of 224 arrives as -4, while 5 arrives as 5.
    if (mErr.errorCode == 224) {
      mErr.errorCode = -4;
    }
    mErr.errorDescription = DJIError.getErrorDescriptionByErrcode(mErr.errorCode);
    mCallBack.onResult(mErr);
  }
  
  public void onSuccess(Object data)
  {
    // Setting 0 here replaces any code left in the shared object by an earlier outcome.
    mErr.errorCode = 0;
    mErr.errorDescription = DJIError.getErrorDescriptionByErrcode(0);
    mCallBack.onResult(mErr);
  }
}
