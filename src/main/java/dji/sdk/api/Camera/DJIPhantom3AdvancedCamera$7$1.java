/*
 * Relays the progress and outcome callbacks of the album pull started by
 * DJIPhantom3AdvancedCamera$7 to the caller's DJIDownloadListener. A failure becomes a DJIError
 * carrying the pull error's code and name. On success it builds a cache path and an output path
 * under destDir from the camera's shared mFileInfo, and passes both to a.a for the four listed
 * media types. It then records the file in mDownloadAlbum, scans the output file and reports a
 * DJIMediaFile built from the pulled DJIAlbumFile.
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

class DJIPhantom3AdvancedCamera$7$1 implements d.a<DJIAlbumFile> {
    private final DJIPhantom3AdvancedCamera camera;
    private final File destDir;
    private final DJIDownloadListener mCall;

    DJIPhantom3AdvancedCamera$7$1(DJIPhantom3AdvancedCamera$7 task, DJIDownloadListener djiDownloadListener, File file) {
        // The camera is taken from the enclosing task, so this callback reads the same mFileInfo
        // that the task's run() stored.
        this.camera = task.camera;
        this.mCall = djiDownloadListener;
        this.destDir = file;
    }

    public void onFailure(DJIAlbumPullErrorType type) {
         DJIError DJIError= new  DJIError();
         DJIError.errorCode = type.a();
         DJIError.errorDescription = type.toString();
        this.mCall.onFailure(DJIError);
    }

    public void onProgress(long total, long current) {
        this.mCall.onProgress(total, current);
    }

    public void onRateUpdate(long total, long current, long arg4) {
        this.mCall.onRateUpdate(total, current, arg4);
    }

    public void onStart() {
        this.mCall.onStart();
    }

    public void onSuccess(DJIAlbumFile djiAlbumFile) {
        // Both paths end in the name from mFileInfo.c(). The cache path is SDCARD_PATH, then
        // CACHE_DIRECTORY, "/" and that name; with destDir "/x/out" the output path is "/x/out/"
        // followed by the same name.
        StringBuilder sb = new StringBuilder(String.valueOf(DJIPhantom3AdvancedCamera.SDCARD_PATH));
        String targetPath = sb.append(DJIPhantom3AdvancedCamera.CACHE_DIRECTORY).append("/").append(camera.mFileInfo.c()).toString();
        String outputFilePath = new StringBuilder(String.valueOf(this.destDir.getPath())).append('/').append(camera.mFileInfo.c()).toString();
        // mkdir creates only the last directory level, so nothing is created here when destDir's
        // parent is absent.
        if (!this.destDir.exists()) {
            this.destDir.mkdir();
        }
        if (camera.mFileInfo.e == f.JPG || camera.mFileInfo.e == f.DNG) {
            a.a(targetPath, outputFilePath);
        } else if (camera.mFileInfo.e == f.MP4 || camera.mFileInfo.e == f.MOV) {
            a.a(targetPath, outputFilePath);
        }
        // Entries are keyed by mFileInfo.hashCode(), so a file whose hash code equals an earlier
        // one replaces that entry.
        if (camera.mDownloadAlbum != null) {
            camera.mDownloadAlbum.put(camera.mFileInfo.hashCode(), camera.mFileInfo);
        }
        camera.scanSdcard(new File(outputFilePath));
        DJIMediaFile DJIMediaFile = new  DJIMediaFile();
        DJIMediaFile.bitmap = djiAlbumFile.d;
        DJIMediaFile.cachPath = djiAlbumFile.e;
        DJIMediaFile.fileType = DJIMediaTypeDef. DJIFileType.find(djiAlbumFile.c.a());
        DJIMediaFile.index = djiAlbumFile.a;
        DJIMediaFile.length = djiAlbumFile.b;
        this.mCall.onSuccess(DJIMediaFile);
    }
}
