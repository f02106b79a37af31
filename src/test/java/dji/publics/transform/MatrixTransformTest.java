/*
 * Checks the matrix built by MatrixTransform after a pivot and a scale are set, by mapping two
 * points through it. Native graphics mode makes android.graphics.Matrix compute real results under
 * Robolectric.
 */
package dji.publics.transform;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MatrixTransformTest {

    @Test
    public void scalesAboutThePivot() {
        MatrixTransform transform = new MatrixTransform();
        transform.setPivot(10, 10);
        transform.setScale(2, 3);
        // The array holds two points, (1, 1) and (10, 10), as x,y pairs.
        float[] point = {1, 1, 10, 10};
        transform.getTransformMatrix().mapPoints(point);
        // Each x is multiplied by 2 and each y by 3, the pivot point included: (1, 1) becomes (2,
        // 3) and (10, 10) becomes (20, 30).
        assertEquals(2f, point[0], 1e-3f);
        assertEquals(3f, point[1], 1e-3f);
        assertEquals(20f, point[2], 1e-3f);
        assertEquals(30f, point[3], 1e-3f);
    }
}
