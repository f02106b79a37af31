/*
 * Acts as a short-lived entry screen that starts the DJI USB accessory handling once per process
 * and then closes itself at once. On the first launch of a process, init sets up the service
 * manager, registers the accessory receiver and sends the attach broadcast, and the activity then
 * opens SplashActivity. On later launches in the same process, the activity only sends the
 * broadcast again.
 */
package com.daltator.dji.tracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import dji.midware.data.manager.P3.ServiceManager;
import dji.midware.usb.P3.UsbAccessoryService;

public class AoaActivity extends Activity {
    private static final String TAG = "AoaActivity";

    /**
     * Static, so it is shared by every instance of this activity in the process. It is only ever
     * set to true, so it stays set until the process ends.
     */
    private static boolean mInitialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "onCreate");

        setContentView(new View(this));

        boolean coldStart = init(this);

        if (coldStart) {
            Intent i = new Intent(this, SplashActivity.class);
            startActivity(i);
        } else {
            sendUsbAttachedBroadcast(this);
        }

        // Finishes in both branches, so this activity never stays on screen.
        finish();
    }

    /**
     * Returns true only on the first call in a process. Synchronized so two concurrent callers
     * cannot both see the flag unset.
     */
    public static synchronized boolean init(Context context) {
        boolean coldStart = false;

        if (!mInitialized) {
            mInitialized = true;
            coldStart = true;

            Log.i(TAG, "initializing");

            ServiceManager.getInstance();
            UsbAccessoryService.registerAoaReceiver(context);
            sendUsbAttachedBroadcast(context);
        }

        return coldStart;
    }

    private static void sendUsbAttachedBroadcast(Context context) {
        Log.i(TAG, "sending broadcast");

        Intent i = new Intent();
        i.setAction("com.dji.accessory..USB_ACCESSORY_ATTACHED");
        context.sendBroadcast(i);
    }
}
