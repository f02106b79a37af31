/*
 * Starts one download on the batch path. It marks the status as "start", sets downloadType to 1
 * and stores the parsed album info in mFileInfo, which the callback uses to name files. It then
 * passes a fresh parse of the same media to mAlbumManager.c with a $8$1 callback that also updates
 * the camera's batch counters.
 */
package dji.sdk.api.Camera;

import dji.logic.album.model.DJIAlbumFileInfo;
import dji.sdk.api.media.DJIMediaInfo;
import dji.sdk.interfaces.DJIDownloadListener;

import java.io.File;

class DJIPhantom3AdvancedCamera$8 implements Runnable {
    final DJIPhantom3AdvancedCamera camera;
    private final File destDir;
    private final DJIDownloadListener mCall;
    private final DJIMediaInfo mDjiMedia;

    DJIPhantom3AdvancedCamera$8(DJIPhantom3AdvancedCamera camera, DJIMediaInfo djiMediaInfo, DJIDownloadListener djiDownloadListener, File file) {
        this.camera = camera;
        this.mDjiMedia = djiMediaInfo;
        this.mCall = djiDownloadListener;
        this.destDir = file;
    }

    public void run() {
        camera.status[0] = "start";
        camera.downloadType = 1;
        camera.mFileInfo = camera.mediaInfoParseAlbumFile(this.mDjiMedia);
        DJIAlbumFileInfo fileInfo = camera.mediaInfoParseAlbumFile(this.mDjiMedia);
        DJIPhantom3AdvancedCamera.mAlbumManager.c(fileInfo, new DJIPhantom3AdvancedCamera$8$1(this, this.mCall, this.destDir));
    }
}
