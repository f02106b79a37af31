/*
 * Delivers the version string for getFirmwareVersion. This callback type carries no error, so a
 * failure shows up only as an empty string.
 */
package dji.sdk.api.ImageTransmitter;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataCommonGetVersion;
import dji.sdk.interfaces.DJIExecuteStringResultCallback;

class GetFirmwareVersionCallback implements d {
    final DJIInspireImageTransmitter transmitter;
    private final DJIExecuteStringResultCallback callback;

    GetFirmwareVersionCallback(DJIInspireImageTransmitter transmitter, DJIExecuteStringResultCallback callback) {
        this.transmitter = transmitter;
        this.callback = callback;
    }

    @Override
    public void onFailure(a fromResult) {
        callback.onResult("");
    }

    /**
     * The version is read from the DataCommonGetVersion singleton, passing "." to getFirmVer, not
     * from fromResult.
     */
    @Override
    public void onSuccess(Object fromResult) {
        String version = DataCommonGetVersion.getInstance().getFirmVer(".");
        callback.onResult(version);

    }
}
