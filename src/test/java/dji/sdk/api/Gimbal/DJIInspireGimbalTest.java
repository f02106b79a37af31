package dji.sdk.api.Gimbal;

import static dji.sdk.api.SimRig.take;
import static org.junit.Assert.assertEquals;

import dji.sdk.api.DJIDrone;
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
        BlockingQueue<Double> stream = new ArrayBlockingQueue<>(1000);
        gimbal.setGimbalUpdateAttitudeCallBack(a -> stream.offer(a.pitch));
        gimbal.startUpdateTimer(100);
        gimbal.updateGimbalAttitude(new DJIGimbalRotation(true, true, true, -45), null, new DJIGimbalRotation(true, false, true, 30));
        while (Math.abs(take(stream) + 45) > 0.05) {
            // the gimbal turns towards -45
        }
        assertEquals(-300, gimbal.getYawAngle());
        // out of range: nothing is sent, the gimbal stays
        gimbal.updateGimbalAttitude(new DJIGimbalRotation(true, true, true, 60), null, null);
        Thread.sleep(500);
        stream.clear();
        assertEquals(-45, take(stream), 0.05);
    }
}
