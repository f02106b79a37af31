/*
 * Drives DJIDrone against a VisionPeer that plays the part of the Wi-Fi aircraft. The tests cover
 * camera settings, SD card and file-name pushes, ground station commands and telemetry, the record
 * file, battery and relay levels, gimbal and main controller state, reconnection and teardown.
 * setUp starts the peer, sets SDK_LEVEL to 2 through reflection, initialises a Vision aircraft and
 * waits for the camera link, so every test begins connected. tearDown disconnects before stopping
 * the peer. Results arrive through callbacks into queues or atomic references. take reads the
 * one-shot answers, while await polls conditions on values that timers push in.
 */
package dji.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import dji.sdk.api.Battery.DJIBatteryProperty;
import dji.sdk.api.Camera.DJICamera;
import dji.sdk.api.Camera.DJICameraFileNamePushInfo;
import dji.sdk.api.Camera.DJICameraSDCardInfo;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraAntiFlickerType;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraDigitalFilterType;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraExposureCompensationType;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraPhotoFormatType;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraISOType;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraSharpnessType;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraVideoFrameRate;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraVideoResolution;
import dji.sdk.api.DJIDroneTypeDef.DJIDroneType;
import dji.sdk.api.Gimbal.DJIGimbalAttitude;
import dji.sdk.api.Gimbal.DJIGimbalRotation;
import dji.sdk.api.GroundStation.DJIGroundStationFlyingInfo;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.GroundStationFlightMode;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.GroundStationResult;
import dji.sdk.api.MainController.DJIMainControllerSystemState;
import dji.sdk.camera.command.WifiLink;
import dji.sdk.relay.LevelParser;
import dji.sdk.sim.VisionPeer;
import dji.sdk.util.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The Wi-Fi aircraft from DJIDrone's own calls against the device peer, behind the licence gate. */
@RunWith(RobolectricTestRunner.class)
public class DJIDroneVisionTest {
    /**
     * A new peer is made for each test, so its accepted and open connection counts start fresh.
     */
    private VisionPeer mPeer;

    @Before
    public void setUp() throws Exception {
        mPeer = new VisionPeer();
        mPeer.start();
        Field level = DJIDrone.class.getDeclaredField("SDK_LEVEL");
        level.setAccessible(true);
        // Sets level 2 through reflection in place of the licence check.
        level.setInt(null, 2);
        assertTrue(DJIDrone.initWithType(RuntimeEnvironment.getApplication(), DJIDroneType.DJIDrone_Vision));
        assertTrue(DJIDrone.connectToDrone());
        // Waits up to about 10 s for the camera to report its link before any test sends a
        // command.
        await(() -> DJIDrone.getDjiCamera().getCameraConnectIsOk());
    }

