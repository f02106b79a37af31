/*
 * Logs the outcome of a playback request under the tag Phantom3A and nothing more. No caller is
 * notified, and the model and error objects are ignored.
 */
package dji.sdk.api.Camera;

import dji.log.DJILogHelper;
import dji.midware.a.d;
import dji.midware.data.a.a.a;

class DJIInspireCamera$70 implements d {
    final DJIInspireCamera camera;

    DJIInspireCamera$70(DJIInspireCamera camera) {
        this.camera = camera;
    }

    public void onSuccess(Object model) {
        DJILogHelper.getInstance().LOGD("Phantom3A", "Playback Off", true, true);
    }

    public void onFailure(a error) {
        DJILogHelper.getInstance().LOGD("Phantom3A", "Playback On", true, true);
    }
}
