/*
 * Public, unchecked fields for one slave remote: identity, password, quality and booleans named
 * after axes and camera actions.
 */
package dji.sdk.api.RemoteController;

public class DJIRemoteControllerSlaveInfo {
    public int id;
    public boolean isOpen;
    public String name;
    public int password;
    public boolean pitch;
    public boolean playback;
    public int quality;
    public boolean record;
    public boolean roll;
    public boolean takephoto;
    public boolean yaw;
}
