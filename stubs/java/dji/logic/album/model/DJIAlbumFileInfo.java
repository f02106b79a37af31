/*
 * Stand-in for the vendor's internal album file entry (dji.logic.album.model): one media file on
 * the aircraft camera's SD card, and the names its pulled copies take in the phone's cache (the same
 * keys as DJIMediaInfo's getNameKey / getThumbNameKey / getPreviewImageNameKey).
 */
package dji.logic.album.model;

import com.app.common.util.HashUtil;

import dji.logic.album.a.a.f;

import java.util.Locale;

public class DJIAlbumFileInfo {
    /** Length in bytes. */
    public long a;
    /** Creation time, ms. */
    public long b;
    /** Creation time as the card stores it (packed date). */
    public long c;
    /** Index on the card. */
    public int d;
    public f e;
    /** Length of the path. */
    public int f_3;
    /** Path on the card. */
    public String g;

    private String key() {
        return HashUtil.hash("" + d + "_" + c + "_" + a);
    }

    /** Cache name of the original file. */
    public String a() {
        return "org_" + key() + "." + e.toString().toLowerCase(Locale.ENGLISH);
    }

    /** Cache name of the thumbnail. */
    public String b() {
        return "thumb_" + key() + ".jpg";
    }

    /** Cache name of the preview (a picture, or the stream for a video). */
    public String c() {
        return "screen_" + key() + (e == f.MP4 || e == f.MOV ? ".h264" : ".jpg");
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DJIAlbumFileInfo && ((DJIAlbumFileInfo) o).key().equals(key());
    }
}
