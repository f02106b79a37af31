/*
 * Stand-in for the vendor's internal debug logger (dji.midware.e.e): writes to Android's log.
 */
package dji.midware.e;

public class e {
    public static void a(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }
}
