/*
 * Reports the result of a delete request to a DJIDeleteFileCallBack. A failed request yields an
 * empty list with error code -4. On success it reads a list of integers from f.getInstance().a()
 * and reports code 0 only when that list is present and empty. Otherwise it reports code -25 with
 * the list as returned, which may be null. Each description comes from
 * DJIError.getCheckPermissionErrorDescription for the chosen code.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.f;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIDeleteFileCallBack;

import java.util.ArrayList;

class DJIPhantom3AdvancedCamera$9 implements d {
    final DJIPhantom3AdvancedCamera camera;
    private final DJIDeleteFileCallBack mCallBack;

    DJIPhantom3AdvancedCamera$9(DJIPhantom3AdvancedCamera camera, DJIDeleteFileCallBack djiDeleteFileCallBack) {
        this.camera = camera;
        this.mCallBack = djiDeleteFileCallBack;
    }

    public void onFailure(a reason) {
        DJIError DJIError= new  DJIError();
         DJIError.errorCode = -4;
         DJIError.errorDescription = DJIError.getCheckPermissionErrorDescription(DJIError.errorCode);
        this.mCallBack.onResult(new ArrayList<>(), DJIError);
    }

    public void onSuccess(Object obj) {
        ArrayList<Integer> list = f.getInstance().a();
        DJIError DJIError= new  DJIError();
        if (list == null || list.size() != 0) {
             DJIError.errorCode = -25;
             DJIError.errorDescription = DJIError.getCheckPermissionErrorDescription(DJIError.errorCode);
            this.mCallBack.onResult(list, DJIError);
            return;
        }
         DJIError.errorCode = 0;
         DJIError.errorDescription = DJIError.getCheckPermissionErrorDescription(DJIError.errorCode);
        this.mCallBack.onResult(list, DJIError);
    }
}
