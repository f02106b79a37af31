/*
 * Answers getImageTransmitterDoubleOutput with a boolean and a DJIError, reading the state from
 * the DataDm368GetGParams singleton on success.
 */
package dji.sdk.api.ImageTransmitter;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataDm368GetGParams;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIImageTransmitterDoubleOutputStateCallback;

class GetDoubleOutputCallback implements d
{
    final DJIInspireImageTransmitter transmitter;
    private final DJIImageTransmitterDoubleOutputStateCallback callback;

    GetDoubleOutputCallback(DJIInspireImageTransmitter transmitter, DJIImageTransmitterDoubleOutputStateCallback callback) {
        this.transmitter = transmitter;
        this.callback = callback;
    }
    
    /**
     * Failure reports false with the code from fromResult.a(), so false alone does not mean single
     * output.
     */
    @Override
    public void onFailure(a fromResult) {
        DJIError error = new DJIError();
        error.errorCode = fromResult.a();
        error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
        callback.onResult(false, error);
    }

    /**
     * getIsDouble is read from the singleton the request was started on; fromResult is not
     * inspected.
     */
    @Override
    public void onSuccess(Object fromResult) {
        DJIError error = new DJIError();
        boolean isDouble = DataDm368GetGParams.getInstance().getIsDouble();
        error.errorCode = 0;
        error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
        callback.onResult(isDouble, error);

    }
}
