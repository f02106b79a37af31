/*
 * Answers a string callback from one request. Success reads controller.flycActiveStatus.b();
 * failure logs the failure and passes an empty string.
 */
package dji.sdk.api.MainController;

import dji.log.DJILogHelper;
import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.interfaces.DJIExecuteStringResultCallback;

class DJIInspireMainControllerClosure32
  implements d
{
  final DJIInspireMainController controller;
  private final DJIExecuteStringResultCallback callback;

  DJIInspireMainControllerClosure32(DJIInspireMainController controller, DJIExecuteStringResultCallback callback)
  {
    this.controller = controller;
    this.callback = callback;
  }
  
  public void onFailure(a failure)
  {
    // The log message appends the failure object to the text flycActiveStatus=.
    DJILogHelper.getInstance().LOGD("DJIInspireMainController", "flycActiveStatus=" + failure, false, true);
    // Failure yields an empty string, not null; the callback is not null-checked.
    this.callback.onResult("");
  }
  
  public void onSuccess(Object result)
  {
    // The status comes from the controller's field, not from the result argument.
    String status = this.controller.flycActiveStatus.b();
    // flycActiveStatus is dereferenced without a check, so it must already be set on the
    // controller when success arrives.
    this.callback.onResult(status);
  }
}
