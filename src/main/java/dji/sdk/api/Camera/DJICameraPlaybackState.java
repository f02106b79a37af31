/*
 * Carries one snapshot of camera playback state as public mutable fields with no logic of its own,
 * so whatever fills it writes each field directly and readers see the last value written.
 */
package dji.sdk.api.Camera;

public class DJICameraPlaybackState {
    public int currentSelectedFileIndex;
    /**
     * Until assigned, enum fields such as this one stay null, not an Unknown constant, while the
     * int fields read 0 and the booleans false.
     */
    public DJICameraSettingsTypeDef.CameraMediaFileDeleteStatus fileDeleteStatus;
    public boolean isAllFilesInPageSelected;
    public boolean isFileDownloaded;
    public boolean isSelectedFileValid;
    public DJICameraSettingsTypeDef.CameraMediaFileType mediaFileType;
    public int numbersOfMediaFiles;
    public int numbersOfPhotos;
    public int numbersOfSelected;
    public int numbersOfThumbnail;
    public int numbersOfVideos;
    public int photoCenterCoordinateX;
    public int photoCenterCoordinateY;
    public int photoHeight;
    public int photoWidth;
    public DJICameraSettingsTypeDef.CameraPlaybackMode playbackMode;
    public int videoDuration;
    public int videoPlayPosition;
    public int videoPlayProgress;
    public int zoomScale;
}
