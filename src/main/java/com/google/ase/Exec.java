/*
 * Declares native calls, from a library loaded when the class initializes, that spawn a subprocess
 * returning a descriptor, resize a pty window and wait on a process id.
 */
package com.google.ase;

import java.io.FileDescriptor;

public class Exec {
    static {
        System.loadLibrary("com_google_ase_Exec");
    }

    public static FileDescriptor createSubprocess(
            String cmd, String arg0, String arg1) {
        // Passes null, so no process id is reported back.
        return createSubprocess(cmd, arg0, arg1, null);
    }

    public static native FileDescriptor createSubprocess(
            String cmd, String arg0, String arg1, int[] processId);

    public static native void setPtyWindowSize(FileDescriptor fd,
                                               int row, int col, int xpixel, int ypixel);

    public static native int waitFor(int processId);
}
