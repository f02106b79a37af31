/*
 * Stand-in for the vendor's internal link manager (dji.midware.data.manager.P3): the link to a
 * simulated aircraft instead of the USB accessory. Only the members the code calls.
 */
package dji.midware.data.manager.P3;

public class ServiceManager {
    private static ServiceManager instance;

    private volatile boolean connected;

    public static synchronized ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    /** Brings the link up. */
    public void startConnection() {
        connected = true;
    }

    /** Whether the link is up. */
    public boolean c() {
        return connected;
    }
}
