/*
 * Timer task that logs the current time through the shared WifiLink, and getInstance builds that
 * link if none exists.
 */
package dji.sdk.camera.command;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {
    HeartbeatTask() {
    }

    @Override
    public void run() {
        WifiLink.getInstance().logInfo("wifi heart====> in system time=" + System.currentTimeMillis());
    }
}
