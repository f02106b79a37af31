/*
 * Public, unchecked fields for one channel: a name code, a direction flag and a value.
 */
package dji.sdk.api.RemoteController;

public class DJIRemoteControllerChannelParams {
    public int name;
    public boolean direction;
    public int value;
}
