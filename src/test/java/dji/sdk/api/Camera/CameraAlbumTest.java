/*
 * Exercises the camera's media library against the simulated camera: photos are taken, the media
 * list is fetched, files are downloaded and compared byte for byte with the card, and files are
 * deleted. Each test reconnects as an Inspire 1 at SDK level 2 and enters download mode. The run
 * helper and the Result listener turn callbacks into values that the test thread waits for for up
 * to 5 s. One test reconnects as a Phantom 3 Advanced to check that thumbnail, preview and full
 * fetches write under the file's preview name.
 */
package dji.sdk.api.Camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.midware.data.model.P3.SimCamera;
import dji.sdk.api.DJIDrone;
import dji.sdk.api.DJIDroneTypeDef.DJIDroneType;
import dji.sdk.api.DJIError;
import dji.sdk.api.SimRig;
import dji.sdk.api.media.DJIMediaDirInfo;
import dji.sdk.api.media.DJIMediaFile;
import dji.sdk.api.media.DJIMediaInfo;
import dji.sdk.interfaces.DJIDownloadListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The media library: a photo taken through the camera is listed and downloaded from the SD card. */
@RunWith(RobolectricTestRunner.class)
public class CameraAlbumTest {
    private DJICamera mCamera;

    @Before
    public void connect() throws Exception {
        // SDK_LEVEL is a private static field, set to 2 through reflection before initWithType
        // reads it.
        Field level = DJIDrone.class.getDeclaredField("SDK_LEVEL");
        level.setAccessible(true);
        level.setInt(null, 2);
        DJIDrone.initWithType(RuntimeEnvironment.getApplication(), DJIDroneType.DJIDrone_Inspire1);
        DJIDrone.connectToDrone();
        mCamera = DJIDrone.getDjiCamera();
        ((DJIInspireCamera) mCamera).setContext(RuntimeEnvironment.getApplication());
        // Download mode is entered without a listener, before any fetch in the tests.
        mCamera.initDownloadMode(null);
    }

    @After
    public void disconnect() throws InterruptedException {
        // Puts the card back after the no-card test; the sleep gives the simulator time to push
        // the new state before the connection closes.
        SimCamera.get().setSdCardInserted(true);
        Thread.sleep(300);
        DJIDrone.disconnectToDrone();
    }

    /** Collects what a download listener is told: its result, or its error. */
    static class Result<E> implements DJIDownloadListener<E> {
        /**
         * With capacity 1, add throws if a second answer arrives before the first has been taken.
         */
        final BlockingQueue<Object> mOut = new ArrayBlockingQueue<>(1);

        public void onFailure(DJIError error) {
            mOut.add(error);
        }

        public void onProgress(long current, long total) {
        }

        public void onRateUpdate(long total, long current, long rate) {
        }

        public void onStart() {
        }

        public void onSuccess(E result) {
            mOut.add(result);
        }

        /**
         * Waits up to 5 s; a null means the listener never answered, and the assertion fails.
         */
        Object take() throws InterruptedException {
            Object o = mOut.poll(5, TimeUnit.SECONDS);
            assertNotNull("no answer", o);
            return o;
        }
    }

    /**
     * Passes a callback that queues the DJIError and returns its code after up to 5 s; if no
     * answer arrives, poll returns null and the field read throws.
     */
    private int run(java.util.function.Consumer<dji.sdk.interfaces.DJIExecuteResultCallback> call) throws Exception {
        BlockingQueue<DJIError> out = new ArrayBlockingQueue<>(1);
        call.accept(out::add);
        return out.poll(5, TimeUnit.SECONDS).errorCode;
    }

    @Test
    public void photoIsListedAndDownloaded() throws Exception {
        // Error code 0 means success here and in every run call below.
        assertEquals(0, run(cb -> mCamera.setCameraMode(DJICameraSettingsTypeDef.CameraMode.Camera_Capture_Mode, cb)));
        // The count before the shot gives the new photo's position, whatever the card already
        // held.
        int before = SimCamera.get().media().size();
        assertEquals(0, run(cb -> mCamera.startTakePhoto(cb)));

        Result<DJIMediaDirInfo> list = new Result<>();
        mCamera.fetchMediaList(list);
        DJIMediaDirInfo dir = (DJIMediaDirInfo) list.take();
        assertEquals(before + 1, dir.fileInfoList.size());
        // The new photo is the last entry, at index before.
        DJIMediaInfo photo = dir.fileInfoList.get(before);
        assertEquals(dji.sdk.api.media.DJIMediaTypeDef.DJIFileType.JPG, photo.fileType);

        File dest = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album");
        dest.mkdirs();
        // a paused download queue takes new downloads once it continues
        mCamera.pauseDownloading();
        mCamera.continueDownloading();
        Result<DJIMediaFile> download = new Result<>();
        mCamera.fetchMediaData(dest, photo, download);
        assertTrue(download.take() instanceof DJIMediaFile);
        // Only the downloaded photo may appear in the destination.
        File[] written = dest.listFiles();
        assertEquals(1, written.length);
        // The card file is looked up by the photo's index and must match the download exactly.
        byte[] onCard = Files.readAllBytes(SimCamera.get().find(photo.index).file.toPath());
        assertArrayEquals(onCard, Files.readAllBytes(written[0].toPath()));
    }

