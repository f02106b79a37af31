/*
 * Completes a video format query by decoding the ratio and fps codes from the shared
 * DataCameraGetVideoFormat instance into mVideoResolution and mVideoFrameRate on
 * mDjiCameraProperty. Each switch sets its own flag. Code 0 is reported only when both codes are
 * recognised; otherwise the callback gets code 2. When the request itself fails, code.a() is
 * passed through unchanged.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataCameraGetVideoFormat;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCamera$60
  implements d
{
  final DJIInspireCamera camera;
  private final DJIExecuteResultCallback callback;
  
  DJIInspireCamera$60(DJIInspireCamera camera, DJIExecuteResultCallback callback)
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
    // frameRateKnown starts at 1 and is cleared only in the fps default, while resolutionKnown is
    // assigned on every ratio branch. Each flag ends as 1 exactly when its code matched a case.
    int frameRateKnown = 1;
    int ratio = DataCameraGetVideoFormat.getInstance().getRatio();
    int fps = DataCameraGetVideoFormat.getInstance().getFps();
    int resolutionKnown;
    // Ratio codes 4, 10 and 16 select 1280x720p, 1920x1080p and 3840x2160p, and any other value
    // writes nothing here. For example, ratio 10 with fps 3 stores 1920x1080p and 30fps and
    // reports code 0.
    switch (ratio)
    {
    case 4:
      DJIInspireCamera.mDjiCameraProperty.mVideoResolution = DJICameraSettingsTypeDef.CameraVideoResolution.Camera_Video_Resolution_1280x720p;
      resolutionKnown = 1;
      break;
    case 10:
      DJIInspireCamera.mDjiCameraProperty.mVideoResolution = DJICameraSettingsTypeDef.CameraVideoResolution.Camera_Video_Resolution_1920x1080p;
      resolutionKnown = 1;
      break;
    case 16:
      DJIInspireCamera.mDjiCameraProperty.mVideoResolution = DJICameraSettingsTypeDef.CameraVideoResolution.Camera_Video_Resolution_3840x2160p;
      resolutionKnown = 1;
      break;
    default:
      resolutionKnown = 0;
      break;
    }
    // Fps codes 1 to 6 select 24, 25, 30, 48, 50 and 60 fps in that order; 0, 7 or any other value
    // clears frameRateKnown.
    switch (fps)
    {
    case 1:
      DJIInspireCamera.mDjiCameraProperty.mVideoFrameRate = DJICameraSettingsTypeDef.CameraVideoFrameRate.Camera_Video_Frame_Rate_24fps;
      break;
    case 2:
      DJIInspireCamera.mDjiCameraProperty.mVideoFrameRate = DJICameraSettingsTypeDef.CameraVideoFrameRate.Camera_Video_Frame_Rate_25fps;
      break;
    case 3:
      DJIInspireCamera.mDjiCameraProperty.mVideoFrameRate = DJICameraSettingsTypeDef.CameraVideoFrameRate.Camera_Video_Frame_Rate_30fps;
      break;
    case 4:
      DJIInspireCamera.mDjiCameraProperty.mVideoFrameRate = DJICameraSettingsTypeDef.CameraVideoFrameRate.Camera_Video_Frame_Rate_48fps;
      break;
    case 5:
      DJIInspireCamera.mDjiCameraProperty.mVideoFrameRate = DJICameraSettingsTypeDef.CameraVideoFrameRate.Camera_Video_Frame_Rate_50fps;
      break;
    case 6:
      DJIInspireCamera.mDjiCameraProperty.mVideoFrameRate = DJICameraSettingsTypeDef.CameraVideoFrameRate.Camera_Video_Frame_Rate_60fps;
      break;
    default:
      frameRateKnown = 0;
      break;
    }
    DJIError error = new DJIError();
    // Both properties are written before this check. With ratio 10 and fps 9, the resolution is
    // briefly 1920x1080p until the else branch replaces it with Unknown.
    if ((resolutionKnown != 0) && (frameRateKnown != 0))
    {
      error.errorCode = 0;
      error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
      callback.onResult(error);
    }
    else
    {
      // an unrecognised ratio or frame rate resets both values
      DJIInspireCamera.mDjiCameraProperty.mVideoResolution = DJICameraSettingsTypeDef.CameraVideoResolution.Camera_Video_Resolution_Unknown;
      DJIInspireCamera.mDjiCameraProperty.mVideoFrameRate = DJICameraSettingsTypeDef.CameraVideoFrameRate.Camera_Video_Frame_Rate_Unknown;
      error.errorCode = 2;
      error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
      callback.onResult(error);
    }
  }
}
