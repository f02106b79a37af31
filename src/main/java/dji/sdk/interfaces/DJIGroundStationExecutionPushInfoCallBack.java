package dji.sdk.interfaces;

import dji.sdk.api.GroundStation.DJIGroundStationExecutionPushInfo;

/**
 * Implementers receive a DJIGroundStationExecutionPushInfo object through the single onResult
 * method.
 */
public abstract interface DJIGroundStationExecutionPushInfoCallBack
{
  public abstract void onResult(DJIGroundStationExecutionPushInfo pushInfo);
}
