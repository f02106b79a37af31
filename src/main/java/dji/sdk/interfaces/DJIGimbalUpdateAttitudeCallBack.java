package dji.sdk.interfaces;

import dji.sdk.api.Gimbal.DJIGimbalAttitude;

/**
 * Delivers a DJIGimbalAttitude to implementers through the onResult method.
 */
public abstract interface DJIGimbalUpdateAttitudeCallBack
{
  public abstract void onResult(DJIGimbalAttitude attitude);
}
