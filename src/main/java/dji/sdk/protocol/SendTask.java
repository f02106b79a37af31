/*
 * Writes one packet's bytes on the send pool. Packets are dropped silently when the socket is not
 * connected. A write IOException closes the socket, leaving recovery to the link check and
 * reconnect path.
 */
package dji.sdk.protocol;

import java.io.IOException;

class SendTask implements Runnable {
	final TcpConnection owner;
	private final OutgoingPacket packet;

	SendTask(TcpConnection connection, OutgoingPacket outgoingPacket) {
		owner = connection;
		packet = outgoingPacket;
	}

	public void run() {
		if (owner.isConnected()) {
			try {
				owner.output.write(packet.bytes, 0, packet.bytes.length);
				owner.output.flush();
			} catch (IOException e) {
				owner.logError("" + e.getMessage());
				owner.closeSocket();
				owner.logInfo("发送失败 关闭连接");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
}
