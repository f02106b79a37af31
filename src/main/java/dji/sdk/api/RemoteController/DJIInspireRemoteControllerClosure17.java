/*
 * Completion handler that writes the outcome into the caller's DJIError and passes that same
 * object to the callback; unlike its sibling handlers it remaps no code.
 */
package dji.sdk.api.RemoteController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

/**
 * On failure, forwards the code from error.a() unchanged, including 224.
 */
class DJIInspireRemoteControllerClosure17
  implements d
{
  final DJIInspireRemoteController controller;
  /**
   * Shared with the caller and overwritten on each outcome.
   */
  private final DJIError mErr;
  private final DJIExecuteResultCallback mCallBack;
  
  DJIInspireRemoteControllerClosure17(DJIInspireRemoteController controller, DJIError mErr, DJIExecuteResultCallback mCallBack)
  {
    this.controller = controller;
    this.mErr = mErr;
    this.mCallBack = mCallBack;
  }
  
  public void onFailure(a error)
  {
    mErr.errorCode = error.a();
    // The description follows the raw code, so a 224 failure gets the description of 224 rather
    // than that of -4.
    mErr.errorDescription = DJIError.getErrorDescriptionByErrcode(mErr.errorCode);
    mCallBack.onResult(mErr);
  }
  
  public void onSuccess(Object data)
  {
    // Success always overwrites the shared object's code with 0 and sets the matching description.
    mErr.errorCode = 0;
    mErr.errorDescription = DJIError.getErrorDescriptionByErrcode(0);
    mCallBack.onResult(mErr);
  }
}
