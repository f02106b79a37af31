/*
 * Lists, pulls and deletes media in the camera's album, and places pulled files into a
 * caller-chosen directory on the phone. initDownloadMode creates the shared static executor and
 * album manager, lowers the link settings through resetHdConfig(false) and switches the camera to
 * PLAYBACK; stopDownloading restores the settings and switches back to TAKEPHOTO. The three fetch
 * methods for a single file check their input and queue a task on the single-thread executor, and
 * the full-file task blocks in ThreadPoolLock until its callback calls ThreadPoolUnlock. The
 * status array is both the monitor and the flag for that handshake, and mDownloadAlbum records
 * files already pulled, keyed by hashCode. The fetch methods use the static executor and manager
 * without null checks, so initDownloadMode must run first.
 */
package dji.sdk.api.Camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.SparseArray;

import dji.log.DJILogHelper;
import dji.logic.album.a.a.f;
import dji.logic.album.a.e;
import dji.logic.album.model.DJIAlbumDirInfo;
import dji.logic.album.model.DJIAlbumFile;
import dji.logic.album.model.DJIAlbumFileInfo;
import dji.logic.album.model.DJIAlbumPullErrorType;
import dji.midware.a.d;
import dji.midware.data.a.a.q;
import dji.midware.data.manager.P3.ServiceManager;
import dji.midware.data.model.P3.DataCameraGetMode;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.midware.data.model.P3.DataOsdGetPushConfig;
import dji.midware.data.model.P3.ct;
import dji.midware.data.model.P3.u;
import dji.midware.e.a;
import dji.sdk.api.DJIDrone;
import dji.sdk.api.DJIError;
import dji.sdk.api.media.DJIMediaDirInfo;
import dji.sdk.api.media.DJIMediaFile;
import dji.sdk.api.media.DJIMediaInfo;
import dji.sdk.api.media.DJIMediaTypeDef;
import dji.sdk.interfaces.DJIDeleteFileCallBack;
import dji.sdk.interfaces.DJIDownloadListener;
import dji.sdk.interfaces.DJIExecuteResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DJIPhantom3AdvancedCamera extends DJIInspireCamera
{
    /**
     * Static, so every instance shares one worker. initDownloadMode creates it and
     * pauseDownloading replaces it.
     */
    private static ExecutorService singleThreadExecutor;
    /**
     * Static and shared by all instances. initDownloadMode creates it, and stopDownloading does
     * its work only when it is non-null.
     */
    static e mAlbumManager;
    /**
     * Upper bound on how many held-back tasks continueDownloading submits again.
     */
    private static final int CONTINUE_LOADING_ITEM = 20;
    /**
     * Root of external storage. The cache path that pulled files are read from is this value
     * followed by CACHE_DIRECTORY.
     */
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath();
    /**
     * Single-element array that is both the lock object and the flag. Each fetch task sets it to
     * "start" and ThreadPoolUnlock sets it to "over". Because it is an array, its content can
     * change while the object that is locked stays the same.
     */
    String[] status = { "start" };
    /**
     * Set to 1 by fetchMediaList and the thumbnail task, and to 2 by the full-file and preview
     * tasks.
     */
    int downloadType = -1;
    /**
     * Maps DJIAlbumFileInfo.hashCode() to the info of a file already pulled. The full-file and
     * preview tasks look a file up here before pulling it, and each success callback adds its
     * entry when the map is non-null.
     */
    SparseArray<DJIAlbumFileInfo> mDownloadAlbum;
    DJIAlbumFileInfo mFileInfo;
    public static final String DOWNLOAD_DIRRCTORY = "/DJI/com.dji.sdkdemo/Album";
    /**
     * Relative to SDCARD_PATH. Success callbacks build their source paths under this directory.
     */
    public static final String CACHE_DIRECTORY = "/DJI/com.dji.sdkdemo/CACHE_IMAGE";
    int size = -1;
    int currentPos = 1;
    int failNum = 0;
    long progressCur = 0L;
    boolean isAppear = false;
    private boolean display = false;
    public boolean isDownloading = false;
    public boolean restarting = false;
    private static final int MSG_DOWNLOAD_COMPLETE = 1001;
    private static final int MSG_DOWNLOAD_FAIL = 1002;
    Handler handler;
    /**
     * The auto flag saved by resetHdConfig(false) and written back by resetHdConfig(true).
     */
    private boolean currentIsAuto = false;
	/**
	 * The MCS value saved by resetHdConfig(false) when auto is off, and written back by
	 * resetHdConfig(true).
	 */
	private int currentMcs = 0;
    /**
     * Holds the most recently built task. The executor only calls its run() on its own worker, so
     * this Thread object is never started itself.
     */
    private Thread mDownLoadThread;
    /**
     * Tasks that never started, as returned by shutdownNow in pauseDownloading.
     * continueDownloading reads this list.
     */
    private List<Runnable> unExcuteThread;
    /**
     * Used only to send the media-scanner broadcast in scanSdcard.
     */
    private Context mContext;

    /**
     * Only stores the context. The static executor and album manager are not created until
     * initDownloadMode runs.
     */
    public DJIPhantom3AdvancedCamera(Context context) {
		this.mContext = context;
    }

    /**
     * True only when both static members exist. If either one is null, initDownloadMode rebuilds
     * both.
     */
    private boolean isInit()
    {
        return (singleThreadExecutor != null) && (mAlbumManager != null);
    }

    /**
     * Each fetch method returns at once, without calling its listener, when this check fails.
     */
    private static boolean checkLevel1IsValid()
    {
        return DJIDrone.getLevel() >= 1;
    }

    private static boolean checkLevel2IsValid()
    {
        // Needs the level to be exactly 2, not just 2 or more.
        return DJIDrone.getLevel() == 2;
    }

    /**
     * With false, it saves the current link settings and lowers them. With true, it restores one
     * of them. Example: auto is off, MCS is 3 and k() is not ADB, so setMcs(4) runs and its
     * success sets needResetMcs. A later resetHdConfig(true) then calls setMcs(3). If auto was on,
     * setIsAuto(false) runs instead. Its success sets needResetIsAuto and calls setMcs(2).
     */
    private void resetHdConfig(boolean preStatus)
    {
    	DJILogHelper.getInstance().LOGE("DJIInspireDownloader", "resetHdConfig=" + preStatus, false, true);
        if (!preStatus)
        {
            this.currentIsAuto = DataOsdGetPushConfig.getInstance().getIsAuto();
            DJILogHelper.getInstance().LOGE("DJIInspireDownloader", "currentIsAuto=" + this.currentIsAuto, true, true);
            if (this.currentIsAuto) {
                setIsAuto(false);
            } else {
                this.currentMcs = DataOsdGetPushConfig.getInstance().getMcs();
                DJILogHelper.getInstance().LOGE("DJIInspireDownloader", "currentMcs=" + this.currentMcs, true, true);
                // When k() reports ADB the target is 2, otherwise it is 4. setMcs is called only
                // when the saved value differs from the target.
                if (ServiceManager.getInstance().k() == ServiceManager.a.ADB)
                {
                    if (this.currentMcs != 2) {
                        setMcs(2);
                    }
                }
                else if (this.currentMcs != 4) {
                    setMcs(4);
                }
            }
        }
        else if (this.needResetIsAuto) {
            setIsAuto(this.currentIsAuto);
        } else if (this.needResetMcs) {
            setMcs(this.currentMcs);
        }
    }

    /**
     * Set only by the success callbacks of setIsAuto and setMcs. A failed send leaves them as they
     * were, so resetHdConfig(true) then skips the restore.
     */
    boolean needResetIsAuto = false;
    boolean needResetMcs = false;

    /**
     * Asynchronous. On failure it only logs. On success it marks that a restore is needed, and
     * when auto was turned off it also sets MCS to 2, which in turn sets needResetMcs.
     */
    private void setIsAuto(final boolean isAuto)
    {
        ct.getInstance()
                .a(isAuto).start(new d()
        {
            public void onFailure(dji.midware.data.a.a.a error)
            {
                DJILogHelper.getInstance().LOGD("", "isAuto set failure", true, true);
            }

            public void onSuccess(Object result)
            {
                DJIPhantom3AdvancedCamera.this.needResetIsAuto = true;
                DJILogHelper.getInstance().LOGD("", "isAuto set ok", true, true);
                if (!isAuto) {
                    DJIPhantom3AdvancedCamera.this.setMcs(2);
                }
            }
        });
    }

    /**
     * Asynchronous. needResetMcs becomes true only after the send succeeds. A failure is only
     * logged.
     */
    final void setMcs(final int mcs)
    {
        DJILogHelper.getInstance().LOGD("", "mcs set" + mcs, true, true);
        ct.getInstance().b(mcs).start(new d()
        {
            public void onFailure(dji.midware.data.a.a.a error)
            {
                DJILogHelper.getInstance().LOGD("", "mcs set failure", true, true);
            }

            public void onSuccess(Object result)
            {
                DJILogHelper.getInstance().LOGD("", "mcs set ok", true, true);
                DJIPhantom3AdvancedCamera.this.needResetMcs = true;
            }
        });
    }

    /**
     * The Thread is used as a plain Runnable. Tasks run one after another on the single worker, so
     * a task blocked in ThreadPoolLock holds up every task queued after it.
     */
    private void putIntoThreadPool(Thread thread) {
        singleThreadExecutor.execute(thread);
    }

    /**
     * Sends the index list and its count in one request and reports through the callback wrapper.
     * Unlike the fetch methods, it checks neither level nor connection, and a null list throws at
     * size().
     */
    public void deleteMedias(ArrayList<Integer> indexList, final DJIDeleteFileCallBack callBack) {
        dji.midware.data.model.P3.f.getInstance().a(indexList).a(indexList.size()).start(new DJIPhantom3AdvancedCamera$9(this, callBack));
    }

    /**
     * Stops first so that the album manager, link settings and camera mode are handled before the
     * parent tears down.
     */
    public void destroy() {
        stopDownloading();
        super.destroy();
    }

    /**
     * Validation happens on the caller's thread. Failing the level check returns silently, a null
     * mediaInfo fails with code -1, and c() returning false fails with code -5. Only then is the
     * pull queued.
     */
    public void fetchMediaData(final File destDir, final DJIMediaInfo mediaInfo, final DJIDownloadListener<DJIMediaFile> listener) {
        if (!checkLevel1IsValid()) {
            return;
        }
        DJIError errorData = new DJIError();
        if (mediaInfo == null) {
            errorData.errorCode = -1;
            errorData.errorDescription = DJIError.getErrorDescriptionByErrcode(errorData.errorCode);
            listener.onFailure(errorData);
            return;
        }
        if (!ServiceManager.getInstance().c()) {
            errorData.errorCode = -5;
            errorData.errorDescription = DJIError.getErrorDescriptionByErrcode(errorData.errorCode);
            listener.onFailure(errorData);
            return;
        }
        this.mDownLoadThread = new Thread(new Runnable() {
            private DJIAlbumFileInfo mFileInfo;

            public void run() {
                // Resetting to "start" makes the ThreadPoolLock below wait for this task's own
                // callback and not return on the previous task's "over".
                DJIPhantom3AdvancedCamera.this.status[0] = "start";
                DJIPhantom3AdvancedCamera.this.downloadType = 2;
                // Two separate conversions. albumFileInfo goes to the manager, while mFileInfo
                // stays in the task for the cache lookup and the callbacks.
                DJIAlbumFileInfo albumFileInfo = mediaInfoParseAlbumFile(mediaInfo);
                mFileInfo = mediaInfoParseAlbumFile(mediaInfo);
                // The pull happens only when there is no map or the key is absent. Otherwise the
                // task takes the cache branch below.
                if ((DJIPhantom3AdvancedCamera.this.mDownloadAlbum == null) || (DJIPhantom3AdvancedCamera.this.mDownloadAlbum.indexOfKey(mFileInfo.hashCode()) < 0)) {
                    DJIPhantom3AdvancedCamera.mAlbumManager.c(albumFileInfo, new dji.logic.album.a.d.a<DJIAlbumFile>() {
                        @Override
                        public void onFailure(DJIAlbumPullErrorType type) {
                            DJIError errorData = new DJIError();
                            errorData.errorCode = type.a();
                            errorData.errorDescription = type.toString();
                            listener.onFailure(errorData);
                            // Releasing on failure lets this task return, so the next queued task
                            // can start.
                            ThreadPoolUnlock();
                        }

                        @Override
                        public void onProgress(long progress, long total) {
                            listener.onProgress(progress, total);
                        }

                        @Override
                        public void onRateUpdate(long l, long l2, long l3) {
                            listener.onRateUpdate(l, l2, l3);
                        }

                        @Override
                        public void onStart() {
                            listener.onStart();
                        }

                        @Override
                        public void onSuccess(DJIAlbumFile downloadFile) {
                            // Example: with SDCARD_PATH "/sdcard", srcFile is
                            // "/sdcard/DJI/com.dji.sdkdemo/CACHE_IMAGE/" followed by the
                            // pulled original's mFileInfo.a(), and dstFile is mFileInfo.c() under destDir.
                            String srcFile = SDCARD_PATH + CACHE_DIRECTORY + "/" + mFileInfo.a();
                            // The destination name comes from c(), while the source above uses
                            // a().
                            String dstFile = destDir.getPath() + '/' + mFileInfo.c();
                            // mkdir creates only the last path segment and its result is not
                            // checked, so the parent of destDir must already exist.
                            if (!destDir.exists()) {
                                destDir.mkdir();
                            }
                            // Only JPG, DNG, MP4 and MOV files are passed to a.a. Any other type
                            // still gets recorded, scanned and reported as a success.
                            if ((mFileInfo.e == f.JPG) || (mFileInfo.e == f.DNG)) {
                                a.a(srcFile, dstFile);
                            } else if ((mFileInfo.e == f.MP4) || (mFileInfo.e == f.MOV)) {
                                a.a(srcFile, dstFile);
                            }
                            // Recording the file here sends a later request for the same key into
                            // the cache branch and not into a new pull.
                            if (DJIPhantom3AdvancedCamera.this.mDownloadAlbum != null) {
                                DJIPhantom3AdvancedCamera.this.mDownloadAlbum.put(mFileInfo.hashCode(), mFileInfo);
                            }
                            File file = new File(dstFile);
                            // Scanning runs even when a.a was skipped for the file type.
                            scanSdcard(file);
                            DJIMediaFile mediaFile = new DJIMediaFile();
                            mediaFile.bitmap = downloadFile.d;
                            mediaFile.cachPath = downloadFile.e;
                            mediaFile.fileType = DJIMediaTypeDef.DJIFileType.find(downloadFile.c.a());
                            mediaFile.index = downloadFile.a;
                            mediaFile.length = downloadFile.b;
                            listener.onSuccess(mediaFile);
                            ThreadPoolUnlock();
                        }
                    });
                    // Keeps the worker on this pull until a callback sets "over". If the callback
                    // has already fired, status is already "over" and this returns at once.
                    ThreadPoolLock();
                    return;
                }

                // Already downloaded before: copy it again from the local cache
                if (!new File(SDCARD_PATH + CACHE_DIRECTORY + "/" + mFileInfo.c()).exists()) {
                    return;
                }
                if (!destDir.exists()) {
                    destDir.mkdir();
                }
                // Files that are neither an image nor a video type are skipped here. Both
                // remaining groups take the same cache and destination paths built from c().
                if ((mFileInfo.e != f.JPG) && (mFileInfo.e != f.DNG)) {
                    if ((mFileInfo.e != f.MP4) && (mFileInfo.e != f.MOV)) {
                        return;
                    }
                    a.a(SDCARD_PATH + CACHE_DIRECTORY + "/" + mFileInfo.c(), destDir.getPath() + '/' + mFileInfo.c());
                    return;
                }
                a.a(SDCARD_PATH + CACHE_DIRECTORY + "/" + mFileInfo.c(), destDir.getPath() + '/' + mFileInfo.c());
            }
                });
        putIntoThreadPool(this.mDownLoadThread);
        }

    /**
     * Runs on the caller's thread, not on the executor. It fails with code -5 when c() is false
     * and with code 232 when the push state reports no SD card.
     */
    public void fetchMediaList(final DJIDownloadListener<DJIMediaDirInfo> listener)
    {
        if (!checkLevel1IsValid()) {
            return;
        }
        DJIError error = new DJIError();
        if (!ServiceManager.getInstance().c()) {
            error.errorCode = -5;
            error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
            listener.onFailure(error);
            return;
        }
        if (!DataCameraGetPushStateInfo.getInstance().getSDCardInsertState())
        {
            error.errorCode = 232;
            error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
            listener.onFailure(error);
            return;
        }

        status[0] = "start";
        downloadType = 1;

        // The list is requested through a(), with this callback as its only argument.
        mAlbumManager.a(new dji.logic.album.a.d.a<DJIAlbumDirInfo>() {
            @Override
            public void onFailure(DJIAlbumPullErrorType djiAlbumPullErrorType) {
                // Only the description is set here. The error code keeps whatever value a new
                // DJIError starts with.
                DJIError pullError = new DJIError();
                pullError.errorDescription = djiAlbumPullErrorType.toString();
                listener.onFailure(pullError);
            }

            @Override
            public void onProgress(long progress, long total) {
                listener.onProgress(progress, total);
            }

            @Override
            public void onRateUpdate(long bytesWritten, long totalSize, long speed) {
                listener.onRateUpdate(bytesWritten, totalSize, speed);
            }

            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onSuccess(DJIAlbumDirInfo fileDirs) {
                // Converts every entry in order. An empty entry list still succeeds, with an empty
                // fileInfoList.
                int i = 0;
                DJIMediaDirInfo mediaDirInfo = new DJIMediaDirInfo();
                mediaDirInfo.dataLength = fileDirs.b;
                mediaDirInfo.fileCount = fileDirs.a;
                mediaDirInfo.fileInfoList = new ArrayList<DJIMediaInfo>();
                while (true) {
                    if (i >= fileDirs.c.size()) {
                        DJILogHelper.getInstance().LOGD("P3A", "" + fileDirs.c, false, true);
                        listener.onSuccess(mediaDirInfo);
                        return;
                    }
                    DJIMediaInfo mediaInfo = albumFileParseMediaInfo(fileDirs.c.get(i));
                    mediaDirInfo.fileInfoList.add(mediaInfo);
                    i += 1;
                }
            }
        });
    }

    /**
     * Broadcasts a media-scanner request for the file so that other apps can see it.
     */
    final void scanSdcard(File file)
    {
        Intent i = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri uri = Uri.fromFile(file);
        i.setData(uri);
        this.mContext.sendBroadcast(i);
    }

    /**
     * Same checks as fetchMediaData, but the task does not call ThreadPoolLock, so the worker
     * moves on as soon as the request is made. Files already in mDownloadAlbum produce no callback
     * at all.
     */
    public void fetchMediaPreviewImage(final File destDir, final DJIMediaInfo mediaInfo, final DJIDownloadListener<DJIMediaFile> listener) {
        if (!checkLevel1IsValid()) {
            return;
        }
        DJIError error = new DJIError();
        if (mediaInfo == null) {
            error.errorCode = -1;
            error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
            listener.onFailure(error);
            return;
        }
        if (!ServiceManager.getInstance().c()) {
            error.errorCode = -5;
            error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
            listener.onFailure(error);
            return;
        }
        this.mDownLoadThread = new Thread(new Runnable() {
            private DJIAlbumFileInfo mFileInfo;

            public void run() {
                DJIPhantom3AdvancedCamera.this.status[0] = "start";
                DJIPhantom3AdvancedCamera.this.downloadType = 2;

                DJIAlbumFileInfo albumFileInfo = mediaInfoParseAlbumFile(mediaInfo);
                mFileInfo = mediaInfoParseAlbumFile(mediaInfo);
                if (mDownloadAlbum == null || mDownloadAlbum.indexOfKey(mFileInfo.hashCode()) < 0) {

                    // The preview pull uses b() on the manager, with the same callback shape as
                    // the full-file pull.
                    mAlbumManager.b(albumFileInfo, new dji.logic.album.a.d.a<DJIAlbumFile>() {
                    	
                        @Override
                        public void onFailure(DJIAlbumPullErrorType djiAlbumPullErrorType) {
                            DJIError pullError = new DJIError();
                            pullError.errorCode = djiAlbumPullErrorType.a();
                            pullError.errorDescription = djiAlbumPullErrorType.toString();
                            listener.onFailure(pullError);
                            ThreadPoolUnlock();
                        }

                        @Override
                        public void onProgress(long progress, long total) {
                            listener.onProgress(progress, total);
                        }

                        @Override
                        public void onRateUpdate(long bytesWritten, long totalSize, long speed) {
                            listener.onRateUpdate(bytesWritten, totalSize, speed);
                        }

                        @Override
                        public void onStart() {
                            listener.onStart();
                        }

                        @Override
                        public void onSuccess(DJIAlbumFile downloadFile) {

                            // Source and destination both use c() as the file name.
                            String srcFile = SDCARD_PATH + CACHE_DIRECTORY + "/" + mFileInfo.c();
                            String dstFile = destDir.getPath() + '/' + mFileInfo.c();
                            if (!destDir.exists()) {
                                destDir.mkdir();
                            }
                            // Only JPG and DNG files are passed to a.a here, but every type is
                            // still recorded, scanned and reported.
                            if ((mFileInfo.e == f.JPG) || (mFileInfo.e == f.DNG)) {
                                a.a(srcFile, dstFile);
                            }
                            if (mDownloadAlbum != null) {
                                mDownloadAlbum.put(mFileInfo.hashCode(), mFileInfo);
                            }
                            File file = new File(dstFile);
                            scanSdcard(file);
                            DJIMediaFile mediaFile = new DJIMediaFile();
                            mediaFile.bitmap = downloadFile.d;
                            mediaFile.cachPath = downloadFile.e;
                            mediaFile.fileType = DJIMediaTypeDef.DJIFileType.find(downloadFile.c.a());
                            mediaFile.index = downloadFile.a;
                            mediaFile.length = downloadFile.b;
                            listener.onSuccess(mediaFile);
                            ThreadPoolUnlock();
                        }
                    });
                    return;

                }
            }
        });
        putIntoThreadPool(this.mDownLoadThread);
    }

    /**
     * Has no mDownloadAlbum check and no ThreadPoolLock, so every call requests the thumbnail
     * again. Its failure callback does not call ThreadPoolUnlock.
     */
    public void fetchMediaThumbnail(final File destDir, final DJIMediaInfo mediaInfo, final DJIDownloadListener<DJIMediaFile> listener) {
        if (!checkLevel1IsValid()) {
            return;
        }
        DJIError error = new DJIError();
        if (mediaInfo == null) {
            error.errorCode = -1;
            error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
            listener.onFailure(error);
            return;
        }
        if (!ServiceManager.getInstance().c()) {
            error.errorCode = -5;
            error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
            listener.onFailure(error);
            return;
        }
        this.mDownLoadThread = new Thread(new Runnable() {
            private DJIAlbumFileInfo mFileInfo;

            public void run() {
                DJIPhantom3AdvancedCamera.this.status[0] = "start";
                DJIPhantom3AdvancedCamera.this.downloadType = 1;

                // Each task keeps its own copy, which the success callback below reads.
                mFileInfo = mediaInfoParseAlbumFile(mediaInfo);
                DJIAlbumFileInfo albumFileInfo = mediaInfoParseAlbumFile(mediaInfo);
                mAlbumManager.a(albumFileInfo, new dji.logic.album.a.d.a<DJIAlbumFile>() {
                    @Override
                    public void onFailure(DJIAlbumPullErrorType djiAlbumPullErrorType) {
                        DJIError pullError = new DJIError();
                        pullError.errorCode = djiAlbumPullErrorType.a();
                        pullError.errorDescription = djiAlbumPullErrorType.toString();
                        listener.onFailure(pullError);
                    }

                    @Override
                    public void onProgress(long progress, long total) {
                        listener.onProgress(progress, total);
                    }

                    @Override
                    public void onRateUpdate(long bytesWritten, long totalSize, long speed) {
                        listener.onRateUpdate(bytesWritten, totalSize, speed);
                    }

                    @Override
                    public void onStart() {
                        listener.onStart();
                    }

                    @Override
                    public void onSuccess(DJIAlbumFile downloadFile) {
                        // The source name comes from b(), while the destination is named with c(),
                        // the same name the other fetches use.
                        String srcFile = SDCARD_PATH + CACHE_DIRECTORY + "/" + mFileInfo.b();
                        String dstFile = destDir.getPath() + '/' + mFileInfo.c();
                        if (!destDir.exists()) {
                            destDir.mkdir();
                        }
                        if ((mFileInfo.e == f.JPG) || (mFileInfo.e == f.DNG)) {
                            a.a(srcFile, dstFile);
                        } else if ((mFileInfo.e == f.MP4) || (mFileInfo.e == f.MOV)) {
                            a.a(srcFile, dstFile);
                        }
                        if (mDownloadAlbum != null) {
                            mDownloadAlbum.put(mFileInfo.hashCode(), mFileInfo);
                        }
                        File file = new File(dstFile);
                        scanSdcard(file);
                        DJIMediaFile mediaFile = new DJIMediaFile();
                        mediaFile.bitmap = downloadFile.d;
                        mediaFile.cachPath = downloadFile.e;
                        mediaFile.fileType = DJIMediaTypeDef.DJIFileType.find(downloadFile.c.a());
                        mediaFile.index = downloadFile.a;
                        mediaFile.length = downloadFile.b;
                        listener.onSuccess(mediaFile);
                        ThreadPoolUnlock();
                    }
                });
            }
        });
        putIntoThreadPool(this.mDownLoadThread);
    }

    /**
     * A null callback only creates the executor and manager. The link settings and camera mode
     * change only when a callback is given, and the callback receives code 256 on failure or code
     * 0 on success.
     */
    public void initDownloadMode(final DJIExecuteResultCallback callback)
    {
		if (!isInit()) {
			// When either static member is missing, both are replaced. Any existing executor is
			// not shut down.
			singleThreadExecutor = Executors.newSingleThreadExecutor();
			mAlbumManager = dji.logic.album.a.f.a(q.litchiS);
		}
        if (callback != null)
        {
            resetHdConfig(false);
            u.getInstance().a(DataCameraGetMode.MODE.PLAYBACK).start(new d()
            {
                public void onFailure(dji.midware.data.a.a.a error)
                {
                	DJILogHelper.getInstance().LOGD("Phantom3A", "Playback Off", true, true);
                    DJIError errorData = new DJIError();
                    errorData.errorCode = 256;
                    errorData.errorDescription = DJIError.getErrorDescriptionByErrcode(errorData.errorCode);
                    callback.onResult(errorData);
                }

                public void onSuccess(Object result)
                {
                	DJILogHelper.getInstance().LOGD("Phantom3A", "Playback On", true, true);
                    DJIError errorData = new DJIError();
                    errorData.errorCode = 0;
                    errorData.errorDescription = DJIError.getErrorDescriptionByErrcode(errorData.errorCode);
                    callback.onResult(errorData);
                }
            }
            );
        }
    }

    /**
     * Does nothing when the manager was never created. Otherwise it calls c() on the manager,
     * restores the saved link setting and switches the camera to TAKEPHOTO. The switch results are
     * only logged.
     */
    public void stopDownloading()
    {
        if (mAlbumManager != null)
        {
            mAlbumManager.c();
            resetHdConfig(true);
            u.getInstance().a(DataCameraGetMode.MODE.TAKEPHOTO).start(new d()
            {
                public void onFailure(dji.midware.data.a.a.a error)
                {
                	DJILogHelper.getInstance().LOGD("Phantom3A", "Playback On", true, true);
                }

                public void onSuccess(Object result)
                {
                	DJILogHelper.getInstance().LOGD("Phantom3A", "Playback Off", true, true);
                }
            }
            );
        }
    }

    public void pauseDownloading()
    {
        // shutdownNow returns the tasks that never started and interrupts the running one. An
        // interrupted task stays in ThreadPoolLock until its callback arrives. A fresh executor
        // then takes resubmitted and new tasks.
        this.unExcuteThread = singleThreadExecutor.shutdownNow();
        singleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Submits the held-back tasks to whatever executor is current. The list is not cleared, so
     * calling this twice queues the same tasks again.
     */
    public void continueDownloading()
    {
        if (this.unExcuteThread != null)
        {
            int k = this.unExcuteThread.size();
            // Only the last 20 pending tasks are resumed
            if (k > CONTINUE_LOADING_ITEM)
            {
                // Example: with 25 held-back tasks, i runs from 5 to 24, so the newest 20 are
                // submitted and the first five are dropped.
                for (int i = k - CONTINUE_LOADING_ITEM; i < k; i++)
                {
                    singleThreadExecutor.execute(this.unExcuteThread.get(i));
                }
                return;
            }
            for (int i = 0; i < k; i++)
            {
                singleThreadExecutor.execute(this.unExcuteThread.get(i));
            }
        }
    }

    // Blocks the download thread until a callback releases it via ThreadPoolUnlock()
    private void ThreadPoolLock() {
        synchronized (status) {
            // The loop checks the flag again after every wake-up. An interrupt is caught and the
            // wait resumes, so interruption alone does not release the task.
            while (status[0].equals("start")) {
                try {
                    status.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called from the pull callbacks. It sets the flag to "over" and wakes every thread waiting on
     * status.
     */
    final void ThreadPoolUnlock()
    {
        synchronized (status) {
            status[0] = "over";
            status.notifyAll();
            return;
        }
    }

    /**
     * Field-by-field conversion into the public type. The file type is resolved by passing the
     * album type's a() code to find.
     */
    final DJIMediaInfo albumFileParseMediaInfo(DJIAlbumFileInfo djiAlbumFileInfo) {
        DJIMediaInfo mediaInfo = new DJIMediaInfo();
        mediaInfo.createTime = djiAlbumFileInfo.b;
        mediaInfo.createTimeOrg = djiAlbumFileInfo.c;
        mediaInfo.fileType = DJIMediaTypeDef.DJIFileType.find(djiAlbumFileInfo.e.a());
        mediaInfo.index = djiAlbumFileInfo.d;
        mediaInfo.length = djiAlbumFileInfo.a;
        mediaInfo.pathLength = djiAlbumFileInfo.f_3;
        mediaInfo.pathStr = djiAlbumFileInfo.g;
        return mediaInfo;
    }

    /**
     * Reverses albumFileParseMediaInfo. The file type goes back through f.b of the public type's
     * value().
     */
    final DJIAlbumFileInfo mediaInfoParseAlbumFile(DJIMediaInfo djiMediaInfo) {
        DJIAlbumFileInfo albumFileInfo = new DJIAlbumFileInfo();
        albumFileInfo.b = djiMediaInfo.createTime;
        albumFileInfo.c = djiMediaInfo.createTimeOrg;
        albumFileInfo.e = f.b(djiMediaInfo.fileType.value());
        albumFileInfo.d = djiMediaInfo.index;
        albumFileInfo.a = djiMediaInfo.length;
        albumFileInfo.f_3 = djiMediaInfo.pathLength;
        albumFileInfo.g = djiMediaInfo.pathStr;
        return albumFileInfo;
    }

    /**
     * Puts size back to its initial -1 and clears isDownloading.
     */
    final void downloadComplete()
    {
        this.size = -1;
        this.isDownloading = false;
    }
}
