/*
 * Ground station tests against the SimRig aircraft: virtual stick flight and pitch speed,
 * uploading, downloading and running a waypoint mission, hot point circling in both directions,
 * follow-me, IOC modes, and refused commands. The open helper takes off, waits for a height of 1.2
 * m and opens the ground station. refusalsReportTheirResult skips this helper so that it can test
 * the refusals that come before opening. Every command answers into one shared result queue, so
 * each result is taken before the next command is sent. Position checks turn degree differences
 * into metres using the 6378137 m equatorial radius.
 */
package dji.sdk.api.GroundStation;

import static dji.sdk.api.SimRig.await;
import static dji.sdk.api.SimRig.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dji.midware.sim.SimAircraft;
import dji.sdk.api.DJIDrone;
import dji.sdk.api.DJIError;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.DJIGroundStationHotPointSurroundDirection;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.DJIGroundStationIocType;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.DJINavigationFlightControlCoordinateSystem;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.DJINavigationFlightControlHorizontalControlMode;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.DJINavigationFlightControlVerticalControlMode;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.DJINavigationFlightControlYawControlMode;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.GroundStationExecutionPushType;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.GroundStationOnWayPointAction;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.GroundStationResult;
import dji.sdk.api.MainController.DJIMainControllerSystemState;
import dji.sdk.api.MainController.DJIMainControllerTypeDef;
import dji.sdk.api.SimRig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DJIInspireGroundStationTest {
    /**
     * Shared by all commands in a test. Each result is taken right after its call, so answers
     * never mix, and 8 slots are never filled.
     */
    private final BlockingQueue<GroundStationResult> result = new ArrayBlockingQueue<>(8);

    @After
    public void tearDown() throws Exception {
        SimRig.disconnect();
    }

    private DJIGroundStation open(SimAircraft s) throws Exception {
        BlockingQueue<DJIError> done = new ArrayBlockingQueue<>(4);
        DJIDrone.getDjiMainController().startTakeoff(done::add);
        assertEquals(0, take(done).errorCode);
        // After takeoff is accepted, waits for the simulated height to reach 1.2 m before opening
        // the ground station.
        await(() -> s.height >= 1.2);
        DJIGroundStation gs = DJIDrone.getDjiGroundStation();
        gs.openGroundStation(result::add);
        assertEquals(GroundStationResult.GS_Result_Success, take(result));
        return gs;
    }

    @Test
    public void virtualStickMovesTheAircraft() throws Exception {
        SimAircraft s = SimRig.connect();
        DJIGroundStation gs = open(s);
        // Velocity control in the ground frame, plus a yaw rate, makes sendFlightControlData's
        // values mean m/s north, east and up, and deg/s of turn.
        gs.setHorizontalControlMode(DJINavigationFlightControlHorizontalControlMode.Navigation_Flight_Control_Horizontal_Control_Velocity);
        gs.setHorizontalControlCoordinateSystem(DJINavigationFlightControlCoordinateSystem.Navigation_Flight_Control_Coordinate_System_Ground);
        gs.setVerticalControlMode(DJINavigationFlightControlVerticalControlMode.Navigation_Flight_Control_Vertical_Control_Velocity);
        gs.setYawControlMode(DJINavigationFlightControlYawControlMode.Navigation_Flight_Control_Yaw_Control_Palstance);
        BlockingQueue<DJIMainControllerSystemState> states = new ArrayBlockingQueue<>(1000);
        DJIDrone.getDjiMainController().setMcuUpdateStateCallBack(states::offer);
        DJIDrone.getDjiMainController().startUpdateTimer(100);
        BlockingQueue<DJIError> sent = new ArrayBlockingQueue<>(100);
        for (int i = 0; i < 20; i++) {
            // 4 m/s north, 1 m/s up, turning at 30 deg/s
            gs.sendFlightControlData(30, 4, 0, 1, sent::add);
            assertEquals(0, take(sent).errorCode);
            Thread.sleep(100);
        }
        // Cleared so that the state read next comes after the 2 s of commands, not one queued
        // earlier.
        states.clear();
        DJIMainControllerSystemState st = take(states);
        // The latitude difference in radians times the radius gives metres north. At 4 m/s for
        // about 2 s, more than 3 m is required.
        double north = Math.toRadians(st.droneLocationLatitude - st.homeLocationLatitude) * 6378137.0;
        assertTrue("north " + north, north > 3);
        assertTrue("east", Math.abs(st.droneLocationLongitude - st.homeLocationLongitude) < 1e-6);
        assertTrue("height " + st.altitude, st.altitude > 2);
        // At 30 deg/s for about 2 s, a yaw above 20 degrees shows the turn.
        assertTrue("yaw " + st.yaw, st.yaw > 20);
        // the pitch speed alone flies forward, north in the ground frame, as the joystick's pitch does
        await(() -> Math.abs(s.vx) < 0.1);
        double lat = s.lat;
        gs.setAircraftPitchSpeed(500, result::add);
        assertEquals(GroundStationResult.GS_Result_Success, take(result));
        // The aircraft must get more than 1 m north of where the pitch speed was given.
        await(() -> Math.toRadians(s.lat - lat) * 6378137.0 > 1);
    }

    @Test
    public void missionUploadsDownloadsAndRunsToItsEnd() throws Exception {
        SimAircraft s = SimRig.connect();
        DJIGroundStation gs = open(s);
        DJIGroundStationTask task = new DJIGroundStationTask();
        for (int i = 1; i <= 3; i++) {
            // The waypoints are 1e-4 degrees of latitude apart, about 11 m, north of home, at
            // altitudes 6, 7 and 8 and headings 10, 20 and 30.
            DJIGroundStationWaypoint w = new DJIGroundStationWaypoint(s.homeLat + i * 1e-4, s.homeLng);
            w.altitude = 5 + i;
            w.heading = (short) (10 * i);
            w.hasAction = true;
            w.action.actionList.addAll(Arrays.asList(GroundStationOnWayPointAction.GimbalPitch, GroundStationOnWayPointAction.CraftYaw));
            // Each action pairs with the parameter at the same index: gimbal pitch -45 and craft
            // yaw 200.
            w.action.paramList.addAll(Arrays.asList(-45, 200));
            task.addWaypoint(w);
        }
        task.movingSpeed = 10;
        List<DJIGroundStationExecutionPushInfo> events = new ArrayList<>();
        // The push callback may run on another thread, so both the writes and the read inside
        // await lock the list itself.
        gs.setGroundStationExecutionPushInfoCallBack(e -> {
            synchronized (events) {
                events.add(e);
            }
        });
        gs.uploadGroundStationTask(task, result::add);
        assertEquals(GroundStationResult.GS_Result_Success, take(result));
        gs.downloadGroundStationTask(result::add);
        assertEquals(GroundStationResult.GS_Result_Success, take(result));
        // Read after the download, so it is compared field by field with the uploaded task.
        DJIGroundStationTask back = gs.getDJIGroundStationTask();
        assertEquals(3, back.getWayPointCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(task.mWaypointsList.get(i).latitude, back.mWaypointsList.get(i).latitude, 1e-9);
            assertEquals(task.mWaypointsList.get(i).altitude, back.mWaypointsList.get(i).altitude, 1e-6);
            assertEquals(task.mWaypointsList.get(i).heading, back.mWaypointsList.get(i).heading);
            assertEquals(task.mWaypointsList.get(i).action.actionList, back.mWaypointsList.get(i).action.actionList);
            // a yaw of 200 is the heading -160
            assertEquals(Arrays.asList(-45, -160), back.mWaypointsList.get(i).action.paramList);
        }
        gs.startGroundStationTask(result::add);
        assertEquals(GroundStationResult.GS_Result_Success, take(result));
        await(() -> {
            synchronized (events) {
                // Only the latest event counts, so the wait ends when the mission's finish push
                // arrives.
                return !events.isEmpty() && events.get(events.size() - 1).eventType == GroundStationExecutionPushType.Navi_Mission_Finish;
            }
        });
        // The mission must end at the third waypoint: 3e-4 degrees north of home within 2e-5,
        // about 2 m, and at its 8 m altitude.
        assertEquals(s.homeLat + 3e-4, s.lat, 2e-5);
        assertEquals(8, s.height, 0.5);
    }

    @Test
    public void hotPointCirclesAndFollowMeApproaches() throws Exception {
        SimAircraft s = SimRig.connect();
        DJIGroundStation gs = open(s);
        DJIHotPointInitializationInfo hp = hotPoint(s, 10);
        // Even with all three modes set to Unknown, the hot point starts and the aircraft circles
        // at the 11 m radius.
        hp.surroundDirection = DJIGroundStationTypeDef.DJIGroundStationHotPointSurroundDirection.Unknown;
        hp.navigationMode = DJIGroundStationTypeDef.DJIGroundStationHotPointNavigationMode.Unknown;
        hp.interestDirection = DJIGroundStationTypeDef.DJIGroundStationHotPointInterestDirection.Unknown;
        gs.startHotPoint(hp, result::add);
        assertEquals(GroundStationResult.GS_Result_Success, take(result));
        Thread.sleep(4000);
        // After 4 s the aircraft must be 11 from the point, within 2.
        assertEquals(11, SimAircraft.distance(s.lat, s.lng, hp.latitude, hp.longitude), 2);
        gs.cancelHotPoint(result::add);
        assertEquals(GroundStationResult.GS_Result_Success, take(result));
        gs.cancelHotPoint(result::add);
        // Cancelling a second time, with no hot point running, fails.
        assertEquals(GroundStationResult.GS_Result_Failed, take(result));
        DJIFollowMeInitializationInfo fm = new DJIFollowMeInitializationInfo();
        fm.followMeMode = DJIGroundStationTypeDef.DJIGroundStationFollowMeMode.Unknown;
        fm.yawMode = DJIGroundStationTypeDef.DJIGroundStationFollowMeYawMode.Unknown;
        gs.startFollowMe(fm, result::add);
        assertEquals(GroundStationResult.GS_Result_Success, take(result));
        DJIFollowMeTarget target = new DJIFollowMeTarget();
        target.latitude = s.homeLat - 2e-4;
        target.longitude = s.homeLng;
        gs.sendFollowTargetGps(target, result::add);
        assertEquals(GroundStationResult.GS_Result_Success, take(result));
        // The target is 2e-4 degrees south of home, about 22 m, and the aircraft must close to
        // within 6 m of it.
        await(() -> SimAircraft.distance(s.lat, s.lng, target.latitude, target.longitude) < 6);
    }

    @Test
    public void refusalsReportTheirResult() throws Exception {
        SimAircraft s = SimRig.connect();
        DJIGroundStation gs = DJIDrone.getDjiGroundStation();
        DJIGroundStationTask task = new DJIGroundStationTask();
        task.addWaypoint(new DJIGroundStationWaypoint(s.homeLat, s.homeLng));
        gs.uploadGroundStationTask(task, result::add);
        // Uploading before the ground station is opened is refused with Navigation_Is_Not_Open.
        assertEquals(GroundStationResult.GS_Result_Navigation_Is_Not_Open, take(result));
        // With rcMode 1, opening fails with a mode error. With 2 it succeeds.
        s.rcMode = 1;
        gs.openGroundStation(result::add);
        assertEquals(GroundStationResult.GS_Result_Mode_Error, take(result));
        s.rcMode = 2;
        gs.openGroundStation(result::add);
        assertEquals(GroundStationResult.GS_Result_Success, take(result));
        // no mission running
        gs.pauseGroundStationTask(result::add);
        assertEquals(GroundStationResult.GS_Result_Failed, take(result));
    }

    /** A hot point 11 m north of home at the given altitude, circled at 11 m and 5 m/s. */
    private static DJIHotPointInitializationInfo hotPoint(SimAircraft s, double altitude) {
        DJIHotPointInitializationInfo hp = new DJIHotPointInitializationInfo();
        hp.latitude = s.homeLat + 1e-4;
        hp.longitude = s.homeLng;
        hp.altitude = altitude;
        hp.radius = 11;
        hp.velocity = 5;
        return hp;
    }

    /** Degrees from north, clockwise, of the aircraft as seen from the point. */
    private static double bearing(SimAircraft s, DJIHotPointInitializationInfo hp) {
        // The east offset, scaled by the cosine of latitude so that a degree of longitude shrinks
        // to its true length, is passed with the north offset to atan2. For example, due east
        // gives 90 and due west gives -90.
        return Math.toDegrees(Math.atan2((s.lng - hp.longitude) * Math.cos(Math.toRadians(s.lat)), s.lat - hp.latitude));
    }

    @Test
    public void hotPointCirclesTheChosenWayAndIocModesEnterAndExit() throws Exception {
        SimAircraft s = SimRig.connect();
        DJIGroundStation gs = open(s);
        DJIHotPointInitializationInfo hp = hotPoint(s, 5);
        hp.navigationMode = DJIGroundStationTypeDef.DJIGroundStationHotPointNavigationMode.TowardHotPoint;
        hp.interestDirection = DJIGroundStationTypeDef.DJIGroundStationHotPointInterestDirection.FromNow;
        for (DJIGroundStationHotPointSurroundDirection dir : new DJIGroundStationHotPointSurroundDirection[] {
                DJIGroundStationHotPointSurroundDirection.Clockwise, DJIGroundStationHotPointSurroundDirection.CounterClockwise}) {
            hp.surroundDirection = dir;
            gs.startHotPoint(hp, result::add);
            assertEquals(GroundStationResult.GS_Result_Success, take(result));
            double from = bearing(s, hp);
            Thread.sleep(1500);
            // Folds the change into -180 to 180 so that crossing north does not look like a full
            // turn. For example, from 170 to -170 gives ((-340 % 360) + 540) % 360 - 180 = 20.
            double turned = ((bearing(s, hp) - from) % 360 + 540) % 360 - 180;
            // Clockwise must gain more than 10 degrees in 1.5 s, and counter-clockwise must lose
            // more than 10.
            assertTrue(dir + " turned " + turned, dir == DJIGroundStationHotPointSurroundDirection.Clockwise ? turned > 10 : turned < -10);
            gs.cancelHotPoint(result::add);
            assertEquals(GroundStationResult.GS_Result_Success, take(result));
        }
        // the switch in F with multiple flight modes on: the state stream reads the IOC mode entered, then none
        BlockingQueue<DJIError> done = new ArrayBlockingQueue<>(4);
        DJIDrone.getDjiMainController().setMultiControlMode(true, done::add);
        assertEquals(0, take(done).errorCode);
        // The waits below re-read fields of this one state object, so they rely on later pushes
        // updating it in place. The one-slot queue drops every other state.
        BlockingQueue<DJIMainControllerSystemState> states = new ArrayBlockingQueue<>(1);
        DJIDrone.getDjiMainController().setMcuUpdateStateCallBack(states::offer);
        DJIDrone.getDjiMainController().startUpdateTimer(100);
        DJIMainControllerSystemState st = take(states);
        gs.enterIocMode(DJIGroundStationIocType.HomeLock, result::add);
        assertEquals(GroundStationResult.GS_Result_Success, take(result));
        // Entering HomeLock shows as IOC type HomeLock with IOCState true. Exiting gives N_A and
        // false.
        await(() -> st.IOCType == DJIMainControllerTypeDef.DJIIOCState.HomeLock && st.IOCState);
        gs.exitIocMode(result::add);
        assertEquals(GroundStationResult.GS_Result_Success, take(result));
        await(() -> st.IOCType == DJIMainControllerTypeDef.DJIIOCState.N_A && !st.IOCState);
        // Entering the IOC mode Unknown fails.
        gs.enterIocMode(DJIGroundStationIocType.Unknown, result::add);
        assertEquals(GroundStationResult.GS_Result_Failed, take(result));
    }
}
