package com.daltator.libav;

import android.util.Log;

import com.google.ase.Exec;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Converts the raw H.264 stream the video cache holds into an MP4 by running the converter as a
 * child process on a pseudo-terminal. The converter's command line comes from the system property
 * avconv.command, with %1$s for the input file and %2$s for the output file.
 */
public class Avconv {

    private static final String TAG = "Avconv";

    private static final String COMMAND_PROPERTY = "avconv.command";
    private static final String DEFAULT_COMMAND =
            "ffmpeg -nostdin -y -loglevel error -f h264 -i %1$s -c copy -f mp4 %2$s";

    private static final String SHELL = "/bin/sh";

    public static boolean convertH264ToMp4(File h264In, File mp4Out) {
        if (!h264In.isFile()) {
            Log.e(TAG, "No such input: " + h264In);
            return false;
        }

        String command = String.format(System.getProperty(COMMAND_PROPERTY, DEFAULT_COMMAND),
                quote(h264In.getAbsolutePath()), quote(mp4Out.getAbsolutePath()));

        int[] processId = new int[1];
        FileDescriptor terminal;
        try {
            terminal = Exec.createSubprocess(SHELL, "-c", command, processId);
        } catch (Exception e) {
            Log.e(TAG, "Cannot start " + command, e);
            return false;
        }

        // The converter's output is drained until its terminal closes, so it never blocks on a
        // full terminal.
        StringBuilder output = new StringBuilder();
        try (FileInputStream in = new FileInputStream(terminal)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                output.append(new String(buffer, 0, n));
            }
        } catch (IOException e) {
            // The terminal reports an error once the child's side is closed.
        }

        int status = Exec.waitFor(processId[0]);
        boolean written = status == 0 && mp4Out.isFile() && mp4Out.length() > 0;
        if (!written) {
            Log.e(TAG, command + " ended with " + status + ": " + output);
            // A failed run can leave an empty or partial file behind.
            mp4Out.delete();
        }
        return written;
    }

    private static String quote(String path) {
        return "'" + path.replace("'", "'\\''") + "'";
    }
}
