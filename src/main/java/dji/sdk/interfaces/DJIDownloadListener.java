/*
 * Download listener with five hooks, where onSuccess receives a result of generic type E.
 */
package dji.sdk.interfaces;

import dji.sdk.api.DJIError;

public abstract interface DJIDownloadListener<E>
{
  public abstract void onFailure(DJIError error);
  
  public abstract void onProgress(long current, long total);
  
  /**
   * Takes total before current, the reverse of the argument order in onProgress.
   */
  public abstract void onRateUpdate(long total, long current, long rate);
  
  public abstract void onStart();
  
  public abstract void onSuccess(E result);
}
