package dji.sdk.interfaces;

import dji.sdk.api.GroundStation.DJIGroundStationTypeDef;

/**
 * Passes a DJIGroundStationTypeDef.GroundStationResult value to the implementer's onResult method.
 */
public abstract interface DJIGroundStationExecuteCallBack
{
  public abstract void onResult(DJIGroundStationTypeDef.GroundStationResult result);
}
