/*
 * Reports the outcome of the request from startNeedChannelPowerUpdates as a DJIError.
 */
package dji.sdk.api.ImageTransmitter;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class StartPowerUpdatesCallback implements d
{
    final DJIInspireImageTransmitter transmitter;
    private final DJIExecuteResultCallback callback;

    StartPowerUpdatesCallback(DJIInspireImageTransmitter transmitter, DJIExecuteResultCallback callback) {
        this.transmitter = transmitter;
        this.callback = callback;
    }
    
    /**
     * A failure here leaves mFreqPowerUpdateFlag set, since it was set before the request, so
     * pushed power lists can still be forwarded.
     */
    @Override
    public void onFailure(a fromResult) {
        DJIError error = new DJIError();
        error.errorCode = fromResult.a();
        error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
        callback.onResult(error);
    }

    /**
     * Success reports code 0; forwarding was already enabled before this point.
     */
    @Override
    public void onSuccess(Object fromResult) {
        DJIError error = new DJIError();
        error.errorCode = 0;
        error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
        callback.onResult(error);
    }
}
