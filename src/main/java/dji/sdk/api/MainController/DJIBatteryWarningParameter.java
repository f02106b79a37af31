package dji.sdk.api.MainController;

/**
 * Parameter of battery warning
 */
public class DJIBatteryWarningParameter {
    /**
     * Nothing here checks the range of percent, so it can hold any int, including values outside 0
     * to 100.
     */
    public int percent; // Battery warning percentage
    public boolean isNeedGoHome; // Whether the aircraft needs to go home when the warning percentage is reached
    public boolean isNeedLand; // Whether the aircraft needs to land
}
