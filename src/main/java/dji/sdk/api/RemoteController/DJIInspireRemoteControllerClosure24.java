/*
 * Completion handler that turns the request outcome into a boolean for the callback.
 */
package dji.sdk.api.RemoteController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.interfaces.DJIExecuteBooleanResultCallback;

/**
 * Reports only whether the request completed, true or false. The response data is never read.
 */
class DJIInspireRemoteControllerClosure24
  implements d
{
  final DJIInspireRemoteController controller;
  private final DJIExecuteBooleanResultCallback mCallBack;
  
  DJIInspireRemoteControllerClosure24(DJIInspireRemoteController controller, DJIExecuteBooleanResultCallback mCallBack)
  {
    this.controller = controller;
    this.mCallBack = mCallBack;
  }
  
  public void onFailure(a error)
  {
    // The error code is discarded, so callers only learn that the request failed.
    mCallBack.onResult(false);
  }
  
  public void onSuccess(Object data)
  {
    // Nothing from the reply is checked, so any completed request counts as true.
    mCallBack.onResult(true);
  }
}
