package com.daltator.mixpanel;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Mixpanel event with its properties, built fluently and tracked by send().
 */
public class Event {
    private static final String TAG = "Event";

    private final String mName;
    protected final JSONObject mProperties = new JSONObject();

    public Event(String eventName) {
        mName = eventName;
    }

    public Event put(String key, Object value) {
        try {
            mProperties.put(key, value);
        } catch (JSONException e) {
            Log.e(TAG, "Property " + key + " not set", e);
        }
        return this;
    }

    public Event putValue(int value) {
        return put("Value", value);
    }

    public Event putSize(int width, int height) {
        return put("Width", width).put("Height", height);
    }

    public void send() {
        MixpanelManager.getMixpanel().track(mName, mProperties);
    }
}
