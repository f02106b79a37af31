package dji.sdk.interfaces;

/**
 * Four download hooks cover start, integer progress, an error carrying an Exception, and end.
 */
public abstract interface DJIFileDownloadCallBack
{
  public abstract void OnEnd();
  
  public abstract void OnError(Exception e);
  
  public abstract void OnProgressUpdate(int progress);
  
  public abstract void OnStart();
}
