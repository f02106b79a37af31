/*
 * Shows toasts from any thread after init has been called: each message is posted to the Handler
 * created in init, and any toast still on screen is cancelled first so only the latest one shows.
 */
package com.daltator.dji.tracker;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

public class ToastManager {

    private static final String TAG = "ToastManager";

    private static Context sContext;
    private static Handler sHandler;
    private static Toast sToast;

    public static void init(Context context) {

        // Keeps the application context, so this static field never holds an activity.
        sContext = context.getApplicationContext();
        // The Handler is tied to the looper of the thread that calls init, so init must run on a
        // thread with a looper, normally the main one.
        sHandler = new Handler();
    }

    public static void showToast(final String message, final int duration) {

        if (sContext != null && sHandler != null) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (sToast != null) {
                        sToast.cancel();
                    }

                    sToast = Toast.makeText(sContext, message, duration);
                    sToast.show();
                }
            });
        } else {
            // Reached when init has not been called yet; the message is logged and no toast is
            // shown.
            Log.e(TAG, "Cannot show toast: " + message);
        }
    }
}
