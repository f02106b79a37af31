/*
 * Handles the reply to setting the camera's auto flag. On success it raises needResetIsAuto and,
 * if the requested value was false, follows up with setMcs(2); failure only logs.
 */
package dji.sdk.api.Camera;

import dji.log.DJILogHelper;
import dji.midware.a.d;
import dji.midware.data.a.a.a;

class DJIInspireCamera$71 implements d {
    final DJIInspireCamera camera;
    private final boolean isAuto;

    DJIInspireCamera$71(DJIInspireCamera camera, boolean z) {
        this.camera = camera;
        this.isAuto = z;
    }

    public void onSuccess(Object model) {
        this.camera.needResetIsAuto = true;
        DJILogHelper.getInstance().LOGD("", "isAuto set ok", true, true);
        if (!this.isAuto) {
            this.camera.setMcs(2);
        }
    }

    public void onFailure(a error) {
        DJILogHelper.getInstance().LOGD("", "isAuto set failure", true, true);
    }
}
