/*
 * Same check-and-reconnect step as ReconnectTask, scheduled on a new timer by
 * restartReconnectTimer.
 */
package dji.sdk.relay;

import java.util.TimerTask;

class RetryReconnectTask extends TimerTask {

	RetryReconnectTask(RelayTcpClient relay) {
		this.relay = relay;
	}

	final RelayTcpClient relay;

	@Override
	public void run() {
		if (!relay.checkConnection()) {
			relay.connect();
			relay.log("RelayTcpClient 重连");
		} 
	}
}
