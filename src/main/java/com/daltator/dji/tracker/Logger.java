/*
 * Appends text lines to per-session log files in the application's log directory. Each instance
 * records its creation time, and every file name it writes is prefixed with that time. The
 * constructor creates the directory, or else deletes any file in it that was last modified more
 * than a week ago. appendLog caches File objects by name under the instance lock and writes under
 * a lock on the File itself.
 */
package com.daltator.dji.tracker;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class Logger {
    /**
     * Seven days, which is 604800000 milliseconds.
     */
    private final long WEEK_IN_MSECONDS = TimeUnit.DAYS.toMillis(7);
    private final Map<String, File> fileTable = new HashMap<>();
    /**
     * Read when the object is constructed, so Application.onCreate must already have run.
     */
    private final String logDirName = Application.getInstance().getLogPath();
    private String mLogTime;

    public Logger() {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Date today = new Date();
        mLogTime = df.format(today);

        File logDir = new File(this.logDirName);
        if (!logDir.exists()) {
            logDir.mkdirs();
        } else {
            // Remove log files older than a week
            File[] listFile = logDir.listFiles();
            // listFiles returns null if the directory cannot be read, and this check then skips
            // the cleanup.
            if (listFile != null && listFile.length != 0) {
                for (File file : listFile) {
                    // The age check runs against every file in the directory, not only those this
                    // instance wrote.
                    if (System.currentTimeMillis() - file.lastModified() > WEEK_IN_MSECONDS) {
                        file.delete();
                    }
                }
            }
        }
    }

    public void appendLog(String fileName, String line, boolean clearOld)
    {
        // For example, fileName "gps.txt" becomes "<mLogTime>-gps.txt", so each Logger instance
        // writes to its own set of files.
        String name = mLogTime + "-" + fileName;
        boolean hasTable = false;
        File file = null;
        synchronized (this) {
            hasTable = this.fileTable.containsKey(name);
        }
        if (hasTable) {
            synchronized (this)
            {
                file = (File)this.fileTable.get(name);
            }
        } else {
            // Only reached on the first write to a name in this instance. clearOld matters only
            // here; later calls reuse the cached File and ignore it.
            file = new File(this.logDirName, name);
            if (!file.exists()) {
                try
                {
                    file.createNewFile();
                } catch (IOException e) {
                    Log.e("Logger", "Failed to create " + logDirName + File.separator + name);
                    e.printStackTrace();
                    return;
                }
            } else if (clearOld) {
                file.delete();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    Log.e("Logger", "Failed to create " + logDirName + File.separator + name);
                    e.printStackTrace();
                    return;
                }
            }
            synchronized (this) {
                this.fileTable.put(name, file);
            }
        }
        try {
            // The cached File instance is shared by every caller using the same name, so locking
            // it keeps lines from different threads from mixing.
            synchronized (file)
            {
                // Opens the file in append mode on every call and closes it afterwards, so each
                // line is written out before the call returns.
                BufferedWriter bw = new BufferedWriter(new FileWriter(file, true));
                bw.append(line);
                bw.newLine();
                bw.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
