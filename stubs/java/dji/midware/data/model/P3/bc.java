/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.bc): a flight command (take off, land, go home, motors, compass calibration, landing-gear protection), answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class bc extends SimCommand {
    public enum a {
        AUTO_FLY(1), AUTO_LANDING(2), GOHOME(3), START_MOTOR(4), STOP_MOTOR(5), DropTakeOff(6), DropLanding(7), DropGohome(8),
        Calibration(9), DropCalibration(10), DeformProtecOpen(11), DeformProtecClose(12), OTHER(255);

        private final int value;

        a(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static a find(int value) {
            for (a c : values()) {
                if (c.value == value) {
                    return c;
                }
            }
            return OTHER;
        }
    }

    private static final bc instance = new bc();
    private a cmd = a.OTHER;

    public static bc getInstance() {
        return instance;
    }

    public bc a(a cmd) {
        this.cmd = cmd;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        switch (cmd) {
            case AUTO_FLY:
                return sim.flight.takeOff(sim);
            case AUTO_LANDING:
                return sim.flight.land(sim);
            case GOHOME:
                return sim.flight.goHome(sim);
            case START_MOTOR:
                return sim.flight.motors(sim, true);
            case STOP_MOTOR:
                return sim.flight.motors(sim, false);
            case DropTakeOff:
                return sim.flight.drop(sim, 11);
            case DropLanding:
                return sim.flight.drop(sim, 12);
            case DropGohome:
                return sim.flight.drop(sim, 15);
            case Calibration:
                if (sim.motorsOn) {
                    return SimAircraft.REFUSED;
                }
                sim.compassStatus = 1;
                sim.compassTurnTime = 0;
                return 0;
            case DropCalibration:
                sim.compassStatus = 0;
                return 0;
            case DeformProtecOpen:
            case DeformProtecClose:
                sim.set("deformProtected", cmd == a.DeformProtecOpen);
                return 0;
            default:
                return SimAircraft.BAD_PARAM;
        }
    }
}
