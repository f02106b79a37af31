/*
 * Handles the reply to a white-balance read. On success, the type held by the
 * DataCameraGetWhiteBalance singleton is mapped into the static mDjiCameraProperty.whiteBalance
 * and code 0 is reported. On failure, the failure's own code is reported and the property is left
 * alone.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataCameraGetWhiteBalance;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCameraClosure8
  implements d
{
  final DJIInspireCamera camera;
  private final DJIExecuteResultCallback mCall;

  DJIInspireCameraClosure8(DJIInspireCamera camera, DJIExecuteResultCallback callback)
  {
    this.camera = camera;
    this.mCall = callback;
  }
  
  public void onFailure(a failure)
  {
    DJIError error = new DJIError();
    error.errorCode = failure.a();
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    mCall.onResult(error);
  }
  
  public void onSuccess(Object result)
  {
    DataCameraGetWhiteBalance.Type type = DataCameraGetWhiteBalance.getInstance().getType();
    // Unknown is set first, so a type with no case below leaves Unknown rather than the previous
    // reading, and the result is still reported as code 0. A null type would throw
    // NullPointerException at the switch.
    DJIInspireCamera.mDjiCameraProperty.whiteBalance = DJICameraSettingsTypeDef.CameraWhiteBalanceType.Camera_White_Balance_Unknown;
    switch (type)
    {
    case AUTO:
      DJIInspireCamera.mDjiCameraProperty.whiteBalance = DJICameraSettingsTypeDef.CameraWhiteBalanceType.Camera_White_Balance_Auto;
      break;
    case FineDay:
      DJIInspireCamera.mDjiCameraProperty.whiteBalance = DJICameraSettingsTypeDef.CameraWhiteBalanceType.Camera_White_Balance_Sunny;
      break;
    case Cloudy:
      DJIInspireCamera.mDjiCameraProperty.whiteBalance = DJICameraSettingsTypeDef.CameraWhiteBalanceType.Camera_White_Balance_Cloudy;
      break;
    case Water:
      DJIInspireCamera.mDjiCameraProperty.whiteBalance = DJICameraSettingsTypeDef.CameraWhiteBalanceType.Camera_White_Balance_Water_Suface;
      break;
    case Filament:
      DJIInspireCamera.mDjiCameraProperty.whiteBalance = DJICameraSettingsTypeDef.CameraWhiteBalanceType.Camera_White_Balance_Indoor_Incandescent;
      break;
    case Fluorescent:
      DJIInspireCamera.mDjiCameraProperty.whiteBalance = DJICameraSettingsTypeDef.CameraWhiteBalanceType.Camera_White_Balance_Indoor_Fluorescent;
      break;
    default:
      break;
    }
    DJIError error = new DJIError();
    error.errorCode = 0;
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    mCall.onResult(error);
  }
}
