/*
 * Both handlers are abstract, so every subclass must implement both; onFailure receives the code
 * wrapped in a Ccode.
 */
package dji.sdk.api.GroundStation;

/**
 * Reply of a ground-station command: the command object on success, its code on failure.
 */
public abstract class DJIBaseDataCallBack {
    public abstract void onSuccess(Object model);

    public abstract void onFailure(Ccode ccode);
}
