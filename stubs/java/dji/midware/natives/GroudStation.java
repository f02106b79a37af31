/*
 * Stand-in for the vendor's native ground-station library as loaded by the USB path
 * (dji.midware.natives.GroudStation, a JNI library in the product): plain Java, nothing to load.
 */
package dji.midware.natives;

public class GroudStation {
    public static void loadLibrary() {
    }
}
