/*
 * Stand-in for the vendor's internal logger (dji.log.DJILogHelper): writes to Android's log.
 */
package dji.log;

import android.content.Context;
import android.util.Log;

public class DJILogHelper {
    private static final DJILogHelper instance = new DJILogHelper();

    public static DJILogHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
    }

    public void LOGD(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void LOGD(String tag, String msg, boolean toFile, boolean toLogcat) {
        LOGD(tag, msg);
    }

    public void LOGE(String tag, String msg, boolean toFile, boolean toLogcat) {
        Log.e(tag, String.valueOf(msg));
    }
}
