/*
 * Builds the slave mode answer for a DJIRemoteControllerSlaveModeCallBack from the shared
 * DataRcGetSlaveMode instance and does not read the model argument. A control type whose a() is 0
 * yields true and a null list. Any other type yields false and one
 * DJIRemoteControllerSlaveControlMode per channel, in channel order. Failure yields false with an
 * empty list rather than null.
 */
package dji.sdk.api.RemoteController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataRcGetSlaveMode;
import dji.midware.data.model.P3.dm;
import dji.sdk.interfaces.DJIRemoteControllerSlaveModeCallBack;

import java.util.ArrayList;

class DJIInspireRemoteControllerClosure31 implements d {
    final DJIInspireRemoteController controller;
    private final DJIRemoteControllerSlaveModeCallBack callBack;

    DJIInspireRemoteControllerClosure31(DJIInspireRemoteController controller, DJIRemoteControllerSlaveModeCallBack callBack) {
        this.controller = controller;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(Object model) {
        DJIRemoteControllerSlaveControlMode result;
        // The flag sent to the callback is true exactly when this code is 0, so on success true
        // always pairs with a null list.
        boolean isNoControl = DataRcGetSlaveMode.getInstance().getControlType().a() == 0;
        ArrayList<DJIRemoteControllerSlaveControlMode> resultlist;
        if (!isNoControl) {
            ArrayList<dm.c> requestControlModeList = DataRcGetSlaveMode.getInstance().getChannels();
            resultlist = new ArrayList();
            int requestControlModeListCount = requestControlModeList.size();
            for (int i = 0; i < requestControlModeListCount; i++) {
                result = new DJIRemoteControllerSlaveControlMode();
                result.function = DJIRemoteControllerTypeDef.ControlModeFunction.find(requestControlModeList.get(i).b);
                // Example: channels (a=1, b=3) and then (a=0, b=5) give find(3) marked backward,
                // then find(5) not backward; any a other than 1 counts as not backward.
                result.isBackward = requestControlModeList.get(i).a == 1;
                resultlist.add(result);
            }
        } else {
            resultlist = null;
        }
        this.callBack.onResult(isNoControl, resultlist);
    }

    @Override
    public void onFailure(a ex) {
        this.callBack.onResult(false, new ArrayList());
    }
}
