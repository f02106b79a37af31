/*
 * Timer task that reconnects the relay whenever the subclass's checkConnection reports it is down.
 */
package dji.sdk.relay;

import java.util.TimerTask;

class ReconnectTask extends TimerTask {

	final RelayTcpClient relay;

	ReconnectTask(RelayTcpClient relay) {
		this.relay = relay;
	}

	@Override
	public void run() {
		if (!relay.checkConnection()) {
			relay.connect();
			relay.log("RelayTcpClient 重连");
		}
	}
}
