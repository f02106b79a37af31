/*
 * Describes one camera media entry and derives a display name and cache keys from it. parseTime
 * keeps the packed timestamp in createTimeOrg and stores its decoded millisecond value in
 * createTime. The three cache keys hash index, createTimeOrg and length, so those fields must be
 * set before keys are taken. getExt, and every method that calls it, needs a non-null fileType.
 */
package dji.sdk.api.media;

import android.text.format.DateFormat;

import com.app.common.util.HashUtil;

import dji.logic.album.model.DJIAlbumFileInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DJIMediaInfo {
    public DJIMediaTypeDef.DJIFileType fileType;
    public int index;
    public long length;
    public long createTime;
    public long createTimeOrg;
    public int pathLength;
    public String pathStr;
    

    public DJIMediaInfo() {

    }

    private String getExt() {
        return "." + fileType.toString().toLowerCase(Locale.ENGLISH);
    }

    private String getTime() {
        return DateFormat.format("yyyy-MM-dd kk:mm:ss", this.createTime).toString();
    }

    public String getFileName() {
        // ddd is index mod 999 (0 to 998) and dd is (index / 999) mod 100. For example, index 1000
        // with type JPG gives dd=1 and ddd=1, so the name is DJI_010001.jpg.
        int ddd = index % 999;
        int dd = ((index / 999) % 100);
        return "DJI_" + String.format("%02d", new Object[]{Integer.valueOf(dd)}) + String.format("%04d", new Object[]{Integer.valueOf(ddd)}) + getExt();
    }

    public String getNameKey() {
        // Two entries with equal index, raw timestamp and length get the same key; the extension
        // comes from fileType.
        return "org_"+ HashUtil.hash("" + this.index + "_" + this.createTimeOrg + "_" + this.length) + getExt();
    }

    public String getPreviewImageNameKey() {

        // Only MP4 and MOV previews end in .h264; every other type, UNDEFINED included, gets .jpg.
        // The hashed part matches the other keys and only the prefix differs.
        if(fileType == DJIMediaTypeDef.DJIFileType.MP4 || fileType == DJIMediaTypeDef.DJIFileType.MOV){
            return "screen_"+ HashUtil.hash("" + this.index + "_" + this.createTimeOrg + "_" + this.length) + ".h264";
        }

        return "screen_"+ HashUtil.hash("" + this.index + "_" + this.createTimeOrg + "_" + this.length) + ".jpg";
    }

    public String getThumbNameKey() {
        return "thumb_"+ HashUtil.hash("" + this.index + "_" + this.createTimeOrg + "_" + this.length) + ".jpg";
    }

    // Decodes a packed DOS-style date/time value
    public void parseTime(long dd) {
        // Fields, from the top bits down: year offset from 1980 (bits 25 and up), month (21–24),
        // day (16–20), hour (11–15), minute (5–10) and second (0–4, used as is). For example, a
        // top field of 20 gives year 2000.
        this.createTimeOrg = dd;
        int year = (int) ((dd >> 25) + 1980);
        int month = (int) ((dd >> 21) & 15);
        int day = (int) ((dd >> 16) & 31);
        int hour = (int) ((dd >> 11) & 31);
        int minute = (int) ((dd >> 5) & 63);
        int second = (int) (31 & dd);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
        try {
            // Fields are joined without zero padding. The default SimpleDateFormat is lenient, so
            // it accepts this and reads it in the default time zone. If a ParseException occurs,
            // createTime keeps its old value even though createTimeOrg has already changed.
            Date dt = sdf.parse(new StringBuilder(String.valueOf(year)).append("-").append(month).append("-").append(day).append(" ").append(hour).append(":").append(minute).append(":").append(second).toString());
            this.createTime = (dt.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    
    
    /**
     * Copies fields a, b, c, d, e, f_3 and g one by one into a new DJIAlbumFileInfo; source must
     * not be null.
     */
    public static DJIAlbumFileInfo copy(DJIAlbumFileInfo source) {
        DJIAlbumFileInfo tmp = new DJIAlbumFileInfo();
        tmp.a = source.a;
        tmp.b = source.b;
        tmp.c = source.c;
        tmp.e = source.e;
        tmp.d = source.d;
        tmp.f_3 = source.f_3;
        tmp.g = source.g;
        return tmp;
    }
    
    @Override
    public String toString() {
        // Length is shown in whole kilobytes using integer division, so 3000 bytes prints as 2kb.
        return new StringBuilder(String.valueOf(index)).append(getExt()).append("(len=").append(length / 1024).append("kb ").append(getTime()).append(" pLen=").append(pathLength).append(")").toString();
    }

}
