/*
 * Hands a DJIExecuteBooleanResultCallback true when the request succeeds and false when it fails.
 */
package dji.sdk.api.MainController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.interfaces.DJIExecuteBooleanResultCallback;

class DJIInspireMainControllerClosure19
  implements d
{
  final DJIInspireMainController controller;
  private final DJIExecuteBooleanResultCallback mCallBack;
  
  DJIInspireMainControllerClosure19(DJIInspireMainController controller, DJIExecuteBooleanResultCallback callback)
  {
    this.controller = controller;
    mCallBack = callback;
  }
  
  public void onFailure(a failure)
  {
    // No detail of the failure is passed on, and no null check guards the callback.
    mCallBack.onResult(false);
  }
  
  public void onSuccess(Object result)
  {
    mCallBack.onResult(true);
  }
}
