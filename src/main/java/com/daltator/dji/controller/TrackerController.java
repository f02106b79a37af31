/*
 * Turns the offset between the tracked box and the target box into gimbal and aircraft yaw
 * commands. The tracker callbacks store the two box centres and their pixel difference, the gimbal
 * and aircraft callbacks keep short pitch and yaw histories, and getFlightControl reads all of
 * this to fill in the control objects it is given. With a 3D gimbal or yaw rate control, the error
 * goes through a PD loop with deadband, optional forward prediction and clamping; otherwise the
 * triangulator turns it into angles. Holding the C2 button fades every output by a shared scale
 * until tracking stops. Most public methods are synchronized, so callbacks and control reads do
 * not interleave.
 */
package com.daltator.dji.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.daltator.dji.tracker.R;
import com.daltator.dji.tracker.ToastManager;
import com.daltator.dji.tracker.TrackingView;
import com.daltator.dji.tracker.Triangulator;
import com.daltator.dji.tracker.Utility;

import dji.sdk.api.Gimbal.DJIGimbalAttitude;
import dji.sdk.api.Gimbal.DJIGimbalRotation;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef;
import dji.sdk.api.MainController.DJIMainControllerSystemState;
import dji.sdk.api.RemoteController.DJIRemoteControllerAttitude;

import java.util.LinkedList;

/**
 * Implements the closed loop control algorithms
 */
public class TrackerController  implements ControllerInterface {
    private static final String TAG = "TrackerController";
    /**
     * Period in ms of each cancellation fade step; with the 0.90 factor the scale falls from 1.0
     * to 0.90^22 ≈ 0.098 after 22 steps, so holding C2 stops tracking after about 4.4 s.
     */
    private static final int CANCEL_TIMER_INTERVAL = 200;

    /**
     * Factor that maps tracker coordinates into the coordinates passed to pixelToAngle; a centre
     * at (640, 360) becomes (1920, 1080).
     */
    private static final int TRIANGULATOR_VIDEO_SCALE = 3;

    private TrackingView mTrackingView;

    private PointF mRoiCenter;
    private PointF mTrackerCenter;
    /**
     * Tracked centre minus target centre in pixels; it is non-null only while both centres are
     * set, which getFlightControl relies on before reading them.
     */
    private PointF mError;

    // Stuff we can tweak in preference menu
    private float mGainPitchKp = 0.0f;
    private float mGainPitchKd = 0.0f;
    private float mGainPitchMax = 0.0f;
    private float mGainYawKp = 0.0f;
    private float mGainYawKd = 0.0f;
    private float mGainYawMax = 0.0f;
    private int mHistorySize = 0;
    private float mDeadband = 0.0f;
    private boolean mForwardPredict = false;
    private float mDelay = 0.0f;

    /**
     * New entries are added at the front and trimmed from the back, so getFirst is the latest
     * sample and getLast the oldest one kept.
     */
    private final LinkedList<Pair<PointF, Long>> mErrorHistory = new LinkedList<>();
    private final LinkedList<Pair<Double, Long>> mPitchHistory = new LinkedList<>();
    private final LinkedList<Pair<Double, Long>> mYawHistory = new LinkedList<>();

    private float mDegreesToPixels;
    private final float HORIZONTAL_DEGREES = 94.0f;

    private Triangulator mTriangulator;

    private final Handler mHandler = new Handler();

