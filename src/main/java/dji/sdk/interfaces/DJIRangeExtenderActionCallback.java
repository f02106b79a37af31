package dji.sdk.interfaces;

import dji.sdk.api.RangeExtender.DJIRangeExtenderMsgTypeDef;

/**
 * Passes a DJIRangeExtenderMsgTypeDef.RangeExtenderActionResult value to the implementer's
 * onResult method.
 */
public abstract interface DJIRangeExtenderActionCallback
{
  public abstract void onResult(DJIRangeExtenderMsgTypeDef.RangeExtenderActionResult result);
}
