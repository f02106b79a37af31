/*
 * Collapses a request's outcome to a boolean callback: success gives true, failure gives false.
 */
package dji.sdk.api.MainController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.interfaces.DJIExecuteBooleanResultCallback;

class DJIInspireMainControllerClosure6
  implements d
{
  final DJIInspireMainController controller;
  /**
   * Called directly from both outcome methods; there is no error object to inspect.
   */
  private final DJIExecuteBooleanResultCallback callback;

  /**
   * Holds the references until one of the outcome methods runs.
   */
  DJIInspireMainControllerClosure6(DJIInspireMainController controller, DJIExecuteBooleanResultCallback callback)
  {
    this.controller = controller;
    this.callback = callback;
  }
  
  /**
   * Failure collapses to false with no error code; the callback is not null-checked.
   */
  public void onFailure(a failure)
  {
    this.callback.onResult(false);
  }
  
  public void onSuccess(Object result)
  {
    // Nothing from result is passed on.
    this.callback.onResult(true);
  }
}
