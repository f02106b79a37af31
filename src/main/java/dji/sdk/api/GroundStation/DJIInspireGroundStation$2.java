/*
 * Finishes a request that, on a code of 0 from gsSwitch, marks the station closed and resets its
 * upload state before reporting success. Any other code is mapped by GroundStationResult.find, and
 * a failure reports GS_Result_Failed.
 */
package dji.sdk.api.GroundStation;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.GroundStationResult;
import dji.sdk.interfaces.DJIGroundStationExecuteCallBack;

class DJIInspireGroundStation$2 implements d {
    final DJIInspireGroundStation station;
    private final DJIGroundStationExecuteCallBack mCallBack;

    DJIInspireGroundStation$2(DJIInspireGroundStation station, DJIGroundStationExecuteCallBack callBack) {
        this.station = station;
        this.mCallBack = callBack;
    }

    public void onSuccess(Object model) {
        int getResult = this.station.gsSwitch.a();
        if (getResult == 0) {
            this.station.isOpen = false;
            // Clearing inProcess also ends any upload loop in DJIInspireGroundStation$3, because
            // that loop's while condition tests this flag.
            this.station.inProcess = false;
            this.station.mRcSpeeed = -1.0F;
            this.mCallBack.onResult(GroundStationResult.GS_Result_Success);
            return;
        }
        this.mCallBack.onResult(GroundStationResult.find(getResult));
    }

    public void onFailure(a ex) {
        this.mCallBack.onResult(GroundStationResult.GS_Result_Failed);
    }
}
