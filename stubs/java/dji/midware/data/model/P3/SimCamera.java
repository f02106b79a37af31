/*
 * Stand-in for the camera of the aircraft at the other end of the vendor's USB device link: the
 * simulated aircraft's camera (a part of dji.midware.sim.SimAircraft). The camera commands of this
 * package apply themselves here on the aircraft's worker thread; the camera push-data singletons
 * read it. It keeps mode, ISO, shutter, exposure mode, the camera's other settings by id, AE lock,
 * metering area, photo size, white balance, video format, recording with its record time, photos,
 * and the SD card: a folder (system property sim.sdcard, default a fresh temporary folder;
 * capacity sim.sdcard.mb, default 16384) where a photo writes a JPEG and a recording, when it
 * stops, writes the video stream the camera sent while it ran. While the link streams
 * (ServiceManager.isStreaming()) the camera sends, one frame a tick, what it sees: the H.264 clip
 * named by system property sim.video (default src/main/res/raw/tut_clip_1.h264), in a loop.
 * In playback mode it shows one file (single view: a photo, zoomed and moved, or a video played)
 * or a page of PAGE files (multiple view, whose edit mode selects files and deletes them); the
 * file positions count from the oldest file, 0. What it shows is kept while it is in download
 * mode, where the album lists only the files chosen then: the selected files in the edit mode,
 * else the file shown in the single view.
 *
 * Commands of this package act through: setMode (work mode), setValue (settings by id; "Record"
 * and "Photo" act), record(on/off) (e.g. the special-control record switch), photo(code),
 * format(), delete(indexes), restoreDefaults(), the playback controls browse, play and scale,
 * and the setting fields.
 */
package dji.midware.data.model.P3;

import dji.midware.data.manager.P3.ServiceManager;
import dji.midware.media.DJIVideoDataRecver;
import dji.midware.sim.SimAircraft;

