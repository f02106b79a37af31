package dji.sdk.api.Camera;

import dji.sdk.api.media.DJIMedia;
import dji.sdk.api.media.DJIMediaDirInfo;
import dji.sdk.api.media.DJIMediaFile;
import dji.sdk.api.media.DJIMediaInfo;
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
import java.util.ArrayList;

/**
 * Base type the drone holds the component under; methods do nothing until a subclass overrides them.
 */
public class DJICamera {
    public void setDecodeType(DJICameraDecodeTypeDef.DecoderType decodeType) {
    }

    public void sendDataToDecoder(byte[] buf, int size) {
    }

    public void startSoftwareDecode() {
    }

    public void stopSoftwareDecode() {
    }

    public void setDjiCameraSdcardInfoCallBack(DJICameraSdCardInfoCallBack callBack) {
    }

    public void setDjiCameraSystemStateCallBack(DJICameraSystemStateCallBack callBack) {
    }

    public void setReceivedVideoDataCallBack(DJIReceivedVideoDataCallBack callBack) {
    }

    public void setReceivedVideoFrameDataCallBack(DJIReceivedVideoFrameCallBack callBack) {
    }

    public void setDjiCameraFileNameInfoCallBack(DJICameraFileNameInfoCallBack callBack) {
    }

    public boolean getCameraConnectIsOk() {
        return false;
    }

    public DJICameraProperty getDjiCameraProperty() {
        return null;
    }

    public void getFirmwareVersion(DJIExecuteStringResultCallback callback) {
    }

    public void syncTime(DJIExecuteResultCallback callback) {
    }

    public void setCameraMode(DJICameraSettingsTypeDef.CameraMode cMode, DJIExecuteResultCallback callback) {
    }

    public void getCameraMode(DJICameraModeCallBack callback) {
    }

    public void restoreCameraDefaultSettings(DJIExecuteResultCallback callback) {
    }

    public void saveCameraConfig(DJIExecuteResultCallback callback) {
    }

    public void setCameraSpotMeteringArea(int areaIndex, DJIExecuteResultCallback callback) {
    }

    public void getCameraSpotMeteringArea(DJIExecuteResultCallback callback) {
    }

    public void setPhotoZoomScale(float zoom, DJIExecuteResultCallback callBack) {
    }

    public void getCameraShutterSpeed(DJIExecuteResultCallback callback) {
    }

    public void setCameraShutterSpeed(DJICameraShutterSpeed shutter, DJIExecuteResultCallback callback) {
    }

    public void getCameraAELock(DJIExecuteResultCallback callback) {
    }

    public void setCameraAELock(boolean isLock, DJIExecuteResultCallback callback) {
    }

    public void getCameraExposureMetering(DJIExecuteResultCallback callback) {
    }

    public void setCameraExposureMetering(DJICameraSettingsTypeDef.CameraExposureMeteringType em, DJIExecuteResultCallback callback) {
    }

    public void getCameraISO(DJIExecuteResultCallback callback) {
    }

    public void setCameraISO(DJICameraSettingsTypeDef.CameraISOType iso, DJIExecuteResultCallback callback) {
    }

    public void setCameraExposureCompensation(DJICameraSettingsTypeDef.CameraExposureCompensationType ec, DJIExecuteResultCallback callback) {
    }

    public void getCameraExposureCompensation(DJIExecuteResultCallback callback) {
    }

    public void setCameraRecordingParam(DJICameraSettingsTypeDef.CameraRecordingResolutionType res, DJICameraSettingsTypeDef.CameraRecordingFovType mode, DJIExecuteResultCallback callback) {
    }

    public void getCameraRecordingParam(DJIExecuteResultCallback callback) {
    }

    public void stopRecord(DJIExecuteResultCallback callback) {
    }

    public void startRecord(DJIExecuteResultCallback callback) {
    }

    public void stopTakePhoto(DJIExecuteResultCallback callback) {
    }

    public void startTakePhoto(DJIExecuteResultCallback callback) {
    }

    public void startTakePhoto(DJICameraSettingsTypeDef.CameraCaptureMode mode, DJIExecuteResultCallback callback) {
    }

    public boolean startUpdateTimer(int time) {
        return false;
    }

    public boolean stopUpdateTimer() {
        return false;
    }

    public void setContinuousPhotoParam(int number, int interval, DJIExecuteResultCallback callback) {
    }

    public void setDJICameraPlayBackStateCallBack(DJICameraPlayBackStateCallBack callBack) {
    }

    public void startVideoPlayback(DJIExecuteResultCallback callback) {
    }

