/*
 * Hands the two custom button values, getC1 and getC2 from the shared DataRcGetCustomFuction
 * instance, to a DJIRemoteControllerCustomerButtonFunctionCallBack when the request succeeds; the
 * model argument is not read.
 */
package dji.sdk.api.RemoteController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataRcGetCustomFuction;
import dji.sdk.interfaces.DJIRemoteControllerCustomerButtonFunctionCallBack;

class DJIInspireRemoteControllerClosure35 implements d {
    final DJIInspireRemoteController controller;
    private final DJIRemoteControllerCustomerButtonFunctionCallBack callBack;

    DJIInspireRemoteControllerClosure35(DJIInspireRemoteController controller, DJIRemoteControllerCustomerButtonFunctionCallBack callBack) {
        this.controller = controller;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(Object model) {
        this.callBack.onResult(DataRcGetCustomFuction.getInstance().getC1(), DataRcGetCustomFuction.getInstance().getC2());
    }

    @Override
    public void onFailure(a ex) {
        // Failure sends 0 for both buttons and no error code.
        this.callBack.onResult(0, 0);
    }
}
