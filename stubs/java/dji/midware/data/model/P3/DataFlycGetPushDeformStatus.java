/*
 * Stand-in for the vendor's internal push data (dji.midware.data.model.P3.DataFlycGetPushDeformStatus): the landing-gear state, refreshed
 * from the simulated aircraft (dji.midware.sim.SimAircraft) at each tick, then posted on EventBus.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;

public class DataFlycGetPushDeformStatus implements SimAircraft.Push {
    public enum DEFORM_MODE {
        PACK, PROTECT, NORMAL;

        public int value() {
            return ordinal();
        }
    }

    public enum TRIPOD_STATUS {
        UNKNOWN, FOLD_COMPELTE, FOLOING, STRETCH_COMPELTE, STRETCHING;

        public int value() {
            return ordinal();
        }
    }

    private static final DataFlycGetPushDeformStatus instance = new DataFlycGetPushDeformStatus();
    private volatile boolean prot;
    private volatile TRIPOD_STATUS status = TRIPOD_STATUS.STRETCH_COMPELTE;

    public static DataFlycGetPushDeformStatus getInstance() {
        return instance;
    }

    public void refresh(SimAircraft s) {
        prot = s.get("deformProtected", false);
        // the gear folds up above 5 m unless protected
        status = !prot && s.height > 5 ? TRIPOD_STATUS.FOLD_COMPELTE : TRIPOD_STATUS.STRETCH_COMPELTE;
    }

    public DEFORM_MODE getDeformMode() {
        return prot ? DEFORM_MODE.PROTECT : DEFORM_MODE.NORMAL;
    }

    public TRIPOD_STATUS getDeformStatus() {
        return status;
    }

    public boolean isDeformProtected() {
        return prot;
    }
}
