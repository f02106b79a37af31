package dji.sdk.interfaces;

import dji.sdk.api.DJIError;
import dji.sdk.api.media.DJIMedia;

import java.util.List;

/**
 * onResult receives a List of DJIMedia entries together with a DJIError.
 */
public abstract interface DJIMediaFetchCallBack
{
  public abstract void onResult(List<DJIMedia> mediaList, DJIError error);
}
