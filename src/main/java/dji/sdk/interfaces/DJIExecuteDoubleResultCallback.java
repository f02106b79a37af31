package dji.sdk.interfaces;

/**
 * Single-method interface that passes a double result to onResult.
 */
public abstract interface DJIExecuteDoubleResultCallback
{
  public abstract void onResult(double result);
}
