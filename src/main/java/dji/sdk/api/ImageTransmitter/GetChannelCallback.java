/*
 * Builds the channel info answer for getImageTransmitterChannel, with channel -1 and isAuto false
 * as the failure placeholder, the same values as the transmitter's early error path.
 */
package dji.sdk.api.ImageTransmitter;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataOsdGetPushConfig;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIImageTransmitterChannelInfoCallback;

class GetChannelCallback implements d
{
    final DJIInspireImageTransmitter transmitter;
    private final DJIImageTransmitterChannelInfoCallback callback;

    GetChannelCallback(DJIInspireImageTransmitter transmitter, DJIImageTransmitterChannelInfoCallback callback) {
        this.transmitter = transmitter;
        this.callback = callback;
    }
    
    /**
     * A new info object is built on each call, and its error code is copied from fromResult.a().
     */
    @Override
    public void onFailure(a fromResult) {
        DJIError error = new DJIError();
        DJIImageTransmitterChannelInfo channelInfo = new DJIImageTransmitterChannelInfo();
        channelInfo.channel = -1;
        channelInfo.isAuto = false;
        error.errorCode = fromResult.a();
        error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
        callback.onResult(channelInfo, error);

    }

    /**
     * Channel and auto flag are both read from the DataOsdGetPushConfig singleton the request was
     * started on, not from fromResult.
     */
    @Override
    public void onSuccess(Object fromResult) {
        DJIError error = new DJIError();
        DJIImageTransmitterChannelInfo channelInfo = new DJIImageTransmitterChannelInfo();
        channelInfo.channel = DataOsdGetPushConfig.getInstance().getChannel();
        channelInfo.isAuto = DataOsdGetPushConfig.getInstance().getIsAuto();
        error.errorCode = 0;
        error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);

        callback.onResult(channelInfo, error);

    }
}
