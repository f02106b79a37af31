package dji.sdk.api.Camera;

/**
 * SD卡信息
 *
 * 
 */
public class DJICameraSDCardInfo {
    /**
     * 是否插入SD卡
     */
    public boolean isInserted;

    /**
     * SD卡是否有效
     */
    public boolean isValid;

    /**
     * 总容量
     */
    public int totalSize;

    /**
     * 剩余容量
     */
    public int remainSize;

    /**
     * 剩余拍照张数
     */
    public int remainCaptureCount;

    /**
     * 是否已格式化
     */
    public boolean isFormated;

    /**
     * 是否只读
     */
    public boolean readOnly;

    /**
     * 是否无效的存储格式
     */
    public boolean invalidFormat;

    /**
     * SD卡器是否发生故障
     */
    public boolean hasError;

    /**
     * 是否已满
     */
    public boolean isFull;

    /**
     * 是否正在格式化
     */
    public boolean isFormating;

}
