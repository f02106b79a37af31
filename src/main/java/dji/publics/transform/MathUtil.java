/*
 * Limits a value's magnitude to max while keeping its sign: clamp(-7, 5) gives -5.
 */
package dji.publics.transform;

/**
 * 数学处理工具类
 * 
 */
public class MathUtil {

	public static float clamp(float value, float max) {
		if (value > 0)
			return Math.min(max, value);
		return Math.max(-max, value);
	}

}
