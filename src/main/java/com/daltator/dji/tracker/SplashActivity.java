package com.daltator.dji.tracker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows the splash for a moment, then opens the main screen and finishes.
 */
public class SplashActivity extends Activity {
    private static final long SPLASH_TIME_MS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent().setClassName(SplashActivity.this,
                        "com.daltator.dji.tracker.MainActivity"));
                finish();
            }
        }, SPLASH_TIME_MS);
    }
}
