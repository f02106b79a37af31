package dji.sdk.interfaces;

/**
 * onError receives the gimbal error as a plain int value.
 */
public abstract interface DJIGimbalErrorCallBack
{
  public abstract void onError(int error);
}
