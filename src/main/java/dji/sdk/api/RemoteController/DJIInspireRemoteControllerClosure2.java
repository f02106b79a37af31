/*
 * Completion handler for a remote-controller command that reports through the caller's DJIError,
 * writing code and description and then calling the callback once.
 */
package dji.sdk.api.RemoteController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

/**
 * Takes the failure code from error.a() and maps 224 to -4 before the callback sees it.
 */
class DJIInspireRemoteControllerClosure2
  implements d
{
  final DJIInspireRemoteController controller;
  /**
   * Shared with the caller and overwritten in place, so the last outcome wins.
   */
  private final DJIError mErr;
  private final DJIExecuteResultCallback mCallBack;
  
  DJIInspireRemoteControllerClosure2(DJIInspireRemoteController controller, DJIError mErr, DJIExecuteResultCallback mCallBack)
  {
    this.controller = controller;
    this.mErr = mErr;
    this.mCallBack = mCallBack;
  }
  
  public void onFailure(a error)
  {
    mErr.errorCode = error.a();
    // The remap must come before getErrorDescriptionByErrcode, otherwise the description would
    // belong to the code before the remap.
    if (mErr.errorCode == 224) {
      mErr.errorCode = -4;
    }
    // For example a failure code of 224 gets the description of -4, while a code of 3 keeps its
    // own.
    mErr.errorDescription = DJIError.getErrorDescriptionByErrcode(mErr.errorCode);
    mCallBack.onResult(mErr);
  }
  
  public void onSuccess(Object data)
  {
    // Success stores 0 and its description, replacing any earlier failure code.
    mErr.errorCode = 0;
    mErr.errorDescription = DJIError.getErrorDescriptionByErrcode(0);
    mCallBack.onResult(mErr);
  }
}
