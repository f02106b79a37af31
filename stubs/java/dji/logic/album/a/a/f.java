/*
 * Stand-in for the vendor's internal album file types (dji.logic.album.a.a.f) of the media files
 * on the aircraft camera's SD card; numbers as DJIMediaTypeDef.DJIFileType.
 */
package dji.logic.album.a.a;

public enum f {
    JPG(0), DNG(1), MOV(2), MP4(3), OTHER(100);

    private final int value;

    f(int value) {
        this.value = value;
    }

    public int a() {
        return value;
    }

    public static f b(int value) {
        for (f t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return OTHER;
    }
}
