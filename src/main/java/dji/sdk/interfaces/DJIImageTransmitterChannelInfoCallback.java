package dji.sdk.interfaces;

import dji.sdk.api.DJIError;
import dji.sdk.api.ImageTransmitter.DJIImageTransmitterChannelInfo;

/**
 * Delivers a DJIImageTransmitterChannelInfo and a DJIError together in one onResult call.
 */
public abstract interface DJIImageTransmitterChannelInfoCallback
{
  public abstract void onResult(DJIImageTransmitterChannelInfo channelInfo, DJIError error);
}
