/*
 * Bridges one album pull to a DJIDownloadListener and keeps the owning DJIInspireCamera's batch
 * state in step. Each callback is forwarded to the listener. onStart and the end of onSuccess and
 * onFailure set progressCur to -1, so onProgress forwards the next first value. onSuccess and
 * onFailure advance currentPos, count failNum and call downloadComplete once currentPos reaches
 * size. onSuccess builds its file paths and picks its file-type branch from camera.mFileInfo,
 * which the closure assigns before it starts the pull.
 */
package dji.sdk.api.Camera;

import dji.logic.album.a.a.f;
import dji.logic.album.a.d;
import dji.logic.album.model.DJIAlbumFile;
import dji.logic.album.model.DJIAlbumPullErrorType;
import dji.midware.e.a;
import dji.sdk.api.DJIError;
import dji.sdk.api.media.DJIMediaFile;
import dji.sdk.api.media.DJIMediaTypeDef;
import dji.sdk.interfaces.DJIDownloadListener;

import java.io.File;

class DJIInspireCamera$76$1
  implements d.a<DJIAlbumFile>
{
  /**
   * The closure that started the pull; the DJIInspireCamera itself is reached through that
   * closure's own camera field.
   */
  final DJIInspireCameraClosure76 camera;
  private final DJIDownloadListener mCall;
  private final File destDir;

  DJIInspireCamera$76$1(DJIInspireCameraClosure76 task, DJIDownloadListener listener, File dir)
  {
    this.camera = task;
    this.mCall = listener;
    this.destDir = dir;
  }
  
  public void onFailure(DJIAlbumPullErrorType errorType)
  {
    ((DJIInspireCamera)this.camera.camera).progressCur = 0L;
    // Counters move only while isAppear is false, and isAppear is then set true. A later failure,
    // before something clears isAppear, only reports the error. With size 3 and currentPos 1,
    // currentPos becomes 2 and failNum rises by one; with currentPos 3 the batch ends instead.
    if (!((DJIInspireCamera)this.camera.camera).isAppear)
    {
      if ((((DJIInspireCamera)this.camera.camera).size > 0) && (((DJIInspireCamera)this.camera.camera).size > ((DJIInspireCamera)this.camera.camera).currentPos))
      {
        this.camera.camera.failNum += 1;
        this.camera.camera.currentPos += 1;
      }
      else if (((DJIInspireCamera)this.camera.camera).size == ((DJIInspireCamera)this.camera.camera).currentPos)
      {
        this.camera.camera.failNum += 1;
        this.camera.camera.downloadComplete();
      }
      else if (((DJIInspireCamera)this.camera.camera).size == -1)
      {
        this.camera.camera.downloadComplete();
        if (((DJIInspireCamera)this.camera.camera).handler != null) {
          ((DJIInspireCamera)this.camera.camera).handler.sendEmptyMessage(1002);
        }
      }
      ((DJIInspireCamera)this.camera.camera).isAppear = true;
    }
    DJIError error = new DJIError();
    // The error code is the error type's own code.
    error.errorCode = errorType.a();
    error.errorDescription = DJIError.getCheckPermissionErrorDescription(error.errorCode);
    mCall.onFailure(error);
    ((DJIInspireCamera)this.camera.camera).progressCur = -1L;
  }
  
  public void onProgress(long current, long total)
  {
    // Repeated values are dropped. Because onStart leaves progressCur at -1, the first report,
    // such as 0, is forwarded.
    if (current != ((DJIInspireCamera)this.camera.camera).progressCur)
    {
      mCall.onProgress(current, total);
      ((DJIInspireCamera)this.camera.camera).progressCur = current;
    }
  }
  
  public void onRateUpdate(long total, long current, long rate)
  {
    mCall.onRateUpdate(total, current, rate);
  }
  
  public void onStart()
  {
    mCall.onStart();
    ((DJIInspireCamera)this.camera.camera).progressCur = -1L;
  }
  
  public void onSuccess(DJIAlbumFile albumFile)
  {
    String cachePath = DJIInspireCamera.SDCARD_PATH + DJIInspireCamera.CACHE_DIRECTORY + "/" + ((DJIInspireCamera)this.camera.camera).mFileInfo.a();
    String destPath = this.destDir.getPath() + '/' + ((DJIInspireCamera)this.camera.camera).mFileInfo.a();
    if (!this.destDir.exists()) {
      // mkdir creates only the last directory of the path, so its parent must already exist.
      this.destDir.mkdir();
    }
    // Only JPG, DNG, MP4 and MOV files reach a.a with the cache and destination paths; other types
    // skip it.
    if ((((DJIInspireCamera)this.camera.camera).mFileInfo.e == f.JPG) || (((DJIInspireCamera)this.camera.camera).mFileInfo.e == f.DNG)) {
      a.a(cachePath, destPath);
    }
    else if ((((DJIInspireCamera)this.camera.camera).mFileInfo.e == f.MP4) || (((DJIInspireCamera)this.camera.camera).mFileInfo.e == f.MOV)) {
      a.a(cachePath, destPath);
    }
    if (((DJIInspireCamera)this.camera.camera).mDownloadAlbum != null) {
      ((DJIInspireCamera)this.camera.camera).mDownloadAlbum.put(((DJIInspireCamera)this.camera.camera).mFileInfo.hashCode(), ((DJIInspireCamera)this.camera.camera).mFileInfo);
    }
    File downloadedFile = new File(destPath);
    this.camera.camera.scanSdcard(downloadedFile);
    ((DJIInspireCamera)this.camera.camera).progressCur = 0L;
    // Same counter rules as onFailure, except that failNum is untouched and isAppear is not
    // checked; size -1 ends the batch and sends 1001 instead of 1002.
    if ((((DJIInspireCamera)this.camera.camera).size > 0) && (((DJIInspireCamera)this.camera.camera).size > ((DJIInspireCamera)this.camera.camera).currentPos))
    {
      this.camera.camera.currentPos += 1;
    }
    else if (((DJIInspireCamera)this.camera.camera).size == ((DJIInspireCamera)this.camera.camera).currentPos)
    {
      this.camera.camera.downloadComplete();
    }
    else if (((DJIInspireCamera)this.camera.camera).size == -1)
    {
      this.camera.camera.downloadComplete();
      if (((DJIInspireCamera)this.camera.camera).handler != null) {
        ((DJIInspireCamera)this.camera.camera).handler.sendEmptyMessage(1001);
      }
    }
    // The listener gets a DJIMediaFile built from the pulled album file, with its type looked up
    // by the album type's code.
    DJIMediaFile mediaFile = new DJIMediaFile();
    mediaFile.bitmap = albumFile.d;
    mediaFile.cachPath = albumFile.e;
    mediaFile.index = albumFile.a;
    mediaFile.length = albumFile.b;
    mediaFile.fileType = DJIMediaTypeDef.DJIFileType.find(albumFile.c.a());
    mCall.onSuccess(mediaFile);
    ((DJIInspireCamera)this.camera.camera).progressCur = -1L;
  }
}
