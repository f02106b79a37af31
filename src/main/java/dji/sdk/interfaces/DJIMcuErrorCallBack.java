package dji.sdk.interfaces;

import dji.sdk.api.MainController.DJIMainControllerTypeDef;

/**
 * onError receives a DJIMainControllerTypeDef.DJIMcErrorType value for the implementer to handle.
 */
public abstract interface DJIMcuErrorCallBack
{
  public abstract void onError(DJIMainControllerTypeDef.DJIMcErrorType errorType);
}
