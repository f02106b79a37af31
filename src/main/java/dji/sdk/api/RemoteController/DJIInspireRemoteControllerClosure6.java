/*
 * Answers a DJIRemoteControllerMasterModeCallBack with a connected flag and a controller type. On
 * success both come from the shared DataRcGetMaster instance, with the type found from
 * getMode().a(). On failure the answer is false with Unknown.
 */
package dji.sdk.api.RemoteController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataRcGetMaster;
import dji.sdk.interfaces.DJIRemoteControllerMasterModeCallBack;

class DJIInspireRemoteControllerClosure6 implements d {
    final DJIInspireRemoteController controller;
    private final DJIRemoteControllerMasterModeCallBack callBack;

    DJIInspireRemoteControllerClosure6(DJIInspireRemoteController controller, DJIRemoteControllerMasterModeCallBack callBack) {
        this.controller = controller;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(Object model) {
        // The model argument is not read; find turns the int from getMode().a() into a
        // DJIRemoteControllerType.
        this.callBack.onResult(DataRcGetMaster.getInstance().isConnected(), DJIRemoteControllerTypeDef.DJIRemoteControllerType.find(DataRcGetMaster.getInstance().getMode().a()));
    }

    @Override
    public void onFailure(a ex) {
        this.callBack.onResult(false, DJIRemoteControllerTypeDef.DJIRemoteControllerType.Unknown);
    }
}