    @After
    public void tearDown() {
        // Disconnecting comes before stopping the peer, so the client closes its own side first.
        DJIDrone.disconnectToDrone();
        mPeer.stop();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Tries at most 400 times with 25 ms between tries, about 10 s in all. The final assertion
        // checks the condition once more, so a success during the last sleep still passes.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits for a result, running the main looper so AsyncTask results are delivered. */
    private static <T> T take(BlockingQueue<T> queue) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            // The looper is idled before every poll, not just once, so results posted during the
            // previous sleep are also delivered.
            shadowOf(Looper.getMainLooper()).idle();
            T t = queue.poll();
            if (t != null) {
                return t;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no result");
    }

    @Test
    public void cameraCommandsAreAnsweredAndASettingIsReadBack() throws Exception {
        BlockingQueue<DJIError> results = new LinkedBlockingQueue<>();
        DJIDrone.getDjiCamera().setCameraISO(CameraISOType.Camera_ISO_400, results::add);
        assertEquals(0, take(results).errorCode);
        // The get call answers only with an error code. The value it reads lands in
        // getDjiCameraProperty(), which is what is checked next.
        DJIDrone.getDjiCamera().getCameraISO(results::add);
        assertEquals(0, take(results).errorCode);
        assertEquals(CameraISOType.Camera_ISO_400, DJIDrone.getDjiCamera().getDjiCameraProperty().iso);
        DJIDrone.getDjiCamera().startTakePhoto(results::add);
        assertEquals(0, take(results).errorCode);
        DJIDrone.getDjiCamera().startRecord(results::add);
        assertEquals(0, take(results).errorCode);
        // A second startRecord while already recording is answered with code 228 instead of 0.
        DJIDrone.getDjiCamera().startRecord(results::add);
        assertEquals(228, take(results).errorCode);
    }

    @Test
    public void cameraSettingsCardAndFileCallsAreAnswered() throws Exception {
        DJICamera camera = DJIDrone.getDjiCamera();
        BlockingQueue<DJIError> results = new LinkedBlockingQueue<>();
        camera.setCameraExposureCompensation(CameraExposureCompensationType.Camera_Exposure_Compensation_P_1_0, results::add);
        assertEquals(0, take(results).errorCode);
        camera.getCameraExposureCompensation(results::add);
        assertEquals(0, take(results).errorCode);
        assertEquals(CameraExposureCompensationType.Camera_Exposure_Compensation_P_1_0, camera.getDjiCameraProperty().exposureCompensation);
        camera.setCameraExposureCompensation(CameraExposureCompensationType.Camera_Exposure_Compensation_P_2_0, results::add);
        // Plus 1.0 was accepted but plus 2.0 is answered with -1.
        assertEquals(-1, take(results).errorCode);
        camera.setCameraSharpness(CameraSharpnessType.Camera_Sharpness_Hard, results::add);
        camera.setCameraSaturation(1, results::add);
        camera.setCameraVideoResolutionAndFrameRate(CameraVideoResolution.Camera_Video_Resolution_1920x1080p, CameraVideoFrameRate.Camera_Video_Frame_Rate_30fps, results::add);
        camera.syncTime(results::add);
        camera.getCameraWhiteBalance(results::add);
        camera.getCameraShutterSpeed(results::add);
        camera.setCameraAntiFlicker(CameraAntiFlickerType.Camera_Anti_Flicker_60Hz, results::add);
        camera.setCameraPhotoFormat(CameraPhotoFormatType.Camera_Photo_Format_RAW, results::add);
        camera.setCameraDigitalFilter(CameraDigitalFilterType.Camera_Digital_Filter_Art, results::add);
        // Nine calls were issued above, each answering once. Only the count is checked, so the
        // order of the answers does not matter.
        for (int i = 0; i < 9; i++) {
            assertEquals(0, take(results).errorCode);
        }
        // Only checks that the two reads filled the property, not their values.
        assertTrue(camera.getDjiCameraProperty().whiteBalance != null && camera.getDjiCameraProperty().mCameraShutterSpeed != null);
        BlockingQueue<String> version = new LinkedBlockingQueue<>();
        camera.getFirmwareVersion(version::add);
        assertEquals("V1.2", take(version));

        BlockingQueue<DJICameraFileNamePushInfo> names = new LinkedBlockingQueue<>();
        AtomicReference<DJICameraSDCardInfo> card = new AtomicReference<>();
        camera.setDjiCameraFileNameInfoCallBack(names::add);
        camera.setDjiCameraSdcardInfoCallBack(card::set);
        // The callbacks are registered before the 100 ms timer starts, so no early push is missed.
        camera.startUpdateTimer(100);
        camera.startTakePhoto(results::add);
        assertEquals(0, take(results).errorCode);
        // The first photo pushes the file name DJI_0001.JPG.
        assertEquals("DJI_0001.JPG", take(names).fileName);
        camera.stopTakePhoto(results::add);
        assertEquals(0, take(results).errorCode);
        // card holds only the latest push. A photo drops the remaining size below 3500, and
        // formatting brings it back to exactly 3500.
        await(() -> card.get() != null && card.get().remainSize < 3500);
        camera.formatSDCard(results::add);
        assertEquals(0, take(results).errorCode);
        await(() -> card.get().remainSize == 3500);
    }

    @Test
    public void groundStationCommandsAndTelemetryComeThroughTheTunnelAndAreRecorded() throws Exception {
        BlockingQueue<GroundStationResult> results = new LinkedBlockingQueue<>();
        AtomicReference<DJIGroundStationFlyingInfo> info = new AtomicReference<>();
        // The flying info is stored in an AtomicReference so that await always reads the latest
        // value pushed by the 100 ms timer.
        DJIDrone.getDjiGroundStation().setGroundStationFlyingInfoCallBack(info::set);
        DJIDrone.getDjiGroundStation().startUpdateTimer(100);
        flyForwardAndUp(results);
        // An altitude above 0.5 and a latitude past 22.54001 show that the aircraft has moved up
        // and north of the 22.54 home latitude.
        await(() -> info.get() != null && info.get().altitude > 0.5 && info.get().droneLocationLatitude > 22.54001);

        // filePath is a private static field of DJIDrone that names the session's record file.
        Field path = DJIDrone.class.getDeclaredField("filePath");
        path.setAccessible(true);
        File record = new File((String) path.get(null));
        // The file name begins with today's date in DateUtils' year-month-day form.
        assertTrue(record.getName().startsWith(DateUtils.getSystemTimeOnlyYMD()));
        // The file may not exist yet, so both its existence and a received record, marked by "
        // RECV ", are waited for.
        await(() -> record.exists() && readLatin1(record).contains(" RECV "));

        DJIDrone.getDjiGroundStation().oneKeyFly(results::add);
        // With the ground station open and its task paused, oneKeyFly is refused with a mode
        // error, while continuing and going home succeed.
        assertEquals(GroundStationResult.GS_Result_Mode_Error, take(results));
        DJIDrone.getDjiGroundStation().continueGroundStationTask(results::add);
        assertEquals(GroundStationResult.GS_Result_Success, take(results));
        DJIDrone.getDjiGroundStation().goHome(results::add);
        assertEquals(GroundStationResult.GS_Result_Success, take(results));
        // Going home is confirmed by the flight mode in the telemetry, not only by the result
        // code.
        await(() -> info.get().flightMode == GroundStationFlightMode.GS_Mode_Gohome);
    }

    @Test
    public void recordFileHoldsTheStatusRepliesUpToTheLast() throws Exception {
        BlockingQueue<GroundStationResult> results = new LinkedBlockingQueue<>();
        flyForwardAndUp(results);
        // moving, the aircraft's status is recorded on each reply (every 300 ms)
        Thread.sleep(5000);
        // closed is taken just before disconnecting, so the gap measures how far the last record
        // lags behind the end of the session.
        long closed = System.currentTimeMillis();
        DJIDrone.disconnectToDrone();
        Field path = DJIDrone.class.getDeclaredField("filePath");
        path.setAccessible(true);
        String text = readLatin1(new File((String) path.get(null)));
        int last = text.lastIndexOf(" RECV ");
        // The pattern yyyyMMdd HH:mm:ss.SSS is 8 + 1 + 12 = 21 characters long, so the 21
        // characters just before the last " RECV " are that record's timestamp.
        long at = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS", Locale.US).parse(text.substring(last - 21, last)).getTime();
        // Replies come every 300 ms, so a gap of 1.5 s or more fails the test, showing that the
        // replies were not recorded up to the end.
        assertTrue("last record " + (closed - at) + " ms before closing", closed - at < 1500);
    }

    /** Opens the ground station, holds the mission and flies forward and up on the joystick. */
    private static void flyForwardAndUp(BlockingQueue<GroundStationResult> results) throws InterruptedException {
        // Each step must succeed before the next one: the ground station is opened, then the task
        // is paused, then the joystick command is sent.
        DJIDrone.getDjiGroundStation().openGroundStation(results::add);
        assertEquals(GroundStationResult.GS_Result_Success, take(results));
        DJIDrone.getDjiGroundStation().pauseGroundStationTask(results::add);
        assertEquals(GroundStationResult.GS_Result_Success, take(results));
        DJIDrone.getDjiGroundStation().setAircraftJoystick(0, 500, 0, 1, results::add);
        assertEquals(GroundStationResult.GS_Result_Success, take(results));
    }

    private static String readLatin1(File file) {
        try {
            // ISO-8859-1 maps every byte to one character, so non-text bytes in the record cannot
            // make decoding fail.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        } catch (Exception e) {
            // Returns an empty string on any failure, including a file that does not exist yet, so
            // await keeps polling instead of throwing.
            return "";
        }
    }

    @Test
    public void relayAndAircraftBatteryLevelsAreRead() throws Exception {
        // The relay level read by LevelParser reaches 10 once connected.
        // disconnectClosesTheSockets expects -1 after disconnecting.
        await(() -> LevelParser.getLevel() == 10);
        BlockingQueue<DJIBatteryProperty> battery = new LinkedBlockingQueue<>();
        DJIDrone.getDjiBattery().setBatteryUpdateInfoCallBack(battery::add);
        DJIDrone.getDjiBattery().startUpdateTimer(200);
        BlockingQueue<GroundStationResult> results = new LinkedBlockingQueue<>();
        DJIDrone.getDjiGroundStation().openGroundStation(results::add);
        assertEquals(GroundStationResult.GS_Result_Success, take(results));
        // Only the first battery push is checked, and it must read above 90 percent.
        assertTrue(take(battery).remainPowerPercent > 90);
    }

    @Test
    public void gimbalFollowsItsSpeedCommandAndTheControllerReportsThePosition() throws Exception {
        AtomicReference<DJIGimbalAttitude> attitude = new AtomicReference<>();
        DJIDrone.getDjiGimbal().setGimbalUpdateAttitudeCallBack(attitude::set);
        DJIDrone.getDjiGimbal().startUpdateTimer(100);
        for (int i = 0; i < 15; i++) {
            // A pitch command of 100 is sent 15 times, 100 ms apart. The attitude must then reach
            // -10 or below.
            DJIDrone.getDjiGimbal().updateGimbalAttitude(new DJIGimbalRotation(true, false, false, 100), null, null);
            Thread.sleep(100);
        }
        await(() -> attitude.get() != null && attitude.get().pitch <= -10);

        AtomicReference<DJIMainControllerSystemState> state = new AtomicReference<>();
        DJIDrone.getDjiMC().setMcuUpdateStateCallBack(state::set);
        DJIDrone.getDjiMC().startUpdateTimer(100);
        // The peer's state must report 9 satellites, a drone latitude of 22.54 and a home
        // longitude of 113.95.
        await(() -> state.get() != null && state.get().satelliteCount == 9);
        assertEquals(22.54, state.get().droneLocationLatitude, 1e-6);
        assertEquals(113.95, state.get().homeLocationLongitude, 1e-6);
    }

    @Test
    public void droppedConnectionReconnects() throws Exception {
        // The count is taken before dropping, so the wait can tell a new accept from the old one.
        int accepted = mPeer.getAcceptedCount();
        mPeer.dropConnections();
        // Both a new accept on the peer and the client link reporting connected are required
        // before a command is tried again.
        await(() -> mPeer.getAcceptedCount() > accepted && WifiLink.getInstance().isConnected());
        BlockingQueue<DJIError> results = new LinkedBlockingQueue<>();
        DJIDrone.getDjiCamera().setCameraISO(CameraISOType.Camera_ISO_200, results::add);
        assertEquals(0, take(results).errorCode);
    }

    @Test
    public void disconnectClosesTheSockets() throws Exception {
        // Two sockets are open while connected, and disconnecting must close both.
        await(() -> mPeer.getOpenCount() == 2);
        assertTrue(DJIDrone.disconnectToDrone());
        await(() -> mPeer.getOpenCount() == 0);
        assertEquals(-1, LevelParser.getLevel());
    }
}
