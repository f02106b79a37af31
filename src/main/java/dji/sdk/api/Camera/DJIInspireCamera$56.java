/*
 * Completes a quick-playback query. On success both fields of mDjiCameraProperty.mQuickViewParam
 * are refreshed from the shared DataCameraGetQuickPlayBack instance, timeSpan from getTime() and
 * enable from isEnable(), and the callback gets code 0. A failure updates neither field and passes
 * the code from code.a(), with its looked-up description, to the same callback.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataCameraGetQuickPlayBack;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCamera$56
  implements d
{
  final DJIInspireCamera camera;
  private final DJIExecuteResultCallback callback;
  
  DJIInspireCamera$56(DJIInspireCamera camera, DJIExecuteResultCallback callback)
  {
    this.camera = camera;
    this.callback = callback;
  }
  
  public void onFailure(a code)
  {
    DJIError error = new DJIError();
    error.errorCode = code.a();
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    callback.onResult(error);
  }
  
  public void onSuccess(Object result)
  {
    DJIInspireCamera.mDjiCameraProperty.mQuickViewParam.timeSpan = DataCameraGetQuickPlayBack.getInstance().getTime();
    DJIInspireCamera.mDjiCameraProperty.mQuickViewParam.enable = DataCameraGetQuickPlayBack.getInstance().isEnable();
    DJIError error = new DJIError();
    error.errorCode = 0;
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    callback.onResult(error);
  }
}
