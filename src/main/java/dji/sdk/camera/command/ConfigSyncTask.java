/*
 * Timer task that sends command 0x53 as an ack-type request, then requests the serial number,
 * resets status flags and requests storage info, in that order.
 */
package dji.sdk.camera.command;

import java.util.TimerTask;

class ConfigSyncTask extends TimerTask {
    ConfigSyncTask() {
    }

    @Override
    public void run() {
        CameraCommands.sendRequest(CommandFactory.buildAckRequest(ProtocolConstants.CMD_0x53, new byte[1]));
        CameraCommands.requestSerialNumber();
        CameraCommands.resetStatusFlags();
        CameraCommands.requestStorageInfo();
    }
}
