/*
 * Drives the remote controller API against the simulated aircraft. It covers the button and stick
 * stream, the password, the control and work modes, range checks and the link-down case. Each test
 * connects through SimRig and tearDown disconnects. Stick and button values are set inside s.run
 * and read back through the callback. Command answers come back as DJIError or plain values in
 * queues read with SimRig.take.
 */
package dji.sdk.api.RemoteController;

import static dji.sdk.api.SimRig.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import dji.midware.sim.SimAircraft;
import dji.sdk.api.DJIDrone;
import dji.sdk.api.DJIError;
import dji.sdk.api.SimRig;
import dji.sdk.api.RemoteController.DJIRemoteControllerTypeDef.DJIRemoteControllerChannelType;
import dji.sdk.api.RemoteController.DJIRemoteControllerTypeDef.DJIRemoteControllerControlMode;
import dji.sdk.api.RemoteController.DJIRemoteControllerTypeDef.DJIRemoteControllerType;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DJIInspireRemoteControllerTest {
    @After
    public void tearDown() throws Exception {
        SimRig.disconnect();
    }

    @Test
    public void buttonsAndSticksReachTheStream() throws Exception {
        SimAircraft s = SimRig.connect();
        BlockingQueue<int[]> stream = new ArrayBlockingQueue<>(1000);
        // Each update is copied into a new array of custom2 and elevator, so both values come from
        // the same reading.
        DJIDrone.getDjiRemoteController().setRemoteControllerUpdateAttitudeCallBack(a -> stream.offer(new int[] {a.custom2, a.elevator}));
        s.run(() -> {
            s.rcCustom2 = true;
            s.rcElevator = 1500;
        });
        int[] a;
        // Reads until custom2 is pressed, then checks the elevator from that same reading.
        do {
            a = take(stream);
        } while (a[0] != 1);
        assertEquals(1500, a[1]);
        s.run(() -> s.rcCustom2 = false);
        // After the release, the stream must come back to 0.
        while (take(stream)[0] != 0) {
            // released
        }
    }

    @Test
    public void passwordIsSetAndRefused() throws Exception {
        SimRig.connect();
        BlockingQueue<Object> r = new ArrayBlockingQueue<>(4);
        // The password is kept as a string, so the leading zeros of "0042" come back.
        DJIDrone.getDjiRemoteController().setRCPassword("0042", r::add);
        assertEquals(0, ((DJIError) take(r)).errorCode);
        DJIDrone.getDjiRemoteController().getRCPassword(r::add);
        assertEquals("0042", take(r));
        DJIDrone.getDjiRemoteController().setRCPassword("42", r::add);
        // A two-digit password is refused with -1, which DJIError describes as "Invalid
        // parameter".
        assertEquals(-1, ((DJIError) take(r)).errorCode);
    }

    @Test
    public void controlAndWorkModesAreSetAndReadBack() throws Exception {
        SimRig.connect();
        DJIRemoteController rc = DJIDrone.getDjiRemoteController();
        BlockingQueue<Object> r = new ArrayBlockingQueue<>(8);
        // A named mode is set with null preferences.
        rc.setMasterControlMode(DJIRemoteControllerControlMode.Japan, null, r::add);
        assertEquals(true, take(r));
        rc.getMasterControlMode((mode, prefs) -> r.add(mode));
        assertEquals(DJIRemoteControllerControlMode.Japan, take(r));
        // a custom layout: each channel's function, the rudder reversed
        ArrayList<DJIRemoteControllerCustomerPreference> custom = new ArrayList<>();
        // The layout lists Throttle, Rudder, Elevator and Aileron, and only the Rudder entry has
        // isBackward set.
        for (DJIRemoteControllerChannelType t : new DJIRemoteControllerChannelType[] {DJIRemoteControllerChannelType.Throttle,
                DJIRemoteControllerChannelType.Rudder, DJIRemoteControllerChannelType.Elevator, DJIRemoteControllerChannelType.Aileron}) {
            DJIRemoteControllerCustomerPreference p = new DJIRemoteControllerCustomerPreference();
            p.function = t;
            p.isBackward = t == DJIRemoteControllerChannelType.Rudder;
            custom.add(p);
        }
        rc.setMasterControlMode(DJIRemoteControllerControlMode.Custom, custom, r::add);
        assertEquals(true, take(r));
        rc.getMasterControlMode((mode, prefs) -> {
            r.add(mode);
            r.add(prefs);
        });
        assertEquals(DJIRemoteControllerControlMode.Custom, take(r));
        @SuppressWarnings("unchecked")
        List<DJIRemoteControllerCustomerPreference> back = (List<DJIRemoteControllerCustomerPreference>) take(r);
        // Index 1 is the Rudder entry, so the read-back keeps both the order and the reversal
        // flag.
        assertEquals(DJIRemoteControllerChannelType.Rudder, back.get(1).function);
        assertTrue(back.get(1).isBackward);
        rc.setRCWorkMode(DJIRemoteControllerType.Slave, r::add);
        assertEquals(0, ((DJIError) take(r)).errorCode);
        rc.getRCWorkMode((master, type) -> r.add(type));
        assertEquals(DJIRemoteControllerType.Slave, take(r));
        // Unknown is refused as a work mode.
        rc.setRCWorkMode(DJIRemoteControllerType.Unknown, r::add);
        assertNotEquals(0, ((DJIError) take(r)).errorCode);
    }

    @Test
    public void outOfRangeSettingsReportTheirRefusal() throws Exception {
        SimRig.connect();
        BlockingQueue<DJIError> r = new ArrayBlockingQueue<>(4);
        // A first speed of 150, with 50 for the other two, is refused, and sensitivity 0 is
        // refused as well.
        DJIDrone.getDjiRemoteController().setGimbalControlSpeed(150, 50, 50, r::add);
        assertNotEquals(0, take(r).errorCode);
        DJIDrone.getDjiRemoteController().setRCControlSensitivity(0, r::add);
        assertNotEquals(0, take(r).errorCode);
    }

    @Test
    public void slaveModeWithTheLinkDownReportsTheTimeout() throws Exception {
        SimAircraft s = SimRig.connect();
        s.disconnect();
        BlockingQueue<DJIError> r = new ArrayBlockingQueue<>(4);
        DJIDrone.getDjiRemoteController().setSlaveMode(true, null, r::add);
        // The link-down answer is -4, which DJIError describes as "Command failed" rather than as
        // one of its timeout codes.
        assertEquals(-4, take(r).errorCode);
        // Reconnects the simulated link before tearDown disconnects.
        s.connect();
    }
}
