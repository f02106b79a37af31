/*
 * One download runs as a chain of callbacks: start checks the camera's mode and asks the album
 * manager for the list, and next pulls the entries in order, each success calling next with the
 * following index. mRunning is shared by all these callbacks and by stop. end is the single place
 * that reports OnEnd or OnError and switches the camera back to playback.
 */
package dji.sdk.api.Camera;

import android.content.Context;
import dji.logic.album.a.d;
import dji.logic.album.model.DJIAlbumDirInfo;
import dji.logic.album.model.DJIAlbumFile;
import dji.logic.album.model.DJIAlbumFileInfo;
import dji.logic.album.model.DJIAlbumPullErrorType;
import dji.midware.data.a.a.q;
import dji.midware.data.model.P3.DataCameraGetMode;
import dji.midware.data.model.P3.u;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIFileDownloadCallBack;
import java.io.File;

/**
 * Downloads the files the camera offers in its download mode (the files selected in its playback,
 * or the file it shows) into a folder, under their names on the card. They are pulled through the
 * album manager of the media library (made here as initDownloadMode makes it); once all are
 * written, or on a failure, the camera goes back to playback. A stopped download reports nothing
 * more.
 */
public class DJIInspireDownloader {
    private Context mContext;
    private DJIFileDownloadCallBack mCallback;
    private File mDir;
    /**
     * Set by start and cleared by end, stop or a STOPPED failure; every callback checks it first,
     * so results that arrive later are dropped.
     */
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
        // A static field of DJIInspireCamera, so all downloaders share one manager; it is created
        // only when none exists yet.
        if (DJIInspireCamera.mAlbumManager == null) {
            DJIInspireCamera.mAlbumManager = dji.logic.album.a.f.a(q.litchiS);
        }
        // Callback and folder are read once here, so setters called later do not affect this
        // download; with no callback nothing is started.
        final DJIFileDownloadCallBack callback = this.mCallback;
        if (callback == null) {
            return;
        }
        final File dir = this.mDir;
        callback.OnStart();
        // Asked after the switch to download mode that the camera sent before starting this.
        DataCameraGetMode.getInstance().start(new dji.midware.interfaces.DJICallback() {
            public void onResult(DJIError error) {
                if (!mRunning) {
                    return;
                }
                if (error.errorCode != 0 || DataCameraGetMode.getInstance().getMode() != DataCameraGetMode.MODE.DOWNLOAD) {
                    end(callback, new Exception("the camera is not in download mode"));
                    return;
                }
                DJIInspireCamera.mAlbumManager.a(new Pull<DJIAlbumDirInfo>(callback) {
                    public void onSuccess(DJIAlbumDirInfo list) {
                        long total = 0;
                        // total sums each entry's a as the base for percentages; for an empty list
                        // it is 0 and next ends at once with OnEnd.
                        for (DJIAlbumFileInfo info : list.c) {
                            total += info.a;
                        }
                        next(callback, dir, list, 0, 0, total);
                    }
                });
            }
        });
    }

    /** Pulls file k of the list (done bytes of all pulled before it), or ends after the last. */
    private void next(final DJIFileDownloadCallBack callback, final File dir, final DJIAlbumDirInfo list, final int k, final long done, final long total) {
        if (!mRunning) {
            return;
        }
        if (k == list.c.size()) {
            end(callback, null);
            return;
        }
        final DJIAlbumFileInfo info = list.c.get(k);
        DJIInspireCamera.mAlbumManager.c(info, new Pull<DJIAlbumFile>(callback) {
            public void onProgress(long current, long size) {
                // With total 1000, done 400 and current 100 this reports (400+100)*100/1000 = 50;
                // a total of 0 reports nothing, which avoids a division by zero.
                if (mRunning && total > 0) {
                    callback.OnProgressUpdate((int) ((done + current) * 100 / total));
                }
            }

            public void onSuccess(DJIAlbumFile file) {
                dir.mkdirs();
                // The file name is the text after the last backslash in info.g, e.g. A\B.JPG gives
                // B.JPG; with no backslash lastIndexOf gives -1 and the whole text is kept.
                File out = new File(dir, info.g.substring(info.g.lastIndexOf('\\') + 1));
                // A false result ends the download with an error naming out, and later entries are
                // not pulled.
                if (!dji.midware.e.a.a(file.e, out.getPath())) {
                    end(callback, new Exception("cannot write " + out));
                    return;
                }
                next(callback, dir, list, k + 1, done + info.a, total);
            }
        });
    }

    /** Ends a download that runs: with OnEnd, or OnError(failure); the camera goes back to playback. */
    private void end(DJIFileDownloadCallBack callback, Exception failure) {
        // Checking and clearing mRunning under the lock lets only the first caller switch to
        // playback and report; the callback runs outside the lock, and the result of the switch is
        // ignored.
        synchronized (this) {
            if (!mRunning) {
                return;
            }
            mRunning = false;
            u.getInstance().a(DataCameraGetMode.MODE.PLAYBACK).start(new dji.midware.interfaces.DJICallback() {
                public void onResult(DJIError error) {
                }
            });
        }
        if (failure == null) {
            callback.OnEnd();
        } else {
            callback.OnError(failure);
        }
    }

    /** An album pull of this download: a failure ends it (unless it was stopped). */
    private abstract class Pull<T> implements d.a<T> {
        private final DJIFileDownloadCallBack mOwner;

        Pull(DJIFileDownloadCallBack owner) {
            this.mOwner = owner;
        }

        public void onStart() {
        }

        public void onProgress(long current, long total) {
        }

        public void onRateUpdate(long total, long current, long rate) {
        }

        public void onFailure(DJIAlbumPullErrorType type) {
            // Clearing mRunning on STOPPED makes the end call below return at once, so a stop is
            // not reported as an error.
            if (type == DJIAlbumPullErrorType.STOPPED) {
                mRunning = false;
            }
            end(mOwner, new Exception("pull failed: " + type));
        }
    }

    public synchronized void stop() {
        // Clearing mRunning first makes any later end return at once, so no OnEnd or OnError
        // follows and no switch to playback is sent from here.
        if (this.mRunning) {
            this.mRunning = false;
            DJIInspireCamera.mAlbumManager.c();
        }
    }
}
