/*
 * Each test makes a new GeoCol on the Robolectric application and adds 100 m east-west walls at
 * set distances north of TARGET. The checks cover the local and geographic conversions, occupancy,
 * collision along a segment, the nearest free point, the attitude mapping, the undo and commit
 * history, and tile rendering. Before the first insert, convertToLocal returns null.
 */
package com.daltator.dji.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;
import com.google.maps.android.SphericalUtil;
import com.daltator.dji.tracker.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

/** GeoCol as Geofence drives it: walls drawn as polylines of 3 m thickness around the map target. */
@RunWith(RobolectricTestRunner.class)
public class GeoColTest {

    /**
     * Every insert passes TARGET as its reference, and the local frame puts it at the origin:
     * start.length() is 0.
     */
    private static final LatLng TARGET = new LatLng(47.0, 8.0);

    private GeoCol mGeoCol;

    @Before
    public void setUp() {
        mGeoCol = new GeoCol(RuntimeEnvironment.getApplication());
    }

    private static LatLng north(double metres) {
        return SphericalUtil.computeOffset(TARGET, metres, 0);
    }

    /** An east-west wall 100 m long, the given distance north of the target. */
    private void insertWallNorth(double metres) {
        // Endpoints lie 50 m west (bearing 270) and 50 m east (bearing 90) of the wall's centre,
        // passed as latitude, longitude pairs.
        LatLng west = SphericalUtil.computeOffset(north(metres), 50, 270);
        LatLng east = SphericalUtil.computeOffset(north(metres), 50, 90);
        // With thickness 3, a wall at 20 m covers 18.5 to 21.5 m north.
        mGeoCol.insertGeoPolyline(TARGET, new double[] {west.latitude, west.longitude,
                east.latitude, east.longitude}, 3f);
    }

    private boolean occupied(double metresNorth) {
        return mGeoCol.inOccupiedRegion(mGeoCol.convertToLocal(north(metresNorth)));
    }

    @Test
    public void wallBlocksTheWayAcrossIt() {
        assertTrue(mGeoCol.isEmpty());
        assertNull(mGeoCol.convertToLocal(TARGET));

        insertWallNorth(20);

        assertFalse(mGeoCol.isEmpty());
        assertTrue(occupied(20));
        // 21.2 m lies 1.2 m past the centre line, inside the 1.5 m half thickness; 18 m is 2 m
        // short of the centre line, outside it.
        assertTrue(occupied(21.2));
        assertFalse(occupied(18));
        PointF start = mGeoCol.convertToLocal(TARGET);
        assertEquals(0, start.length(), 0.01);

        // Flying 40 m north hits the wall's near face, 1.5 m before its centre line.
        PointF hit = mGeoCol.testForCollision(start, mGeoCol.convertToLocal(north(40)));
        assertNotNull(hit);
        // 20 − 1.5 = 18.5 m; the second check confirms that convertToGeo maps the local hit back
        // to the same distance.
        assertEquals(18.5, hit.length(), 0.05);
        assertEquals(18.5, SphericalUtil.computeDistanceBetween(TARGET, mGeoCol.convertToGeo(hit)), 0.05);
        // Flying east, along the wall, or stopping short of it, hits nothing.
        assertNull(mGeoCol.testForCollision(start,
                mGeoCol.convertToLocal(SphericalUtil.computeOffset(TARGET, 40, 90))));
        assertNull(mGeoCol.testForCollision(start, mGeoCol.convertToLocal(north(15))));

        // From inside the wall the nearest free point is just past its nearer face.
        PointF inside = mGeoCol.convertToLocal(north(20.5));
        // The second argument bounds the search. From 20.5 m the faces are 1.0 m (21.5) and 2.0 m
        // (18.5) away, so 4.5 reaches the nearer one. From 20 m both faces are 1.5 m away, beyond
        // a bound of 1, so the result is null.
        PointF free = mGeoCol.nearestFreeLocation(inside, 4.5f);
        assertFalse(mGeoCol.inOccupiedRegion(free));
        assertEquals(1.0, Math.hypot(free.x - inside.x, free.y - inside.y), 0.11);
        assertNull(mGeoCol.nearestFreeLocation(mGeoCol.convertToLocal(north(20)), 1f));

        // The local limits become the walled area's geographic limits around the target.
        assertTrue(mGeoCol.getLocalLimits().first.x < -100 && mGeoCol.getLocalLimits().second.y > 100);
        // first is the lower corner and second the upper; both reach more than 100 m from the
        // target, although no wall point lies farther than √(20² + 50²) ≈ 54 m.
        assertTrue(mGeoCol.getGeoLimits().first.latitude < TARGET.latitude
                && mGeoCol.getGeoLimits().second.longitude > TARGET.longitude);
    }

