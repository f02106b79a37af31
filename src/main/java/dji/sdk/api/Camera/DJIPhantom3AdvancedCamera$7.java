/*
 * Starts one media download. It marks the camera's status as "start", sets downloadType to 2 and
 * stores the parsed album info in mFileInfo. It then passes a second parse of the same media to
 * mAlbumManager.b with a $7$1 callback.
 */
package dji.sdk.api.Camera;

import dji.logic.album.model.DJIAlbumFileInfo;
import dji.sdk.api.media.DJIMediaInfo;
import dji.sdk.interfaces.DJIDownloadListener;

import java.io.File;

class DJIPhantom3AdvancedCamera$7 implements Runnable {
    final DJIPhantom3AdvancedCamera camera;
    private final File destDir;
    private final DJIDownloadListener mCall;
    private final DJIMediaInfo mDjiMedia;

    DJIPhantom3AdvancedCamera$7(DJIPhantom3AdvancedCamera camera, DJIMediaInfo djiMediaInfo, DJIDownloadListener djiDownloadListener, File file) {
        this.camera = camera;
        this.mDjiMedia = djiMediaInfo;
        this.mCall = djiDownloadListener;
        this.destDir = file;
    }

    public void run() {
        camera.status[0] = "start";
        camera.downloadType = 2;
        // mFileInfo must be set before the pull starts, because $7$1.onSuccess reads it to name
        // both files.
        camera.mFileInfo = camera.mediaInfoParseAlbumFile(this.mDjiMedia);
        DJIAlbumFileInfo fileInfo = camera.mediaInfoParseAlbumFile(this.mDjiMedia);
        DJIPhantom3AdvancedCamera.mAlbumManager.b(fileInfo, new DJIPhantom3AdvancedCamera$7$1(this, this.mCall, this.destDir));
    }
}
