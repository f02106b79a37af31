/*
 * Base activity that starts a Mixpanel timed event named after the concrete subclass on each
 * onStart, sends it on the matching onStop, and flushes Mixpanel data when the activity is
 * destroyed.
 */
package com.daltator.dji.tracker;

import android.app.Activity;

import com.daltator.mixpanel.MixpanelManager;
import com.daltator.mixpanel.TimedEventAndProperty;

/**
 * Parent class for activities which send durations for each onStart-onStop
 * to mixpanel.
 */
public class MixpanelActivity extends Activity {

    private TimedEventAndProperty mActivityDuration;

    protected void onStart() {
        super.onStart();
        mActivityDuration = MixpanelManager.startActivity(this, this.getClass().getSimpleName());
    }

    protected void onStop() {
        super.onStop();
        mActivityDuration.send();
    }

    protected void onDestroy() {
        MixpanelManager.getMixpanel().flush();
        super.onDestroy();
    }
}
