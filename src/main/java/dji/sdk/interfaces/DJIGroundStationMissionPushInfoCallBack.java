package dji.sdk.interfaces;

import dji.sdk.api.GroundStation.DJIGroundStationMissionPushInfo;

/**
 * Implementers receive a DJIGroundStationMissionPushInfo object through the single onResult
 * method.
 */
public abstract interface DJIGroundStationMissionPushInfoCallBack
{
  public abstract void onResult(DJIGroundStationMissionPushInfo pushInfo);
}
