/*
 * Plays the camera on local port 2001. A thread answers each 9-byte request with a
 * firmware-version frame: the first reply has a corrupted checksum and junk bytes ahead of it, the
 * second is correct, and later requests get no reply. CameraCommands.getFirmwareVersion must
 * therefore return "V1.2" after exactly two requests. A second call must return "" after three
 * more unanswered requests lasting at least 3 seconds in total. The tearDown hook destroys the
 * WifiLink instance and closes the server socket so the port can be bound again.
 */
package dji.sdk.camera.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

/** The test plays the camera: a reply with a bad checksum is dropped, silence times out. */
@RunWith(RobolectricTestRunner.class)
public class CameraLinkErrorTest {
    private ServerSocket mServer;

    @After
    public void tearDown() throws Exception {
        WifiLink.destroyInstance();
        mServer.close();
    }

    @Test
    public void badChecksumIsDroppedAndSilenceTimesOut() throws Exception {
        mServer = new ServerSocket();
        mServer.setReuseAddress(true);
        // Binding is retried every 100 ms with address reuse enabled. After more than 300
        // failures, about 30 seconds, the BindException is rethrown.
        for (int i = 0; !mServer.isBound(); i++) {
            try {
                mServer.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 2001));
            } catch (java.net.BindException e) {
                if (i > 300) {
                    throw e;
                }
                Thread.sleep(100); // another run still holds the camera's fixed port
            }
        }
        AtomicInteger requests = new AtomicInteger();
        Thread camera = new Thread(() -> {
            try (Socket s = mServer.accept()) {
                InputStream in = s.getInputStream();
                OutputStream out = s.getOutputStream();
                byte[] req = new byte[9];
                // readNBytes returns fewer than 9 bytes only at end of stream, so the loop ends
                // when the link closes.
                while (in.readNBytes(req, 0, 9) == 9) {
                    int n = requests.incrementAndGet();
                    // reply "V1.2" to firmware request 0x36, echoing the sequence
                    byte[] f = {0x55, (byte) 0xBB, 13, 0x48, req[4], req[5], 0x36, 0, 'V', '1', '.', '2', 0};
                    // f[12] starts at 0 and ends up as the XOR of bytes 0 to 11.
                    for (int i = 0; i < 12; i++) {
                        f[12] ^= f[i];
                    }
                    if (n == 1) {
                        // Flipping one bit breaks the first reply's checksum, and the four bytes
                        // sent ahead of it give the reader junk to skip. The link must drop both
                        // and send the request again, which makes the count reach 2.
                        f[12] ^= 1;
                        out.write(new byte[]{1, 2, 0x55, 7});
                    }
                    // From the third request on, nothing is sent back.
                    if (n <= 2) {
                        out.write(f);
                    }
                }
            } catch (Exception ignored) {
            }
        });
        camera.start();
        // Waits up to 200 × 25 ms = 5 seconds for the link, with no assertion, so a link that
        // never connects shows up as a failed firmware read.
        for (int i = 0; i < 200 && !WifiLink.getInstance().isConnected(); i++) {
            Thread.sleep(25);
        }

        assertEquals("V1.2", CameraCommands.getFirmwareVersion());
        assertEquals(2, requests.get());

        long start = System.currentTimeMillis();
        assertEquals("", CameraCommands.getFirmwareVersion());
        assertTrue(System.currentTimeMillis() - start >= 3000);
        // 5 − 2 = 3, so the silent call must have sent three requests before returning "".
        assertEquals(5, requests.get());
    }
}
