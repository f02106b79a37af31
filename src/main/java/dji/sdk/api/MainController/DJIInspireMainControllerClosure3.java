/*
 * Reduces a request outcome to a boolean for a DJIExecuteBooleanResultCallback, first logging an
 * error line that includes the failure's text whenever it reports false.
 */
package dji.sdk.api.MainController;

import dji.log.DJILogHelper;
import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.interfaces.DJIExecuteBooleanResultCallback;

class DJIInspireMainControllerClosure3
  implements d
{
  final DJIInspireMainController controller;
  private final DJIExecuteBooleanResultCallback mCallBack;
  
  DJIInspireMainControllerClosure3(DJIInspireMainController controller, DJIExecuteBooleanResultCallback callback)
  {
    this.controller = controller;
    mCallBack = callback;
  }
  
  public void onFailure(a failure)
  {
    // Logged before the callback runs, so the failure is recorded even if the callback throws.
    DJILogHelper.getInstance().LOGE("", "setFlyLimitParameter set fail,ccode" + failure.toString(), true, true);
    // The callback is called without a null check, so it must be set.
    mCallBack.onResult(false);
  }
  
  public void onSuccess(Object result)
  {
    mCallBack.onResult(true);
  }
}
