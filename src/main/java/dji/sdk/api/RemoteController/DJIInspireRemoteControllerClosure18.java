/*
 * Completion handler for the toggle query; success reads the open flag from the DataRcGetToggle
 * singleton, and the data argument is not used.
 */
package dji.sdk.api.RemoteController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataRcGetToggle;
import dji.sdk.interfaces.DJIExecuteBooleanResultCallback;

/**
 * Reports the toggle state. A failure gives false, the same value as a closed state.
 */
class DJIInspireRemoteControllerClosure18
  implements d
{
  final DJIInspireRemoteController controller;
  private final DJIExecuteBooleanResultCallback mCallBack;
  
  DJIInspireRemoteControllerClosure18(DJIInspireRemoteController controller, DJIExecuteBooleanResultCallback mCallBack)
  {
    this.controller = controller;
    this.mCallBack = mCallBack;
  }
  
  public void onFailure(a error)
  {
    // The error argument is never read, so its code is lost here.
    mCallBack.onResult(false);
  }
  
  public void onSuccess(Object data)
  {
    mCallBack.onResult(DataRcGetToggle.getInstance().getIsOpen());
  }
}
