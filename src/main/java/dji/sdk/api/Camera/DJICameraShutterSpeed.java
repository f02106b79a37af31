/*
 * Lists fixed shutter-speed values as float constants with suffixes 0 to 50, rising from 1/8000 up
 * to 8, and holds one chosen speed in shutterSpeed. Each fraction is a constant expression, so it
 * is folded at compile time to the nearest float; for example, 1.0f/6.25f gives 0.16. Nothing
 * restricts shutterSpeed to the listed constants, and any float can be stored in it.
 */
package dji.sdk.api.Camera;

/**
 * 快门速度
 *
 * 
 */
public class DJICameraShutterSpeed {
	
	/**
	 * This is the shortest listed speed. The values rise strictly with the suffix, so a larger
	 * index always means a longer speed.
	 */
	static public final float DJICameraShutterSpeed0 = 1.0f/8000.0f;
	
	static public final float DJICameraShutterSpeed1 = 1.0f/6400.0f;
	
	static public final float DJICameraShutterSpeed2 = 1.0f/5000.0f;
	
	static public final float DJICameraShutterSpeed3 = 1.0f/4000.0f;
	
	static public final float DJICameraShutterSpeed4 = 1.0f/3200.0f;
	
	static public final float DJICameraShutterSpeed5 = 1.0f/2500.0f;
	
	static public final float DJICameraShutterSpeed6 = 1.0f/2000.0f;
	
	static public final float DJICameraShutterSpeed7 = 1.0f/1600.0f;
	
	static public final float DJICameraShutterSpeed8 = 1.0f/1250.0f;
	
	static public final float DJICameraShutterSpeed9 = 1.0f/1000.0f;
	
	static public final float DJICameraShutterSpeed10 = 1.0f/800.0f;
	
	static public final float DJICameraShutterSpeed11 = 1.0f/640.0f;
	
	static public final float DJICameraShutterSpeed12 = 1.0f/500.0f;
	
	static public final float DJICameraShutterSpeed13 = 1.0f/400.0f;
	
	static public final float DJICameraShutterSpeed14 = 1.0f/320.0f;
	
	static public final float DJICameraShutterSpeed15 = 1.0f/240.0f;
	
	static public final float DJICameraShutterSpeed16 = 1.0f/200.0f;
	
	static public final float DJICameraShutterSpeed17 = 1.0f/160.0f;
	
	static public final float DJICameraShutterSpeed18 = 1.0f/120.0f;
	
	static public final float DJICameraShutterSpeed19 = 1.0f/100.0f;
	
	static public final float DJICameraShutterSpeed20 = 1.0f/80.0f;
	
	static public final float DJICameraShutterSpeed21 = 1.0f/60.0f;
	
	static public final float DJICameraShutterSpeed22 = 1.0f/50.0f;
	
	static public final float DJICameraShutterSpeed23 = 1.0f/40.0f;
	
	static public final float DJICameraShutterSpeed24 = 1.0f/30.0f;
	
	static public final float DJICameraShutterSpeed25 = 1.0f/25.0f;
	
	static public final float DJICameraShutterSpeed26 = 1.0f/20.0f;
	
	static public final float DJICameraShutterSpeed27 = 1.0f/15.0f;
	
	/**
	 * The divisor 12.5 gives 0.08, which falls between 1/15 (about 0.0667) and 1/10 (0.1), so the
	 * ordering holds.
	 */
	static public final float DJICameraShutterSpeed28 = 1.0f/12.5f;
	
	static public final float DJICameraShutterSpeed29 = 1.0f/10.0f;
	
	static public final float DJICameraShutterSpeed30 = 1.0f/8.0f;
	
	static public final float DJICameraShutterSpeed31 = 1.0f/6.25f;
	
	static public final float DJICameraShutterSpeed32 = 1.0f/5.0f;
	
	static public final float DJICameraShutterSpeed33 = 1.0f/4.0f;
	
	static public final float DJICameraShutterSpeed34 = 1.0f/3.0f;
	
	static public final float DJICameraShutterSpeed35 = 1.0f/2.5f;
	
	/**
	 * From here on, values of 0.5 and above are mostly written as plain decimals; 4.0f/5.0f at
	 * suffix 38 is the one remaining fraction and gives 0.8.
	 */
	static public final float DJICameraShutterSpeed36 = 0.5f;
	
	static public final float DJICameraShutterSpeed37 = 0.5988024f;
	
	static public final float DJICameraShutterSpeed38 = 4.0f/5.0f;
	
	static public final float DJICameraShutterSpeed39 = 1.0f;
	
	static public final float DJICameraShutterSpeed40 = 1.3f;
	
	static public final float DJICameraShutterSpeed41 = 1.6f;
	
	static public final float DJICameraShutterSpeed42 = 2.0f;
	
	static public final float DJICameraShutterSpeed43 = 2.5f;
	
	static public final float DJICameraShutterSpeed44 = 3.0f;
	
	static public final float DJICameraShutterSpeed45 = 3.2f;
	
	static public final float DJICameraShutterSpeed46 = 4.0f;
	
	static public final float DJICameraShutterSpeed47 = 5.0f;
	
	static public final float DJICameraShutterSpeed48 = 6.0f;
	
	static public final float DJICameraShutterSpeed49 = 7.0f;
	
	/**
	 * This is the longest listed speed, at suffix 50.
	 */
	static public final float DJICameraShutterSpeed50 = 8.0f;

	/**
	 * The chosen speed for this instance. It defaults to 0.0f, which matches none of the
	 * constants, until it is assigned.
	 */
	public float shutterSpeed;
}
