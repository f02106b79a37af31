/*
 * Handles the reply to one waypoint upload started by DJIInspireGroundStation$3 and steers that
 * loop through shared station fields. Setting uploadAck lets the loop send again, and needRepeat
 * makes it resend the same index. Setting needReupload or clearing inProcess stops it.
 */
package dji.sdk.api.GroundStation;

import dji.log.DJILogHelper;
import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.GroundStationResult;
import dji.sdk.interfaces.DJIGroundStationExecuteCallBack;

class DJIInspireGroundStation$3$1 implements d {
    final DJIInspireGroundStation$3 parent;
    private final int idx;
    private final int count;
    private final DJIGroundStationTask task;
    private final DJIGroundStationExecuteCallBack mCallBack;

    DJIInspireGroundStation$3$1(DJIInspireGroundStation$3 parent, int idx, int count, DJIGroundStationTask task, DJIGroundStationExecuteCallBack callBack) {
        this.parent = parent;
        this.idx = idx;
        this.count = count;
        this.task = task;
        this.mCallBack = callBack;
    }

    public void onSuccess(Object model) {
        int getResult = this.parent.station.uploadWayPointMsgByIndex.a();
        DJILogHelper.getInstance().LOGD("Upload", "upload t1,getResult=" + getResult + ",idx=" + this.idx + ",count=" + this.count, true, true);
        if (getResult == 0) {
            // Only the reply for index count - 1 stores the task's remoteControlSpeed and reports
            // success; earlier successes just free the loop to send the next index.
            if (this.idx == this.count - 1) {
                this.parent.station.mRcSpeeed = this.task.remoteControlSpeed;
                this.parent.station.inProcess = false;
                this.mCallBack.onResult(GroundStationResult.GS_Result_Success);
            }
            this.parent.station.uploadAck = true;
            // Clearing the retry tracking means a later 219 on another index starts counting from
            // zero.
            this.parent.station.reuploadMark = -1;
            this.parent.station.reuploadCache = 0;
        }
        if (getResult != 0) {
            this.parent.station.uploadAck = true;
            if (getResult == 219) {
                this.parent.station.needRepeat = true;
                // The first 219 on an index only records it in reuploadMark, and each later 219 on
                // that index adds to reuploadCache. So the fourth 219 in a row on, say, index 5
                // brings the cache to 3 and ends the upload. A 219 on any other index only sets
                // needRepeat.
                if (this.parent.station.reuploadMark == -1) {
                    this.parent.station.reuploadMark = this.idx;
                } else if (this.parent.station.reuploadMark == this.idx) {
                    DJIInspireGroundStation station = this.parent.station;
                    station.reuploadCache++;
                    if (this.parent.station.reuploadCache == 3) {
                        this.parent.station.needReupload = true;
                        this.parent.station.inProcess = false;
                        this.mCallBack.onResult(GroundStationResult.find(getResult));
                    }
                }
            } else {
                this.parent.station.needReupload = true;
                this.parent.station.inProcess = false;
                this.mCallBack.onResult(GroundStationResult.find(getResult));
            }
        }
    }

    public void onFailure(a ex) {
        DJILogHelper.getInstance().LOGD("Upload", "upload t2,fail", true, true);
        // uploadAck is left false here; the loop stops because inProcess is cleared.
        this.parent.station.needReupload = true;
        this.parent.station.inProcess = false;
        this.mCallBack.onResult(GroundStationResult.GS_Result_Failed);
    }
}
