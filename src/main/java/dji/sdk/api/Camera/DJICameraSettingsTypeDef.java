/*
 * Maps each camera setting or state between a Java enum constant and the integer code exchanged
 * with the aircraft. Each enum stores its code in a private field set once by its constructor, and
 * _equals(int) compares that code with a raw value. find(int) scans values() in declaration order
 * and returns the first constant whose code matches. Otherwise it returns a default that is fixed
 * on its first line. Most defaults are a constant with code 255, but CameraCaptureMode and
 * CameraPreviewResolutionType fall back to a real setting instead. The enums share no state, and
 * the nested parameter class is a plain two-field holder.
 */
package dji.sdk.api.Camera;

/**
 * Settings and states as enums; value() is the code the aircraft uses, find(int) maps a code back
 * (an unknown code gives the Unknown constant).
 */
public class DJICameraSettingsTypeDef {
    /**
     * Codes 0 and 1 are the two real actions; any other code, for example 2, goes through find to
     * Camera_Action_Unknown (255).
     */
    public enum CameraActionWhenBreak {
        Camera_Action_Continue(0),
        Camera_Action_Stop(1),
        Camera_Action_Unknown(255);

        /**
         * Assigned only in the constructor and never reassigned in the shown code, so each
         * constant's code stays fixed for the life of the program.
         */
        private int value;

        CameraActionWhenBreak(int value) {
            this.value = value;
        }

        /**
         * Returns the code to send; for a fallback constant that is 255, so passing value() of an
         * Unknown constant onward transmits 255 rather than failing.
         */
        public int value() {
            return this.value;
        }

        /**
         * Compares raw int codes, so the argument must already be widened without sign: a byte
         * 0xFF passed as a signed byte becomes -1 and will not equal 255.
         */
        public boolean _equals(int b) {
            return this.value == b;
        }

