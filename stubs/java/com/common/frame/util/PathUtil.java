/*
 * Stand-in for the vendor's internal path helper (com.common.frame.util), which no registry
 * serves: only the members the SDK calls.
 */
package com.common.frame.util;

import android.content.Context;

import java.io.File;

public class PathUtil {

    /** The app's external files folder with the given sub path appended, made if missing. */
    public static String getDirPath(Context context, String subPath) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base.getAbsolutePath() + subPath);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
