package dji.sdk.interfaces;

/**
 * Single-method interface that passes a boolean result to onResult.
 */
public abstract interface DJIExecuteBooleanResultCallback
{
  public abstract void onResult(boolean result);
}
