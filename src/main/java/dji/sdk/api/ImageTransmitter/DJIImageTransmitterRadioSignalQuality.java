/*
 * Holds a signal-quality percentage and a flag saying whether it describes the uplink.
 */
package dji.sdk.api.ImageTransmitter;

public class DJIImageTransmitterRadioSignalQuality {
    public int mPercent;
    public boolean mUpLink;
}