        /**
         * values() builds a new array on every call, and this loop calls it for the bound and
         * again for each access, so every lookup copies the array several times; for input 1 it
         * stops at the second constant.
         */
        public static CameraActionWhenBreak find(int b) {
            // The default is assigned before the scan, so an unmatched code such as 7 or -1
            // returns Camera_Action_Unknown and find never returns null.
            CameraActionWhenBreak result = Camera_Action_Unknown;
            // Scans in declaration order, and the break keeps the first match; codes are unique
            // within each enum here, so the order only affects how many entries are checked.
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Auto has code 0, so a zeroed code decodes to Auto rather than to Unknown; find(2) returns
     * Camera_Anti_Flicker_60Hz and find(3) falls through to Camera_Anti_Flicker_Unknown.
     */
    public enum CameraAntiFlickerType {
        Camera_Anti_Flicker_Auto(0),
        Camera_Anti_Flicker_50Hz(1),
        Camera_Anti_Flicker_60Hz(2),
        Camera_Anti_Flicker_Unknown(255);

        private int value;

        CameraAntiFlickerType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static CameraAntiFlickerType find(int b) {
            CameraAntiFlickerType result = Camera_Anti_Flicker_Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Has no Unknown constant, and find defaults to Camera_Single_Capture, so an out-of-range code
     * such as 9 decodes the same way as a real 0 and the result alone cannot tell the two apart.
     */
    public enum CameraCaptureMode {
        Camera_Single_Capture(0),
        Camera_Multi_Capture(1),
        Camera_Continous_Capture(2);

        private int value;

        CameraCaptureMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static CameraCaptureMode find(int b) {
            // Because of this default, find never signals an unmatched code for this enum: find(1)
            // gives Camera_Multi_Capture, find(2) gives Camera_Continous_Capture, and anything
            // else gives Camera_Single_Capture.
            CameraCaptureMode result = Camera_Single_Capture;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * find(1) returns Camera_Contrast_Hard; find(3) and any other unmatched code return
     * Camera_Contrast_Unkown, the constant with code 255.
     */
    public enum CameraContrastType {
        Camera_Contrast_Standard(0),
        Camera_Contrast_Hard(1),
        Camera_Contrast_Soft(2),
        Camera_Contrast_Unkown(255);

        private int value;

        CameraContrastType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static CameraContrastType find(int b) {
            CameraContrastType result = Camera_Contrast_Unkown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Codes 0 to 4 are contiguous, so a code such as 5 reaches Camera_Digital_Filter_Unknown
     * through the default, while 255 matches that constant directly.
     */
    public enum CameraDigitalFilterType {
        Camera_Digital_Filter_None(0),
        Camera_Digital_Filter_Art(1),
        Camera_Digital_Filter_Black_White(2),
        Camera_Digital_Filter_Bright(3),
        Camera_Digital_Filter_Movie(4),
        Camera_Digital_Filter_Unknown(255);

        private int value;

        CameraDigitalFilterType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static CameraDigitalFilterType find(int b) {
            CameraDigitalFilterType result = Camera_Digital_Filter_Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Code 0 is Default, and codes 1 to 31 run in order through the named steps, with
     * Camera_Exposure_Compensation_N_0_0 at 16 in the middle. For a step constant, its code minus
     * 16 gives its signed position. For example, P_1_0 is 19, three steps above N_0_0, and N_1_0
     * is 13, three steps below.
     */
    public enum CameraExposureCompensationType {
        Camera_Exposure_Compensation_Default(0),
        Camera_Exposure_Compensation_N_5_0(1),
        Camera_Exposure_Compensation_N_4_7(2),
        Camera_Exposure_Compensation_N_4_3(3),
        Camera_Exposure_Compensation_N_4_0(4),
        Camera_Exposure_Compensation_N_3_7(5),
        Camera_Exposure_Compensation_N_3_3(6),
        Camera_Exposure_Compensation_N_3_0(7),
        Camera_Exposure_Compensation_N_2_7(8),
        Camera_Exposure_Compensation_N_2_3(9),
        Camera_Exposure_Compensation_N_2_0(10),
        Camera_Exposure_Compensation_N_1_7(11),
        Camera_Exposure_Compensation_N_1_3(12),
        Camera_Exposure_Compensation_N_1_0(13),
        Camera_Exposure_Compensation_N_0_7(14),
        Camera_Exposure_Compensation_N_0_3(15),
        Camera_Exposure_Compensation_N_0_0(16),
        Camera_Exposure_Compensation_P_0_3(17),
        Camera_Exposure_Compensation_P_0_7(18),
        Camera_Exposure_Compensation_P_1_0(19),
        Camera_Exposure_Compensation_P_1_3(20),
        Camera_Exposure_Compensation_P_1_7(21),
        Camera_Exposure_Compensation_P_2_0(22),
        Camera_Exposure_Compensation_P_2_3(23),
        Camera_Exposure_Compensation_P_2_7(24),
        Camera_Exposure_Compensation_P_3_0(25),
        Camera_Exposure_Compensation_P_3_3(26),
        Camera_Exposure_Compensation_P_3_7(27),
        Camera_Exposure_Compensation_P_4_0(28),
        Camera_Exposure_Compensation_P_4_3(29),
        Camera_Exposure_Compensation_P_4_7(30),
        Camera_Exposure_Compensation_P_5_0(31),
        Camera_Exposure_Compensation_Unknown(255);

        private int value;

        CameraExposureCompensationType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        /**
         * With 33 constants this is the longest scan in the class: find(31) checks 32 entries
         * before it matches P_5_0, and find(32) checks all 33 before it returns the Unknown
         * default.
         */
        public static CameraExposureCompensationType find(int b) {
            CameraExposureCompensationType result = Camera_Exposure_Compensation_Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * find(2) returns Camera_Exposure_Metering_Point; codes 3 to 254 fall back to
     * Camera_Exposure_Metering_Unknown.
     */
    public enum CameraExposureMeteringType {
        Camera_Exposure_Metering_Center(0),
        Camera_Exposure_Metering_Average(1),
        Camera_Exposure_Metering_Point(2),
        Camera_Exposure_Metering_Unknown(255);

        private int value;

        CameraExposureMeteringType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static CameraExposureMeteringType find(int b) {
            CameraExposureMeteringType result = Camera_Exposure_Metering_Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Codes start at 1, so find(0), which is also what an unset int field holds, returns
     * Camera_Exposure_Mode_Unknown instead of a mode; find(4) returns Camera_Exposure_Mode_Manual.
     */
    public enum CameraExposureMode {
        Camera_Exposure_Mode_Program(1),
        Camera_Exposure_Mode_Shutter(2),
        Camera_Exposure_Mode_Aperture(3),
        Camera_Exposure_Mode_Manual(4),
        Camera_Exposure_Mode_Unknown(255);

        private int value;

        CameraExposureMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        /**
         * find(1) returns Camera_Exposure_Mode_Program after one check; find(5) checks all five
         * constants and returns the default.
         */
        public static CameraExposureMode find(int b) {
            CameraExposureMode result = Camera_Exposure_Mode_Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * find(0) gives Camera_File_Index_Mode_Reset and find(1) gives
     * Camera_File_Index_Mode_Sequence; every other code gives Camera_File_Index_Mode_Unkown, the
     * 255 constant.
     */
    public enum CameraFileIndexModeType {
        Camera_File_Index_Mode_Reset(0),
        Camera_File_Index_Mode_Sequence(1),
        Camera_File_Index_Mode_Unkown(255);

        private int value;

        CameraFileIndexModeType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static CameraFileIndexModeType find(int b) {
            CameraFileIndexModeType result = Camera_File_Index_Mode_Unkown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Codes are list positions, not ISO values: Camera_ISO_1600 has code 5, so find(1600) matches
     * nothing and returns Camera_ISO_Unknown. The sensitivity appears only in the constant name.
     */
    public enum CameraISOType {
        Camera_ISO_Auto(0),
        Camera_ISO_100(1),
        Camera_ISO_200(2),
        Camera_ISO_400(3),
        Camera_ISO_800(4),
        Camera_ISO_1600(5),
        Camera_ISO_3200(6),
        Camera_ISO_6400(7),
        Camera_ISO_12800(8),
        Camera_ISO_25600(9),
        Camera_ISO_HighSensitive(10),
        Camera_ISO_LowSensitive(11),
        Camera_ISO_Unknown(255);

        private int value;

        CameraISOType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        /**
         * find(10) returns Camera_ISO_HighSensitive and find(11) returns Camera_ISO_LowSensitive;
         * these two come after the numbered steps in code order.
         */
        public static CameraISOType find(int b) {
            CameraISOType result = Camera_ISO_Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * This is the type of DJICameraPlaybackState.fileDeleteStatus; find(2) returns Failed, and a
     * code of 3 returns Unknown.
     */
    public enum CameraMediaFileDeleteStatus {
        Normal(0),
        Deleted(1),
        Failed(2),
        Unknown(255);

        private int value;

        CameraMediaFileDeleteStatus(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static CameraMediaFileDeleteStatus find(int b) {
            CameraMediaFileDeleteStatus result = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Codes skip 1: JPEG is 0 and Video is 2, so find(1) matches nothing and returns Unknown.
     * DJICameraPlaybackState.mediaFileType holds this type.
     */
    public enum CameraMediaFileType {
        JPEG(0),
        Video(2),
        Unknown(255);

        private int value;

        CameraMediaFileType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static CameraMediaFileType find(int b) {
            CameraMediaFileType result = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Codes begin at 2 and run to 5, so find(0) and find(1) both return Camera_Unknown_Mode, as
     * does any code from 6 to 254.
     */
    public enum CameraMode {
        Camera_Capture_Mode(2),
        Camera_Record_Mode(3),
        Camera_PlayBack_Mode(4),
        Camera_Download_Mode(5),
        Camera_Unknown_Mode(255);

        private int value;

        CameraMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        /**
         * find(4) matches Camera_PlayBack_Mode on the third check, and find(3) returns
         * Camera_Record_Mode.
         */
        public static CameraMode find(int b) {
            CameraMode result = Camera_Unknown_Mode;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Here the code equals the shot count itself, 3 or 5, not a list position; find(4) returns
     * Camera_Multi_Shot_Unknown.
     */
    public enum CameraMultiShotCount {
        Camera_Multi_Shot_3(3),
        Camera_Multi_Shot_5(5),
        Camera_Multi_Shot_Unknown(255);

        private int value;

        CameraMultiShotCount(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static CameraMultiShotCount find(int b) {
            CameraMultiShotCount result = Camera_Multi_Shot_Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * find(2) returns Camera_Photo_Format_RAW_JPEG; codes 3 to 254 fall back to
     * Camera_Photo_Format_Unknown.
     */
    public enum CameraPhotoFormatType {
        Camera_Photo_Format_JPEG(0),
        Camera_Photo_Format_RAW(1),
        Camera_Photo_Format_RAW_JPEG(2),
        Camera_Photo_Format_Unknown(255);

        private int value;

        CameraPhotoFormatType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static CameraPhotoFormatType find(int b) {
            CameraPhotoFormatType result = Camera_Photo_Format_Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Uses the same 0 to 2 layout and 255 fallback as CameraVideoQuality, but the two are distinct
     * types, so a constant of one cannot be used where the other is expected.
     */
    public enum CameraPhotoQualityType {
        Camera_Photo_Quality_Normal(0),
        Camera_Photo_Quality_Fine(1),
        Camera_Photo_Quality_Excellent(2),
        Camera_Photo_Quality_Unknown(255);

        private int value;

        CameraPhotoQualityType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static CameraPhotoQualityType find(int b) {
            CameraPhotoQualityType result = Camera_Photo_Quality_Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Only codes 0 and 1 are real ratios; find(2) returns Camera_Photo_Ratio_Unknown.
     */
    public enum CameraPhotoRatioType {
        Camera_Photo_Ratio_4_3(0),
        Camera_Photo_Ratio_16_9(1),
        Camera_Photo_Ratio_Unknown(255);

        private int value;

        CameraPhotoRatioType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static CameraPhotoRatioType find(int b) {
            CameraPhotoRatioType result = Camera_Photo_Ratio_Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * The dimensions appear only in the constant names, and value() is a list position:
     * Camera_Photo_Size_4608x3456 has code 4, so find(4608) returns Camera_Photo_Size_Unknown.
     */
    public enum CameraPhotoSizeType {
        Camera_Photo_Size_Default(0),
        Camera_Photo_Size_4384x3288(1),
        Camera_Photo_Size_4384x2922(2),
        Camera_Photo_Size_4384x2466(3),
        Camera_Photo_Size_4608x3456(4),
        Camera_Photo_Size_Unknown(255);

        private int value;

        CameraPhotoSizeType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static CameraPhotoSizeType find(int b) {
            CameraPhotoSizeType result = Camera_Photo_Size_Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * This is the type of DJICameraPlaybackState.playbackMode. Codes 0 to 5 are contiguous, so
     * find(5) returns Multiple_Edit and find(6) returns Unknown.
     */
    public enum CameraPlaybackMode {
        Single_Preview(0),
        Single_Photo_Zoomed(1),
        Single_Video_Playing(2),
        Single_Video_Paused(3),
        Multiple_Preview(4),
        Multiple_Edit(5),
        Unknown(255);

        private int value;

        CameraPlaybackMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static CameraPlaybackMode find(int b) {
            CameraPlaybackMode result = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Holds a single constant that is also find's default, so find returns
     * Resolution_Type_640x480_15fps for every input, whether or not the code matches.
     */
    public enum CameraPreviewResolutionType {
        Resolution_Type_640x480_15fps(0);

        private int value;

        CameraPreviewResolutionType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        /**
         * The scan cannot change the outcome here, because the only constant is already the
         * result: find(0) and find(255) give the same answer.
         */
        public static CameraPreviewResolutionType find(int b) {
            CameraPreviewResolutionType result = Resolution_Type_640x480_15fps;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Camera_Recording_FOV0 to Camera_Recording_FOV2 map to codes 0 to 2; any other code returns
     * Camera_Recording_FOV_Unknown.
     */
    public enum CameraRecordingFovType {
        Camera_Recording_FOV0(0),
        Camera_Recording_FOV1(1),
        Camera_Recording_FOV2(2),
        Camera_Recording_FOV_Unknown(255);

        private int value;

        CameraRecordingFovType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static CameraRecordingFovType find(int b) {
            CameraRecordingFovType result = Camera_Recording_FOV_Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Code 0 is Default, and codes 1 to 8 list resolution and frame-rate pairs in order; for
     * example, find(7) returns Camera_Recording_Resolution_1920x1080_30p and find(9) returns the
     * Unknown constant.
     */
    public enum CameraRecordingResolutionType {
        Camera_Recording_Resolution_Default(0),
        Camera_Recording_Resolution_640x480_30p(1),
        Camera_Recording_Resolution_1280x720_30p(2),
        Camera_Recording_Resolution_1280x720_60p(3),
        Camera_Recording_Resolution_1280x960_25p(4),
        Camera_Recording_Resolution_1280x960_30p(5),
        Camera_Recording_Resolution_1920x1080_25p(6),
        Camera_Recording_Resolution_1920x1080_30p(7),
        Camera_Recording_Resolution_1920x1080_60p(8),
        Camera_Recording_Resolution_Unknown(255);

        private int value;

        CameraRecordingResolutionType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static CameraRecordingResolutionType find(int b) {
            CameraRecordingResolutionType result = Camera_Recording_Resolution_Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Uses the same layout as CameraContrastType (0 Standard, 1 Hard, 2 Soft), but its fallback
     * constant is Camera_Sharpness_Unknown.
     */
    public enum CameraSharpnessType {
        Camera_Sharpness_Standard(0),
        Camera_Sharpness_Hard(1),
        Camera_Sharpness_Soft(2),
        Camera_Sharpness_Unknown(255);

        private int value;

        CameraSharpnessType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static CameraSharpnessType find(int b) {
            CameraSharpnessType result = Camera_Sharpness_Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Codes are positions, not rates: find(2) returns Camera_Video_Frame_Rate_30fps, while
     * find(30) matches nothing and returns Camera_Video_Frame_Rate_Unknown.
     */
    public enum CameraVideoFrameRate {
        Camera_Video_Frame_Rate_24fps(0),
        Camera_Video_Frame_Rate_25fps(1),
        Camera_Video_Frame_Rate_30fps(2),
        Camera_Video_Frame_Rate_48fps(3),
        Camera_Video_Frame_Rate_50fps(4),
        Camera_Video_Frame_Rate_60fps(5),
        Camera_Video_Frame_Rate_Unknown(255);

        private int value;

        CameraVideoFrameRate(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static CameraVideoFrameRate find(int b) {
            CameraVideoFrameRate result = Camera_Video_Frame_Rate_Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * find(1) returns Camera_Video_Quality_Fine; codes 3 to 254 fall back to
     * Camera_Video_Quality_Unknown.
     */
    public enum CameraVideoQuality {
        Camera_Video_Quality_Normal(0),
        Camera_Video_Quality_Fine(1),
        Camera_Video_Quality_Excellent(2),
        Camera_Video_Quality_Unknown(255);

        private int value;

        CameraVideoQuality(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static CameraVideoQuality find(int b) {
            CameraVideoQuality result = Camera_Video_Quality_Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Unlike CameraRecordingResolutionType, code 0 here is already a real resolution, 1280x720p,
     * so a zeroed code decodes to that resolution rather than to a default constant.
     */
    public enum CameraVideoResolution {
        Camera_Video_Resolution_1280x720p(0),
        Camera_Video_Resolution_1920x1080p(1),
        Camera_Video_Resolution_3840x2160p(2),
        Camera_Video_Resolution_Unknown(255);

        private int value;

        CameraVideoResolution(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        /**
         * find(2) returns Camera_Video_Resolution_3840x2160p, and find(3) returns
         * Camera_Video_Resolution_Unknown.
         */
        public static CameraVideoResolution find(int b) {
            CameraVideoResolution result = Camera_Video_Resolution_Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * find(0) returns Camera_Video_Standard_PAL and find(1) returns Camera_Video_Standard_NTSC;
     * every other code returns Camera_Video_Standard_Unknown.
     */
    public enum CameraVideoStandard {
        Camera_Video_Standard_PAL(0),
        Camera_Video_Standard_NTSC(1),
        Camera_Video_Standard_Unknown(255);

        private int value;

        CameraVideoStandard(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static CameraVideoStandard find(int b) {
            CameraVideoStandard result = Camera_Video_Standard_Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * find(1) returns Camera_Video_Storage_Format_MP4; find(2) returns the 255 constant,
     * Camera_Video_Storage_Format_Unknown.
     */
    public enum CameraVideoStorageFormat {
        Camera_Video_Storage_Format_MOV(0),
        Camera_Video_Storage_Format_MP4(1),
        Camera_Video_Storage_Format_Unknown(255);

        private int value;

        CameraVideoStorageFormat(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static CameraVideoStorageFormat find(int b) {
            CameraVideoStorageFormat result = Camera_Video_Storage_Format_Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Codes 0 to 6 are contiguous, with Auto at 0; find(6) returns
     * Camera_White_Balance_Indoor_Fluorescent, and find(7) returns Camera_White_Balance_Unknown.
     */
    public enum CameraWhiteBalanceType {
        Camera_White_Balance_Auto(0),
        Camera_White_Balance_Sunny(1),
        Camera_White_Balance_Cloudy(2),
        Camera_White_Balance_Water_Suface(3),
        Camera_White_Balance_Indoor(4),
        Camera_White_Balance_Indoor_Incandescent(5),
        Camera_White_Balance_Indoor_Fluorescent(6),
        Camera_White_Balance_Unknown(255);

        private int value;

        CameraWhiteBalanceType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        /**
         * Like the other lookups in this class, this one never returns null, because the fallback
         * is assigned before the scan starts.
         */
        public static CameraWhiteBalanceType find(int b) {
            CameraWhiteBalanceType result = Camera_White_Balance_Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Holds two public ints with no checks on their values; both read 0 until assigned. Because
     * the class is static, it can be created without an instance of DJICameraSettingsTypeDef.
     */
    public static class DJICameraContinuousPhotoParam {
        public int count;
        public int interval;
    }
}
