/*
 * Reports the firmware version read from the DataCommonGetVersion singleton, joined with ".", to a
 * string callback. On failure the caller gets an empty string instead of an error code.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataCommonGetVersion;
import dji.sdk.interfaces.DJIExecuteStringResultCallback;

class DJIInspireCameraClosure32
  implements d
{
  final DJIInspireCamera camera;
  private final DJIExecuteStringResultCallback mCallBack;
  
  DJIInspireCameraClosure32(DJIInspireCamera camera, DJIExecuteStringResultCallback callback)
  {
    this.camera = camera;
    this.mCallBack = callback;
  }
  
  public void onFailure(a failure)
  {
    mCallBack.onResult("");
  }
  
  public void onSuccess(Object result)
  {
    String firmVer = DataCommonGetVersion.getInstance().getFirmVer(".");
    mCallBack.onResult(firmVer);
  }
}
