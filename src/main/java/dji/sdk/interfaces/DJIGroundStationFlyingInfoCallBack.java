package dji.sdk.interfaces;

import dji.sdk.api.GroundStation.DJIGroundStationFlyingInfo;

/**
 * Delivers a DJIGroundStationFlyingInfo object to implementers through the onResult method.
 */
public abstract interface DJIGroundStationFlyingInfoCallBack
{
  public abstract void onResult(DJIGroundStationFlyingInfo flyingInfo);
}
