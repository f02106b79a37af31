package dji.sdk.interfaces;

import dji.sdk.api.DJIError;

/**
 * onResult receives a double result paired with a DJIError in one call.
 */
public abstract interface DJISmartBatteryExecuteResultCallback
{
  public abstract void onResult(double result, DJIError error);
}
