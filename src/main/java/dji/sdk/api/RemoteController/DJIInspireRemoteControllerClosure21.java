/*
 * Completion handler for a remote-controller command that reports through a DJIError built per
 * outcome. Failure codes pass through except that 224 becomes -4, and success reports 0.
 */
package dji.sdk.api.RemoteController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

/**
 * Creates a fresh DJIError for every outcome. Nothing is shared with the caller or between calls.
 */
class DJIInspireRemoteControllerClosure21
  implements d
{
  final DJIInspireRemoteController controller;
  /**
   * The only per-request state kept, so no result object outlives a single delivery.
   */
  private final DJIExecuteResultCallback mCallBack;
  
  DJIInspireRemoteControllerClosure21(DJIInspireRemoteController controller, DJIExecuteResultCallback mCallBack)
  {
    this.controller = controller;
    this.mCallBack = mCallBack;
  }
  
  public void onFailure(a error)
  {
    DJIError e = new DJIError();
    e.errorCode = error.a();
    if (e.errorCode == 224) {
      e.errorCode = -4;
    }
    // The description comes from the final code, after the 224 to -4 check.
    e.errorDescription = DJIError.getErrorDescriptionByErrcode(e.errorCode);
    mCallBack.onResult(e);
  }
  
  public void onSuccess(Object data)
  {
    DJIError e = new DJIError();
    e.errorCode = 0;
    // The code was just set to 0, so this always yields the success description.
    e.errorDescription = DJIError.getErrorDescriptionByErrcode(e.errorCode);
    mCallBack.onResult(e);
  }
}
