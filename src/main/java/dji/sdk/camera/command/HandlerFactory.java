/*
 * Builds the SparseSlotCache lazily on first request and hands back that one instance afterwards;
 * the lock keeps simultaneous first callers from building two.
 */
package dji.sdk.camera.command;

import dji.sdk.protocol.SparseSlotCache;

/**
 * Holds the camera link's callback slots, keyed by (sequence, command).
 */
class HandlerFactory {
    private static SparseSlotCache slotCache = null;

    static synchronized SparseSlotCache getSparseSlotCache() {
        if (slotCache == null) {
            slotCache = new SparseSlotCache();
        }
        return slotCache;
    }
}
