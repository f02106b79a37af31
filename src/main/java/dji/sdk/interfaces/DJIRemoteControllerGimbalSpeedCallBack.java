package dji.sdk.interfaces;

/**
 * onResult receives three int speeds as pitch, roll and yaw, in that order.
 */
public abstract interface DJIRemoteControllerGimbalSpeedCallBack
{
  public abstract void onResult(int pitch, int roll, int yaw);
}
