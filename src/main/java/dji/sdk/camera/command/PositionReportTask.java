/*
 * Resends the stored control values on each run: VisionGsCommands.ctrlA to ctrlD, in that order,
 * go out as command 789 without an ack request, framed by buildAckRequest with 0x80, with no wait
 * for a reply.
 */
package dji.sdk.camera.command;

import dji.sdk.util.BytesUtil;

import java.util.TimerTask;

class PositionReportTask extends TimerTask {
    PositionReportTask() {
    }

    @Override
    public void run() {
        byte[] payload;
        byte[] b1 = BytesUtil.arrayComb(BytesUtil.getBytes(VisionGsCommands.ctrlA), BytesUtil.getBytes(VisionGsCommands.ctrlB));
        byte[] b2 = BytesUtil.arrayComb(b1, BytesUtil.getBytes(VisionGsCommands.ctrlC));
        payload = BytesUtil.arrayComb(b2, BytesUtil.getBytes(VisionGsCommands.ctrlD));

        OutgoingPacket cmd = new OutgoingPacket((short) 789, (short) 0, payload, false);
        dji.sdk.protocol.OutgoingPacket fullCmd = CommandFactory.buildAckRequest((byte) 0x80, cmd.rawFrame);
        VisionGsCommands.logCommand(fullCmd);
    }
}
