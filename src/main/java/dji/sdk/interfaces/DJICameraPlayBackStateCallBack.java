/*
 * The single onResult method receives a DJICameraPlaybackState for the implementer to handle.
 */
package dji.sdk.interfaces;

import dji.sdk.api.Camera.DJICameraPlaybackState;

public abstract interface DJICameraPlayBackStateCallBack
{
  public abstract void onResult(DJICameraPlaybackState state);
}
