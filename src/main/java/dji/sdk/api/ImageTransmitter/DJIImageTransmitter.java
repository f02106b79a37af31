/*
 * Declares the image-transmission operations as instance methods that report through callbacks
 * rather than return values. Every body here is empty, so a callback passed to this class itself
 * is never invoked. Behaviour exists only where a subclass overrides a method, and callers must
 * not wait on a result unless such an override is in use.
 */
package dji.sdk.api.ImageTransmitter;

import dji.sdk.interfaces.DJIExecuteResultCallback;
import dji.sdk.interfaces.DJIExecuteStringResultCallback;
import dji.sdk.interfaces.DJIImageTransmitterBandwidthCallback;
import dji.sdk.interfaces.DJIImageTransmitterChannelInfoCallback;
import dji.sdk.interfaces.DJIImageTransmitterChannelPowerCallback;
import dji.sdk.interfaces.DJIImageTransmitterDoubleOutputStateCallback;
import dji.sdk.interfaces.DJIImageTransmitterRadioSignalQualityCallback;

/**
 * Base type the drone holds the component under; methods do nothing until a subclass overrides them.
 */
public class DJIImageTransmitter {
    /**
     * The version arrives through the string callback, never as a return value; here that callback
     * is never called.
     */
    public void getFirmwareVersion(DJIExecuteStringResultCallback result) {
    }

    /**
     * value() on the bandwidth enum gives the numeric code: 0 to 6 for MCS0 to MCS6, or 255 for
     * Unknown.
     */
    public void setImageTransmitterBandWidth(DJIImageTransmitterTypeDef.DJIImageTransmitterBandwidth bandwidth, DJIExecuteResultCallback result) {
    }

    /**
     * The channel number is not range-checked here; this body ignores it.
     */
    public void setImageTransmitterChannel(int channel, DJIExecuteResultCallback result) {
    }

    public void setImageTransmitterChannelAutoSelect(DJIExecuteResultCallback result) {
    }

    public void setImageTransmitterUplinkRadioSignalQualityCallback(DJIImageTransmitterRadioSignalQualityCallback callback) {
    }

    public void setImageTransmitterDownlinkRadioSignalQualityCallback(DJIImageTransmitterRadioSignalQualityCallback callback) {
    }

    public void setImageTransmitterChannelPowerCallback(DJIImageTransmitterChannelPowerCallback callback) {
    }

    public void startNeedChannelPowerUpdates(DJIExecuteResultCallback result) {
    }

    public void stopNeedChannelPowerUpdates(DJIExecuteResultCallback result) {
    }

    /**
     * The bandwidth is reported through the callback, not returned; this base version never calls
     * it.
     */
    public void getImageTransmitterBandwidth(DJIImageTransmitterBandwidthCallback result) {
    }

    public void getImageTransmitterChannel(DJIImageTransmitterChannelInfoCallback result) {
    }

    public void setImageTransmitterDoubleOutput(boolean isDouble, DJIExecuteResultCallback result) {
    }

    /**
     * Reports the double-output state set by setImageTransmitterDoubleOutput only in an override;
     * this body keeps no state.
     */
    public void getImageTransmitterDoubleOutput(DJIImageTransmitterDoubleOutputStateCallback result) {
    }

    public void destroy() {
    }
}
