package dji.sdk.interfaces;

import dji.sdk.api.DJIError;

/**
 * onResult receives a boolean enabled flag paired with a DJIError.
 */
public abstract interface DJIImageTransmitterDoubleOutputStateCallback
{
  public abstract void onResult(boolean enabled, DJIError error);
}
