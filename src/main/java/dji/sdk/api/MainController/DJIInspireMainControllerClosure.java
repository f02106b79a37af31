/*
 * Turns the outcome of an asynchronous request into a DJIError for a DJIExecuteResultCallback. It
 * reports code 0 on success and a fixed 256 on failure, whatever the cause.
 */
package dji.sdk.api.MainController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireMainControllerClosure
  implements d
{
  final DJIInspireMainController controller;
  /**
   * Must be non-null, because both handlers call it without a check.
   */
  private final DJIExecuteResultCallback mCallBack;
  
  DJIInspireMainControllerClosure(DJIInspireMainController controller, DJIExecuteResultCallback callback)
  {
    this.controller = controller;
    mCallBack = callback;
  }
  
  public void onFailure(a failure)
  {
    DJIError localDJIError = new DJIError();
    localDJIError.errorCode = 256;
    // The description is looked up from the code just set, so the two always agree.
    localDJIError.errorDescription = DJIError.getErrorDescriptionByErrcode(localDJIError.errorCode);
    mCallBack.onResult(localDJIError);
  }
  
  public void onSuccess(Object result)
  {
    DJIError localDJIError = new DJIError();
    localDJIError.errorCode = 0;
    localDJIError.errorDescription = DJIError.getErrorDescriptionByErrcode(localDJIError.errorCode);
    mCallBack.onResult(localDJIError);
  }
}
