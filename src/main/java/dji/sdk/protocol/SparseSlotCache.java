/*
 * Stores CacheEntry objects keyed by index and type packed into one int, with synchronized access
 * over a static SparseArray that all instances share.
 */
package dji.sdk.protocol;

import android.util.SparseArray;

public class SparseSlotCache extends SlotCache {

	private static SparseArray<CacheEntry> slots = null;

	public SparseSlotCache() {
		slots = new SparseArray<CacheEntry>();
	}

	private int toKey(int slot, int type) {
		// The type fills the high bits and the low 16 bits of the slot fill the rest: slot 5 with
		// type 2 gives 0x20005. Slots that differ only above 0xFFFF collide.
		return (type << 16) | (slot & 0xFFFF);
	}

	public void clear() {
		if (slots != null) {
			slots.clear();
			// After clear, get returns null until the next put recreates the array.
			slots = null;
		}
	}

	@Override
	public synchronized void remove(int index, int type) {
		if (slots != null) {
			slots.remove(toKey(index, type));
		}
	}

	@Override
	public synchronized void put(CacheEntry entry) {
		if (slots == null) {
			slots = new SparseArray<CacheEntry>();
		}
		slots.put(toKey(entry.index, entry.type), entry);
	}

	@Override
	public synchronized Object get(int index, int type) {
		if (slots == null) {
			return null;
		} else {
			CacheEntry entry = slots.get(toKey(index, type));
			return entry != null ? entry.payload : null;
		}
	}

}
