/*
 * Runs the image transmitter API against the simulated aircraft, which SimRig.connect resets
 * before each test and the @After hook disconnects afterwards. The first test moves the aircraft
 * away from home and waits for both radio-quality callbacks to drop from 100 percent. The second
 * writes two bandwidth values and reads each one back, then checks that the Unknown value is
 * refused. Callbacks push into bounded queues that SimRig.take drains, so a silent stream fails
 * after 10 seconds instead of hanging.
 */
package dji.sdk.api.ImageTransmitter;

import static dji.sdk.api.SimRig.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dji.midware.sim.SimAircraft;
import dji.sdk.api.DJIDrone;
import dji.sdk.api.DJIError;
import dji.sdk.api.ImageTransmitter.DJIImageTransmitterTypeDef.DJIImageTransmitterBandwidth;
import dji.sdk.api.SimRig;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DJIInspireImageTransmitterTest {
    @After
    public void tearDown() throws Exception {
        SimRig.disconnect();
    }

    @Test
    public void linkQualityFallsWithDistance() throws Exception {
        SimAircraft s = SimRig.connect();
        // offer returns false instead of blocking when all 1000 slots are full, so a slow test
        // loses readings rather than stalling the thread that runs the callback.
        BlockingQueue<Integer> up = new ArrayBlockingQueue<>(1000);
        BlockingQueue<Integer> down = new ArrayBlockingQueue<>(1000);
        DJIDrone.getDjiImageTransmitter().setImageTransmitterUplinkRadioSignalQualityCallback(q -> up.offer(q.mPercent));
        DJIDrone.getDjiImageTransmitter().setImageTransmitterDownlinkRadioSignalQualityCallback(q -> down.offer(q.mPercent));
        assertTrue(take(up) == 100);
        assertTrue(take(down) == 100);
        // 2 km north of home
        s.run(() -> s.lat = s.homeLat + 0.018);
        int p;
        // Readings queued before the move can still be 100, so they are skipped until the first
        // lower value, and that value must be under 70.
        do {
            p = take(up);
        } while (p == 100);
        assertTrue("quality " + p, p < 70);
        do {
            p = take(down);
        } while (p == 100);
        // The downlink must drop but stay above 5, so at this distance the link is weakened, not
        // lost.
        assertTrue("downlink " + p, p > 5 && p < 70);
    }

    @Test
    public void bandwidthIsSetAndReadBack() throws Exception {
        SimRig.connect();
        DJIImageTransmitter it = DJIDrone.getDjiImageTransmitter();
        BlockingQueue<Object> r = new ArrayBlockingQueue<>(4);
        for (DJIImageTransmitterBandwidth b : new DJIImageTransmitterBandwidth[] {DJIImageTransmitterBandwidth.ImageTransmitter_Bandwidth_MCS0,
                DJIImageTransmitterBandwidth.ImageTransmitter_Bandwidth_MCS5}) {
            // r::add fits both result shapes: the set callback hands over a DJIError, and the get
            // lambda below adds the bandwidth itself. Each value is taken before the next call, so
            // 4 slots are enough.
            it.setImageTransmitterBandWidth(b, r::add);
            assertEquals(0, ((DJIError) take(r)).errorCode);
            it.getImageTransmitterBandwidth((got, e) -> r.add(got));
            assertEquals(b, take(r));
        }
        it.setImageTransmitterBandWidth(DJIImageTransmitterBandwidth.ImageTransmitter_Bandwidth_Unknown, r::add);
        assertEquals(-1, ((DJIError) take(r)).errorCode);
    }
}
