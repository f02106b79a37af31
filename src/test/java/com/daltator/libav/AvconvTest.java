/*
 * Builds a one-second raw H.264 stream with the ffmpeg command-line tool, converts it with
 * Avconv.convertH264ToMp4, and uses ffprobe to check that the result holds an h264 video stream.
 * It also checks that a missing or unreadable input makes the conversion return false and leaves
 * no output file. Both tools must be on the PATH.
 */
package com.daltator.libav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AvconvTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * Stderr is merged into the output, so a failing tool's messages become the assertion message.
     * All output is read before waitFor, so a full pipe cannot block the process. An exit code
     * other than 0 fails the test.
     */
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(output, 0, process.waitFor());
        return output.trim();
    }

    @Test
    public void rawH264BecomesAnMp4() throws Exception {
        File h264 = new File(mFolder.getRoot(), "raw video.h264");
        // The lavfi testsrc source renders a 128x72 test pattern at 10 frames per second, written
        // as a bare h264 stream.
        run("ffmpeg", "-nostdin", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=128x72:rate=10",
                "-t", "1", "-c:v", "libx264", "-f", "h264", "-y", h264.getPath());
        File mp4 = new File(mFolder.getRoot(), "out.mp4");

        assertTrue(Avconv.convertH264ToMp4(h264, mp4));
        // ffprobe prints only the codec name of the first video stream, with no header or key.
        assertEquals("h264", run("ffprobe", "-v", "error", "-select_streams", "v:0",
                "-show_entries", "stream=codec_name", "-of", "csv=p=0", mp4.getPath()));
    }

    @Test
    public void missingOrBrokenInputWritesNothing() throws Exception {
        File mp4 = new File(mFolder.getRoot(), "out.mp4");
        assertFalse(Avconv.convertH264ToMp4(new File(mFolder.getRoot(), "missing.h264"), mp4));
        File garbage = mFolder.newFile("garbage.h264");
        Files.write(garbage.toPath(), new byte[] {1, 2, 3});
        // A three-byte file is not a valid stream and must also be rejected.
        assertFalse(Avconv.convertH264ToMp4(garbage, mp4));
        // Neither failure may leave the output file behind.
        assertFalse(mp4.exists());
    }
}
