/*
 * Stand-in for the vendor's internal album manager (dji.logic.album.a.e): lists the media files on
 * the SD card of the aircraft's camera (here the simulated camera, dji.midware.data.model.P3
 * .SimCamera; in its download mode, the files it offers) and pulls them over the link into the phone's cache folder (the one the SDK's
 * camera copies them from: DJIInspireCamera.SDCARD_PATH + CACHE_DIRECTORY), under the names
 * DJIAlbumFileInfo gives: a thumbnail (a(info, ...)), a preview (b(...): a picture, or a video's
 * stream) or the original file (c(...)). Work runs on the manager's own thread; c() stops what runs and what waits.
 */
package dji.logic.album.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import dji.logic.album.model.DJIAlbumDirInfo;
import dji.logic.album.model.DJIAlbumFile;
import dji.logic.album.model.DJIAlbumFileInfo;
import dji.logic.album.model.DJIAlbumPullErrorType;
import dji.midware.data.model.P3.SimCamera;
import dji.midware.sim.SimAircraft;
import dji.sdk.api.Camera.DJIInspireCamera;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class e {

    /** Listing listener. */
    public interface f {
        void onStart();

        void onProcess(int all, int synced, boolean hasUnsync);

        void onDataUpdate(DJIAlbumFileInfo info, int state);

        void onFinish();

        void onError(int errorCode);

        void onStop();
    }

    public enum i {
        SUCCESS, FAILED
    }

    /** Listener of a pull whose picture is handed over in memory. */
    public interface j {
        void onStartVideo(View view, String path);

        void onPauseVideo();

        void onResumeVideo();

        void onStopVideo();

        void onDataLoaded(i state, DJIAlbumFileInfo info, Bitmap bitmap, ByteBuffer buffer);
    }

    private static final int THUMB = 0, PREVIEW = 1, ORIGINAL = 2;
    private static final int CHUNK = 64 * 1024;

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "sim-album");
        t.setDaemon(true);
        return t;
    });
    /** Bumped by c(): work begun before it stops. */
    private volatile int generation;

    e() {
    }

    /** Lists the card, one entry at a time. */
    public void a(final f listener) {
        final int gen = generation;
        worker.execute(() -> {
            listener.onStart();
            DJIAlbumPullErrorType error = check();
            if (error != null) {
                listener.onError(error.a());
                return;
            }
            List<SimCamera.Media> media = SimCamera.get().listed();
            for (int k = 0; k < media.size(); k++) {
                if (gen != generation) {
                    listener.onStop();
                    return;
                }
                listener.onDataUpdate(info(media.get(k)), 0);
                listener.onProcess(media.size(), k + 1, k + 1 < media.size());
            }
            listener.onFinish();
        });
    }

    /** Lists the card as a whole. */
    public void a(final d.a<DJIAlbumDirInfo> listener) {
        final int gen = generation;
        worker.execute(() -> {
            listener.onStart();
            DJIAlbumPullErrorType error = gen != generation ? DJIAlbumPullErrorType.STOPPED : check();
            if (error != null) {
                listener.onFailure(error);
                return;
            }
            DJIAlbumDirInfo dir = new DJIAlbumDirInfo();
            long bytes = 0;
            for (SimCamera.Media m : SimCamera.get().listed()) {
                dir.c.add(info(m));
                bytes += m.file.length();
            }
            dir.a = dir.c.size();
            dir.b = (int) Math.min(Integer.MAX_VALUE, bytes);
            listener.onSuccess(dir);
        });
    }

    /** Pulls the thumbnail and hands it over in memory. */
    public void a(final DJIAlbumFileInfo info, final j listener) {
        pull(info, THUMB, new d.a<DJIAlbumFile>() {
            public void onStart() {
            }

            public void onProgress(long current, long total) {
            }

            public void onRateUpdate(long total, long current, long rate) {
            }

            public void onSuccess(DJIAlbumFile file) {
                byte[] data;
                try {
                    data = Files.readAllBytes(new File(file.e).toPath());
                } catch (IOException ex) {
                    onFailure(DJIAlbumPullErrorType.IO_ERROR);
                    return;
                }
                listener.onDataLoaded(i.SUCCESS, info, file.d, ByteBuffer.wrap(data));
            }

            public void onFailure(DJIAlbumPullErrorType type) {
                listener.onDataLoaded(i.FAILED, info, null, null);
            }
        });
    }

    /** Pulls the thumbnail. */
    public void a(DJIAlbumFileInfo info, d.a<DJIAlbumFile> listener) {
        pull(info, THUMB, listener);
    }

    /** Pulls the preview. */
    public void b(DJIAlbumFileInfo info, d.a<DJIAlbumFile> listener) {
        pull(info, PREVIEW, listener);
    }

    /** Pulls the original file. */
    public void c(DJIAlbumFileInfo info, d.a<DJIAlbumFile> listener) {
        pull(info, ORIGINAL, listener);
    }

    /** Stops the listing or pull that runs and those that wait. */
    public void c() {
        generation++;
    }

    private void pull(final DJIAlbumFileInfo info, final int kind, final d.a<DJIAlbumFile> listener) {
        final int gen = generation;
        worker.execute(() -> {
            listener.onStart();
            DJIAlbumPullErrorType error = gen != generation ? DJIAlbumPullErrorType.STOPPED : check();
            SimCamera.Media m = error == null ? SimCamera.get().find(info.d) : null;
            if (error == null && m == null) {
                error = DJIAlbumPullErrorType.NOT_FOUND;
            }
            if (error != null) {
                listener.onFailure(error);
                return;
            }
            String name = kind == THUMB ? info.b() : kind == PREVIEW ? info.c() : info.a();
            File dir = new File(DJIInspireCamera.SDCARD_PATH + DJIInspireCamera.CACHE_DIRECTORY);
            dir.mkdirs();
            File out = new File(dir, name);
            long begin = System.nanoTime();
            try {
                byte[] data = content(m, kind);
                try (FileOutputStream os = new FileOutputStream(out)) {
                    for (int off = 0; off < data.length || off == 0; off += CHUNK) {
                        if (gen != generation) {
                            os.close();
                            out.delete();
                            listener.onFailure(DJIAlbumPullErrorType.STOPPED);
                            return;
                        }
                        int n = Math.min(CHUNK, data.length - off);
                        os.write(data, off, n);
                        long done = off + n;
                        long ms = Math.max(1, (System.nanoTime() - begin) / 1000000);
                        listener.onProgress(done, data.length);
                        listener.onRateUpdate(data.length, done, done * 1000 / ms);
                        if (n == 0) {
                            break;
                        }
                    }
                }
                DJIAlbumFile file = new DJIAlbumFile();
                file.a = info.d;
                file.b = out.length();
                file.c = info.e;
                file.d = kind == ORIGINAL || name.endsWith(".h264") ? null : BitmapFactory.decodeFile(out.getPath());
                file.e = out.getPath();
                listener.onSuccess(file);
            } catch (IOException ex) {
                out.delete();
                listener.onFailure(DJIAlbumPullErrorType.IO_ERROR);
            }
        });
    }

    private static DJIAlbumPullErrorType check() {
        if (!SimAircraft.get().isLinked()) {
            return DJIAlbumPullErrorType.TIMEOUT;
        }
        return SimCamera.get().isSdCardInserted() ? null : DJIAlbumPullErrorType.NOT_FOUND;
    }

    private static DJIAlbumFileInfo info(SimCamera.Media m) {
        DJIAlbumFileInfo info = new DJIAlbumFileInfo();
        info.a = m.file.length();
        info.b = m.createTime;
        info.c = m.packedTime();
        info.d = m.index;
        String name = m.file.getName();
        info.e = dji.logic.album.a.a.f.valueOf(name.substring(name.lastIndexOf('.') + 1).toUpperCase(Locale.ENGLISH));
        info.g = m.path();
        info.f_3 = info.g.length();
        return info;
    }

    /** The bytes a pull delivers: the file, its preview (a video's stream as is) or its thumbnail. */
    private static byte[] content(SimCamera.Media m, int kind) throws IOException {
        if (kind == ORIGINAL || (kind == PREVIEW && m.isVideo())) {
            return Files.readAllBytes(m.file.toPath());
        }
        int w = kind == THUMB ? 160 : 960;
        BufferedImage src = m.isVideo() ? null : ImageIO.read(m.file);
        int sw = src == null ? 16 : src.getWidth(), sh = src == null ? 9 : src.getHeight();
        int h = Math.max(1, w * sh / sw);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        if (src != null) {
            g.drawImage(src, 0, 0, w, h, null);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }
}
