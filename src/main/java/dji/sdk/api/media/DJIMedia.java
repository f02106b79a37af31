/*
 * Holds one media item's name, creation time, size, type and URL, all set by the constructor;
 * durationSeconds and thumbnail start at their defaults and are left for callers to fill in.
 */
package dji.sdk.api.media;

import android.graphics.Bitmap;

public class DJIMedia {
    public String fileName;
    public String createTime;
    public long fileSize;
    public DJIMediaTypeDef.MediaType mediaType;
    public String mediaURL;
    public float durationSeconds;
    public Bitmap thumbnail;

    public DJIMedia(String fileName, String createTime, long fileSize, DJIMediaTypeDef.MediaType mediaType, String mediaURL) {
        this.fileName = fileName;
        this.createTime = createTime;
        this.fileSize = fileSize;
        this.mediaType = mediaType;
        this.mediaURL = mediaURL;
    }
}
