/*
 * Reports the outcome of a missionSwitch request: a failed request yields GS_Result_Failed, and
 * otherwise the code read from missionSwitch decides the result.
 */
package dji.sdk.api.GroundStation;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.interfaces.DJIGroundStationExecuteCallBack;

class DJIInspireGroundStationClosure6 implements d {
    final DJIInspireGroundStation station;
    private final DJIGroundStationExecuteCallBack callBack;

    DJIInspireGroundStationClosure6(DJIInspireGroundStation station, DJIGroundStationExecuteCallBack callBack) {
        this.station = station;
        this.callBack = callBack;
    }

    public void onSuccess(Object model) {
        int ret = this.station.missionSwitch.a();
        if (ret == 0) {
            // mRcSpeeed is reset to -1.0f only when the code is 0; any other code leaves it
            // unchanged.
            this.station.mRcSpeeed = -1.0f;
            this.callBack.onResult(DJIGroundStationTypeDef.GroundStationResult.GS_Result_Success);
            return;
        }
        this.callBack.onResult(DJIGroundStationTypeDef.GroundStationResult.find(ret));
    }

    public void onFailure(a error) {
        this.callBack.onResult(DJIGroundStationTypeDef.GroundStationResult.GS_Result_Failed);
    }
}
