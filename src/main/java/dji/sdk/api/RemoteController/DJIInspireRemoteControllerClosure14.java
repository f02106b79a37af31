/*
 * Completion handler for a remote-controller command that reports through a DJIError handed in by
 * the caller, calling the callback once per outcome.
 */
package dji.sdk.api.RemoteController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

/**
 * Writes the outcome into the shared error object and passes that same instance to the callback.
 */
class DJIInspireRemoteControllerClosure14
  implements d
{
  final DJIInspireRemoteController controller;
  /**
   * Not copied: if two outcomes reach the same object, the later one overwrites code and
   * description.
   */
  private final DJIError mErr;
  private final DJIExecuteResultCallback mCallBack;
  
  DJIInspireRemoteControllerClosure14(DJIInspireRemoteController controller, DJIError mErr, DJIExecuteResultCallback mCallBack)
  {
    this.controller = controller;
    this.mErr = mErr;
    this.mCallBack = mCallBack;
  }
  
  public void onFailure(a error)
  {
    // A preset code of 224 is reported as -4. Any other code keeps its value, and its description
    // is looked up afterwards.
    mErr.errorCode = error.a();
    if (mErr.errorCode == 224) {
      mErr.errorCode = -4;
    }
    mErr.errorDescription = DJIError.getErrorDescriptionByErrcode(mErr.errorCode);
    mCallBack.onResult(mErr);
  }
  
  public void onSuccess(Object data)
  {
    // Success always resets the code to 0, clearing whatever an earlier failure stored.
    mErr.errorCode = 0;
    mErr.errorDescription = DJIError.getErrorDescriptionByErrcode(0);
    mCallBack.onResult(mErr);
  }
}
