/*
 * A single shared table of awaited replies. A sender calls markPending with the ack id, the
 * receive path hands each IncomingPacket to offer or onReceived, and the waiting caller polls
 * isReady, then reads getResponse or peek. A packet whose id was not marked first is dropped.
 * Entries are never removed here, so a repeated markPending for one id replaces the earlier
 * Response.
 */
package dji.sdk.camera.command;

import dji.sdk.protocol.ResponseHandler;
import dji.sdk.util.BytesUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replies of the ground-station tunnel waiting for their caller, keyed by the inner command id
 * the reply carries (the ack id the caller waits for).
 */
public class GsResponseQueue extends ResponseHandler {
    private static GsResponseQueue instance = null;
    private final Map<Integer, Response> pending = new ConcurrentHashMap<>();

    public static synchronized GsResponseQueue getInstance() {
        if (instance == null) {
            instance = new GsResponseQueue();
        }
        return instance;
    }

    @Override
    public void markPending(int ackId) {
        pending.put(ackId, new Response());
    }

    public Response peek(short ackId) {
        return getResponse(BytesUtil.getInt(ackId));
    }

    public void offer(IncomingPacket packet) {
        onReceived(packet);
    }

    @Override
    public void onReceived(Object data) {
        IncomingPacket packet = (IncomingPacket) data;
        // The lookup key is BytesUtil.getInt of the packet's sender, the same conversion peek
        // applies to its short id, so both sides must agree on that id.
        Response res = pending.get(BytesUtil.getInt(packet.sender));
        if (res != null) {
            res.data = packet;
            res.ready = true;
        }
    }

    @Override
    public Response getResponse(int ackId) {
        return pending.get(ackId);
    }

    @Override
    public boolean isReady(int ackId) {
        Response res = pending.get(ackId);
        return res != null && res.ready;
    }
}
