/*
 * Logs whether a switch to download mode succeeded or failed and does nothing else: it notifies no
 * caller, changes no camera state, and ignores the model and error.
 */
package dji.sdk.api.Camera;

import dji.log.DJILogHelper;
import dji.midware.a.d;
import dji.midware.data.a.a.a;

class DJIInspireCamera$65 implements d {
    final DJIInspireCamera camera;

    DJIInspireCamera$65(DJIInspireCamera camera) {
        this.camera = camera;
    }

    public void onSuccess(Object model) {
        DJILogHelper.getInstance().LOGD("", "switch download mode success", false, true);
    }

    public void onFailure(a error) {
        DJILogHelper.getInstance().LOGD("", "switch download mode fail", true, false);
    }
}
