/*
 * Starts the periodic link check and then calls initDevice, on its own thread.
 */
package dji.sdk.protocol;

class StartupTask implements Runnable {
	final TcpConnection owner;

	StartupTask(TcpConnection connection) {
		owner = connection;
	}

	public void run() {
		owner.startLinkCheck();
		owner.initDevice();
	}
}
