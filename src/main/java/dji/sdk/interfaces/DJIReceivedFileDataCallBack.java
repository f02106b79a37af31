package dji.sdk.interfaces;

import dji.sdk.api.DJIError;

/**
 * Passes a byte array, an int offset and length, and a DJIError together.
 */
public abstract interface DJIReceivedFileDataCallBack
{
  public abstract void onResult(byte[] data, int offset, int length, DJIError error);
}
