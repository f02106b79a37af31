package dji.sdk.interfaces;

import dji.sdk.api.DJIError;
import dji.sdk.api.MainController.DJIFlyLimitParameter;

/**
 * Delivers a DJIFlyLimitParameter together with a DJIError through one onResult call.
 */
public abstract interface DJIMainControllerFlyLimitParameterCallBack
{
  public abstract void onResult(DJIFlyLimitParameter parameter, DJIError error);
}
