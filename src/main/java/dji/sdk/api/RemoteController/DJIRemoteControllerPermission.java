/*
 * The constructor sets all six capability flags to false; id is never assigned there and stays 0
 * until a caller sets it.
 */
package dji.sdk.api.RemoteController;

public class DJIRemoteControllerPermission {
    public int id;
    public boolean pitch;
    public boolean playback;
    public boolean record;
    public boolean roll;
    public boolean takephoto;
    public boolean yaw;

    public DJIRemoteControllerPermission() {
        this.takephoto = false;
        this.record = false;
        this.playback = false;
        this.pitch = false;
        this.roll = false;
        this.yaw = false;
    }
}
