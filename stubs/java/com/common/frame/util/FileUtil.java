/*
 * Stand-in for the vendor's internal file helper (com.common.frame.util), which no registry
 * serves: only the members the SDK calls.
 */
package com.common.frame.util;

import java.io.File;

public class FileUtil {

    /** Total size in bytes of a file, or of every file under a folder. */
    public static long getFileSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
