/*
 * Implements the camera calls of DJICamera by turning each request into a command object from the
 * midware model package, starting it, and reporting through the caller's callback, most often
 * through DJIExecuteResultCallbackWrapper. Camera state arrives in two ways: EventBus pushes
 * update cached fields and the playback snapshot, and an optional Timer reads the pushed
 * singletons to refresh the system, SD card and file-name snapshots. These snapshots live in
 * static fields shared by all instances. Video bytes reach static callbacks through listeners
 * installed on DJIVideoDataRecver. Media listing and download calls need initDownloadMode first,
 * which creates the album manager and the single-thread executor they use.
 */
package dji.sdk.api.Camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;

import de.greenrobot.event.EventBus;

import dji.log.DJILogHelper;
import dji.logic.album.a.a.f;
import dji.logic.album.a.e;
import dji.logic.album.model.DJIAlbumFileInfo;
import dji.midware.data.a.a.b;
import dji.midware.data.a.a.o;
import dji.midware.data.a.a.q;
import dji.midware.data.manager.P3.ServiceManager;
import dji.midware.data.model.P3.DataBaseCameraGetting;
import dji.midware.data.model.P3.DataCameraGetAELock;
import dji.midware.data.model.P3.DataCameraGetImageSize;
import dji.midware.data.model.P3.DataCameraGetIso;
import dji.midware.data.model.P3.DataCameraGetMeteringArea;
import dji.midware.data.model.P3.DataCameraGetMode;
import dji.midware.data.model.P3.DataCameraGetPushPlayBackParams;
import dji.midware.data.model.P3.DataCameraGetPushRecordingName;
import dji.midware.data.model.P3.DataCameraGetPushShotParams;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.midware.data.model.P3.DataCameraGetQuickPlayBack;
import dji.midware.data.model.P3.DataCameraGetShutterSpeed;
import dji.midware.data.model.P3.DataCameraGetStateInfo;
import dji.midware.data.model.P3.DataCameraGetVideoFormat;
import dji.midware.data.model.P3.DataCameraGetWhiteBalance;
import dji.midware.data.model.P3.DataCommonGetFileList;
import dji.midware.data.model.P3.DataCommonGetVersion;
import dji.midware.data.model.P3.DataOsdGetPushConfig;
import dji.midware.data.model.P3.DataSpecialControl;
import dji.midware.data.model.P3.a;
import dji.midware.data.model.P3.ac;
import dji.midware.data.model.P3.ad;
import dji.midware.data.model.P3.af;
import dji.midware.data.model.P3.ag;
import dji.midware.data.model.P3.ct;
import dji.midware.data.model.P3.i;
import dji.midware.data.model.P3.j;
import dji.midware.data.model.P3.l;
import dji.midware.data.model.P3.n;
import dji.midware.data.model.P3.p;
import dji.midware.data.model.P3.r;
import dji.midware.data.model.P3.s;
import dji.midware.data.model.P3.t;
import dji.midware.data.model.P3.u;
import dji.midware.data.model.P3.v;
import dji.midware.data.model.P3.y;
import dji.midware.media.DJIVideoDataRecver;
import dji.midware.natives.FPVController;
import dji.sdk.api.DJIDrone;
import dji.sdk.api.DJIError;
import dji.sdk.api.media.DJIMedia;
import dji.sdk.api.media.DJIMediaDirInfo;
import dji.sdk.api.media.DJIMediaFile;
import dji.sdk.api.media.DJIMediaInfo;
import dji.sdk.api.media.DJIMediaTypeDef;
import dji.sdk.api.mediacodec.DJIVideoDecoder;
import dji.sdk.interfaces.DJICameraFileNameInfoCallBack;
import dji.sdk.interfaces.DJICameraModeCallBack;
import dji.sdk.interfaces.DJICameraPlayBackStateCallBack;
import dji.sdk.interfaces.DJICameraSdCardInfoCallBack;
import dji.sdk.interfaces.DJICameraSystemStateCallBack;
import dji.sdk.interfaces.DJIDeleteFileCallBack;
import dji.sdk.interfaces.DJIDownloadListener;
import dji.sdk.interfaces.DJIExecuteResultCallback;
import dji.sdk.interfaces.DJIExecuteStringResultCallback;
import dji.sdk.interfaces.DJIFileDownloadCallBack;
import dji.sdk.interfaces.DJIMediaFetchCallBack;
import dji.sdk.interfaces.DJIReceivedFileDataCallBack;
import dji.sdk.interfaces.DJIReceivedVideoDataCallBack;
import dji.sdk.interfaces.DJIReceivedVideoFrameCallBack;
import dji.sdk.util.DjiLocationCoordinate2D;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Nearly every public method begins with checkLevel1IsValid and simply returns when it fails, so
 * below level 1 the caller's callback is never invoked and no error is reported. When a call does
 * report, the code in the DJIError comes from a small set: -1 on every validation failure here,
 * -4, -5 when ServiceManager c() is false, -14, 231 and 0xe8. The text for each code always comes
 * from DJIError.getErrorDescriptionByErrcode.
 */
public class DJIInspireCamera extends DJICamera {
    
    /**
     * Passed to start on the DataSpecialControl requests used by playback browsing, record stop
     * and selection. movePhotoCenterCoordinateTo and setPhotoZoomScale pass 0 instead.
     */
    private static final long INTERVAL_DATA_CMD = 20;   //密集指令间隔
    private static final String TAG= "DJIInspireCamera";
    /**
     * Values for downloadType. Within this class only DOWNLOAD_THUMBNAIL is ever assigned, by the
     * listener form of fetchMediaList.
     */
    private static final int DOWNLOAD_THUMBNAIL = 1;
    private static final int DOWNLOAD_SCREENNAIL = 2;
    private static final int DOWNLOAD_FILE = 3;
    private static final int DOWNLOAD_FILE_THUMBNAIL = 4;
    private static final int MSG_DOWNLOAD_FAIL = 1002;
    private static final int MSG_DOWNLOAD_COMPLETE = 1001;
    /**
     * Read once, when the class loads, from Android's external storage directory, so it does not
     * follow later storage changes.
     */
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath();
    /**
     * Both relative paths begin with a slash, so SDCARD_PATH + DOWNLOAD_DIRRCTORY forms a complete
     * path without adding a separator.
     */
    public static final String DOWNLOAD_DIRRCTORY = "/DJI/com.dji.sdkdemo/Album";
    public static final String CACHE_DIRECTORY = "/DJI/com.dji.sdkdemo/CACHE_IMAGE";
    
    private static final int RECONNECT_MAX_TIME = 8;
    /**
     * These listener fields are static, so a callback set through any instance is the one the
     * shared Timer task and the EventBus handlers report to. destroy clears the SD card, system
     * state and video data listeners.
     */
    private static DJICameraSdCardInfoCallBack mCameraSdCardInfoCallBack = null;
    private static DJICameraSystemStateCallBack mCameraSystemStateCallBack = null;
    private static DJIReceivedVideoDataCallBack mReceivedVideoDataCallBack = null;//收到视频数据回调
    private static DJICameraFileNameInfoCallBack mCameraFileNameInfoCallBack = null;
    private static DJICameraPlayBackStateCallBack mCameraPlayBackStateCallBack = null;
    /**
     * Package-private and static so the static mYuvDataListener can read it. It is set and cleared
     * only through setReceivedVideoFrameDataCallBack.
     */
    static DJIReceivedVideoFrameCallBack mReceivedVideoFrameCallBack = null;//收到视频帧回调

    /**
     * Decides which capture mode the no-argument startTakePhoto sends: AEB leads to multi capture,
     * TIME to continuous capture, and anything else to single capture. It is static and starts as
     * SINGLE.
     */
    static v.a photoType = v.a.SINGLE;
    /**
     * Last values seen in DataCameraGetPushStateInfo events. Within this class they are written
     * only by the push-state onEventBackgroundThread handler.
     */
    private boolean curIsEnabledPhoto = false;
    private boolean curIsTimePhotoing = false;
    private boolean curIsStroing = false;
    /**
     * Starts as OTHER, so the first pushed SD state that differs is logged once.
     */
    private DataCameraGetStateInfo.SDCardState curSdcardState = DataCameraGetStateInfo.SDCardState.OTHER;
    private DataCameraGetStateInfo.PhotoState curPhotoState = DataCameraGetStateInfo.PhotoState.NO;
    /**
     * Created by initDownloadMode and replaced by pauseDownloading. putIntoThreadPool and
     * continueDownloading submit to it, so those paths need initDownloadMode to have run first, or
     * the executor is still null.
     */
    private static ExecutorService singleThreadExecutor;
    
    /**
     * The constructor replaces these static snapshots, so the most recently built instance owns
     * the objects that every instance reads and mutates. destroy sets most of them to null, so
     * property-writing methods must not be used after destroy.
     */
    static DJICameraProperty mDjiCameraProperty;
    private static DJICameraSDCardInfo mDjiCameraSDCardInfo;
    private static DJICameraSystemState mDjiCameraSystemState;
    private static DJICameraFileNamePushInfo mDjiCameraFileNamePushInfo;
    /**
     * Taken from the pushed singletons in the constructor and nulled in destroy. The methods here
     * call getInstance() directly rather than reading these fields.
     */
    private DataCameraGetPushPlayBackParams mDataCameraPushParams = null;
    private DataCameraGetPushStateInfo mDataCameraStatus = null;
    private static DJICameraPlaybackState mDjiCameraPlaybackState;
    /**
     * Static, so at most one polling timer exists across instances. startUpdateTimer refuses to
     * create a second one while this is non-null.
     */
    private static Timer mTimer;
    /**
     * Created lazily by the download methods and then reused, so a later call swaps in its own
     * directory and callback. finishDownloadAllSelectedFiles stops it and drops it.
     */
    private DJIInspireDownloader mInspireDownloader = null;
    protected q mProductType = q.OTHER;
    /**
     * Updated from every push-state event and read by isOrangeFC550. It stays OTHER until the
     * first event arrives.
     */
    protected DataCameraGetPushStateInfo.CameraType mCameraType = DataCameraGetPushStateInfo.CameraType.OTHER;
    /**
     * Records the last type passed to setDecodeType. sendDataToDecoder routes by the receiver's
     * own decoder type, not by this field.
     */
    private static DJICameraDecodeTypeDef.DecoderType mDecodeType = DJICameraDecodeTypeDef.DecoderType.Software;
    
    /**
     * Every property starts at an Unknown enum constant or -1, so a value not yet read from the
     * camera can be told apart from a real one. The continuous-photo, shutter and quick-view
     * holders are created here because code such as getContinuousPhotoParam writes into their
     * fields in place instead of replacing them.
     */
    public DJIInspireCamera() {
        mDjiCameraProperty = new DJICameraProperty();
        mDjiCameraSDCardInfo = new DJICameraSDCardInfo();
        mDjiCameraSystemState = new DJICameraSystemState();
        mDjiCameraFileNamePushInfo = new DJICameraFileNamePushInfo();
        mDjiCameraPlaybackState = new DJICameraPlaybackState();
        mDjiCameraProperty.photoSize = DJICameraSettingsTypeDef.CameraPhotoSizeType.Camera_Photo_Size_Unknown;
        mDjiCameraProperty.photoFormat = DJICameraSettingsTypeDef.CameraPhotoFormatType.Camera_Photo_Format_Unknown;
        mDjiCameraProperty.iso = DJICameraSettingsTypeDef.CameraISOType.Camera_ISO_Unknown;
        mDjiCameraProperty.whiteBalance = DJICameraSettingsTypeDef.CameraWhiteBalanceType.Camera_White_Balance_Unknown;
        mDjiCameraProperty.exposureMetering = DJICameraSettingsTypeDef.CameraExposureMeteringType.Camera_Exposure_Metering_Unknown;
        mDjiCameraProperty.exposureCompensation = DJICameraSettingsTypeDef.CameraExposureCompensationType.Camera_Exposure_Compensation_Unknown;
        mDjiCameraProperty.recordingResolution = DJICameraSettingsTypeDef.CameraRecordingResolutionType.Camera_Recording_Resolution_Unknown;
        mDjiCameraProperty.recordingFov = DJICameraSettingsTypeDef.CameraRecordingFovType.Camera_Recording_FOV_Unknown;
        mDjiCameraProperty.antiFlicker = DJICameraSettingsTypeDef.CameraAntiFlickerType.Camera_Anti_Flicker_Unknown;
        mDjiCameraProperty.sharpness = DJICameraSettingsTypeDef.CameraSharpnessType.Camera_Sharpness_Unknown;
        mDjiCameraProperty.contrast = DJICameraSettingsTypeDef.CameraContrastType.Camera_Contrast_Unkown;
        mDjiCameraProperty.multiShotCount = DJICameraSettingsTypeDef.CameraMultiShotCount.Camera_Multi_Shot_Unknown;
        mDjiCameraProperty.mContinuousPhotoParam = new DJICameraSettingsTypeDef.DJICameraContinuousPhotoParam();
        mDjiCameraProperty.mContinuousPhotoParam.count = -1;
        mDjiCameraProperty.mContinuousPhotoParam.interval = -1;
        mDjiCameraProperty.cameraAction = DJICameraSettingsTypeDef.CameraActionWhenBreak.Camera_Action_Unknown;
        // Starts at 0,0. setCameraGps and getCameraGps only report -4, so nothing in this class
        // ever updates it.
        mDjiCameraProperty.cameraGps = new DjiLocationCoordinate2D(0, 0);
        mDjiCameraProperty.photoRatio = DJICameraSettingsTypeDef.CameraPhotoRatioType.Camera_Photo_Ratio_Unknown;
        mDjiCameraProperty.photoQuality = DJICameraSettingsTypeDef.CameraPhotoQualityType.Camera_Photo_Quality_Unknown;
        mDjiCameraProperty.mSpotMeteringAreaIndex = -1;
        mDjiCameraProperty.mCameraShutterSpeed = new DJICameraShutterSpeed();
        mDjiCameraProperty.mCameraShutterSpeed.shutterSpeed = -1;
        mDjiCameraProperty.mSaturation = -1;
        mDjiCameraProperty.mHue = -1;
        mDjiCameraProperty.mDigitalFilter = DJICameraSettingsTypeDef.CameraDigitalFilterType.Camera_Digital_Filter_Unknown;
        mDjiCameraProperty.mFileIndexMode = DJICameraSettingsTypeDef.CameraFileIndexModeType.Camera_File_Index_Mode_Unkown;
        mDjiCameraProperty.mAELock = false;
        mDjiCameraProperty.mVideoStorageFormat = DJICameraSettingsTypeDef.CameraVideoStorageFormat.Camera_Video_Storage_Format_Unknown;
        mDjiCameraProperty.mVideoStandard = DJICameraSettingsTypeDef.CameraVideoStandard.Camera_Video_Standard_Unknown;
        mDjiCameraProperty.mVideoQuality = DJICameraSettingsTypeDef.CameraVideoQuality.Camera_Video_Quality_Unknown;
        mDjiCameraProperty.mVideoResolution = DJICameraSettingsTypeDef.CameraVideoResolution.Camera_Video_Resolution_Unknown;
        mDjiCameraProperty.mVideoFrameRate = DJICameraSettingsTypeDef.CameraVideoFrameRate.Camera_Video_Frame_Rate_Unknown;
        mDjiCameraProperty.mQuickViewParam = new DJICameraQuickViewParam();
        mDjiCameraProperty.mQuickViewParam.timeSpan = -1;
        mDjiCameraProperty.mQuickViewParam.enable = false;
        mDjiCameraProperty.mExposureMode = DJICameraSettingsTypeDef.CameraExposureMode.Camera_Exposure_Mode_Unknown;
        // Both are process-wide singletons. Everything else in the class calls getInstance() again
        // instead of reading these two fields.
        mDataCameraPushParams = DataCameraGetPushPlayBackParams.getInstance();
        mDataCameraStatus = DataCameraGetPushStateInfo.getInstance();

        // Registration is the last step, so an event delivered on an EventBus background thread
        // finds the snapshot objects already built. destroy unregisters the instance.
        EventBus.getDefault().register(this);
    }
    /**
     * EventBus calls this on a background thread for each posted DataCameraGetPushStateInfo. It
     * caches the camera type, timed-photo flag, storing flag, photo state, photo-enable flag and
     * SD card state into the cur* fields and mCameraType.
     */
    public void onEventBackgroundThread(DataCameraGetPushStateInfo datas) {
        DataCameraGetPushStateInfo.CameraType temCameraType = datas.getCameraType();
        // Assigning only when the value changes gives the same result as assigning every time. The
        // guard matters only in the two branches below that also write a log line.
        if (mCameraType != temCameraType) {
            mCameraType = temCameraType;
        }
        
        boolean temIsTimePhotoing = datas.getIsTimePhotoing();
        if (curIsTimePhotoing != temIsTimePhotoing) {
            curIsTimePhotoing = temIsTimePhotoing;
        }
        boolean temIsStroing = datas.getIsStoring();
        DataCameraGetStateInfo.PhotoState photoState = datas.getPhotoState();
        if (curPhotoState != photoState) {
            curPhotoState = photoState;
        }

        if (curIsStroing != temIsStroing) {
            curIsStroing = temIsStroing;
        }
        
        boolean temIsEnabledPhoto = datas.getEnabledPhoto();
        if (curIsEnabledPhoto != temIsEnabledPhoto) {
            curIsEnabledPhoto = temIsEnabledPhoto;
            // Logged only on a change, so a steady stream of identical pushes produces no log
            // noise.
            DJILogHelper.getInstance().LOGE("", "isEnabledPhoto=" + temIsEnabledPhoto, false, true);
        }
        
        
        DataCameraGetStateInfo.SDCardState temState = datas.getSDCardState();
        // The SD state is compared by its numeric value through _equals. The log fires once per
        // change, for example from Normal to Full, and not on every event.
        if (!curSdcardState._equals(temState.value())) {
            DJILogHelper.getInstance().LOGE("", "curSdcardState=" + temState, false, true);
            curSdcardState = temState;
        }
    }
    
