/*
 * Part of the simulated aircraft that stands in for the device at the end of the vendor's USB
 * link: its flight, by plain kinematics. Flight commands (take-off, landing, go-home, motors),
 * virtual-stick input and the waypoint mission act here; step() moves the aircraft each tick and
 * steps the compass calibration.
 * The height limit, when on, caps the climb. States are DataOsdGetPushCommon.FLYC_STATE values.
 */
package dji.midware.sim;

import java.util.ArrayList;
import java.util.List;

public final class SimFlight {
    static final double EARTH_R = 6378137.0;
    public static final int HOT_POINT = 9, FOLLOW_ME = 25, GPS_ATTI = 6, AUTO_TAKEOFF = 11, AUTO_LANDING = 12, NAVI = 14, GO_HOME = 15, JOYSTICK = 17;
    static final double TAKEOFF_HEIGHT = 1.2, CLIMB = 3, DESCEND = 1.5, CRUISE = 8, MAX_SPEED = 15;
    /** Stick input older than this is dropped (the aircraft hovers). */
    static final long STICK_TIMEOUT_MS = 1000;
    static final double COMPASS_TURN_S = 2;

    // ---- virtual stick (set by the joystick command) ----
    private int stickFlag;
    private float stickPitch, stickRoll, stickYaw, stickThrottle;
    private long stickAt;

    // ---- waypoint mission ----
    /** Points to fly: {lat, lng, altitude m, speed m/s}. */
    public final List<double[]> mission = new ArrayList<>();
    public int missionIndex = -1;
    public boolean missionPaused;
    /** Called when a point is reached (index) and at the end (-1). */
    public interface MissionListener {
        void onPoint(SimAircraft sim, int index);
    }
    public MissionListener missionListener;

    // ---- hot point {lat, lng, altitude, radius m, speed m/s, 1 clockwise / -1} and follow me {lat, lng} ----
    public volatile double[] hotPoint, followTarget;
    public volatile boolean orbitPaused;

    public int startHotPoint(SimAircraft s, double[] hp) {
        if (!flying(s)) {
            return 5;
        }
        if (hp[3] < 5 || hp[3] > 500 || Math.abs(hp[4]) > 15) {
            return 1;
        }
        hotPoint = hp;
        followTarget = null;
        orbitPaused = false;
        s.flycState = HOT_POINT;
        return 0;
    }

    public int startFollow(SimAircraft s, double lat, double lng) {
        if (!flying(s)) {
            return 5;
        }
        followTarget = new double[] {lat, lng};
        hotPoint = null;
        orbitPaused = false;
        s.flycState = FOLLOW_ME;
        return 0;
    }

    /** Ends the hot point (hot true) or follow-me. */
    public int stopOrbit(SimAircraft s, boolean hot) {
        if ((hot ? hotPoint : followTarget) == null) {
            return 1;
        }
        hotPoint = null;
        followTarget = null;
        hover(s);
        return 0;
    }

    public int pauseOrbit(SimAircraft s, boolean hot, boolean pause) {
        if ((hot ? hotPoint : followTarget) == null || orbitPaused == pause) {
            return 1;
        }
        orbitPaused = pause;
        return 0;
    }

