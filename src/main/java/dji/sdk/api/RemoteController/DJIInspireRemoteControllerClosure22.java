/*
 * Boolean completion handler whose answer comes from the reply bytes held by the dn singleton
 * rather than from the data argument.
 */
package dji.sdk.api.RemoteController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.dn;
import dji.sdk.interfaces.DJIExecuteBooleanResultCallback;

/**
 * Turns the first received byte into a boolean: 0 gives true and any other value gives false, as
 * in DJIInspireRemoteControllerClosure28 for the same command. A failure also gives false.
 */
class DJIInspireRemoteControllerClosure22
  implements d
{
  final DJIInspireRemoteController controller;
  private final DJIExecuteBooleanResultCallback mCallBack;
  
  DJIInspireRemoteControllerClosure22(DJIInspireRemoteController controller, DJIExecuteBooleanResultCallback mCallBack)
  {
    this.controller = controller;
    this.mCallBack = mCallBack;
  }
  
  public void onFailure(a error)
  {
    // The error argument is not read, so its code never reaches the caller.
    mCallBack.onResult(false);
  }
  
  public void onSuccess(Object data)
  {
    // Expects getRecData() to hold at least one byte.
    if (dn.getInstance().getRecData()[0] != 0)
    {
      // For example a first byte of 1 or -1 reports false; only 0 reports true.
      mCallBack.onResult(false);
      return;
    }
    mCallBack.onResult(true);
  }
}
