/*
 * Wraps one int failure code; get() returns the value given to the constructor.
 */
package dji.sdk.api.GroundStation;

/**
 * Failure code handed to DJIBaseDataCallBack.onFailure.
 */
public class Ccode {
    private int code;

    public Ccode(int code) {
        this.code = code;
    }

    public int get() {
        return this.code;
    }
}
