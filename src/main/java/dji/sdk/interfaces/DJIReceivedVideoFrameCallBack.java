package dji.sdk.interfaces;

/**
 * onResult receives a byte array frame plus an int size.
 */
public abstract interface DJIReceivedVideoFrameCallBack
{
  public abstract void onResult(byte[] frame, int size);
}
