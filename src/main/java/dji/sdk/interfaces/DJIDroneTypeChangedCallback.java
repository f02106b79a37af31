/*
 * Delivers a DJIDroneTypeDef.DJIDroneType value to implementers through onResult.
 */
package dji.sdk.interfaces;

import dji.sdk.api.DJIDroneTypeDef;

public abstract interface DJIDroneTypeChangedCallback
{
  public abstract void onResult(DJIDroneTypeDef.DJIDroneType droneType);
}
