package dji.sdk.interfaces;

import dji.sdk.api.DJIError;
import dji.sdk.api.ImageTransmitter.DJIImageTransmitterTypeDef;

/**
 * onResult receives a DJIImageTransmitterTypeDef.DJIImageTransmitterBandwidth value together with
 * a DJIError in the same call.
 */
public abstract interface DJIImageTransmitterBandwidthCallback
{
  public abstract void onResult(DJIImageTransmitterTypeDef.DJIImageTransmitterBandwidth bandwidth, DJIError error);
}
