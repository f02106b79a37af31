/*
 * Drives the log upload screen in Robolectric against a local server. Each test writes a small
 * tracker log, opens UploadActivity, takes the UploadService intent it starts, creates that
 * service itself and calls startCommand. It then waits until the activity is finishing and checks
 * the status text. The s3.endpoint system property carries the server address and is cleared after
 * each test.
 */
package com.daltator.aws;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltator.dji.tracker.Application;
import com.daltator.dji.tracker.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class UploadActivityTest {

    private S3StandInServer mServer;
    private UploadActivity mActivity;

    @After
    public void tearDown() throws Exception {
        // The failure test starts no server, so mServer may still be null here.
        if (mServer != null) {
            mServer.stop();
        }
        // Left set, the property would send a later test's upload to this test's stopped server.
        System.clearProperty("s3.endpoint");
    }

    /** Writes a log, opens the upload screen and returns the service it starts, created. */
    private ServiceController<UploadService> openUploadScreen(String endpoint) throws Exception {
        System.setProperty("s3.endpoint", endpoint);
        File logDir = new File(Application.getInstance().getLogPath());
        // A one-row CSV under the log path gives the upload something to pack into log.zip.
        Files.write(new File(logDir, "tracker_log.csv").toPath(), "time, top, left\n1, 2, 3\n".getBytes());
        mActivity = Robolectric.buildActivity(UploadActivity.class).setup().get();
        Intent[] started = new Intent[1];
        // getNextStartedService removes the intent it returns, so the lambda keeps the first
        // non-null one in started[0] instead of asking twice.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertEquals(UploadService.class.getName(), started[0].getComponent().getClassName());
        // Only onCreate runs here; the caller decides when startCommand runs, which lets the
        // interrupt test click first.
        return Robolectric.buildService(UploadService.class, started[0]).create();
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 30 s real-time limit; on timeout the failure message carries the screen's status text.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; status: " + status());
            }
            // Each round advances the main looper by 100 ms of virtual time, then sleeps 10 ms of
            // real time so other threads can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private String status() {
        return ((TextView) mActivity.findViewById(R.id.status)).getText().toString();
    }

    @Test
    public void uploadSendsTheZippedLogsAndCloses() throws Exception {
        mServer = S3StandInServer.start();
        openUploadScreen(mServer.getEndpoint()).startCommand(0, 1);
        waitFor(mActivity::isFinishing);

        assertEquals(100, ((ProgressBar) mActivity.findViewById(R.id.progress)).getProgress());
        assertEquals("File successfully uploaded, returning to setting...", status());
        Map<String, byte[]> objects = mServer.getObjects();
        assertEquals(1, objects.size());
        String path = objects.keySet().iterator().next();
        // Only the prefix and the suffix of the stored key are checked; the middle is left open.
        assertTrue(path, path.startsWith("/vertical-studio-tracker-logs/logs/") && path.endsWith("_log.zip"));
        byte[] zip = Files.readAllBytes(new File(Application.getInstance().getLogPath(), "log.zip").toPath());
        // The stored object must equal, byte for byte, the log.zip left in the log directory.
        assertArrayEquals(zip, objects.get(path));
    }

    @Test
    public void interruptStopsTheUpload() throws Exception {
        mServer = S3StandInServer.start();
        ServiceController<UploadService> service = openUploadScreen(mServer.getEndpoint());
        mActivity.findViewById(R.id.btn_interrupt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click has been handled before startCommand, so the service starts with the interrupt
        // already pressed, and no object may reach the server.
        service.startCommand(0, 1);
        waitFor(mActivity::isFinishing);

        assertEquals("Upload interrupted, returning to setting...", status());
        assertTrue(mServer.getObjects().isEmpty());
    }

    @Test
    public void uploadWithNoServerReportsTheFailure() throws Exception {
        int freePort;
        // Port 0 makes the system pick a free port; the socket closes at once, so the upload
        // connects to a port left closed.
        try (ServerSocket socket = new ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        openUploadScreen("http://127.0.0.1:" + freePort).startCommand(0, 1);
        waitFor(mActivity::isFinishing);

        assertTrue(status(), status().startsWith("Upload failed"));
    }
}
