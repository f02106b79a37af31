package dji.sdk.interfaces;

/**
 * onResult receives an int array of powers plus a separate int count.
 */
public abstract interface DJIImageTransmitterChannelPowerCallback
{
  public abstract void onResult(int[] powers, int count);
}
