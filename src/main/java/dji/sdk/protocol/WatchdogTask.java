/*
 * Runs every second from start2. The receive thread ends after ReceiveLoop exits; once
 * ReconnectTask restores the link and the socket is connected again, this task starts a fresh
 * thread from createReceiveThread at maximum priority.
 */
package dji.sdk.protocol;

import java.util.TimerTask;

class WatchdogTask extends TimerTask {
	final TcpConnection owner;

	WatchdogTask(TcpConnection connection) {
		owner = connection;
	}

	public void run() {
		if (!owner.receiveThread.isAlive()) {
			if (owner.isConnected()) {
				owner.logInfo("receiveThread restart");
				owner.receiveThread.interrupt();
				owner.receiveThread = null;
				owner.receiveThread = owner.createReceiveThread();
				owner.receiveThread.setPriority(Thread.MAX_PRIORITY);
				owner.receiveThread.start();
			}
		}
	}
}
