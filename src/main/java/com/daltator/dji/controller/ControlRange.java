/*
 * Describes a closed interval of control values and maps a value from one interval to another
 * linearly, by matching the midpoints and scaling by the ratio of the widths. The constants cover
 * raw stick readings and the command units they are turned into.
 */
package com.daltator.dji.controller;

public class ControlRange {
    public static final ControlRange JOYSTICK = new ControlRange(364, 1684);
    public static final ControlRange THROTTLE = new ControlRange(-2.5f, 2.5f);
    public static final ControlRange PITCH_ROLL_ANGLE = new ControlRange(-30f, 30f);
    public static final ControlRange PITCH_ROLL_VELOCITY = new ControlRange(-10f, 10f);
    public static final ControlRange YAW_RATE = new ControlRange(-100f, 100f);
    public static final ControlRange YAW_ANGLE = new ControlRange(-45f, 45f);
    private final float mMin;
    private final float mMax;
    private final float mMid;
    private final float mRange;

    /**
     * Midpoint and width are computed once here, so converting a value needs only one subtraction,
     * one multiply and one add.
     */
    public ControlRange(float min, float max) {
        mMin = min;
        mMax = max;
        mMid = (min + max) / 2.0f;
        mRange = max - min;
    }

    public float getMin() {
        return mMin;
    }

    public float getMax() {
        return mMax;
    }

    public float getMid() {
        return mMid;
    }

    public float getRange() {
        return mRange;
    }

    public float getRelativeScale(ControlRange controlRange)
    {
        return mRange / controlRange.mRange;
    }

    public float convertFrom(ControlRange controlRange, float x)
    {
        // The input is not clamped, so values outside the source range map outside this range.
        // Example for THROTTLE from JOYSTICK (midpoint 1024, width 1320): x = 1684 gives (1684 -
        // 1024) * 5 / 1320 + 0 = 2.5, and x = 364 gives -2.5.
        return (x-controlRange.mMid)*getRelativeScale(controlRange) + mMid;
    }

    public float convertFromJoystick(float x)
    {
        return convertFrom(JOYSTICK, x);
    }
};
