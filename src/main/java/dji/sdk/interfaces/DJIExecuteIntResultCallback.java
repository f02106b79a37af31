package dji.sdk.interfaces;

/**
 * Single-method interface that passes an int result to onResult.
 */
public abstract interface DJIExecuteIntResultCallback
{
  public abstract void onResult(int result);
}
