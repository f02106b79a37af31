/*
 * Turns the outcome of the push config request from getImageTransmitterBandwidth into a bandwidth
 * and a DJIError for the caller.
 */
package dji.sdk.api.ImageTransmitter;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataOsdGetPushConfig;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIImageTransmitterBandwidthCallback;

class GetBandwidthCallback implements d
{
    final DJIInspireImageTransmitter transmitter;
    private final DJIImageTransmitterBandwidthCallback callback;

    GetBandwidthCallback(DJIInspireImageTransmitter transmitter, DJIImageTransmitterBandwidthCallback callback) {
        this.transmitter = transmitter;
        this.callback = callback;
    }
    
    /**
     * On failure the caller gets Unknown together with the code from fromResult.a(), never a
     * partly read bandwidth.
     */
    @Override
    public void onFailure(a fromResult) {
        DJIError error = new DJIError();
        DJIImageTransmitterTypeDef.DJIImageTransmitterBandwidth bandwidth = DJIImageTransmitterTypeDef.DJIImageTransmitterBandwidth.ImageTransmitter_Bandwidth_Unknown;
        error.errorCode = fromResult.a();
        error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
        callback.onResult(bandwidth, error);

    }

    /**
     * The bandwidth comes from getMcs() on the DataOsdGetPushConfig singleton, not from
     * fromResult, and is mapped through find. This overwrites the Unknown default on the line
     * above.
     */
    @Override
    public void onSuccess(Object fromResult) {
        DJIError error = new DJIError();
        DJIImageTransmitterTypeDef.DJIImageTransmitterBandwidth bandwidth = DJIImageTransmitterTypeDef.DJIImageTransmitterBandwidth.ImageTransmitter_Bandwidth_Unknown;
        bandwidth = DJIImageTransmitterTypeDef.DJIImageTransmitterBandwidth.find(DataOsdGetPushConfig.getInstance().getMcs());
        error.errorCode = 0;
        error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
        callback.onResult(bandwidth, error);

    }
}
