/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.cg): one waypoint of the mission, by index, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
import dji.midware.sim.SimMission;
import dji.sdk.api.GroundStation.DJIGroundStationWaypoint;

import java.util.ArrayList;

public class cg extends GsCommand {
    /** Waypoint action. */
    public enum a {
        WP_ACTION_STAY(0), WP_ACTION_SIMPLE_SHOT(1), WP_ACTION_VIDEO_START(2), WP_ACTION_VIDEO_STOP(3), WP_ACTION_CRAFT_YAW(4),
        WP_ACTION_GIMBAL_PITCH(5), Unknown(255);

        private final int value;

        a(int value) {
            this.value = value;
        }

        public int a() {
            return value;
        }

        public static a find(int value) {
            for (a x : values()) {
                if (x.value == value) {
                    return x;
                }
            }
            return Unknown;
        }
    }

    /** Turn direction. */
    public enum b {
        CLOCKWISE(0), ANTI_CLOSEWISE(1);

        private final int value;

        b(int value) {
            this.value = value;
        }

        public int a() {
            return value;
        }
    }

    private static final cg instance = new cg();
    private SimMission.Point p = new SimMission.Point();
    private int index;
    private boolean timeoutSet;
    private int next;

    public static cg getInstance() {
        return instance;
    }

    public cg a(float altitude) {
        p.altitude = altitude;
        return this;
    }

    public cg a(int index) {
        this.index = index;
        return this;
    }

    /** Heading. */
    public cg a(short heading) {
        p.heading = heading;
        return this;
    }

    public cg a(double latRad) {
        p.latRad = latRad;
        return this;
    }

    public cg b(double lngRad) {
        p.lngRad = lngRad;
        return this;
    }

    public cg b(float damping) {
        p.damping = damping;
        return this;
    }

    public cg a(b turn) {
        p.turn = turn.a();
        return this;
    }

    public cg a(boolean hasAction) {
        p.hasAction = hasAction;
        return this;
    }

    /** Action timeout, then (with actions) the action count. */
    public cg b(int value) {
        if (!timeoutSet) {
            p.actionTimeout = value;
            timeoutSet = true;
        }
        return this;
    }

    public cg c(int actionRepeat) {
        p.actionRepeat = actionRepeat;
        return this;
    }

    public cg d(int pathMode) {
        return this;
    }

    public cg c(float movingSpeed) {
        return this;
    }

    public cg a(ArrayList<a> actions) {
        p.actions = new ArrayList<>();
        for (a x : actions) {
            p.actions.add(x.a());
        }
        return this;
    }

    public cg b(ArrayList<Integer> params) {
        p.params = new ArrayList<>(params);
        return this;
    }

    /** The whole point at once (latitude and longitude in radians). */
    public cg a(DJIGroundStationWaypoint w) {
        p.latRad = w.latitude;
        p.lngRad = w.longitude;
        p.altitude = w.altitude;
        p.heading = w.heading;
        p.damping = w.dampingDistance;
        p.turn = w.turnMode;
        p.hasAction = w.hasAction;
        p.actionTimeout = w.actionTimeout;
        return this;
    }

    @Override
    protected int apply(SimAircraft sim) {
        SimMission.Point point = p;
        int i = index;
        p = new SimMission.Point();
        timeoutSet = false;
        if (!point.hasAction) {
            point.actions.clear();
            point.params.clear();
        }
        int r = sim.part(SimMission.class).point(sim, i, point);
        next = i + 1;
        return r;
    }

    /** "result,index,next index". */
    @Override
    public String toString() {
        return result + "," + index + "," + next;
    }
}
