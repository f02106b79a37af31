/*
 * Turns a camera mode query into a DJICameraModeCallBack result. On success it reads the mode from
 * the DataCameraGetMode singleton, not from the result argument, and maps its numeric value to a
 * CameraMode. A failure carries no error detail and simply reports the unknown mode.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataCameraGetMode;
import dji.sdk.interfaces.DJICameraModeCallBack;

class DJIInspireCameraClosure31
  implements d
{
  final DJIInspireCamera camera;
  private final DJICameraModeCallBack mCall;
  
  DJIInspireCameraClosure31(DJIInspireCamera camera, DJICameraModeCallBack back)
  {
    this.camera = camera;
    this.mCall = back;
  }
  
  public void onFailure(a failure)
  {
    mCall.onResult(DJICameraSettingsTypeDef.CameraMode.Camera_Unknown_Mode);
  }
  
  public void onSuccess(Object result)
  {
    // Capture is also the fallback, so an unmatched value such as 7 reports capture mode. By
    // contrast, 2 maps to playback.
    DJICameraSettingsTypeDef.CameraMode mode = DJICameraSettingsTypeDef.CameraMode.Camera_Capture_Mode;
    switch (DataCameraGetMode.getInstance().getMode().value())
    {
    default: 
      break;
    case 0: 
      mode = DJICameraSettingsTypeDef.CameraMode.Camera_Capture_Mode;
      break;
    case 1: 
      mode = DJICameraSettingsTypeDef.CameraMode.Camera_Record_Mode;
      break;
    case 2: 
      mode = DJICameraSettingsTypeDef.CameraMode.Camera_PlayBack_Mode;
      break;
    case 3: 
      mode = DJICameraSettingsTypeDef.CameraMode.Camera_Download_Mode;
    }
    mCall.onResult(mode);
  }
}
