/*
 * Plain holder of camera status flags passed to a DJICameraSystemStateCallBack; every field starts
 * false, and DJIPhantomCamera's timer sets only the time-sync, one-photo, recording and card
 * flags.
 */
package dji.sdk.api.Camera;

public class DJICameraSystemState {
    public boolean isCameraOverHeated;
    public boolean isCameraSensorError;
    public boolean isConnectedToPC;
    public boolean isInvalidOperation;
    public boolean isRecording;
    public boolean isSDCardExist;
    public boolean isSeriousError;
    public boolean isTakingContinusPhoto;
    public boolean isTakingMultiPhoto;
    public boolean isTakingOnePhoto;
    public boolean isTakingRawPhoto;
    public boolean isTimeSynced;
    public boolean isUSBMode;
}
