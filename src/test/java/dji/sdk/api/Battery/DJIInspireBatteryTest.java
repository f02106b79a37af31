/*
 * Runs the battery API against a simulated aircraft from SimRig. Battery level changes made on the
 * simulator must show up in the periodic info callback, and a self-discharge day count that is set
 * must be confirmed and then read back.
 */
package dji.sdk.api.Battery;

import static dji.sdk.api.SimRig.take;
import static org.junit.Assert.assertEquals;

import dji.midware.sim.SimAircraft;
import dji.sdk.api.DJIDrone;
import dji.sdk.api.SimRig;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DJIInspireBatteryTest {
    @After
    public void tearDown() throws Exception {
        // Disconnects after each test, so the next connect starts a new simulator.
        SimRig.disconnect();
    }

    @Test
    public void infoStreamFollowsTheBattery() throws Exception {
        SimAircraft s = SimRig.connect();
        // The level is changed through s.run, the simulator's own update call.
        s.run(() -> s.battery = 42);
        // The queue is large and filled with offer, which drops values when the queue is full
        // instead of throwing, so periodic pushes can pile up between takes.
        BlockingQueue<Integer> percent = new ArrayBlockingQueue<>(1000);
        DJIDrone.getDjiBattery().setBatteryUpdateInfoCallBack(p -> percent.offer(p.remainPowerPercent));
        DJIDrone.getDjiBattery().startUpdateTimer(100);
        // Readings from before the level change are skipped until 42 arrives.
        while (take(percent) != 42) {
            // earlier readings
        }
        s.run(() -> s.battery = 100);
        // The level change to 100 must reach a later push without restarting the timer.
        while (take(percent) != 100) {
            // until the next push
        }
    }

    @Test
    public void selfDischargeDaysSetAreReported() throws Exception {
        SimRig.connect();
        BlockingQueue<Double> days = new ArrayBlockingQueue<>(4);
        DJIDrone.getDjiBattery().setBatterySelfDischargeDay(4, (d, e) -> days.add(d));
        // The set callback reports the stored 4 days, and the separate get call must return the
        // same value.
        assertEquals(4.0, take(days), 0);
        DJIDrone.getDjiBattery().getBatterySelfDischargeDay((d, e) -> days.add(d));
        assertEquals(4.0, take(days), 0);
    }
}
