/*
 * Completes an ISO query. It translates the TYPE read from the shared DataCameraGetIso instance
 * into a CameraISOType, stores it in mDjiCameraProperty.iso, then reports code 0 to the callback.
 * The property is first reset to Camera_ISO_Unknown, so a TYPE without its own case leaves it
 * unknown rather than keeping an older value. Failure reports the code from code.a() and does not
 * touch iso.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataCameraGetIso;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCamera$6
  implements d
{
  final DJIInspireCamera camera;
  private final DJIExecuteResultCallback callback;
  
  DJIInspireCamera$6(DJIInspireCamera camera, DJIExecuteResultCallback callback)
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
    DataCameraGetIso.TYPE type = DataCameraGetIso.getInstance().getType();
    DJIInspireCamera.mDjiCameraProperty.iso = DJICameraSettingsTypeDef.CameraISOType.Camera_ISO_Unknown;
    // OTHER keeps the unknown ISO set above
    switch (type)
    {
    case AUTO:
      DJIInspireCamera.mDjiCameraProperty.iso = DJICameraSettingsTypeDef.CameraISOType.Camera_ISO_Auto;
      break;
    // The automatic and low settings map to named constants rather than numbers: AUTOHIGH to
    // Camera_ISO_HighSensitive, and ISO50 below to Camera_ISO_LowSensitive.
    case AUTOHIGH:
      DJIInspireCamera.mDjiCameraProperty.iso = DJICameraSettingsTypeDef.CameraISOType.Camera_ISO_HighSensitive;
      break;
    case ISO50:
      DJIInspireCamera.mDjiCameraProperty.iso = DJICameraSettingsTypeDef.CameraISOType.Camera_ISO_LowSensitive;
      break;
    // ISO100 through ISO25600 map one-to-one onto the CameraISOType constants with the same
    // number.
    case ISO100:
      DJIInspireCamera.mDjiCameraProperty.iso = DJICameraSettingsTypeDef.CameraISOType.Camera_ISO_100;
      break;
    case ISO200:
      DJIInspireCamera.mDjiCameraProperty.iso = DJICameraSettingsTypeDef.CameraISOType.Camera_ISO_200;
      break;
    case ISO400:
      DJIInspireCamera.mDjiCameraProperty.iso = DJICameraSettingsTypeDef.CameraISOType.Camera_ISO_400;
      break;
    case ISO800:
      DJIInspireCamera.mDjiCameraProperty.iso = DJICameraSettingsTypeDef.CameraISOType.Camera_ISO_800;
      break;
    case ISO1600:
      DJIInspireCamera.mDjiCameraProperty.iso = DJICameraSettingsTypeDef.CameraISOType.Camera_ISO_1600;
      break;
    case ISO3200:
      DJIInspireCamera.mDjiCameraProperty.iso = DJICameraSettingsTypeDef.CameraISOType.Camera_ISO_3200;
      break;
    case ISO6400:
      DJIInspireCamera.mDjiCameraProperty.iso = DJICameraSettingsTypeDef.CameraISOType.Camera_ISO_6400;
      break;
    case ISO12800:
      DJIInspireCamera.mDjiCameraProperty.iso = DJICameraSettingsTypeDef.CameraISOType.Camera_ISO_12800;
      break;
    case ISO25600:
      DJIInspireCamera.mDjiCameraProperty.iso = DJICameraSettingsTypeDef.CameraISOType.Camera_ISO_25600;
      break;
    default:
      break;
    }
    // Code 0 is sent even when the TYPE was unmatched and iso stayed unknown, so the error code
    // alone does not show that case.
    DJIError error = new DJIError();
    error.errorCode = 0;
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    callback.onResult(error);
  }
}
