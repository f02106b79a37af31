/*
 * Completion handler for one remote-controller request. Whichever of onFailure or onSuccess runs
 * writes a code and its description into the caller's DJIError, then calls the callback once.
 */
package dji.sdk.api.RemoteController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

/**
 * Reports the outcome by changing the shared error object it was given, then handing that same
 * instance to the callback.
 */
class DJIInspireRemoteControllerClosure11
  implements d
{
  final DJIInspireRemoteController controller;
  private final DJIError mErr;
  private final DJIExecuteResultCallback mCallBack;
  
  DJIInspireRemoteControllerClosure11(DJIInspireRemoteController controller, DJIError mErr, DJIExecuteResultCallback mCallBack)
  {
    this.controller = controller;
    this.mErr = mErr;
    this.mCallBack = mCallBack;
  }
  
  public void onFailure(a error)
  {
    // Only a preset code of 224 is changed, to -4. Every other code already held is reported as
    // is.
    mErr.errorCode = error.a();
    if (mErr.errorCode == 224) {
      mErr.errorCode = -4;
    }
    // Because the remap runs first, a failure of 224 is delivered as -4 together with the
    // description of -4.
    mErr.errorDescription = DJIError.getErrorDescriptionByErrcode(mErr.errorCode);
    mCallBack.onResult(mErr);
  }
  
  public void onSuccess(Object data)
  {
    // Success writes 0 even if an earlier failure left another code in the same object.
    mErr.errorCode = 0;
    mErr.errorDescription = DJIError.getErrorDescriptionByErrcode(0);
    mCallBack.onResult(mErr);
  }
}
