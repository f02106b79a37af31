/*
 * Drives the tracker with synthetic semi-planar frames built by frame() and records every listener
 * callback into lists, which the tests then compare against expected sizes, boxes, scores and
 * frame counts. Each test sets the format and size, feeds one frame, sets the region of interest
 * around the bright square, and then feeds moved frames. From then on each processed frame yields
 * one box and one score, and an all-zero box means no match.
 */
package com.daltator.dji.tracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    /**
     * One frame is W*H luma bytes followed by a chroma plane of half that size, so 160*120*3/2 =
     * 28800 bytes.
     */
    private static final int W = 160, H = 120;

    private final List<String> mSizes = new ArrayList<>();
    private final List<int[]> mBoxes = new ArrayList<>();
    private final List<Float> mPsrs = new ArrayList<>();
    private int mFrames;

    /**
     * The tests compare scores against the same 0.35 that is passed as the last argument: matched
     * boxes score above it and the all-zero box scores below it.
     */
    private final Tracker mTracker = new Tracker(RuntimeEnvironment.getApplication(), new Tracker.TrackerListener() {
        @Override
        public void onVideoSizeChanged(int videoWidth, int videoHeight) {
            mSizes.add(videoWidth + "x" + videoHeight);
        }

        @Override
        public void onFrameReceived() {
            mFrames++;
        }

        @Override
        public void onTrackingOutput(int x, int y, int width, int height, float psr, long timestamp) {
            mBoxes.add(new int[] {x, y, width, height});
            mPsrs.add(psr);
        }
    }, 0.35);

    /** Luma of a textured ground, when set. */
    private byte[] mGround;

    /** A semi-planar frame, dark (or the ground), with a bright 20 px square at (x, y) unless x is negative. */
    private void frame(int x, int y) {
        byte[] data = new byte[W * H * 3 / 2];
        // Value 16 darkens the luma and also fills the chroma plane, which the ground copy never
        // touches.
        Arrays.fill(data, (byte) 16);
        if (mGround != null) {
            System.arraycopy(mGround, 0, data, 0, W * H);
        }
        // The loop runs only when x is non-negative, and the start row is clamped to 0; frame(40,
        // 50) fills rows 50 to 69 and columns 40 to 59.
        for (int row = Math.max(y, 0); x >= 0 && row < y + 20; row++) {
            Arrays.fill(data, row * W + x, row * W + x + 20, (byte) 235);
        }
        // The timestamp comes from the count of frames the listener has reported, so it rises by
        // one per frame.
        mTracker.processFrame(data, data.length, 1000L + mFrames);
    }

    @Test
    public void boxFollowsTheMovingSquareUntilStopped() {
        mTracker.setFrameFormat(1, 1, true, false);
        mTracker.setFrameSize(W, H);
        // A repeated call with an unchanged size must not report a second size change.
        mTracker.setFrameSize(W, H);
        assertEquals(Arrays.asList(W + "x" + H), mSizes);

        frame(40, 50);
        // The 30x30 region starts 5 px above and left of the 20 px square, leaving a 5 px margin
        // on every side.
        mTracker.setRoiParam(35, 45, 30, 30);
        for (int k = 1; k <= 5; k++) {
            frame(40 + 5 * k, 50 - 3 * k);
            // The square moves by (+5, -3) each frame and the box must follow it exactly; for k =
            // 2 the box is (45, 39, 30, 30).
            assertArrayEquals(new int[] {35 + 5 * k, 45 - 3 * k, 30, 30}, mBoxes.get(k - 1));
            assertTrue(mPsrs.get(k - 1) > 0.35f);
        }

        // The square gone, the tracker answers "no match" with an all-zero box.
        frame(-1, 0);
        assertArrayEquals(new int[] {0, 0, 0, 0}, mBoxes.get(5));

        mTracker.stopTracking();
        frame(70, 35);
        // The frame after stopTracking adds no box.
        assertEquals(6, mBoxes.size());
        // Eight frames are counted: the first, five moved frames, the empty one and the one after
        // the stop, so frames keep being reported while the tracker is stopped.
        assertEquals(8, mFrames);
    }

    @Test
    public void subjectLeavingTexturedGroundScoresBelowTheThreshold() {
        // A fixed seed makes the ground repeatable; its luma values lie between 80 and 120.
        java.util.Random random = new java.util.Random(1);
        mGround = new byte[W * H];
        for (int i = 0; i < mGround.length; i++) {
            mGround[i] = (byte) (80 + random.nextInt(41));
        }
        mTracker.setFrameFormat(1, 1, true, false);
        mTracker.setFrameSize(W, H);
        frame(40, 50);
        mTracker.setRoiParam(35, 45, 30, 30);
        frame(45, 47);
        // Moving the square by (+5, -3) from (40, 50) puts the box at (35+5, 45-3) = (40, 42).
        assertArrayEquals(new int[] {40, 42, 30, 30}, mBoxes.get(0));
        assertTrue(mPsrs.get(0) > 0.9f);

        // Only the ground left: the score on the app's scale falls below 0.35, and no box.
        frame(-1, 0);
        assertTrue(mPsrs.get(1) < 0.35f);
        assertArrayEquals(new int[] {0, 0, 0, 0}, mBoxes.get(1));
    }
}