    private boolean mIsActive = false;
    private boolean mCancellationStarted = false;
    /**
     * Multiplier applied to every output in getFlightControl; it is 1.0 normally and shrinks under
     * the cancel timer while C2 is held.
     */
    private float mControlScale = 1.0f;
    /**
     * Runs on mHandler's thread every CANCEL_TIMER_INTERVAL ms while C2 is held, and takes the
     * controller lock because getFlightControl also reads mControlScale. It reposts itself until
     * the scale drops to 0.10 or below, then stops tracking and restores the scale and flag so the
     * next press starts fresh.
     */
    Runnable mCancelTimerRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (TrackerController.this) {
                mControlScale *= 0.90;
                if (mControlScale <= 0.10) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mTrackingView.stopTracking("C2 pressed", true);
                        }
                    });
                    mControlScale = 1.0f;
                    mCancellationStarted = false;
                } else {
                    try {
                        mHandler.postDelayed(this, CANCEL_TIMER_INTERVAL);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    public TrackerController(TrackingView trackingView) {
        mTrackingView = trackingView;
        // Sets mDegreesToPixels for a 1280-pixel-wide frame until setVideoSize is called again.
        setVideoSize(1280, 720);
        try {
            // If construction fails, mTriangulator stays null; only the angle path in
            // getFlightControl depends on it, and that path then returns an error string.
            mTriangulator = new Triangulator();
        } catch (Exception e) {
            final String message = "Error initializing triangulator: " + e.getMessage();
            Log.e(TAG, message);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastManager.showToast(message, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    @Override
    public boolean isActive() {
        return mIsActive;
    }

    /**
     * Resets the cancellation state so a new session starts at full output.
     */
    @Override
    public synchronized void activate() {
        mIsActive = true;
        mCancellationStarted = false;
        mControlScale = 1.0f;
    }

    /**
     * Clearing the centres and the error makes getFlightControl return early until new boxes
     * arrive; the yaw and pitch histories are kept.
     */
    @Override
    public synchronized void deactivate() {
        mIsActive = false;
        mRoiCenter = null;
        mTrackerCenter = null;
        mError = null;
        mErrorHistory.clear();
        Log.d(TAG, "Deactivated");
    }

    @Override
    public synchronized void updateGimbalAttitude(DJIGimbalAttitude gimbal, long currentTimestamp) {
        updatePitch(gimbal.pitch, currentTimestamp);
    }

    @Override
    public synchronized void updateDroneState(DJIMainControllerSystemState droneState, long currentTimestamp) {
        updateYaw(droneState.yaw, currentTimestamp);
    }

    /**
     * A C2 value of 1 starts the fade timer once per press. Going back to 0 before the fade
     * finishes cancels the timer and stops tracking at once. If the timer has already stopped
     * tracking, mCancellationStarted is false, so the release does nothing more. A C1 value of 1
     * posts a gimbal recentre on every report where it is 1.
     */
    @Override
    public synchronized void updateRemoteController(DJIRemoteControllerAttitude remoteController,
                                                    long currentTimestamp) {
        if (remoteController.custom2 == 1) {
            if (!mCancellationStarted) {
                mHandler.postDelayed(mCancelTimerRunnable, CANCEL_TIMER_INTERVAL);
                mCancellationStarted = true;
            }
        } else if (remoteController.custom2 == 0) {
            if (mCancellationStarted) {
                mHandler.removeCallbacks(mCancelTimerRunnable);
                mCancellationStarted = false;
                mControlScale = 1.0f;

                // stop tracking
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mTrackingView.stopTracking("C2 pressed", true);
                    }
                });
            }
        }

        if (remoteController.custom1 == 1) {
            // re-center gimbal
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTrackingView.recenter();
                }
            });
        }
    }

    /**
     * The history is cleared so the derivative term never compares against errors measured for the
     * previous target.
     */
    @Override
    public synchronized void updateTrackerTargetRoi(RectF targetRoi) {
        mRoiCenter = new PointF(targetRoi.centerX(), targetRoi.centerY());
        Log.d(TAG, "Target rect changed, resetting controller");
        mErrorHistory.clear();
    }

    @Override
    public synchronized void updateTrackerTrackedRoi(RectF trackedRoi, long currentTimestamp) {
        // A zero-width or zero-height box counts as lost tracking, which clears mError.
        if (trackedRoi.width() != 0.0f && trackedRoi.height() != 0.0f) {
            mTrackerCenter = new PointF(trackedRoi.centerX(), trackedRoi.centerY());
        } else {
            mTrackerCenter = null;
        }

        if (mTrackerCenter == null || mRoiCenter == null) {
            Log.d(TAG, "TrackerCenter or RoiCenter null");
            mError = null;
        } else {
            Log.d(TAG, "TrackerCenter: " + mTrackerCenter.x + ", " + mTrackerCenter.y);
            Log.d(TAG, "RoiCenter: " + mRoiCenter.x + ", " + mRoiCenter.y);
            mError = new PointF(mTrackerCenter.x - mRoiCenter.x, mTrackerCenter.y - mRoiCenter.y);
        }
    }

    /**
     * Returns null on success, or a message when the yaw command cannot be computed; with no error
     * it returns null and leaves both control objects unchanged.
     */
    @Override
    public synchronized String getFlightControl(
            ControllerInterface.DroneControl droneControl,
            ControllerInterface.GimbalControl gimbalControl,
            long currentTimestamp) {
        String trackingError = null;

        if (mError == null) {
            Log.d(TAG, "Error null");
            return trackingError;
        }

        PointF delta;
        // PD path for the 3D gimbal or yaw rate mode; processInput changes the copy passed in, so
        // mError itself is left as it was.
        if (Utility.use3DGimbal() || droneControl.yawMode == DJIGroundStationTypeDef.DJINavigationFlightControlYawControlMode.Navigation_Flight_Control_Yaw_Control_Palstance) {
            delta = processInput(new PointF(mError.x, mError.y), currentTimestamp);
        } else {
            if (mTriangulator == null) {
                return TAG + ": Trying to control yaw angle but the triangulator is not initialized";
            }
            // Convert the pixel offset between tracker and target into angles
            double[] delta2 = new double[2];
            // mError is non-null here, so both centres are set. The triangulator fills two angles
            // in radians, which are converted to degrees; the second is also multiplied by a fixed
            // factor before it is used as the pitch command.
            mTriangulator.pixelToAngle((int) (mTrackerCenter.x * TRIANGULATOR_VIDEO_SCALE), (int) (mTrackerCenter.y * TRIANGULATOR_VIDEO_SCALE), (int) (mRoiCenter.x * TRIANGULATOR_VIDEO_SCALE), (int) (mRoiCenter.y * TRIANGULATOR_VIDEO_SCALE), delta2);
            delta = new PointF();
            delta.x = (float) Math.toDegrees(delta2[0]);
            delta.y = (float) (Math.toDegrees(delta2[1]) * 8.333333015441895);
        }

        // Apply scaling for cancellation. We want to do this last so that the gains don't mess
        // up the intent.
        delta.x *= mControlScale;
        delta.y *= mControlScale;

        if (Utility.use3DGimbal()) {
            // With the 3D gimbal both axes go to the gimbal, and the yaw sign is inverted.
            gimbalControl.pitch = new DJIGimbalRotation(true, false, false, (int) delta.y);
            gimbalControl.yaw = new DJIGimbalRotation(true, false, false, -(int) delta.x);
        } else{
            gimbalControl.pitch = new DJIGimbalRotation(true, false, false, (int) delta.y);
            gimbalControl.yaw = new DJIGimbalRotation(true, false, false, 0);
            // In rate mode the correction is added to whatever yaw value earlier code already
            // placed in droneControl.
            if (droneControl.yawMode == DJIGroundStationTypeDef.DJINavigationFlightControlYawControlMode.Navigation_Flight_Control_Yaw_Control_Palstance) {
                droneControl.yaw += (int) delta.x;
            } else { // Navigation_Flight_Control_Yaw_Control_Angle
                if (mYawHistory.isEmpty()) {
                    trackingError = TAG + ": Trying to control yaw angle but we don't have a current yaw estimate";
                } else {
                    // Angle mode sets an absolute heading: the newest measured yaw plus the
                    // correction, limited with Utility.bound at 90 and then normalized. It needs
                    // at least one updateDroneState call first.
                    double yaw = mYawHistory.getFirst().first;
                    double control = Utility.bound(delta.x, 90f);
                    double newYaw = Utility.normalizedDegrees(yaw + control);
                    droneControl.yaw = (float) newYaw;
                }
            }
        }

        return trackingError;
    }

    public synchronized void setVideoSize(int width, int height) {
        // Horizontal pixels per degree for a 94-degree field of view; a width of 1280 gives about
        // 13.62. It is used only to convert attitude speeds in forward prediction.
        mDegreesToPixels = (float) width / HORIZONTAL_DEGREES;
    }

    @Override
    public synchronized void updatePreferences(Context ctx) {
        // Read the preferences
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        mGainPitchKp = Float.valueOf(sharedPref.getString(ctx.getString(R.string.pref_key_pitch_kp), ""));
        mGainPitchKd = Float.valueOf(sharedPref.getString(ctx.getString(R.string.pref_key_pitch_kd), ""));
        mGainPitchMax = Float.valueOf(sharedPref.getString(ctx.getString(R.string.pref_key_pitch_max), ""));
        if (Utility.use3DGimbal()) {
            mGainYawKp = Float.valueOf(sharedPref.getString(ctx.getString(R.string.pref_key_yaw_kp), ""));
            mGainYawKd = Float.valueOf(sharedPref.getString(ctx.getString(R.string.pref_key_yaw_kd), ""));
            mGainYawMax = Float.valueOf(sharedPref.getString(ctx.getString(R.string.pref_key_yaw_max), ""));
        } else {
            mGainYawKp = Float.valueOf(sharedPref.getString(ctx.getString(R.string.pref_key_aircraft_yaw_kp), ""));
            mGainYawKd = Float.valueOf(sharedPref.getString(ctx.getString(R.string.pref_key_aircraft_yaw_kd), ""));
            mGainYawMax = Float.valueOf(sharedPref.getString(ctx.getString(R.string.pref_key_aircraft_yaw_max), ""));
        }
        mHistorySize = Integer.valueOf(sharedPref.getString(ctx.getString(R.string.pref_key_controller_history), ""));
        mDeadband = Float.valueOf(sharedPref.getString(ctx.getString(R.string.pref_key_controller_deadband), ""));
        mForwardPredict = sharedPref.getBoolean(ctx.getString(R.string.pref_key_controller_forward_predict), false);
        Log.d(TAG, "Forward predict: " + (mForwardPredict ? "ON" : "OFF"));
        mDelay = Float.valueOf(sharedPref.getString(ctx.getString(R.string.pref_key_controller_delay), ""));
    }

    /**
     * Forward prediction subtracts the image motion expected from the current yaw and pitch speeds
     * over mDelay. The deadband then removes small offsets, and the proportional and derivative
     * terms are summed and clamped per axis. Output x drives yaw and y drives pitch.
     */
    private PointF processInput(PointF error, long currentTimestamp) {
        if (mForwardPredict) {
            // Speeds are in degrees per second, make them pixels per sec
            double yawVelocity = getYawSpeed() * mDegreesToPixels;
            double pitchVelocity = getPitchSpeed() * mDegreesToPixels;
            error.x -= mDelay * yawVelocity;
            error.y -= mDelay * pitchVelocity;
        }

        error.x = deadband(error.x, mDeadband);
        error.y = deadband(error.y, mDeadband);

        PointF gain = new PointF(
                error.x * mGainYawKp,
                error.y * mGainPitchKp);

        if (!mErrorHistory.isEmpty()) {
            Pair<PointF, Long> lastError = mErrorHistory.getLast();

            // lastError is the oldest kept entry, so the derivative spans the whole history window
            // rather than just the previous call, and the time difference stays in raw timestamp
            // units. With mHistorySize 0 the history is emptied after each call, so no derivative
            // term is ever added.
            float gainD_X = ((error.x - lastError.first.x) / (currentTimestamp - lastError.second)) * mGainYawKd;
            float gainD_Y = ((error.y - lastError.first.y) / (currentTimestamp - lastError.second)) * mGainPitchKd;

            gain.x += gainD_X;
            gain.y += gainD_Y;
        }

        // Bound the result to the max gain
        gain.x = bound(gain.x, mGainYawMax);
        gain.y = bound(gain.y, mGainPitchMax);

        // Keep the error history so we can calculate gain deltas later on. Error history will be limited to mHistorySize
        mErrorHistory.addFirst(new Pair<>(error, currentTimestamp));
        // Entries hold the error after prediction and deadband, because error was updated in place
        // above.
        while (mErrorHistory.size() > mHistorySize) {
            mErrorHistory.removeLast();
        }

        return gain;
    }

    /**
     * Keeps the three newest pitch samples; getPitchSpeed uses the newest and the oldest of them.
     */
    private void updatePitch(double val, long timestamp) {
        mPitchHistory.addFirst(new Pair<>(val, timestamp));
        while (mPitchHistory.size() > 3) {
            mPitchHistory.removeLast();
        }
    }

    private void updateYaw(double val, long timestamp) {
        mYawHistory.addFirst(new Pair<>(val, timestamp));
        while (mYawHistory.size() > 3) {
            mYawHistory.removeLast();
        }
    }

    /**
     * Clamps to the range from -bound to bound; with bound 20, an input of 25 gives 20 and -30
     * gives -20.
     */
    private float bound(float bounded, float bound) {
        if (bounded >= bound) {
            return bound;
        }

        if (bounded <= -bound) {
            return -bound;
        }

        return bounded;
    }

    /**
     * Zeroes values within ±deadband and moves larger ones toward zero by the deadband, so the
     * output has no jump at the edge: 10 with deadband 3 gives 7, and -2 gives 0.
     */
    private float deadband(float val, float deadband) {
        if (val > deadband) {
            return val - deadband;
        } else if (val < -deadband) {
            return val + deadband;
        } else {
            return 0;
        }
    }

    /**
     * Get mPitchHistory speed in degrees/sec
     */
    private double getPitchSpeed() {
        // The factor 1000 turns millisecond timestamps into seconds: pitch -10 at 1000 and -7 at
        // 1066 gives 3 × 1000 / 66 ≈ 45.5 degrees per second.
        if (mPitchHistory.size() < 2) {
            return 0.0;
        }
        return (mPitchHistory.getFirst().first - mPitchHistory.getLast().first) * 1000 /
                (mPitchHistory.getFirst().second - mPitchHistory.getLast().second);

    }

    /**
     * Get mYawHistory speed in degrees/sec
     */
    private double getYawSpeed() {
        if (mYawHistory.size() < 2) {
            return 0.0;
        }

        // The angle difference goes through Utility.normalizedDegrees before the division, so a
        // step across the heading wrap is measured as that helper defines.
        double speedYaw = Utility.normalizedDegrees(mYawHistory.getFirst().first - mYawHistory.getLast().first);
        return (speedYaw * 1000 / (mYawHistory.getFirst().second - mYawHistory.getLast().second));
    }
}
