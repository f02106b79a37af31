package dji.sdk.interfaces;

import dji.sdk.api.MainController.DJIMainControllerTypeDef;

/**
 * Passes a DJIMainControllerTypeDef.DJIMcIocType value to the implementer's onResult method.
 */
public abstract interface DJIMcIocTypeCallBack
{
  public abstract void onResult(DJIMainControllerTypeDef.DJIMcIocType iocType);
}
