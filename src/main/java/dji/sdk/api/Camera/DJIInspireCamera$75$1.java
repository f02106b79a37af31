/*
 * Completes a download launched by DJIInspireCamera$75 and relays start, progress and rate events
 * to a DJIDownloadListener. On success it builds a cache path and a destination path named by the
 * camera's shared mFileInfo.c(). It hands both paths to a.a for JPG, DNG, MP4 and MOV files,
 * records the file in mDownloadAlbum when that map is non-null, has the camera scan the
 * destination file, and reports a DJIMediaFile. On failure, the listener gets the error type's own
 * code and string form.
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

class DJIInspireCamera$75$1 implements d.a<DJIAlbumFile> {
    final DJIInspireCamera$75 downloadTask;
    private final DJIDownloadListener mCall;
    private final File destDir;

    DJIInspireCamera$75$1(DJIInspireCamera$75 djiinspirecamera_75, DJIDownloadListener djidownloadlistener, File file) {
        this.downloadTask = djiinspirecamera_75;
        this.mCall = djidownloadlistener;
        this.destDir = file;
    }

    public void onStart() {
        this.mCall.onStart();
    }

    public void onSuccess(DJIAlbumFile m) {
        // Both names come from mFileInfo, which the launching run() stores on the camera, so that
        // field must still describe this file when the pull finishes.
        String path = new StringBuilder(String.valueOf(DJIInspireCamera.SDCARD_PATH)).append(DJIInspireCamera.CACHE_DIRECTORY).append("/").append(this.downloadTask.camera.mFileInfo.c()).toString();
        String videoPath = new StringBuilder(String.valueOf(this.destDir.getPath())).append('/').append(this.downloadTask.camera.mFileInfo.c()).toString();
        if (!this.destDir.exists()) {
            this.destDir.mkdir();
        }
        // Any other file type skips the a.a call but is still recorded, scanned and reported as a
        // success.
        if (this.downloadTask.camera.mFileInfo.e == f.JPG || this.downloadTask.camera.mFileInfo.e == f.DNG) {
            a.a(path, videoPath);
        } else if (this.downloadTask.camera.mFileInfo.e == f.MP4 || this.downloadTask.camera.mFileInfo.e == f.MOV) {
            a.a(path, videoPath);
        }
        if (this.downloadTask.camera.mDownloadAlbum != null) {
            this.downloadTask.camera.mDownloadAlbum.put(Integer.valueOf(this.downloadTask.camera.mFileInfo.hashCode()), this.downloadTask.camera.mFileInfo);
        }
        File file = new File(videoPath);
        this.downloadTask.camera.scanSdcard(file);
        DJIMediaFile d = new DJIMediaFile();
        d.bitmap = m.d;
        d.cachPath = m.e;
        d.fileType = DJIMediaTypeDef.DJIFileType.find(m.c.a());
        d.index = m.a;
        d.length = m.b;
        this.mCall.onSuccess(d);
    }

    public void onFailure(DJIAlbumPullErrorType type) {
        DJIError djiError = new DJIError();
        // errorCode is the error type's own code.
        djiError.errorCode = type.a();
        djiError.errorDescription = type.toString();
        this.mCall.onFailure(djiError);
    }

    public void onProgress(long size, long progress) {
        this.mCall.onProgress(size, progress);
    }

    public void onRateUpdate(long total, long current, long rate) {
        this.mCall.onRateUpdate(total, current, rate);
    }
}
