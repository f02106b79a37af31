/*
 * Creates the ResponseRegistry on the first call and returns that same one afterwards;
 * synchronized, so racing first callers cannot create two.
 */
package dji.sdk.camera.command;

import dji.sdk.protocol.ResponseRegistry;

/**
 * Holds the camera link's registry of replies awaited by command id.
 */
class ChannelFactory {
    private static ResponseRegistry registry = null;

    static synchronized ResponseRegistry getResponseRegistry() {
        if (registry == null) {
            registry = new ResponseRegistry();
        }
        return registry;
    }
}
