/*
 * Stand-in for the vendor's internal camera state push (dji.midware.data.model.P3): the camera of
 * the simulated aircraft (SimCamera) reports its state at each tick of the aircraft, which
 * refreshes this singleton and posts it on EventBus (it joins the tick when first asked for).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;

public class DataCameraGetPushStateInfo implements SimAircraft.Push {
    public enum CameraType {
        DJICameraTypeFC350, DJICameraTypeFC550, OTHER
    }

    public enum RecordType {
        NO, STARTING, START
    }

    private static DataCameraGetPushStateInfo instance;

    private volatile CameraType cameraType = CameraType.OTHER;
    private volatile DataCameraGetStateInfo.PhotoState photoState = DataCameraGetStateInfo.PhotoState.NO;
    private volatile RecordType recordState = RecordType.NO;
    private volatile int recordTime;
    private volatile boolean timePhotoing;
    private volatile boolean inserted;
    private volatile DataCameraGetStateInfo.SDCardState sdCardState = DataCameraGetStateInfo.SDCardState.OTHER;
    private volatile int totalMb, freeMb;

    public static synchronized DataCameraGetPushStateInfo getInstance() {
        if (instance == null) {
            instance = new DataCameraGetPushStateInfo();
            SimAircraft.get().addPush(instance);
        }
        return instance;
    }

    @Override
    public void refresh(SimAircraft sim) {
        SimCamera camera = sim.part(SimCamera.class);
        cameraType = sim.product.id() == dji.midware.data.a.a.q.OTHER ? CameraType.OTHER : CameraType.DJICameraTypeFC350;
        photoState = camera.photoState();
        recordState = camera.isRecording() ? RecordType.START : RecordType.NO;
        recordTime = camera.recordSeconds();
        timePhotoing = camera.isTimePhotoing();
        inserted = camera.isSdCardInserted();
        sdCardState = camera.sdCardState();
        totalMb = camera.totalMb();
        freeMb = camera.freeMb();
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    /** Whether a photo can be taken now. */
    public boolean getEnabledPhoto() {
        return inserted && sdCardState == DataCameraGetStateInfo.SDCardState.Normal
                && recordState == RecordType.NO && photoState == DataCameraGetStateInfo.PhotoState.NO;
    }

    public boolean getHotState() {
        return false;
    }

    /** Whether the camera is writing to its card. */
    public boolean getIsStoring() {
        return photoState != DataCameraGetStateInfo.PhotoState.NO;
    }

    public boolean getIsTimePhotoing() {
        return timePhotoing;
    }

    public DataCameraGetStateInfo.PhotoState getPhotoState() {
        return photoState;
    }

    public RecordType getRecordState() {
        return recordState;
    }

    /** Seconds recorded so far (0 when not recording). */
    public int getVideoRecordTime() {
        return recordTime;
    }

    public boolean getSDCardInsertState() {
        return inserted;
    }

    public DataCameraGetStateInfo.SDCardState getSDCardState() {
        return sdCardState;
    }

    /** MB. */
    public int getSDCardTotalSize() {
        return totalMb;
    }

    /** MB. */
    public int getSDCardFreeSize() {
        return freeMb;
    }

    public boolean getSensorState() {
        return false;
    }

    public boolean getTimeSyncState() {
        return true;
    }

    public boolean getUsbState() {
        return false;
    }
}
