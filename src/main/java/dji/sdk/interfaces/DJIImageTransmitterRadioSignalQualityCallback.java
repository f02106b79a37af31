package dji.sdk.interfaces;

import dji.sdk.api.ImageTransmitter.DJIImageTransmitterRadioSignalQuality;

/**
 * Implementers receive a DJIImageTransmitterRadioSignalQuality object through the single onResult
 * method.
 */
public abstract interface DJIImageTransmitterRadioSignalQualityCallback
{
  public abstract void onResult(DJIImageTransmitterRadioSignalQuality quality);
}
