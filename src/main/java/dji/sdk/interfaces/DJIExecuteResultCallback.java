package dji.sdk.interfaces;

import dji.sdk.api.DJIError;

/**
 * onResult receives only a DJIError, with no other result value.
 */
public abstract interface DJIExecuteResultCallback
{
  public abstract void onResult(DJIError error);
}
