/*
 * Stand-in for the vendor's internal file utility (dji.midware.e.a): copies a media file pulled
 * from the aircraft camera's SD card out of the album cache to where the caller wants it.
 */
package dji.midware.e;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class a {

    /** Copies srcPath to dstPath (replacing it); false when the copy fails. */
    public static boolean a(String srcPath, String dstPath) {
        try {
            Files.copy(new File(srcPath).toPath(), new File(dstPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
