/*
 * Polls the relay socket for whatever bytes are available. Reads of exactly 13 or 17 bytes are
 * turned into text, decoded as hex into the frame buffer, and then parseFrames runs; the loop ends
 * once the socket is no longer connected.
 */
package dji.sdk.relay;

import dji.sdk.util.BytesUtil;

import java.io.DataInputStream;
import java.io.InputStream;

class ReceiveRunnable implements Runnable {
	final RelayTcpClient relay;
	
	ReceiveRunnable(RelayTcpClient relay) {
		this.relay = relay;
	}

	@Override
	public void run() {
		while (relay.isConnected()) {
			try {
				InputStream is = relay.socket.getInputStream();
				DataInputStream dis = new DataInputStream(is);
				byte[] buffer = new byte[dis.available()];
				dis.read(buffer);
				relay.log("buffer.length = " + buffer.length);
				if (buffer.length != 0) {
					if (buffer.length == 13) {
						String ret = BytesUtil.getString(buffer);
						byte[] hexBuffer = relay.hexToBytes(ret);
						relay.buffer.append(hexBuffer);
						relay.parseFrames();
					} else if (buffer.length == 17) {
						String ret = BytesUtil.getString(buffer);
						relay.log("buffer.string= " + ret);
						byte[] hexBuffer = relay.hexToBytes(ret);
						relay.buffer.append(hexBuffer);
						relay.parseFrames();
					}
				}
				Thread.sleep(5L);
			} catch (Exception e) {
				relay.logError("" + e.getMessage());
				relay.closeQuietly();
			} 
		}
	}
}
