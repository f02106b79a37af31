/*
 * Forwards the events of the download started by DJIPhantom3AdvancedCamera$8 to a
 * DJIDownloadListener while advancing the camera's shared batch counters. progressCur filters out
 * repeated progress values and is reset to -1 around callbacks. size, currentPos and failNum track
 * the batch, and isAppear lets the failure bookkeeping run once until it is cleared. Success
 * resolves the cache and output paths from mFileInfo.a(), records and scans the file, then moves
 * currentPos on or calls downloadComplete. When size is -1, the handler is also sent 1001 on
 * success or 1002 on failure.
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

class DJIPhantom3AdvancedCamera$8$1 implements d.a<DJIAlbumFile> {
    private final DJIPhantom3AdvancedCamera camera;
    private final File destDir;
    private final DJIDownloadListener mCall;

    DJIPhantom3AdvancedCamera$8$1(DJIPhantom3AdvancedCamera$8 task, DJIDownloadListener djiDownloadListener, File file) {
        this.camera = task.camera;
        this.mCall = djiDownloadListener;
        this.destDir = file;
    }

    public void onFailure(DJIAlbumPullErrorType djiAlbumPullErrorType) {
        // The batch bookkeeping runs only while isAppear is false and sets it true afterwards, so
        // a second failure before isAppear is cleared skips the counters.
        camera.progressCur = 0L;
        if (!camera.isAppear) {
            // With size 3 and currentPos 1, this counts a failure and moves to position 2. When
            // currentPos already equals size, the failure is counted and the batch is finished.
            if (camera.size > 0 && camera.size > camera.currentPos) {
                DJIPhantom3AdvancedCamera djiPhantom3AdvancedCamera = camera;
                djiPhantom3AdvancedCamera.failNum++;
                djiPhantom3AdvancedCamera = camera;
                djiPhantom3AdvancedCamera.currentPos++;
            } else if (camera.size == camera.currentPos) {
                camera.failNum++;
                camera.downloadComplete();
            } else if (camera.size == -1) {
                camera.downloadComplete();
                if (camera.handler != null) {
                    camera.handler.sendEmptyMessage(1002);
                }
            }
            camera.isAppear = true;
        }
        DJIError DJIError= new  DJIError();
         DJIError.errorCode = djiAlbumPullErrorType.a();
         DJIError.errorDescription = DJIError.getCheckPermissionErrorDescription(DJIError.errorCode);
        this.mCall.onFailure(DJIError);
        // Resetting to -1 after the listener call means the next onProgress value, even 0, counts
        // as changed and is forwarded.
        camera.progressCur = -1L;
    }

    public void onProgress(long total, long current) {
        // Only changed values reach the listener, so reports of 10, 10 and 20 forward just 10 and
        // 20.
        if (current != camera.progressCur) {
            this.mCall.onProgress(total, current);
            camera.progressCur = current;
        }
    }

    public void onRateUpdate(long total, long current, long arg4) {
        this.mCall.onRateUpdate(total, current, arg4);
    }

    public void onStart() {
        this.mCall.onStart();
        camera.progressCur = -1L;
    }

    public void onSuccess(DJIAlbumFile djiAlbumFile) {
        StringBuilder SDCARD = new StringBuilder(String.valueOf(DJIPhantom3AdvancedCamera.SDCARD_PATH));
        String targetPath = SDCARD.append(DJIPhantom3AdvancedCamera.CACHE_DIRECTORY).append("/").append(camera.mFileInfo.a()).toString();
        String outputFilePath = new StringBuilder(String.valueOf(this.destDir.getPath())).append('/').append(camera.mFileInfo.a()).toString();
        if (!this.destDir.exists()) {
            this.destDir.mkdir();
        }
        if (camera.mFileInfo.e == f.JPG || camera.mFileInfo.e == f.DNG) {
            a.a(targetPath, outputFilePath);
        } else if (camera.mFileInfo.e == f.MP4 || camera.mFileInfo.e == f.MOV) {
            a.a(targetPath, outputFilePath);
        }
        if (camera.mDownloadAlbum != null) {
            camera.mDownloadAlbum.put(camera.mFileInfo.hashCode(), camera.mFileInfo);
        }
        camera.scanSdcard(new File(outputFilePath));
        camera.progressCur = 0L;
        // This mirrors the failure branches without touching failNum. A size of 0 with currentPos
        // 0 fails the first test, matches the second and completes the batch.
        if (camera.size > 0 && camera.size > camera.currentPos) {
            DJIPhantom3AdvancedCamera djiPhantom3AdvancedCamera = camera;
            djiPhantom3AdvancedCamera.currentPos++;
        } else if (camera.size == camera.currentPos) {
            camera.downloadComplete();
        } else if (camera.size == -1) {
            camera.downloadComplete();
            if (camera.handler != null) {
                camera.handler.sendEmptyMessage(1001);
            }
        }
        DJIMediaFile DJIMediaFile = new  DJIMediaFile();
        DJIMediaFile.bitmap = djiAlbumFile.d;
        DJIMediaFile.cachPath = djiAlbumFile.e;
        DJIMediaFile.index = djiAlbumFile.a;
        DJIMediaFile.length = djiAlbumFile.b;
        DJIMediaFile.fileType = DJIMediaTypeDef. DJIFileType.find(djiAlbumFile.c.a());
        this.mCall.onSuccess(DJIMediaFile);
        camera.progressCur = -1L;
    }
}
