package dji.sdk.api.Camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import dji.sdk.api.DJIDrone;
import dji.sdk.api.DJIDroneTypeDef.DJIDroneType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Live video: what the aircraft's camera sends reaches the app's video data callback. */
@RunWith(RobolectricTestRunner.class)
public class CameraVideoTest {

    @After
    public void disconnect() {
        DJIDrone.disconnectToDrone();
    }

    @Test
    public void streamReachesTheVideoCallback() throws Exception {
        Field level = DJIDrone.class.getDeclaredField("SDK_LEVEL");
        level.setAccessible(true);
        level.setInt(null, 2);
        DJIDrone.initWithType(RuntimeEnvironment.getApplication(), DJIDroneType.DJIDrone_Inspire1);
        DJIDrone.connectToDrone();
        BlockingQueue<byte[]> frames = new ArrayBlockingQueue<>(100);
        DJIDrone.getDjiCamera().setDecodeType(DJICameraDecodeTypeDef.DecoderType.Software);
        DJIDrone.getDjiCamera().setReceivedVideoDataCallBack((data, size) -> frames.offer(Arrays.copyOf(data, size)));
        byte[] frame = frames.poll(5, TimeUnit.SECONDS);
        assertNotNull("no video", frame);
        // Each chunk is whole NAL units of the H.264 stream: it opens with a start code.
        assertArrayEquals(new byte[] {0, 0, 0, 1}, Arrays.copyOf(frame, 4));
    }
}
