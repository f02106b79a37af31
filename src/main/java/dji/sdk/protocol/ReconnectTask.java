/*
 * Replaces the connection's socket and streams with a fresh connection to owner.address. It runs
 * on the reconnect pool and sets owner.reconnecting while it works, so reconnect does not queue a
 * second attempt.
 */
package dji.sdk.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

class ReconnectTask implements Runnable {
	final TcpConnection owner;

	ReconnectTask(TcpConnection connection) {
		owner = connection;
	}

	public void run() {
		owner.reconnecting = true;
		try {
			if (owner.socket != null && !owner.socket.isClosed()) {
				owner.socket.close();
				owner.socket = null;
			}
		} catch (Exception e) {
			owner.logError("重连 " + e.getMessage());
		}

		try {
			owner.socket = new Socket();
			owner.logError("重连 1");
			owner.socket.setKeepAlive(true);
			// A linger of 0 makes a later close drop the connection at once instead of waiting for
			// unsent data.
			owner.socket.setSoLinger(true, 0);
			owner.socket.setReuseAddress(true);
			// Reads block for at most 10 ms before a SocketTimeoutException is thrown.
			owner.socket.setSoTimeout(10);
			owner.logError("重连 2");
			// Gives up after 1000 ms; the exception is caught below, and a later reconnect call
			// can retry.
			owner.socket.connect(owner.address, 1 * 1000);
			OutputStream outputStream = owner.socket.getOutputStream();
			if (owner.output != null) {
				owner.output.close();
			}
			if (owner.input != null) {
				owner.input.close();
			}
			owner.output = new DataOutputStream(outputStream);
			InputStream inputStream = owner.socket.getInputStream();
			owner.input = new DataInputStream(inputStream);
			owner.onConnected();
		} catch (Exception e1) {
			owner.logError("重连出错 " + e1.getMessage());
		}
		// Reached after both success and failure, because every Exception is caught above.
		owner.reconnecting = false;
	}
}