    public void stopVideoPlayback(DJIExecuteResultCallback callback) {
    }

    public void pauseVideoPlayback(DJIExecuteResultCallback callback) {
    }

    public void singlePreviewNextPage(DJIExecuteResultCallback callback) {
    }

    public void singlePreviewPreviousPage(DJIExecuteResultCallback callback) {
    }

    public void setVideoPlaybackFromLocation(Byte location, DJIExecuteResultCallback callback) {
    }

    public void setVideoPlaybackFastBackward(DJIExecuteResultCallback callback) {
    }

    public void setVideoPlaybackFastForward(DJIExecuteResultCallback callback) {
    }

    public void enterMultiplePreviewMode(DJIExecuteResultCallback callback) {
    }

    public void enterMultipleEditMode(DJIExecuteResultCallback callback) {
    }

    public void exitMultipleEditMode(DJIExecuteResultCallback callback) {
    }

    public void enterSinglePreviewModeWithIndex(int index, DJIExecuteResultCallback callback) {
    }

    public void multiplePreviewNextPage(DJIExecuteResultCallback callback) {
    }

    public void multiplePreviewPreviousPage(DJIExecuteResultCallback callback) {
    }

    public void movePhotoCenterCoordinateTo(int x, int y, DJIExecuteResultCallback callback) {
    }

    public void selectFileAtIndex(int index, DJIExecuteResultCallback callback) {
    }

    public void unselectFileAtIndex(int index, DJIExecuteResultCallback callback) {
    }

    public void selectAllFilesInPage(DJIExecuteResultCallback callback) {
    }

    public void unselectAllFilesInPage(DJIExecuteResultCallback callback) {
    }

    public void selectAllFiles(DJIExecuteResultCallback callback) {
    }

    public void unselectAllFiles(DJIExecuteResultCallback callback) {
    }

    public void deleteCurrentPreviewFile(DJIExecuteResultCallback callback) {
    }

    public void deleteAllSelectedFiles(DJIExecuteResultCallback callback) {
    }

    public void downloadCurrentPreviewFile(File filePath, DJIFileDownloadCallBack callback) {
    }

    public void finishDownloadAllSelectedFiles(DJIExecuteResultCallback callback) {
    }

    public void downloadAllSelectedFiles(File filePath, DJIFileDownloadCallBack callback) {
    }

    public void downloadAllSelectedFiles(String filePath, DJIFileDownloadCallBack callback) {
    }

    public void stopDownloading() {
    }

    public void formatSDCard(DJIExecuteResultCallback callback) {
    }

    public void setCameraPhotoFormat(DJICameraSettingsTypeDef.CameraPhotoFormatType photoFormat, DJIExecuteResultCallback callBack) {
    }

    public void getCameraPhotoFormat(DJIExecuteResultCallback callBack) {
    }

    public void getContinuousPhotoParam(DJIExecuteResultCallback callback) {
    }

    public void setCameraSharpness(DJICameraSettingsTypeDef.CameraSharpnessType sharpness, DJIExecuteResultCallback callback) {
    }

    public void getCameraSharpness(DJIExecuteResultCallback callback) {
    }

    public void setCameraAntiFlicker(DJICameraSettingsTypeDef.CameraAntiFlickerType antiFlicker, DJIExecuteResultCallback callBack) {
    }

    public void getCameraAntiFlicker(DJIExecuteResultCallback callBack) {
    }

    public void setCameraContrast(DJICameraSettingsTypeDef.CameraContrastType contrast, DJIExecuteResultCallback callback) {
    }

    public void getCameraContrast(DJIExecuteResultCallback callback) {
    }

    public void setCameraPhotoQuality(DJICameraSettingsTypeDef.CameraPhotoQualityType photoQuality, DJIExecuteResultCallback callback) {
    }

    public void getCameraPhotoQuality(DJIExecuteResultCallback callback) {
    }

    public void getCameraPhotoSize(DJIExecuteResultCallback callback) {
    }

    public void setCameraPhotoSize(DJICameraSettingsTypeDef.CameraPhotoSizeType photoSize, DJIExecuteResultCallback callback) {
    }

    public void setCameraPhotoSizeAndRatio(DJICameraSettingsTypeDef.CameraPhotoSizeType photoSize, DJICameraSettingsTypeDef.CameraPhotoRatioType ratio, DJIExecuteResultCallback callback) {
    }

    public void getCameraPhotoSizeAndRatio(DJIExecuteResultCallback callback) {
    }

