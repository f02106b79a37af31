/*
 * Maps the two completion paths of a request onto a boolean callback.
 */
package dji.sdk.api.RemoteController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.interfaces.DJIExecuteBooleanResultCallback;

/**
 * Reports only whether the request completed: true on success, false on failure. The payload is
 * ignored.
 */
class DJIInspireRemoteControllerClosure25
  implements d
{
  final DJIInspireRemoteController controller;
  private final DJIExecuteBooleanResultCallback mCallBack;
  
  DJIInspireRemoteControllerClosure25(DJIInspireRemoteController controller, DJIExecuteBooleanResultCallback mCallBack)
  {
    this.controller = controller;
    this.mCallBack = mCallBack;
  }
  
  public void onFailure(a error)
  {
    // The error argument is never read, so the caller receives no failure code or reason.
    mCallBack.onResult(false);
  }
  
  public void onSuccess(Object data)
  {
    // Any successful completion yields true, whatever the data argument holds.
    mCallBack.onResult(true);
  }
}
