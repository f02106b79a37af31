/*
 * Stand-in for the vendor's internal camera command dji.midware.data.model.P3.af (set video resolution, frame rate and field of view), sent over
 * the link to the camera of the simulated aircraft (SimCamera), which applies it.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;

public class af extends SimCommand {
    private int resolution, fps, fov;

    /** Starts a new setting. */
    public af a() {
        resolution = fps = fov = 0;
        return this;
    }

    public af a(int resolution) {
        this.resolution = resolution;
        return this;
    }

    public af b(int fps) {
        this.fps = fps;
        return this;
    }

    public af c(int fov) {
        this.fov = fov;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        SimCamera camera = sim.part(SimCamera.class);
        if (camera.isRecording()) {
            return SimAircraft.REFUSED;
        }
        camera.videoResolution = resolution;
        camera.videoFps = fps;
        camera.videoFov = fov;
        return 0;
    }
}
