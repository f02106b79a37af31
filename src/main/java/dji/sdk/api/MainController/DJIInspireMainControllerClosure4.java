/*
 * Handles the reply to a fly-limit parameter request. On success it reads six configuration
 * entries, stores them on the controller, and builds a DJIFlyLimitParameter with three limit
 * values and three enable flags. On failure it reports the failure's code with no parameter. Both
 * paths log first and then call the callback once.
 */
package dji.sdk.api.MainController;

import dji.log.DJILogHelper;
import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.manager.P3.c;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIMainControllerFlyLimitParameterCallBack;

class DJIInspireMainControllerClosure4
  implements d
{
  final DJIInspireMainController controller;
  /**
   * Receives the parameter and a DJIError together; it is called on both paths without a null
   * check.
   */
  private final DJIMainControllerFlyLimitParameterCallBack callback;

  DJIInspireMainControllerClosure4(DJIInspireMainController controller, DJIMainControllerFlyLimitParameterCallBack callback)
  {
    this.controller = controller;
    this.callback = callback;
  }
  
  /**
   * Failure passes a null parameter alongside the error; the callback is not null-checked.
   */
  public void onFailure(a failure)
  {
    // The log text appends the failure object after flyc GetParams.
    DJILogHelper.getInstance().LOGD("", "flyc GetParams " + failure, false, true);
    DJIError error = new DJIError();
    error.errorCode = failure.a();
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    this.callback.onResult(null, error);
  }
  
  public void onSuccess(Object result)
  {
    // Logs before the reads, so the success entry appears even if a read below throws.
    DJILogHelper.getInstance().LOGD("", "flyc GetParams success", false, true);
    // Each key is stored on the controller before the result is built, so the controller keeps the
    // last fetched values.
    this.controller.lowInfo = c.read("g_config.flying_limit.min_height_0");
    this.controller.heiInfo = c.read("g_config.flying_limit.max_height_0");
    this.controller.disInfo = c.read("g_config.flying_limit.max_radius_0");
    // The enable switches go into lowSInfo, heiSInfo and disSInfo, which pair with lowInfo,
    // heiInfo and disInfo by name.
    this.controller.lowSInfo = c.read("g_config.advanced_function.avoid_ground_enabled_0");
    this.controller.heiSInfo = c.read("g_config.advanced_function.height_limit_enabled_0");
    this.controller.disSInfo = c.read("g_config.advanced_function.radius_limit_enabled_0");
    // The parameter is filled only from the controller fields assigned just above, not from the
    // result argument.
    DJIFlyLimitParameter parameter = new DJIFlyLimitParameter();
    // Values are narrowed to short, so anything outside -32768..32767 wraps; for example, 40000
    // becomes -25536.
    parameter.lowLimit = ((short)this.controller.lowInfo.g.intValue());
    // A height of 500 survives the cast unchanged, because it fits in a short.
    parameter.heightLimit = ((short)this.controller.heiInfo.g.intValue());
    parameter.distanceLimit = ((short)this.controller.disInfo.g.intValue());
    // The enabled switches are stored as 1 (on) / other (off)
    parameter.isLowLimited = this.controller.lowSInfo.g.intValue() == 1;
    parameter.isHeightLimited = this.controller.heiSInfo.g.intValue() == 1;
    parameter.isDistanceLimited = this.controller.disSInfo.g.intValue() == 1;
    // Success builds a fresh DJIError with code 0 and the description looked up for 0.
    DJIError error = new DJIError();
    error.errorCode = 0;
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    // Success is reported as error code 0.
    this.callback.onResult(parameter, error);
  }
}
