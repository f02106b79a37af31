/*
 * Int completion handler that reads the reply bytes from the cx singleton rather than from the
 * data argument.
 */
package dji.sdk.api.RemoteController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.cx;
import dji.sdk.interfaces.DJIExecuteIntResultCallback;

/**
 * Maps the first received byte to 0, 1 or 2. Any other byte, and any failure, is reported as 2, so
 * 2 also serves as the fallback.
 */
class DJIInspireRemoteControllerClosure27
  implements d
{
  final DJIInspireRemoteController controller;
  private final DJIExecuteIntResultCallback mCallBack;
  
  DJIInspireRemoteControllerClosure27(DJIInspireRemoteController controller, DJIExecuteIntResultCallback mCallBack)
  {
    this.controller = controller;
    this.mCallBack = mCallBack;
  }
  
  public void onFailure(a error)
  {
    mCallBack.onResult(2);
  }
  
  public void onSuccess(Object data)
  {
    byte[] recData = cx.getInstance().getRecData();
    // Requires at least one byte in the reply; only the first byte is inspected.
    if (recData[0] == 0) {
      mCallBack.onResult(0);
      return;
    }
    // Each accepted value is passed through as the same int.
    if (1 == recData[0]) {
      mCallBack.onResult(1);
      return;
    }
    if (2 == recData[0]) {
      mCallBack.onResult(2);
      return;
    }
    // For example a byte of 3 or -1 reaches this line and reports 2.
    mCallBack.onResult(2);
  }
}