    @Test
    public void rollAndPitchRoundTripThroughTheWorldAcceleration() {
        // Facing north, roll accelerates east and a nose-down (negative) pitch north, as the
        // aircraft flies them; facing east, roll accelerates south.
        double a = 9.80665 * Math.tan(Math.toRadians(10));
        // a = 9.80665 × tan 10° ≈ 1.729 m/s². The results put north in x and east in y: roll 10°
        // facing north gives (0, a), pitch −10° gives (a, 0), and roll 10° facing east gives (−a,
        // 0).
        PointF accel = mGeoCol.getWorldHorizontalAccel(10f, 0f, 0f);
        assertEquals(0, accel.x, 1e-4);
        assertEquals(a, accel.y, 1e-4);
        accel = mGeoCol.getWorldHorizontalAccel(0f, -10f, 0f);
        assertEquals(a, accel.x, 1e-4);
        assertEquals(0, accel.y, 1e-4);
        accel = mGeoCol.getWorldHorizontalAccel(10f, 0f, 90f);
        assertEquals(-a, accel.x, 1e-4);
        assertEquals(0, accel.y, 1e-4);
        // getRollPitch inverts the mapping for the same yaw; −4, 7 and 33 are arbitrary values for
        // the round trip.
        PointF rollPitch = mGeoCol.getRollPitch(mGeoCol.getWorldHorizontalAccel(-4f, 7f, 33f), 33f);
        assertEquals(-4f, rollPitch.x, 1e-4);
        assertEquals(7f, rollPitch.y, 1e-4);
    }

    @Test
    public void undoRedoAndCommit() {
        insertWallNorth(20);
        insertWallNorth(40);
        assertTrue(mGeoCol.canUndoInsert());
        assertFalse(mGeoCol.canRedoInsert());

        // Undo takes back the latest wall, at 40 m, and keeps the earlier one.
        mGeoCol.undoInsert();
        assertFalse(occupied(40));
        assertTrue(occupied(20));
        assertTrue(mGeoCol.canRedoInsert());
        mGeoCol.redoInsert();
        assertTrue(occupied(40));

        // A new wall after an undo drops the undone one for good.
        mGeoCol.undoInsert();
        // Inserting the 60 m wall after undoing the 40 m one empties the redo history.
        insertWallNorth(60);
        assertFalse(mGeoCol.canRedoInsert());
        assertFalse(occupied(40));

        // Committed walls can no longer be undone.
        mGeoCol.commitChanges();
        assertFalse(mGeoCol.canUndoInsert());
        mGeoCol.undoInsert();
        assertTrue(occupied(60));

        mGeoCol.reset();
        assertTrue(mGeoCol.isEmpty());
        assertFalse(mGeoCol.canUndoInsert());
    }

    @Test
    public void tileOfTheWallIsAPngWithColouredCells() throws Exception {
        insertWallNorth(20);
        mGeoCol.setColor(0x80FF0000);
        int zoom = 18;
        // n = 2^18 = 262144 tiles per axis. tx and ty are the standard Web Mercator tile
        // coordinates of the wall centre: the whole part picks the tile and the fraction the spot
        // inside it.
        double n = 1 << zoom;
        LatLng wall = north(20);
        double tx = (wall.longitude + 180) / 360 * n;
        double latRad = Math.toRadians(wall.latitude);
        double ty = (1 - Math.log(Math.tan(latRad) + 1 / Math.cos(latRad)) / Math.PI) / 2 * n;

        Tile tile = mGeoCol.getTile((int) tx, (int) ty, zoom);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(tile.data));
        assertEquals(256, image.getWidth());
        // The fraction times 256 gives the pixel of the wall's centre line in the 256-pixel tile.
        int px = (int) ((tx % 1) * 256), py = (int) ((ty % 1) * 256);
        assertEquals(0x80FF0000, image.getRGB(px, py));
        // Rows are 0.41 m here: 3 rows south is within the wall's 1.5 m half thickness, 20 are not.
        assertEquals(0x80, image.getRGB(px, (py + 3) % 256) >>> 24);
        // Twenty rows is about 8.2 m, far outside the 1.5 m half thickness.
        assertEquals(0, image.getRGB(px, (py + 20) % 256) >>> 24);

        // Debug tiles leave out the thickness kept clear around the drawn line.
        Application.getInstance().setDebugMode(true);
        // Debug mode is a setting shared through Application, switched back before the asserts so
        // a failing check cannot leave it on.
        image = ImageIO.read(new ByteArrayInputStream(mGeoCol.getTile((int) tx, (int) ty, zoom).data));
        Application.getInstance().setDebugMode(false);
        assertTrue(image.getRGB(px, py) >>> 24 > 0);
        assertEquals(0, image.getRGB(px, (py + 3) % 256) >>> 24);

        // At zoom 18 a tile here is about 152.9 m × cos 47° ≈ 104 m wide (hence 104 / 256 ≈ 0.41 m
        // rows), so 50 tiles east is about 5 km from the wall and gives NO_TILE.
        assertSame(TileProvider.NO_TILE, mGeoCol.getTile((int) tx + 50, (int) ty, zoom));
    }
}
