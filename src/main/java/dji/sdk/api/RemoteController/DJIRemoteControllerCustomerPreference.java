/*
 * Element type of the list that setMasterControlMode accepts; it is a plain data pair.
 */
package dji.sdk.api.RemoteController;

public class DJIRemoteControllerCustomerPreference {
    public boolean isBackward;
    public DJIRemoteControllerTypeDef.DJIRemoteControllerChannelType function;
}
