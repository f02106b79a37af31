package dji.sdk.message;

public abstract class MessageStore {

	public abstract RelayMessage getMessage(int index);

	public abstract void addMessage(RelayMessage relayMessage);

	public abstract int size();

	public abstract void removeMessage(int index);

	public abstract byte[] encode(RelayMessage relayMessage);
	
}
