/*
 * Gives a DJIExecuteStringResultCallback the name read from the DataFlycGetPlaneName singleton on
 * success, or an empty string on failure.
 */
package dji.sdk.api.MainController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataFlycGetPlaneName;
import dji.sdk.interfaces.DJIExecuteStringResultCallback;

class DJIInspireMainControllerClosure18
  implements d
{
  final DJIInspireMainController controller;
  private final DJIExecuteStringResultCallback mCallBack;
  
  DJIInspireMainControllerClosure18(DJIInspireMainController controller, DJIExecuteStringResultCallback callback)
  {
    this.controller = controller;
    mCallBack = callback;
  }
  
  public void onFailure(a failure)
  {
    // The empty string is the only failure signal, so it cannot be told apart from an empty name.
    mCallBack.onResult("");
  }
  
  public void onSuccess(Object result)
  {
    // Read from the shared singleton rather than from result, on each success.
    String name = DataFlycGetPlaneName.getInstance().getName();
    mCallBack.onResult(name);
  }
}
