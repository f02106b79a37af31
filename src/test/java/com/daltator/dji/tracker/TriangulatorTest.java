/*
 * Checks the geodetic conversions of Triangulator around a reference origin at 47° N, 8° E: a
 * north-east-down offset converts to latitude, longitude and height and back again, and an
 * arc-minute of latitude comes out at about 1852 m. It also checks the pixel-to-angle mapping on a
 * 3840x2160 frame with a 94° field of view, and that a point straight ahead of the camera projects
 * onto the image centre.
 */
package com.daltator.dji.tracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TriangulatorTest {

    private final Triangulator mTriangulator = new Triangulator();
    /**
     * The origin's latitude and longitude are passed to every conversion in radians.
     */
    private final double mLat = Math.toRadians(47.0);
    private final double mLon = Math.toRadians(8.0);

    @Test
    public void geodeticAndNedRoundTrip() {
        double[] lla = new double[3];
        // A down component of -30 puts the point 30 m above the origin.
        mTriangulator.NED2LLA(120.0, -45.0, -30.0, mLat, mLon, lla);
        // 30 m up, less the earth's curve below the tangent plane over 128 m (1.3 mm).
        assertEquals(30.0013, lla[2], 1e-4);
        double[] ned = new double[3];
        mTriangulator.LLA2NED(lla[0], lla[1], lla[2], mLat, mLon, ned);
        // The round trip must return the original offsets to within a micrometre.
        assertArrayEquals(new double[] {120.0, -45.0, -30.0}, ned, 1e-6);
        // One arc-minute of latitude is about 1852 m north.
        mTriangulator.LLA2NED(mLat + Math.toRadians(1.0 / 60), mLon, 0, mLat, mLon, ned);
        // A sixtieth of a degree north must land within 5 m of 1852 m.
        assertEquals(1852, ned[0], 5);
    }

    @Test
    public void pixelsMapToViewAngles() {
        double[] angle = new double[2];
        // The centre pixel (1920, 1080) maps to zero angles on both axes.
        mTriangulator.pixelToAngle(1920, 1080, 1920, 1080, angle);
        assertArrayEquals(new double[] {0, 0}, angle, 1e-12);
        // The image's right edge is half the 94 degree field of view right of its centre.
        mTriangulator.pixelToAngle(3840, 1080, 1920, 1080, angle);
        // 1920 px right of the centre spans 47°, half of the 94° field of view.
        assertEquals(Math.toRadians(47), angle[0], 1e-9);
        assertEquals(0, angle[1], 1e-12);
        mTriangulator.pixelToAngle(1920, 1500, 1920, 1080, angle);
        // A pixel below the centre (a larger y) gives a positive vertical angle.
        assertTrue(angle[1] > 0);
    }

    @Test
    public void pointAheadProjectsToTheImageCentre() {
        double[] point = new double[3];
        // 100 m east of a camera 10 m up that looks east and level.
        mTriangulator.NED2LLA(0, 100, -10, mLat, mLon, point);
        int[] pixel = new int[2];
        // The arguments after the origin set the camera height (10), heading (90) and the two
        // remaining angles (0); the call returns true and writes the centre pixel when the point
        // lies in front of the camera.
        assertTrue(mTriangulator.project2d(point[0], point[1], point[2], mLat, mLon, 10, 90, 0, 0, pixel));
        assertArrayEquals(new int[] {1920, 1080}, pixel);
        // Looking west it is behind the camera.
        assertFalse(mTriangulator.project2d(point[0], point[1], point[2], mLat, mLon, 10, -90, 0, 0, pixel));
    }
}
