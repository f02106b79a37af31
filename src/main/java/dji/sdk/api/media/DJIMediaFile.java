package dji.sdk.api.media;

import android.graphics.Bitmap;

public class DJIMediaFile {
    public DJIMediaTypeDef.DJIFileType fileType;
    public int index;
    public long length;
    public String cachPath;
    public Bitmap bitmap;
}
