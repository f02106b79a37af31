/*
 * Maintains a TCP connection to one address and turns the received bytes into checksum-checked
 * frames for a subclass. The constructor connects, starts the receive thread with a watchdog timer
 * that restarts it every second if needed, and starts a reconnect timer that fires every 3
 * seconds; all three share the socket field. ReceiveRunnable appends decoded bytes to the
 * PacketBuffer and calls parseFrames, which aligns the buffer on getHeader, cuts one frame by its
 * length byte, checks its XOR checksum and passes it through handlePacket to onPacket.
 */
package dji.sdk.relay;

import dji.sdk.protocol.ProtocolUtil;
import dji.sdk.protocol.ResponseRegistry;
import dji.sdk.util.BytesUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class RelayTcpClient {
	protected String tag = this.getClass().getSimpleName();
	private InetSocketAddress address;
	Socket socket;
	private Timer reconnectTimer;
	PacketBuffer buffer = new PacketBuffer();
	private Timer watchdogTimer;
	Thread receiveThread = null;
	private ExecutorService workerPool;
	private ExecutorService callbackPool;
	/**
	 * Stays true across parseFrames calls once the buffer starts with a header, so a frame that is
	 * still arriving is not searched for again.
	 */
	private boolean headerFound = false;
	long lastReceiveTime = 0L;

	public abstract void log(String content);
	
	public abstract void logError(String content);

	protected abstract ResponseRegistry createCallback();

	protected abstract boolean isReady();

	protected abstract byte[] getHeader();

	protected abstract boolean isCompletePacket(byte[] pack);
	
	protected abstract void onPacket(byte[] pack);

	/**
	 * connect, startReceiving and the timers all run before any subclass constructor body, so
	 * overrides such as log and onReconnected see uninitialised subclass fields.
	 */
	public RelayTcpClient(String host, int port) {
		log("RelayTcpClient 初始化");
		workerPool = Executors.newFixedThreadPool(10);
		callbackPool = Executors.newFixedThreadPool(5);
		address = new InetSocketAddress(host, port);
		
		connect();
		startReceiving();
		startReconnectTimer();
	}
	
	public void closeSocket() {
		log("RelayTcpClient closesocket");
		try {
			if (socket != null) {
				socket.close();
			} 
			socket = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void destroy() {
		log("RelayTcpClient destroy");
		if (watchdogTimer != null) {
			watchdogTimer.cancel();
			watchdogTimer = null;
		}
		if (reconnectTimer != null) {
			reconnectTimer.cancel();
			reconnectTimer = null;
		}
		try {
			if (socket != null) {
				socket.close();
			}
			socket = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private Runnable receiveTask = new ReceiveRunnable(this);

	public void connect() {
		try {
			if (socket != null && !socket.isClosed()) {
				logError("RelayTcpClient 重连 close socket");
				socket.close();
				socket = null;
			}
			socket = new Socket();
			logError("RelayTcpClient 重连 1");
			socket.setKeepAlive(true);
			// Zero linger makes close reset the connection at once, and the 10 ms read timeout
			// limits any blocking read.
			socket.setSoLinger(true, 0);
			socket.setReuseAddress(true);
			socket.setSoTimeout(10);
			logError("RelayTcpClient 重连 2");
			// Waits at most 1 second; on failure the error is only logged, the socket stays
			// unconnected, and the reconnect timer tries again.
			socket.connect(address, 1000);
			onReconnected();
		} catch (Exception e) {
			logError("RelayTcpClient 重连出错 " + e.getMessage());
		}
	}

	protected abstract void onConnected();

	protected abstract void onReconnected();

	/**
	 * If the first connect failed, the new thread sees isConnected false and exits at once; the
	 * watchdog runs immediately and then every second, and starts another thread once a connection
	 * exists.
	 */
	public void startReceiving() {
		receiveThread = createReceiveThread();
		receiveThread.setPriority(Thread.MAX_PRIORITY);
		receiveThread.start();
		watchdogTimer = new Timer();
		watchdogTimer.schedule(new WatchdogTask(this), 0L, 1000L);
	}

	protected Thread createReceiveThread() {
		return new Thread(receiveTask);
	}

	private void startReconnectTimer() {
		if (reconnectTimer == null) {
			reconnectTimer = new Timer();
			reconnectTimer.schedule(new ReconnectTask(this), 1000L, 3000L);
		}
	}

	private void restartReconnectTimer() {
		reconnectTimer = new Timer();
		reconnectTimer.schedule(new RetryReconnectTask(this), 1000L, 3000L);
	}

	protected abstract boolean checkConnection();

	public boolean isConnected() {
		boolean connected = false;
		try {
			if (socket != null && !socket.isClosed() && socket.isConnected()) {
				connected = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return connected;
	}
	
	void closeQuietly() {
		try {
			if (socket != null && !socket.isClosed()) {
				socket.close();
				socket = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private byte hexCharToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}
	
	/**
	 * Reads two characters per byte, high nibble first, so "0a1F" gives 0x0A, 0x1F; an odd last
	 * character is ignored, and null or empty input returns null.
	 */
	byte[] hexToBytes(String s) {
		byte[] bytes = null;
		if (s != null && !s.equals("")) {
			s = s.toUpperCase();
			int len = s.length() / 2; // 每两个十六进制字符可以组成一个byte
			char[] chars = s.toCharArray();
			bytes = new byte[len];
			for (int i = 0; i < len; i++) {
				bytes[i] = (byte) (hexCharToByte(chars[i * 2]) << 4 | hexCharToByte(chars[i * 2 + 1]));
			}
		}
		return bytes;
	}

	private int indexOfByte(int start, byte value) {
		byte[] data = buffer.getData();
		int length = data.length;
		int i = start;
		while (i < length) {
			if (data[i] == value) {
				return i;
			}
			i ++ ;
		}
		return -1;
	}

	
	
	class PacketBuffer {
		private byte[] data = new byte[0];

		public synchronized void remove(int length) {
			this.data = BytesUtil.arrayRemove(data, length);
		}

		public synchronized void append(byte[] newData) {
			// If the total would pass 500 bytes, everything buffered and the new bytes are all
			// dropped: 495 held plus 6 new leaves the buffer empty.
			if (data.length + newData.length > 500) {
				data = new byte[0];
				return;
			}
			this.data = BytesUtil.arrayComb(data, newData);
		}

		public byte[] getData() {
			return this.data;
		}
	}
	
	protected boolean isHeader(byte[] pack) {
		return Arrays.equals(pack, getHeader());
	}

	private void handlePacket(byte[] pack) {
		if (isCompletePacket(pack)) {
			lastReceiveTime = System.currentTimeMillis();
			log("完整包 = " + BytesUtil.byte2hex(pack));
		}
		onPacket(pack);
	}


	/**
	 * Looks for the header bytes in order, each one directly after the previous one, and trims the
	 * buffer so that a match starts at index 0. With header H0 H1, the data x H0 H1 matches and
	 * drops x, while H0 y H1 fails and drops only H0, so the next call starts at y. Data shorter
	 * than the header is left untouched.
	 */
	private boolean matchHeader() {
		boolean isMatch = false;
		int index = -1;
		int matchIndex = -1;
		int first = -1;

		byte[] data = buffer.getData();
		byte[] header = getHeader();
		int length = header.length;
		if (data.length >= length) {
			for (int i = 0; i <= length; i++) {
				if (i == length) {
					isMatch = true;
					break;
				}
				int found = indexOfByte(index + 1, header[i]);
				if (found == -1) {
					break;
				}
				if (i == 0) {
					first = found;
				}
				if (matchIndex == -1) {
					matchIndex = found;
				} else {
					if (found != ++matchIndex) {
						break;
					}
				}
				index = found;
			}

		}
		if (first > 0 || (!isMatch && data.length >= length)) {
			if (isMatch) {
				buffer.remove(first);
			} else {
				// drop the data up to just after the last matched header byte (all of it when
				// no header byte was found)
				buffer.remove(first == -1 ? data.length : index + 1);
			}
		}

		return isMatch;
	}
	
	
	/**
	 * Returns true when one frame was consumed, valid or not, and false when it must wait for more
	 * bytes or had to drop a bad header.
	 */
	final boolean parseFrames() {
		if (!headerFound){
			if (matchHeader()){
				headerFound = true;
			} else {
				return false;
			}
		}

		byte[] data = buffer.getData();
		if(data.length < 3) return false;
		// The byte right after the header gives the size of the whole frame, from the first header
		// byte through the trailing checksum; with a 2-byte header, length 5 means header, length
		// byte, one data byte and checksum.
		short length = BytesUtil.getInt(data[getHeader().length ]);
		
		// A zero or negative length cannot describe a frame, so the header is discarded and the
		// next call searches again.
		if (length < 1) {
			buffer.remove(getHeader().length);
			headerFound = false;
			return false;
		}
		
		if (data.length < length) {
			return false;
		}

		byte[] frames = new byte[length];
		System.arraycopy(data, 0, frames, 0, length);

		// 数据包校验，如果不合法则消费掉这段数据，继续解析
		if (ProtocolUtil.xorChecksumExceptLast(frames) != frames[length-1]) {
			buffer.remove(length);

		} else {
			handlePacket(frames);
			buffer.remove(length);
		}

		headerFound = false;
		// Recurses while more than 2 bytes remain, so one call can deliver several frames that
		// arrived together.
		if (buffer.getData().length > 2){
			parseFrames();
		}
		return true;
	}
}