    private static double clamp(double v, double lo, double hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    private static boolean flying(SimAircraft s) {
        return s.motorsOn && s.height > 0.05;
    }

    public int takeOff(SimAircraft s) {
        if (flying(s) || s.battery < s.seriousLowBatteryWarning) {
            return SimAircraft.REFUSED;
        }
        s.motorsOn = true;
        s.flycState = AUTO_TAKEOFF;
        s.lastCommand = 1;
        return 0;
    }

    public int land(SimAircraft s) {
        if (!flying(s)) {
            return SimAircraft.REFUSED;
        }
        s.flycState = AUTO_LANDING;
        s.lastCommand = 2;
        return 0;
    }

    public int goHome(SimAircraft s) {
        if (!flying(s)) {
            return SimAircraft.REFUSED;
        }
        s.flycState = GO_HOME;
        s.goHomeStatus = 1;
        s.lastCommand = 3;
        return 0;
    }

    public int motors(SimAircraft s, boolean on) {
        if (on == s.motorsOn || (!on && flying(s))) {
            return SimAircraft.REFUSED;
        }
        s.motorsOn = on;
        s.lastCommand = on ? 4 : 5;
        return 0;
    }

    /** Stops the automatic flight in state (take-off, landing, go-home): the aircraft hovers. */
    public int drop(SimAircraft s, int state) {
        if (s.flycState != state) {
            return SimAircraft.REFUSED;
        }
        hover(s);
        return 0;
    }

    public void hover(SimAircraft s) {
        hotPoint = null;
        followTarget = null;
        s.flycState = GPS_ATTI;
        s.goHomeStatus = 0;
    }

    /**
     * Virtual-stick input. flag: horizontal mode bits 6-7 (0 angle, 1 velocity), vertical bits 4-5
     * (0 velocity, 1 position), yaw bit 3 (0 angle, 1 rate), horizontal frame bit 0 (0 ground,
     * 1 body). pitch/roll: degrees or m/s (x forward/north, y right/east); yaw: degrees or deg/s;
     * throttle: m/s up or height in m.
     */
    public int stick(SimAircraft s, int flag, float pitch, float roll, float yaw, float throttle) {
        if (!s.groundStationOpen || !s.motorsOn) {
            return SimAircraft.REFUSED;
        }
        stickFlag = flag;
        stickPitch = pitch;
        stickRoll = roll;
        stickYaw = yaw;
        stickThrottle = throttle;
        stickAt = System.currentTimeMillis();
        if (s.flycState == GPS_ATTI || s.flycState == JOYSTICK) {
            s.flycState = JOYSTICK;
        }
        return 0;
    }

    /** Moves the aircraft over dt seconds. */
    void step(SimAircraft s, double dt) {
        // compass calibration: the horizontal turn, then the vertical turn, each COMPASS_TURN_S
        if (s.compassCalibrating() && (s.compassTurnTime += dt) >= COMPASS_TURN_S) {
            s.compassTurnTime = 0;
            s.compassStatus++;
        }
        double tvx = 0, tvy = 0, tvz = 0;
        switch (s.flycState) {
            case AUTO_TAKEOFF:
                tvz = -CLIMB;
                if (s.height >= TAKEOFF_HEIGHT) {
                    s.height = TAKEOFF_HEIGHT;
                    tvz = 0;
                    hover(s);
                }
                break;
            case AUTO_LANDING:
                tvz = DESCEND;
                break;
            case GO_HOME: {
                double alt = s.params.getOrDefault("g_config.go_home.fixed_go_home_altitude_0", 30).doubleValue();
                double dist = SimAircraft.distance(s.lat, s.lng, s.homeLat, s.homeLng);
                if ((s.goHomeStatus <= 1 || s.goHomeStatus == 3) && s.height < alt - 0.1 && dist > 20) {
                    s.goHomeStatus = 3;
                    tvz = -CLIMB;
                } else if (dist > 0.5) {
                    double[] v = toward(s, s.homeLat, s.homeLng, Math.min(CRUISE, dist / dt));
                    double turn = wrap(Math.toDegrees(Math.atan2(v[1], v[0])) - s.yaw);
                    // align: the nose turns home (90 deg/s) before the cruise
                    if (s.goHomeStatus != 4 && Math.abs(turn) > 1) {
                        s.goHomeStatus = 2;
                        s.yaw = wrap(s.yaw + clamp(turn, -90 * dt, 90 * dt));
                        break;
                    }
                    s.goHomeStatus = 4;
                    s.yaw = Math.toDegrees(Math.atan2(v[1], v[0]));
                    tvx = v[0];
                    tvy = v[1];
                } else {
                    s.lat = s.homeLat;
                    s.lng = s.homeLng;
                    s.goHomeStatus = 0;
                    s.flycState = AUTO_LANDING;
                }
                break;
            }
            case HOT_POINT: {
                double[] hp = hotPoint;
                if (hp == null || orbitPaused) {
                    break;
                }
                double n = Math.toRadians(s.lat - hp[0]) * EARTH_R;
                double e = Math.toRadians(s.lng - hp[1]) * EARTH_R * Math.cos(Math.toRadians(s.lat));
                double r = Math.max(0.1, Math.hypot(n, e));
                // tangential speed plus a pull back onto the circle
                double tn = -e / r * hp[5], te = n / r * hp[5];
                double pull = (hp[3] - r) / 2;
                tvx = tn * hp[4] + n / r * pull;
                tvy = te * hp[4] + e / r * pull;
                tvz = clamp((s.height - hp[2]) / 2, -CLIMB, CLIMB);
                s.yaw = Math.toDegrees(Math.atan2(-e, -n));
                break;
            }
            case FOLLOW_ME: {
                double[] ft = followTarget;
                if (ft == null || orbitPaused) {
                    break;
                }
                double dist = SimAircraft.distance(s.lat, s.lng, ft[0], ft[1]);
                if (dist > 5) {
                    double[] v = toward(s, ft[0], ft[1], Math.min(CRUISE, (dist - 5) / dt));
                    tvx = v[0];
                    tvy = v[1];
                    s.yaw = Math.toDegrees(Math.atan2(tvy, tvx));
                }
                break;
            }
            case NAVI:
                double[] v = missionStep(s, dt);
                tvx = v[0];
                tvy = v[1];
                tvz = v[2];
                break;
            case JOYSTICK:
                if (System.currentTimeMillis() - stickAt > STICK_TIMEOUT_MS) {
                    hover(s);
                    break;
                }
                double[] j = stickVelocity(s, dt);
                tvx = j[0];
                tvy = j[1];
                tvz = j[2];
                break;
            default:
                break;
        }
        if (!s.motorsOn) {
            tvx = tvy = tvz = 0;
        }
        // plain first-order response (0.3 s) towards the wanted velocity
        double k = Math.min(1, dt / 0.3);
        s.vx += (tvx - s.vx) * k;
        s.vy += (tvy - s.vy) * k;
        s.vz += (tvz - s.vz) * k;
        if (s.flycState == AUTO_TAKEOFF || s.flycState == AUTO_LANDING) {
            s.vz = tvz;
        }
        s.lat += Math.toDegrees(s.vx * dt / EARTH_R);
        s.lng += Math.toDegrees(s.vy * dt / (EARTH_R * Math.cos(Math.toRadians(s.lat))));
        s.height -= s.vz * dt;
        if (s.params.getOrDefault("g_config.advanced_function.height_limit_enabled_0", 0).intValue() == 1) {
            double max = s.params.getOrDefault("g_config.flying_limit.max_height_0", 500).doubleValue();
            if (s.height > max) {
                s.height = max;
                s.vz = Math.max(0, s.vz);
            }
        }
        if (s.height <= 0) {
            s.height = 0;
            s.vz = 0;
            if (s.flycState == AUTO_LANDING) {
                s.motorsOn = false;
                hover(s);
            }
        }
        if (s.height == 0) {
            s.vx = s.vy = 0;
        }
        // attitude follows the horizontal velocity in the body frame (about 2 degrees per m/s)
        double yr = Math.toRadians(s.yaw);
        double fwd = s.vx * Math.cos(yr) + s.vy * Math.sin(yr);
        double right = -s.vx * Math.sin(yr) + s.vy * Math.cos(yr);
        s.pitch = clamp(-2 * fwd, -30, 30);
        s.roll = clamp(2 * right, -30, 30);
        if (s.motorsOn) {
            s.battery = Math.max(0, s.battery - dt * 100 / 1500);
            s.voltageMv = 13200 + (int) (s.battery * 36);
        }
    }

    private double[] stickVelocity(SimAircraft s, double dt) {
        boolean velocity = ((stickFlag >> 6) & 3) == 1;
        boolean heightHold = ((stickFlag >> 4) & 3) == 1;
        boolean yawRate = ((stickFlag >> 3) & 1) == 1;
        boolean body = (stickFlag & 1) == 1;
        double x, y;
        if (velocity) {
            x = clamp(stickPitch, -MAX_SPEED, MAX_SPEED);
            y = clamp(stickRoll, -MAX_SPEED, MAX_SPEED);
        } else {
            // tilt angle: nose down (negative pitch) flies forward, 30 degrees gives MAX_SPEED
            x = clamp(-stickPitch / 30 * MAX_SPEED, -MAX_SPEED, MAX_SPEED);
            y = clamp(stickRoll / 30 * MAX_SPEED, -MAX_SPEED, MAX_SPEED);
        }
        if (yawRate) {
            s.yaw = wrap(s.yaw + clamp(stickYaw, -150, 150) * dt);
        } else {
            double d = wrap(stickYaw - s.yaw);
            s.yaw = wrap(s.yaw + clamp(d, -150 * dt, 150 * dt));
        }
        if (body) {
            double yr = Math.toRadians(s.yaw);
            double n = x * Math.cos(yr) - y * Math.sin(yr);
            double e = x * Math.sin(yr) + y * Math.cos(yr);
            x = n;
            y = e;
        }
        double z = heightHold ? clamp((s.height - stickThrottle) / 1.0, -4, 4) : clamp(-stickThrottle, -4, 4);
        return new double[] {x, y, z};
    }

    public static double wrap(double deg) {
        double d = ((deg + 180) % 360 + 360) % 360 - 180;
        return d;
    }

    /** Velocity (north, east) toward a point at speed. */
    static double[] toward(SimAircraft s, double lat, double lng, double speed) {
        double n = Math.toRadians(lat - s.lat) * EARTH_R;
        double e = Math.toRadians(lng - s.lng) * EARTH_R * Math.cos(Math.toRadians(s.lat));
        double d = Math.hypot(n, e);
        return d < 1e-6 ? new double[] {0, 0} : new double[] {n / d * speed, e / d * speed};
    }

    /** Starts the mission loaded in mission (state NaviGo); from the ground it takes off on the way. */
    public int startMission(SimAircraft s) {
        if (mission.isEmpty() || s.battery < s.seriousLowBatteryWarning) {
            return SimAircraft.REFUSED;
        }
        s.motorsOn = true;
        missionIndex = 0;
        missionPaused = false;
        s.flycState = NAVI;
        return 0;
    }

    public int stopMission(SimAircraft s) {
        if (s.flycState != NAVI) {
            return SimAircraft.REFUSED;
        }
        missionIndex = -1;
        hover(s);
        return 0;
    }

    private double[] missionStep(SimAircraft s, double dt) {
        if (missionIndex < 0 || missionIndex >= mission.size() || missionPaused) {
            return new double[3];
        }
        double[] p = mission.get(missionIndex);
        double speed = p[3] > 0 ? p[3] : CRUISE;
        double dist = SimAircraft.distance(s.lat, s.lng, p[0], p[1]);
        double dz = s.height - p[2];
        if (dist < Math.max(0.5, speed * dt) && Math.abs(dz) < 0.5) {
            s.lat = p[0];
            s.lng = p[1];
            int reached = missionIndex++;
            boolean done = missionIndex >= mission.size();
            if (done) {
                missionIndex = -1;
                hover(s);
            }
            if (missionListener != null) {
                missionListener.onPoint(s, reached);
                if (done) {
                    missionListener.onPoint(s, -1);
                }
            }
            return new double[3];
        }
        double[] v = toward(s, p[0], p[1], Math.min(speed, dist / dt));
        if (dist > 0.5) {
            s.yaw = Math.toDegrees(Math.atan2(v[1], v[0]));
        }
        return new double[] {v[0], v[1], clamp(dz / dt, -CLIMB, CLIMB)};
    }
}
