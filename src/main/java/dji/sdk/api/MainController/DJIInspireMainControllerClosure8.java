/*
 * Reports a request's result as a DJIError. Success gives code 0; failure gives the code from
 * failure.a() with its matching description.
 */
package dji.sdk.api.MainController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

/**
 * Unlike the null-checking handlers, this one always calls the callback, so it must be non-null.
 */
class DJIInspireMainControllerClosure8
  implements d
{
  final DJIInspireMainController controller;
  private final DJIExecuteResultCallback callback;

  DJIInspireMainControllerClosure8(DJIInspireMainController controller, DJIExecuteResultCallback callback)
  {
    this.controller = controller;
    this.callback = callback;
  }
  
  public void onFailure(a failure)
  {
    DJIError error = new DJIError();
    // The code and the description each come from their own call to failure.a().
    error.errorCode = failure.a();
    // The description is looked up from the failure's code, as errorCode is.
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(failure.a());
    this.callback.onResult(error);
  }
  
  public void onSuccess(Object result)
  {
    DJIError error = new DJIError();
    // Code 0 marks success.
    error.errorCode = 0;
    // Code 0 goes through the same lookup as failures, so both paths hand over a DJIError with its
    // description filled in.
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    this.callback.onResult(error);
  }
}
