/*
 * Stand-in for the vendor's internal album pull failures (dji.logic.album.model): why a pull from
 * the aircraft camera's SD card failed, with its code.
 */
package dji.logic.album.model;

public enum DJIAlbumPullErrorType {
    /** The link to the aircraft is down. */
    TIMEOUT(224),
    /** The camera has no SD card or the file is not on it. */
    NOT_FOUND(226),
    /** Reading or writing the file failed. */
    IO_ERROR(227),
    /** The pull was stopped. */
    STOPPED(228);

    private final int code;

    DJIAlbumPullErrorType(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
