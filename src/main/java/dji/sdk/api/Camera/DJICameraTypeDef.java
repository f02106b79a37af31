/*
 * Defines CameraFileNamePushType, the capture kind held in DJICameraFileNamePushInfo.type, with
 * codes 1 through 5 running from single capture to unknown.
 */
package dji.sdk.api.Camera;

/**
 * 相机类型占位类
 *
 * 
 */
public class DJICameraTypeDef {
    /**
     * 照片类型
     */
    public enum CameraFileNamePushType
    {
        /**
         * 单拍
         */
        Camera_Single_Capture(1),
        /**
         * 连拍
         */
        Camera_Multi_Capture(2),
        /**
         * 定时拍
         */
        Camera_Continous_Capture(3),
        /**
         * 录像
         */
        Camera_Take_Video(4),
        /**
         * 未知
         */
        Camera_Unkown(5);

        private int value;

        private CameraFileNamePushType(int value)
        {
            this.value = value;
        }

        /**
         * Returns the declared code, such as 4 for Camera_Take_Video; this enum has no lookup from
         * a code back to its constant.
         */
        public int value()
        {
            return value;
        }
    }
}
