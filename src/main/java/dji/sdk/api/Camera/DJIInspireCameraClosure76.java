/*
 * Runs one download: it marks status[0] as "start" and downloadType as 1, then starts an album
 * pull with a DJIInspireCamera$76$1 listener bound to this closure.
 */
package dji.sdk.api.Camera;

import dji.logic.album.model.DJIAlbumFileInfo;
import dji.sdk.api.media.DJIMediaInfo;
import dji.sdk.interfaces.DJIDownloadListener;

import java.io.File;

class DJIInspireCameraClosure76
  implements Runnable
{
  final DJIInspireCamera camera;
  private final DJIMediaInfo mDjiMedia;
  private final DJIDownloadListener mCall;
  private final File destDir;

  DJIInspireCameraClosure76(DJIInspireCamera camera, DJIMediaInfo mediaInfo, DJIDownloadListener listener, File dir)
  {
    this.camera = camera;
    this.mDjiMedia = mediaInfo;
    this.mCall = listener;
    this.destDir = dir;
  }
  
  public void run()
  {
    this.camera.status[0] = "start";
    this.camera.downloadType = 1;
    // Must be set before the pull starts, because the listener reads mFileInfo for its paths and
    // file type.
    this.camera.mFileInfo = this.camera.mediaInfoParseAlbumFile(mDjiMedia);
    DJIAlbumFileInfo fileInfo = this.camera.mediaInfoParseAlbumFile(this.mDjiMedia);
    DJIInspireCamera.mAlbumManager.c(fileInfo, new DJIInspireCamera$76$1(this, this.mCall, this.destDir));
  }
}
