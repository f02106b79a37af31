/*
 * Boolean completion handler that answers from the reply held by the dn singleton; the data
 * argument is not read.
 */
package dji.sdk.api.RemoteController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.dn;
import dji.sdk.interfaces.DJIExecuteBooleanResultCallback;

/**
 * Inverts the first received byte: 0 gives true and any other value gives false. A failure also
 * gives false.
 */
class DJIInspireRemoteControllerClosure28
  implements d
{
  final DJIInspireRemoteController controller;
  private final DJIExecuteBooleanResultCallback mCallBack;
  
  DJIInspireRemoteControllerClosure28(DJIInspireRemoteController controller, DJIExecuteBooleanResultCallback mCallBack)
  {
    this.controller = controller;
    this.mCallBack = mCallBack;
  }
  
  public void onFailure(a error)
  {
    // The error code is discarded, so a failure and a non-zero reply look the same to the caller.
    mCallBack.onResult(false);
  }
  
  public void onSuccess(Object data)
  {
    // Expects getRecData() to hold at least one byte.
    if (dn.getInstance().getRecData()[0] == 0)
    {
      mCallBack.onResult(true);
      return;
    }
    // For example a first byte of 1 reports false.
    mCallBack.onResult(false);
  }
}