import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.codecs.h264.io.model.NALUnit;
import org.jcodec.codecs.h264.io.model.NALUnitType;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class SimCamera implements SimAircraft.Part {

    /** One media file on the SD card. */
    public static final class Media {
        public final int index;
        public final File file;
        public final long createTime;
        private int videoMs = -1;

        Media(int index, File file, long createTime) {
            this.index = index;
            this.file = file;
            this.createTime = createTime;
        }

        /** Creation time packed as the card stores it (DJIMediaInfo.parseTime reads it). */
        public long packedTime() {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(createTime);
            return ((long) (c.get(Calendar.YEAR) - 1980) << 25) | ((long) (c.get(Calendar.MONTH) + 1) << 21)
                    | ((long) c.get(Calendar.DAY_OF_MONTH) << 16) | (c.get(Calendar.HOUR_OF_DAY) << 11)
                    | (c.get(Calendar.MINUTE) << 5) | c.get(Calendar.SECOND);
        }

        /** Path on the card, as the camera names it. */
        public String path() {
            return "\\DCIM\\100MEDIA\\" + file.getName();
        }

        public boolean isVideo() {
            return file.getName().endsWith(".MOV");
        }
    }

    /** How long a shot keeps the photo state busy. */
    static final long SHOT_MS = 300;

    // ---- settings (values as the commands carry them; defaults in restoreDefaults) ----
    int mode;
    DataCameraGetIso.TYPE iso;
    boolean shutterReciprocal;
    int shutterValue;
    int shutterDecimal;
    /** p.a value. */
    volatile int exposureMode;
    int meteringArea;
    boolean aeLock;
    DataCameraGetImageSize.SizeType photoSize;
    DataCameraGetImageSize.RatioType photoRatio;
    DataCameraGetWhiteBalance.Type whiteBalance;
    int videoResolution, videoFps, videoFov;
    int quickViewTime;
    boolean quickViewEnabled;
    volatile int continuousCount, continuousInterval;
    private final Map<String, Integer> values = new HashMap<>();

    // ---- recording and photos ----
    private boolean recording;
    private long recordStart;
    private ByteArrayOutputStream stream;
    private String recordingName;
    private DataCameraGetStateInfo.PhotoState photoState = DataCameraGetStateInfo.PhotoState.NO;
    private long photoUntil;
    private boolean timePhotoing;
    private long nextTimeShot;

    // ---- SD card ----
    private final File card;
    private final long capacityMb = Long.getLong("sim.sdcard.mb", 16384L);
    private boolean inserted = true;
    private final List<Media> media = new ArrayList<>();
    private int nextIndex = 1;

    // ---- what the camera sees ----
    private byte[] clip;
    private int clipPos;

    // ---- playback ----
    /** Files on a page of the multiple view. */
    static final int PAGE = 8;
    /** How far fast forward and backward move a video. */
    static final int SKIP_MS = 5000;
    boolean multiple, editing, playing;
    /** Position of the file shown (in the multiple view, of a file of the page shown). */
    int cursor;
    int playMs, zoom = 100, centreX, centreY;
    DataCameraGetPushPlayBackParams.DelFileStatus delStatus = DataCameraGetPushPlayBackParams.DelFileStatus.NORMAL;
    /** Card indexes of the files selected in the edit mode. */
    final Set<Integer> selected = new LinkedHashSet<>();
    /** What the album lists in download mode. */
    private List<Media> offered = new ArrayList<>();

    public SimCamera() {
        restoreDefaults();
        String dir = System.getProperty("sim.sdcard");
        try {
            card = new File(dir != null ? new File(dir) : Files.createTempDirectory("sim-sdcard").toFile(), "DCIM/100MEDIA");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        card.mkdirs();
        if (dir == null) {
            // A card of the run's own: gone when the run ends.
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                File[] files = card.listFiles();
                for (File f : files == null ? new File[0] : files) {
                    f.delete();
                }
                card.delete();
                card.getParentFile().delete();
                card.getParentFile().getParentFile().delete();
            }));
        }
        File[] old = card.listFiles();
        if (old != null) {
            java.util.Arrays.sort(old);
            for (File f : old) {
                media.add(new Media(nextIndex++, f, f.lastModified()));
            }
        }
    }

    /** The camera of the simulated aircraft. */
    public static SimCamera get() {
        return SimAircraft.get().part(SimCamera.class);
    }

    // ---- what the commands do (each returns 0 or a failure code) ----

    synchronized int restoreDefaults() {
        if (recording) {
            return SimAircraft.REFUSED;
        }
        mode = DataCameraGetMode.MODE.TAKEPHOTO.value();
        iso = DataCameraGetIso.TYPE.AUTO;
        shutterReciprocal = true;
        shutterValue = 60;
        shutterDecimal = 0;
        exposureMode = p.a.P.a();
        meteringArea = 47;
        aeLock = false;
        photoSize = DataCameraGetImageSize.SizeType.DEFAULT;
        photoRatio = DataCameraGetImageSize.RatioType.R_4_3;
        whiteBalance = DataCameraGetWhiteBalance.Type.AUTO;
        videoResolution = 1;
        videoFps = 1;
        videoFov = 0;
        quickViewTime = 0;
        quickViewEnabled = false;
        continuousCount = 3;
        continuousInterval = 5;
        values.clear();
        values.put("ExposureCompensation", 16);
        values.put("Continuous", 3);
        return 0;
    }

    synchronized int setMode(int m) {
        if (DataCameraGetMode.MODE.find(m) == DataCameraGetMode.MODE.OTHER) {
            return SimAircraft.BAD_PARAM;
        }
        if (recording || timePhotoing) {
            return SimAircraft.REFUSED;
        }
        int playback = DataCameraGetMode.MODE.PLAYBACK.value(), download = DataCameraGetMode.MODE.DOWNLOAD.value();
        if (m == playback && mode != playback && mode != download) {
            multiple = editing = false;
            selected.clear();
            cursor = Math.max(0, media.size() - 1);
            show();
        }
        if (m == download && mode != download) {
            offered = new ArrayList<>();
            for (Media f : media) {
                if (mode == playback && (editing ? selected.contains(f.index) : f == shown())) {
                    offered.add(f);
                }
            }
        }
        mode = m;
        return 0;
    }

    /** A setting by its id (the generic set command); "Record" and "Photo" act. */
    synchronized int setValue(String id, int value) {
        if ("Record".equals(id)) {
            return record(value == 1);
        }
        if ("Photo".equals(id)) {
            return photo(value);
        }
        values.put(id, value);
        return 0;
    }

    synchronized int getValue(String id) {
        Integer v = values.get(id);
        return v == null ? 0 : v;
    }

    synchronized int record(boolean on) {
        if (!on) {
            if (recording) {
                recording = false;
                store(".MOV", stream.toByteArray());
                stream = null;
                recordingName = null;
            }
            return 0;
        }
        if (recording) {
            return 0;
        }
        if (mode != DataCameraGetMode.MODE.RECORD.value() || !cardWritable()) {
            return SimAircraft.REFUSED;
        }
        recording = true;
        clipPos = 0;
        recordStart = System.currentTimeMillis();
        stream = new ByteArrayOutputStream();
        recordingName = String.format("DJI_%04d.MOV", nextIndex);
        return 0;
    }

    /** Photo codes: 1 single, 4 a burst (multi), 6 timed shots until code 0 stops them. */
    synchronized int photo(int code) {
        if (code == 0) {
            timePhotoing = false;
            return 0;
        }
        if (code != 1 && code != 4 && code != 6) {
            return SimAircraft.BAD_PARAM;
        }
        if (mode != DataCameraGetMode.MODE.TAKEPHOTO.value() || !cardWritable() || timePhotoing) {
            return SimAircraft.REFUSED;
        }
        int shots = code == 4 ? Math.max(1, getValue("Continuous")) : 1;
        for (int k = 0; k < shots; k++) {
            store(".JPG", picture());
        }
        photoState = code == 4 ? DataCameraGetStateInfo.PhotoState.Multiple : DataCameraGetStateInfo.PhotoState.Single;
        photoUntil = System.currentTimeMillis() + SHOT_MS;
        if (code == 6) {
            timePhotoing = true;
            nextTimeShot = System.currentTimeMillis() + continuousInterval * 1000L;
        }
        return 0;
    }

    synchronized int format() {
        if (!inserted || recording) {
            return SimAircraft.REFUSED;
        }
        for (Media m : media) {
            m.file.delete();
        }
        media.clear();
        selected.clear();
        cursor = 0;
        return 0;
    }

    /** Deletes the files of the given indexes; returns the indexes that were not on the card. */
    synchronized ArrayList<Integer> delete(List<Integer> indexes) {
        ArrayList<Integer> failed = new ArrayList<>();
        for (Integer index : indexes) {
            Media m = find(index);
            if (m == null || !m.file.delete()) {
                failed.add(index);
            } else {
                media.remove(m);
                selected.remove(index);
            }
        }
        cursor = Math.max(0, Math.min(cursor, media.size() - 1));
        return failed;
    }

    /** A playback browse control (DataSpecialControl.PlayBrowseType) with its two arguments (0..255). */
    synchronized int browse(DataSpecialControl.PlayBrowseType type, int x, int y) {
        if (mode != DataCameraGetMode.MODE.PLAYBACK.value()) {
            return SimAircraft.REFUSED;
        }
        Media shown = shown();
        delStatus = DataCameraGetPushPlayBackParams.DelFileStatus.NORMAL;
        switch (type) {
            case ENTER: // the edit mode deletes the selected files; a video plays or pauses
                if (editing && !selected.isEmpty()) {
                    deleted(delete(new ArrayList<>(selected)));
                } else if (shown != null && shown.isVideo()) {
                    playing = !playing;
                }
                break;
            case UP: // a video stops
                playing = false;
                playMs = 0;
                break;
            case LEFT:
            case RIGHT:
                int next = cursor + (type == DataSpecialControl.PlayBrowseType.RIGHT ? 1 : -1);
                if (shown != null && next >= 0 && next < media.size()) {
                    cursor = next;
                    show();
                }
                break;
            case SINGLE:
                if (x < media.size()) {
                    multiple = editing = false;
                    selected.clear();
                    cursor = x;
                    show();
                }
                break;
            case MULTIPLY:
                multiple = true;
                show();
                break;
            case PAGEUP:
            case PAGEDOWN:
                int page = pageStart() + (type == DataSpecialControl.PlayBrowseType.PAGEDOWN ? PAGE : -PAGE);
                if (multiple && page >= 0 && page < media.size()) {
                    cursor = page;
                }
                break;
            case DELETE: // the single view deletes the file shown; the multiple view turns to its edit mode
                if (shown != null) {
                    deleted(delete(java.util.Collections.singletonList(shown.index)));
                    show();
                } else if (multiple) {
                    editing = true;
                }
                break;
            case CANCEL:
                editing = false;
                selected.clear();
                break;
            case MULTIPLY_DEL:
                if (editing) {
                    select(x);
                }
                break;
            case DRAG: // x and y in units of 20
                if (shown != null && !shown.isVideo()) {
                    centreX = x * 20;
                    centreY = y * 20;
                }
                break;
        }
        return 0;
    }

    /** A video control (DataSpecialControl.PlayCtrType); value: where to play from, percent. */
    synchronized int play(DataSpecialControl.PlayCtrType type, int value) {
        Media shown = shown();
        if (mode != DataCameraGetMode.MODE.PLAYBACK.value() || shown == null || !shown.isVideo()) {
            return SimAircraft.REFUSED;
        }
        int length = videoMs(shown);
        int at = type == DataSpecialControl.PlayCtrType.TouchProgress ? (int) (length * (long) value / 100)
                : playMs + (type == DataSpecialControl.PlayCtrType.FastForward ? SKIP_MS : -SKIP_MS);
        playMs = Math.max(0, Math.min(length, at));
        return 0;
    }

    /** The zoom of the photo shown: 100 as taken, up to 300. */
    synchronized int scale(int value) {
        Media shown = shown();
        if (mode != DataCameraGetMode.MODE.PLAYBACK.value() || shown == null || shown.isVideo()) {
            return SimAircraft.REFUSED;
        }
        zoom = value;
        return 0;
    }

    /** Selects or unselects the file at position x, or (a DataSpecialControl.MulDelValue) the page's or all. */
    private void select(int x) {
        int first = pageStart();
        for (DataSpecialControl.MulDelValue v : DataSpecialControl.MulDelValue.values()) {
            if ((v.value() & 0xff) == x) {
                boolean all = v == DataSpecialControl.MulDelValue.ALL_SELECT || v == DataSpecialControl.MulDelValue.ALL_CANCEL;
                boolean on = v == DataSpecialControl.MulDelValue.PAGE_SELECT || v == DataSpecialControl.MulDelValue.ALL_SELECT;
                for (int k = all ? 0 : first; k < (all ? media.size() : Math.min(media.size(), first + PAGE)); k++) {
                    if (on) {
                        selected.add(media.get(k).index);
                    } else {
                        selected.remove(media.get(k).index);
                    }
                }
                return;
            }
        }
        if (x < media.size() && !selected.remove(media.get(x).index)) {
            selected.add(media.get(x).index);
        }
    }

    private void deleted(List<Integer> failed) {
        delStatus = failed.isEmpty() ? DataCameraGetPushPlayBackParams.DelFileStatus.DELETED : DataCameraGetPushPlayBackParams.DelFileStatus.FAILED;
    }

    /** A new file is shown: as taken, its video stopped. */
    private void show() {
        playing = false;
        playMs = 0;
        zoom = 100;
        centreX = centreY = 0;
    }

    // ---- the camera's sensor stream ----

    /** The camera sends size bytes of its H.264 stream: kept while recording, and sent down the link. */
    public void onVideo(byte[] data, int size) {
        synchronized (this) {
            if (recording) {
                stream.write(data, 0, size);
            }
        }
        DJIVideoDataRecver.getInstance().onVideoRecv(data, size);
    }

    @Override
    public void tick(SimAircraft sim) {
        synchronized (this) {
            long now = System.currentTimeMillis();
            if (photoState != DataCameraGetStateInfo.PhotoState.NO && now >= photoUntil) {
                photoState = DataCameraGetStateInfo.PhotoState.NO;
            }
            if (timePhotoing && now >= nextTimeShot) {
                if (cardWritable()) {
                    store(".JPG", picture());
                    nextTimeShot = now + continuousInterval * 1000L;
                } else {
                    timePhotoing = false;
                }
            }
            Media shown = shown();
            if (playing && shown != null && (playMs += sim.tickMs) >= videoMs(shown)) {
                playing = false;
                playMs = 0;
            }
        }
        if (mode == DataCameraGetMode.MODE.PLAYBACK.value()) {
            sim.post(DataCameraGetPushPlayBackParams.getInstance());
        } else if (ServiceManager.getInstance().isStreaming()) {
            byte[] frame = nextFrame();
            if (frame != null) {
                onVideo(frame, frame.length);
            }
        }
    }

    /** The clip's next frame: its NAL units up to and including the next picture slice (a recording
     *  starts the clip over, so that it begins with the clip's parameter sets and key frame). */
    private synchronized byte[] nextFrame() {
        if (clip == null) {
            try {
                clip = Files.readAllBytes(new File(System.getProperty("sim.video", "src/main/res/raw/tut_clip_1.h264")).toPath());
            } catch (IOException e) {
                clip = new byte[0];
            }
        }
        if (clip.length < 5) {
            return null;
        }
        int start = clipPos;
        int at = start;
        while (true) {
            int next = startCode(at + 3);
            int type = clip[at + (clip[at + 2] == 1 ? 3 : 4)] & 0x1f;
            at = next;
            if (type == 1 || type == 5 || next == clip.length) {
                break;
            }
        }
        clipPos = at == clip.length ? 0 : at;
        return java.util.Arrays.copyOfRange(clip, start, at);
    }

    /** Where the next start code (00 00 01 or 00 00 00 01) from i begins, or the clip's end. */
    private int startCode(int i) {
        for (; i + 3 < clip.length; i++) {
            if (clip[i] == 0 && clip[i + 1] == 0 && (clip[i + 2] == 1 || (clip[i + 2] == 0 && clip[i + 3] == 1))) {
                return i;
            }
        }
        return clip.length;
    }

    // ---- what the camera reports ----

    public synchronized boolean isRecording() {
        return recording;
    }

    /** Seconds recorded so far. */
    public synchronized int recordSeconds() {
        return recording ? (int) ((System.currentTimeMillis() - recordStart) / 1000) : 0;
    }

    synchronized String recordingName() {
        return recordingName;
    }

    synchronized DataCameraGetStateInfo.PhotoState photoState() {
        return photoState;
    }

    synchronized boolean isTimePhotoing() {
        return timePhotoing;
    }

    /** The SD card is taken out (false) or put back (true). */
    public synchronized void setSdCardInserted(boolean in) {
        inserted = in;
    }

    public synchronized boolean isSdCardInserted() {
        return inserted;
    }

    synchronized DataCameraGetStateInfo.SDCardState sdCardState() {
        if (!inserted) {
            return DataCameraGetStateInfo.SDCardState.None;
        }
        return freeMb() <= 0 ? DataCameraGetStateInfo.SDCardState.Full : DataCameraGetStateInfo.SDCardState.Normal;
    }

    synchronized int totalMb() {
        return inserted ? (int) capacityMb : 0;
    }

    synchronized int freeMb() {
        if (!inserted) {
            return 0;
        }
        long used = 0;
        for (Media m : media) {
            used += m.file.length();
        }
        return (int) Math.max(0, capacityMb - (used + (1 << 20) - 1) / (1 << 20));
    }

    /** The media files on the card, oldest first. */
    public synchronized List<Media> media() {
        return new ArrayList<>(media);
    }

    public synchronized Media find(int index) {
        for (Media m : media) {
            if (m.index == index) {
                return m;
            }
        }
        return null;
    }

    /** What the album lists: in download mode the files offered, else the card. */
    public synchronized List<Media> listed() {
        return mode == DataCameraGetMode.MODE.DOWNLOAD.value() ? new ArrayList<>(offered) : media();
    }

    /** The file the single view shows; null in the multiple view or with no file. */
    synchronized Media shown() {
        return multiple || media.isEmpty() ? null : media.get(Math.min(cursor, media.size() - 1));
    }

    /** Position of the first file of the page that holds the cursor. */
    synchronized int pageStart() {
        return cursor / PAGE * PAGE;
    }

    /** How long a video plays: the camera kept one frame of its stream a tick. */
    synchronized int videoMs(Media m) {
        if (m.videoMs < 0) {
            byte[] data;
            try {
                data = Files.readAllBytes(m.file.toPath());
            } catch (IOException e) {
                data = new byte[0];
            }
            int frames = 0;
            for (ByteBuffer nal : H264Utils.splitFrame(ByteBuffer.wrap(data))) {
                NALUnitType type = NALUnit.read(nal).type;
                if (type == NALUnitType.NON_IDR_SLICE || type == NALUnitType.IDR_SLICE) {
                    frames++;
                }
            }
            m.videoMs = (int) (frames * SimAircraft.get().tickMs);
        }
        return m.videoMs;
    }

    // ---- helpers ----

    private boolean cardWritable() {
        return inserted && freeMb() > 0;
    }

    private void store(String ext, byte[] data) {
        File f = new File(card, String.format("DJI_%04d%s", nextIndex, ext));
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        } catch (IOException e) {
            return;
        }
        media.add(new Media(nextIndex++, f, System.currentTimeMillis()));
    }

    /** What the camera sees: sky over ground, the horizon where the gimbal's pitch puts it. */
    private byte[] picture() {
        boolean wide = photoRatio == DataCameraGetImageSize.RatioType.R_16_9;
        int w = 640, h = wide ? 360 : 480;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        SimAircraft sim = SimAircraft.get();
        int horizon = (int) Math.max(0, Math.min(h, h / 2 - sim.gimbalPitch * h / 90.0));
        g.setColor(new Color(120, 170, 230));
        g.fillRect(0, 0, w, horizon);
        g.setColor(new Color(90, 130, 60));
        g.fillRect(0, horizon, w, h - horizon);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
