/*
 * Stand-in for the vendor's internal push data (dji.midware.data.model.P3.DataFlycGetPushBoardRecv): data from the device on the aircraft external port, refreshed
 * from the simulated aircraft (dji.midware.sim.SimAircraft) at each tick, then posted on EventBus.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;

public class DataFlycGetPushBoardRecv implements SimAircraft.Push {
    private static final DataFlycGetPushBoardRecv instance = new DataFlycGetPushBoardRecv();
    private volatile byte[] pending = new byte[0];
    private volatile byte[] data = new byte[0];

    public static DataFlycGetPushBoardRecv getInstance() {
        return instance;
    }

    /** The external device answers with these bytes. */
    public void received(byte[] bytes) {
        pending = bytes.clone();
    }

    public void refresh(SimAircraft s) {
        data = pending;
        pending = new byte[0];
    }

    public byte[] getRecvData() {
        return data;
    }
}
