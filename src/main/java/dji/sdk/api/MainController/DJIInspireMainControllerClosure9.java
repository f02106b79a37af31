/*
 * Handles a two-step altitude update. When the first request succeeds, it passes the altitude to
 * heightInfo.a. If that returns true, it starts a second request through bt carrying heightInfo.i
 * and the altitude, and the outcome of that request reaches the callback through
 * DJIInspireMainController$9$1. A failed first request, or a false from heightInfo.a, reports
 * false.
 */
package dji.sdk.api.MainController;

import dji.midware.a.d;
import dji.midware.data.model.P3.bt;
import dji.midware.data.params.P3.a;
import dji.sdk.interfaces.DJIExecuteBooleanResultCallback;

class DJIInspireMainControllerClosure9
  implements d
{
  final DJIInspireMainController controller;
  private final a heightInfo;
  /**
   * Boxed with Float.valueOf for both heightInfo.a and the second request.
   */
  private final float altitude;
  private final DJIExecuteBooleanResultCallback callback;

  DJIInspireMainControllerClosure9(DJIInspireMainController controller, a heightInfo, float altitude, DJIExecuteBooleanResultCallback callback)
  {
    this.controller = controller;
    this.heightInfo = heightInfo;
    this.altitude = altitude;
    this.callback = callback;
  }
  
  public void onFailure(dji.midware.data.a.a.a failure)
  {
    // The failure details are dropped; only false is passed on.
    this.callback.onResult(false);
  }
  
  public void onSuccess(Object result)
  {
    // If heightInfo.a returns false for the altitude, false is reported and no second request is
    // started.
    if (this.heightInfo.a(Float.valueOf(this.altitude)))
    {
      // The callback is handed on, so the outcome of this second request decides the reported
      // result.
      new bt().a(this.heightInfo.i, Float.valueOf(this.altitude)).start(new DJIInspireMainController$9$1(this, this.callback));
      return;
    }
    this.callback.onResult(false);
  }
}
