/*
 * Plain public-field holder with no logic: width, height, size, a count, a timestamp offset and a
 * byte buffer.
 */
package dji.sdk.api.Camera;

public class DJIVideoFrame {
    public int width;
    public int height;
    public int size;
    public int iFramNums;
    public long pTsOffset;
    public byte[] yuvPlanBuffer;
}
