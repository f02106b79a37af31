package dji.sdk.api.GroundStation;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.GroundStationResult;
import dji.sdk.interfaces.DJIGroundStationExecuteCallBack;

/**
 * Reports only GS_Result_Success or GS_Result_Failed to the caller's callback, ignoring both the
 * reply model and the failure detail, and changes no station state.
 */
class DJIInspireGroundStation$10 implements d {
    final DJIInspireGroundStation station;
    private final DJIGroundStationExecuteCallBack mCallBack;

    DJIInspireGroundStation$10(DJIInspireGroundStation station, DJIGroundStationExecuteCallBack callBack) {
        this.station = station;
        this.mCallBack = callBack;
    }

    public void onSuccess(Object model) {
        this.mCallBack.onResult(GroundStationResult.GS_Result_Success);
    }

    public void onFailure(a ex) {
        // The exception's code is dropped, so every failure looks the same to the caller.
        this.mCallBack.onResult(GroundStationResult.GS_Result_Failed);
    }
}
