/*
 * Process-wide cache of byte arrays keyed by int id, plus a classifier that sorts ids into LOCAL,
 * PUSH or REMOTE using two fixed lists. The single instance is created lazily under the class
 * lock, and every map operation synchronizes on it.
 */
package dji.sdk.camera.command;

import android.util.SparseArray;

public class PayloadCache {
    /**
     * Ids 833 and 834 exceed the byte range, so they can only appear in this int list.
     */
    protected static final int[] PUSH_IDS = new int[]{73, 82, 83, 101, 37, 97, 68, 833, 834};
    protected static final byte[] LOCAL_IDS = new byte[]{17, 19, 21, 27, 23, 29, 31, 41, 43};
    private static PayloadCache instance = null;
    private SparseArray<byte[]> entries = null;

    protected enum Origin {
        PUSH,
        LOCAL,
        REMOTE
    }

    protected PayloadCache() {
        this.entries = new SparseArray<>();
    }

    protected static synchronized PayloadCache getInstance() {
        if (instance == null) {
            instance = new PayloadCache();
        }
        return instance;
    }

    // Local ids are checked before push ids; anything else is remote.
    protected static Origin originOf(int id) {
        // LOCAL_IDS entries widen to int for the compare. For example, originOf(17) gives LOCAL,
        // 83 gives PUSH and 5 gives REMOTE.
        int i = 0;
        while (i < LOCAL_IDS.length) {
            if (id != LOCAL_IDS[i]) {
                i++;
            } else {
                return Origin.LOCAL;
            }
        }
        i = 0;
        while (i < PUSH_IDS.length) {
            if (id != PUSH_IDS[i]) {
                i++;
            } else {
                return Origin.PUSH;
            }
        }
        return Origin.REMOTE;
    }

    protected synchronized void put(int id, byte[] data) {
        // Putting an existing id replaces its previous array.
        this.entries.put(id, data);
    }

    protected synchronized boolean containsKey(int id) {
        // indexOfKey counts a key stored with a null value as present, whereas get returns null
        // both for that key and for a missing one.
        return this.entries.indexOfKey(id) >= 0;
    }

    protected synchronized void clear() {
        this.entries.clear();
    }

    protected synchronized byte[] get(int id) {
        // Returns the stored array itself, so changes the caller makes show up in the cache.
        return this.entries.get(id);
    }

    protected synchronized void remove(int id) {
        this.entries.remove(id);
    }
}
