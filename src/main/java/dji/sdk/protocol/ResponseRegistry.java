/*
 * Tracks replies that callers wait for, keyed by sequence number. markPending stores an unready
 * Response, onReceived fills it in when a matching packet arrives, and callers poll isReady and
 * getResponse. The map is static, so every instance works on the one created by the latest
 * constructor.
 */
package dji.sdk.protocol;

import dji.sdk.util.BytesUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResponseRegistry extends ResponseHandler {

	private static Map<Integer, Response> pending = null;

	public ResponseRegistry() {
		pending = new ConcurrentHashMap<Integer, Response>();
	}

	public void clear() {
		pending.clear();
	}

	@Override
	public void markPending(int sequence) {
		if (pending != null) {
			Response res = new Response();
			res.ready = false;
			pending.put(sequence, res);
		}
	}

	@Override
	public void onReceived(Object data) {
		if (pending != null) {
			ReceivedPacket packet = (ReceivedPacket) data;
			// Packets whose ack byte lacks the 0x40 bit are ignored.
			if (!ProtocolUtil.isFlagSet(packet.ackByte)) {
				return;
			}

			// The lookup key comes from the packet's command byte, so callers must mark that same
			// value as pending.
			int sequence = BytesUtil.getInt(packet.commandByte);
			Response res = pending.get(sequence);

			if (res != null) {
				res.data = packet;
				res.ready = true;
				pending.put(sequence, res);
			}
		}
	}

	@Override
	public Response getResponse(int sequence) {
		return pending == null ? null : pending.get(sequence);
	}

	@Override
	public boolean isReady(int sequence) {
		// A sequence never passed to markPending makes get return null here, so markPending must
		// come first.
		return pending == null ? false : pending.get(sequence).ready;
	}
}
