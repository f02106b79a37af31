/*
 * Timer task that sends an ack-type request for command 82 with a one-byte zero payload.
 */
package dji.sdk.camera.command;

import java.util.TimerTask;

class AckTask extends TimerTask {
    AckTask() {
    }

    @Override
    public void run() {
        CameraCommands.sendRequest(CommandFactory.buildAckRequest((byte) 82, new byte[1]));
    }
}
