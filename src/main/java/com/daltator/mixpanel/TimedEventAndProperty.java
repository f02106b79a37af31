package com.daltator.mixpanel;

import android.os.SystemClock;

/**
 * An event that, when sent, carries the seconds since it was made under its duration property.
 */
public class TimedEventAndProperty extends Event {
    private final String mDurationProperty;
    private final long mStartTime = SystemClock.elapsedRealtime();

    public TimedEventAndProperty(String eventName, String durationPropertyName) {
        super(eventName);
        mDurationProperty = durationPropertyName;
    }

    @Override
    public void send() {
        put(mDurationProperty, (SystemClock.elapsedRealtime() - mStartTime) / 1000.0);
        super.send();
    }
}
