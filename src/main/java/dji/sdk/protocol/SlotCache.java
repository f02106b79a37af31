/*
 * Abstract cache of objects addressed by an index and type pair.
 */
package dji.sdk.protocol;

public abstract class SlotCache {

	public abstract void put(CacheEntry entry);

	public abstract Object get(int index, int type);

	public abstract void remove(int index, int type);

}
