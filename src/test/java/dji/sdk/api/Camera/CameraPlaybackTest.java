/*
 * Exercises on-camera playback over a simulated card that holds two photos and a 30 s video. The
 * card is built once for the class in a temporary directory. Before each test the camera is
 * switched to capture mode and then to playback mode, and mState keeps the last state the camera
 * pushed. step() sends a control and waits until the state shows its effect. Downloads are checked
 * through the ordered events in mDownload, which download() condenses to one line, and through
 * byte comparison with the card files.
 */
package dji.sdk.api.Camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dji.midware.data.model.P3.SimCamera;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraMode;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraPlaybackMode;
import dji.sdk.api.DJIDrone;
import dji.sdk.api.DJIError;
import dji.sdk.api.SimRig;
import dji.sdk.interfaces.DJIExecuteResultCallback;
import dji.sdk.interfaces.DJIFileDownloadCallBack;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** On-camera playback of a card of two photos and a video: browsing, selecting, deleting, and its downloads. */
@RunWith(RobolectricTestRunner.class)
public class CameraPlaybackTest {
    /**
     * Shared by all tests; it is created in card() and deleted in removeCard().
     */
    private static File sCard;
    private DJICamera mCamera;
    /**
     * Written by the state callback and read by the test thread in await loops.
     */
    private volatile DJICameraPlaybackState mState;
    /**
     * add throws once 64 events are waiting unread.
     */
    private final BlockingQueue<String> mDownload = new ArrayBlockingQueue<>(64);

