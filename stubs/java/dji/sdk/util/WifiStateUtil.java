/*
 * Stand-in for the vendor SDK's network helper (dji.sdk.util.WifiStateUtil) that DJIDrone's licence
 * check uses to tell online from offline. The address goes through the system property app.host
 * (tests point it at 127.0.0.1), so no run reaches the written address.
 */
package dji.sdk.util;

import java.net.InetAddress;

public class WifiStateUtil {
    public static boolean ping(String address, int timeout) {
        try {
            return InetAddress.getByName(System.getProperty("app.host", address)).isReachable(timeout);
        } catch (Exception e) {
            return false;
        }
    }
}
