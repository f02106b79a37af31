/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.DataSpecialControl): the quick controls sent without an answer: recording, playback browsing, gimbal mode, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class DataSpecialControl extends SimCommand {
    public enum PlayBrowseType {
        ENTER, CANCEL, SINGLE, MULTIPLY, MULTIPLY_DEL, DELETE, LEFT, RIGHT, UP, PAGEUP, PAGEDOWN, DRAG
    }

    public enum PlayCtrType {
        FastForward, FastRewind, TouchProgress
    }

    /** Sent where MULTIPLY_DEL carries a file position (0..240), so above those. */
    public enum MulDelValue {
        PAGE_SELECT(0xF1), PAGE_CANCEL(0xF2), ALL_SELECT(0xF3), ALL_CANCEL(0xF4);

        private final int value;

        MulDelValue(int value) {
            this.value = value;
        }

        public byte value() {
            return (byte) value;
        }
    }

    /** One control, applied when it reaches the aircraft. */
    private interface Op {
        int apply(SimAircraft sim);
    }

    private static final DataSpecialControl instance = new DataSpecialControl();
    private Op pending;

    public static DataSpecialControl getInstance() {
        return instance;
    }

    public DataSpecialControl setRecordType(final boolean on) {
        pending = sim -> sim.part(SimCamera.class).record(on);
        return this;
    }

    public DataSpecialControl setPlayBackBrowserType(final PlayBrowseType type, final byte x, final byte y) {
        pending = sim -> sim.part(SimCamera.class).browse(type, x & 0xff, y & 0xff);
        return this;
    }

    public DataSpecialControl setPlayBackPlayCtr(final PlayCtrType type, final Byte value) {
        pending = sim -> sim.part(SimCamera.class).play(type, value & 0xff);
        return this;
    }

    public DataSpecialControl setPlayBackBrowserScaleType(final short scale) {
        pending = sim -> sim.part(SimCamera.class).scale(scale);
        return this;
    }

    public DataSpecialControl setGimbalMode(final cm.a mode) {
        pending = sim -> {
            sim.gimbal.mode = mode.value();
            return 0;
        };
        return this;
    }

    /** Sends the control set last, after delayMs. */
    @Override
    public void start(long delayMs) {
        final Op op = pending;
        pending = null;
        if (op != null) {
            new SimCommand() {
                @Override
                protected int answer(SimAircraft sim) {
                    return op.apply(sim);
                }
            }.start(delayMs);
        }
    }

    @Override
    protected int answer(SimAircraft sim) {
        return 0;
    }
}
