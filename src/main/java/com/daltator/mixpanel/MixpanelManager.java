package com.daltator.mixpanel;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

/**
 * Holds the app's one Mixpanel instance, set up by the Application.
 */
public class MixpanelManager {
    private static MixpanelAPI sMixpanel;

    public static void init(Context appContext, String token) {
        sMixpanel = MixpanelAPI.getInstance(appContext, token);
    }

    public static MixpanelAPI getMixpanel() {
        return sMixpanel;
    }

    /**
     * Starts timing an activity's visible time; send() on the result reports it.
     */
    public static TimedEventAndProperty startActivity(Context context, String activityName) {
        return new TimedEventAndProperty("Activity " + activityName, "Duration");
    }
}
