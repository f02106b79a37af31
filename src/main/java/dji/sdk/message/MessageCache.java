/*
 * Keeps a bounded in-memory list of RelayMessage records behind a lazily created singleton, and
 * renders any single record as a line of bytes. The list is a static field, so every MessageCache
 * shares it, and each constructor call replaces it with an empty list. Writers call enqueue,
 * readers use getCount and getRecord by index, and getRecordBytes works on any record without
 * touching the list.
 */
package dji.sdk.message;

import dji.sdk.util.BytesUtil;

import java.util.ArrayList;

public class MessageCache extends MessageStore {
	private final static int MAX_SIZE = 2000;
	private static ArrayList<RelayMessage> cache = null;
	private static MessageCache instance = null;

	public static synchronized MessageCache getInstance() {
		if (instance == null) {
			instance = new MessageCache();
		}
		return instance;
	}

	/**
	 * Runs for getInstance and for any direct construction; either way it throws away whatever the
	 * shared list held before.
	 */
	public MessageCache() {
		MessageCache.cache = new ArrayList<RelayMessage>();
	}
	
	@Override
	public synchronized RelayMessage getRecord(int index) {
		if (MessageCache.cache == null) {
			return null;
		}
		return MessageCache.cache.get(index);
	}
	
	public void clear() {
		if (MessageCache.cache != null) { 
			MessageCache.cache.clear();
		}
	}
	
	/**
	 * Keeps at most MAX_SIZE records by dropping the oldest first: with 2000 stored, adding one
	 * removes index 0, so the size stays 2000.
	 */
	@Override
	public synchronized void enqueue(RelayMessage relayMessage) {
		if (MessageCache.cache != null) {
			if (MessageCache.cache.size() >= MAX_SIZE) {
				MessageCache.cache.remove(0);
			}
			MessageCache.cache.add(relayMessage);
		}
	}
	
	@Override
	public int getCount() {
		if (MessageCache.cache == null) {
			return 0;
		}
		return MessageCache.cache.size();
	}
	
	@Override
	public synchronized void removeRecord(int index) {
		if (MessageCache.cache == null || MessageCache.cache.size() == 0) {
			return;
		}
		MessageCache.cache.remove(index);
	}
	
	@Override
	public byte[] getRecordBytes(RelayMessage relay) {
		// The output is header, space, info, space, sequence, space, payload and newline, written
		// into one buffer sized to the payload length plus 31 bytes; any position not written
		// stays zero.
		int size = 0x1f;
		if (relay.payload != null) {
			size = relay.payload.length + 0x1f;
		}
		byte[] buffer = new byte[size];
		byte[] headerBytes = BytesUtil.getBytes(relay.header);
		buffer = BytesUtil.arraycopy(headerBytes, buffer);
		int index = headerBytes.length;
		byte[] spaceBytes = BytesUtil.getBytes(" ");
		
		if (spaceBytes != null) {
			for (byte space: spaceBytes) {
				buffer[index ++] = space;
			}
		}
		
		//info
		byte[] infoBytes = BytesUtil.getBytes(relay.info);
		if (infoBytes != null) {
			for (byte info : infoBytes) {
				buffer[index ++] = info;
			}
		}
		
		if (spaceBytes != null) {
			for (byte space: spaceBytes) {
				buffer[index ++] = space;
			}
		}
		
		byte[] sequenceBytes = BytesUtil.getBytes(relay.sequence);
		if (sequenceBytes != null) {
			for (byte sequence : sequenceBytes) {
				buffer[index ++] = sequence;
			}
		}
		
		if (spaceBytes != null) {
			for (byte space: spaceBytes) {
				buffer[index ++] = space;
			}
		}
		
		//payload
		if (relay.payload != null) {
			for (byte payload : relay.payload) {
				buffer[index ++] = payload;
			}
		}
		
		//\n
		byte[] nBytes = BytesUtil.getBytes("\n");
		if (nBytes != null) {
			for (byte n : nBytes) {
				buffer[index ++] = n;
			}
		}
		return buffer;
	}
}
