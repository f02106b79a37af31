/*
 * Reports the result of the request from setImageTransmitterChannelAutoSelect as a DJIError, with
 * code 0 on success and fromResult.a() on failure.
 */
package dji.sdk.api.ImageTransmitter;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class SetChannelAutoSelectCallback implements d
{
    final DJIInspireImageTransmitter transmitter;
    private final DJIExecuteResultCallback callback;

    SetChannelAutoSelectCallback(DJIInspireImageTransmitter transmitter, DJIExecuteResultCallback callback) {
        this.transmitter = transmitter;
        this.callback = callback;
    }
    
    /**
     * The description comes from getErrorDescriptionByErrcode, the same lookup the transmitter
     * uses for its local -5 error.
     */
    @Override
    public void onFailure(a fromResult) {
        DJIError error = new DJIError();
        error.errorCode = fromResult.a();
        error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
        callback.onResult(error);
    }

    /**
     * Success carries no data, so the payload in fromResult is not examined.
     */
    @Override
    public void onSuccess(Object fromResult) {
        DJIError error = new DJIError();
        error.errorCode = 0;
        error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
        callback.onResult(error);
    }
}
