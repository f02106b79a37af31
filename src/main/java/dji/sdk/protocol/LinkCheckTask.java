/*
 * Runs on the timer set up by startLinkCheck. When the subclass's isLinkHealthy reports false it
 * calls reconnect; otherwise it only logs.
 */
package dji.sdk.protocol;

import java.util.TimerTask;

class LinkCheckTask extends TimerTask {
	final TcpConnection owner;

	LinkCheckTask(TcpConnection connection) {
		owner = connection;
	}

	public void run() {
		owner.logInfo("tcp checkAndReConnect");
		if (!owner.isLinkHealthy()) {
			owner.reconnect();
			owner.logInfo("重连");
		} else {
			owner.logInfo("tcp 目前连接正常");
		}
	}
}
