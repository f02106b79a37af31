/*
 * Checks that the crash handler registered by init writes one crash log containing the exception,
 * and then passes the exception on to the handler that was the default before it. Calling init
 * twice must not cause the exception to be passed on twice.
 */
package dji.publics.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import com.common.frame.util.PathUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void writesTheCrashOnceAndHandsItOnAfterASecondInit() throws Exception {
        // External storage is reported as mounted so that the crash directory is available for
        // writing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        AtomicInteger handedOn = new AtomicInteger();
        // The counting handler is installed before the first init, so it is the default that
        // CrashHandler receives and passes exceptions on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.incrementAndGet());

        CrashHandler.getInstance().init(context);
        CrashHandler.getInstance().init(context);
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        // Exactly one hand-on is allowed, even after two inits.
        assertEquals(1, handedOn.get());
        File[] logs = new File(PathUtil.getDirPath(context, "/LOG/CRASH/")).listFiles();
        // Exactly one log file is written in the crash directory.
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("IllegalStateException: boom"));
    }
}
