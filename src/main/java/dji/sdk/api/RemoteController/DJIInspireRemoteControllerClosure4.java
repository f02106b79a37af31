/*
 * Converts the hardware parameters held by the shared DataRcGetHardwareParams instance into a list
 * of DJIRemoteControllerChannelParams for a DJIRemoteControllerGetChannelParamsCallBack. On
 * success it walks the SparseIntArray and adds one item per mapping, in the array's ascending key
 * order. On failure it sends an empty list.
 */
package dji.sdk.api.RemoteController;

import android.util.SparseIntArray;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataRcGetHardwareParams;
import dji.sdk.interfaces.DJIRemoteControllerGetChannelParamsCallBack;

import java.util.ArrayList;

class DJIInspireRemoteControllerClosure4 implements d {
    final DJIInspireRemoteController controller;
    private final DJIRemoteControllerGetChannelParamsCallBack callBack;

    DJIInspireRemoteControllerClosure4(DJIInspireRemoteController controller, DJIRemoteControllerGetChannelParamsCallBack callBack) {
        this.controller = controller;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(Object model) {
        ArrayList<DJIRemoteControllerChannelParams> result = new ArrayList();
        SparseIntArray list = DataRcGetHardwareParams.getInstance().getList();
        int listcount = list.size();
        for (int i = 0; i < listcount; i++) {
            DJIRemoteControllerChannelParams resultitem = new DJIRemoteControllerChannelParams();
            // name is the loop position, not the array key. Example: keys 3 and 7 holding 100 and
            // 200 become name 0 with value 100 and name 1 with value 200.
            resultitem.name = i;
            resultitem.value = list.get(list.keyAt(i));
            // direction is set to false for every item; nothing from the array feeds it.
            resultitem.direction = false;
            result.add(resultitem);
        }
        this.callBack.onResutl(result);
    }

    @Override
    public void onFailure(a ex) {
        this.callBack.onResutl(new ArrayList());
    }
}
