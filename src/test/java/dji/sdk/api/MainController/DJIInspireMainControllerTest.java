/*
 * Exercises the main controller API against the simulated aircraft that SimRig.connect returns. It
 * covers take-off and landing, error codes, go-home altitude, flight limits, no-fly zones, compass
 * calibration and the go-home sequence. Commands report through callbacks into queues that the
 * test thread reads with SimRig.take. State streams are started with startUpdateTimer(100) after
 * the callback is registered. Changes to the simulation itself go through s.run, and tearDown
 * disconnects after every test.
 */
package dji.sdk.api.MainController;

import static dji.sdk.api.SimRig.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import dji.midware.data.forbid.DJISetFlightLimitAreaModel;
import dji.midware.sim.SimAircraft;
import dji.sdk.api.DJIDrone;
import dji.sdk.api.DJIError;
import dji.sdk.api.SimRig;
import dji.sdk.api.MainController.DJIMainControllerTypeDef.DJICompassCalibrationStatus;
import dji.sdk.api.MainController.DJIMainControllerTypeDef.DJIGoHomeState;
import dji.sdk.api.MainController.DJIMainControllerTypeDef.DJIMcErrorType;
import dji.sdk.api.MainController.DJIMainControllerTypeDef.DJIMcFunctionType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DJIInspireMainControllerTest {
    @After
    public void tearDown() throws Exception {
        SimRig.disconnect();
    }

    @Test
    public void takeOffAndLandShowInStateStream() throws Exception {
        SimRig.connect();
        DJIMainController mc = DJIDrone.getDjiMainController();
        BlockingQueue<DJIMainControllerSystemState> states = new ArrayBlockingQueue<>(1000);
        mc.setMcuUpdateStateCallBack(states::offer);
        mc.startUpdateTimer(100);
        BlockingQueue<DJIError> done = new ArrayBlockingQueue<>(4);
        mc.startTakeoff(done::add);
        assertEquals(0, take(done).errorCode);
        DJIMainControllerSystemState s;
        // Reads states until one shows flight at 1 m or more, so the motor check applies to a
        // state that is already airborne.
        do {
            s = take(states);
        } while (!(s.isFlying && s.altitude >= 1.0));
        assertTrue(s.isMotorUp);
        mc.startLanding(done::add);
        assertEquals(0, take(done).errorCode);
        // Waits for a state with both flags clear; only that state's altitude is checked.
        do {
            s = take(states);
        } while (s.isFlying || s.isMotorUp);
        assertEquals(0, s.altitude, 0.05);
    }

    @Test
    public void errorStreamReportsTheBattery() throws Exception {
        SimAircraft s = SimRig.connect();
        DJIMainController mc = DJIDrone.getDjiMainController();
        // The callback writes the value while the test thread reads it, so it is held in an
        // AtomicReference.
        AtomicReference<DJIMcErrorType> error = new AtomicReference<>();
        mc.setMcuErrorCallBack(error::set);
        mc.startUpdateTimer(100);
        // Waiting for Mc_No_Error first ties the later Mc_Unknown_Error to the battery change.
        SimRig.await(() -> error.get() == DJIMcErrorType.Mc_No_Error);
        s.run(() -> s.battery = 20);
        // low battery (-17) has no constant of its own
        SimRig.await(() -> error.get() == DJIMcErrorType.Mc_Unknown_Error);
        s.run(() -> s.battery = 100);
    }

    @Test
    public void refusedLandingOnGroundReportsItsCode() throws Exception {
        SimRig.connect();
        BlockingQueue<DJIError> done = new ArrayBlockingQueue<>(4);
        // Landing is requested while still on the ground, with no take-off first, so it is
        // refused.
        DJIDrone.getDjiMainController().startLanding(done::add);
        DJIError e = take(done);
        assertNotEquals(0, e.errorCode);
        // The description the SDK fills in must match DJIError's own table for the same code.
        assertEquals(DJIError.getErrorDescriptionByErrcode(e.errorCode), e.errorDescription);
    }

    @Test
    public void goHomeAltitudeIsReadBackAndRangeChecked() throws Exception {
        SimRig.connect();
        DJIMainController mc = DJIDrone.getDjiMainController();
        // The queue holds Object because the setter answers with a Boolean and the getter with a
        // float.
        BlockingQueue<Object> r = new ArrayBlockingQueue<>(4);
        mc.setGohomeAltitude(80f, r::add);
        assertEquals(true, take(r));
        mc.getGohomeAltitude(r::add);
        assertEquals(80f, (float) take(r), 0.01f);
        // The same setter answers false for 5000, where it accepted 80.
        mc.setGohomeAltitude(5000f, r::add);
        assertEquals(false, take(r));
    }

    @Test
    public void flyLimitsAreReadBack() throws Exception {
        SimRig.connect();
        DJIMainController mc = DJIDrone.getDjiMainController();
        DJIFlyLimitParameter set = new DJIFlyLimitParameter();
        set.isHeightLimited = true;
        set.heightLimit = 90;
        set.isDistanceLimited = true;
        set.distanceLimit = 400;
        BlockingQueue<Object> r = new ArrayBlockingQueue<>(4);
        mc.setFlyLimitParameter(set, r::add);
        assertEquals(true, take(r));
        mc.getFlyLimitParameter((p, e) -> r.add(p));
        DJIFlyLimitParameter got = (DJIFlyLimitParameter) take(r);
        assertEquals(90, got.heightLimit);
        assertEquals(400, got.distanceLimit);
        // isLowLimited was never set and reads back false.
        assertTrue(got.isDistanceLimited && !got.isLowLimited);
        // Only the height changes, to 1000, and the whole parameter set is refused.
        set.heightLimit = 1000;
        mc.setFlyLimitParameter(set, r::add);
        assertEquals(false, take(r));
    }

    @Test
    public void noFlyZoneIsSentWithItsCentre() throws Exception {
        SimAircraft s = SimRig.connect();
        DJINoFlyZone zone = new DJINoFlyZone();
        zone.zoneCenterLatitude = 22.54;
        zone.zoneCenterLongitude = 113.95;
        zone.zoneRadius = 500;
        BlockingQueue<Boolean> r = new ArrayBlockingQueue<>(4);
        DJIDrone.getDjiMainController().setNoFlyZone(zone, r::add);
        assertEquals(true, take(r));
        // Reads the list that bn.answer stored under "noFlyZones" after finding every radius
        // positive and each coordinate within range.
        List<DJISetFlightLimitAreaModel> zones = s.get("noFlyZones", null);
        // Degrees are sent in millionths: 22.54 becomes 22,540,000 and 113.95 becomes 113,950,000.
        assertEquals(22540000, zones.get(0).latitude);
        assertEquals(113950000, zones.get(0).longitude);
    }

    @Test
    public void commandsTimeOutWithLinkDown() throws Exception {
        SimAircraft s = SimRig.connect();
        s.disconnect();
        BlockingQueue<DJIError> done = new ArrayBlockingQueue<>(4);
        DJIDrone.getDjiMainController().startTakeoff(done::add);
        // With the link down, the take-off callback reports a non-zero code.
        assertNotEquals(0, take(done).errorCode);
        s.connect();
        // After reconnecting, the motors are still off, so the take-off was not carried out once
        // the link came back.
        assertFalse(s.motorsOn);
    }

    /** The values a stream takes, each once in order, up to last. */
    private static <T> List<T> seen(BlockingQueue<T> q, T last) throws Exception {
        List<T> seen = new ArrayList<>();
        T v;
        do {
            v = take(q);
            // Compares by reference, which suits the enum constants passed here. A value is
            // dropped only when it repeats the one just before it, so None, None, Horizontal, None
            // gives None, Horizontal, None.
            if (seen.isEmpty() || seen.get(seen.size() - 1) != v) {
                seen.add(v);
            }
        } while (v != last);
        return seen;
    }

    @Test
    public void compassCalibrationAndGoHomeReportTheirStates() throws Exception {
        SimAircraft s = SimRig.connect();
        DJIMainController mc = DJIDrone.getDjiMainController();
        BlockingQueue<DJICompassCalibrationStatus> compass = new ArrayBlockingQueue<>(1000);
        BlockingQueue<DJIGoHomeState> home = new ArrayBlockingQueue<>(1000);
        // One callback feeds both queues, so compass and go-home states come from the same state
        // updates.
        mc.setMcuUpdateStateCallBack(st -> {
            compass.offer(st.CompassCalibrationStatus);
            home.offer(st.goHomeStatus);
        });
        mc.startUpdateTimer(100);
        BlockingQueue<Boolean> r = new ArrayBlockingQueue<>(4);
        mc.setAircraftFuctionType(DJIMcFunctionType.Calibration, r::add);
        assertTrue(take(r));
        // The calibration must pass through the horizontal and vertical stages, in that order,
        // before reporting success.
        assertEquals(Arrays.asList(DJICompassCalibrationStatus.None, DJICompassCalibrationStatus.Horizontal, DJICompassCalibrationStatus.Vertical,
                DJICompassCalibrationStatus.Successful), seen(compass, DJICompassCalibrationStatus.Successful));
        mc.setAircraftFuctionType(DJIMcFunctionType.Unknown, r::add);
        // The controller does not accept Unknown as a function, so the callback gets false.
        assertFalse(take(r));
        // 44 m north of home at 15 m, facing away from it; going home climbs to 20 m, turns, flies back
        s.run(() -> {
            // The fixed go-home altitude of 20 m is above the 15 m height, which is why an ascent
            // is expected.
            s.params.put("g_config.go_home.fixed_go_home_altitude_0", 20);
            s.motorsOn = true;
            s.height = 15;
            s.lat = s.homeLat + 0.0004;
        });
        mc.setAircraftFuctionType(DJIMcFunctionType.GoHome, r::add);
        assertTrue(take(r));
        List<DJIGoHomeState> states = seen(home, DJIGoHomeState.Cruise);
        // removeAll deletes every Standby and PreAscending entry, so the check passes whether or
        // not those states appear.
        states.removeAll(Arrays.asList(DJIGoHomeState.Standby, DJIGoHomeState.PreAscending));
        assertEquals(Arrays.asList(DJIGoHomeState.Ascending, DJIGoHomeState.Align, DJIGoHomeState.Cruise), states);
    }
}
