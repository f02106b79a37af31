/*
 * Turns the two outcomes of a request into a DJIError for a result callback. On failure it passes
 * the code from failure.a() with its looked-up description; on success it sends code 0.
 */
package dji.sdk.api.MainController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

/**
 * Reports the outcome to a result callback; with a null callback, both outcomes do nothing.
 */
class DJIInspireMainControllerClosure30
  implements d
{
  final DJIInspireMainController controller;
  private final DJIExecuteResultCallback callback;

  DJIInspireMainControllerClosure30(DJIInspireMainController controller, DJIExecuteResultCallback callback)
  {
    this.controller = controller;
    this.callback = callback;
  }
  
  public void onFailure(a failure)
  {
    if (this.callback != null)
    {
      DJIError error = new DJIError();
      // The description is derived from the code just stored, so the code and the text always
      // agree.
      error.errorCode = failure.a();
      error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
      this.callback.onResult(error);
    }
  }
  
  public void onSuccess(Object result)
  {
    if (this.callback != null)
    {
      DJIError error = new DJIError();
      // Success takes code 0 through the same description lookup that failures use.
      error.errorCode = 0;
      error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
      this.callback.onResult(error);
    }
  }
}
