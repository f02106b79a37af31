package dji.sdk.interfaces;

/**
 * onResult receives raw data as a byte array with no separate length argument.
 */
public abstract interface DJIMainControllerExternalDeviceRecvDataCallBack
{
  public abstract void onResult(byte[] data);
}
