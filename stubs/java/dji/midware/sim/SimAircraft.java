/*
 * Stand-in for the aircraft at the other end of the vendor's USB device link: a simulated
 * aircraft. It answers each command (SimCommand) on its worker thread, keeps the state that
 * set-commands change so get-commands read it back, and at a steady tick (system property
 * sim.tick.ms, default 100) moves by plain kinematics, refreshes the push-data singletons and posts
 * them on EventBus. Which aircraft it is: system property sim.aircraft (default Inspire 1).
 * State other than flight lives in parts (part(Class)); a part that implements Part ticks too.
 */
package dji.midware.sim;

import de.greenrobot.event.EventBus;
import dji.midware.data.model.P3.DataBatteryGetPushCheckStatus;
import dji.midware.data.model.P3.DataCenterGetPushBatteryCommon;
import dji.midware.data.model.P3.DataFlycGetPushDeformStatus;
import dji.midware.data.model.P3.DataFlycGetPushSmartBattery;
import dji.midware.data.model.P3.DataFlycGetPushWayPointMissionInfo;
import dji.midware.data.model.P3.DataGimbalGetPushParams;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataOsdGetPushHome;
import dji.midware.data.model.P3.DataOsdGetPushSignalQuality;
import dji.midware.data.model.P3.DataOsdGetPushSweepFrequency;
import dji.midware.data.model.P3.DataRcGetPushBatteryInfo;
import dji.midware.data.model.P3.DataRcGetPushGpsInfo;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.midware.data.model.product.ProductType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class SimAircraft {

    /** State kept apart from the flight state (e.g. the camera); ticks after the flight step. */
    public interface Part {
        void tick(SimAircraft sim);
    }

    /** A push-data singleton: refreshed from the aircraft, then posted. */
    public interface Push {
        void refresh(SimAircraft sim);
    }

    /** Failure codes the aircraft answers with. */
    public static final int REFUSED = 1;
    public static final int BAD_PARAM = 2;

    private static SimAircraft instance;

    public static synchronized SimAircraft get() {
        if (instance == null) {
            instance = new SimAircraft();
        }
        return instance;
    }

    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "sim-aircraft"));
    /** Answers are handed over on their own threads: some callers wait in a callback for the next answer. */
    private final ExecutorService replies = Executors.newCachedThreadPool(r -> daemon(r, "sim-link"));
    private final Map<Class<?>, Object> parts = new LinkedHashMap<>();
    private final List<Push> pushes = new ArrayList<>();
    private ScheduledFuture<?> ticking;
    private volatile boolean linked;

    public final ProductType product = ProductType.fromSetting();
    public final SimFlight flight = new SimFlight();
    public final long tickMs = Long.getLong("sim.tick.ms", 100L);

    // ---- flight state (SI units; angles in degrees; velocities north/east/down in m/s) ----
    public double homeLat = 22.5431, homeLng = 113.9510;
    public double lat = homeLat, lng = homeLng;
    public double height, yaw, pitch, roll;
    public double vx, vy, vz;
    public boolean motorsOn;
    /** DataOsdGetPushCommon.FLYC_STATE value. */
    public int flycState = 6;
    /** Go-home status: 0 standby, 1 pre-ascending, 2 align, 3 ascending, 4 cruise. */
    public int goHomeStatus;
    public int satellites = 12;
    public double battery = 100;
    public int voltageMv = 16800;
    public float goHomeAltitude = 30;
    public String aircraftName = "Sim";
    /** Last app command, DataOsdGetPushCommon.APP_COMMAND order (0 = none). */
    public int lastCommand;
    public boolean groundStationOpen;
    /** Compass calibration: 0 none, 1 horizontal turn, 2 vertical turn, 3 done; seconds into the turn. */
    public int compassStatus;
    public double compassTurnTime;
    public int lowBatteryWarning = 30, seriousLowBatteryWarning = 15;

    /** Flight-controller parameters by key (dji.midware.data.manager.P3.c names them). */
    public final Map<String, Number> params = new ConcurrentHashMap<>(dji.midware.data.manager.P3.c.defaults());
    /** Other settings that set-commands change and get-commands read back, by name. */
    public final Map<String, Object> store = new ConcurrentHashMap<>();

    public final SimGimbal gimbal = new SimGimbal();
    /** The gimbal attitude as last stepped (degrees; yaw relative to the body). */
    public volatile double gimbalPitch, gimbalRoll, gimbalYaw;

    // ---- remote controller: sticks -660..660 around 1024, buttons ----
    public int rcAileron = 1024, rcElevator = 1024, rcThrottle = 1024, rcRudder = 1024, rcGyro = 1024;
    /** Flight mode switch: 0 P, 1 A, 2 F (the app takes control only in F). */
    public int rcMode = 2;
    public boolean rcGoHome, rcRecord, rcShutter, rcPlayback, rcCustom1, rcCustom2;
    public int rcBattery = 90;

    // ---- link quality (percent) ----
    public int upSignal = 100, downSignal = 100;

    private SimAircraft() {
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    /** The part of the given class, made on first use (public no-argument constructor). */
    @SuppressWarnings("unchecked")
    public synchronized <P> P part(Class<P> type) {
        Object p = parts.get(type);
        if (p == null) {
            try {
                p = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            parts.put(type, p);
        }
        return (P) p;
    }

    /** Registers a push-data singleton to be refreshed and posted at each tick. */
    public synchronized void addPush(Push push) {
        if (!pushes.contains(push)) {
            pushes.add(push);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T def) {
        Object v = store.get(key);
        return v == null ? def : (T) v;
    }

    public void set(String key, Object value) {
        store.put(key, value);
    }

    public boolean isLinked() {
        return linked;
    }

    /** The link comes up: the aircraft answers and ticks. */
    public synchronized void connect() {
        linked = true;
        for (Push p : new Push[] {DataOsdGetPushCommon.getInstance(), DataOsdGetPushHome.getInstance(), DataFlycGetPushSmartBattery.getInstance(),
                DataCenterGetPushBatteryCommon.getInstance(), DataBatteryGetPushCheckStatus.getInstance(), DataFlycGetPushDeformStatus.getInstance(),
                DataGimbalGetPushParams.getInstance(), DataRcGetPushParams.getInstance(), DataRcGetPushBatteryInfo.getInstance(),
                DataRcGetPushGpsInfo.getInstance(), DataOsdGetPushSignalQuality.getInstance(), DataOsdGetPushSweepFrequency.getInstance(),
                DataFlycGetPushWayPointMissionInfo.getInstance()}) {
            addPush(p);
        }
        if (ticking == null) {
            ticking = worker.scheduleAtFixedRate(this::tick, tickMs, tickMs, TimeUnit.MILLISECONDS);
        }
    }

    /** The link goes down: no more answers or pushes. */
    public synchronized void disconnect() {
        linked = false;
        if (ticking != null) {
            ticking.cancel(false);
            ticking = null;
        }
    }

    /** Runs fn on the aircraft's worker thread (where all state changes happen). */
    public void run(Runnable fn) {
        worker.execute(fn);
    }

    void send(final SimCommand cmd, long delayMs, final SimCommand.Reply reply) {
        if (!linked) {
            if (reply != null) {
                worker.schedule(() -> reply(reply, cmd, dji.midware.data.a.a.a.TIMEOUT.a()), Long.getLong("sim.timeout.ms", 300L), TimeUnit.MILLISECONDS);
            }
            return;
        }
        worker.schedule(() -> {
            int code;
            try {
                code = cmd.answer(this);
            } catch (RuntimeException e) {
                code = REFUSED;
            }
            if (reply != null) {
                reply(reply, cmd, code);
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    private void reply(final SimCommand.Reply reply, final SimCommand cmd, final int code) {
        replies.execute(() -> reply.onAnswer(cmd, code));
    }

    private void tick() {
        try {
            flight.step(this, tickMs / 1000.0);
            gimbal.step(this, tickMs / 1000.0);
            List<Object> ps;
            List<Push> qs;
            synchronized (this) {
                ps = new ArrayList<>(parts.values());
                qs = new ArrayList<>(pushes);
            }
            for (Push p : qs) {
                p.refresh(this);
                EventBus.getDefault().post(p);
            }
            for (Object p : ps) {
                if (p instanceof Part) {
                    ((Part) p).tick(this);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Whether the compass calibration is in one of its turns. */
    public boolean compassCalibrating() {
        return compassStatus == 1 || compassStatus == 2;
    }

    /** Metres between two points (degrees), equirectangular: enough at the distances flown. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double n = Math.toRadians(lat2 - lat1) * SimFlight.EARTH_R;
        double e = Math.toRadians(lng2 - lng1) * SimFlight.EARTH_R * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        return Math.hypot(n, e);
    }

    /** Posts a push-data singleton once, refreshed first (for event-like pushes). */
    public void post(Push p) {
        p.refresh(this);
        EventBus.getDefault().post(p);
    }
}
