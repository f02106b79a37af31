/*
 * Measures wall-clock time between start() and stop(), logs it under the timer's name and, if
 * asked, shows it as a short toast. C2_ORBIT is one shared instance with toasts on.
 */
package com.daltator.dji.controller;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.daltator.dji.tracker.ToastManager;

public class DelayTimer {
    public static final DelayTimer C2_ORBIT = new DelayTimer("C2_Orbit", true);

    private String mName;
    /**
     * A value of -1 means not running. A stop() without a preceding start(), or a second stop(),
     * does nothing.
     */
    private long mStartTime = -1;
    private boolean mDoToast;
    private Handler mHandler;

    public DelayTimer(String name, boolean doToast) {
        mName = name;
        mDoToast = doToast;
        // Bound to the main looper so the toast is shown on the UI thread even when stop() runs on
        // another thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void start() {
        mStartTime = System.currentTimeMillis();
    }

    public void stop() {
        if (mStartTime >= 0) {
            final long nowTime = System.currentTimeMillis();
            final long elapsed = nowTime - mStartTime;
            mStartTime = -1;
            Log.d(mName, "Delay: " + elapsed + " ms");
            if (mDoToast) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastManager.showToast("Delay: " + elapsed + " ms", Toast.LENGTH_SHORT);
                    }
                });
            }
        }
    }
}
