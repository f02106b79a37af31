/*
 * Reports GS_Result_Success whenever the request succeeds and GS_Result_Failed when it fails;
 * unlike the sibling callbacks it reads no result code, so the model argument is ignored.
 */
package dji.sdk.api.GroundStation;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.interfaces.DJIGroundStationExecuteCallBack;

class DJIInspireGroundStationClosure8 implements d {
    final DJIInspireGroundStation station;
    private final DJIGroundStationExecuteCallBack callBack;

    DJIInspireGroundStationClosure8(DJIInspireGroundStation station, DJIGroundStationExecuteCallBack callBack) {
        this.station = station;
        this.callBack = callBack;
    }

    public void onSuccess(Object model) {
        this.callBack.onResult(DJIGroundStationTypeDef.GroundStationResult.GS_Result_Success);
    }

    public void onFailure(a error) {
        this.callBack.onResult(DJIGroundStationTypeDef.GroundStationResult.GS_Result_Failed);
    }
}
