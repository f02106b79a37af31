/*
 * Measures the time between successive flag() calls and keeps a running mean and variance of that
 * interval. Once more than the print period has passed since the last report, it logs the mean
 * plus or minus three standard deviations in milliseconds and starts the statistics again.
 */
package com.daltator.dji.controller;

import android.util.Log;

public class LoopTimer {

    private double mPrintPeriodSeconds;
    private long mLastDebugPrintTime = -1;
    private long mLastLoopTime = -1;
    private double mLoopDurationAverage = 0;
    private double mLoopDurationVariance = 0;
    private long mIteration = 1;
    String mName;

    // printPeriod is in seconds
    public LoopTimer(String name, double printPeriod) {
        mName = name;
        mPrintPeriodSeconds = printPeriod;
    }

    public void flag() {
        final long nowTime = System.nanoTime();
        // The first call only records the times, because there is no previous loop to measure.
        if (mLastLoopTime < 0) {
            mLastLoopTime = nowTime;
            mLastDebugPrintTime = nowTime;
        } else {
            final long loopDuration = nowTime - mLastLoopTime;

            // Incremental running mean and variance estimation
            double a = (double) (mIteration - 1) / mIteration;
            // Example: with loops of 10 ms and then 20 ms, the first pass has a = 0 and a mean of
            // 10, and the second has a = 0.5 and a mean of 5 + 10 = 15.
            mLoopDurationAverage = a * mLoopDurationAverage + (double) loopDuration / mIteration;
            double d = loopDuration - mLoopDurationAverage;
            // The first sample has no spread, and this branch also avoids dividing by mIteration -
            // 1 = 0.
            mLoopDurationVariance = (mIteration == 1) ? 0 : a * mLoopDurationVariance + d * d / (mIteration - 1);
            ++mIteration;

            mLastLoopTime = nowTime;
            final long dt_ns = nowTime - mLastDebugPrintTime;
            final double dt_sec = dt_ns * 1e-9;
            if (dt_sec > mPrintPeriodSeconds) {
                double loopDurationStddev = Math.sqrt(mLoopDurationVariance);
                // Multiplying by 1e-6 turns nanoseconds into milliseconds, and the ± figure is
                // three standard deviations.
                Log.d(mName, "Mean loop duration: " + mLoopDurationAverage * 1e-6 + " +/- " + 3 * loopDurationStddev * 1e-6 + " msec");
                mLastDebugPrintTime = nowTime;
                // The statistics are cleared so each report covers only its own period.
                // mLastLoopTime is kept, so the next interval is still measured.
                mLoopDurationAverage = 0;
                mLoopDurationVariance = 0;
                mIteration = 1;
            }
        }
    }
}
