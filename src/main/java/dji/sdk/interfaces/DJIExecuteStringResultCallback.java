package dji.sdk.interfaces;

/**
 * Single-method interface that passes a String result to onResult.
 */
public abstract interface DJIExecuteStringResultCallback
{
  public abstract void onResult(String result);
}
