/*
 * Bridges an album directory pull to a DJIDownloadListener. Start, progress and rate events are
 * forwarded unchanged. A successful DJIAlbumDirInfo is turned into a DJIMediaDirInfo whose file
 * list holds one entry per album file, each converted by the camera's albumFileParseMediaInfo, and
 * that object is passed to onSuccess.
 */
package dji.sdk.api.Camera;

import dji.log.DJILogHelper;
import dji.logic.album.a.d;
import dji.logic.album.model.DJIAlbumDirInfo;
import dji.logic.album.model.DJIAlbumPullErrorType;
import dji.sdk.api.DJIError;
import dji.sdk.api.media.DJIMediaDirInfo;
import dji.sdk.interfaces.DJIDownloadListener;

import java.util.ArrayList;

class DJIInspireCamera$73 implements d.a<DJIAlbumDirInfo> {
    final DJIInspireCamera camera;
    private final DJIDownloadListener mCall;

    DJIInspireCamera$73(DJIInspireCamera camera, DJIDownloadListener djidownloadlistener) {
        this.camera = camera;
        this.mCall = djidownloadlistener;
    }

    public void onStart() {
        this.mCall.onStart();
    }

    public void onSuccess(DJIAlbumDirInfo m) {
        int i = 0;
        DJIMediaDirInfo info = new DJIMediaDirInfo();
        info.dataLength = m.b;
        info.fileCount = m.a;
        info.fileInfoList = new ArrayList<>();
        // Walks m.c in order, so the output keeps the album's order and is empty when m.c is
        // empty; a null m.c would throw a NullPointerException on size().
        while (i < m.c.size()) {
            info.fileInfoList.add(this.camera.albumFileParseMediaInfo(m.c.get(i)));
            i++;
        }
        DJILogHelper.getInstance().LOGD("P3A", m.c + "", false, true);
        this.mCall.onSuccess(info);
    }

    public void onFailure(DJIAlbumPullErrorType type) {
        DJIError djiError = new DJIError();
        // A failure carries only the error type's string form; errorCode keeps whatever value a
        // new DJIError starts with.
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
