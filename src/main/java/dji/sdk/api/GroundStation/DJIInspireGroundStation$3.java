/*
 * Uploads a task's waypoints one at a time after the preceding request succeeds. onSuccess resets
 * the shared upload flags, then walks indices 0 to count - 1 while inProcess holds. For each index
 * it refills the station's single uploadWayPointMsgByIndex and starts it with a
 * DJIInspireGroundStation$3$1 listener. That listener sets uploadAck, needRepeat and needReupload,
 * which this loop polls to decide whether to send, resend or stop.
 */
package dji.sdk.api.GroundStation;

import dji.log.DJILogHelper;
import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.cg;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.GroundStationResult;
import dji.sdk.interfaces.DJIGroundStationExecuteCallBack;

import java.util.ArrayList;

class DJIInspireGroundStation$3 implements d {
    final DJIInspireGroundStation station;
    private final int count;
    private final DJIGroundStationTask task;
    private final DJIGroundStationExecuteCallBack mCallBack;

    DJIInspireGroundStation$3(DJIInspireGroundStation station, int count, DJIGroundStationTask task, DJIGroundStationExecuteCallBack callBack) {
        this.station = station;
        this.count = count;
        this.task = task;
        this.mCallBack = callBack;
    }

    public void onSuccess(Object model) {
        // These resets must come before the loop. A true uploadAck lets index 0 go out at once,
        // and stale repeat, reupload or retry state from an earlier upload would otherwise abort
        // it or shift its index.
        this.station.uploadAck = true;
        this.station.needRepeat = false;
        this.station.needReupload = false;
        this.station.reuploadCache = 0;
        this.station.reuploadMark = -1;
        int i = 0;
        // The loop ends right after starting the last index without waiting for its reply, so the
        // $3$1 listener reports the final success.
        while (i < this.count && this.station.inProcess) {
            if (this.station.uploadAck) {
                int j;
                // Clearing uploadAck before each send keeps one message in flight, since the same
                // message object is refilled for every index.
                this.station.uploadAck = false;
                if (this.station.needReupload) {
                    this.station.inProcess = false;
                    return;
                }
                if (this.station.needRepeat) {
                    // i has already moved past the index that got 219, so stepping it back resends
                    // that index. For example, a 219 on index 3 arrives while i is 4, and waypoint
                    // 3 is rebuilt and started again.
                    i--;
                    this.station.needRepeat = false;
                }
                DJIGroundStationWaypoint waypoint = this.task.mWaypointsList.get(i);
                this.station.uploadWayPointMsgByIndex.a(waypoint.altitude);
                this.station.uploadWayPointMsgByIndex.a(i);
                this.station.uploadWayPointMsgByIndex.a(this.station.Radian(waypoint.latitude));
                this.station.uploadWayPointMsgByIndex.b(this.station.Radian(waypoint.longitude));
                this.station.uploadWayPointMsgByIndex.b(waypoint.dampingDistance);
                // A turnMode of 0 selects CLOCKWISE, and every other value selects ANTI_CLOSEWISE.
                this.station.uploadWayPointMsgByIndex.a(waypoint.turnMode == 0 ? cg.b.CLOCKWISE : cg.b.ANTI_CLOSEWISE);
                this.station.uploadWayPointMsgByIndex.a(waypoint.hasAction);
                this.station.uploadWayPointMsgByIndex.b(waypoint.actionTimeout);
                if (waypoint.hasAction) {
                    this.station.uploadWayPointMsgByIndex.b(waypoint.action.actionList.size());
                    this.station.uploadWayPointMsgByIndex.c(waypoint.action.actionRepeat);
                    ArrayList<Integer> paramList = new ArrayList<>();
                    ArrayList<cg.a> typeList = new ArrayList<>();
                    for (j = 0; j < waypoint.action.actionList.size(); j++) {
                        cg.a type = cg.a.find(waypoint.action.actionList.get(j).value());
                        typeList.add(type);
                        // paramList is read at the same index j as actionList, so it needs an
                        // entry for every action.
                        int param = waypoint.action.paramList.get(j).intValue();
                        // Gimbal pitch is clamped to the range -90 to 30, so -120 is sent as -90
                        // and 45 as 30.
                        if (type.a() == cg.a.WP_ACTION_GIMBAL_PITCH.a()) {
                            if (param < -90) {
                                param = -90;
                            }
                            if (param > 30) {
                                param = 30;
                            }
                        }
                        if (type.a() == cg.a.WP_ACTION_CRAFT_YAW.a()) {
                            // Yaw is reduced modulo 360, and values above 180 become param - 360,
                            // so 270 gives -90. Java keeps the sign of the remainder, so -400
                            // becomes -40.
                            param %= 360;
                            if (param > 180) {
                                param = param - 360;
                            }
                        }
                        paramList.add(Integer.valueOf(param));
                    }
                    this.station.uploadWayPointMsgByIndex.a(typeList);
                    this.station.uploadWayPointMsgByIndex.b(paramList);
                }
                this.station.uploadWayPointMsgByIndex.a(waypoint.heading);
                this.station.uploadWayPointMsgByIndex.start(new DJIInspireGroundStation$3$1(this, i, this.count, this.task, this.mCallBack));
            } else {
                // previous waypoint not acknowledged yet; stay on the same index
                i--;
                // With no reply yet, the loop spins and logs on every pass until a $3$1 listener
                // sets uploadAck or clears inProcess.
                DJILogHelper.getInstance().LOGD("Upload", "upload t3," + i, true, true);
            }
            i++;
        }
    }

    public void onFailure(a ex) {
        // If the preceding request fails, no waypoint is sent.
        this.station.inProcess = false;
        this.mCallBack.onResult(GroundStationResult.GS_Result_Failed);
    }
}
