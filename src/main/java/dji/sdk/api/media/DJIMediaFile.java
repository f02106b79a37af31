/*
 * Describes a cached media file. The File constructor copies the file's path and its length at
 * that moment, and leaves the type, index and bitmap unset.
 */
package dji.sdk.api.media;

import android.graphics.Bitmap;

public class DJIMediaFile {
    public DJIMediaTypeDef.DJIFileType fileType;
    public int index;
    public long length;
    public String cachPath;
    public Bitmap bitmap;

    public DJIMediaFile() {
    }

    public DJIMediaFile(java.io.File file) {
        this.cachPath = file.getPath();
        this.length = file.length();
    }
}
