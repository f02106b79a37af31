/*
 * Relays a request's outcome to the caller's callback. On success it reads an int from
 * ce.getInstance().a(): 0 gives GS_Result_Success and any other value is mapped by
 * GroundStationResult.find. A failure gives GS_Result_Failed.
 */
package dji.sdk.api.GroundStation;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.ce;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.GroundStationResult;
import dji.sdk.interfaces.DJIGroundStationExecuteCallBack;

class DJIInspireGroundStation$20 implements d {
    final DJIInspireGroundStation station;
    private final DJIGroundStationExecuteCallBack mCallBack;

    DJIInspireGroundStation$20(DJIInspireGroundStation station, DJIGroundStationExecuteCallBack callBack) {
        this.station = station;
        this.mCallBack = callBack;
    }

    public void onSuccess(Object model) {
        int getResult = ce.getInstance().a();
        if (getResult == 0) {
            this.mCallBack.onResult(GroundStationResult.GS_Result_Success);
        } else {
            this.mCallBack.onResult(GroundStationResult.find(getResult));
        }
    }

    public void onFailure(a ex) {
        // The exception is not read, so every failure gives the same result.
        this.mCallBack.onResult(GroundStationResult.GS_Result_Failed);
    }
}
