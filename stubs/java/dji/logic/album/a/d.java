/*
 * Stand-in for the vendor's internal album pull listener holder (dji.logic.album.a.d): how a pull
 * from the aircraft camera's SD card reports.
 */
package dji.logic.album.a;

import dji.logic.album.model.DJIAlbumPullErrorType;

public class d {
    public interface a<T> {
        void onStart();

        void onProgress(long current, long total);

        void onRateUpdate(long total, long current, long rate);

        void onSuccess(T result);

        void onFailure(DJIAlbumPullErrorType type);
    }
}
