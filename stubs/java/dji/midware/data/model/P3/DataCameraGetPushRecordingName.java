/*
 * Stand-in for the vendor's internal recording-name push (dji.midware.data.model.P3): the name of
 * the file the camera of the simulated aircraft (SimCamera) is recording, null when not recording.
 */
package dji.midware.data.model.P3;

public class DataCameraGetPushRecordingName {
    private static final DataCameraGetPushRecordingName instance = new DataCameraGetPushRecordingName();

    public static DataCameraGetPushRecordingName getInstance() {
        return instance;
    }

    public String getName() {
        return SimCamera.get().recordingName();
    }
}
