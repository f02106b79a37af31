/*
 * Completion handler for the search-mode query; success reads the open flag from the
 * DataRcGetSearchMode singleton and ignores the data argument.
 */
package dji.sdk.api.RemoteController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataRcGetSearchMode;
import dji.sdk.interfaces.DJIExecuteBooleanResultCallback;

/**
 * Reports whether search mode is open. A failed request also reports false, so false can mean
 * closed or unknown.
 */
class DJIInspireRemoteControllerClosure16
  implements d
{
  final DJIInspireRemoteController controller;
  private final DJIExecuteBooleanResultCallback mCallBack;
  
  DJIInspireRemoteControllerClosure16(DJIInspireRemoteController controller, DJIExecuteBooleanResultCallback mCallBack)
  {
    this.controller = controller;
    this.mCallBack = mCallBack;
  }
  
  public void onFailure(a error)
  {
    // No error detail reaches the caller; the failure code is dropped.
    mCallBack.onResult(false);
  }
  
  public void onSuccess(Object data)
  {
    // The flag is read when the callback fires, so it reflects the singleton's latest value.
    mCallBack.onResult(DataRcGetSearchMode.getInstance().getIsOpen());
  }
}
