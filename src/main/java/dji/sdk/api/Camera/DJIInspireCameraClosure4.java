/*
 * Updates only the photo size, not the ratio, in the static DJIInspireCamera.mDjiCameraProperty
 * after a successful camera request, then reports the outcome to a DJIExecuteResultCallback.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataCameraGetImageSize;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCameraClosure4
  implements d
{
  final DJIInspireCamera camera;
  private final DJIExecuteResultCallback mCall;
  
  DJIInspireCameraClosure4(DJIInspireCamera camera, DJIExecuteResultCallback callback)
  {
    this.camera = camera;
    this.mCall = callback;
  }
  
  /**
   * On failure, errorCode takes the value of failure.a() and photoSize is not changed.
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
    // No reset to Unknown comes first, so a size that matches none of the five branches leaves the
    // previous photoSize in place; MIDDLE, for example, becomes Camera_Photo_Size_4384x3288.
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
    // Code 0 is reported after photoSize is written, so the callback can read the new value.
    DJIError error = new DJIError();
    error.errorCode = 0;
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    this.mCall.onResult(error);
  }
}
