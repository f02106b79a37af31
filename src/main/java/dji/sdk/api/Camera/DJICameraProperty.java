/*
 * Holds one snapshot of camera settings as public mutable fields, with no methods or checks, so
 * callers read and write each value directly. The fields fall into groups: photo settings,
 * continuous shooting, quick view, video recording, exposure, image tuning, common options and
 * file indexing. Most values are DJICameraSettingsTypeDef enum constants, while saturation, hue
 * and the spot-metering area index are plain ints with no range check here, and AE lock is a
 * boolean. The GPS, quick-view and shutter-speed fields point to separate holder objects, so
 * assigning one instance to two properties shares its state.
 */
package dji.sdk.api.Camera;

import dji.sdk.util.DjiLocationCoordinate2D;

/**
 * 相机参数占位类
 *
 * @see DJICameraSettingsTypeDef
 */
public class DJICameraProperty {

    /**
     * 相机GPS坐标
     *
     */
    public DjiLocationCoordinate2D cameraGps;

    /**
     * 相机参数_拍照照片比例参数
     *
     */
    public DJICameraSettingsTypeDef.CameraPhotoRatioType photoRatio;

    /**
     * Photo size, kept beside photoRatio as a separate CameraPhotoSizeType value. Like each object
     * field here, it stays null until assigned, so readers must handle an unset size. Nothing in
     * this class links it to photoRatio, so any pairing of the two can be stored.
     */
    public DJICameraSettingsTypeDef.CameraPhotoSizeType photoSize;


    /**
     * 相机参数_拍照分辨率参数
     *
     */
    public DJICameraSettingsTypeDef.CameraRecordingResolutionType recordingResolution;


    /**
     * 相机参数_拍照照片格式
     *
     */
    public DJICameraSettingsTypeDef.CameraPhotoFormatType photoFormat;

    /**
     * 相机参数_拍照照片品质
     *
     */
    public DJICameraSettingsTypeDef.CameraPhotoQualityType photoQuality;

    /**
     * 相机参数_拍照连拍参数
     *
     */
    public DJICameraSettingsTypeDef.CameraMultiShotCount multiShotCount;


    /*
     * 连拍参数
     */

    /**
     * 相机参数_连拍参数
     *
     */
    public DJICameraSettingsTypeDef.DJICameraContinuousPhotoParam mContinuousPhotoParam;


    /**
     * 快照模式参数
     */
    public DJICameraQuickViewParam mQuickViewParam;

    /*
     * 录像参数
     */
    /**
     * 相机录像参数_录像分辨率
     *
     */
    public DJICameraSettingsTypeDef.CameraVideoResolution mVideoResolution;

    /**
     * 相机录像参数_录像帧率
     *
     */
    public DJICameraSettingsTypeDef.CameraVideoFrameRate mVideoFrameRate;

    /**
     * 相机录像参数_录像视野（FOV）
     *
     */
    public DJICameraSettingsTypeDef.CameraRecordingFovType recordingFov;


    /*
     * 照相机曝光参数
     */
    /**
     * AE 锁定
     *
     */
    public boolean mAELock;

    /**
     * ISO大小
     *
     */
    public DJICameraSettingsTypeDef.CameraISOType iso;

    /**
     * 相机快门速度
     *
     */
    public DJICameraShutterSpeed mCameraShutterSpeed;

    /**
     * 相机测光值
     *
     */
    public DJICameraSettingsTypeDef.CameraExposureMeteringType exposureMetering;

    /**
     * 相机曝光模式
     *
     */
    public DJICameraSettingsTypeDef.CameraExposureMode mExposureMode;
    /**
     * 相机曝光补偿
     *
     */
    public DJICameraSettingsTypeDef.CameraExposureCompensationType exposureCompensation;

    /*
     * 照相机图像属性参数
     */
    /**
     * 相机数码滤镜
     *
     */
    public DJICameraSettingsTypeDef.CameraDigitalFilterType mDigitalFilter;

    /**
     * 相机画面对比度
     *
     */
    public DJICameraSettingsTypeDef.CameraContrastType contrast;

    /**
     * 相机画面饱和度
     *
     */
    public int mSaturation;

    /**
     * 相机画面锐度
     *
     */
    public DJICameraSettingsTypeDef.CameraSharpnessType sharpness;

    /**
     * 相机画面色调
     *
     */
    public int mHue;

    /**
     * 白平衡
     *
     */
    public DJICameraSettingsTypeDef.CameraWhiteBalanceType whiteBalance;

    /*
     * 照相机常用设置参数
     */
    /**
     * 相机点测光区域
     *
     */
    public int mSpotMeteringAreaIndex;

    /**
     * 防频闪
     *
     */
    public DJICameraSettingsTypeDef.CameraAntiFlickerType antiFlicker;

    /**
     * 相机中断动作
     *
     */
    public DJICameraSettingsTypeDef.CameraActionWhenBreak cameraAction;

    /**
     * 相机视频格式
     *
     */
    public DJICameraSettingsTypeDef.CameraVideoStandard mVideoStandard;

    /**
     * 相机录像存储格式
     *
     */
    public DJICameraSettingsTypeDef.CameraVideoStorageFormat mVideoStorageFormat;

    /**
     * 相机录像品质
     *
     */
    public DJICameraSettingsTypeDef.CameraVideoQuality mVideoQuality;

    /*
     * 照相机文件索引参数
     *
     */

    /**
     * 相机文件索引模式配置
     *
     */
    public DJICameraSettingsTypeDef.CameraFileIndexModeType mFileIndexMode;
}
