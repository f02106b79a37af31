/*
 * Holds a channel number together with whether that channel is selected automatically.
 */
package dji.sdk.api.ImageTransmitter;

public class DJIImageTransmitterChannelInfo {
    public int channel;
    public boolean isAuto;
}
