/*
 * Finishes an asynchronous ground station request. On success it reads a code from the station's
 * gsSwitch. A code of 0 marks the station open and reports success, and any other code is reported
 * through GroundStationResult.find.
 */
package dji.sdk.api.GroundStation;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.GroundStationResult;
import dji.sdk.interfaces.DJIGroundStationExecuteCallBack;

class DJIInspireGroundStation$1 implements d {
    final DJIInspireGroundStation station;
    private final DJIGroundStationExecuteCallBack mCallBack;

    DJIInspireGroundStation$1(DJIInspireGroundStation station, DJIGroundStationExecuteCallBack callBack) {
        this.station = station;
        this.mCallBack = callBack;
    }

    public void onSuccess(Object model) {
        int getResult = this.station.gsSwitch.a();
        if (getResult == 0) {
            this.station.isOpen = true;
            this.mCallBack.onResult(GroundStationResult.GS_Result_Success);
            return;
        }
        this.mCallBack.onResult(GroundStationResult.find(getResult));
    }

    public void onFailure(a ex) {
        // The exception is not read, and isOpen stays as it was.
        this.mCallBack.onResult(GroundStationResult.GS_Result_Failed);
    }
}
