package dji.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import dji.sdk.api.Battery.DJIBatteryProperty;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraISOType;
import dji.sdk.api.DJIDroneTypeDef.DJIDroneType;
import dji.sdk.api.GroundStation.DJIGroundStationFlyingInfo;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.GroundStationResult;
import dji.sdk.relay.LevelParser;
import dji.sdk.sim.VisionPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

/** The Wi-Fi aircraft from DJIDrone's own calls, against the device peer, behind the licence gate. */
@RunWith(RobolectricTestRunner.class)
public class DJIDroneVisionTest {
    private VisionPeer mPeer;

    @Before
    public void setUp() throws Exception {
        mPeer = new VisionPeer();
        mPeer.start();
        Field level = DJIDrone.class.getDeclaredField("SDK_LEVEL");
        level.setAccessible(true);
        level.setInt(null, 2);
        assertTrue(DJIDrone.initWithType(RuntimeEnvironment.getApplication(), DJIDroneType.DJIDrone_Vision));
        assertTrue(DJIDrone.connectToDrone());
    }

    @After
    public void tearDown() {
        DJIDrone.disconnectToDrone();
        mPeer.stop();
    }

    /** Waits for a result, running the main looper so AsyncTask results are delivered. */
    private static <T> T take(BlockingQueue<T> queue) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = queue.poll();
            if (t != null) {
                return t;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no result");
    }

    @Test
    public void cameraGroundStationAndRelayWorkOverWifiAndDisconnectClosesTheSockets() throws Exception {
        BlockingQueue<DJIError> camera = new LinkedBlockingQueue<>();
        DJIDrone.getDjiCamera().setCameraISO(CameraISOType.Camera_ISO_400, camera::add);
        assertEquals(0, take(camera).errorCode);
        DJIDrone.getDjiCamera().getCameraISO(camera::add);
        assertEquals(0, take(camera).errorCode);
        assertEquals(CameraISOType.Camera_ISO_400, DJIDrone.getDjiCamera().getDjiCameraProperty().iso);
        DJIDrone.getDjiCamera().startTakePhoto(camera::add);
        assertEquals(0, take(camera).errorCode);

        BlockingQueue<GroundStationResult> gs = new LinkedBlockingQueue<>();
        AtomicReference<DJIGroundStationFlyingInfo> info = new AtomicReference<>();
        DJIDrone.getDjiGroundStation().setGroundStationFlyingInfoCallBack(info::set);
        DJIDrone.getDjiGroundStation().startUpdateTimer(100);
        DJIDrone.getDjiGroundStation().openGroundStation(gs::add);
        assertEquals(GroundStationResult.GS_Result_Success, take(gs));
        DJIDrone.getDjiGroundStation().pauseGroundStationTask(gs::add);
        assertEquals(GroundStationResult.GS_Result_Success, take(gs));
        DJIDrone.getDjiGroundStation().setAircraftJoystick(0, 500, 0, 1, gs::add);
        assertEquals(GroundStationResult.GS_Result_Success, take(gs));
        long end = System.currentTimeMillis() + 5000;
        while ((info.get() == null || info.get().altitude < 0.5 || info.get().droneLocationLatitude < 22.54001)
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(info.get().altitude >= 0.5 && info.get().droneLocationLatitude >= 22.54001);

        BlockingQueue<DJIBatteryProperty> battery = new LinkedBlockingQueue<>();
        DJIDrone.getDjiBattery().setBatteryUpdateInfoCallBack(battery::add);
        DJIDrone.getDjiBattery().startUpdateTimer(200);
        assertTrue(take(battery).remainPowerPercent > 90);
        end = System.currentTimeMillis() + 5000;
        while (LevelParser.getLevel() != 10 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(10, LevelParser.getLevel());

        assertTrue(DJIDrone.disconnectToDrone());
        end = System.currentTimeMillis() + 5000;
        while (mPeer.getOpenCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(0, mPeer.getOpenCount());
        assertEquals(-1, LevelParser.getLevel());
    }
}
