/*
 * Stand-in for the vendor's internal camera command dji.midware.data.model.P3.r (set the photo size and ratio), sent over
 * the link to the camera of the simulated aircraft (SimCamera), which applies it.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;

public class r extends SimCommand {
    private static final r instance = new r();
    private DataCameraGetImageSize.SizeType size = DataCameraGetImageSize.SizeType.OTHER;
    private DataCameraGetImageSize.RatioType ratio = DataCameraGetImageSize.RatioType.OTHER;

    public static r getInstance() {
        return instance;
    }

    public r a(DataCameraGetImageSize.SizeType size) {
        this.size = size;
        return this;
    }

    public r a(DataCameraGetImageSize.RatioType ratio) {
        this.ratio = ratio;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        if (size == DataCameraGetImageSize.SizeType.OTHER || ratio == DataCameraGetImageSize.RatioType.OTHER) {
            return SimAircraft.BAD_PARAM;
        }
        SimCamera camera = sim.part(SimCamera.class);
        camera.photoSize = size;
        camera.photoRatio = ratio;
        return 0;
    }
}
