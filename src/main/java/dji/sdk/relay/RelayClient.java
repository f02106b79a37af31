/*
 * Single shared relay client for the host given by the app.host system property and port 2002. It
 * feeds every checksum-valid frame to LevelParser, and its log output is discarded because log and
 * logError are empty.
 */
package dji.sdk.relay;

import dji.sdk.protocol.ResponseRegistry;
import dji.sdk.util.BytesUtil;

import java.util.Timer;

public class RelayClient extends RelayTcpClient {

	private static String serverHost = System.getProperty("app.host", "192.168.1.2");
	private static int serverPort = 2002;
	private Timer heartbeatTimer = null;

	public RelayClient() {
		super(serverHost, serverPort);
	}

	private static RelayClient instance = null;

	public static synchronized RelayClient getInstance() {
		if (instance == null) {
			instance = new RelayClient();
		}
		return instance;
	}

	/**
	 * Also clears LevelParser, so no stale level or voltage outlives the client.
	 */
	public static synchronized void destroyInstance() {
		if (instance != null) {
			instance.destroy();
			instance = null;
		}
		LevelParser.reset();
	}
	
	public static void closeInstanceSocket() {
		if (instance != null) {
			instance.closeSocket();
		}
	}

	@Override
	protected void onConnected() {
	}
	
	@Override
	public void destroy() {
		if (heartbeatTimer != null) {
			heartbeatTimer.cancel();
			heartbeatTimer = null;
		}
		super.destroy();
	}

	@Override
	protected byte[] getHeader() {
		return BytesUtil.getBytes((short) 0xBB55);
	}

	/**
	 * Runs after every successful connect, including the first one inside the constructor, so
	 * readings from an earlier connection are cleared.
	 */
	@Override
	protected void onReconnected() {
		LevelParser.reset();
	}

	@Override
	protected boolean checkConnection() {
		if (isConnected()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isReady() {
		return isConnected();
	}

	@Override
	protected ResponseRegistry createCallback() {
		return null;
	}

	@Override
	public void log(String content) {
	}

	@Override
	public void logError(String content) {
	}

	@Override
	public void closeSocket() {
		super.closeSocket();
	}

	/**
	 * Always true, so every frame that passes the checksum updates lastReceiveTime.
	 */
	@Override
	protected boolean isCompletePacket(byte[] pack) {
		return true;
	}


	/**
	 * While getInstance is still constructing this client, instance is null, so frames parsed by
	 * the receive thread that the base constructor already started are dropped too.
	 */
	@Override
	protected void onPacket(byte[] pack) {
		// a line still parsed by a client that was destroyed is dropped (parse calls getInstance())
		if (instance == this)
			LevelParser.parse(pack);
	}

}
