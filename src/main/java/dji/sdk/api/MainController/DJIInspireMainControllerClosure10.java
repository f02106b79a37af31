/*
 * Answers a DJIExecuteFloatResultCallback with -3.0 on failure, or on success with the value that
 * c.valueOf returns for the fixed go-home altitude key.
 */
package dji.sdk.api.MainController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.manager.P3.c;
import dji.sdk.interfaces.DJIExecuteFloatResultCallback;

class DJIInspireMainControllerClosure10
  implements d
{
  final DJIInspireMainController controller;
  private final DJIExecuteFloatResultCallback mCallBack;
  
  DJIInspireMainControllerClosure10(DJIInspireMainController controller, DJIExecuteFloatResultCallback callback)
  {
    this.controller = controller;
    mCallBack = callback;
  }
  
  public void onFailure(a failure)
  {
    // -3.0 is the only failure signal the callback receives.
    mCallBack.onResult(-3.0F);
  }
  
  public void onSuccess(Object result)
  {
    // The result argument is ignored, and intValue() means a whole number is delivered, such as
    // 30.0 for 30.
    float f = c.valueOf("g_config.go_home.fixed_go_home_altitude_0").intValue();
    mCallBack.onResult(f);
  }
}