    @Test
    public void phantom3AdvancedFetchesWriteThumbnailPreviewAndFile() throws Exception {
        assertEquals(0, run(cb -> mCamera.setCameraMode(DJICameraSettingsTypeDef.CameraMode.Camera_Capture_Mode, cb)));
        assertEquals(0, run(cb -> mCamera.startTakePhoto(cb)));
        // Two photos ensure the list has a last and a second-to-last entry.
        assertEquals(0, run(cb -> mCamera.startTakePhoto(cb)));
        DJIDrone.disconnectToDrone();
        // The card contents stay in SimCamera.get() across the reconnect under the other drone
        // type.
        DJIDrone.initWithType(RuntimeEnvironment.getApplication(), DJIDroneType.DJIDrone_Phantom3_Advanced);
        DJIDrone.connectToDrone();
        DJICamera p3a = DJIDrone.getDjiCamera();
        // Download mode starts only once the pushed state reports the SD card inserted.
        SimRig.await(() -> DataCameraGetPushStateInfo.getInstance().getSDCardInsertState());
        p3a.initDownloadMode(null);
        Result<DJIMediaDirInfo> list = new Result<>();
        p3a.fetchMediaList(list);
        java.util.List<DJIMediaInfo> files = ((DJIMediaDirInfo) list.take()).fileInfoList;
        DJIMediaInfo photo = files.get(files.size() - 1);
        DJIMediaInfo before = files.get(files.size() - 2);
        File dest = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p3a");
        // Thumbnail, preview and full file are all written to this one name, each replacing the
        // last, which the width checks and the final byte comparison track.
        File out = new File(dest, photo.getPreviewImageNameKey());
        p3a.pauseDownloading();
        p3a.continueDownloading();
        // two thumbnails asked for at once each land under their own file's name
        Result<DJIMediaFile> thumbBefore = new Result<>();
        Result<DJIMediaFile> thumb = new Result<>();
        p3a.fetchMediaThumbnail(dest, before, thumbBefore);
        p3a.fetchMediaThumbnail(dest, photo, thumb);
        // Both thumbnails must answer, through separate listeners, before either file is checked.
        thumbBefore.take();
        thumb.take();
        // A thumbnail is 160 px wide, and the preview that replaces it is 960 px wide.
        assertEquals(160, javax.imageio.ImageIO.read(new File(dest, before.getPreviewImageNameKey())).getWidth());
        assertEquals(160, javax.imageio.ImageIO.read(out).getWidth());
        Result<DJIMediaFile> preview = new Result<>();
        p3a.fetchMediaPreviewImage(dest, photo, preview);
        preview.take();
        assertEquals(960, javax.imageio.ImageIO.read(out).getWidth());
        Result<DJIMediaFile> data = new Result<>();
        p3a.fetchMediaData(dest, photo, data);
        data.take();
        assertArrayEquals(Files.readAllBytes(SimCamera.get().find(photo.index).file.toPath()), Files.readAllBytes(out.toPath()));
    }

    @Test
    public void deletedFileLeavesTheListAndCannotBeDeletedTwice() throws Exception {
        assertEquals(0, run(cb -> mCamera.setCameraMode(DJICameraSettingsTypeDef.CameraMode.Camera_Capture_Mode, cb)));
        assertEquals(0, run(cb -> mCamera.startTakePhoto(cb)));
        // The index of the newest media file on the card.
        int index = SimCamera.get().media().get(SimCamera.get().media().size() - 1).index;
        ArrayList<Integer> indexes = new ArrayList<>(Arrays.asList(index));
        BlockingQueue<Object[]> out = new ArrayBlockingQueue<>(2);
        // The callback receives the indexes that failed and an error; the queue holds both
        // answers.
        mCamera.deleteMedias(indexes, (failed, error) -> out.add(new Object[] {failed, error}));
        Object[] first = out.poll(5, TimeUnit.SECONDS);
        assertEquals(0, ((DJIError) first[1]).errorCode);
        // After the first delete the card no longer holds the file.
        assertNull(SimCamera.get().find(index));
        mCamera.deleteMedias(indexes, (failed, error) -> out.add(new Object[] {failed, error}));
        Object[] second = out.poll(5, TimeUnit.SECONDS);
        // Deleting the same index again returns -25 and reports that index as failed.
        assertEquals(-25, ((DJIError) second[1]).errorCode);
        assertEquals(indexes, second[0]);
    }

    @Test
    public void noSdCardRefusesTheListing() throws Exception {
        SimCamera.get().setSdCardInserted(false);
        // The sleep lets the removed card reach the pushed state before the listing is asked for.
        Thread.sleep(300);
        Result<DJIMediaDirInfo> list = new Result<>();
        mCamera.fetchMediaList(list);
        // Without a card the listing fails with code 0xe8 instead of returning a list.
        assertEquals(0xe8, ((DJIError) list.take()).errorCode);
    }
}
