/*
 * Stand-in for the vendor's internal playback push (dji.midware.data.model.P3): while the camera of
 * the simulated aircraft (SimCamera) is in playback mode it posts this on EventBus at each tick,
 * showing the newest file of its SD card, one file at a time.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;

import java.util.List;

public class DataCameraGetPushPlayBackParams implements SimAircraft.Push {
    /** What the playback shows. */
    public enum Mode {
        Single(0), OTHER(100);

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
        NORMAL(0);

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
    private volatile int fileNum, totalNum, index, photoNum, videoNum;

    public static DataCameraGetPushPlayBackParams getInstance() {
        return instance;
    }

    @Override
    public void refresh(SimAircraft sim) {
        List<SimCamera.Media> media = sim.part(SimCamera.class).media();
        int videos = 0;
        for (SimCamera.Media m : media) {
            videos += m.isVideo() ? 1 : 0;
        }
        SimCamera.Media shown = media.isEmpty() ? null : media.get(media.size() - 1);
        mode = Mode.Single;
        fileType = shown == null ? FileType.OTHER : shown.isVideo() ? FileType.VIDEO : FileType.JPEG;
        fileNum = shown == null ? 0 : 1;
        totalNum = media.size();
        index = shown == null ? 0 : shown.index;
        videoNum = videos;
        photoNum = media.size() - videos;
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
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public int getCurrent() {
        return 0;
    }

    public int getDeleteChioceNum() {
        return 0;
    }

    public int getZoomSize() {
        return 100;
    }

    public int getPhotoWidth() {
        return 0;
    }

    public int getPhotoHeight() {
        return 0;
    }

    public int getCenterX() {
        return 0;
    }

    public int getCenterY() {
        return 0;
    }

    public DelFileStatus getDelFileStatus() {
        return DelFileStatus.NORMAL;
    }

    public boolean isCurPageSelected() {
        return false;
    }

    public boolean isSelectFileValid() {
        return fileNum > 0;
    }

    public boolean isSingleDownloaded() {
        return false;
    }
}
