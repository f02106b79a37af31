/*
 * Timer task that sends command 0x40 as a set-type request and then calls formatStorage.
 */
package dji.sdk.camera.command;

import java.util.TimerTask;

class ProbeTask extends TimerTask {
    ProbeTask() {
    }

    @Override
    public void run() {
        CameraCommands.sendRequest(CommandFactory.buildSetRequest(ProtocolConstants.CMD_0x40, new byte[1]));
        CameraCommands.formatStorage();
    }
}
