/*
 * Turns a request's outcome into a DJIError for a DJIExecuteResultCallback. A success has code 0,
 * and a failure carries the code from the exception's a(). Both get their description from
 * getErrorDescriptionByErrcode.
 */
package dji.sdk.api.GroundStation;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireGroundStation$22 implements d {
    final DJIInspireGroundStation station;
    private final DJIExecuteResultCallback mCallBack;

    DJIInspireGroundStation$22(DJIInspireGroundStation station, DJIExecuteResultCallback callback) {
        this.station = station;
        this.mCallBack = callback;
    }

    public void onSuccess(Object model) {
        DJIError error = new DJIError();
        error.errorCode = 0;
        error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
        this.mCallBack.onResult(error);
    }

    public void onFailure(a ex) {
        DJIError error = new DJIError();
        // Unlike the GroundStationResult listeners, this one passes the failure's own code through
        // instead of collapsing it to one value.
        error.errorCode = ex.a();
        error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
        this.mCallBack.onResult(error);
    }
}
