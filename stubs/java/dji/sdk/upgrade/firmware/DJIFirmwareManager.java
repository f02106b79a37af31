/*
 * Stand-in for the vendor's firmware-upgrade manager (dji.sdk.upgrade.firmware): the simulated
 * aircraft needs no upgrade, so it only exists once per process.
 */
package dji.sdk.upgrade.firmware;

import android.content.Context;

public class DJIFirmwareManager {
    private static DJIFirmwareManager instance;

    public static synchronized DJIFirmwareManager getInstance(Context context) {
        if (instance == null) {
            instance = new DJIFirmwareManager();
        }
        return instance;
    }
}
