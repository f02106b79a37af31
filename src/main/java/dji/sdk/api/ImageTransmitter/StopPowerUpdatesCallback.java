/*
 * Reports the outcome of the request from stopNeedChannelPowerUpdates as a DJIError.
 */
package dji.sdk.api.ImageTransmitter;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class StopPowerUpdatesCallback implements d
{
    final DJIInspireImageTransmitter transmitter;
    private final DJIExecuteResultCallback callback;

    StopPowerUpdatesCallback(DJIInspireImageTransmitter transmitter, DJIExecuteResultCallback callback) {
        this.transmitter = transmitter;
        this.callback = callback;
    }
    
    /**
     * Forwarding stopped when the flag was cleared, so a failure here changes only the error the
     * caller receives; the code comes from fromResult.a().
     */
    @Override
    public void onFailure(a fromResult) {
        DJIError error = new DJIError();
        error.errorCode = fromResult.a();
        error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
        callback.onResult(error);
    }

    /**
     * Success reports code 0 and does not look at fromResult.
     */
    @Override
    public void onSuccess(Object fromResult) {
        DJIError error = new DJIError();
        error.errorCode = 0;
        error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
        callback.onResult(error);
    }
}
