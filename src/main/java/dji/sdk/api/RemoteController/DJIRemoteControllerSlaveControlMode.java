/*
 * Element type of the list that setSlaveMode accepts; it is a plain data pair.
 */
package dji.sdk.api.RemoteController;

public class DJIRemoteControllerSlaveControlMode {
    public boolean isBackward;
    public DJIRemoteControllerTypeDef.ControlModeFunction function;
}
