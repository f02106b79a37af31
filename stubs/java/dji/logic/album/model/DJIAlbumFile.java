/*
 * Stand-in for the vendor's internal pulled album file (dji.logic.album.model): a file pulled from
 * the aircraft camera's SD card into the phone's cache.
 */
package dji.logic.album.model;

import android.graphics.Bitmap;

import dji.logic.album.a.a.f;

public class DJIAlbumFile {
    /** Index on the card. */
    public int a;
    /** Bytes pulled. */
    public long b;
    public f c;
    /** The picture, for thumbnails and preview images. */
    public Bitmap d;
    /** Where the pulled copy is. */
    public String e;
}
