/*
 * Handles the reply to a waypoint-mission download request. It fills the shared mGroundStationTask
 * with the mission settings from downloadWayPointMissionMsg, resets the station's retry state and
 * then requests each waypoint by index. Each DownloadWaypointCallback adds its waypoint and sets
 * uploadAck, which lets this loop send the next request. A failing reply clears inProcess, which
 * stops the loop.
 */
package dji.sdk.api.GroundStation;

import android.util.Log;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.interfaces.DJIGroundStationExecuteCallBack;

class DJIInspireGroundStationClosure4 implements d {
    final DJIInspireGroundStation station;
    private final DJIGroundStationExecuteCallBack callBack;

    DJIInspireGroundStationClosure4(DJIInspireGroundStation station, DJIGroundStationExecuteCallBack callBack) {
        this.station = station;
        this.callBack = callBack;
    }

    public void onSuccess(Object model) {
        // When isGetted() is false nothing happens and the callback is not called.
        if (this.station.downloadWayPointMissionMsg.isGetted()) {
            Log.d("DJIInspireGroundStation", "download wp mission msg getted");
            DJIInspireGroundStation.mGroundStationTask.RemoveAllWaypoint();
            int count = this.station.downloadWayPointMissionMsg.b();
            DJIInspireGroundStation.mGroundStationTask.remoteControlSpeed = this.station.downloadWayPointMissionMsg.c();
            DJIInspireGroundStation.mGroundStationTask.movingSpeed = this.station.downloadWayPointMissionMsg.d();
            DJIInspireGroundStation.mGroundStationTask.finishAction = DJIGroundStationTypeDef.DJIGroundStationFinishAction.find(this.station.downloadWayPointMissionMsg.e().a());
            // isLoop and repeatNum come from the same f() value: 3 gives isLoop true and repeatNum
            // 3, while 0 gives false and 0.
            DJIInspireGroundStation.mGroundStationTask.isLoop = this.station.downloadWayPointMissionMsg.f() > 0;
            DJIInspireGroundStation.mGroundStationTask.repeatNum = this.station.downloadWayPointMissionMsg.f();
            DJIInspireGroundStation.mGroundStationTask.movingMode = DJIGroundStationTypeDef.DJIGroundStationMovingMode.find(this.station.downloadWayPointMissionMsg.g().a());
            DJIInspireGroundStation.mGroundStationTask.pathMode = DJIGroundStationTypeDef.DJIGroundStationPathMode.find(this.station.downloadWayPointMissionMsg.h().a());
            // uploadAck starts true so index 0 is sent on the first pass; reuploadMark -1 with
            // reuploadCache 0 is the no-failure state that DownloadWaypointCallback counts from.
            this.station.uploadAck = true;
            this.station.needRepeat = false;
            this.station.needReupload = false;
            this.station.reuploadCache = 0;
            this.station.reuploadMark = -1;
            int i = 0;
            // Requests waypoints one by one, spinning until the previous request has been acknowledged
            while (i < count && this.station.inProcess) {
                if (this.station.uploadAck) {
                    this.station.uploadAck = false;
                    if (this.station.needReupload) {
                        // A raised needReupload ends the download here without calling the
                        // callback.
                        this.station.inProcess = false;
                        return;
                    }
                    if (this.station.needRepeat) {
                        // Stepping i back one makes this pass re-request the index whose reply set
                        // needRepeat.
                        i--;
                        this.station.needRepeat = false;
                    }
                    this.station.downloadWayPointMsgByIndex.a(i).start(new DownloadWaypointCallback(this, i, count, this.callBack));
                } else {
                    // No ack yet: this i-- and the i++ below cancel out, so the same index is
                    // checked again without sending.
                    i--;
                }
                i++;
            }
        }
    }

    public void onFailure(a error) {
        this.station.inProcess = false;
        this.callBack.onResult(DJIGroundStationTypeDef.GroundStationResult.GS_Result_Failed);
    }
}
