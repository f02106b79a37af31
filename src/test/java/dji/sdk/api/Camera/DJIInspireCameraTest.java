/*
 * Drives the Inspire 1 camera API at SDK level 2 against the simulated camera. Every callback
 * writes into one shared answers queue, and take() and code() read the next answer with a 5 s
 * limit. The tests cover setting a value and reading it back into the camera property, recording
 * as shown in the system state, live video and decoded frame callbacks, refusal of unknown values
 * and a five-shot burst. readBack walks every constant of a setting through set, get and property
 * read.
 */
package dji.sdk.api.Camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.midware.data.model.P3.SimCamera;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraAntiFlickerType;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraDigitalFilterType;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraFileIndexModeType;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraISOType;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraMode;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraMultiShotCount;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraPhotoFormatType;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraPhotoQualityType;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraVideoQuality;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraVideoStandard;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraVideoStorageFormat;
import dji.sdk.api.DJIDrone;
import dji.sdk.api.DJIDroneTypeDef.DJIDroneType;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;
import java.lang.reflect.Field;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DJIInspireCameraTest {
    /**
     * Capacity 16: answers queued with add throw when it is full, so the video tests use offer,
     * which drops extra values instead.
     */
    private final BlockingQueue<Object> answers = new ArrayBlockingQueue<>(16);
    private DJICamera camera;

    /**
     * SDK_LEVEL is private and static, and is changed through reflection.
     */
    private static void setLevel(int level) throws Exception {
        Field f = DJIDrone.class.getDeclaredField("SDK_LEVEL");
        f.setAccessible(true);
        f.setInt(null, level);
    }

    /**
     * A missing answer fails the test after 5 s instead of hanging it.
     */
    private Object take() throws InterruptedException {
        Object v = answers.poll(5, TimeUnit.SECONDS);
        if (v == null) {
            throw new AssertionError("no answer");
        }
        return v;
    }

    /**
     * The next answer must be a DJIError; any other object makes the cast throw.
     */
    private int code() throws InterruptedException {
        return ((DJIError) take()).errorCode;
    }

    @Before
    public void setUp() throws Exception {
        setLevel(2);
        DJIDrone.disconnectToDrone(); // a connection left by another test class
        DJIDrone.initWithType(RuntimeEnvironment.getApplication(), DJIDroneType.DJIDrone_Inspire1);
        DJIDrone.connectToDrone();
        camera = DJIDrone.getDjiCamera();
    }

    @After
    public void tearDown() throws Exception {
        DJIDrone.disconnectToDrone();
        // The level is reset to 0 so that later test classes do not inherit 2.
        setLevel(0);
    }

    @Test
    public void setValueIsReadBackIntoProperty() throws Exception {
        camera.setCameraISO(CameraISOType.Camera_ISO_400, answers::add);
        assertEquals(0, code());
        camera.getCameraISO(answers::add);
        assertEquals(0, code());
        // The get call fills the camera property with the value read from the camera.
        assertEquals(CameraISOType.Camera_ISO_400, camera.getDjiCameraProperty().iso);
    }

    @Test
    public void recordingFlipsSystemState() throws Exception {
        camera.setCameraMode(CameraMode.Camera_Record_Mode, answers::add);
        assertEquals(0, code());
        camera.setDjiCameraSystemStateCallBack(answers::add);
        // The timer drives the system state callback, whose states arrive in the same queue as the
        // command answers.
        camera.startUpdateTimer(50);
        // The start and stop answers are ignored; awaitRecording watches the system state instead.
        camera.startRecord(r -> { });
        awaitRecording(true);
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 s for the record time to reach 1.
        while (DataCameraGetPushStateInfo.getInstance().getVideoRecordTime() < 1 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(DataCameraGetPushStateInfo.getInstance().getVideoRecordTime() >= 1);
        camera.stopRecord(r -> { });
        awaitRecording(false);
        camera.stopUpdateTimer();
    }

    /**
     * Skips every answer that is not a system state with the wanted recording flag, including
     * plain command results; take fails if 5 s pass with no answer.
     */
    private void awaitRecording(boolean wanted) throws InterruptedException {
        Object o;
        do {
            o = take();
        } while (!(o instanceof DJICameraSystemState) || ((DJICameraSystemState) o).isRecording != wanted);
    }

    @Test
    public void liveVideoReachesTheCallback() throws Exception {
        camera.setDecodeType(DJICameraDecodeTypeDef.DecoderType.Software);
        camera.setReceivedVideoDataCallBack((data, size) -> answers.offer(size));
        assertTrue((Integer) take() > 0);
        // Clearing the callback stops video data from filling the queue after the test.
        camera.setReceivedVideoDataCallBack(null);
    }

    @Test
    public void decodedFramesReachTheFrameCallback() throws Exception {
        camera.setDecodeType(DJICameraDecodeTypeDef.DecoderType.Software);
        camera.setReceivedVideoFrameDataCallBack((yuv, size) -> answers.offer(size));
        // A decoded frame must be 1280*720*3/2 = 1382400 bytes; decoding is allowed up to 10 s.
        assertEquals(1280 * 720 * 3 / 2, answers.poll(10, TimeUnit.SECONDS)); // the clip's picture size
        camera.setReceivedVideoFrameDataCallBack(null);
    }

    @Test
    public void unknownModeIsRefused() throws Exception {
        camera.setCameraMode(CameraMode.Camera_Unknown_Mode, answers::add);
        // Setting the unknown mode is refused with code -1.
        assertEquals(-1, code());
    }

    /** Each constant but Unknown is taken and read back; Unknown is refused. */
    private <T extends Enum<T>> void readBack(T[] all, BiConsumer<T, DJIExecuteResultCallback> set, Consumer<DJIExecuteResultCallback> get,
            Supplier<T> read) throws Exception {
        for (T v : all) {
            set.accept(v, answers::add);
            // Constants whose names contain "_Unk" must be refused with -1 and are not read back.
            if (v.name().contains("_Unk")) {
                assertEquals(-1, code());
                continue;
            }
            // The constant's name is the failure message, identifying which value was not taken.
            assertEquals(v.name(), 0, code());
            get.accept(answers::add);
            assertEquals(0, code());
            assertEquals(v, read.get());
        }
    }

    @Test
    public void settingsTakeEachValueAndReadItBack() throws Exception {
        DJICameraProperty p = camera.getDjiCameraProperty();
        readBack(CameraPhotoFormatType.values(), camera::setCameraPhotoFormat, camera::getCameraPhotoFormat, () -> p.photoFormat);
        readBack(CameraPhotoQualityType.values(), camera::setCameraPhotoQuality, camera::getCameraPhotoQuality, () -> p.photoQuality);
        readBack(CameraAntiFlickerType.values(), camera::setCameraAntiFlicker, camera::getCameraAntiFlicker, () -> p.antiFlicker);
        readBack(CameraDigitalFilterType.values(), camera::setCameraDigitalFilter, camera::getCameraDigitalFilter, () -> p.mDigitalFilter);
        readBack(CameraFileIndexModeType.values(), camera::setCameraFileIndexMode, camera::getCameraFileIndexMode, () -> p.mFileIndexMode);
        readBack(CameraVideoQuality.values(), camera::setCameraVideoQuality, camera::getCameraVideoQuality, () -> p.mVideoQuality);
        readBack(CameraVideoStorageFormat.values(), camera::setCameraVideoStorageFormat, camera::getCameraVideoStorageFormat, () -> p.mVideoStorageFormat);
        readBack(CameraVideoStandard.values(), camera::setCameraVideoStandard, camera::getCameraVideoStandard, () -> p.mVideoStandard);
        // Only the 3-shot and 5-shot counts are read back.
        readBack(new CameraMultiShotCount[] {CameraMultiShotCount.Camera_Multi_Shot_3, CameraMultiShotCount.Camera_Multi_Shot_5}, camera::setMutiPhotoCount, camera::getMutiPhotoCount, () -> p.multiShotCount);
    }

    @Test
    public void multiShotOfFiveLeavesFiveFiles() throws Exception {
        camera.setCameraMode(CameraMode.Camera_Capture_Mode, answers::add);
        assertEquals(0, code());
        camera.setMutiPhotoCount(CameraMultiShotCount.Camera_Multi_Shot_5, answers::add);
        assertEquals(0, code());
        int before = SimCamera.get().media().size();
        camera.startTakePhoto(answers::add);
        assertEquals(0, code());
        // One shot in five-shot mode adds five files to the card.
        assertEquals(before + 5, SimCamera.get().media().size());
    }
}
