/*
 * Every second, replaces the receive thread if it has exited while the socket is connected, for
 * example after a failed first connect or after a read error followed by a reconnect.
 */
package dji.sdk.relay;

import java.util.TimerTask;

class WatchdogTask extends TimerTask {
	final RelayTcpClient relay;

	WatchdogTask(RelayTcpClient relay) {
		this.relay = relay;
	}

	@Override
	public void run() {
		if (!relay.receiveThread.isAlive() && relay.isConnected()) {
			relay.log("receiveThread restart");
			relay.receiveThread.interrupt();
			relay.receiveThread = null;
			relay.receiveThread = relay.createReceiveThread();
			relay.receiveThread.setPriority(Thread.MAX_PRIORITY);
			relay.receiveThread.start();
		}
	}
}
