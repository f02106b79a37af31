/*
 * Drives MainActivity in Robolectric at 800×480 dp landscape against the SimAircraft and SimCamera
 * simulator through the SDK behind DJIDrone. Tests press the real controls and read private fields
 * and methods of the activity, its control manager and its views with ReflectionHelpers.
 * openConnected gives a linked screen and flyingInFMode an airborne one; most tests build on them.
 * Two clocks run: idle moves only the main looper's virtual time, while waitFor also sleeps real
 * time so the simulator's and SDK's threads can answer.
 */
package com.daltator.dji.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.ShowcaseView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import dji.midware.data.model.P3.DataCameraGetMode;
import dji.midware.data.model.P3.SimCamera;
import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimFlight;
import dji.midware.sim.SimVideoDecoder;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef;
import dji.sdk.api.DJIDrone;
import dji.sdk.interfaces.DJIGeneralListener;

/** The main screen's jobs, each from its own controls. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MainActivityTest {
    /**
     * Set by open and read by every helper, so each test calls open, openConnected or
     * flyingInFMode before touching the screen.
     */
    private MainActivity mActivity;

    private MainActivity open(boolean tutorial) {
        // commit() writes at once, so the flag is stored before setup() creates the activity; only
        // the tutorial test passes true.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putBoolean("show_tracking_tutorial", tutorial).commit();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = c.get();
        // 200 ms of virtual time lets the main-thread work queued during startup run.
        idle(200);
        return mActivity;
    }

    /** Behind the licence: the test's own level, and the app's permission listener told success. */
    private MainActivity openConnected() {
        open(false);
        // The level is set before the listener hears result 0, and the wait then needs both the
        // camera and the main controller objects within 5 s of real time.
        ReflectionHelpers.setStaticField(DJIDrone.class, "SDK_LEVEL", 2);
        DJIGeneralListener listener = ReflectionHelpers.getField(mActivity, "mCheckPermissionListener");
        listener.onGetPermissionResult(0);
        waitFor(() -> DJIDrone.getDjiCamera() != null && DJIDrone.getDjiMC() != null, 5000);
        return mActivity;
    }

    /** The SDK outlives the class: its components stop calling the screens left open here. */
    @org.junit.AfterClass
    public static void disconnect() {
        DJIDrone.disconnectToDrone();
        ReflectionHelpers.setStaticField(ToastManager.class, "sHandler", null);
    }

    @org.junit.Before
    public void setUp() {
        SimVideoDecoder.install();
        // Each test starts with the aircraft on the ground and the remote in A mode, out of F.
        SimAircraft.get().rcMode = 1;
        SimAircraft.get().height = 0;
    }

    @After
    public void tearDown() {
        // The simulated aircraft and the SDK live as long as the JVM: put the aircraft back on the
        // ground in A mode, and let this test's screen hear of it, and finish what a stop of
        // tracking starts 5 s later (the debug video dump), before the next test.
        if (System.getProperty("sim.video") != null) { // the camera sees its own clip again
            // Uses the same monitor that trackSquare holds while swapping the clip, so the
            // property and both fields change as one step with respect to it.
            synchronized (SimCamera.get()) {
                System.clearProperty("sim.video");
                ReflectionHelpers.setField(SimCamera.get(), "clip", null);
                ReflectionHelpers.setField(SimCamera.get(), "clipPos", 0);
            }
        }
        SimAircraft sim = SimAircraft.get();
        sim.rcMode = 1;
        sim.rcCustom2 = false;
        sim.height = 0;
        // A real-time mark 1.5 s ahead. Once idle(6000) has moved virtual time past the 5 s delay,
        // the loop keeps running the looper in 100 ms steps until that much real time has passed,
        // so other threads can deliver the grounded state.
        long end = System.nanoTime() + 1_500_000_000L;
        idle(500);
        idle(6000);
        while (System.nanoTime() < end) {
            idle(100);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        // A test that only calls open then starts at level 0, not with the previous test's 2.
        ReflectionHelpers.setStaticField(DJIDrone.class, "SDK_LEVEL", 0);
        // Only the next test's screen steers the shared aircraft: this one's control loop ends.
        ReflectionHelpers.<java.util.concurrent.ExecutorService>getField(controlManager(), "mScheduler").shutdownNow();
        // Replies still on their way from the aircraft log their toasts instead of showing them
        // in the next test's application (the next Application.onCreate sets this up again).
        ReflectionHelpers.setStaticField(ToastManager.class, "sHandler", null);
    }

    private void idle(long ms) {
        // Only virtual time moves and no thread sleeps, so replies that other threads have not yet
        // delivered are not waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper (and lets worker threads run) until cond holds. */
    private void waitFor(BooleanSupplier cond, long realMs) {
        // Each round moves virtual time 50 ms and sleeps at least 10 ms of real time, so the
        // screen's clock runs up to five times faster. A 5000 ms limit can thus cover about 25 s
        // of virtual time. On timeout, the failure shows the latest toast.
        long end = System.nanoTime() + realMs * 1_000_000L;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.nanoTime() < end);
            idle(50);
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    private <T extends View> T view(int id) {
        return mActivity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static MotionEvent event(int action, float[][] points) {
        // Each entry of points becomes one finger pointer whose id is its index; down time and
        // event time are both the current uptime.
        int n = points.length;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Two fingers down at a and b, then lifted (second, then first). */
    private static void twoFingerBox(View v, float[] a, float[] b) {
        v.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, new float[][]{a}));
        // The pointer index is shifted into the action, so index 1, point b, is the finger going
        // down here and the one lifted on the next line.
        v.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[][]{a, b}));
        v.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[][]{a, b}));
        v.dispatchTouchEvent(event(MotionEvent.ACTION_UP, new float[][]{a}));
    }

    private static void tap(View v, float x, float y) {
        // Down and up at the same point and instant, with no move between them.
        v.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, new float[][]{{x, y}}));
        v.dispatchTouchEvent(event(MotionEvent.ACTION_UP, new float[][]{{x, y}}));
    }

    private AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String showcaseText() {
        // Reads the showcase's private text through its textDrawer; null becomes "", so the equals
        // checks in waitFor cannot throw.
        ShowcaseView sv = ReflectionHelpers.getField(mActivity, "mShowcaseView");
        Object drawer = ReflectionHelpers.getField(sv, "textDrawer");
        Object text = ReflectionHelpers.getField(drawer, "textString");
        return text == null ? "" : text.toString();
    }

    /** Taps the tutorial where it points (its showcase) and waits for the next instruction. */
    private void tutorialTap(ShowcaseView sv, float x, float y, int nextText) {
        tap(sv, x, y);
        // A nextText of 0 skips the wait.
        if (nextText != 0) {
            waitFor(() -> showcaseText().equals(mActivity.getString(nextText)), 10000);
        }
    }

    @Test
    public void firstRunTutorialWalksThroughTrackingAndOrbit() {
        // A first run: no aircraft link streams into the tutorial's decoder.
        DJIDrone.disconnectToDrone();
        open(true);
        // Every tutorial touch below goes to sv.
        ShowcaseView sv = ReflectionHelpers.getField(mActivity, "mShowcaseView");
        assertTrue(sv.isShowing());
        assertEquals(mActivity.getString(R.string.tutorial_welcome_text), showcaseText());

        // Clip 1 plays, then the subject's corners are shown: two fingers on them select it.
        tutorialTap(sv, 10, 10, R.string.tutorial_tracking_text);
        // The box the tutorial outlines, in screen coordinates; the two fingers go on its
        // bottom-left and top-right corners.
        RectF box = ReflectionHelpers.getField(mActivity, "mSelectionInScreen");
        float[] bottomLeft = {box.left, box.bottom}, topRight = {box.right, box.top};
        twoFingerBox(sv, bottomLeft, topRight);
        TrackingView trackingView = view(R.id.trackingView);
        assertTrue(trackingView.isTracking());
        waitFor(() -> showcaseText().equals(mActivity.getString(R.string.tutorial_orbit_text)), 10000);

        // Orbit, one step faster (clip 3), orbit off (clip 4), tap the subject's new place (clip 5).
        tutorialTap(sv, sv.getShowcaseX(), sv.getShowcaseY(), R.string.tutorial_orbit_velocity_text);
        assertEquals(View.VISIBLE, view(R.id.orbitLayout).getVisibility());
        tutorialTap(sv, sv.getShowcaseX(), sv.getShowcaseY(), R.string.tutorial_orbit_exit_text);
        // Read after one velocity step: the same text that orbitWithVelocitySteps gets after two
        // steps up and one down.
        assertEquals("Speed: 0.5m/s", text(R.id.orbitText));
        tutorialTap(sv, sv.getShowcaseX(), sv.getShowcaseY(), R.string.tutorial_tracking_break_text);
        assertEquals(View.GONE, view(R.id.orbitLayout).getVisibility());
        // The subject's box after it has moved; the tap lands on its centre.
        RectF centre = ReflectionHelpers.getField(mActivity, "mSelectionInScreen");
        tutorialTap(sv, centre.centerX(), centre.centerY(), R.string.tutorial_tracking_cancel_text);

        // Cancel ends tracking and the tutorial, which is not shown again.
        tutorialTap(sv, sv.getShowcaseX(), sv.getShowcaseY(), R.string.tutorial_end_text);
        assertFalse(trackingView.isTracking());
        // The default is true, so false can only come from the stored value: the tutorial is
        // marked done.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(mActivity).getBoolean("show_tracking_tutorial", true));
    }

    @Test
    public void telemetryShowsTheAircraft() {
        openConnected();
        // Polls until every field shows a reading. Battery must end in % and not start with ?,
        // status must read GPS locked, the RC link must be a whole percentage, and SD space must
        // end in G.
        waitFor(() -> text(R.id.batteryPercentageText).endsWith("%") && !text(R.id.batteryPercentageText).startsWith("?")
                && text(R.id.vehicleStatusText).equals("GPS locked") && text(R.id.rcLinkNumText).matches("\\d+%")
                && text(R.id.sdSpaceText).endsWith("G"), 10000);
        // The satellite count must equal the simulator's value exactly; height and distance only
        // need their unit.
        assertEquals(String.valueOf(SimAircraft.get().satellites), text(R.id.gpsNumText));
        assertTrue(text(R.id.heightNumText).endsWith("m"));
        assertTrue(text(R.id.distanceNumText).matches("[0-9.]+m"));
    }

    @Test
    public void cameraControlsDriveTheCamera() {
        openConnected();
        // Waits for the camera link first; without it the config button is refused, as
        // cameraSettingsAreRefusedWithoutCamera shows.
        waitFor(() -> DJIDrone.getDjiCamera().getCameraConnectIsOk(), 5000);
        view(R.id.cameraConfigButton).performClick();
        idle(50);
        assertEquals(View.VISIBLE, view(R.id.cameraConfigLayout).getVisibility());

        // Manual exposure: ISO and shutter steps; auto: exposure compensation steps.
        ((android.widget.Switch) view(R.id.autoManualSwitch)).setChecked(true);
        assertEquals(View.VISIBLE, view(R.id.isoUpButton).getVisibility());
        view(R.id.isoUpButton).performClick();
        // The ISO and shutter texts are read right after each click, and each expects one step
        // from the simulated camera's starting value.
        assertEquals("800", text(R.id.isoText));
        view(R.id.shutterDownButton).performClick();
        assertEquals("1/40", text(R.id.shutterText));
        ((android.widget.Switch) view(R.id.autoManualSwitch)).setChecked(false);
        // Each round sends a fresh read with an empty callback and checks the cached property,
        // until the reply has set program mode.
        waitFor(() -> {
            DJIDrone.getDjiCamera().getCameraExposureMode(e -> { });
            return DJIDrone.getDjiCamera().getDjiCameraProperty().mExposureMode
                    == DJICameraSettingsTypeDef.CameraExposureMode.Camera_Exposure_Mode_Program;
        }, 10000);
        view(R.id.expCompDownButton).performClick();
        assertEquals("+0.7", text(R.id.expCompText));
        // The camera itself holds the new value: read it back from the camera.
        waitFor(() -> {
            DJIDrone.getDjiCamera().getCameraExposureCompensation(e -> { });
            return DJIDrone.getDjiCamera().getDjiCameraProperty().exposureCompensation
                    == DJICameraSettingsTypeDef.CameraExposureCompensationType.Camera_Exposure_Compensation_P_0_7;
        }, 10000);

        // Video mode (the camera may start in photo mode), record with its timer, stop, then
        // photo mode and a photo.
        android.widget.Switch videoPhoto = view(R.id.videoPhotoSwitch);
        // setChecked notifies only on a change, so unchecking first makes sure the checking
        // reaches the listener even if the switch was already on.
        videoPhoto.setChecked(false);
        videoPhoto.setChecked(true);
        // 1.5 s of virtual time for the camera to take the new mode.
        idle(1500);
        assertTrue(videoPhoto.isChecked());
        view(R.id.recordImageButton).performClick();
        assertEquals(View.VISIBLE, view(R.id.stopRecordImageButton).getVisibility());
        idle(1000);
        // One second of virtual time moves the record timer to 0:01.
        assertEquals("0:01", text(R.id.recordTimerText));
        // The toast for failed recording retries must not have appeared.
        assertFalse(ShadowToast.showedToast("Failed to start recording after 10 try: Refused"));
        view(R.id.stopRecordImageButton).performClick();
        assertEquals(View.VISIBLE, view(R.id.recordImageButton).getVisibility());
        videoPhoto.setChecked(false);
        assertEquals(View.VISIBLE, view(R.id.photoImageButton).getVisibility());
        view(R.id.photoImageButton).performClick();
    }

    /** Connected, in F mode, taken off: the ground station opens and tracking may fly the aircraft. */
    private TrackingView flyingInFMode() {
        openConnected();
        // F mode (2, against the 1 that setUp sets) is in place before takeoff. The wait needs
        // both the F-mode check and an open ground station.
        SimAircraft.get().rcMode = F_MODE;
        DJIDrone.getDjiMC().startTakeoff(e -> { });
        waitFor(() -> cm("getGroundStationFMode")
                && ReflectionHelpers.<Boolean>getField(controlManager(), "mGroundStationOpen"), 10000);
        // The screen shows the camera's work mode: a change of it would stop tracking.
        android.widget.Switch videoPhoto = view(R.id.videoPhotoSwitch);
        // Checked means video: the switch must agree with whether the simulated camera is in
        // RECORD mode.
        waitFor(() -> videoPhoto.isChecked() == (ReflectionHelpers.<Integer>getField(SimCamera.get(), "mode")
                == DataCameraGetMode.MODE.RECORD.value()), 10000);
        return view(R.id.trackingView);
    }

    private static final int F_MODE = 2;

    private void selectSubject(TrackingView tv) {
        // A box from 60 to 80 % of the width and from 30 to 60 % of the height.
        twoFingerBox(tv, new float[]{tv.getWidth() * 0.6f, tv.getHeight() * 0.3f}, new float[]{tv.getWidth() * 0.8f, tv.getHeight() * 0.6f});
        assertTrue(tv.isTracking());
    }

    @Test
    public void selectingASubjectOutsideFModeIsRefused() {
        // rcMode stays at setUp's 1, so the selection is made outside F mode.
        openConnected();
        TrackingView tv = view(R.id.trackingView);
        twoFingerBox(tv, new float[]{100, 100}, new float[]{200, 200});
        idle(100);
        assertFalse(tv.isTracking());
        assertTrue(ShadowToast.showedToast("Must be in F mode to start tracking"));
    }

    @Test
    public void selectedSubjectIsTrackedUntilStopTracking() {
        TrackingView tv = flyingInFMode();
        selectSubject(tv);
        // The control manager's tracker object; isActive is called on it by name.
        Object tracker = ReflectionHelpers.getField(controlManager(), "mTrackerController");
        assertTrue(ReflectionHelpers.<Boolean>callInstanceMethod(tracker, "isActive"));

        view(R.id.cancelButton).performClick();
        assertFalse(tv.isTracking());
        assertFalse(ReflectionHelpers.<Boolean>callInstanceMethod(tracker, "isActive"));

        // The remote's C2 button stops it too.
        selectSubject(tv);
        SimAircraft.get().rcCustom2 = true;
        // C2 is held until cancellation has started and only then released; tracking then has 5 s
        // to end.
        waitFor(() -> ReflectionHelpers.<Boolean>getField(tracker, "mCancellationStarted"), 5000);
        SimAircraft.get().rcCustom2 = false;
        waitFor(() -> !tv.isTracking(), 5000);
    }

    /** An H.264 clip of the square that tut_clip_1 shows on a textured ground, held for two seconds, then moving right. */
    private static File movingSubjectClip(int pxPerFrame) throws Exception {
        File clip = File.createTempFile("moving", ".h264");
        // Needs ffmpeg on the PATH. It builds a 12 s, 10 fps noise ground, 160×90 scaled to
        // 1280×720, under a 144×136 red square at y 264. The square's x is 400 + pxPerFrame ×
        // max(0, n − 20): still for the first 20 frames (2 s), then moving. With pxPerFrame 6,
        // frame 50 puts its left edge at 580. -g 80 places a key frame every 80 frames, and
        // shortest=1 ends the clip with the 12 s ground.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-y",
                "-f", "lavfi", "-i", "color=c=0x4a7a3a:s=160x90:r=10:d=12,noise=alls=40:allf=u,scale=1280:720",
                "-f", "lavfi", "-i", "color=c=red:s=144x136:r=10",
                "-filter_complex", "[0][1]overlay=x='400+" + pxPerFrame + "*max(0\\,n-20)':y=264:shortest=1",
                "-c:v", "libx264", "-profile:v", "baseline", "-pix_fmt", "yuv420p", "-g", "80",
                "-f", "h264", clip.getPath()).inheritIO().start();
        // A non-zero ffmpeg exit fails the test here.
        assertEquals(0, ffmpeg.waitFor());
        return clip;
    }

    /** Flying in F mode, the camera sees the moving square's clip, and the square is selected. */
    private TrackingView trackSquare(int pxPerFrame) throws Exception {
        TrackingView tv = flyingInFMode();
        // Decoded frames reach the tracker.
        Object listener = ReflectionHelpers.getField(mActivity, "mVideoDecoderListener");
        // 1280 × 720 × 3 / 2 = 1,382,400 bytes, one full-size YUV 4:2:0 frame, so frames already
        // arrive at the clip's size before the clip changes.
        waitFor(() -> ReflectionHelpers.<Integer>getField(listener, "mBufferSize") == 1280 * 720 * 3 / 2, 10000);
        SimCamera camera = SimCamera.get();
        synchronized (camera) {
            // Clearing clip and clipPos makes the camera start over from the path in sim.video;
            // tearDown relies on the same reset.
            System.setProperty("sim.video", movingSubjectClip(pxPerFrame).getPath());
            ReflectionHelpers.setField(camera, "clip", null);
            ReflectionHelpers.setField(camera, "clipPos", 0);
        }
        // The new clip's key frame and two more frames have been sent: the tracker has the
        // subject on screen.
        java.util.Set<Integer> sent = new java.util.HashSet<>();
        // add is true only for a clipPos not seen before, and a size above 3 needs four distinct
        // positions.
        waitFor(() -> sent.add(ReflectionHelpers.getField(camera, "clipPos")) && sent.size() > 3, 5000);
        PointF scale = ReflectionHelpers.callInstanceMethod(tv, "getVideoScale");
        // In video pixels the box spans 380 to 564 by 244 to 420. That is the square's 400 to 544
        // by 264 to 400 with 20 pixels to spare on each side, scaled to the view.
        twoFingerBox(tv, new float[]{380 * scale.x, 244 * scale.y}, new float[]{564 * scale.x, 420 * scale.y});
        assertTrue(tv.isTracking());
        return tv;
    }

    @Test
    public void trackedSubjectIsFollowedByTheBoxAndTheAircraft() throws Exception {
        TrackingView tv = trackSquare(6);
        PointF scale = ReflectionHelpers.callInstanceMethod(tv, "getVideoScale");
        double yaw = SimAircraft.get().yaw;

        // The tracked box moves right with the subject, while the pilot's box stays put ...
        waitFor(() -> {
            RectF tracked = ReflectionHelpers.getField(tv, "mTrackerRoiRect");
            // The square's centre starts at 400 + 72 = 472. Passing 572 means it has moved over
            // 100 px, about 17 frames at 6 px per frame.
            return tracked != null && tracked.centerX() / scale.x > 472 + 100;
        }, 15000);
        RectF box = ReflectionHelpers.getField(tv, "mRoiRect");
        // The pilot's box keeps its centre at (380 + 564) / 2 = 472, within 20.
        assertEquals(472, box.centerX() / scale.x, 20);
        // ... and the aircraft turns right after it.
        waitFor(() -> SimFlight.wrap(SimAircraft.get().yaw - yaw) > 2, 5000);
    }

    @Test
    public void subjectLeavingThePictureEndsTracking() throws Exception {
        // At 20 px per frame, the square's left edge reaches the 1280 px edge (1280 − 400) / 20 =
        // 44 frames after the hold, about 4.4 s of clip.
        TrackingView tv = trackSquare(20);
        waitFor(() -> !tv.isTracking(), 20000);
        assertTrue(ShadowToast.showedToast("Tracking subject lost"));
    }

    @Test
    public void orbitIsRefusedOnTheGround() {
        openConnected();
        // F mode without takeoff: the aircraft is still at height 0 from setUp.
        SimAircraft.get().rcMode = F_MODE;
        waitFor(() -> cm("getGroundStationFMode"), 5000);
        TrackingView tv = view(R.id.trackingView);
        selectSubject(tv);
        view(R.id.orbitButton).performClick();
        idle(100);
        assertEquals(View.GONE, view(R.id.orbitLayout).getVisibility());
        assertTrue(ShadowToast.showedToast("Must be flying and in F mode to Orbit"));
    }

    @Test
    public void cameraSettingsAreRefusedWithoutCamera() {
        // open alone, so there is no camera link.
        open(false);
        view(R.id.cameraConfigButton).performClick();
        idle(100);
        assertEquals(View.GONE, view(R.id.cameraConfigLayout).getVisibility());
        assertTrue(ShadowToast.showedToast("Cannot configure camera: not connected to camera"));
    }

    @Test
    public void recenterCentresTheBox() {
        TrackingView tv = flyingInFMode();
        selectSubject(tv);
        view(R.id.recenterButton).performClick();
        RectF box = ReflectionHelpers.getField(tv, "mRoiRect");
        assertEquals(tv.getWidth() / 2f, box.centerX(), 1f);
        assertEquals(tv.getHeight() / 2f, box.centerY(), 1f);
    }

    @Test
    public void orbitWithVelocitySteps() {
        TrackingView tv = flyingInFMode();
        selectSubject(tv);
        idle(200);
        view(R.id.orbitButton).performClick();
        assertEquals(View.VISIBLE, view(R.id.orbitLayout).getVisibility());
        view(R.id.velocityIncreaseButton).performClick();
        view(R.id.velocityIncreaseButton).performClick();
        // Two steps up and one down leave a net single step, shown as 0.5 m/s.
        view(R.id.velocityDecreaseButton).performClick();
        assertEquals("Speed: 0.5m/s", text(R.id.orbitText));
        // A second click on the orbit button closes the panel.
        view(R.id.orbitButton).performClick();
        assertEquals(View.GONE, view(R.id.orbitLayout).getVisibility());
    }

    private Object controlManager() {
        return ReflectionHelpers.getField(mActivity, "mControlManager");
    }

    private boolean cm(String method) {
        // Calls a no-argument boolean method of the control manager by name.
        return ReflectionHelpers.<Boolean>callInstanceMethod(controlManager(), method);
    }

    /** Taps the collapsed map pane and waits for the swap to finish. */
    private void swapToMap() {
        MapLayout map = view(R.id.mapLayout);
        // A tap near the collapsed map pane's corner starts the swap.
        tap(map, 20, 20);
        waitFor(() -> map.getLayoutState() == CollapsibleLayout.LayoutState.EXPANDED, 5000);
    }

    @Test
    public void mapPaneSwapsAndShowsDroneAndHome() {
        openConnected();
        MapView mapView = view(R.id.mapView);
        com.google.android.gms.maps.model.Marker drone = ReflectionHelpers.getField(mapView, "mDroneMarker");
        com.google.android.gms.maps.model.Marker home = ReflectionHelpers.getField(mapView, "mHomeMarker");
        // The markers are fetched once; the wait then polls their visibility until both show.
        waitFor(() -> drone.isVisible() && home.isVisible(), 10000);
        // Home must match the simulator to 1e-6 degrees, the aircraft to 1e-4.
        assertEquals(SimAircraft.get().homeLat, home.getPosition().latitude, 1e-6);
        assertEquals(SimAircraft.get().lat, drone.getPosition().latitude, 1e-4);

        CameraLayout camera = view(R.id.cameraLayout);
        swapToMap();
        assertEquals(CollapsibleLayout.LayoutState.COLLAPSED, camera.getLayoutState());
        assertEquals(MapView.Mode.BROWSE, mapView.getCurrentMode());
    }

    /** One finger drawn across the upper part of the map, clear of the aircraft at its centre. */
    private void drawWall(MapView mapView) {
        // From 30 % to 70 % of the width, at a quarter of the height.
        drawWall(mapView, mapView.getWidth() * 0.3f, mapView.getHeight() / 4f, mapView.getWidth() * 0.7f, mapView.getHeight() / 4f);
    }

    private void drawWall(MapView mapView, float x0, float y0, float x1, float y1) {
        if (!cm("geofenceIsEmpty")) { // walls an earlier test left (the engine keeps them)
            view(R.id.geofenceClearButton).performClick();
            waitFor(() -> cm("geofenceIsEmpty"), 5000);
        }
        // Touches are ignored while the map camera still moves: a stroke that came too early is
        // drawn again.
        for (int attempt = 0; attempt < 3 && cm("geofenceIsEmpty"); attempt++) {
            // A second of virtual time before each attempt lets the map camera settle.
            idle(1000);
            mapView.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, new float[][]{{x0, y0}}));
            for (int i = 1; i <= 5; i++) {
                // Five moves split the stroke evenly, move i lying i/5 of the way: x0 = 100 and x1
                // = 600 give 200, 300, 400, 500 and 600.
                mapView.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, new float[][]{{x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5}}));
            }
            mapView.dispatchTouchEvent(event(MotionEvent.ACTION_UP, new float[][]{{x1, y1}}));
            // Up to 4 s of real time per attempt for the insert to finish or the stroke to
            // register; the at most 3 attempts stop as soon as a wall exists.
            long end = System.nanoTime() + 4_000_000_000L;
            while (System.nanoTime() < end && (cm("geofenceIsInserting") || cm("geofenceIsEmpty"))) {
                idle(50);
                try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
            }
        }
        // After the attempts, a wall must exist and no insert may still be running; otherwise the
        // test fails here within 5 s.
        waitFor(() -> !cm("geofenceIsInserting") && !cm("geofenceIsEmpty"), 5000);
    }

    @Test
    public void geofenceToolDrawsUndoesRedoesAndClears() {
        openConnected();
        swapToMap();
        MapView mapView = view(R.id.mapView);
        view(R.id.geofenceToolButton).performClick();
        assertEquals(View.VISIBLE, view(R.id.geofenceEditLayout).getVisibility());

        drawWall(mapView);
        // Undo empties the fence, redo restores the wall and clear empties it again, each awaited
        // within 5 s.
        view(R.id.geofenceUndoButton).performClick();
        waitFor(() -> cm("geofenceIsEmpty"), 5000);
        view(R.id.geofenceRedoButton).performClick();
        waitFor(() -> !cm("geofenceIsEmpty"), 5000);
        view(R.id.geofenceClearButton).performClick();
        waitFor(() -> cm("geofenceIsEmpty"), 5000);
    }

    @Test
    public void wallsTurnOnInFModeAndOffAgain() {
        flyingInFMode();
        swapToMap();
        view(R.id.geofenceToolButton).performClick();
        drawWall(view(R.id.mapView));
        // Leaving the tool turns the walls on; the toggle turns them off and on.
        view(R.id.geofenceToolButton).performClick();
        assertTrue(cm("geofenceIsActive"));
        view(R.id.geofenceToggleButton).performClick();
        assertFalse(cm("geofenceIsActive"));
    }

    @Test
    public void wallStopsTheAircraftPushedStraightAtIt() {
        flyingInFMode();
        SimAircraft sim = SimAircraft.get();
        // Yaw 0 faces north, where roll accelerates east (as GeoColTest shows), so the aileron
        // push below moves the aircraft east.
        sim.yaw = 0;
        swapToMap();
        MapView mapView = view(R.id.mapView);
        view(R.id.geofenceToolButton).performClick();
        // A north-south wall about 37 m east of the aircraft, drawn once the map stands still.
        idle(1000);
        com.google.android.gms.maps.Projection projection =
                ReflectionHelpers.<com.google.android.gms.maps.GoogleMap>getField(mapView, "mGoogleMap").getProjection();
        com.google.android.gms.maps.model.LatLng start = new com.google.android.gms.maps.model.LatLng(sim.lat, sim.lng);
        android.graphics.Point wall = projection.toScreenLocation(
                com.google.maps.android.SphericalUtil.computeOffset(start, 37, 90));
        drawWall(mapView, wall.x, mapView.getHeight() * 0.1f, wall.x, mapView.getHeight() * 0.9f);
        // wallEast measures where the drawn column really lies, along the aircraft's own screen
        // row; pixel rounding makes it differ slightly from 37 m.
        double wallEast = com.google.maps.android.SphericalUtil.computeDistanceBetween(start,
                projection.fromScreenLocation(new android.graphics.Point(wall.x, projection.toScreenLocation(start).y)));
        view(R.id.geofenceToolButton).performClick();
        assertTrue(cm("geofenceIsActive"));

        // The pilot pushes east only: the aircraft stops short of the wall without drifting sideways.
        double lat0 = sim.lat, lng0 = sim.lng, metresPerDegree = Math.toRadians(1) * 6371009;
        // metresPerDegree is π/180 × 6371009 ≈ 111195 m, and longitude differences are scaled by
        // cos(lat0). The stick stays at 1684 until the finally puts it back to 1024, so a failure
        // leaves no push on the shared aircraft.
        sim.rcAileron = 1684;
        try {
            // Waits for more than 20 m of eastward travel with |vy| below 0.1, then keeps the
            // looper running for 2 more seconds of real time before checking.
            waitFor(() -> (sim.lng - lng0) * metresPerDegree * Math.cos(Math.toRadians(lat0)) > 20
                    && Math.abs(sim.vy) < 0.1, 30000);
            long until = System.currentTimeMillis() + 2000;
            waitFor(() -> System.currentTimeMillis() > until, 5000);
            // Eastward travel must stay below wallEast, and north-south drift within 1 m.
            assertTrue((sim.lng - lng0) * metresPerDegree * Math.cos(Math.toRadians(lat0)) < wallEast);
            assertEquals(0, (sim.lat - lat0) * metresPerDegree, 1.0);
        } finally {
            sim.rcAileron = 1024;
        }
    }

    @Test
    public void loggingWritesTheCsvLogsAndPrunesOldOnes() throws Exception {
        File dir = new File(Application.getInstance().getLogPath());
        dir.mkdirs();
        File old = new File(dir, "old-drone_log.csv");
        // Eight days old, and its name ends in drone_log.csv like the new log, so it must be
        // pruned before logLines picks the first match.
        old.createNewFile();
        old.setLastModified(System.currentTimeMillis() - 8L * 24 * 3600 * 1000);
        // Logging is switched on before the screen opens.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putBoolean("enable_logging", true).commit();

        TrackingView tv = flyingInFMode();
        assertFalse(old.exists());
        selectSubject(tv);
        waitFor(() -> logLines(dir, "drone_log.csv") > 1 && logLines(dir, "gimbal_log.csv") > 1
                && logLines(dir, "control_manager_log.csv") > 1, 10000);
        // The geofence and tracker logs need only one line each.
        assertTrue(logLines(dir, "geofence_log.csv") >= 1);
        assertTrue(logLines(dir, "tracker_log.csv") >= 1);
    }

    private static int logLines(File dir, String name) {
        // listFiles gives null when the directory cannot be listed. Only the first match is read,
        // and an unreadable file counts as 0, so waitFor keeps polling.
        File[] files = dir.listFiles((d, n) -> n.endsWith(name));
        if (files == null || files.length == 0) return 0;
        try {
            return java.nio.file.Files.readAllLines(files[0].toPath()).size();
        } catch (java.io.IOException e) {
            return 0;
        }
    }

    @Test
    public void shareTurnsTheCachedVideoIntoAnMp4() {
        openConnected();
        waitFor(() -> view(R.id.shareButton).getVisibility() == View.VISIBLE, 30000);
        view(R.id.shareButton).performClick();
        // peek leaves the intent queued for getNextStartedActivity on the next line.
        waitFor(() -> shadowOf(mActivity).peekNextStartedActivity() != null, 30000);
        Intent chooser = shadowOf(mActivity).getNextStartedActivity();
        // The chooser carries the share intent in EXTRA_INTENT; the file comes from the path of
        // that intent's EXTRA_STREAM URI.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        File mp4 = new File(((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(mp4.getName().endsWith(".mp4") && mp4.length() > 0);
    }

    @Test
    public void settingsButtonOpensTheSettings() {
        open(false);
        mActivity.findViewById(R.id.settingsButton).performClick();
        // Read straight after the click, with no idle, so the click must start the activity on its
        // own.
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void laterRunShowsTheActivationRefusal() {
        // Only open runs, so the test never tells the permission listener of success.
        open(false);
        waitFor(() -> latestDialog() != null && latestDialog().isShowing(), 10000);
        assertEquals(mActivity.getString(R.string.activation_error_message), text(R.id.vehicleStatusText));
        TextView message = latestDialog().findViewById(android.R.id.message);
        assertEquals(mActivity.getString(R.string.activation_error_dialog_message), message.getText().toString());
    }

    @Test
    public void wallsAreRefusedWithoutConnection() {
        openConnected();
        swapToMap();
        view(R.id.geofenceToolButton).performClick();
        drawWall(view(R.id.mapView));
        // The aircraft's state stream stops: a second later the screen counts it as disconnected,
        // and leaving the tool, which turns the walls on, is refused with the connection alert.
        DJIDrone.getDjiMC().stopUpdateTimer();
        try {
            waitFor(() -> text(R.id.vehicleStatusText).equals(mActivity.getString(R.string.disconnected)), 5000);
            view(R.id.geofenceToolButton).performClick();
            idle(100);
            assertFalse(cm("geofenceIsActive"));
            AlertDialog alert = latestDialog();
            assertTrue(alert.isShowing());
            TextView title = alert.findViewById(R.id.geofenceAlertTitle);
            assertEquals(mActivity.getString(R.string.geofence_alert_title_connection), title.getText().toString());
        } finally {
            // Restarted with 100 even when a check fails, since the controller outlives this test.
            DJIDrone.getDjiMC().startUpdateTimer(100);
        }
    }
}
