/*
 * Reduces a request's outcome to a boolean for the callback: true on success, false on failure.
 */
package dji.sdk.api.MainController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.interfaces.DJIExecuteBooleanResultCallback;

class DJIInspireMainControllerClosure5
  implements d
{
  final DJIInspireMainController controller;
  /**
   * The same callback receives both outcomes, so it is called exactly once for each outcome method
   * invoked.
   */
  private final DJIExecuteBooleanResultCallback callback;

  /**
   * Only stores the references; no work happens until onFailure or onSuccess is called.
   */
  DJIInspireMainControllerClosure5(DJIInspireMainController controller, DJIExecuteBooleanResultCallback callback)
  {
    this.controller = controller;
    this.callback = callback;
  }
  
  /**
   * Any failure becomes false and its code is dropped; the callback must be non-null.
   */
  public void onFailure(a failure)
  {
    this.callback.onResult(false);
  }
  
  public void onSuccess(Object result)
  {
    // The result argument is ignored.
    this.callback.onResult(true);
  }
}
