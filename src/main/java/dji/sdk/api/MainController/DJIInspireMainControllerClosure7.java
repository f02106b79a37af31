/*
 * Turns the outcome of a request into a boolean: true on success, false on any failure.
 */
package dji.sdk.api.MainController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.interfaces.DJIExecuteBooleanResultCallback;

class DJIInspireMainControllerClosure7
  implements d
{
  final DJIInspireMainController controller;
  /**
   * The callback receives nothing but the boolean, so a caller cannot tell one failure from
   * another.
   */
  private final DJIExecuteBooleanResultCallback callback;

  /**
   * The constructor only records the references; both outcome methods report through the stored
   * callback.
   */
  DJIInspireMainControllerClosure7(DJIInspireMainController controller, DJIExecuteBooleanResultCallback callback)
  {
    this.controller = controller;
    this.callback = callback;
  }
  
  /**
   * Every failure maps to false, losing its code; the callback must not be null.
   */
  public void onFailure(a failure)
  {
    this.callback.onResult(false);
  }
  
  public void onSuccess(Object result)
  {
    // Only true is reported; result is unused.
    this.callback.onResult(true);
  }
}
