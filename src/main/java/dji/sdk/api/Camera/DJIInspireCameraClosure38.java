/*
 * Refreshes the photo size and aspect ratio from the DataCameraGetImageSize singleton once a
 * camera request succeeds, then reports the outcome to a DJIExecuteResultCallback. The values go
 * into the static DJIInspireCamera.mDjiCameraProperty, so they are shared with all code that reads
 * that field. Both fields are written before onResult fires.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataCameraGetImageSize;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCameraClosure38
  implements d
{
  final DJIInspireCamera camera;
  private final DJIExecuteResultCallback mCall;
  
  DJIInspireCameraClosure38(DJIInspireCamera camera, DJIExecuteResultCallback callback)
  {
    this.camera = camera;
    this.mCall = callback;
  }
  
  /**
   * The value of failure.a() becomes the error code, and the stored size and ratio are left as
   * they were.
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
    // Both fields start as Unknown, so a size or ratio that matches none of the branches below is
    // reported as Unknown rather than keeping an older setting.
    DJIInspireCamera.mDjiCameraProperty.photoSize = DJICameraSettingsTypeDef.CameraPhotoSizeType.Camera_Photo_Size_Unknown;
    DJIInspireCamera.mDjiCameraProperty.photoRatio = DJICameraSettingsTypeDef.CameraPhotoRatioType.Camera_Photo_Ratio_Unknown;
    // Each of the five size types maps to one photo size; for example, SMALLEST becomes
    // Camera_Photo_Size_4384x2466 and LARGE becomes Camera_Photo_Size_4608x3456.
    DataCameraGetImageSize.SizeType size = DataCameraGetImageSize.getInstance().getSize();
    if (size == DataCameraGetImageSize.SizeType.DEFAULT) {
      DJIInspireCamera.mDjiCameraProperty.photoSize = DJICameraSettingsTypeDef.CameraPhotoSizeType.Camera_Photo_Size_Default;
    } else if (size == DataCameraGetImageSize.SizeType.MIDDLE) {
      DJIInspireCamera.mDjiCameraProperty.photoSize = DJICameraSettingsTypeDef.CameraPhotoSizeType.Camera_Photo_Size_4384x3288;
    } else if (size == DataCameraGetImageSize.SizeType.SMALL) {
      DJIInspireCamera.mDjiCameraProperty.photoSize = DJICameraSettingsTypeDef.CameraPhotoSizeType.Camera_Photo_Size_4384x2922;
    } else if (size == DataCameraGetImageSize.SizeType.SMALLEST) {
      DJIInspireCamera.mDjiCameraProperty.photoSize = DJICameraSettingsTypeDef.CameraPhotoSizeType.Camera_Photo_Size_4384x2466;
    } else if (size == DataCameraGetImageSize.SizeType.LARGE) {
      DJIInspireCamera.mDjiCameraProperty.photoSize = DJICameraSettingsTypeDef.CameraPhotoSizeType.Camera_Photo_Size_4608x3456;
    }
    // Only R_4_3 and R_16_9 are mapped, so any other ratio leaves Camera_Photo_Ratio_Unknown from
    // the reset above.
    DataCameraGetImageSize.RatioType ratio = DataCameraGetImageSize.getInstance().getRatio();
    if (ratio == DataCameraGetImageSize.RatioType.R_4_3) {
      DJIInspireCamera.mDjiCameraProperty.photoRatio = DJICameraSettingsTypeDef.CameraPhotoRatioType.Camera_Photo_Ratio_4_3;
    } else if (ratio == DataCameraGetImageSize.RatioType.R_16_9) {
      DJIInspireCamera.mDjiCameraProperty.photoRatio = DJICameraSettingsTypeDef.CameraPhotoRatioType.Camera_Photo_Ratio_16_9;
    }
    // Code 0 is sent only after both fields have been written.
    DJIError error = new DJIError();
    error.errorCode = 0;
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    this.mCall.onResult(error);
  }
}
