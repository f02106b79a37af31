/*
 * Runnable that starts a downloadType 1 pull of one media item. It marks status[0] as "start",
 * stores the converted file info on the camera, and passes a second conversion of the same item to
 * mAlbumManager.a.
 */
package dji.sdk.api.Camera;

import dji.logic.album.model.DJIAlbumFileInfo;
import dji.sdk.api.media.DJIMediaInfo;
import dji.sdk.interfaces.DJIDownloadListener;

import java.io.File;

class DJIInspireCamera$74 implements Runnable {
    final DJIInspireCamera camera;
    private final DJIDownloadListener mCall;
    private final DJIMediaInfo mDjiMedia;
    private final File destDir;

    DJIInspireCamera$74(DJIInspireCamera camera, DJIMediaInfo djimediainfo, DJIDownloadListener djidownloadlistener, File file) {
        this.camera = camera;
        this.mDjiMedia = djimediainfo;
        this.mCall = djidownloadlistener;
        this.destDir = file;
    }

    public void run() {
        this.camera.status[0] = "start";
        this.camera.downloadType = 1;
        // This must be set before the pull starts, because the completion callback reads mFileInfo
        // for the file names and type.
        this.camera.mFileInfo = this.camera.mediaInfoParseAlbumFile(this.mDjiMedia);
        DJIAlbumFileInfo fileInfo = this.camera.mediaInfoParseAlbumFile(this.mDjiMedia);
        // The nested callback receives this task, so it can reach the camera, along with the
        // listener and destination directory it reports to.
        DJIInspireCamera.mAlbumManager.a(fileInfo, new DJIInspireCamera$74$1(this, this.mCall, this.destDir));
    }
}
