/*
 * Reports the outcome of a missionSwitch request: a failed request yields GS_Result_Failed, and
 * otherwise the code read from missionSwitch decides the result.
 */
package dji.sdk.api.GroundStation;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.interfaces.DJIGroundStationExecuteCallBack;

class DJIInspireGroundStationClosure5 implements d {
    final DJIInspireGroundStation station;
    private final DJIGroundStationExecuteCallBack callBack;

    DJIInspireGroundStationClosure5(DJIInspireGroundStation station, DJIGroundStationExecuteCallBack callBack) {
        this.station = station;
        this.callBack = callBack;
    }

    public void onSuccess(Object model) {
        int ret = this.station.missionSwitch.a();
        // Code 0 maps to GS_Result_Success; any other code is passed to GroundStationResult.find
        // to pick the matching result.
        if (ret == 0) {
            this.callBack.onResult(DJIGroundStationTypeDef.GroundStationResult.GS_Result_Success);
        } else {
            this.callBack.onResult(DJIGroundStationTypeDef.GroundStationResult.find(ret));
        }
    }

    public void onFailure(a error) {
        this.callBack.onResult(DJIGroundStationTypeDef.GroundStationResult.GS_Result_Failed);
    }
}
