/*
 * Turns the outcome of a camera command that returns no data into a DJIError for the caller's
 * callback. Failure passes on the code taken from error.a(), and success reports code 0; each
 * description is looked up from its code.
 */
package dji.sdk.api.Camera;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;

class DJIInspireCamera$11 implements d {
    private final DJIExecuteResultCallback val$callback;
    final DJIInspireCamera this$0;

    DJIInspireCamera$11(DJIInspireCamera this$0, DJIExecuteResultCallback callback) {
        this.this$0 = this$0;
        this.val$callback = callback;
    }

    /**
     * Nothing in the camera property is changed on either path, so the callback is this handler's
     * only effect.
     */
    public void onFailure(a error) {
        DJIError err = new DJIError();
        err.errorCode = error.a();
        err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
        this.val$callback.onResult(err);
    }

    public void onSuccess(Object o) {
        DJIError err = new DJIError();
        err.errorCode = 0;
        err.errorDescription = DJIError.getErrorDescriptionByErrcode(err.errorCode);
        this.val$callback.onResult(err);
    }
}
