/*
 * Carries the capture type, folder path and name of a camera file, and toString joins them as
 * type=...|filePath=...|fileName=....
 */
package dji.sdk.api.Camera;

/**
 * 照片/视频文件名信息
 *
 * 
 */
public class DJICameraFileNamePushInfo {

    /**
     * 照片类型
     */
    public DJICameraTypeDef.CameraFileNamePushType type;

    /**
     * 文件路径
     */
    public String filePath;

    /**
     * 文件名
     */
    public String fileName;

    @Override
    public String toString() {
        StringBuffer sBuffer = new StringBuffer();
        // type must be set before toString is called, because its own toString is invoked here; a
        // null filePath or fileName just prints as null.
        sBuffer.append("type=").append(type.toString()).append("|");
        sBuffer.append("filePath=").append(filePath).append("|");
        sBuffer.append("fileName=").append(fileName);
        return sBuffer.toString();
    }
}
