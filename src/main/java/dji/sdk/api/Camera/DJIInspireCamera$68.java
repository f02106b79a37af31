/*
 * Logs whether a switch to playback mode succeeded or failed. It ignores the model and error
 * objects, reports nothing back to any caller, and leaves camera state unchanged.
 */
package dji.sdk.api.Camera;

import dji.log.DJILogHelper;
import dji.midware.a.d;
import dji.midware.data.a.a.a;

class DJIInspireCamera$68 implements d {
    final DJIInspireCamera camera;

    DJIInspireCamera$68(DJIInspireCamera camera) {
        this.camera = camera;
    }

    public void onSuccess(Object model) {
        DJILogHelper.getInstance().LOGD("", "switch playback mode success", true, false);
    }

    public void onFailure(a error) {
        DJILogHelper.getInstance().LOGD("", "switch playback mode fail", true, false);
    }
}
