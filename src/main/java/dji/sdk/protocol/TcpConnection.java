/*
 * Runs a framed binary protocol over one TCP socket using background threads. The constructor
 * queues a connection attempt and starts a receive thread, plus a watchdog that restarts it. On a
 * startup thread it then begins a periodic link check that reconnects when the subclass reports an
 * unhealthy link. Received bytes collect in a ReceiveBuffer capped at 500 bytes. processBuffer
 * aligns to the header, cuts out whole frames by their length byte, verifies the XOR checksum and
 * hands each frame to onFrame on a callback pool. Sends run on a separate pool. The socket and
 * streams are shared package fields that ReconnectTask replaces.
 */
package dji.sdk.protocol;

import dji.sdk.message.MessageCache;
import dji.sdk.util.BytesUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class TcpConnection {

	InetSocketAddress address;

	protected String tag = getClass().getSimpleName();
	protected abstract boolean isValidFrame(byte[] frame);
	protected abstract void onFrame(byte[] frame);

	protected abstract void onConnected();


	protected abstract ResponseRegistry getResponseRegistry();

	protected abstract SparseSlotCache getSlotCache();

	public abstract MessageCache getDataRecorder();

	protected abstract byte[] getHeader();

	protected abstract boolean isReady();

	public abstract void logInfo(String message);

	public abstract void logError(String message);

	protected abstract void initProtocol();

	protected abstract void initDevice();

	protected abstract boolean isLinkHealthy();

	Socket socket;
	DataOutputStream output;
	DataInputStream input;

	/**
	 * 内部接收缓冲区，线程安全
	 */
	class ReceiveBuffer {

		private byte[] buffer = new byte[0];

		public synchronized void consume(int length) {
			buffer = BytesUtil.arrayRemove(buffer, length);
		}

		public synchronized void append(byte[] data) {
			// An overflow discards everything, the new bytes included: with 480 bytes held, a
			// 30-byte chunk leaves the buffer empty.
			if (buffer.length + data.length > 500) {
				buffer = new byte[0];
			} else {
				buffer = BytesUtil.arrayComb(buffer, data);
			}
		}

		public synchronized byte[] getData() {
			// Returns the array itself, not a copy.
			return buffer;
		}
	}

	/**
	 * tcp数据接收缓冲
	 */
	ReceiveBuffer buffer = new ReceiveBuffer();

	/**
	 * Set and cleared only by ReconnectTask; reconnect skips queueing while it is true.
	 */
	boolean reconnecting = false;

	/**
	 * tcp 接收线程
	 */
	Thread receiveThread = null;

	private Timer linkCheckTimer;

	private Timer watchdogTimer;

	private boolean headerFound = false;

	private ExecutorService sendPool;

	private ExecutorService callbackPool;

	private ExecutorService reconnectPool;

	long lastReceiveTime = 0;

	private Runnable receiveTask = new ReceiveLoop(this);

	public TcpConnection(String host, int port) {
		logInfo("初始化");
		this.sendPool = Executors.newFixedThreadPool(10);
		this.callbackPool = Executors.newFixedThreadPool(10);
		this.reconnectPool = Executors.newFixedThreadPool(5);
		this.address = new InetSocketAddress(host, port);
		reconnect();
		start2();
		startReceiveThread();
		initProtocol();
	}

	private int indexOfByte(int from, byte tag) {
		byte[] data = buffer.getData();
		int pos = from;
		int length = data.length;
		while (pos < length) {
			if (data[pos] == tag)
				return pos;
			pos++;
		}
		return -1;
	}

	void closeSocket() {
		try {
			if (socket != null && !socket.isClosed()) {
				socket.close();
				socket = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dispatchData(byte[] frame) {
		if (isValidFrame(frame)) {
			lastReceiveTime = System.currentTimeMillis();
		}
		// Every frame goes to the pool, valid or not. With 10 threads, onFrame calls for
		// consecutive frames may run concurrently or out of order.
		callbackPool.execute(new FrameDispatchTask(this, frame));
	}

	// 检查数据，删除头之前的无用数据
	private boolean alignToHeader() {

		boolean result = false;
		byte[] data = buffer.getData();
		byte[] header = getHeader();
		int length = header.length;

		if (data.length >= length) {

			// Only header[0] and header[1] are matched, whatever the header's length.
			int index = indexOfByte(0, header[0]);
			if (index == -1) {// 第一次没有找到开头
				// No first header byte appears anywhere, so the whole buffer is dropped and the
				// recursive call returns false on the empty remainder.
				index = data.length;
				result = false;
			} else {
				index++;
				// Example: for [x, H0, y, H0, H1], the first H0 at position 1 is followed by y, so
				// 2 bytes are dropped. The search then repeats on [y, H0, H1], finds the header at
				// position 1 and drops 1 more byte.
				if (index < data.length && data[index] == header[1]) {// 头的第二个字节匹配
					index--;
					result = true;
				} else if (index == data.length) {// 头的第二个字节还没收到
					index--;
				}
			}

			if (index > 0) {
				if (result) {// 删除之前的数据
					buffer.consume(index);
				} else {
					buffer.consume(index);
					return alignToHeader();// 在剩余数据中继续找头
				}
			}
		}

		return result;
	}

	/**
	 * 解析得到一个数据包
	 */
	final boolean processBuffer() {

		boolean result = false;

		// headerFound stays true across calls while a frame is incomplete, so the next call skips
		// realignment.
		if (!headerFound) {
			if (alignToHeader())
				headerFound = true;
			else
				return result;
		}

		byte[] data = buffer.getData();
		int length = data.length;

		if (length < 3) {
			// 长度太短
		} else {

			int lengthPosition = getHeader().length;
			// The length byte sits right after the header and counts the whole frame, from the
			// header through the checksum.
			short frameLength = BytesUtil.getInt(data[lengthPosition]);

			if (length < frameLength) {// 未接收到全包
				return result;
			}

			// 一个全包
			byte[] frame = new byte[frameLength];
			System.arraycopy(buffer.getData(), 0, frame, 0, frame.length);

			byte checksum = ProtocolUtil.xorChecksumExceptLast(frame);
			// The length test comes before the index, so an empty frame cannot reach frame[-1].
			// Frames under 8 bytes are rejected the same way as a bad checksum.
			if (frame.length >= 8 && checksum == frame[frame.length - 1]) {
				result = true;
				dispatchData(frame);
				buffer.consume(frame.length);
			} else {
				logError("checksum失败   " + BytesUtil.byte2hex(frame));
				// Dropping only the header bytes lets the next alignment search start inside the
				// rejected frame, in case a real header lies there.
				buffer.consume(lengthPosition);
			}
			headerFound = false;

			// Any remaining data is parsed at once, so a single read holding several frames
			// dispatches them all.
			if (buffer.getData().length > 2) {
				processBuffer();
			}
		}

		return result;
	}

	/**
	 * 在新线程中启动连接检查并初始化设备
	 */
	private void startReceiveThread() {
		// Runs StartupTask, not the receive loop, so link checking and initDevice do not block the
		// constructor.
		new Thread(new StartupTask(this)).start();
	}

	final void startLinkCheck() {
		linkCheckTimer = new Timer();
		// The first check runs after 1 second, then every 2 seconds.
		linkCheckTimer.schedule(new LinkCheckTask(this), 1000, 2000);
	}

	/**
	 * Stops both timers so nothing reconnects or restarts the receive thread. Closing the socket
	 * then ends the receive loop, whose condition is isConnected. The executor pools are left
	 * running.
	 */
	public void close() {
		if (watchdogTimer != null) {
			watchdogTimer.cancel();
			watchdogTimer = null;
		}

		if (linkCheckTimer != null) {
			linkCheckTimer.cancel();
			linkCheckTimer = null;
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

	public void send(OutgoingPacket packet) {
		sendPool.execute(new SendTask(this, packet));
	}

	protected boolean matchesHeader(byte[] data) {
		return Arrays.equals(data, getHeader());
	}

	public void reconnect() {
		if (!reconnecting) {
			reconnectPool.execute(new ReconnectTask(this));
		}
	}

	public void start2() {
		receiveThread = createReceiveThread();
		// 接收线程处理线程
		receiveThread.setPriority(Thread.MAX_PRIORITY);
		receiveThread.start();
		// Scheduled only after receiveThread is assigned, because the watchdog dereferences it on
		// its first run, which has a delay of 0.
		watchdogTimer = new Timer();
		watchdogTimer.schedule(new WatchdogTask(this), 0, 1000);
	}

	protected Thread createReceiveThread() {
		return new Thread(receiveTask);
	}

	public boolean isConnected() {
		try {
			// True only for a non-null socket that is open and has connected.
			return !(this.socket == null || this.socket.isClosed() || !this.socket.isConnected());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
