/*
 * Stand-in for the vendor's internal command base (the request objects of
 * dji.midware.data.model.P3 all share it): a command sent over the device link, here to the
 * simulated aircraft (SimAircraft).
 *
 * How a command class plugs in:
 *  - extend SimCommand, keep the callers' shape (static getInstance() singleton or new, setters
 *    that store a field and "return this", getters that read the reply back);
 *  - implement answer(SimAircraft): it runs on the aircraft's worker thread, applies the command to
 *    the aircraft's state (flight state in SimAircraft's fields; other state in a part, e.g.
 *    sim.part(SimCamera.class)), copies the reply into the command's own fields, and returns 0 for
 *    success or a failure code (reported as dji.midware.data.a.a.a / DJIError.errorCode / Ccode);
 *  - every start(...) form below then works: start(d), start(DJICallback), start(DJIBaseDataCallBack),
 *    start(long delayMs), start(int delayMs), start(), and send() for the no-callback a() senders.
 *  With the link down (ServiceManager.c() false) no answer comes: the callback gets TIMEOUT.
 */
package dji.midware.sim;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.interfaces.DJICallback;
import dji.sdk.api.DJIError;
import dji.sdk.api.GroundStation.Ccode;
import dji.sdk.api.GroundStation.DJIBaseDataCallBack;

public abstract class SimCommand {

    /** Applies this command on the aircraft; returns 0 (success) or a failure code. */
    protected abstract int answer(SimAircraft sim);

    /** What the aircraft calls back with: the failure code, 0 for success. */
    public interface Reply {
        void onAnswer(SimCommand cmd, int code);
    }

    public void start(final d callback) {
        SimAircraft.get().send(this, 0, callback == null ? null : new Reply() {
            public void onAnswer(SimCommand cmd, int code) {
                if (code == 0) {
                    callback.onSuccess(cmd);
                } else {
                    callback.onFailure(a.of(code));
                }
            }
        });
    }

    public void start(final DJICallback callback) {
        SimAircraft.get().send(this, 0, callback == null ? null : new Reply() {
            public void onAnswer(SimCommand cmd, int code) {
                DJIError error = new DJIError();
                error.errorCode = code;
                error.errorDescription = DJIError.getErrorDescriptionByErrcode(code);
                callback.onResult(error);
            }
        });
    }

    public void start(final DJIBaseDataCallBack callback) {
        SimAircraft.get().send(this, 0, callback == null ? null : new Reply() {
            public void onAnswer(SimCommand cmd, int code) {
                if (code == 0) {
                    callback.onSuccess(cmd);
                } else {
                    callback.onFailure(new Ccode(code));
                }
            }
        });
    }

    /** Sent after delayMs, no answer wanted. */
    public void start(long delayMs) {
        SimAircraft.get().send(this, delayMs, null);
    }

    public void start(int delayMs) {
        start((long) delayMs);
    }

    public void start() {
        start(0L);
    }

    /** Sent at once, no answer wanted. */
    protected void send() {
        start(0L);
    }
}
