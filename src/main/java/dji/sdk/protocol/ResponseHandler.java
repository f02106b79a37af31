/*
 * Contract for matching replies to sent commands by sequence number; Response holds the reply and
 * whether it has arrived.
 */
package dji.sdk.protocol;

/**
 * 命令发送等待响应
 */
public abstract class ResponseHandler {

	public abstract void onReceived(Object data);

	public abstract void markPending(int sequence);

	public abstract Response getResponse(int sequence);

	public abstract boolean isReady(int sequence);

	public class Response {
		public Object data;
		public boolean ready = false;
	}

}
