/*
 * Holds process-wide state: the current Application instance, a count of live activities, a debug
 * flag and the log directory path. At startup it loads preference defaults, sets up toasts and
 * analytics and creates the log directory. Lifecycle callbacks keep the activity count up to date.
 * When the last activity is destroyed outside a configuration change, a background thread flushes
 * analytics, waits one second and exits the process.
 */
package com.daltator.dji.tracker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.daltator.mixpanel.MixpanelManager;

import java.io.File;

public class Application extends android.app.Application implements android.app.Application.ActivityLifecycleCallbacks {
    private static final String TAG = "Application";
    /**
     * Computed once when the class loads, from the external storage root. Logger reads it through
     * getLogPath.
     */
    private static final String LOG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() +
            File.separator + "Vertical_Studio" +File.separator + "logs";

    /**
     * Only touched by onActivityCreated and onActivityDestroyed, which both run on the main
     * thread.
     */
    private int mActivityCount = 0;
    private boolean mDebugMode = false;

    /**
     * Stays null until onCreate runs. Logger reads the log path through it while it is being
     * constructed, so a Logger must not be created before then.
     */
    private static Application sInstance;
    public static Application getInstance() { return sInstance; }

    public int getActivityCount() {
        return mActivityCount;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    public boolean inDebugMode() {
        return mDebugMode;
    }

    public String getLogPath() {
        return LOG_PATH;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "onCreate");

        // Assigned before anything else in onCreate, so code that runs from here on can call
        // getInstance.
        sInstance = this;

        registerActivityLifecycleCallbacks(this);

        // Passing true re-reads the XML defaults on every start. Keys that already have a value
        // keep it.
        PreferenceManager.setDefaultValues(this, R.xml.pref_general, true);

        ToastManager.init(this);
        MixpanelManager.init(this, getString(R.string.mixpanel_token));

        // The result of mkdirs is ignored. Logger makes the directory again if it is still
        // missing.
        File logDir = new File(LOG_PATH);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "Activity created: " + activity.getClass().getSimpleName());
        // For example: SplashActivity created (1), another activity created (2), SplashActivity
        // destroyed (1), the last one destroyed (0), and that last step starts the exit.
        mActivityCount += 1;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d(TAG, "Activity started: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d(TAG, "Activity resumed: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d(TAG, "Activity paused: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d(TAG, "Activity stopped: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(TAG, "Activity destroyed: " + activity.getClass().getSimpleName());
        mActivityCount -= 1;

        // Zero means no activity remains. A configuration change destroys and then recreates an
        // activity, so the count can touch zero briefly; the delayed exit below is not started in
        // that case.
        if (mActivityCount == 0 && !activity.isChangingConfigurations()) {
            // Last activity gone: flush analytics, give it a moment, then end the process
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "Flushing mixpanel");
                    MixpanelManager.getMixpanel().flush();

                    try {
                        // Gives the flush a second before the process is killed.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    Log.i(TAG, "Exit");
                    // Ends the whole process, which also resets static state such as AoaActivity's
                    // initialized flag.
                    System.exit(0);
                }
            }).start();
        }
    }
}
