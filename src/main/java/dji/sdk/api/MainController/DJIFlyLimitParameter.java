package dji.sdk.api.MainController;

/**
 * Flight limit parameter
 */
public class DJIFlyLimitParameter {
    /**
     * The three limits are shorts, so each holds only -32768 to 32767; wider int values wrap when
     * cast.
     */
    public short heightLimit; // Height upper limit
    public short distanceLimit; // Distance upper limit
    public short lowLimit; // Low limit height
    public boolean isHeightLimited; // Is height upper limit enabled
    public boolean isDistanceLimited; // Is distance upper limit enabled
    public boolean isLowLimited; // Is low limit enabled
}
