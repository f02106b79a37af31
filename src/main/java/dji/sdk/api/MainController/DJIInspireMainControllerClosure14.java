/*
 * Delivers battery warning settings to a DJIMcBatteryWarningParamCallBack. On success, percent and
 * the go-home flag come from the DataFlycGetVoltageWarnning singleton; on failure, they are -1 and
 * false.
 */
package dji.sdk.api.MainController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataFlycGetVoltageWarnning;
import dji.sdk.interfaces.DJIMcBatteryWarningParamCallBack;

class DJIInspireMainControllerClosure14
  implements d
{
  final DJIInspireMainController controller;
  private final DJIMcBatteryWarningParamCallBack mCallBack;
  
  DJIInspireMainControllerClosure14(DJIInspireMainController controller, DJIMcBatteryWarningParamCallBack callback)
  {
    this.controller = controller;
    mCallBack = callback;
  }
  
  public void onFailure(a failure)
  {
    DJIBatteryWarningParameter parameter = new DJIBatteryWarningParameter();
    // -1 together with false is the only failure signal the callback gets, since the failure
    // argument is not passed on.
    parameter.percent = -1;
    parameter.isNeedGoHome = false;
    mCallBack.onResult(parameter);
  }
  
  public void onSuccess(Object result)
  {
    DJIBatteryWarningParameter parameter = new DJIBatteryWarningParameter();
    // Both fields come from the shared singleton, not from the result argument, and getInstance()
    // is called once for each field.
    parameter.percent = DataFlycGetVoltageWarnning.getInstance().getValue();
    parameter.isNeedGoHome = DataFlycGetVoltageWarnning.getInstance().isNeedGoHome();
    mCallBack.onResult(parameter);
  }
}
