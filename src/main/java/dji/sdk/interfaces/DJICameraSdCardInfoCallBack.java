/*
 * Delivers a DJICameraSDCardInfo object to implementers through the onResult method.
 */
package dji.sdk.interfaces;

import dji.sdk.api.Camera.DJICameraSDCardInfo;

public abstract interface DJICameraSdCardInfoCallBack
{
  public abstract void onResult(DJICameraSDCardInfo sdCardInfo);
}