    public void setCameraDigitalFilter(DJICameraSettingsTypeDef.CameraDigitalFilterType digitalFilter, DJIExecuteResultCallback callback) {
    }

    public void getCameraDigitalFilter(DJIExecuteResultCallback callback) {
    }

    public void setCameraHue(int hue, DJIExecuteResultCallback callback) {
    }

    public void getCameraHue(DJIExecuteResultCallback callback) {
    }

    public void setCameraSaturation(int saturation, DJIExecuteResultCallback callback) {
    }

    public void getCameraSaturation(DJIExecuteResultCallback callback) {
    }

    public void setCameraFileIndexMode(DJICameraSettingsTypeDef.CameraFileIndexModeType indexMode, DJIExecuteResultCallback callBack) {
    }

    public void getCameraFileIndexMode(DJIExecuteResultCallback callBack) {
    }

    public void setCameraFilePrefix(String filePrefix, DJIExecuteResultCallback callBack) {
    }

    public void setCameraWhiteBalance(DJICameraSettingsTypeDef.CameraWhiteBalanceType whiteBalance, DJIExecuteResultCallback callBack) {
    }

    public void getCameraWhiteBalance(DJIExecuteResultCallback callBack) {
    }

    public void setMutiPhotoCount(DJICameraSettingsTypeDef.CameraMultiShotCount shotCount, DJIExecuteResultCallback callBack) {
    }

    public void getMutiPhotoCount(DJIExecuteResultCallback callBack) {
    }

    public void setCameraActionWhenConnectionBroken(DJICameraSettingsTypeDef.CameraActionWhenBreak cawb, DJIExecuteResultCallback callBack) {
    }

    public void getCameraActionWhenConnectionBroken(DJIExecuteResultCallback callBack) {
    }

    public void setCameraGps(DjiLocationCoordinate2D coord, DJIExecuteResultCallback callBack) {
    }

    public void getCameraGps(DJIExecuteResultCallback callBack) {
    }

    public void getCameraExposureMode(DJIExecuteResultCallback callBack) {
    }

    public void setCameraExposureMode(DJICameraSettingsTypeDef.CameraExposureMode exMode, DJIExecuteResultCallback callback) {
    }

    public void getCameraVideoResolutionAndFrameRate(DJIExecuteResultCallback callback) {
    }

    public void setCameraVideoResolutionAndFrameRate(DJICameraSettingsTypeDef.CameraVideoResolution cvr, DJICameraSettingsTypeDef.CameraVideoFrameRate cvfr, DJIExecuteResultCallback callback) {
    }

    public void getCameraVideoStorageFormat(DJIExecuteResultCallback callback) {
    }

    public void setCameraVideoStorageFormat(DJICameraSettingsTypeDef.CameraVideoStorageFormat vsFormat, DJIExecuteResultCallback callback) {
    }

    public void getCameraVideoQuality(DJIExecuteResultCallback callback) {
    }

    public void setCameraVideoQuality(DJICameraSettingsTypeDef.CameraVideoQuality videoQuality, DJIExecuteResultCallback callback) {
    }

    public void getCameraVideoStandard(DJIExecuteResultCallback callback) {
    }

    public void setCameraVideoStandard(DJICameraSettingsTypeDef.CameraVideoStandard vs, DJIExecuteResultCallback callback) {
    }

    public void deleteMedias(ArrayList<Integer> paramArrayList, DJIDeleteFileCallBack callback) {
    }

    public void initDownloadMode(DJIExecuteResultCallback callback) {
    }

    public void continueDownloading() {
    }

    public void pauseDownloading() {
    }

    public void fetchMediaList(DJIMediaFetchCallBack mediaFetchCallBack) {
    }

    public void fetchMediaList(DJIDownloadListener<DJIMediaDirInfo> listener) {
    }

    public void fetchMediaPreviewImage(File file, DJIMediaInfo mediaInfo, DJIDownloadListener<DJIMediaFile> listener) {
    }

    public void fetchMediaThumbnail(DJIMedia media, DJIExecuteResultCallback callback) {
    }

    public void fetchMediaThumbnail(File file, DJIMediaInfo mediaInfo, DJIDownloadListener<DJIMediaFile> listener) {
    }

    public void fetchMediaData(DJIMedia media, DJIReceivedFileDataCallBack callback) {
    }

    public void fetchMediaData(File file, DJIMediaInfo mediaInfo, DJIDownloadListener<DJIMediaFile> listener) {
    }

    public boolean setStreamType(DJICameraSettingsTypeDef.CameraPreviewResolutionType type) {
        return false;
    }

    public void destroy() {
    }
}
