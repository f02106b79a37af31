package dji.sdk.interfaces;

/**
 * Single-method interface that passes a float result to onResult.
 */
public abstract interface DJIExecuteFloatResultCallback
{
  public abstract void onResult(float result);
}
