/*
 * Implementers receive a DJICameraFileNamePushInfo object through one onResult call.
 */
package dji.sdk.interfaces;

import dji.sdk.api.Camera.DJICameraFileNamePushInfo;

public abstract interface DJICameraFileNameInfoCallBack
{
  public abstract void onResult(DJICameraFileNamePushInfo pushInfo);
}
