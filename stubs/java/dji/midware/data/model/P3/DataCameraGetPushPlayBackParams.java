/*
 * Stand-in for the vendor's internal playback push (dji.midware.data.model.P3): while the camera of
 * the simulated aircraft (SimCamera) is in playback mode it posts this on EventBus at each tick:
 * what the playback shows (one file, or a page of files), a video's play position, the zoom and
 * centre of a photo, the files selected in the edit mode and how the last delete went.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;

import java.util.List;

public class DataCameraGetPushPlayBackParams implements SimAircraft.Push {
    /** What the playback shows. */
    public enum Mode {
        Single(0), SingleZoom(1), VideoPlay(2), VideoPause(3), Multiple(4), MultipleEdit(5), OTHER(100);

        private final int value;

        Mode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /** Type of the file shown. */
    public enum FileType {
        JPEG(0), VIDEO(2), OTHER(100);

        private final int value;

        FileType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /** State of a delete. */
    public enum DelFileStatus {
        NORMAL(0), DELETED(1), FAILED(2);

        private final int value;

        DelFileStatus(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private static final DataCameraGetPushPlayBackParams instance = new DataCameraGetPushPlayBackParams();

    private volatile Mode mode = Mode.OTHER;
    private volatile FileType fileType = FileType.OTHER;
    private volatile DelFileStatus delStatus = DelFileStatus.NORMAL;
    private volatile int fileNum, totalNum, index, photoNum, videoNum;
    private volatile int totalTime, progress, current, choiceNum, zoom = 100, centreX, centreY;
    private volatile boolean pageSelected;

    public static DataCameraGetPushPlayBackParams getInstance() {
        return instance;
    }

    @Override
    public void refresh(SimAircraft sim) {
        SimCamera camera = sim.part(SimCamera.class);
        synchronized (camera) {
            List<SimCamera.Media> media = camera.media();
            int videos = 0;
            for (SimCamera.Media m : media) {
                videos += m.isVideo() ? 1 : 0;
            }
            SimCamera.Media shown = camera.shown();
            int first = camera.pageStart();
            int onPage = Math.min(SimCamera.PAGE, media.size() - first);
            int length = shown != null && shown.isVideo() ? camera.videoMs(shown) : 0;
            boolean allOnPage = camera.editing && onPage > 0;
            for (int k = first; k < first + onPage; k++) {
                allOnPage &= camera.selected.contains(media.get(k).index);
            }
            mode = camera.multiple ? (camera.editing ? Mode.MultipleEdit : Mode.Multiple)
                    : camera.playing ? Mode.VideoPlay : camera.playMs > 0 ? Mode.VideoPause : camera.zoom != 100 ? Mode.SingleZoom : Mode.Single;
            fileType = shown == null ? FileType.OTHER : shown.isVideo() ? FileType.VIDEO : FileType.JPEG;
            fileNum = camera.multiple ? onPage : shown == null ? 0 : 1;
            totalNum = media.size();
            index = camera.multiple ? first : camera.cursor;
            videoNum = videos;
            photoNum = media.size() - videos;
            totalTime = length / 1000;
            progress = length == 0 ? 0 : (int) (camera.playMs * 100L / length);
            current = camera.playMs / 1000;
            choiceNum = camera.selected.size();
            zoom = camera.zoom;
            centreX = camera.centreX;
            centreY = camera.centreY;
            delStatus = camera.delStatus;
            pageSelected = allOnPage;
        }
    }

    public Mode getMode() {
        return mode;
    }

    public FileType getFileType() {
        return fileType;
    }

    public int getFileNum() {
        return fileNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getIndex() {
        return index;
    }

    public int getTotalPhotoNum() {
        return photoNum;
    }

    public int getTotalVideoNum() {
        return videoNum;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getProgress() {
        return progress;
    }

    public int getCurrent() {
        return current;
    }

    public int getDeleteChioceNum() {
        return choiceNum;
    }

    public int getZoomSize() {
        return zoom;
    }

    public int getPhotoWidth() {
        return 0;
    }

    public int getPhotoHeight() {
        return 0;
    }

    public int getCenterX() {
        return centreX;
    }

    public int getCenterY() {
        return centreY;
    }

    public DelFileStatus getDelFileStatus() {
        return delStatus;
    }

    public boolean isCurPageSelected() {
        return pageSelected;
    }

    public boolean isSelectFileValid() {
        return fileNum > 0;
    }

    public boolean isSingleDownloaded() {
        return false;
    }
}
