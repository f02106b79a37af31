package dji.sdk.interfaces;

/**
 * The single onGetPermissionResult method receives the permission result as an int.
 */
public abstract interface DJIGeneralListener
{
  public abstract void onGetPermissionResult(int result);
}
