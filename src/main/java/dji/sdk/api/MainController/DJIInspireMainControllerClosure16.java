/*
 * Delivers battery warning settings to a DJIMcBatteryWarningParamCallBack, giving -1 and false on
 * failure. On success, percent and the flag come from the DataFlycGetVoltageWarnning singleton,
 * with the flag filled from isNeedLanding().
 */
package dji.sdk.api.MainController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataFlycGetVoltageWarnning;
import dji.sdk.interfaces.DJIMcBatteryWarningParamCallBack;

class DJIInspireMainControllerClosure16
  implements d
{
  final DJIInspireMainController controller;
  private final DJIMcBatteryWarningParamCallBack mCallBack;
  
  DJIInspireMainControllerClosure16(DJIInspireMainController controller, DJIMcBatteryWarningParamCallBack callback)
  {
    this.controller = controller;
    mCallBack = callback;
  }
  
  public void onFailure(a failure)
  {
    DJIBatteryWarningParameter parameter = new DJIBatteryWarningParameter();
    // A fixed -1 with false stands for failure, because nothing from the failure argument reaches
    // the callback.
    parameter.percent = -1;
    parameter.isNeedGoHome = false;
    mCallBack.onResult(parameter);
  }
  
  public void onSuccess(Object result)
  {
    DJIBatteryWarningParameter parameter = new DJIBatteryWarningParameter();
    parameter.percent = DataFlycGetVoltageWarnning.getInstance().getValue();
    // Here isNeedLanding(), not isNeedGoHome(), fills the isNeedGoHome field, so callers read the
    // landing flag under that name.
    parameter.isNeedGoHome = DataFlycGetVoltageWarnning.getInstance().isNeedLanding();
    mCallBack.onResult(parameter);
  }
}
