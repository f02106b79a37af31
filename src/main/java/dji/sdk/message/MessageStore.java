/*
 * Abstract contract for an indexed store of RelayMessage records that can also serialize one
 * record to bytes.
 */
package dji.sdk.message;

public abstract class MessageStore {

	public abstract RelayMessage getRecord(int index);

	public abstract void enqueue(RelayMessage relayMessage);

	public abstract int getCount();

	public abstract void removeRecord(int index);

	public abstract byte[] getRecordBytes(RelayMessage relayMessage);
	
}
