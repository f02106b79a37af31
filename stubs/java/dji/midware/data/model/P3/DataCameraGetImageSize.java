/*
 * Stand-in for the vendor's internal camera get-command (dji.midware.data.model.P3.DataCameraGetImageSize), the photo size and ratio read from the
 * camera of the simulated aircraft (SimCamera).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;

public class DataCameraGetImageSize extends SimCommand {
    public enum SizeType {
        DEFAULT, LARGE, MIDDLE, SMALL, SMALLEST, OTHER
    }

    public enum RatioType {
        R_4_3, R_16_9, OTHER
    }

    private static final DataCameraGetImageSize instance = new DataCameraGetImageSize();
    private volatile SizeType size = SizeType.OTHER;
    private volatile RatioType ratio = RatioType.OTHER;

    public static DataCameraGetImageSize getInstance() {
        return instance;
    }

    public SizeType getSize() {
        return size;
    }

    public RatioType getRatio() {
        return ratio;
    }

    @Override
    protected int answer(SimAircraft sim) {
        SimCamera camera = sim.part(SimCamera.class);
        size = camera.photoSize;
        ratio = camera.photoRatio;
        return 0;
    }
}