    /**
     * Copies every field of each pushed playback packet into the shared mDjiCameraPlaybackState
     * and hands that same object to the playback callback, on the EventBus background thread. The
     * listener therefore receives one object mutated in place on every push, whether or not
     * anything changed. Nothing is done when the snapshot is null after destroy.
     */
    public void onEventBackgroundThread(DataCameraGetPushPlayBackParams datas) {
        if (datas != null && mDjiCameraPlaybackState != null) {
            // Enum fields are converted by numeric value through each API enum's find, so the
            // device and API enums must keep matching codes.
            mDjiCameraPlaybackState.playbackMode = DJICameraSettingsTypeDef.CameraPlaybackMode.find(datas.getMode().value());
            mDjiCameraPlaybackState.mediaFileType = DJICameraSettingsTypeDef.CameraMediaFileType.find(datas.getFileType().value());
            mDjiCameraPlaybackState.numbersOfThumbnail = datas.getFileNum();
            mDjiCameraPlaybackState.numbersOfMediaFiles = datas.getTotalNum();
            mDjiCameraPlaybackState.currentSelectedFileIndex = datas.getIndex();
            mDjiCameraPlaybackState.videoDuration = datas.getTotalTime();
            mDjiCameraPlaybackState.videoPlayProgress = datas.getProgress();
            mDjiCameraPlaybackState.videoPlayPosition = datas.getCurrent();
            mDjiCameraPlaybackState.numbersOfSelected = datas.getDeleteChioceNum();
            mDjiCameraPlaybackState.numbersOfPhotos = datas.getTotalPhotoNum();
            mDjiCameraPlaybackState.numbersOfVideos = datas.getTotalVideoNum();
            mDjiCameraPlaybackState.zoomScale = datas.getZoomSize();
            mDjiCameraPlaybackState.photoWidth = datas.getPhotoWidth();
            mDjiCameraPlaybackState.photoHeight = datas.getPhotoHeight();
            mDjiCameraPlaybackState.photoCenterCoordinateX = datas.getCenterX();
            mDjiCameraPlaybackState.photoCenterCoordinateY = datas.getCenterY();
            // The delete status uses the same value-to-find conversion as the mode and file type
            // above.
            mDjiCameraPlaybackState.fileDeleteStatus = DJICameraSettingsTypeDef.CameraMediaFileDeleteStatus.find(datas.getDelFileStatus().value());
            mDjiCameraPlaybackState.isAllFilesInPageSelected = datas.isCurPageSelected();
            mDjiCameraPlaybackState.isSelectedFileValid = datas.isSelectFileValid();
            mDjiCameraPlaybackState.isFileDownloaded = datas.isSingleDownloaded();
            // The callback is read at delivery time, so setDJICameraPlayBackStateCallBack takes
            // effect from the next push.
            if (mCameraPlayBackStateCallBack != null) {
                mCameraPlayBackStateCallBack.onResult(mDjiCameraPlaybackState);
            }
        }
    }
    /**
     * The Thread object is never started. The executor calls its run(), so the work happens on the
     * executor's single worker thread, queued behind earlier fetches in submission order.
     */
    private void putIntoThreadPool(Thread thread) {
        singleThreadExecutor.execute(thread);
    }
    /**
     * Passes for any level DJIDrone.getLevel() reports of 1 or more. For example, both 1 and 2
     * pass, and 0 fails.
     */
    private static boolean checkLevel1IsValid() {
        int level = DJIDrone.getLevel();
        
        if (level >= 1) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Passes only when the level is exactly 2. A level of 1 fails here while still passing
     * checkLevel1IsValid.
     */
    private static boolean checkLevel2IsValid() {
        int level = DJIDrone.getLevel();
        
        if (level == 2) {
            return true;
        }
        
        return false;
    }
    
    /**
     * The teardown order matters. Downloads are stopped first, while the album manager still
     * exists. Then the instance leaves EventBus so no more push events arrive, the poller is
     * stopped, and finally the listeners and snapshots are dropped. Afterwards
     * getDjiCameraProperty returns null, even at a valid level.
     */
    public void destroy() {
        stopDownloading();
        EventBus.getDefault().unregister(this);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        
        mCameraSdCardInfoCallBack = null;
        mCameraSystemStateCallBack = null;
        mReceivedVideoDataCallBack = null;
        
        // The inner holders are nulled before the property object itself, while it can still be
        // dereferenced.
        mDjiCameraProperty.mContinuousPhotoParam = null;
        mDjiCameraProperty.cameraGps = null;
        mDjiCameraProperty.mCameraShutterSpeed = null;
        mDjiCameraProperty = null;
        mDjiCameraSDCardInfo = null;
        mDjiCameraSystemState = null;
        mDjiCameraFileNamePushInfo = null;
        mDataCameraPushParams = null;
        mDataCameraStatus = null;
    }
    
    @Override
    public void setDecodeType(DJICameraDecodeTypeDef.DecoderType decodeType) {
        FPVController.native_clear();
        
        // Software mode keeps video data unpacked and passes a new DJIVideoDecoder, built with a
        // null second argument, to ServiceManager b. Hardware mode asks for packed data and calls
        // native_setDecodeMode(false). Both branches store the choice in mDecodeType and pass it
        // to DJIVideoDataRecver by its value().
        if (decodeType == DJICameraDecodeTypeDef.DecoderType.Software) {
            mDecodeType = decodeType;
            DJIVideoDataRecver.getInstance().setVideoDataNeedPacked(false);
            DJIVideoDataRecver.getInstance().setDecoderType(DJIVideoDataRecver.a.b(decodeType.value()));
            ServiceManager.getInstance().b(new DJIVideoDecoder(DJIDrone.getContext(), null));
        } else {
            mDecodeType = decodeType;
            DJIVideoDataRecver.getInstance().setVideoDataNeedPacked(true);
            FPVController.native_setDecodeMode(false);
            DJIVideoDataRecver.getInstance().setDecoderType(DJIVideoDataRecver.a.b(decodeType.value()));
        }
    }
    
    @Override
    public void sendDataToDecoder(byte[] buf, int size) {
        // Routes by the receiver's current decoder type rather than mDecodeType. A null buffer or
        // a size of zero or less is dropped, and so is data when the type is neither Software nor
        // Hardware.
        DJIVideoDataRecver.a type = DJIVideoDataRecver.getInstance().getDecoderType();
        if (buf != null && size > 0) {
            if (type == DJIVideoDataRecver.a.Software) {
                FPVController.native_setDataToDecoder(buf, size);
            } else if (type == DJIVideoDataRecver.a.Hardware) {
                FPVController.native_transferVideoData(buf, size);
            }
        }
    }
    
    @Override
    public void startSoftwareDecode() {
        FPVController.native_startSwDecodeThread();
        FPVController.native_pauseSwDecodeThread(false);
    }
    
    @Override
    public void stopSoftwareDecode() {
        FPVController.native_stopSwDecodeThread();
    }
    
    /**
     * Below level 1 the listener is quietly not stored. Passing null clears it. Results only
     * arrive while the update timer is running.
     */
    @Override
    public void setDjiCameraSdcardInfoCallBack(DJICameraSdCardInfoCallBack callBack) {
        if (checkLevel1IsValid()) {
            mCameraSdCardInfoCallBack =  callBack;
        }
    }
    
    
    
    @Override
    public void setDjiCameraSystemStateCallBack(DJICameraSystemStateCallBack callBack) {
        if (checkLevel1IsValid()) {
            mCameraSystemStateCallBack =  callBack;
        }
    }
    
    /**
     * Not gated by level. A non-null listener installs the static mVideoDataListener on
     * DJIVideoDataRecver, and null removes it, so forwarding stops at the source instead of being
     * filtered here.
     */
    @Override
    public void setReceivedVideoDataCallBack(DJIReceivedVideoDataCallBack callBack) {
        mReceivedVideoDataCallBack =  callBack;
        if (mReceivedVideoDataCallBack != null) {
            DJIVideoDataRecver.getInstance().setVideoDataListener(mVideoDataListener);
        } else {
            DJIVideoDataRecver.getInstance().setVideoDataListener(null);
        }
    }
    
    /**
     * Works the same way as setReceivedVideoDataCallBack but for decoded YUV frames, installing or
     * removing mYuvDataListener. It is also not gated by level.
     */
    @Override
    public void setReceivedVideoFrameDataCallBack(DJIReceivedVideoFrameCallBack callBack) {
        mReceivedVideoFrameCallBack =  callBack;
        if (mReceivedVideoFrameCallBack != null) {
            DJIVideoDataRecver.getInstance().setVideoYuvDataListener(mYuvDataListener);
        } else {
            DJIVideoDataRecver.getInstance().setVideoYuvDataListener(null);
        }
    }
    
    /**
     * Needs level exactly 2. At level 1 the listener is ignored, and updateCameraPushFileInfo
     * would not call it anyway.
     */
    @Override
    public void setDjiCameraFileNameInfoCallBack(DJICameraFileNameInfoCallBack callBack) {
        if (checkLevel2IsValid()) {
            mCameraFileNameInfoCallBack =  callBack;
        }
    }
    
    /**
     * Returns the same ServiceManager c() result that the playback, zoom and download methods test
     * before sending. Below level 1 it returns false.
     */
    @Override
    public boolean getCameraConnectIsOk() {
        if (!checkLevel1IsValid()) {
            return false;
        }
	    return ServiceManager.getInstance().c();
    }
    
    /**
     * Returns the shared static property object, which the getters update in place. It is null
     * below level 1 or after destroy.
     */
    @Override
    public DJICameraProperty getDjiCameraProperty() {
        if (!checkLevel1IsValid()) {
            return null;
        }
        return mDjiCameraProperty;
    }
    
    @Override
    public void getFirmwareVersion(final DJIExecuteStringResultCallback callback) {
        if (checkLevel1IsValid()) {
            // The version request is a shared singleton, so its device type must be set
            // immediately before start. The reply goes to DJIInspireCameraClosure32 together with
            // the string callback.
            DataCommonGetVersion.getInstance().setDeviceType(o.CAMERA);
            DataCommonGetVersion.getInstance().start(new DJIInspireCameraClosure32(this, callback));
        }
    }
    
    @Override
    public void syncTime(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            // The request carries no parameters. Its result reaches the caller unchanged through
            // the wrapper.
            dji.midware.data.model.P3.o.getInstance().start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
        }
    }
    @Override
    public void setCameraMode(final DJICameraSettingsTypeDef.CameraMode cMode, DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            
            // API mode values are offset by 2 from the device mode codes.
            // CameraModeCallbackWrapper adds the 2 back on the way out.
            int m = cMode.value();
            
            // Values below 2 and the unknown mode are refused with -1 before anything is sent. For
            // example, API value 2 becomes device code 0 and value 3 becomes code 1, while 1 is
            // refused.
            if (m < 2 || m == DJICameraSettingsTypeDef.CameraMode.Camera_Unknown_Mode.value()) {
                DJIError err = new DJIError();
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            m = m - 2;
            u instance = u.getInstance();
            // The shifted code is looked up through DataCameraGetMode.MODE.find, and the u
            // singleton is configured with it before start.
            instance.a(DataCameraGetMode.MODE.find(m));
            instance.start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
        }
    }
    
    @Override
    public void getCameraMode(final DJICameraModeCallBack callback) {
        if (checkLevel1IsValid()) {
            DataCameraGetMode.getInstance().start(new DJIInspireCameraClosure31(this, callback));
        }
    }
    
