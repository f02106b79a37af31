package dji.sdk.api.Camera;

import android.content.Context;
import dji.sdk.interfaces.DJIFileDownloadCallBack;
import java.io.File;

/**
 * Downloads the files selected in the camera's playback into a folder. The camera's playback
 * stream carries no file transfer here, so a started download ends in OnError; the media library
 * (fetchMediaList / fetchMediaData) is the path that writes files.
 */
public class DJIInspireDownloader {
    private Context mContext;
    private DJIFileDownloadCallBack mCallback;
    private File mDir;
    private volatile boolean mRunning;

    public DJIInspireDownloader(Context context) {
        this.mContext = context;
    }

    public void setFileDownloadCallback(DJIFileDownloadCallBack callback) {
        this.mCallback = callback;
    }

    public void setFileStoreDir(File dir) {
        this.mDir = dir;
    }

    public void setFileStoreDirName(String name) {
        this.mDir = new File(name);
    }

    public void start() {
        this.mRunning = true;
        final DJIFileDownloadCallBack callback = this.mCallback;
        if (callback == null) {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                callback.OnStart();
                if (mRunning) {
                    callback.OnError(new UnsupportedOperationException("no playback download channel for " + mDir));
                }
            }
        }).start();
    }

    public void stop() {
        this.mRunning = false;
    }
}
