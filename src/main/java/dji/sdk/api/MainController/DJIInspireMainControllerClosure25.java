/*
 * Passes a DJIError to a DJIExecuteResultCallback when one is set. The code is 0 after success and
 * failure.a() after failure, and the description is looked up from that code.
 */
package dji.sdk.api.MainController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireMainControllerClosure25
  implements d
{
  final DJIInspireMainController controller;
  private final DJIExecuteResultCallback mCallBack;
  
  DJIInspireMainControllerClosure25(DJIInspireMainController controller, DJIExecuteResultCallback callback)
  {
    this.controller = controller;
    mCallBack = callback;
  }
  
  public void onFailure(a failure)
  {
    // Guarded so that a null callback quietly drops the failure.
    if (mCallBack != null)
    {
      DJIError localDJIError = new DJIError();
      // Distinct failure causes stay distinguishable, because their own codes are forwarded.
      localDJIError.errorCode = failure.a();
      localDJIError.errorDescription = DJIError.getErrorDescriptionByErrcode(localDJIError.errorCode);
      mCallBack.onResult(localDJIError);
    }
  }
  
  public void onSuccess(Object result)
  {
    if (mCallBack != null)
    {
      DJIError localDJIError = new DJIError();
      localDJIError.errorCode = 0;
      localDJIError.errorDescription = DJIError.getErrorDescriptionByErrcode(localDJIError.errorCode);
      mCallBack.onResult(localDJIError);
    }
  }
}
