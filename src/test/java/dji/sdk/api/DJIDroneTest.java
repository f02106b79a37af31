/*
 * Robolectric tests of DJIDrone's static lifecycle: the licence check, detection of the aircraft
 * type, connecting, camera commands and disconnecting. Each test sets the private static SDK_LEVEL
 * through reflection, because that value is shared by every test in the JVM. The connect helper
 * sets it to 2 and then initialises an Inspire 1. tearDown disconnects and sets the level back to
 * 0, so every test starts unconnected. Answers from the asynchronous callbacks go into blocking
 * queues and are read with a five-second limit.
 */
package dji.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import de.greenrobot.event.EventBus;
import dji.midware.data.manager.P3.ProductTypeManager;
import dji.sdk.api.Camera.DJICamera;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraMode;
import dji.sdk.api.Camera.DJIInspireCamera;
import dji.sdk.api.DJIDroneTypeDef.DJIDroneType;
import dji.sdk.api.RemoteController.DJIRemoteController;
import java.lang.reflect.Field;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DJIDroneTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Passing null as the target works only because SDK_LEVEL is static, so the write reaches
     * every later test until tearDown resets it.
     */
    private static void setLevel(int level) throws Exception {
        Field f = DJIDrone.class.getDeclaredField("SDK_LEVEL");
        f.setAccessible(true);
        f.setInt(null, level);
    }

    private static <T> T take(BlockingQueue<T> q) throws InterruptedException {
        // poll returns null on timeout, so a callback that never fires fails the test after five
        // seconds instead of blocking it forever.
        T v = q.poll(5, TimeUnit.SECONDS);
        if (v == null) {
            throw new AssertionError("no answer");
        }
        return v;
    }

    private void connect() throws Exception {
        setLevel(2);
        DJIDrone.disconnectToDrone(); // a connection left by another test class
        // Initialisation must come before connectToDrone. Both results are asserted, so a failure
        // shows which step refused.
        assertTrue(DJIDrone.initWithType(context, DJIDroneType.DJIDrone_Inspire1));
        assertTrue(DJIDrone.connectToDrone());
    }

    @After
    public void tearDown() throws Exception {
        DJIDrone.disconnectToDrone();
        // Level 0 is restored so that no later test starts at level 2.
        setLevel(0);
    }

    @Test
    public void licenceRefusesWithoutKey() throws Exception {
        // A capacity of 4 leaves room if the callback fires more than once. add would throw
        // IllegalStateException past that.
        final BlockingQueue<Integer> result = new ArrayBlockingQueue<>(4);
        DJIDrone.checkPermission(context, result::add);
        // With no key, the callback must deliver -18 and the level must stay 0.
        assertEquals(-18, (int) take(result));
        assertEquals(0, DJIDrone.getLevel());
    }

    @Test
    public void connectGivesTypeAndWorkingComponents() throws Exception {
        // the link announces the attached aircraft when its manager is first built
        Field manager = ProductTypeManager.class.getDeclaredField("instance");
        // Clearing the cached singleton makes initAPPManager build a new manager, so the type is
        // announced again even if an earlier test already built one.
        manager.setAccessible(true);
        manager.set(null, null);
        final BlockingQueue<DJIDroneType> type = new ArrayBlockingQueue<>(4);
        DJIDrone.initAPPManager(context, type::add);
        assertEquals(DJIDroneType.DJIDrone_Inspire1, take(type));
        connect();
        assertTrue(DJIDrone.getDjiCamera() instanceof DJIInspireCamera);
        final BlockingQueue<Object> answers = new ArrayBlockingQueue<>(4);
        DJIDrone.getDjiCamera().setCameraMode(CameraMode.Camera_Record_Mode, answers::add);
        // setCameraMode answers with a DJIError, where code 0 means accepted, while getCameraMode
        // answers with the mode itself. That is why the queue holds Object and this answer is
        // cast.
        assertEquals(0, ((DJIError) take(answers)).errorCode);
        DJIDrone.getDjiCamera().getCameraMode(answers::add);
        assertEquals(CameraMode.Camera_Record_Mode, take(answers));
    }

    @Test
    public void refusedCommandReportsItsCode() throws Exception {
        connect();
        final BlockingQueue<DJIError> answers = new ArrayBlockingQueue<>(4);
        DJIDrone.getDjiCamera().setCameraMode(CameraMode.Camera_Capture_Mode, answers::add);
        assertEquals(0, take(answers).errorCode);
        // recording is refused while the camera is in photo mode
        DJIDrone.getDjiCamera().startRecord(answers::add);
        DJIError error = take(answers);
        assertTrue(error.errorCode != 0);
        // The error must carry the same description that the static lookup gives for its code.
        assertEquals(DJIError.getErrorDescriptionByErrcode(error.errorCode), error.errorDescription);
    }

    @Test
    public void disconnectTearsDown() throws Exception {
        connect();
        DJICamera camera = DJIDrone.getDjiCamera();
        DJIRemoteController rc = DJIDrone.getDjiRemoteController();
        // The remote controller is registered on the default EventBus while connected, and
        // disconnecting must unregister both it and the camera.
        assertTrue(EventBus.getDefault().isRegistered(rc));
        assertTrue(DJIDrone.disconnectToDrone());
        assertNull(DJIDrone.getDjiCamera());
        assertFalse(EventBus.getDefault().isRegistered(camera));
        assertFalse(EventBus.getDefault().isRegistered(rc));
        // A second disconnect with nothing connected returns false, so the extra call in tearDown
        // only returns false.
        assertFalse(DJIDrone.disconnectToDrone());
    }
}
