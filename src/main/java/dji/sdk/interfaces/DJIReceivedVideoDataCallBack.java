package dji.sdk.interfaces;

/**
 * onResult receives a byte array of video data plus an int size.
 */
public abstract interface DJIReceivedVideoDataCallBack
{
  public abstract void onResult(byte[] data, int size);
}
