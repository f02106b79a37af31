/*
 * Timer task that resets the gimbal, requests GPS info, and then sends ack-type requests for
 * commands 0x49 and 0x41.
 */
package dji.sdk.camera.command;

import java.util.TimerTask;

class SyncTask extends TimerTask {
    SyncTask() {
    }

    @Override
    public void run() {
        CameraCommands.resetGimbal();
        CameraCommands.requestGpsInfo();
        // The same zero-filled one-byte array is the payload for both requests.
        byte[] cb = new byte[1];
        CameraCommands.sendRequest(CommandFactory.buildAckRequest(ProtocolConstants.CMD_0x49, cb));
        CameraCommands.sendRequest(CommandFactory.buildAckRequest(ProtocolConstants.CMD_0x41, cb));
    }
}
