/*
 * Passes a DJICameraSettingsTypeDef.CameraMode value to the implementer's onResult method.
 */
package dji.sdk.interfaces;

import dji.sdk.api.Camera.DJICameraSettingsTypeDef;

public abstract interface DJICameraModeCallBack
{
  public abstract void onResult(DJICameraSettingsTypeDef.CameraMode mode);
}
