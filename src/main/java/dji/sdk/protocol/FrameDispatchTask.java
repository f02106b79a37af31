/*
 * Carries one complete frame to owner.onFrame on the callback pool, away from the receive thread.
 */
package dji.sdk.protocol;

class FrameDispatchTask implements Runnable {
	final TcpConnection owner;
	private final byte[] frame;

	FrameDispatchTask(TcpConnection connection, byte[] data) {
		owner = connection;
		frame = data;
	}

	public void run() {
		owner.onFrame(frame);
	}
}