    @Override
    public void restoreCameraDefaultSettings(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            // Restore and save both pass l.a.DEFAULT. Restore configures the j singleton while
            // save configures the l singleton, and each reports through the wrapper.
            j instance = j.getInstance();
            instance.a(l.a.DEFAULT);
            instance.start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
        }
    }
    
    @Override
    public void saveCameraConfig(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            l instance = l.getInstance();
            instance.a(l.a.DEFAULT);
            instance.start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
        }
    }
    
    @Override
    public void setCameraSpotMeteringArea(int areaIndex, DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            // Only indices 0 to 95 inclusive are accepted. For example, 95 is sent and 96 is
            // refused with -1.
            if (areaIndex < 0 || areaIndex > 95) {
                DJIError err = new DJIError();
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            t instance = dji.midware.data.model.P3.t.getInstance();
            instance.a(areaIndex);
            instance.start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
        }
    }
    
    @Override
    public void getCameraSpotMeteringArea(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            // The reply is handled by DJIInspireCameraClosure42, which receives this instance and
            // the callback.
            DataCameraGetMeteringArea.getInstance().start(new DJIInspireCameraClosure42(this, callback));
        }
    }
    
    @Override
    public void setPhotoZoomScale(float zoom, DJIExecuteResultCallback callBack) {
        if (checkLevel1IsValid()) {
            DJIError err = new DJIError();
            // Fails with -5 when the c() check is false, before any zoom is computed.
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callBack.onResult(err);
                return;
            }
            // Maps the zoom to a short with input = (int)(zoom * 200) + 100, clamped to 0..300. A
            // zoom of 0.5 gives 200, 1.5 gives 400 clamped to 300, and -0.6 gives -120 + 100 = -20
            // clamped to 0. The cast truncates toward zero, so 0.004 gives 0 + 100 = 100.
            int input = (int)(zoom * 200) + 100;

            if (input < 0) {
                input = 0;
            }
            if (input > 300) {
                input = 300;
            }
            // Sent with start(0), and success is reported right away, without waiting for any
            // answer from the camera.
            dji.midware.data.model.P3.DataSpecialControl.getInstance().setPlayBackBrowserScaleType((short)input).start(0);
            err.errorCode = 0;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callBack.onResult(err);
        }
    }
    /**
     * Runs on the Timer's own thread. A tick is skipped silently when the level check or
     * ServiceManager c() fails. Otherwise the system state, SD card info and recording-name
     * snapshots are refreshed in that order.
     */
    class CameraTimeTask extends TimerTask {
        @Override
        public void run() {
            if (checkLevel1IsValid()) {
                if (ServiceManager.getInstance().c()) {
                    updateCameraSystemState();
                    updateCameraSdardInfo();
                    updateCameraPushFileInfo();
                }
            }
        }
    }
    /**
     * With a listener, the snapshot is refreshed and then delivered. Without one, it is still
     * refreshed so the shared object stays current.
     */
    private void updateCameraSdardInfo() {
        if (checkLevel1IsValid()) {
            if (mCameraSdCardInfoCallBack != null) {
                if (mDjiCameraSDCardInfo != null) {
                    if (refreshCameraSdcardInfo()) {
                        mCameraSdCardInfoCallBack.onResult(mDjiCameraSDCardInfo);
                    }
                }
            } else if (mDjiCameraSDCardInfo != null) {
                refreshCameraSdcardInfo();
            }
        }
    }
    /**
     * Derives every flag from the single pushed SD state. For example, Full gives hasError and
     * isFull, WriteProtection gives hasError and readOnly, and Illegal gives hasError,
     * invalidFormat and isValid false. Normal, None and OTHER leave hasError false. It returns
     * true whenever the level check passes.
     */
    private boolean refreshCameraSdcardInfo() {
        boolean isOK = false;
        if (checkLevel1IsValid()) {
            mDjiCameraSDCardInfo.hasError = DataCameraGetPushStateInfo.getInstance().getSDCardState() != DataCameraGetStateInfo.SDCardState.Normal
                    && DataCameraGetPushStateInfo.getInstance().getSDCardState() != DataCameraGetStateInfo.SDCardState.None
                    && DataCameraGetPushStateInfo.getInstance().getSDCardState() != DataCameraGetStateInfo.SDCardState.OTHER;
            mDjiCameraSDCardInfo.readOnly = DataCameraGetPushStateInfo.getInstance().getSDCardState() == DataCameraGetStateInfo.SDCardState.WriteProtection;
            mDjiCameraSDCardInfo.invalidFormat = DataCameraGetPushStateInfo.getInstance().getSDCardState() == DataCameraGetStateInfo.SDCardState.Illegal;
            // Only the Unformat state makes isFormated false, so None and OTHER count as
            // formatted.
            mDjiCameraSDCardInfo.isFormated = DataCameraGetPushStateInfo.getInstance().getSDCardState() != DataCameraGetStateInfo.SDCardState.Unformat;
            mDjiCameraSDCardInfo.isFormating = DataCameraGetPushStateInfo.getInstance().getSDCardState() == DataCameraGetStateInfo.SDCardState.Formating;
            mDjiCameraSDCardInfo.isFull = DataCameraGetPushStateInfo.getInstance().getSDCardState() == DataCameraGetStateInfo.SDCardState.Full;
            mDjiCameraSDCardInfo.isValid = DataCameraGetPushStateInfo.getInstance().getSDCardState() != DataCameraGetStateInfo.SDCardState.Illegal;
            // Insertion and the two sizes come from separate pushed fields, not from the SD state
            // enum.
            mDjiCameraSDCardInfo.isInserted = DataCameraGetPushStateInfo.getInstance().getSDCardInsertState();
            mDjiCameraSDCardInfo.totalSize = DataCameraGetPushStateInfo.getInstance().getSDCardTotalSize();
            mDjiCameraSDCardInfo.remainSize = DataCameraGetPushStateInfo.getInstance().getSDCardFreeSize();
            isOK = true;
        }
        return isOK;
    }
    /**
     * Follows the same pattern as updateCameraSdardInfo: the snapshot is refreshed with or without
     * a listener, and delivered only when one is set.
     */
    private void updateCameraSystemState() {
        if (checkLevel1IsValid()) {
            if (mCameraSystemStateCallBack != null) {
                if (mDjiCameraSystemState != null) {
                    if (refreshCameraSytemState()) {
                        mCameraSystemStateCallBack.onResult(mDjiCameraSystemState);
                    }
                }
            } else if (mDjiCameraSystemState != null) {
                refreshCameraSytemState();
            }
        }
    }
    /**
     * Static entry point for raw video bytes. Any exception thrown by the listener is discarded
     * here, so it never reaches the code that delivered the data.
     */
    public static void onVideoRecv(byte[] data, int size) {
        try {
            if (mReceivedVideoDataCallBack != null && data != null && size > 0) {
                mReceivedVideoDataCallBack.onResult(data, size);
            }
        } catch (Exception e) {
        }
    }
    /**
     * isTakingRawPhoto, isInvalidOperation and isConnectedToPC are always false. isRecording is
     * true for both STARTING and START. isSeriousError mirrors the sensor state, so it always
     * equals isCameraSensorError.
     */
    private boolean refreshCameraSytemState() {
        boolean isok = false;
        if (checkLevel1IsValid()) {
            mDjiCameraSystemState.isTakingRawPhoto = false;
            mDjiCameraSystemState.isTakingContinusPhoto =DataCameraGetPushStateInfo.getInstance().getIsTimePhotoing();
            mDjiCameraSystemState.isTakingMultiPhoto = DataCameraGetPushStateInfo.getInstance().getPhotoState() == DataCameraGetStateInfo.PhotoState.Multiple;
            mDjiCameraSystemState.isTakingOnePhoto = DataCameraGetPushStateInfo.getInstance().getPhotoState() == DataCameraGetStateInfo.PhotoState.Single;
            mDjiCameraSystemState.isTimeSynced = DataCameraGetPushStateInfo.getInstance().getTimeSyncState();
            mDjiCameraSystemState.isRecording = DataCameraGetPushStateInfo.getInstance().getRecordState() == DataCameraGetPushStateInfo.RecordType.STARTING || DataCameraGetPushStateInfo.getInstance().getRecordState() == DataCameraGetPushStateInfo.RecordType.START;
            mDjiCameraSystemState.isCameraOverHeated = DataCameraGetPushStateInfo.getInstance().getHotState();
            mDjiCameraSystemState.isCameraSensorError = DataCameraGetPushStateInfo.getInstance().getSensorState();
            mDjiCameraSystemState.isInvalidOperation = false;
            mDjiCameraSystemState.isSeriousError = DataCameraGetPushStateInfo.getInstance().getSensorState();
            mDjiCameraSystemState.isSDCardExist = DataCameraGetPushStateInfo.getInstance().getSDCardInsertState();
            mDjiCameraSystemState.isUSBMode = DataCameraGetPushStateInfo.getInstance().getUsbState();
            mDjiCameraSystemState.isConnectedToPC = false;
            isok = true;
        }
        return isok;
    }
    /**
     * Resets the snapshot to unknown and empty strings on each call. It marks a video only when a
     * recording name has been pushed, and even then the name and path stay empty. It returns true
     * only in that case.
     */
    private boolean refreshCameraPushFileInfo() {
        boolean isOK = false;
        mDjiCameraFileNamePushInfo.type = DJICameraTypeDef.CameraFileNamePushType.Camera_Unkown;
        mDjiCameraFileNamePushInfo.fileName = "";
        mDjiCameraFileNamePushInfo.filePath = "";
        if (DataCameraGetPushRecordingName.getInstance().getName() != null) {
            mDjiCameraFileNamePushInfo.type = DJICameraTypeDef.CameraFileNamePushType.Camera_Take_Video;
            mDjiCameraFileNamePushInfo.fileName = "";
            mDjiCameraFileNamePushInfo.filePath = "";
            isOK = true;
        }
        return isOK;
    }
    private void updateCameraPushFileInfo() {
        // All four conditions must hold, including level exactly 2, so the file-name listener
        // hears nothing at level 1 or while no recording name is present.
        if (checkLevel2IsValid() && mCameraFileNameInfoCallBack != null && mDjiCameraFileNamePushInfo != null
                && refreshCameraPushFileInfo()) {
            mCameraFileNameInfoCallBack.onResult(mDjiCameraFileNamePushInfo);
        }
    }
    /**
     * Reads the camera type cached from push events, so it is false until the first event reports
     * DJICameraTypeFC550.
     */
    protected boolean isOrangeFC550() {
        return mCameraType == DataCameraGetPushStateInfo.CameraType.DJICameraTypeFC550;
    }
    /**
     * Shutter changes are refused in exposure mode P for every camera type, and additionally in
     * mode A when isOrangeFC550 is true. For example, mode A on another camera type returns false.
     */
    protected boolean cantShutterAdjust() {
        boolean isCant = false;
        p.a modeName = DataCameraGetPushShotParams.getInstance().getExposureMode();
        if (isOrangeFC550()) {
            if (modeName == p.a.P || modeName == p.a.A) {
                isCant = true;
            }
        } else {
            if (modeName == p.a.P) {
                isCant = true;
            }
        }
        return isCant;
    }
    
    @Override
    public void getCameraShutterSpeed(final DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            if (callback == null) {
                DJIError err = new DJIError();
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            
            // The reply is handled by DJIInspireCameraClosure44 with this instance and the
            // callback.
            DataCameraGetShutterSpeed.getInstance().start(new DJIInspireCameraClosure44(this, callback));
        }
    }
    
    @Override
    public void setCameraShutterSpeed(DJICameraShutterSpeed shutter, DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            if (shutter == null || callback == null) {
                DJIError err = new DJIError();
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            
            // The exposure-mode check comes before the table lookup, so a valid speed is still
            // refused with -14 in a locked mode.
            if (cantShutterAdjust()) {
                DJIError err = new DJIError();
                err.errorCode = -14;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            
            // value and decimal describe the shutter as value.decimal; reciprocal 1 means 1/(value.decimal) seconds
            int value, decimal, reciprocal;
            // Matching uses exact float equality, so only these listed values are accepted. Any
            // other float, such as 0.6f, falls through to the -1 branch below.
            if (shutter.shutterSpeed == 1 / 8000.0f) {
                value = 8000;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 6400.0f) {
                value = 6400;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 5000.0f) {
                value = 5000;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 4000.0f) {
                value = 4000;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 3200.0f) {
                value = 3200;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 2500.0f) {
                value = 2500;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 2000.0f) {
                value = 2000;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 1600.0f) {
                value = 1600;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 1250.0f) {
                value = 1250;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 1000.0f) {
                value = 1000;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 800.0f) {
                value = 800;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 640.0f) {
                value = 640;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 500.0f) {
                value = 500;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 400.0f) {
                value = 400;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 320.0f) {
                value = 320;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 240.0f) {
                value = 240;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 200.0f) {
                value = 200;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 160.0f) {
                value = 160;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 120.0f) {
                value = 120;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 100.0f) {
                value = 100;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 80.0f) {
                value = 80;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 60.0f) {
                value = 60;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 50.0f) {
                value = 50;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 40.0f) {
                value = 40;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 30.0f) {
                value = 30;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 25.0f) {
                value = 25;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 20.0f) {
                value = 20;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 15.0f) {
                value = 15;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 12.5f) {
                value = 12;
                decimal = 5;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 10.0f) {
                value = 10;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 8.0f) {
                value = 8;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 6.25f) {
                value = 6;
                decimal = 25;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 5.0f) {
                value = 5;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 4.0f) {
                value = 4;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 3.0f) {
                value = 3;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 2.5f) {
                value = 2;
                decimal = 5;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 2.0f) {
                value = 2;
                decimal = 0;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 0.5988024f) {
                value = 1;
                decimal = 67;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1 / 1.25f) {
                value = 1;
                decimal = 25;
                reciprocal = 1;
            } else if (shutter.shutterSpeed == 1.0f) {
                value = 1;
                decimal = 0;
                reciprocal = 0;
            } else if (shutter.shutterSpeed == 1.3f) {
                value = 1;
                decimal = 3;
                reciprocal = 0;
            } else if (shutter.shutterSpeed == 1.6f) {
                value = 1;
                decimal = 6;
                reciprocal = 0;
            } else if (shutter.shutterSpeed == 2.0f) {
                value = 2;
                decimal = 0;
                reciprocal = 0;
            } else if (shutter.shutterSpeed == 2.5f) {
                value = 2;
                decimal = 5;
                reciprocal = 0;
            } else if (shutter.shutterSpeed == 3.0f) {
                value = 3;
                decimal = 0;
                reciprocal = 0;
            } else if (shutter.shutterSpeed == 3.2f) {
                value = 3;
                decimal = 2;
                reciprocal = 0;
            } else if (shutter.shutterSpeed == 4.0f) {
                value = 4;
                decimal = 0;
                reciprocal = 0;
            } else if (shutter.shutterSpeed == 5.0f) {
                value = 5;
                decimal = 0;
                reciprocal = 0;
            } else if (shutter.shutterSpeed == 6.0f) {
                value = 6;
                decimal = 0;
                reciprocal = 0;
            } else if (shutter.shutterSpeed == 7.0f) {
                value = 7;
                decimal = 0;
                reciprocal = 0;
            } else if (shutter.shutterSpeed == 8.0f) {
                value = 8;
                decimal = 0;
                reciprocal = 0;
            } else {
                value = -1;
                decimal = -1;
                reciprocal = -1;
            }
            
            if (reciprocal == -1 || value == -1 || decimal == -1) {
                DJIError err = new DJIError();
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            ac instance = dji.midware.data.model.P3.ac.getInstance();
            // The reciprocal flag is passed as a boolean, and the configured ac command is started
            // in the same chain.
            instance.a(reciprocal == 1, value, decimal).start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
        }
    }
    
    @Override
    public void getCameraAELock(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            // The reply is handled by DJIInspireCamera$54 with this instance and the callback.
            DataCameraGetAELock.getInstance().start(new DJIInspireCamera$54(this, callback));
        }
    }
    
    @Override
    public void setCameraAELock(boolean isLock, DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            n instance = dji.midware.data.model.P3.n.getInstance();
            instance.a(isLock);
            instance.start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
        }
    }
    
    @Override
    public void getCameraExposureMetering(final DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            
            // Each generic getter builds its own DataBaseCameraGetting keyed by a string id, so
            // getters of different settings never share one request object. The request is handed
            // to the result closure together with the callback.
            dji.midware.data.model.P3.DataBaseCameraGetting dataBaseCameraGetting = new DataBaseCameraGetting();
            dataBaseCameraGetting.setCmdId("Metering");
            dataBaseCameraGetting.start(new DJIInspireCamera$10(this, dataBaseCameraGetting, callback));
        }
    }
    
    @Override
    public void setCameraExposureMetering(DJICameraSettingsTypeDef.CameraExposureMeteringType em, DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            DJICameraSettingsTypeDef.CameraExposureMeteringType iem = DJICameraSettingsTypeDef.CameraExposureMeteringType.Camera_Exposure_Metering_Unknown;
            // The unknown type is detected by comparing numeric values, then refused with -1
            // before a command is built.
            if (em.value() == iem.value()) {
                DJIError err = new DJIError();
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            
            dji.midware.data.model.P3.a command = new dji.midware.data.model.P3.a();
            command.a(b.a.SetMetering);
            command.a(em.value());
            command.start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
            
        }
    }
    
    @Override
    public void getCameraISO(final DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            DataCameraGetIso.getInstance().start(new DJIInspireCamera$6(this, callback));
        }
    }
    
    @Override
    public void setCameraISO(DJICameraSettingsTypeDef.CameraISOType iso, DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            DataCameraGetIso.TYPE isot = DataCameraGetIso.TYPE.OTHER;
            // LowSensitive maps to ISO50 and HighSensitive to AUTOHIGH. The unknown type and any
            // unlisted constant leave OTHER, which is refused with -1.
            switch (iso) {
                case Camera_ISO_Auto:
                    isot = DataCameraGetIso.TYPE.AUTO;
                    break;
                case Camera_ISO_100:
                    isot = DataCameraGetIso.TYPE.ISO100;
                    break;
                case Camera_ISO_200:
                    isot = DataCameraGetIso.TYPE.ISO200;
                    break;
                case Camera_ISO_400:
                    isot = DataCameraGetIso.TYPE.ISO400;
                    break;
                
                case Camera_ISO_800:
                    isot = DataCameraGetIso.TYPE.ISO800;
                    break;
                case Camera_ISO_1600:
                    isot = DataCameraGetIso.TYPE.ISO1600;
                    break;
                case Camera_ISO_3200:
                    isot = DataCameraGetIso.TYPE.ISO3200;
                    break;
                case Camera_ISO_6400:
                    isot = DataCameraGetIso.TYPE.ISO6400;
                    break;
                case Camera_ISO_12800:
                    isot = DataCameraGetIso.TYPE.ISO12800;
                    break;
                
                case Camera_ISO_25600:
                    isot = DataCameraGetIso.TYPE.ISO25600;
                    break;
                case Camera_ISO_HighSensitive:
                    isot = DataCameraGetIso.TYPE.AUTOHIGH;
                    break;
                case Camera_ISO_LowSensitive:
                    isot = DataCameraGetIso.TYPE.ISO50;
                    break;
                default:
                    break;
            }
            if (isot == DataCameraGetIso.TYPE.OTHER) {
                DJIError err = new DJIError();
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            
            // A fresh s command is built on each call. It is configured with true and the mapped
            // type before start.
            s command = new s();
            command.a(true);
            command.a(isot);
            command.start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
        }
    }
    
    @Override
    public void setCameraExposureCompensation(DJICameraSettingsTypeDef.CameraExposureCompensationType ec, DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            int m, v;
            // The compensation is encoded as v = 16 + 3 × EV in thirds of a stop. For example,
            // -1.0 gives 13, +2.7 gives 24, -5.0 gives 1 and +5.0 gives 31. Default and N_0_0 both
            // give 16.
            switch (ec) {
                case Camera_Exposure_Compensation_Default:
                case Camera_Exposure_Compensation_N_0_0:
                    m = 0;
                    v = 16;
                    break;
                //负数
                case Camera_Exposure_Compensation_N_0_3:
                    m = 0;
                    v = 15;
                    break;
                case Camera_Exposure_Compensation_N_0_7:
                    m = 0;
                    v = 14;
                    break;
                case Camera_Exposure_Compensation_N_1_0:
                    m = 0;
                    v = 13;
                    break;
                case Camera_Exposure_Compensation_N_1_3:
                    m = 0;
                    v = 12;
                    break;
                case Camera_Exposure_Compensation_N_1_7:
                    m = 0;
                    v = 11;
                    break;
                case Camera_Exposure_Compensation_N_2_0:
                    m = 0;
                    v = 10;
                    break;
                case Camera_Exposure_Compensation_N_2_3:
                    m = 0;
                    v = 9;
                    break;
                case Camera_Exposure_Compensation_N_2_7:
                    m = 0;
                    v = 8;
                    break;
                case Camera_Exposure_Compensation_N_3_0:
                    m = 0;
                    v = 7;
                    break;
                case Camera_Exposure_Compensation_N_3_3:
                    m = 0;
                    v = 6;
                    break;
                case Camera_Exposure_Compensation_N_3_7:
                    m = 0;
                    v = 5;
                    break;
                case Camera_Exposure_Compensation_N_4_0:
                    m = 0;
                    v = 4;
                    break;
                case Camera_Exposure_Compensation_N_4_3:
                    m = 0;
                    v = 3;
                    break;
                case Camera_Exposure_Compensation_N_4_7:
                    m = 0;
                    v = 2;
                    break;
                case Camera_Exposure_Compensation_N_5_0:
                    m = 0;
                    v = 1;
                    break;
                //正数
                case Camera_Exposure_Compensation_P_0_3:
                    m = 0;
                    v = 17;
                    break;
                case Camera_Exposure_Compensation_P_0_7:
                    m = 0;
                    v = 18;
                    break;
                case Camera_Exposure_Compensation_P_1_0:
                    m = 0;
                    v = 19;
                    break;
                case Camera_Exposure_Compensation_P_1_3:
                    m = 0;
                    v = 20;
                    break;
                case Camera_Exposure_Compensation_P_1_7:
                    m = 0;
                    v = 21;
                    break;
                case Camera_Exposure_Compensation_P_2_0:
                    m = 0;
                    v = 22;
                    break;
                case Camera_Exposure_Compensation_P_2_3:
                    m = 0;
                    v = 23;
                    break;
                case Camera_Exposure_Compensation_P_2_7:
                    m = 0;
                    v = 24;
                    break;
                case Camera_Exposure_Compensation_P_3_0:
                    m = 0;
                    v = 25;
                    break;
                case Camera_Exposure_Compensation_P_3_3:
                    m = 0;
                    v = 26;
                    break;
                case Camera_Exposure_Compensation_P_3_7:
                    m = 0;
                    v = 27;
                    break;
                case Camera_Exposure_Compensation_P_4_0:
                    m = 0;
                    v = 28;
                    break;
                case Camera_Exposure_Compensation_P_4_3:
                    m = 0;
                    v = 29;
                    break;
                case Camera_Exposure_Compensation_P_4_7:
                    m = 0;
                    v = 30;
                    break;
                case Camera_Exposure_Compensation_P_5_0:
                    m = 0;
                    v = 31;
                    break;
                // The unknown type and anything unlisted get -1 for both values, and the check
                // below refuses them.
                default:
                    m = -1;
                    v = -1;
                    break;
            }
            if (m == -1 || v == -1) {
                DJIError err = new DJIError();
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            
            // m is 0 for every accepted value. It is passed together with 1 through a(m, 1), as in
            // the other string-keyed setters that call that method.
            a command = new a();
            command.a("ExposureCompensation");
            command.a(v);
            command.a(m, 1);
            command.start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
            
        }
    }
    
    @Override
    public void getCameraExposureCompensation(final DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            
            dji.midware.data.model.P3.DataBaseCameraGetting dataBaseCameraGetting = new DataBaseCameraGetting();
            dataBaseCameraGetting.setCmdId("ExposureCompensation");
            // The reply is read by DJIInspireCamera$14 from the same request object.
            dataBaseCameraGetting.start(new DJIInspireCamera$14(this, dataBaseCameraGetting, callback));
        }
    }
    
    @Override
    public void setCameraRecordingParam(DJICameraSettingsTypeDef.CameraRecordingResolutionType res, DJICameraSettingsTypeDef.CameraRecordingFovType mode, DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            int resParam, frameRate, fov;
            // Resolution codes are 1 for 640x480, 4 for 1280x720, 6 for 1280x960 and 10 for
            // 1920x1080, with Default as 0. Frame-rate codes are 2 for 25p, 3 for 30p and 6 for
            // 60p. For example, 1280x720_60p sends 4 and 6.
            switch (res) {
                case Camera_Recording_Resolution_Default:
                    resParam = 0;
                    frameRate = 3;
                    break;
                case Camera_Recording_Resolution_640x480_30p:
                    resParam = 1;
                    frameRate = 3;
                    break;
                case Camera_Recording_Resolution_1280x720_30p:
                    resParam = 4;
                    frameRate = 3;
                    break;
                case Camera_Recording_Resolution_1280x720_60p:
                    resParam = 4;
                    frameRate = 6;
                    break;
                case Camera_Recording_Resolution_1280x960_30p:
                    resParam = 6;
                    frameRate = 3;
                    break;
                case Camera_Recording_Resolution_1920x1080_30p:
                    resParam = 10;
                    frameRate = 3;
                    break;
                case Camera_Recording_Resolution_1920x1080_60p:
                    resParam = 10;
                    frameRate = 6;
                    break;
                case Camera_Recording_Resolution_1920x1080_25p:
                    resParam = 10;
                    frameRate = 2;
                    break;
                case Camera_Recording_Resolution_1280x960_25p:
                    resParam = 6;
                    frameRate = 2;
                    break;
                default:
                    resParam = -1;
                    frameRate = -1;
                    break;
            }
            
            // The FOV enums map directly to 0, 1 and 2. Any other value gives -1.
            switch (mode) {
                case Camera_Recording_FOV0:
                    fov = 0;
                    break;
                case Camera_Recording_FOV1:
                    fov = 1;
                    break;
                case Camera_Recording_FOV2:
                    fov = 2;
                    break;
                
                default:
                    fov = -1;
                    break;
            }
            
            // A single failure in resolution, frame rate or FOV refuses the whole request with -1,
            // so nothing is sent.
            if (resParam == -1 || frameRate == -1 || fov == -1) {
                DJIError err = new DJIError();
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            
            // The same af command is used by setCameraVideoResolutionAndFrameRate, which always
            // sends FOV 0.
            af at = new af();
            at.a();
            at.a(resParam);
            at.b(frameRate);
            at.c(fov);
            at.start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
            
        }
    }
    
    @Override
    public void getCameraRecordingParam(final DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            // The reply is handled by DJIInspireCamera$12 with this instance and the callback.
            DataCameraGetVideoFormat.getInstance().start(new DJIInspireCamera$12(this, callback));
        }
    }
    
    @Override
    public void stopRecord(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            DJIError err = new DJIError();
            // Stopping goes through DataSpecialControl and reports success at once, while
            // startRecord waits for the reply to its "Record" command. The two calls therefore
            // report on different terms.
            dji.midware.data.model.P3.DataSpecialControl.getInstance().setRecordType(false).start(INTERVAL_DATA_CMD);
            err.errorCode = 0;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callback.onResult(err);
        }
    }
    
    @Override
    public void startRecord(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            dji.midware.data.model.P3.a command = new dji.midware.data.model.P3.a();
            // A fresh a command keyed "Record" is sent with 1 and a(0, 1). The outcome reaches the
            // caller through the wrapper.
            command.a("Record");
            command.a(1);
            command.a(0, 1);
            command.start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
            
        }
    }
    
    @Override
    public void stopTakePhoto(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            dji.midware.data.model.P3.a command = new dji.midware.data.model.P3.a();
            // Uses the same "Photo" key as startTakePhoto, with 0 as the value.
            command.a("Photo");
            command.a(0);
            command.a(0, 1);
            command.start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
            
        }
    }
    
    @Override
    public void startTakePhoto(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            
            // Delegates to the mode overload, so the per-mode codes live in one place.
            if (photoType == v.a.AEB) {
                startTakePhoto(DJICameraSettingsTypeDef.CameraCaptureMode.Camera_Multi_Capture, callback);
            } else if (photoType == v.a.TIME) {
                startTakePhoto(DJICameraSettingsTypeDef.CameraCaptureMode.Camera_Continous_Capture, callback);
            } else {
                startTakePhoto(DJICameraSettingsTypeDef.CameraCaptureMode.Camera_Single_Capture, callback);
            }
        }
    }
    
    @Override
    public void startTakePhoto(DJICameraSettingsTypeDef.CameraCaptureMode mode, DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            int p = -1;
            // Each assignment keeps p unless its mode value matches. Mode value 0 sends 1, value 1
            // sends 4 and value 2 sends 6 under the "Photo" key.
            p = (mode.value() == 0) ? 1 : p;
            p = (mode.value() == 1) ? 4 : p;
            p = (mode.value() == 2) ? 6 : p;

            dji.midware.data.model.P3.a command = new dji.midware.data.model.P3.a();
            command.a("Photo");
            command.a(p);
            command.a(0, 1);
            command.start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
            
        }
    }
    
    @Override
    public boolean startUpdateTimer(int time) {
        if (!checkLevel1IsValid()) {
            return false;
        }
        // Returns false without changing anything while a timer already exists. Call
        // stopUpdateTimer first to change the period.
        if (mTimer != null) {
            return false;
        }
        
        // Periods below 100 ms are raised to 100. For example, 50 becomes 100, and 500 is kept.
        if (time < 100) {
            time = 100;
        }
        
        mTimer = new Timer();
        CameraTimeTask mTimeTask = new CameraTimeTask();
        // The first tick runs immediately with delay 0, then repeats every time milliseconds on
        // the Timer thread.
        mTimer.schedule(mTimeTask, 0, time);
        return true;
    }
    
    /**
     * Returns true only when a running timer was cancelled, and false when none existed or the
     * level check fails.
     */
    @Override
    public boolean stopUpdateTimer() {
        if (!checkLevel1IsValid()) {
            return false;
        }
        if (mTimer != null) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer.purge();
                mTimer = null;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setContinuousPhotoParam(int number, int interval, DJIExecuteResultCallback callback) {
        if(checkLevel1IsValid()) {
            DJILogHelper.getInstance().LOGD("Inspire",number+","+interval,true,true);
            // The count and interval are not validated here. The ad singleton is configured in one
            // chain with ad.a.Single and reports through DJIInspireCameraClosure35.
            ad.getInstance().a(number).b(interval).a(ad.a.Single).start(new DJIInspireCameraClosure35(this, callback));
        }
    }
    @Override
    public void setDJICameraPlayBackStateCallBack(DJICameraPlayBackStateCallBack callBack) {
        // Not gated by level. The listener is invoked from the playback push handler on the
        // EventBus background thread.
        mCameraPlayBackStateCallBack = callBack;
    }
    // 进入视频回放
    @Override
    public void startVideoPlayback(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {  
            DJIError err = new DJIError();
            // Like the other playback browsing calls, this fails with -5 when the c() check is
            // false.
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            // Sends the ENTER browse request. Success is reported as soon as the request is
            // started with INTERVAL_DATA_CMD, not when the camera answers.
            dji.midware.data.model.P3.DataSpecialControl.getInstance().setPlayBackBrowserType(dji.midware.data.model.P3.DataSpecialControl.PlayBrowseType.ENTER, (byte)0, (byte)0).start(INTERVAL_DATA_CMD);
            err.errorCode = 0;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callback.onResult(err);
        }
    }
    // 退出视频回放
    @Override
    public void stopVideoPlayback(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            DJIError err = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            // Sends the UP browse request and reports success without waiting for a reply.
            dji.midware.data.model.P3.DataSpecialControl.getInstance().setPlayBackBrowserType(dji.midware.data.model.P3.DataSpecialControl.PlayBrowseType.UP, (byte)0, (byte)0).start(INTERVAL_DATA_CMD);
            err.errorCode = 0;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callback.onResult(err);
        }
    }    
   
    // 暂停播放
    @Override
    public void pauseVideoPlayback(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            DJIError err = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            // Sends the ENTER browse request with zero arguments and reports success at once.
            dji.midware.data.model.P3.DataSpecialControl.getInstance().setPlayBackBrowserType(dji.midware.data.model.P3.DataSpecialControl.PlayBrowseType.ENTER, (byte)0, (byte)0).start(INTERVAL_DATA_CMD);
            err.errorCode = 0;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callback.onResult(err);
        }
    }
    // 单一预览进入下一页
    @Override
    public void singlePreviewNextPage(DJIExecuteResultCallback callback) {
         if (checkLevel1IsValid()) {
             DJIError err = new DJIError();
             if (!ServiceManager.getInstance().c()) {
                 err.errorCode = -5;
                 err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                 callback.onResult(err);
                 return;
             }
             // Sends RIGHT. The result the caller receives reflects only that the request was
             // started.
             dji.midware.data.model.P3.DataSpecialControl.getInstance().setPlayBackBrowserType(dji.midware.data.model.P3.DataSpecialControl.PlayBrowseType.RIGHT, (byte)0, (byte)0).start(INTERVAL_DATA_CMD);
             err.errorCode = 0;
             err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
             callback.onResult(err);
         }        
    }
    // 单一预览返回上一页
    @Override
    public void singlePreviewPreviousPage(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            DJIError err = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            // Sends LEFT with zero arguments, reporting success at once.
            dji.midware.data.model.P3.DataSpecialControl.getInstance().setPlayBackBrowserType(dji.midware.data.model.P3.DataSpecialControl.PlayBrowseType.LEFT, (byte)0, (byte)0).start(INTERVAL_DATA_CMD);
            err.errorCode = 0;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callback.onResult(err);
        }
        
    }
    
    // 从某个位置开始播放
    @Override
    public void setVideoPlaybackFromLocation(Byte location, DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            DJIError err = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            // Only positions 0 to 100 inclusive are accepted. For example, 50 is sent as a
            // TouchProgress control, and 101 is refused with -1.
            if (location.byteValue() < 0 || location.byteValue() > 100) {
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            
            dji.midware.data.model.P3.DataSpecialControl.getInstance().setPlayBackPlayCtr(dji.midware.data.model.P3.DataSpecialControl.PlayCtrType.TouchProgress, location).start(INTERVAL_DATA_CMD);
            err.errorCode = 0;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callback.onResult(err);
        }
        
    }
    // 快退
    @Override
    public void setVideoPlaybackFastBackward(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            DJIError err = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            // FastRewind takes no position, so 0 is passed as the byte argument.
            dji.midware.data.model.P3.DataSpecialControl.getInstance().setPlayBackPlayCtr(dji.midware.data.model.P3.DataSpecialControl.PlayCtrType.FastRewind, (byte)0).start(INTERVAL_DATA_CMD);
            err.errorCode = 0;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callback.onResult(err);
        }
        
    }
    // 快进
    @Override
    public void setVideoPlaybackFastForward(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            DJIError err = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            // FastForward also passes 0 as the byte argument and reports success without waiting.
            dji.midware.data.model.P3.DataSpecialControl.getInstance().setPlayBackPlayCtr(dji.midware.data.model.P3.DataSpecialControl.PlayCtrType.FastForward, (byte)0).start(INTERVAL_DATA_CMD);
            err.errorCode = 0;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callback.onResult(err);
        }
                
    }
    
    // 进入多个预览模式
    @Override
    public void enterMultiplePreviewMode(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            DJIError err = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            // Sends MULTIPLY with zero arguments.
            dji.midware.data.model.P3.DataSpecialControl.getInstance().setPlayBackBrowserType(dji.midware.data.model.P3.DataSpecialControl.PlayBrowseType.MULTIPLY, (byte)0, (byte)0).start(INTERVAL_DATA_CMD);
            err.errorCode = 0;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callback.onResult(err);
        }
                
    }
    // 进入多个编辑模式
    @Override
    public void enterMultipleEditMode(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            DJIError err = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            // Sends the DELETE browse type, the same request that deleteCurrentPreviewFile sends.
            dji.midware.data.model.P3.DataSpecialControl.getInstance().setPlayBackBrowserType(dji.midware.data.model.P3.DataSpecialControl.PlayBrowseType.DELETE, (byte)0, (byte)0).start(INTERVAL_DATA_CMD);
            err.errorCode = 0;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callback.onResult(err);
        }                
    }
    // 退出多个编辑模式
    @Override
    public void exitMultipleEditMode(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            DJIError err = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            // Sends CANCEL with zero arguments.
            dji.midware.data.model.P3.DataSpecialControl.getInstance().setPlayBackBrowserType(dji.midware.data.model.P3.DataSpecialControl.PlayBrowseType.CANCEL, (byte)0, (byte)0).start(INTERVAL_DATA_CMD);
            err.errorCode = 0;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callback.onResult(err);            
        }
        
    }    
    // 进入单一预览模式
    @Override
    public void enterSinglePreviewModeWithIndex(int index, DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            DJIError err = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            // The index is cast to a byte without a range check. For example, 5 is sent as 5,
            // while 200 wraps to -56.
            dji.midware.data.model.P3.DataSpecialControl.getInstance().setPlayBackBrowserType(dji.midware.data.model.P3.DataSpecialControl.PlayBrowseType.SINGLE, (byte)index, (byte)0).start(INTERVAL_DATA_CMD);
            err.errorCode = 0;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callback.onResult(err);
        }
        
    }
    //多个预览进入下一页
    @Override
    public void multiplePreviewNextPage(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            DJIError err = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            // Sends PAGEDOWN. PAGEUP in the next method is its counterpart.
            dji.midware.data.model.P3.DataSpecialControl.getInstance().setPlayBackBrowserType(dji.midware.data.model.P3.DataSpecialControl.PlayBrowseType.PAGEDOWN, (byte)0, (byte)0).start(INTERVAL_DATA_CMD);
            err.errorCode = 0;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callback.onResult(err);            
        }        
    }
    //多个预览返回上一页
    @Override
    public void multiplePreviewPreviousPage(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            DJIError err = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            // Sends PAGEUP with zero arguments.
            dji.midware.data.model.P3.DataSpecialControl.getInstance().setPlayBackBrowserType(dji.midware.data.model.P3.DataSpecialControl.PlayBrowseType.PAGEUP, (byte)0, (byte)0).start(INTERVAL_DATA_CMD);
            err.errorCode = 0;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callback.onResult(err);
        }
    }
    
    //多个预览移动中心坐标
    @Override
    public void movePhotoCenterCoordinateTo(int x, int y, DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            DJIError err = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            // Coordinates are divided by 20 with integer division and then cast to byte. For
            // example, x = 300 sends 15, and x = 3000 gives 150, which wraps to -106.
            byte sX = (byte)(x/20);
            byte sY = (byte)(y/20);
            DJILogHelper.getInstance().LOGD("", "here x[" + x + "]y[" + y + "]sX[" + sX + "]sY[" + sY + "]", false, true);
            // Sent with start(0) rather than INTERVAL_DATA_CMD, like setPhotoZoomScale.
            dji.midware.data.model.P3.DataSpecialControl.getInstance().setPlayBackBrowserType(dji.midware.data.model.P3.DataSpecialControl.PlayBrowseType.DRAG, sX, sY).start(0);
            err.errorCode = 0;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callback.onResult(err);
        }
    }
    
    //多个预览中选择某个文件
    @Override
    public void selectFileAtIndex(int index, DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            DJIError err = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            // Indices 0 to 240 are accepted. The value is then cast to a byte, so 200 passes this
            // check and is sent as -56.
            if (index < 0 || index > 240) {
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }

            dji.midware.data.model.P3.DataSpecialControl.getInstance().setPlayBackBrowserType(dji.midware.data.model.P3.DataSpecialControl.PlayBrowseType.MULTIPLY_DEL, (byte)index, (byte)0).start(INTERVAL_DATA_CMD);
            err.errorCode = 0;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callback.onResult(err);            
        }                
    }
    
    //多个预览中取消选择某个文件
    @Override
    public void unselectFileAtIndex(int index, DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            DJIError err = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            // The same 0 to 240 check and byte cast as selectFileAtIndex apply here.
            if (index < 0 || index > 240) {
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }

            dji.midware.data.model.P3.DataSpecialControl.getInstance().setPlayBackBrowserType(dji.midware.data.model.P3.DataSpecialControl.PlayBrowseType.MULTIPLY_DEL, (byte)index, (byte)0).start(INTERVAL_DATA_CMD);
            err.errorCode = 0;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callback.onResult(err);
        }
                
    }
    
    //多个预览中选择当前页中的所有文件
    @Override
    public void selectAllFilesInPage(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            DJIError err = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }

            // The page-wide selection passes the MulDelValue PAGE_SELECT code in the slot where a
            // single file index would go.
            dji.midware.data.model.P3.DataSpecialControl.getInstance().setPlayBackBrowserType(dji.midware.data.model.P3.DataSpecialControl.PlayBrowseType.MULTIPLY_DEL,
                dji.midware.data.model.P3.DataSpecialControl.MulDelValue.PAGE_SELECT.value(), (byte)0).start(INTERVAL_DATA_CMD);
            err.errorCode = 0;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callback.onResult(err);
        }
                
    }
    //多个预览中取消选择当前页的所有文件
    @Override
    public void unselectAllFilesInPage(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            DJIError err = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            // PAGE_CANCEL occupies the same argument slot as PAGE_SELECT.
            dji.midware.data.model.P3.DataSpecialControl.getInstance().setPlayBackBrowserType(dji.midware.data.model.P3.DataSpecialControl.PlayBrowseType.MULTIPLY_DEL,
                dji.midware.data.model.P3.DataSpecialControl.MulDelValue.PAGE_CANCEL.value(), (byte)0).start(INTERVAL_DATA_CMD);
            err.errorCode = 0;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callback.onResult(err);            
        }
        
    }
    //多个预览中选择所有文件
    @Override
    public void selectAllFiles(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            DJIError err = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            // ALL_SELECT goes through the same MULTIPLY_DEL request as the per-page and per-file
            // selections.
            dji.midware.data.model.P3.DataSpecialControl.getInstance().setPlayBackBrowserType(dji.midware.data.model.P3.DataSpecialControl.PlayBrowseType.MULTIPLY_DEL,
                dji.midware.data.model.P3.DataSpecialControl.MulDelValue.ALL_SELECT.value(), (byte)0).start(INTERVAL_DATA_CMD);
            err.errorCode = 0;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callback.onResult(err);
        }
    }
    //多个预览中取消选择所有文件
    @Override
    public void unselectAllFiles(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            DJIError err = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            // ALL_CANCEL in the index slot undoes ALL_SELECT.
            dji.midware.data.model.P3.DataSpecialControl.getInstance().setPlayBackBrowserType(dji.midware.data.model.P3.DataSpecialControl.PlayBrowseType.MULTIPLY_DEL,
                dji.midware.data.model.P3.DataSpecialControl.MulDelValue.ALL_CANCEL.value(), (byte)0).start(INTERVAL_DATA_CMD);
            err.errorCode = 0;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callback.onResult(err);
        }
    }
    //删除当前预览文件
    @Override
    public void deleteCurrentPreviewFile(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            DJIError err = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            // Sends the DELETE browse type with zero arguments.
            dji.midware.data.model.P3.DataSpecialControl.getInstance().setPlayBackBrowserType(dji.midware.data.model.P3.DataSpecialControl.PlayBrowseType.DELETE, (byte)0, (byte)0).start(INTERVAL_DATA_CMD);
            err.errorCode = 0;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callback.onResult(err);
        }
        
    }
    
    //删除所有选定文件
    @Override
    public void deleteAllSelectedFiles(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            DJIError err = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            // Sends ENTER with zero arguments and reports success at once.
            dji.midware.data.model.P3.DataSpecialControl.getInstance().setPlayBackBrowserType(dji.midware.data.model.P3.DataSpecialControl.PlayBrowseType.ENTER, (byte)0, (byte)0).start(INTERVAL_DATA_CMD);
            err.errorCode = 0;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callback.onResult(err);
        }
        
    }
    //下载当前预览文件
    @Override
    public void downloadCurrentPreviewFile(File filePath, DJIFileDownloadCallBack callback) {
        if (checkLevel1IsValid()) {
            DJIError err = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                // Failures go to OnError as an Exception that carries the error text, because
                // DJIFileDownloadCallBack has no DJIError result.
                callback.OnError(new Exception(err.errorDescription));
                return;
            }
            // The selection count is only logged here. Unlike downloadAllSelectedFiles, a count of
            // 0 does not end the call early.
            int choice = dji.midware.data.model.P3.DataCameraGetPushPlayBackParams.getInstance().getDeleteChioceNum();
            DJILogHelper.getInstance().LOGD("","choice " + choice, false, true);
            // The switch to DOWNLOAD mode is started but its result is ignored, and the downloader
            // starts right after without waiting for the switch.
            u.getInstance().a(DataCameraGetMode.MODE.DOWNLOAD).start(new dji.midware.interfaces.DJICallback() {
                @Override
                public void onResult(DJIError arg0) {
                }
            });
            // One downloader is reused across calls. Each call replaces its store directory and
            // callback before start.
            if(mInspireDownloader == null) {
                mInspireDownloader = new DJIInspireDownloader(DJIDrone.getContext());
            }
            mInspireDownloader.setFileStoreDir(filePath);
            mInspireDownloader.setFileDownloadCallback(callback);
            mInspireDownloader.start();            
        }
        
    }
    //重置回放状态
    @Override
    public void finishDownloadAllSelectedFiles(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            DJIError err = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            // The downloader is stopped and dropped before the switch back to PLAYBACK, so the
            // next download builds a fresh one. The mode-switch result is forwarded to the caller.
            if (mInspireDownloader != null) {
                mInspireDownloader.stop();
                mInspireDownloader = null;
            }
            u.getInstance().a(DataCameraGetMode.MODE.PLAYBACK).start(new dji.midware.interfaces.DJICallback() {
                @Override
                public void onResult(DJIError arg0) {
                    callback.onResult(arg0);
                }
            });
        }    
    }
    //下载所选文件
    @Override
    public void downloadAllSelectedFiles(File filePath, DJIFileDownloadCallBack callback) {
        if (checkLevel1IsValid()) {
            DJIError err = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.OnError(new Exception(err.errorDescription));
                return;
            }
            int choice = dji.midware.data.model.P3.DataCameraGetPushPlayBackParams.getInstance().getDeleteChioceNum();
            DJILogHelper.getInstance().LOGD("", "choice " + choice, false, true);
            // A selection count of 0 ends the call with OnEnd, so no mode switch or download
            // starts.
            if (choice == 0) {
                callback.OnEnd();
                return;
            }
            
            // As in downloadCurrentPreviewFile, the DOWNLOAD switch result is ignored and the
            // downloader starts without waiting for it.
            u.getInstance().a(DataCameraGetMode.MODE.DOWNLOAD).start(new dji.midware.interfaces.DJICallback() {
                @Override
                public void onResult(DJIError arg0) {
                }
            });
            if(mInspireDownloader == null) {
                mInspireDownloader = new DJIInspireDownloader(DJIDrone.getContext());
            }
            mInspireDownloader.setFileStoreDir(filePath);
            mInspireDownloader.setFileDownloadCallback(callback);
            mInspireDownloader.start();            
        }
        
    }
    //以传入名称下载文件
    @Override
    public void downloadAllSelectedFiles(String filePath, DJIFileDownloadCallBack callback) {
        if (checkLevel1IsValid()) {
            DJIError err = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.OnError(new Exception(err.errorDescription));
                return;
            }
            int choice = dji.midware.data.model.P3.DataCameraGetPushPlayBackParams.getInstance().getDeleteChioceNum();
            DJILogHelper.getInstance().LOGD("", "choice " + choice, false, true);
            // Same early end as the File overload when nothing is selected.
            if (choice == 0) {
                callback.OnEnd();
                return;
            }
            
            u.getInstance().a(DataCameraGetMode.MODE.DOWNLOAD).start(new dji.midware.interfaces.DJICallback() {
                @Override
                public void onResult(DJIError arg0) {
                }
            });
            if(mInspireDownloader == null) {
                mInspireDownloader = new DJIInspireDownloader(DJIDrone.getContext());
            }
            // Differs from the File overload only here, passing the string through
            // setFileStoreDirName instead of setFileStoreDir.
            mInspireDownloader.setFileStoreDirName(filePath);
            mInspireDownloader.setFileDownloadCallback(callback);
            mInspireDownloader.start();            
        }
    }
    @Override
    // 配置预览图的分辨率
    public boolean setStreamType(DJICameraSettingsTypeDef.CameraPreviewResolutionType type) {
        // Always returns false and sends nothing, whatever the resolution.
        return false;
    }
    /**
     * Shared static listener installed by setReceivedVideoDataCallBack. It forwards non-null
     * buffers with the given size and prints any exception thrown by the listener instead of
     * propagating it.
     */
    private static DJIVideoDataRecver.b mVideoDataListener = new DJIVideoDataRecver.b() {
        public void onRecvVideoDataNative(byte[] data, int size) {
            try {
                if (mReceivedVideoDataCallBack != null && data != null) {
                    mReceivedVideoDataCallBack.onResult(data, size);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Builds a DJIVideoFrame from the YUV buffer but passes only its buffer and size to the
     * callback, so the width and height do not reach the caller. The size passed is data.length,
     * not the size argument.
     */
    private static DJIVideoDataRecver.b mYuvDataListener = new DJIVideoDataRecver.b() {
        public void onRecvVideoYuvDataNative(byte[] data, int size, int w, int h) {
            try {
                if (mReceivedVideoFrameCallBack != null && data != null) {
                    DJIVideoFrame frame = new DJIVideoFrame();
                    frame.width = w;
                    frame.height = h;
                    frame.yuvPlanBuffer = data;
                    frame.iFramNums = -1;
                    frame.pTsOffset = 0;
                    frame.size = data.length;
                    mReceivedVideoFrameCallBack.onResult(frame.yuvPlanBuffer, frame.size);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    
    /**
     * Adapts a DJIExecuteResultCallback to the midware callback. It passes the DJIError through
     * unchanged and tolerates a null callback, so commands may be started with none.
     */
    class DJIExecuteResultCallbackWrapper implements dji.midware.interfaces.DJICallback {
        private DJIExecuteResultCallback mCallback;
        
        public DJIExecuteResultCallbackWrapper(
                DJIExecuteResultCallback callback) {
            mCallback = callback;
        }
        
        
        @Override
        public void onResult(DJIError error) {
            if (mCallback != null) {
                mCallback.onResult(error);
            }
        }
    }
    
    /**
     * On error code 0 it reads the version string from the shared DataCommonGetVersion singleton.
     * On any other outcome, including a null error, it reports an empty string.
     */
    class DJIExecuteStringResultCallbackWrapper implements dji.midware.interfaces.DJICallback {
        private DJIExecuteStringResultCallback mCallback;
        
        public DJIExecuteStringResultCallbackWrapper(
                DJIExecuteStringResultCallback callback) {
            mCallback = callback;
        }
        
        
        @Override
        public void onResult(DJIError error) {
            if (mCallback != null) {
                String resultVer = "";
                if (error != null && error.errorCode == 0) {
                    DataCommonGetVersion version = DataCommonGetVersion.getInstance();
                    resultVer = version.getVersionString();
                }
                mCallback.onResult(resultVer);
            }
        }
    }
    
    /**
     * Adds 2 to the device mode code, the inverse of the shift in setCameraMode. For example,
     * device code 1 is reported as API value 3. Any error yields Camera_Unknown_Mode.
     */
    class CameraModeCallbackWrapper implements dji.midware.interfaces.DJICallback {
        private DJICameraModeCallBack mCallback;
        
        public CameraModeCallbackWrapper(
                DJICameraModeCallBack callback) {
            mCallback = callback;
        }
        
        
        @Override
        public void onResult(DJIError error) {
            if (mCallback != null) {
                int mode = DJICameraSettingsTypeDef.CameraMode.Camera_Unknown_Mode.value();
                if (error != null && error.errorCode == 0) {
                    DataCameraGetMode dataCameraMode = DataCameraGetMode.getInstance();
                    mode = dataCameraMode.getModeCode().value() + 2;
                }
                mCallback.onResult(DJICameraSettingsTypeDef.CameraMode.find(mode));
            }
        }
    }
    
    
    @Override
    public void stopDownloading() {
        // Acts only after initDownloadMode or a playback download has created the album manager.
        // The order is: stop the manager and the playback download, release threads blocked in
        // ThreadPoolLock, restore link settings saved by resetHdConfig(false), then switch the
        // camera to TAKEPHOTO.
        if (mAlbumManager != null) {
            mAlbumManager.c();
            if (mInspireDownloader != null) {
                mInspireDownloader.stop();
            }
            ThreadPoolUnlock();
            resetHdConfig(true);
            // The result of the TAKEPHOTO switch is ignored. stopDownloading returns before the
            // camera confirms it.
            u.getInstance().a(DataCameraGetMode.MODE.TAKEPHOTO).start(new dji.midware.interfaces.DJICallback() {
                @Override
                public void onResult(DJIError arg0) {
                }
            });
        }
    }

    /**
     * Link settings saved by resetHdConfig(false) so that resetHdConfig(true) can put them back.
     */
    private boolean currentIsAuto = false;
    private int currentMcs = 0;
    /**
     * resetHdConfig(true) restores only when one of these is true, and the auto flag takes
     * precedence over the rate flag.
     */
    boolean needResetIsAuto = false;
    boolean needResetMcs = false;

    
    /**
     * With false, it saves the current link setting and changes it. Auto mode is switched off,
     * while a fixed rate is saved and then set to 2 on an ADB connection or to 4 otherwise, unless
     * it already has that value. For example, a saved rate of 3 on ADB becomes 2, and 4 on another
     * connection stays as it is.
     */
    private void resetHdConfig(boolean isReset) {
        DJILogHelper.getInstance().LOGE("DJIInspireDownloader", "resetHdConfig=" + isReset, false, true);
        if (isReset) {
            // Only one of the two settings is restored per call, never both.
            if (needResetIsAuto) {
                setIsAuto(currentIsAuto);
            } else if (needResetMcs) {
                setMcs(currentMcs);
            }
        } else {

            currentIsAuto = DataOsdGetPushConfig.getInstance().getIsAuto();
            DJILogHelper.getInstance().LOGE("DJIInspireDownloader", "currentIsAuto=" + currentIsAuto, true, true);

            if(currentIsAuto) {//自动
                setIsAuto(false);
            } else {//固定码率
                currentMcs = DataOsdGetPushConfig.getInstance().getMcs();
                DJILogHelper.getInstance().LOGE("DJIInspireDownloader", "currentMcs=" + currentMcs, true, true);
                if(ServiceManager.getInstance().k() == dji.midware.data.manager.P3.ServiceManager.a.ADB) {
                    if(currentMcs != 2) {
                        setMcs(2);
                    }
                } else {
                    if(currentMcs != 4) {
                        setMcs(4);
                    }
                }
            }
        }
    }
    
    /**
     * Hands the flag to the ct singleton and starts it. DJIInspireCamera$71 receives the same flag
     * along with this instance.
     */
    private void setIsAuto(final boolean fallBackToCurrent) {
        dji.midware.data.model.P3.ct.getInstance().a(fallBackToCurrent).start(new DJIInspireCamera$71(this, fallBackToCurrent));
    }

    /**
     * Logs the requested value, then sets it on the ct singleton. The reply is handled by
     * DJIInspireCamera$72.
     */
    void setMcs(final int mcs) {

        DJILogHelper.getInstance().LOGD("", "mcs set" + mcs, true, true);
        ct.getInstance().b(mcs).start(new DJIInspireCamera$72(this));
    }
    
    @Override
    public void formatSDCard(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            // The request carries no parameters. Its result is passed through the wrapper.
            i.getInstance().start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
        }
    }
    @Override
    public void setCameraPhotoFormat(DJICameraSettingsTypeDef.CameraPhotoFormatType photoFormat, DJIExecuteResultCallback callBack) {
        if (checkLevel1IsValid()) {
            // The unknown format is refused with -1. Any other format is sent as its enum value
            // under the "ImageFormat" key.
            if (photoFormat == DJICameraSettingsTypeDef.CameraPhotoFormatType.Camera_Photo_Format_Unknown) {
                DJIError err = new DJIError();
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callBack.onResult(err);
                return;
            }
            
            dji.midware.data.model.P3.a command = new dji.midware.data.model.P3.a();
            command.a("ImageFormat");
            command.a(photoFormat.value());
            command.start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callBack));
            
        }
    }
    @Override
    public void getCameraPhotoFormat(final DJIExecuteResultCallback callBack) {
        if (checkLevel1IsValid()) {
            dji.midware.data.model.P3.DataBaseCameraGetting dataBaseCameraGetting = new DataBaseCameraGetting();
            dataBaseCameraGetting.setCmdId("ImageFormat");
            // The reply is read by DJIInspireCameraClosure34 from the same request.
            dataBaseCameraGetting.start(new DJIInspireCameraClosure34(this, dataBaseCameraGetting, callBack));
        }
    }
    
    @Override
    public void getContinuousPhotoParam(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            // Reads the pushed shot parameters into the shared property synchronously and always
            // reports code 0. The values are only as fresh as the last push.
            DataCameraGetPushShotParams instance = dji.midware.data.model.P3.DataCameraGetPushShotParams.getInstance();
            mDjiCameraProperty.mContinuousPhotoParam.count = instance.getTimeParamsNum();
            mDjiCameraProperty.mContinuousPhotoParam.interval = instance.getTimeParamsPeriod();
            DJIError err = new DJIError();
            err.errorCode = 0;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callback.onResult(err);
        }
    }
    
    @Override
    public void setCameraSharpness(DJICameraSettingsTypeDef.CameraSharpnessType sharpness, DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            int m;
            // Standard sends 0, Soft -3 and Hard 3. The -1 marker cannot collide with a real value
            // because Soft is -3.
            switch (sharpness) {
                case Camera_Sharpness_Standard:
                    m = 0;
                    break;
                case Camera_Sharpness_Soft:
                    m = -3;
                    break;
                case Camera_Sharpness_Hard:
                    m = 3;
                    break;
                default:
                    m = -1;
                    break;
            }
            if (m == -1) {
                DJIError err = new DJIError();
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            
            dji.midware.data.model.P3.a command = new dji.midware.data.model.P3.a();
            command.a("Sharpe");
            command.a(m);
            command.a(0, 1);
            command.start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
            
        }
    }
    @Override
    public void getCameraSharpness(final DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            dji.midware.data.model.P3.DataBaseCameraGetting dataBaseCameraGetting = new DataBaseCameraGetting();
            dataBaseCameraGetting.setCmdId("Sharpe");
            // The reply is read by DJIInspireCamera$18 from the same request.
            dataBaseCameraGetting.start(new DJIInspireCamera$18(this, dataBaseCameraGetting, callback));
        }
    }
    
    @Override
    public void setCameraAntiFlicker(DJICameraSettingsTypeDef.CameraAntiFlickerType antiFlicker, DJIExecuteResultCallback callBack) {
        if (checkLevel1IsValid()) {
            // The unknown type is refused. Otherwise the enum value is sent under "AntiFlicker"
            // together with a(0, 1).
            if (antiFlicker == DJICameraSettingsTypeDef.CameraAntiFlickerType.Camera_Anti_Flicker_Unknown) {
                DJIError err = new DJIError();
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callBack.onResult(err);
                return;
            }
            
            dji.midware.data.model.P3.a command = new dji.midware.data.model.P3.a();
            command.a("AntiFlicker");
            command.a(antiFlicker.value());
            command.a(0, 1);
            command.start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callBack));
            
        }
    }
    @Override
    public void getCameraAntiFlicker(final DJIExecuteResultCallback callBack) {
        if (checkLevel1IsValid()) {
            dji.midware.data.model.P3.DataBaseCameraGetting dataBaseCameraGetting = new DataBaseCameraGetting();
            dataBaseCameraGetting.setCmdId("AntiFlicker");
            dataBaseCameraGetting.start(new DJIInspireCamera$16(this, dataBaseCameraGetting, callBack));
        }
    }
    @Override
    public void setCameraContrast(DJICameraSettingsTypeDef.CameraContrastType contrast, DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            int m;
            // Uses the same 0, -3 and 3 scale as setCameraSharpness, under the "Contrast" key.
            switch (contrast) {
                case Camera_Contrast_Standard:
                    m = 0;
                    break;
                case Camera_Contrast_Soft:
                    m = -3;
                    break;
                case Camera_Contrast_Hard:
                    m = 3;
                    break;
                default:
                    m = -1;
                    break;
            }
            if (m == -1) {
                DJIError err = new DJIError();
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            
            dji.midware.data.model.P3.a command = new dji.midware.data.model.P3.a();
            command.a("Contrast");
            command.a(m);
            command.a(0, 1);
            command.start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
            
        }
    }
    @Override
    public void getCameraContrast(final DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            
            dji.midware.data.model.P3.DataBaseCameraGetting dataBaseCameraGetting = new DataBaseCameraGetting();
            dataBaseCameraGetting.setCmdId("Contrast");
            dataBaseCameraGetting.start(new DJIInspireCameraClosure20(this, dataBaseCameraGetting, callback));
        }
    }
    @Override
    public void setCameraPhotoQuality(DJICameraSettingsTypeDef.CameraPhotoQualityType photoQuality, DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            // The unknown quality is refused. Others are sent under "ImageQuality" without the
            // a(0, 1) call.
            if (photoQuality == DJICameraSettingsTypeDef.CameraPhotoQualityType.Camera_Photo_Quality_Unknown) {
                DJIError err = new DJIError();
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            
            dji.midware.data.model.P3.a command = new dji.midware.data.model.P3.a();
            command.a("ImageQuality");
            command.a(photoQuality.value());
            command.start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
            
        }
    }
    @Override
    public void getCameraPhotoQuality(final DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            
            dji.midware.data.model.P3.DataBaseCameraGetting dataBaseCameraGetting = new DataBaseCameraGetting();
            dataBaseCameraGetting.setCmdId("ImageQuality");
            dataBaseCameraGetting.start(new DJIInspireCameraClosure40(this, dataBaseCameraGetting, callback));
        }
    }
    
    @Override
    public void getCameraPhotoSize(final DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            // The reply is handled by DJIInspireCameraClosure4 with this instance and the
            // callback.
            DataCameraGetImageSize.getInstance().start(new DJIInspireCameraClosure4(this, callback));
        }
    }
    
    @Override
    public void setCameraPhotoSize(DJICameraSettingsTypeDef.CameraPhotoSizeType photoSize, DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            // Default, 4384x3288, 4384x2922 and 4608x3456 map to DEFAULT, MIDDLE, SMALL and LARGE.
            // Any size left as OTHER is refused with -1.
            DataCameraGetImageSize.SizeType tem = DataCameraGetImageSize.SizeType.OTHER;
            if (photoSize == DJICameraSettingsTypeDef.CameraPhotoSizeType.Camera_Photo_Size_Default) {
                tem = DataCameraGetImageSize.SizeType.DEFAULT;
            } else if (photoSize == DJICameraSettingsTypeDef.CameraPhotoSizeType.Camera_Photo_Size_4384x3288) {
                tem = DataCameraGetImageSize.SizeType.MIDDLE;
            } else if (photoSize == DJICameraSettingsTypeDef.CameraPhotoSizeType.Camera_Photo_Size_4384x2922) {
                tem = DataCameraGetImageSize.SizeType.SMALL;
            } else if (photoSize == DJICameraSettingsTypeDef.CameraPhotoSizeType.Camera_Photo_Size_4384x2466) {
                tem = DataCameraGetImageSize.SizeType.OTHER;
            } else if (photoSize == DJICameraSettingsTypeDef.CameraPhotoSizeType.Camera_Photo_Size_4608x3456) {
                tem = DataCameraGetImageSize.SizeType.LARGE;
            }
            if (tem == DataCameraGetImageSize.SizeType.OTHER) {
                DJIError err = new DJIError();
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            // This overload always sends a 16:9 ratio. Use setCameraPhotoSizeAndRatio to choose
            // 4:3.
            r.getInstance().a(tem).a(DataCameraGetImageSize.RatioType.R_16_9)
                    .start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
        }
    }
    @Override
    public void setCameraPhotoSizeAndRatio(DJICameraSettingsTypeDef.CameraPhotoSizeType photoSize, DJICameraSettingsTypeDef.CameraPhotoRatioType ratio, DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            DataCameraGetImageSize.SizeType sizetem = DataCameraGetImageSize.SizeType.OTHER;
            if (photoSize == DJICameraSettingsTypeDef.CameraPhotoSizeType.Camera_Photo_Size_Default) {
                sizetem = DataCameraGetImageSize.SizeType.DEFAULT;
            } else if (photoSize == DJICameraSettingsTypeDef.CameraPhotoSizeType.Camera_Photo_Size_4384x3288) {
                sizetem = DataCameraGetImageSize.SizeType.MIDDLE;
            } else if (photoSize == DJICameraSettingsTypeDef.CameraPhotoSizeType.Camera_Photo_Size_4384x2922) {
                sizetem = DataCameraGetImageSize.SizeType.SMALL;
            } else if (photoSize == DJICameraSettingsTypeDef.CameraPhotoSizeType.Camera_Photo_Size_4384x2466) {
                sizetem = DataCameraGetImageSize.SizeType.OTHER;
            } else if (photoSize == DJICameraSettingsTypeDef.CameraPhotoSizeType.Camera_Photo_Size_4608x3456) {
                sizetem = DataCameraGetImageSize.SizeType.LARGE;
            }
            // Only 4:3 and 16:9 are accepted. Any other ratio, or a size left as OTHER, refuses
            // the whole request with -1.
            DataCameraGetImageSize.RatioType ratioType = DataCameraGetImageSize.RatioType.OTHER;
            if (ratio == DJICameraSettingsTypeDef.CameraPhotoRatioType.Camera_Photo_Ratio_4_3) {
                ratioType = DataCameraGetImageSize.RatioType.R_4_3;
            } else if (ratio == DJICameraSettingsTypeDef.CameraPhotoRatioType.Camera_Photo_Ratio_16_9) {
                ratioType = DataCameraGetImageSize.RatioType.R_16_9;
            }
            if (sizetem == DataCameraGetImageSize.SizeType.OTHER || ratioType == DataCameraGetImageSize.RatioType.OTHER) {
                DJIError err = new DJIError();
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            r.getInstance().a(sizetem).a(ratioType)
                    .start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
        }
    }
    @Override
    public void getCameraPhotoSizeAndRatio(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            // The reply is handled by DJIInspireCameraClosure38.
            DataCameraGetImageSize.getInstance().start(new DJIInspireCameraClosure38(this, callback));
        }
    }
    @Override
    public void setCameraDigitalFilter(DJICameraSettingsTypeDef.CameraDigitalFilterType digitalFilter, DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            // The unknown filter is refused. Others are sent as their enum value under
            // "DigitalFilter".
            if (digitalFilter == DJICameraSettingsTypeDef.CameraDigitalFilterType.Camera_Digital_Filter_Unknown) {
                DJIError err = new DJIError();
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            
            dji.midware.data.model.P3.a command = new dji.midware.data.model.P3.a();
            command.a("DigitalFilter");
            command.a(digitalFilter.value());
            command.start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
            
        }
    }
    @Override
    public void getCameraDigitalFilter(final DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            
            dji.midware.data.model.P3.DataBaseCameraGetting dataBaseCameraGetting = new DataBaseCameraGetting();
            dataBaseCameraGetting.setCmdId("DigitalFilter");
            dataBaseCameraGetting.start(new DJIInspireCameraClosure50(this, dataBaseCameraGetting, callback));
        }
    }
    @Override
    public void setCameraHue(int hue, DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            // Only -3 to 3 inclusive is accepted, sent as is under "Tonal". For example, 3 is sent
            // and 4 is refused with -1.
            if (hue < -3 || hue > 3) {
                DJIError err = new DJIError();
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            
            dji.midware.data.model.P3.a command = new dji.midware.data.model.P3.a();
            command.a("Tonal");
            command.a(hue);
            command.start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
        }
    }
    @Override
    public void getCameraHue(final DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            dji.midware.data.model.P3.DataBaseCameraGetting dataBaseCameraGetting = new DataBaseCameraGetting();
            dataBaseCameraGetting.setCmdId("Tonal");
            dataBaseCameraGetting.start(new DJIInspireCameraClosure48(this, dataBaseCameraGetting, callback));
        }
    }
    @Override
    public void setCameraSaturation(int saturation, DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            // The same -3 to 3 range as hue applies, under the "Saturation" key.
            if (saturation < -3 || saturation > 3) {
                DJIError err = new DJIError();
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            
            dji.midware.data.model.P3.a command = new dji.midware.data.model.P3.a();
            command.a("Saturation");
            command.a(saturation);
            command.start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
        }
    }
    @Override
    public void getCameraSaturation(final DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            dji.midware.data.model.P3.DataBaseCameraGetting dataBaseCameraGetting = new DataBaseCameraGetting();
            dataBaseCameraGetting.setCmdId("Saturation");
            dataBaseCameraGetting.start(new DJIInspireCameraClosure46(this, dataBaseCameraGetting, callback));
        }
    }
    @Override
    public void setCameraFileIndexMode(DJICameraSettingsTypeDef.CameraFileIndexModeType indexMode, DJIExecuteResultCallback callBack) {
        if (checkLevel1IsValid()) {
            // The unknown mode is refused. Others are sent as their enum value under
            // "FileIndexMode".
            if (indexMode == DJICameraSettingsTypeDef.CameraFileIndexModeType.Camera_File_Index_Mode_Unkown) {
                DJIError err = new DJIError();
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callBack.onResult(err);
                return;
            }
            dji.midware.data.model.P3.a command = new dji.midware.data.model.P3.a();
            command.a("FileIndexMode");
            command.a(indexMode.value());
            command.start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callBack));
        }
    }
    @Override
    public void getCameraFileIndexMode(final DJIExecuteResultCallback callBack) {
        if (checkLevel1IsValid()) {
            dji.midware.data.model.P3.DataBaseCameraGetting dataBaseCameraGetting = new DataBaseCameraGetting();
            dataBaseCameraGetting.setCmdId("FileIndexMode");
            dataBaseCameraGetting.start(new DJIInspireCamera$52(this, dataBaseCameraGetting, callBack));
        }
    }
    @Override
    public void setCameraFilePrefix(String filePrefix, DJIExecuteResultCallback callBack) {
        // At level 2 this only reports -4. At any other level nothing is sent and the callback is
        // not called.
        if (checkLevel2IsValid()) {
            DJIError err = new DJIError();
            err.errorCode = -4;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callBack.onResult(err);
            return;
        }
    }
    @Override
    public void setCameraWhiteBalance(DJICameraSettingsTypeDef.CameraWhiteBalanceType whiteBalance, DJIExecuteResultCallback callBack) {
        if (checkLevel1IsValid()) {
            int m;
            // Indoor and Water_Suface both send 3. The unknown type and any unlisted value are
            // refused with -1.
            switch (whiteBalance) {
                case Camera_White_Balance_Auto:
                    m = 0;
                    break;
                case Camera_White_Balance_Sunny:
                    m = 1;
                    break;
                case Camera_White_Balance_Cloudy:
                    m = 2;
                    break;
                case Camera_White_Balance_Indoor:
                case Camera_White_Balance_Water_Suface:
                    m = 3;
                    break;
                case Camera_White_Balance_Indoor_Incandescent:
                    m = 4;
                    break;
                case Camera_White_Balance_Indoor_Fluorescent:
                    m = 5;
                    break;
                default:
                    m = -1;
                    break;
            }
            if (m == -1) {
                DJIError err = new DJIError();
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callBack.onResult(err);
                return;
            }
            ag command = new ag();
            command.a();
            command.a(m);
            command.b(0);
            command.start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callBack));
        }
    }
    @Override
    public void getCameraWhiteBalance(final DJIExecuteResultCallback callBack) {
        if (checkLevel1IsValid()) {
            // The reply is handled by DJIInspireCameraClosure8.
            DataCameraGetWhiteBalance.getInstance().start(new DJIInspireCameraClosure8(this, callBack));
        }
    }
    @Override
    public void setMutiPhotoCount(final DJICameraSettingsTypeDef.CameraMultiShotCount shotCount, DJIExecuteResultCallback callBack) {
        if (checkLevel1IsValid()) {
            // No unknown check is made here. The count's enum value is logged and sent under
            // "Continuous", and the reply goes to DJIInspireCameraClosure22.
            dji.midware.data.model.P3.a command = new dji.midware.data.model.P3.a();
            command.a("Continuous");
            command.a(shotCount.value());
            DJILogHelper.getInstance().LOGE("Inspire","Multi" + shotCount.value(),true,true);
            command.a(0, 1);
            command.start(new DJIInspireCameraClosure22(this, callBack));
        }
    }
    @Override
    public void getMutiPhotoCount(DJIExecuteResultCallback callBack) {
        if (checkLevel1IsValid()) {
            dji.midware.data.model.P3.DataBaseCameraGetting dataBaseCameraGetting = new DataBaseCameraGetting();
            dataBaseCameraGetting.setCmdId("Continuous");
            // The reply is read by DJIInspireCameraClosure23 from the same request.
            dataBaseCameraGetting.start(new DJIInspireCameraClosure23(this, dataBaseCameraGetting, callBack));
        }
    }
    @Override
    public void setCameraActionWhenConnectionBroken(DJICameraSettingsTypeDef.CameraActionWhenBreak cawb, DJIExecuteResultCallback callBack) {
        if (checkLevel1IsValid()) {
            // Sends nothing and reports -4 whenever the level check passes.
            DJIError err = new DJIError();
            err.errorCode = -4;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callBack.onResult(err);
            return;
        }
    }
    @Override
    public void getCameraActionWhenConnectionBroken(final DJIExecuteResultCallback callBack) {
        if (checkLevel1IsValid()) {
            // Like the setter, this only reports -4.
            DJIError err = new DJIError();
            err.errorCode = -4;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callBack.onResult(err);
            return;
        }
    }
    @Override
    public void setCameraGps(DjiLocationCoordinate2D coord, DJIExecuteResultCallback callBack) {
        if (checkLevel1IsValid()) {
            // GPS setting is not sent. The call reports -4, and cameraGps stays at 0,0.
            DJIError err = new DJIError();
            err.errorCode = -4;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callBack.onResult(err);
            return;
        }
    }
    @Override
    public void getCameraGps(DJIExecuteResultCallback callBack) {
        if (checkLevel1IsValid()) {
            // Reports -4 without reading anything.
            DJIError err = new DJIError();
            err.errorCode = -4;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callBack.onResult(err);
            return;
        }
    }
    @Override
    public void getCameraExposureMode(final DJIExecuteResultCallback callBack) {
        if (checkLevel1IsValid()) {
            // Reads the exposure mode from the last pushed shot parameters instead of querying the
            // camera. Unknown is reported as 231, and anything else as 0, with the property
            // already updated.
            mDjiCameraProperty.mExposureMode = DJICameraSettingsTypeDef.CameraExposureMode.find(DataCameraGetPushShotParams.getInstance().getExposureMode().a());
            DJIError err = new DJIError();
            if (mDjiCameraProperty.mExposureMode == DJICameraSettingsTypeDef.CameraExposureMode.Camera_Exposure_Mode_Unknown) {
                err.errorCode = 231;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callBack.onResult(err);
            } else {
                err.errorCode = 0;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callBack.onResult(err);
            }
        }
    }
    @Override
    public void setCameraExposureMode(DJICameraSettingsTypeDef.CameraExposureMode exMode, DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            if (exMode == DJICameraSettingsTypeDef.CameraExposureMode.Camera_Exposure_Mode_Unknown) {
                DJIError err = new DJIError();
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            
            dji.midware.data.model.P3.p.getInstance().a(exMode.value())
                    .start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
            
        }
    }
    
    @Override
    public void getCameraVideoResolutionAndFrameRate(final DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            DataCameraGetVideoFormat.getInstance().start(new DJIInspireCamera$60(this, callback));
        }
    }
    
    @Override
    public void setCameraVideoResolutionAndFrameRate(DJICameraSettingsTypeDef.CameraVideoResolution cvr, DJICameraSettingsTypeDef.CameraVideoFrameRate cvfr, DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            // 3840x2160 at 60fps is refused with -4 before any mapping, while every other
            // combination is checked by the tables below.
            if (cvr == DJICameraSettingsTypeDef.CameraVideoResolution.Camera_Video_Resolution_3840x2160p && cvfr == DJICameraSettingsTypeDef.CameraVideoFrameRate.Camera_Video_Frame_Rate_60fps) {
                DJIError err = new DJIError();
                err.errorCode = -4;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            int resolutionParam, frameRateParam;
            // Resolution codes are 4 for 720p, 10 for 1080p and 16 for 2160p. Frame-rate codes run
            // from 1 for 24fps to 6 for 60fps. For example, 1080p at 30fps sends 10 and 3.
            switch (cvr) {
                
                case Camera_Video_Resolution_1280x720p:
                    resolutionParam = 4;
                    break;
                case Camera_Video_Resolution_1920x1080p:
                    resolutionParam = 10;
                    break;
                case Camera_Video_Resolution_3840x2160p:
                    resolutionParam = 16;
                    break;
                default:
                    resolutionParam = -1;
                    break;
            }
            switch (cvfr) {
                case Camera_Video_Frame_Rate_24fps:
                    frameRateParam = 1;
                    break;
                case Camera_Video_Frame_Rate_25fps:
                    frameRateParam = 2;
                    break;
                case Camera_Video_Frame_Rate_30fps:
                    frameRateParam = 3;
                    break;
                case Camera_Video_Frame_Rate_48fps:
                    frameRateParam = 4;
                    break;
                case Camera_Video_Frame_Rate_50fps:
                    frameRateParam = 5;
                    break;
                case Camera_Video_Frame_Rate_60fps:
                    frameRateParam = 6;
                    break;
                default:
                    frameRateParam = -1;
                    break;
            }
            if (resolutionParam == -1 || frameRateParam == -1) {
                DJIError err = new DJIError();
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            af at = new af();
            at.a();
            at.a(resolutionParam);
            at.b(frameRateParam);
            // The FOV argument is always 0 on this path.
            at.c(0);
            at.start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
            
        }
    }
    @Override
    public void getCameraVideoStorageFormat(final DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            
            dji.midware.data.model.P3.DataBaseCameraGetting dataBaseCameraGetting = new DataBaseCameraGetting();
            dataBaseCameraGetting.setCmdId("VideoStoreFormat");
            // The reply is read by DJIInspireCamera$62 from the same request.
            dataBaseCameraGetting.start(new DJIInspireCamera$62(this, dataBaseCameraGetting, callback));
        }
    }
    
    @Override
    public void setCameraVideoStorageFormat(DJICameraSettingsTypeDef.CameraVideoStorageFormat vsFormat, DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            // The unknown format is refused. Others are sent under "VideoStoreFormat".
            if (vsFormat == DJICameraSettingsTypeDef.CameraVideoStorageFormat.Camera_Video_Storage_Format_Unknown) {
                DJIError err = new DJIError();
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            
            
            dji.midware.data.model.P3.a command = new dji.midware.data.model.P3.a();
            command.a("VideoStoreFormat");
            command.a(vsFormat.value());
            command.start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
            
        }
    }
    @Override
    public void getCameraVideoQuality(final DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            
            dji.midware.data.model.P3.DataBaseCameraGetting dataBaseCameraGetting = new DataBaseCameraGetting();
            dataBaseCameraGetting.setCmdId("VideoQuality");
            dataBaseCameraGetting.start(new DJIInspireCamera$58(this, dataBaseCameraGetting, callback));
        }
    }
    @Override
    public void setCameraVideoQuality(DJICameraSettingsTypeDef.CameraVideoQuality videoQuality, DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            // The unknown quality is refused. Others are sent under "VideoQuality".
            if (videoQuality == DJICameraSettingsTypeDef.CameraVideoQuality.Camera_Video_Quality_Unknown) {
                DJIError err = new DJIError();
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            
            dji.midware.data.model.P3.a command = new dji.midware.data.model.P3.a();
            command.a("VideoQuality");
            command.a(videoQuality.value());
            command.start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
            
        }
    }
    
    @Override
    public void getCameraVideoStandard(final DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            // Like getCameraExposureMode, this reads the last pushed value rather than asking the
            // camera, reporting 231 for unknown and 0 otherwise.
            mDjiCameraProperty.mVideoStandard = DJICameraSettingsTypeDef.CameraVideoStandard.find(DataCameraGetPushShotParams.getInstance().getVideoStandard());
            DJIError err = new DJIError();
            if (mDjiCameraProperty.mVideoStandard == DJICameraSettingsTypeDef.CameraVideoStandard.Camera_Video_Standard_Unknown) {
                err.errorCode = 231;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
            } else {
                err.errorCode = 0;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
            }
        }
    }
    
    @Override
    public void setCameraVideoStandard(DJICameraSettingsTypeDef.CameraVideoStandard vs, final DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            // This setter checks ServiceManager c() first, so it reports -5 before an unknown
            // standard could give -1.
            if (!ServiceManager.getInstance().c()) {
                DJIError err = new DJIError();
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            if (vs == DJICameraSettingsTypeDef.CameraVideoStandard.Camera_Video_Standard_Unknown) {
                DJIError err = new DJIError();
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            dji.midware.data.model.P3.a command = new dji.midware.data.model.P3.a();
            command.a("Standard");
            command.a(vs.value());
            command.start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
        }
    }

    public void getCameraQuickViewParam(DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            // The reply is handled by DJIInspireCamera$56 with this instance and the callback.
            DataCameraGetQuickPlayBack.getInstance().start(new DJIInspireCamera$56(this, callback));
        }
    }

    public void setCameraQuickViewParam(DJICameraQuickViewParam param, DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()) {
            // A null parameter is refused with -1. Otherwise the time span and enable flag are
            // copied onto the y singleton before start.
            if (param == null) {
                DJIError err = new DJIError();
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                callback.onResult(err);
                return;
            }
            y instance = y.getInstance();
            instance.a(param.timeSpan);
            instance.a(param.enable);
            instance.start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
        }
    }

    @Override
    public void deleteMedias(ArrayList<Integer> paramArrayList, final DJIDeleteFileCallBack callback) {
        // Not gated by level. The index list and its size are both passed, and the result goes to
        // DJIInspireCameraClosure77.
        dji.midware.data.model.P3.f.getInstance().a(paramArrayList) .a(paramArrayList.size()).start(new DJIInspireCameraClosure77(this, callback));
    }
    
    /**
     * Broadcasts Android's ACTION_MEDIA_SCANNER_SCAN_FILE for one file so the system media index
     * picks it up. It needs setContext to have been called first.
     */
    void scanSdcard(File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        mContext.sendBroadcast(intent);
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Set only through setContext. scanSdcard is the only reader here.
     */
    private Context mContext;
    /**
     * Static and, within this class, assigned only in initDownloadMode. fetchMediaList and
     * stopDownloading depend on it being set.
     */
    static e mAlbumManager;
    private boolean mLoading;
    /**
     * Upper bound on how many paused tasks continueDownloading resubmits.
     */
    private static final int CONTINUE_LOADING_ITEM = 20;

    /**
     * Tasks returned by shutdownNow in pauseDownloading that had not started yet.
     */
    private List<Runnable> unExcuteThread;

    @Override
    public void initDownloadMode(final DJIExecuteResultCallback callback) {
        // The executor and album manager are created only once, while isInit is false. Later calls
        // reuse them.
        if (!isInit()) {
            singleThreadExecutor = Executors.newSingleThreadExecutor();
            mAlbumManager = dji.logic.album.a.f.a(q.litchiS);
        }
        // A null callback only initialises. With a callback, the link setting is saved and changed
        // first, and then the camera is switched to NEW_PLAYBACK, with the switch result
        // forwarded.
        if(callback!=null) {
            resetHdConfig(false);
            u.getInstance().a(DataCameraGetMode.MODE.NEW_PLAYBACK).start(new DJIInspireCamera.DJIExecuteResultCallbackWrapper(callback));
        }
    }

    @Override
    public void continueDownloading() {
        // Does nothing before any pause. Tasks are resubmitted to the current executor in their
        // original order.
        if(unExcuteThread != null) {
            int s = unExcuteThread.size();
            // When more than 20 tasks are waiting, only the last 20 are resubmitted. For example,
            // with 25 waiting, indices 5 to 24 run and the first five are skipped. The list itself
            // is not cleared.
            if(s > CONTINUE_LOADING_ITEM) {

                for (int index = s - CONTINUE_LOADING_ITEM; index < s; index++) {
                    singleThreadExecutor.execute(unExcuteThread.get(index));
                }
            } else  {
                for (int index = 0; index < s; index++) {
                    singleThreadExecutor.execute(unExcuteThread.get(index));
                }
            }
        }
    }

    @Override
    public void pauseDownloading() {
        // shutdownNow interrupts the running task and returns the queued ones that never started.
        // A fresh executor then takes resubmitted and new tasks.
        unExcuteThread = singleThreadExecutor.shutdownNow();
        singleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * True only when both the executor and the album manager exist.
     */
    private boolean isInit() {
        if (singleThreadExecutor != null && mAlbumManager != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resets the download counters to their idle values: size -1 and not downloading.
     */
    void downloadComplete() {
        size = -1;
        isDownloading = false;
    }

    private Thread mDownLoadThread;
    /**
     * A one-element array used both as the monitor object and as the flag, so the value can change
     * while the same object stays the lock.
     */
    String[] status = {"start"};

    /**
     * -1 means no download kind has been chosen yet.
     */
    int downloadType = -1;
    public boolean isDownloading = false;
    public boolean restarting = false;
    int failNum = 0;
    int size = -1;
    int currentPos = 1;
    long progressCur = 0;
    private boolean display = false;

    boolean isAppear = false;

    private List<String> mFileNameList;
    SparseArray<DJIAlbumFileInfo> mDownloadAlbum;
    DJIAlbumFileInfo mFileInfo;
    Handler handler;

    /**
     * Blocks while the flag reads "start". An InterruptedException is printed and the loop waits
     * again, so an interrupt alone never ends the wait.
     */
    private void ThreadPoolLock(){
        synchronized (status){
            while(status[0].equals("start")){
                try {
                    status.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets the flag to "over" and wakes every waiter. The album listener calls it on finish, error
     * and stop, and stopDownloading calls it too.
     */
    void ThreadPoolUnlock(){
        synchronized (status) {
            status[0] = "over";
            status.notifyAll();
        }
    }

    /**
     * Reused across calls and cleared at the start of each fetch, so a list handed out earlier is
     * emptied by the next fetchMediaList call.
     */
    private List<DJIMedia> mMediaList = new ArrayList<>();

    @Override
    public void fetchMediaList(final DJIMediaFetchCallBack mediaFetchCallBack) {
        if (checkLevel1IsValid()) {
            // A missing card, SD state None, is reported as 0xe8 with a null list, before any
            // request is sent.
            if (DataCameraGetPushStateInfo.getInstance().getSDCardState() == DataCameraGetStateInfo.SDCardState.None) {
                DJIError err = new DJIError();
                err.errorCode = 0xe8;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                mediaFetchCallBack.onResult(null, err);
                return;
            }
            if (mMediaList == null) {
                mMediaList = new ArrayList<>();
            } else {
                mMediaList.clear();
            }
            // The file-list request is a shared singleton, so its path is set immediately before
            // start.
            dji.midware.data.model.P3.DataCommonGetFileList.getInstance()
                    .setPath("\\DCIM\\100MEDIA");
            DJILogHelper.getInstance().LOGD("Inspire", "before sync", true, true);
            dji.midware.data.model.P3.DataCommonGetFileList.getInstance().start(
                    new dji.midware.interfaces.DJICallback() {

                        @Override
                        public void onResult(DJIError err) {
                            Integer[] filesize = dji.midware.data.model.P3.DataCommonGetFileList
                                    .getInstance().getFileSize();
                            // A null size array leaves the list empty. Every entry is typed MP4
                            // with only its size filled in. The list and the request's error are
                            // always passed on together, even when the error is set.
                            if (filesize != null) {
                                for (int index = 0; index < filesize.length; index++) {
                                    mMediaList.add(new DJIMedia(
                                            null, null, filesize[index], DJIMediaTypeDef.MediaType.MediaTypeMP4, null));
                                }
                            }
                            mediaFetchCallBack.onResult(mMediaList, err);
                        }
                    });
        }
    }

    @Override
    public void fetchMediaList(final DJIDownloadListener<DJIMediaDirInfo> listener) {
        if (checkLevel1IsValid()) {
            DJIError err = new DJIError();
            // Fails with -5 on the c() check, then with 0xe8 when no card is inserted, before the
            // album manager is used.
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                listener.onFailure(err);
                return;
            }
            if(!DataCameraGetPushStateInfo.getInstance().getSDCardInsertState()){
                err.errorCode = 0xe8;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                listener.onFailure(err);
                return;
            }

            // Resets the shared flag so ThreadPoolLock blocks again until the listing below
            // finishes, fails or stops.
            status[0] = "start";
            downloadType = DOWNLOAD_THUMBNAIL;
            // Requires mAlbumManager from initDownloadMode. The anonymous listener collects one
            // DJIMediaInfo per non-null update and reports them all at once in onFinish.
            mAlbumManager.a(new e.f() {
                private final List<DJIMediaInfo> mediaInfos = new ArrayList<>();

                @Override
                public void onStart() {
                }

                @Override
                public void onProcess(int all, int synced, boolean hasUnsync) {
                }

                @Override
                public void onDataUpdate(DJIAlbumFileInfo info, int state) {
                    if (info != null) {
                        mediaInfos.add(albumFileParseMediaInfo(info));
                    }
                }

                @Override
                public void onFinish() {
                    // The unlock comes before the result is delivered, so waiting threads resume
                    // even if the listener then throws.
                    ThreadPoolUnlock();
                    DJIMediaDirInfo dirInfo = new DJIMediaDirInfo();
                    dirInfo.fileInfoList.addAll(mediaInfos);
                    listener.onSuccess(dirInfo);
                }

                @Override
                public void onError(int errorCode) {
                    ThreadPoolUnlock();
                    DJIError error = new DJIError();
                    error.errorCode = errorCode;
                    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
                    listener.onFailure(error);
                }

                @Override
                public void onStop() {
                    ThreadPoolUnlock();
                }
            });
        }
    }

    /**
     * Copies each field of the public media info into the album record. It is the exact inverse of
     * albumFileParseMediaInfo, with the file type converted through its numeric value.
     */
    dji.logic.album.model.DJIAlbumFileInfo mediaInfoParseAlbumFile(DJIMediaInfo mediaInfo) {
        DJIAlbumFileInfo fileInfo = new DJIAlbumFileInfo();
        fileInfo.b = mediaInfo.createTime;
        fileInfo.c = mediaInfo.createTimeOrg;
        fileInfo.e = f.b(mediaInfo.fileType
                .value());
        fileInfo.d = mediaInfo.index;
        fileInfo.a = mediaInfo.length;
        fileInfo.f_3 = mediaInfo.pathLength;
        fileInfo.g = mediaInfo.pathStr;
        return fileInfo;
    }

    /**
     * The file type goes through the numeric value from a() and DJIFileType.find. The other fields
     * are copied one to one.
     */
    DJIMediaInfo albumFileParseMediaInfo(DJIAlbumFileInfo fileInfo) {
        DJIMediaInfo mediaInfo = new DJIMediaInfo();
        mediaInfo.createTime = fileInfo.b;
        mediaInfo.createTimeOrg = fileInfo.c;
        mediaInfo.fileType = DJIMediaTypeDef.DJIFileType.find(fileInfo.e.a());
        mediaInfo.index = fileInfo.d;
        mediaInfo.length = fileInfo.a;
        mediaInfo.pathLength = fileInfo.f_3;
        mediaInfo.pathStr = fileInfo.g;
        return mediaInfo;
    }

    /**
     * Adapts an album load result to a DJIDownloadListener for one target file. The video
     * callbacks are left empty, and only onDataLoaded reports. A SUCCESS state yields a
     * DJIMediaFile wrapping the stored file, and any other state yields error -1.
     */
    class AlbumFileDownloadCallback implements e.j {
        private final DJIDownloadListener<DJIMediaFile> mListener;
        private final File mFile;

        public AlbumFileDownloadCallback(DJIDownloadListener<DJIMediaFile> listener, File file) {
            mListener = listener;
            mFile = file;
        }

        @Override
        public void onStartVideo(View view, String filePath) {

        }

        @Override
        public void onPauseVideo() {

        }

        @Override
        public void onResumeVideo() {

        }

        @Override
        public void onStopVideo() {

        }

        @Override
        public void onDataLoaded(e.i state, DJIAlbumFileInfo fileInfo, Bitmap bitmap, ByteBuffer buffer) {
            if (state == e.i.SUCCESS) {
                mListener.onSuccess(new DJIMediaFile(mFile));
            } else {
                DJIError err = new DJIError();
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                mListener.onFailure(err);
            }
        }
    }

    @Override
    public void fetchMediaPreviewImage(final File file, final DJIMediaInfo mediaInfo, final DJIDownloadListener<DJIMediaFile> listener) {
        if (checkLevel1IsValid()){
            DJIError err = new DJIError();
            // A null media info is refused with -1 before the c() check runs.
            if (mediaInfo == null) {
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                listener.onFailure(err);
                return;
            }
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                listener.onFailure(err);
                return;
            }
            // The work is queued on the single download executor, so it runs after any earlier
            // fetch finishes. The listener is called from that worker thread.
            mDownLoadThread = new Thread(new DJIInspireCamera$75(this, mediaInfo, listener, file));
            putIntoThreadPool(mDownLoadThread);
        }
    }

    @Override
    public void fetchMediaThumbnail(DJIMedia media, DJIExecuteResultCallback callback) {
        if (checkLevel1IsValid()){
            DJIError err = new DJIError();
            // This overload only reports -4. The File and DJIMediaInfo overload does the real
            // fetch.
            err.errorCode = -4;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            callback.onResult(err);
        }
    }

    @Override
    public void fetchMediaThumbnail(final File file, final DJIMediaInfo mediaInfo, final DJIDownloadListener<DJIMediaFile> listener) {
        if (checkLevel1IsValid()){
            DJIError err = new DJIError();
            if (mediaInfo == null) {
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                listener.onFailure(err);
                return;
            }
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                listener.onFailure(err);
                return;
            }
            // mkdir creates only the last directory level, so the parent of file must already
            // exist.
            if (!file.exists()) {
                file.mkdir();
            }
            // Queued on the same executor as the preview and data fetches, so all three kinds run
            // one at a time.
            mDownLoadThread = new Thread(new DJIInspireCamera$74(this, mediaInfo, listener, file));
            putIntoThreadPool(mDownLoadThread);
        }
    }

    @Override
    public void fetchMediaData(DJIMedia media, DJIReceivedFileDataCallBack callback) {
        if (checkLevel1IsValid()){
            DJIError err = new DJIError();
            err.errorCode = -4;
            err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
            // Reports -4 through a one-byte buffer with both length arguments 0.
            callback.onResult(new byte[1], 0, 0, err);
        }

    }

    @Override
    public void fetchMediaData(final File file, final DJIMediaInfo mediaInfo, final DJIDownloadListener<DJIMediaFile> listener) {
        if (checkLevel1IsValid()){
            DJIError err = new DJIError();
            if (mediaInfo == null) {
                err.errorCode = -1;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                listener.onFailure(err);
                return;
            }
            if (!ServiceManager.getInstance().c()) {
                err.errorCode = -5;
                err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
                listener.onFailure(err);
                return;
            }
            // Uses the same checks and executor queue as the preview and thumbnail fetches, with
            // DJIInspireCameraClosure76 doing the work.
            mDownLoadThread = new Thread(new DJIInspireCameraClosure76(this, mediaInfo, listener, file));
            putIntoThreadPool(mDownLoadThread);
        }
    }
}
