/*
 * Reports a request's outcome to a DJIExecuteResultCallback as a DJIError, with code 0 when it
 * succeeds and a fixed 256 when it fails.
 */
package dji.sdk.api.MainController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireMainControllerClosure11
  implements d
{
  final DJIInspireMainController controller;
  /**
   * Called with no null check, so a null callback throws NullPointerException as soon as either
   * handler runs.
   */
  private final DJIExecuteResultCallback mCallBack;
  
  DJIInspireMainControllerClosure11(DJIInspireMainController controller, DJIExecuteResultCallback callback)
  {
    this.controller = controller;
    mCallBack = callback;
  }
  
  public void onFailure(a failure)
  {
    DJIError localDJIError = new DJIError();
    // The failure argument is not consulted, so every failure gets the same code and description.
    localDJIError.errorCode = 256;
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
