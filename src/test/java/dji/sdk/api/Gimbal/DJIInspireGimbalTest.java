/*
 * Checks the gimbal API against the simulated aircraft. Each test connects through SimRig and
 * tearDown disconnects. Values pushed to the registered callbacks are collected in queues or
 * arrays, and the test thread waits on them through SimRig.take or SimRig.await. Each test
 * registers its callback and calls startUpdateTimer(100) before sending the command it checks.
 */
package dji.sdk.api.Gimbal;

import static dji.sdk.api.SimRig.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import dji.midware.sim.SimAircraft;
import dji.sdk.api.DJIDrone;
import dji.sdk.api.DJIError;
import dji.sdk.api.SimRig;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DJIInspireGimbalTest {
    @After
    public void tearDown() throws Exception {
        SimRig.disconnect();
    }

    @Test
    public void attitudeCommandIsReadBackFromTheStream() throws Exception {
        SimRig.connect();
        DJIGimbal gimbal = DJIDrone.getDjiGimbal();
        // offer is used rather than put, so a full queue drops readings instead of blocking the
        // thread that runs the callback.
        BlockingQueue<Double> stream = new ArrayBlockingQueue<>(1000);
        gimbal.setGimbalUpdateAttitudeCallBack(a -> stream.offer(a.pitch));
        gimbal.startUpdateTimer(100);
        gimbal.updateGimbalAttitude(new DJIGimbalRotation(true, true, true, -45), null, new DJIGimbalRotation(true, false, true, 30));
        // Discards readings until one lies within 0.05 of -45; a reading of -44.9 gives 0.1 and
        // keeps the loop waiting.
        while (Math.abs(take(stream) + 45) > 0.05) {
            // the gimbal turns towards -45
        }
        assertEquals(-300, gimbal.getYawAngle());
        // out of range: nothing is sent, the gimbal stays
        gimbal.updateGimbalAttitude(new DJIGimbalRotation(true, true, true, 60), null, null);
        // The sleep lets any movement from the refused command show. Clearing the queue then drops
        // older readings, so the next reading tests where the gimbal stands now.
        Thread.sleep(500);
        stream.clear();
        assertEquals(-45, take(stream), 0.05);
    }

    @Test
    public void rollFinetuneIsReportedAsTheRollAdjustment() throws Exception {
        SimRig.connect();
        DJIGimbal gimbal = DJIDrone.getDjiGimbal();
        double[] adjust = new double[1];
        // A one-element array is used because the lambda can only capture effectively final
        // locals; the callback overwrites it on each update.
        gimbal.setGimbalUpdateAttitudeCallBack(a -> adjust[0] = a.rollAdjust);
        gimbal.startUpdateTimer(100);
        BlockingQueue<DJIError> r = new ArrayBlockingQueue<>(4);
        gimbal.setRollFinetune(20, r::add);
        assertEquals(0, take(r).errorCode);
        // The 20 given to setRollFinetune must come back as a roll adjustment of 2.0.
        SimRig.await(() -> Math.abs(adjust[0] - 2.0) < 0.05);
    }

    /**
     * Skips every status until the exact string appears, so intermediate statuses do not fail the
     * test.
     */
    private static void awaitStatus(BlockingQueue<String> q, String wanted) throws Exception {
        while (!take(q).equals(wanted)) {
            // the status changes as the gimbal does
        }
    }

    @Test
    public void calibrationStatusFollowsTheGimbal() throws Exception {
        SimAircraft s = SimRig.connect();
        DJIGimbal gimbal = DJIDrone.getDjiGimbal();
        BlockingQueue<String> status = new ArrayBlockingQueue<>(1000);
        // Statuses are joined as mark, result and pitch flag, for example "Idle Failed
        // NotReached".
        gimbal.setDJIGimbalCalibrationStatusCallBack(c -> status.offer(c.selfCalibrationMark + " " + c.calibrationResult + " " + c.pitchHasReachedMax));
        gimbal.startUpdateTimer(100);
        BlockingQueue<DJIError> r = new ArrayBlockingQueue<>(4);
        gimbal.startGimbalAutoCalibration(r::add);
        assertEquals(0, take(r).errorCode);
        awaitStatus(status, "Calibrating Successful NotReached");
        awaitStatus(status, "Idle Successful NotReached");
        // the motors start while it calibrates: the calibration fails, and a new one is refused
        gimbal.startGimbalAutoCalibration(r::add);
        assertEquals(0, take(r).errorCode);
        s.run(() -> s.motorsOn = true);
        awaitStatus(status, "Idle Failed NotReached");
        gimbal.startGimbalAutoCalibration(r::add);
        assertNotEquals(0, take(r).errorCode);
        // Pitching to -90 turns the pitch flag to PitchReached, while the failed result stays.
        gimbal.updateGimbalAttitude(new DJIGimbalRotation(true, true, true, -90), null, null);
        awaitStatus(status, "Idle Failed PitchReached");
    }
}
