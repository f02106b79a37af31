/*
 * Stand-in for the vendor's internal camera get-command (dji.midware.data.model.P3.DataCameraGetVideoFormat), the video resolution, frame rate and field of view read from the
 * camera of the simulated aircraft (SimCamera).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;

public class DataCameraGetVideoFormat extends SimCommand {
    private static final DataCameraGetVideoFormat instance = new DataCameraGetVideoFormat();
    private volatile int ratio, fps, fov;

    public static DataCameraGetVideoFormat getInstance() {
        return instance;
    }

    public int getRatio() {
        return ratio;
    }

    public int getFps() {
        return fps;
    }

    public int getFov() {
        return fov;
    }

    @Override
    protected int answer(SimAircraft sim) {
        SimCamera camera = sim.part(SimCamera.class);
        ratio = camera.videoResolution;
        fps = camera.videoFps;
        fov = camera.videoFov;
        return 0;
    }
}
