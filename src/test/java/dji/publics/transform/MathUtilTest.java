/*
 * Checks that clamp limits a value to the range from minus the limit to the limit and leaves
 * values inside it unchanged.
 */
package dji.publics.transform;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MathUtilTest {

    @Test
    public void clampsBothSignsToTheLimit() {
        assertEquals(5f, MathUtil.clamp(7f, 5f), 0f);
        assertEquals(-5f, MathUtil.clamp(-7f, 5f), 0f);
        assertEquals(-3f, MathUtil.clamp(-3f, 5f), 0f);
    }
}
