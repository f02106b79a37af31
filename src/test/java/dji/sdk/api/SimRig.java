/*
 * Test harness shared by the SDK tests. setLevel writes DJIDrone's private static SDK_LEVEL
 * through reflection. connect resets the SimAircraft.get instance on its own thread, waits on a
 * latch, then sets level 2, closes any connection left open, and starts the SDK with the drone
 * type it reports. take and await give every wait a time limit: 10 seconds per queue value, or 300
 * checks 50 ms apart (about 15 seconds) for a condition. Both throw AssertionError so that a
 * stalled test fails rather than hangs.
 */
package dji.sdk.api;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import dji.midware.sim.SimAircraft;
import dji.sdk.api.DJIDroneTypeDef.DJIDroneType;
import java.lang.reflect.Field;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Connects the SDK to the simulated aircraft behind the licence gate (level set here, by reflection). */
public final class SimRig {
    private SimRig() {
    }

    public static void setLevel(int level) throws Exception {
        Field f = DJIDrone.class.getDeclaredField("SDK_LEVEL");
        f.setAccessible(true);
        // The target is null because the field is static.
        f.setInt(null, level);
    }

    public static <T> T take(BlockingQueue<T> q) throws InterruptedException {
        T v = q.poll(10, TimeUnit.SECONDS);
        // A BlockingQueue refuses null elements, so null here can only mean the 10-second poll ran
        // out.
        if (v == null) {
            throw new AssertionError("no answer");
        }
        return v;
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so one that turns true during the
        // last sleep still passes.
        if (!done.getAsBoolean()) {
            throw new AssertionError("not reached");
        }
    }

    /** The aircraft on the ground at home, motors off, then the SDK connected at level 2. */
    public static SimAircraft connect() throws Exception {
        SimAircraft s = SimAircraft.get();
        CountDownLatch reset = new CountDownLatch(1);
        s.run(() -> {
            s.flight.hover(s);
            s.motorsOn = s.groundStationOpen = false;
            s.lat = s.homeLat;
            s.lng = s.homeLng;
            s.height = s.vx = s.vy = s.vz = s.yaw = 0;
            s.rcMode = 2;
            reset.countDown();
        });
        // Waits for the reset to finish before the SDK connects and reads the aircraft's state.
        reset.await();
        setLevel(2);
        // a connection another test left open
        DJIDrone.disconnectToDrone();
        Context context = RuntimeEnvironment.getApplication();
        BlockingQueue<DJIDroneType> type = new ArrayBlockingQueue<>(4);
        DJIDrone.initAPPManager(context, type::add);
        // The type comes from the initAPPManager callback; if none arrives, take fails after 10
        // seconds.
        DJIDrone.initWithType(context, take(type));
        DJIDrone.connectToDrone();
        return s;
    }

    public static void disconnect() throws Exception {
        DJIDrone.disconnectToDrone();
        // Level goes back to 0 after the disconnect, so each test has to set it again through
        // connect.
        setLevel(0);
    }
}
