/*
 * Answers a string callback with a version string. Success reads it from DataCommonGetVersion's
 * shared instance; failure gives an empty string. A caller therefore cannot tell a failure from an
 * empty version by the string alone.
 */
package dji.sdk.api.MainController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataCommonGetVersion;
import dji.sdk.interfaces.DJIExecuteStringResultCallback;

class DJIInspireMainControllerClosure33
  implements d
{
  final DJIInspireMainController controller;
  private final DJIExecuteStringResultCallback callback;

  /**
   * Only stores the references; both outcomes call the callback directly.
   */
  DJIInspireMainControllerClosure33(DJIInspireMainController controller, DJIExecuteStringResultCallback callback)
  {
    this.controller = controller;
    this.callback = callback;
  }
  
  public void onFailure(a failure)
  {
    // Failure yields an empty string, not null; the callback is not null-checked.
    this.callback.onResult("");
  }
  
  public void onSuccess(Object result)
  {
    // The version is read from the shared instance, not from result, with its parts joined by ".".
    String firmVer = DataCommonGetVersion.getInstance().getFirmVer(".");
    this.callback.onResult(firmVer);
  }
}
