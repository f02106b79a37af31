/*
 * Runs a wrapped Runnable and logs any Throwable it raises, together with the stack trace.
 * Depending on the flag given at construction, it then either ends the process with status 1 or
 * rethrows the error wrapped in a RuntimeException.
 */
package com.daltator.dji.tracker;

import android.util.Log;

/**
 * Wraps a @ref Runnable in a safe manner.
 */
public class SafeRunnable implements Runnable {
    private static final String TAG = "SafeRunnable";

    private Runnable mRunnable;
    private boolean mKillOnCatch;

    public SafeRunnable(Runnable runnable, boolean killOnCatch) {
        mRunnable = runnable;
        mKillOnCatch = killOnCatch;
    }

    @Override
    public void run() {
        try {
            mRunnable.run();
        } catch (Throwable t) {
            Log.e(TAG, "Error in executing " + mRunnable + (mKillOnCatch ? ". Killing app." : ". It will no longer be run!"));
            Log.e(TAG, Log.getStackTraceString(t));
            if (mKillOnCatch) {
                System.exit(1);
            }
            else {
                // Rethrowing, rather than swallowing the error, passes the failure on to whatever
                // called run.
                throw new RuntimeException(t);
            }
        }
    }
}