    @BeforeClass
    public static void card() throws Exception {
        sCard = Files.createTempDirectory("playback-card").toFile();
        File dir = new File(sCard, "DCIM/100MEDIA");
        dir.mkdirs();
        Random random = new Random(1);
        // The photos get 100000 and 200000 random bytes from a fixed seed, so their contents
        // repeat from run to run.
        for (int k = 1; k <= 2; k++) {
            byte[] data = new byte[100000 * k];
            random.nextBytes(data);
            Files.write(new File(dir, "DJI_000" + k + ".JPG").toPath(), data);
        }
        // 300 frames of the clip: 30 s, as the camera records one frame a tick
        byte[] clip = Files.readAllBytes(new File("src/main/res/raw/tut_clip_1.h264").toPath());
        for (int k = 0; k < 10; k++) {
            // Appending the clip ten times builds a single video file.
            Files.write(new File(dir, "DJI_0003.MOV").toPath(), clip, java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        }
        // The card directory is published in the sim.sdcard property before any test connects.
        System.setProperty("sim.sdcard", sCard.getPath());
    }

    @AfterClass
    public static void removeCard() throws Exception {
        // Deepest paths come first in reverse order, so each directory is already empty when it is
        // deleted.
        Files.walk(sCard.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
    }

    @Before
    public void connect() throws Exception {
        SimRig.connect();
        mCamera = DJIDrone.getDjiCamera();
        mCamera.setDJICameraPlayBackStateCallBack(state -> mState = state);
        // Capture mode is set before playback mode, and both switches must succeed.
        assertEquals(0, run(cb -> mCamera.setCameraMode(CameraMode.Camera_Capture_Mode, cb)));
        assertEquals(0, run(cb -> mCamera.setCameraMode(CameraMode.Camera_PlayBack_Mode, cb)));
    }

    @After
    public void disconnect() throws Exception {
        SimRig.disconnect();
    }

    private int run(Consumer<DJIExecuteResultCallback> call) throws Exception {
        BlockingQueue<DJIError> out = new ArrayBlockingQueue<>(1);
        call.accept(out::add);
        return SimRig.take(out).errorCode;
    }

    /** Sends a playback control, then waits until the playback state shows what it should. */
    private void step(Consumer<DJIExecuteResultCallback> call, BooleanSupplier state) throws Exception {
        assertEquals(0, run(call));
        // The null check covers the time before the first state push arrives.
        SimRig.await(() -> mState != null && state.getAsBoolean());
    }

    private final DJIFileDownloadCallBack mListener = new DJIFileDownloadCallBack() {
        public void OnStart() {
            mDownload.add("start");
        }

        public void OnProgressUpdate(int progress) {
            mDownload.add("progress");
        }

        public void OnEnd() {
            mDownload.add("end");
        }

        public void OnError(Exception e) {
            mDownload.add("error " + e.getMessage());
        }
    };

    /** What the listener was told, up to the download's end (progress reports once). */
    private String download() throws Exception {
        StringBuilder told = new StringBuilder();
        String s;
        do {
            s = SimRig.take(mDownload);
            if (!told.toString().endsWith(s)) {
                told.append(told.length() == 0 ? "" : " ").append(s);
            }
        } while (!s.equals("end") && !s.startsWith("error"));
        return told.toString();
    }

    private static void assertSameFile(SimCamera.Media onCard, File dir) throws Exception {
        // The downloaded copy must carry the card file's name and the same bytes.
        assertArrayEquals(Files.readAllBytes(onCard.file.toPath()), Files.readAllBytes(new File(dir, onCard.file.getName()).toPath()));
    }

    @Test
    public void selectedFilesAreDownloadedThenDeleted() throws Exception {
        // Playback opens on the third of the three files (zero-based index 2), which is the video.
        SimRig.await(() -> mState != null && mState.numbersOfMediaFiles == 3 && mState.currentSelectedFileIndex == 2);
        assertEquals(DJICameraSettingsTypeDef.CameraMediaFileType.Video, mState.mediaFileType);
        assertEquals(30, mState.videoDuration);
        step(mCamera::startVideoPlayback, () -> mState.playbackMode == CameraPlaybackMode.Single_Video_Playing);
        // Location 50 must move the playback position to at least 15 of the 30 s.
        step(cb -> mCamera.setVideoPlaybackFromLocation((byte) 50, cb), () -> mState.videoPlayPosition >= 15);
        step(mCamera::pauseVideoPlayback, () -> mState.playbackMode == CameraPlaybackMode.Single_Video_Paused);
        // Going back one page leaves the video and shows photo index 1 in single preview.
        step(mCamera::singlePreviewPreviousPage, () -> mState.currentSelectedFileIndex == 1 && mState.playbackMode == CameraPlaybackMode.Single_Preview);
        // The state must report the zoomed mode and a zoom scale of 200 after the call with 0.5.
        step(cb -> mCamera.setPhotoZoomScale(0.5f, cb), () -> mState.playbackMode == CameraPlaybackMode.Single_Photo_Zoomed && mState.zoomScale == 200);
        step(cb -> mCamera.movePhotoCenterCoordinateTo(300, 200, cb), () -> mState.photoCenterCoordinateX == 300 && mState.photoCenterCoordinateY == 200);
        // Multiple preview shows one thumbnail per file, three in all.
        step(mCamera::enterMultiplePreviewMode, () -> mState.playbackMode == CameraPlaybackMode.Multiple_Preview && mState.numbersOfThumbnail == 3);
        step(mCamera::enterMultipleEditMode, () -> mState.playbackMode == CameraPlaybackMode.Multiple_Edit);
        step(cb -> mCamera.selectFileAtIndex(1, cb), () -> mState.numbersOfSelected == 1);
        step(cb -> mCamera.selectFileAtIndex(2, cb), () -> mState.numbersOfSelected == 2);
        // Index 241 is refused with -1.
        assertEquals(-1, run(cb -> mCamera.selectFileAtIndex(241, cb)));

        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "selected");
        mCamera.downloadAllSelectedFiles(dir, mListener);
        // Both selected files are downloaded under a single start and a single end.
        assertEquals("start progress end", download());
        String[] written = dir.list();
        // Sorting makes the check independent of the order the files were written in.
        Arrays.sort(written);
        assertEquals(Arrays.asList("DJI_0002.JPG", "DJI_0003.MOV"), Arrays.asList(written));
        assertSameFile(SimCamera.get().media().get(1), dir);
        assertSameFile(SimCamera.get().media().get(2), dir);
        assertEquals(0, run(mCamera::finishDownloadAllSelectedFiles));

        // Deleting the two selected files leaves one file and clears the selection.
        step(mCamera::deleteAllSelectedFiles, () -> mState.numbersOfMediaFiles == 1 && mState.numbersOfSelected == 0);
        assertEquals(DJICameraSettingsTypeDef.CameraMediaFileDeleteStatus.Deleted, mState.fileDeleteStatus);
        assertEquals("DJI_0001.JPG", SimCamera.get().media().get(0).file.getName());
    }

    @Test
    public void shownFileIsDownloadedAndTheCameraReturnsToPlayback() throws Exception {
        SimRig.await(() -> mState != null && mState.playbackMode == CameraPlaybackMode.Single_Preview);
        // The shown file is picked from the simulator's media list by the index in the pushed
        // state.
        SimCamera.Media shown = SimCamera.get().media().get(mState.currentSelectedFileIndex);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shown");
        mCamera.downloadCurrentPreviewFile(dir, mListener);
        assertEquals("start progress end", download());
        assertEquals(1, dir.list().length);
        assertSameFile(shown, dir);
        BlockingQueue<CameraMode> mode = new ArrayBlockingQueue<>(1);
        mCamera.getCameraMode(mode::add);
        // Once the download has ended, the camera reports playback mode again.
        assertEquals(CameraMode.Camera_PlayBack_Mode, SimRig.take(mode));
    }

    @Test
    public void stoppedDownloadLeavesTheCameraInPhotoMode() throws Exception {
        SimRig.await(() -> mState != null && mState.playbackMode == CameraPlaybackMode.Single_Preview);
        mCamera.downloadCurrentPreviewFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "stopped"), mListener);
        mCamera.stopDownloading();
        // The wait gives the stopped download time to settle before the mode is read.
        Thread.sleep(500);
        BlockingQueue<CameraMode> mode = new ArrayBlockingQueue<>(1);
        mCamera.getCameraMode(mode::add);
        assertEquals(CameraMode.Camera_Capture_Mode, SimRig.take(mode));
    }
}
