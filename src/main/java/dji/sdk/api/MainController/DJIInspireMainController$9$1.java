/*
 * Adapts a d completion listener to a DJIExecuteBooleanResultCallback, collapsing each outcome
 * into a single boolean result.
 */
package dji.sdk.api.MainController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.interfaces.DJIExecuteBooleanResultCallback;

class DJIInspireMainController$9$1
  implements d
{
  final DJIInspireMainControllerClosure9 outer;
  private final DJIExecuteBooleanResultCallback callback;

  DJIInspireMainController$9$1(DJIInspireMainControllerClosure9 outer, DJIExecuteBooleanResultCallback callback)
  {
    this.outer = outer;
    this.callback = callback;
  }
  
  /**
   * The failure detail is dropped, so the caller only receives false.
   */
  public void onFailure(a failure)
  {
    this.callback.onResult(false);
  }
  
  /**
   * Any result object, including null, reports true.
   */
  public void onSuccess(Object result)
  {
    this.callback.onResult(true);
  }
}
