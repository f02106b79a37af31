/*
 * Stand-in for the vendor's internal album listing (dji.logic.album.model): the media files on the
 * aircraft camera's SD card.
 */
package dji.logic.album.model;

import java.util.ArrayList;

public class DJIAlbumDirInfo {
    /** Number of files. */
    public int a;
    /** Bytes the files hold together. */
    public int b;
    public ArrayList<DJIAlbumFileInfo> c = new ArrayList<>();
}
