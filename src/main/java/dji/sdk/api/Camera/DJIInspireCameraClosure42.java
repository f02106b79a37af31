/*
 * After a successful camera request, copies the spot metering area index from the
 * DataCameraGetMeteringArea singleton into the shared camera property and reports the outcome to a
 * DJIExecuteResultCallback.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataCameraGetMeteringArea;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCameraClosure42
  implements d
{
  final DJIInspireCamera camera;
  private final DJIExecuteResultCallback mCall;
  
  DJIInspireCameraClosure42(DJIInspireCamera camera, DJIExecuteResultCallback callback)
  {
    this.camera = camera;
    this.mCall = callback;
  }
  
  /**
   * On failure, mSpotMeteringAreaIndex is left untouched and the value of failure.a() is reported
   * as the code.
   */
  public void onFailure(a failure)
  {
    DJIError error = new DJIError();
    error.errorCode = failure.a();
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    this.mCall.onResult(error);
  }
  
  public void onSuccess(Object result)
  {
    DJIInspireCamera.mDjiCameraProperty.mSpotMeteringAreaIndex = -1;
    // The stored index is whatever getIndex() returns at the moment this callback runs.
    DJIInspireCamera.mDjiCameraProperty.mSpotMeteringAreaIndex = DataCameraGetMeteringArea.getInstance().getIndex();
    DJIError error = new DJIError();
    error.errorCode = 0;
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    this.mCall.onResult(error);
  }
}
