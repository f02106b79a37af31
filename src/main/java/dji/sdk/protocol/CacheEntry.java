/*
 * Holds one cached payload along with the index and type that address it.
 */
package dji.sdk.protocol;

/**
 * 缓存项
 * 
 */
public class CacheEntry {
	public Object payload;
	public int type = 0;
	public int index = 0;
}
