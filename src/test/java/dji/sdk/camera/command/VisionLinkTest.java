package dji.sdk.camera.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dji.sdk.api.DJIError;
import dji.sdk.relay.LevelParser;
import dji.sdk.relay.RelayClient;
import dji.sdk.sim.VisionPeer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Timer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The camera link, the ground-station tunnel and the relay against the device peer. */
@RunWith(RobolectricTestRunner.class)
public class VisionLinkTest {
    private static VisionPeer sPeer;

    @BeforeClass
    public static void startPeer() throws Exception {
        sPeer = new VisionPeer();
        sPeer.start();
    }

    @AfterClass
    public static void stopPeer() {
        WifiLink.destroyInstance();
        RelayClient.destroyInstance();
        sPeer.stop();
    }

    static void await(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void connect() throws InterruptedException {
        await(() -> WifiLink.getInstance().isConnected(), 5000);
    }

    @Test
    public void cameraCommandsAreAnsweredAndSettingsReadBack() throws Exception {
        connect();
        assertEquals("V1.2", CameraCommands.getFirmwareVersion());
        assertEquals(0, CameraCommands.setIso(2));
        assertEquals(2, CameraCommands.getIso());
        BlockingQueue<DJIError> results = new ArrayBlockingQueue<>(4);
        CameraCommands.takePhoto(results::add);
        assertEquals(0, results.poll(5, TimeUnit.SECONDS).errorCode);
        CameraCommands.startVideoRecording(results::add);
        assertEquals(0, results.poll(5, TimeUnit.SECONDS).errorCode);
        CameraCommands.startVideoRecording(results::add);
        assertEquals(228, results.poll(5, TimeUnit.SECONDS).errorCode);
        CameraCommands.stopVideoRecording(results::add);
        assertEquals(0, results.poll(5, TimeUnit.SECONDS).errorCode);
    }

    @Test
    public void groundStationCommandsAndTelemetryComeThroughTheTunnel() throws Exception {
        connect();
        assertTrue(VisionGsCommands.open());
        await(() -> VisionGsCommands.AttitudeInfo.getBatteryPercent() > 90, 3000);
        double lat = VisionGsCommands.AttitudeInfo.getLatitude();
        assertEquals(22.54, lat, 0.01);
        assertEquals(1, VisionGsCommands.setPauseState(0));
        assertTrue(VisionGsCommands.setControlValues(500, 0, 0, 5001));
        await(() -> VisionGsCommands.AttitudeInfo.getLatitude() > lat + 1e-5
                && VisionGsCommands.AttitudeInfo.getAltitude() > 0.5, 3000);
        assertEquals(13, VisionGsCommands.StatusInfo.getErrorCode());
        assertTrue(VisionGsCommands.close());
    }

    @Test
    public void relayBatteryLevelIsRead() throws Exception {
        RelayClient.getInstance();
        await(() -> LevelParser.getLevel() == 10 && LevelParser.getVoltage() == 1260, 5000);
    }

    @Test
    public void droppedLinkReconnects() throws Exception {
        connect();
        Timer polling = CameraCommands.startPushTimer();
        try {
            int accepted = sPeer.getAcceptedCount();
            sPeer.dropConnections();
            await(() -> sPeer.getAcceptedCount() > accepted && WifiLink.getInstance().isConnected(), 10000);
            assertEquals("V1.2", CameraCommands.getFirmwareVersion());
        } finally {
            polling.cancel();
        }
    }
}
