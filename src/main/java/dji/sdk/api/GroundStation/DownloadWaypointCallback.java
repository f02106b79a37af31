/*
 * Handles the reply for one waypoint requested by the loop in DJIInspireGroundStationClosure4. A
 * zero code turns the fields of downloadWayPointMsgByIndex into a DJIGroundStationWaypoint,
 * appends it to the shared mGroundStationTask and releases the loop through uploadAck. The last
 * index also ends the download and reports success. A nonzero code stops the download, reports the
 * mapped result and updates the station's repeat and re-upload counters.
 */
package dji.sdk.api.GroundStation;

import android.util.Log;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.cg;
import dji.sdk.interfaces.DJIGroundStationExecuteCallBack;

import java.util.ArrayList;

class DownloadWaypointCallback implements d {
    final DJIInspireGroundStationClosure4 parent;
    private final DJIGroundStationExecuteCallBack callBack;
    /**
     * count is the mission's total waypoint number and idx this request's position, so idx ==
     * count - 1 marks the last waypoint.
     */
    private final int count;
    private final int idx;

    DownloadWaypointCallback(DJIInspireGroundStationClosure4 parent, int idx, int count, DJIGroundStationExecuteCallBack callBack) {
        this.parent = parent;
        this.idx = idx;
        this.count = count;
        this.callBack = callBack;
    }

    public void onSuccess(Object model) {
        Log.d("DJIInspireGroundStation", "download wp by index success");
        if (this.parent.station.downloadWayPointMsgByIndex.a() == 0) {
            // Longitude comes from c() and latitude from d(); the waypoint constructor takes
            // latitude first.
            double lon = this.parent.station.Degree(this.parent.station.downloadWayPointMsgByIndex.c());
            double lat = this.parent.station.Degree(this.parent.station.downloadWayPointMsgByIndex.d());
            int actionNum = this.parent.station.downloadWayPointMsgByIndex.m();
            int actionRepeat = this.parent.station.downloadWayPointMsgByIndex.l();
            DJIGroundStationWaypoint waypoint = new DJIGroundStationWaypoint(lat, lon);
            waypoint.action.actionNum = actionNum;
            waypoint.action.actionRepeat = actionRepeat;
            waypoint.heading = this.parent.station.downloadWayPointMsgByIndex.g();
            waypoint.altitude = this.parent.station.downloadWayPointMsgByIndex.e();
            waypoint.dampingDistance = this.parent.station.downloadWayPointMsgByIndex.f();
            waypoint.actionTimeout = this.parent.station.downloadWayPointMsgByIndex.k();
            waypoint.turnMode = this.parent.station.downloadWayPointMsgByIndex.i().a();
            waypoint.hasAction = this.parent.station.downloadWayPointMsgByIndex.j();
            ArrayList<cg.a> commandList = this.parent.station.downloadWayPointMsgByIndex.n();
            ArrayList<Integer> commandParamList = this.parent.station.downloadWayPointMsgByIndex.o();
            ArrayList<DJIGroundStationTypeDef.GroundStationOnWayPointAction> actionList = new ArrayList();
            ArrayList<Integer> paramList = new ArrayList();
            int i = 0;
            // Reads actionNum entries from both command lists, so each list must hold at least
            // that many; actionNum 0 leaves both lists empty.
            while (i < waypoint.action.actionNum) {
                DJIGroundStationTypeDef.GroundStationOnWayPointAction action = DJIGroundStationTypeDef.GroundStationOnWayPointAction.find(commandList.get(i).a());
                int param = commandParamList.get(i).intValue();
                actionList.add(action);
                paramList.add(Integer.valueOf(param));
                i++;
            }
            waypoint.action.actionList = actionList;
            waypoint.action.paramList = paramList;
            DJIInspireGroundStation.mGroundStationTask.addWaypoint(waypoint);
            Log.d("DJIInspireGroundStation", "wp " + DJIInspireGroundStation.mGroundStationTask.getWayPointCount());
            // Setting uploadAck lets the parent's loop send the next index.
            this.parent.station.uploadAck = true;
            if (this.idx == this.count - 1) {
                this.parent.station.inProcess = false;
                this.callBack.onResult(DJIGroundStationTypeDef.GroundStationResult.GS_Result_Success);
                return;
            }
            return;
        }
        int retCode = this.parent.station.downloadWayPointMsgByIndex.a();
        // Clearing inProcess ends the parent's request loop at its next condition check.
        this.parent.station.inProcess = false;
        this.callBack.onResult(DJIGroundStationTypeDef.GroundStationResult.find(retCode));
        // Reply code 211 flags the index to be requested again through needRepeat.
        if (this.parent.station.downloadWayPointMsgByIndex.a() == 211) {
            this.parent.station.needRepeat = true;
        }
        // reuploadCache counts failures on the index held in reuploadMark. From mark -1 and cache
        // 0, a failure on idx 5 gives cache 1 and mark 5. Three more failures on 5 raise the cache
        // to 4, which exceeds 3 and sets needReupload. A failure on another index resets the cache
        // to 1 and the mark to -1.
        if (this.parent.station.reuploadMark == -1) {
            DJIInspireGroundStation station = this.parent.station;
            station.reuploadCache = station.reuploadCache + 1;
            this.parent.station.reuploadMark = this.idx;
        } else if (this.parent.station.reuploadMark == this.idx) {
            DJIInspireGroundStation station = this.parent.station;
            station.reuploadCache = station.reuploadCache + 1;
            if (this.parent.station.reuploadCache > 3) {
                this.parent.station.needReupload = true;
            }
        } else {
            this.parent.station.reuploadCache = 1;
            this.parent.station.reuploadMark = -1;
        }
    }

    public void onFailure(a error) {
        // A failed request also ends the loop and reports GS_Result_Failed, leaving the retry
        // counters untouched.
        this.parent.station.inProcess = false;
        this.callBack.onResult(DJIGroundStationTypeDef.GroundStationResult.GS_Result_Failed);
    }
}
