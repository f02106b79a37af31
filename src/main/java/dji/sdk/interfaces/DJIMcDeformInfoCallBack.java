package dji.sdk.interfaces;

import dji.sdk.api.MainController.DJIDeformInfo;

/**
 * Delivers a DJIDeformInfo object to implementers through the onResult method.
 */
public abstract interface DJIMcDeformInfoCallBack
{
  public abstract void onResult(DJIDeformInfo deformInfo);
}
