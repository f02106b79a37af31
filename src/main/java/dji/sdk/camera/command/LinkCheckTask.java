package dji.sdk.camera.command;

import java.util.TimerTask;

/**
 * Checks whether the link is connected but takes no action on the result.
 */
class LinkCheckTask extends TimerTask {
    LinkCheckTask() {
    }

    @Override
    public void run() {
        // Calling getInstance() here creates a new link if none exists; it does not close one.
        if (!WifiLink.getInstance().isConnected()) {
        }
    }
}
