/*
 * Turns a delete request's outcome into a DJIDeleteFileCallBack result: failure gives code -4 with
 * an empty list, and success reports the list returned by f.getInstance().a().
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.f;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIDeleteFileCallBack;

import java.util.ArrayList;

class DJIInspireCameraClosure77
  implements d
{
  final DJIInspireCamera camera;
  private final DJIDeleteFileCallBack mCallBack;

  DJIInspireCameraClosure77(DJIInspireCamera camera, DJIDeleteFileCallBack callBack)
  {
    this.camera = camera;
    this.mCallBack = callBack;
  }
  
  public void onFailure(a failure)
  {
    DJIError error = new DJIError();
    error.errorCode = -4;
    error.errorDescription = DJIError.getCheckPermissionErrorDescription(error.errorCode);
    mCallBack.onResult(new ArrayList<>(), error);
  }
  
  public void onSuccess(Object result)
  {
    ArrayList<Integer> failedList = f.getInstance().a();
    DJIError error = new DJIError();
    // Only a non-null empty list counts as success, with code 0. A null list or one with entries
    // gives -25, and that list, possibly null, is passed on as is.
    if ((failedList != null) && (failedList.size() == 0))
    {
      error.errorCode = 0;
      error.errorDescription = DJIError.getCheckPermissionErrorDescription(error.errorCode);
      mCallBack.onResult(failedList, error);
      return;
    }
    error.errorCode = -25;
    error.errorDescription = DJIError.getCheckPermissionErrorDescription(error.errorCode);
    mCallBack.onResult(failedList, error);
  }
}
