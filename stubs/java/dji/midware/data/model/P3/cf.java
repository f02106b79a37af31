/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.cf): the waypoint mission header (count, speeds, finish action, moving and path mode, repeats), answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class cf extends GsCommand {
    public enum b {
        AUTO(0), RC(1);

        private final int value;

        b(int value) {
            this.value = value;
        }

        public int a() {
            return value;
        }

        public int value() {
            return value;
        }

        public static b find(int value) {
            return value == 1 ? RC : AUTO;
        }
    }

    public enum c {
        NoAction(0), GoHome(1), AutoLanding(2), BackToFirst(3), Infinite(4);

        private final int value;

        c(int value) {
            this.value = value;
        }

        public int a() {
            return value;
        }

        public int value() {
            return value;
        }

        public static c find(int value) {
            for (c x : values()) {
                if (x.value == value) {
                    return x;
                }
            }
            return NoAction;
        }
    }

    public enum d {
        PointToPoint(0), CoordinatePath(1);

        private final int value;

        d(int value) {
            this.value = value;
        }

        public int a() {
            return value;
        }

        public int value() {
            return value;
        }

        public static d find(int value) {
            return value == 1 ? CoordinatePath : PointToPoint;
        }
    }

    private static final cf instance = new cf();
    private final dji.midware.sim.SimMission.Header h = new dji.midware.sim.SimMission.Header();

    public static cf getInstance() {
        return instance;
    }

    public cf a(int count) {
        h.count = count;
        return this;
    }

    public cf a(float rcSpeed) {
        h.rcSpeed = rcSpeed;
        return this;
    }

    public cf b(float movingSpeed) {
        h.speed = movingSpeed;
        return this;
    }

    public cf a(c finish) {
        h.finish = finish.value();
        return this;
    }

    public cf a(b moving) {
        h.moving = moving.value();
        return this;
    }

    public cf a(d path) {
        h.path = path.value();
        return this;
    }

    public cf b(int repeat) {
        h.repeat = repeat;
        return this;
    }

    @Override
    protected int apply(SimAircraft sim) {
        return sim.part(dji.midware.sim.SimMission.class).upload(sim, h.copy());
    }
}
