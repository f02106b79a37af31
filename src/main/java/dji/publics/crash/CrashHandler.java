/*
 * Catches uncaught exceptions for the whole process and writes the stack trace to a timestamped
 * file. It then hands the exception to the previously installed default handler and kills the
 * process. getInstance returns one shared handler. init must run before any crash, because it sets
 * the log directory and installs the handler; until then logDir is null. saveCrashLog caps the log
 * directory at 50 MB by wiping it when that size is exceeded.
 */
package dji.publics.crash;

import android.content.Context;
import android.os.Environment;
import android.os.Process;

import com.common.frame.util.FileUtil;
import com.common.frame.util.PathUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler previousHandler;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
	private String logDir;

	private CrashHandler() {

	}

	private String saveCrashLog(Throwable t) {
		StringBuffer buffer = new StringBuffer();
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		t.printStackTrace(printWriter);
		Throwable cause = t.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		buffer.append(result);
		long timestamp = System.currentTimeMillis();
		Date date = new Date(timestamp);
		String time = dateFormat.format(date);
		String fileName = "crash-" + time + ".txt";
		// Logs are written only when external storage is mounted; otherwise the method returns
		// null and nothing is saved.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				File dir = new File(logDir);
				if (!dir.exists()) {
					dir.mkdirs();
				} else {
					long length = FileUtil.getFileSize(dir);
					// 50 * 1024 * 1024 = 52,428,800 bytes; above that, the whole directory, older
					// crash files included, is deleted and recreated before this file is written.
					if (length > 50 * 1024 * 1024) {
						FileUtil.deleteFile(dir);
						dir.mkdirs();
					}
				}
				// The file name is appended to logDir with no separator between them, so logDir is
				// expected to end in one.
				FileOutputStream fos = new FileOutputStream(logDir + fileName);
				fos.write(buffer.toString().getBytes());
				fos.close();
				return fileName;
			} catch (FileNotFoundException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		return null;
	}

	public synchronized static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		logDir = PathUtil.getDirPath(context, "/LOG/CRASH/");
		// Skipping the capture when this handler is already the default stops repeated init calls
		// from making previousHandler point at itself, which would recurse forever.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(this);

	}

	public boolean handleException(Throwable ex) {
		if (ex == null)
			return false;
		saveCrashLog(ex);
		return true;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null exception, so this branch forwards it
		// without logging; every other exception takes the else path.
		if (!handleException(ex) && previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
			Process.killProcess(Process.myPid());
		} else {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
			if (previousHandler != null) {
				previousHandler.uncaughtException(thread, ex);
			}
			// The process is killed even when a previous handler exists, so the app always ends
			// here.
			Process.killProcess(Process.myPid());
		}
	}
}
