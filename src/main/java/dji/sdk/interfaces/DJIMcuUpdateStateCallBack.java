package dji.sdk.interfaces;

import dji.sdk.api.MainController.DJIMainControllerSystemState;

/**
 * Delivers a DJIMainControllerSystemState to implementers through the onResult method.
 */
public abstract interface DJIMcuUpdateStateCallBack
{
  public abstract void onResult(DJIMainControllerSystemState state);
}
