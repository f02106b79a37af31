/*
 * Implementers get a DJICameraSystemState through the lone onResult method.
 */
package dji.sdk.interfaces;

import dji.sdk.api.Camera.DJICameraSystemState;

public abstract interface DJICameraSystemStateCallBack
{
  public abstract void onResult(DJICameraSystemState state);
}
