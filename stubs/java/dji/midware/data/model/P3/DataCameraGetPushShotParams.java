/*
 * Stand-in for the vendor's internal shot-parameter push (dji.midware.data.model.P3): exposure
 * mode, timed-shot count and period, and video standard of the camera of the simulated aircraft
 * (SimCamera), read as the camera has them.
 */
package dji.midware.data.model.P3;

public class DataCameraGetPushShotParams {
    private static final DataCameraGetPushShotParams instance = new DataCameraGetPushShotParams();

    public static DataCameraGetPushShotParams getInstance() {
        return instance;
    }

    public p.a getExposureMode() {
        return p.a.find(SimCamera.get().exposureMode);
    }

    public int getTimeParamsNum() {
        return SimCamera.get().continuousCount;
    }

    public int getTimeParamsPeriod() {
        return SimCamera.get().continuousInterval;
    }

    public int getVideoStandard() {
        return SimCamera.get().getValue("Standard");
    }
}
