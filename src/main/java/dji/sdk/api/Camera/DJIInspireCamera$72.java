/*
 * Handles the reply to an mcs setting request. Success logs and sets the camera's needResetMcs
 * flag, while failure only logs and leaves that flag as it was.
 */
package dji.sdk.api.Camera;

import dji.log.DJILogHelper;
import dji.midware.a.d;
import dji.midware.data.a.a.a;

class DJIInspireCamera$72 implements d {
    final DJIInspireCamera camera;

    DJIInspireCamera$72(DJIInspireCamera camera) {
        this.camera = camera;
    }

    public void onSuccess(Object model) {
        DJILogHelper.getInstance().LOGD("", "mcs set ok", true, true);
        this.camera.needResetMcs = true;
    }

    public void onFailure(a error) {
        DJILogHelper.getInstance().LOGD("", "mcs set failure", true, true);
    }
}
