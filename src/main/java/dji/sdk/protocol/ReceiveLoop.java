/*
 * Polls the socket while it is connected, appending whatever bytes are available to the shared
 * buffer and parsing frames, with a 1 ms sleep on each pass. An IOException closes the socket and
 * ends the loop; WatchdogTask starts a new loop once a reconnect succeeds.
 */
package dji.sdk.protocol;

import java.io.IOException;

class ReceiveLoop implements Runnable {
	final TcpConnection owner;

	ReceiveLoop(TcpConnection connection) {
		owner = connection;
	}

	public void run() {
		try {
			while (owner.isConnected()) {
				int ava = owner.input.available();
				byte[] data = new byte[ava];
				owner.input.read(data);
				if (data.length != 0) {
					owner.buffer.append(data);
					owner.processBuffer();
				}
				Thread.sleep(1);
			}
		} catch (IOException e) {
			owner.logError(e.getMessage() + "");
			owner.closeSocket();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
