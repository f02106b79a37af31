/*
 * Runs the drone's flight and gimbal control from a fixed-rate loop. It feeds drone state, gimbal
 * attitude, remote-controller input and tracker regions to a chain of controllers: joystick,
 * zero-gimbal, tracker, orbit, geofence, then the velocity and yaw filters. On each tick the
 * active controllers fill one drone command and one gimbal command in list order; if any reports
 * an error, zero stick values are sent instead. The loop also opens and closes the DJI ground
 * station to match flight state, and geofence alerts appear one at a time on the main thread.
 * State shared between SDK callbacks and the scheduler thread is guarded by locking on this
 * instance, and the loop only starts after `initGroundStation` or `onResume`.
 */
package com.daltator.dji.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daltator.dji.tracker.Application;
import com.daltator.dji.tracker.Logger;
import com.daltator.dji.tracker.MapView;
import com.daltator.dji.tracker.R;
import com.daltator.dji.tracker.SafeRunnable;
import com.daltator.dji.tracker.ToastManager;
import com.daltator.dji.tracker.TrackingView;
import com.daltator.dji.tracker.Utility;
import com.daltator.mixpanel.Event;

import dji.sdk.api.DJIDrone;
import dji.sdk.api.DJIDroneTypeDef.DJIDroneType;
import dji.sdk.api.DJIError;
import dji.sdk.api.Gimbal.DJIGimbalAttitude;
import dji.sdk.api.Gimbal.DJIGimbalRotation;
import dji.sdk.api.Gimbal.DJIGimbalTypeDef.GimbalWorkMode;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.DJINavigationFlightControlCoordinateSystem;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.DJINavigationFlightControlHorizontalControlMode;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.DJINavigationFlightControlVerticalControlMode;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.DJINavigationFlightControlYawControlMode;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.GroundStationResult;
import dji.sdk.api.MainController.DJIMainControllerSystemState;
import dji.sdk.api.MainController.DJIMainControllerTypeDef;
import dji.sdk.api.MainController.DJIMainControllerTypeDef.DJIFlightControlState;
import dji.sdk.api.RemoteController.DJIRemoteControllerAttitude;
import dji.sdk.interfaces.DJIExecuteResultCallback;
import dji.sdk.interfaces.DJIGroundStationExecuteCallBack;

import java.util.LinkedList;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ControlManager {
	private static final String TAG="ControlManager";
    /**
     * CSV file that receives a header row in `updatePreferences` and one row per loop tick while
     * logging is enabled; the row columns match that header in order.
     */
    private static final String CONTROL_MANAGER_LOG_NAME = "control_manager_log.csv";

    /**
     * Bound to the main looper so toasts, dialogs and debug-view updates can be posted from the
     * scheduler thread and SDK callbacks.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Context mContext;
	private TrackingView mTrackingView;
    private Logger mLogger;
	private final TextView mDebugView;

	private Geofence mGeofence;
	/**
	 * Insertion order is the execution order in `getFlightControl`: each active controller edits
	 * the same command in turn, so the two filters, added last, see what the earlier controllers
	 * wrote. Controllers are only added in the constructor.
	 */
	private Vector<ControllerInterface> mControllers = new Vector<ControllerInterface>();
	/**
	 * Latest state from `updateDroneState`. It stays null until the first update, and while null
	 * the main loop and `manageGroundStationState` do nothing.
	 */
	private DJIMainControllerSystemState mDroneState;
	private TrackerController mTrackerController;
    private OrbitController mOrbitController;
	private ZeroGimbalController mZeroGimbalController;
	private JoystickController mJoystickController;
    private VelocityFilterController mVelocityFilterController;
    private YawFilterController mYawFilterController;

	/**
	 * Once a controller reports an error this holds its message, and `getFlightControl` returns it
	 * unchanged on every later tick, so the loop stays on the zeroed failsafe command.
	 */
	private String mErrorState;
	/**
	 * Commands already sent, newest first. The last entry is the oldest kept and is handed to the
	 * geofence as the delayed command.
	 */
	private final LinkedList<ControllerInterface.DroneControl> mDroneControlHistory = new LinkedList<ControllerInterface.DroneControl>();
	/**
	 * Set from rate times delay in `updatePreferences`. While it is 0, each tick trims the history
	 * back to empty, so the geofence receives a null delayed command.
	 */
	int mMaxControlHistorySize = 0;

	// User preferences
    private boolean mUserPreferenceVelocityControl = false;
    private boolean mDisableGeofenceWhenInsideWall = false;

	// Drone status
	private boolean mGroundStationOpen = false;
	/**
	 * True from an open or close request until its SDK callback arrives;
	 * `manageGroundStationState` issues no new request while it is set.
	 */
	private boolean mGroundStationChangingState = false;
	/**
	 * Follows the remote controller's mode switch; a mode value of 2 counts as F mode.
	 */
	private boolean mGroundStationFMode = false;
	
	// Scheduler and control loops
	private ScheduledExecutorService mScheduler = Executors.newSingleThreadScheduledExecutor();
	private ScheduledFuture<?> mScheduledMainLoop = null;
	/**
	 * Loop rate in Hz; the period is round(1000/rate) ms, so 30 Hz gives a 33 ms period. A new
	 * rate only takes effect at the next `onResume`.
	 */
	private int mControlRate = 30;
	/**
	 * Cleared by `onResume` and set by `onPause`. Pausing does not stop the loop; it only makes
	 * `manageGroundStationState` close the ground station.
	 */
	private boolean mPaused = true;
	/**
	 * Flagged once per main-loop tick that gets past the connection check; the tracker and RC
	 * timers are flagged on each tracker region and RC update.
	 */
	private LoopTimer mRunTimer = new LoopTimer("RunTimer", 1.0);
	private LoopTimer mTrackerTimer = new LoopTimer("TrackerTimer", 1.0);
	private LoopTimer mRcTimer = new LoopTimer("RcTimer", 1.0);

    /**
     * Updated by every horizontal or yaw mode change. The orbit-deactivation runnable compares it
     * with the time below to see whether a newer mode choice was made.
     */
    private long mLastFlightModeChangeTime = 0;
	private long mModeSwitchScheduleTime = 0;

	private boolean mEnableLogging = false;

    private boolean mInTutorialMode = false;

	/* GENERIC ALERT */
    private Vector<AlertDialog> mAlertDialogs = new Vector<AlertDialog>();
	/**
	 * Builds each geofence dialog up front from the alert layout. The OK button has an empty
	 * listener, so pressing it only dismisses the dialog.
	 */
	private AlertDialog buildGeofenceAlert(Activity activity, String title, String instructions) {
		LayoutInflater inflater = activity.getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setNeutralButton(activity.getString(android.R.string.ok),
		new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int id) {}
		});

		View view = inflater.inflate(R.layout.alert_geofence, null);
		((TextView) view.findViewById(R.id.geofenceAlertTitle)).setText(title);
		((TextView) view.findViewById(R.id.geofenceAlertInstructions)).setText(instructions);
		builder.setView(view);
		
		return builder.create();
	};

	/* GEOFENCE ALERTS */
    private AlertDialog mGeofenceActivateAlert;
    private AlertDialog mGeofenceEnterAlert;
    private AlertDialog mGeofenceFModeAlert;
    private AlertDialog mGeofenceConnectionAlert;

	/**
	 * The activity serves as the context for strings, events and preferences. All four alerts are
	 * built and listed here so `showOneAlert` can check whether any of them is already on screen.
	 */
	public ControlManager(Activity activity,
	                      TrackingView trackingView,
	                      MapView mapView,
	                      TextView debugView) {
		super();

		mContext = activity;
		mTrackingView = trackingView;
		mDebugView = debugView;

		/* controllers */
		mJoystickController = new JoystickController();
		mControllers.add(mJoystickController);
        mZeroGimbalController = new ZeroGimbalController();
		mControllers.add(mZeroGimbalController);
		mTrackerController = new TrackerController(trackingView);
		mControllers.add(mTrackerController);
        mOrbitController = new OrbitController(trackingView);
        mControllers.add(mOrbitController);
		mGeofence = new Geofence(activity);
		mControllers.add(mGeofence);
		mapView.setGeofence(mGeofence);

        /* filters */
		mVelocityFilterController = new VelocityFilterController();
		mControllers.add(mVelocityFilterController);
		mYawFilterController = new YawFilterController();
		mControllers.add(mYawFilterController);
		
		/* alerts */
        mGeofenceActivateAlert = buildGeofenceAlert(activity,
                activity.getString(R.string.geofence_alert_title_cannot_activate),
                activity.getString(R.string.geofence_alert_instructions_move));
        mAlertDialogs.add(mGeofenceActivateAlert);
        mGeofenceEnterAlert = buildGeofenceAlert(activity,
                activity.getString(R.string.geofence_alert_title_drone_entered),
                activity.getString(R.string.geofence_alert_instructions_move));
        mAlertDialogs.add(mGeofenceEnterAlert);
        mGeofenceFModeAlert = buildGeofenceAlert(activity,
                activity.getString(R.string.geofence_alert_title_fmode),
                activity.getString(R.string.geofence_alert_instructions_fmode));
        mAlertDialogs.add(mGeofenceFModeAlert);
        mGeofenceConnectionAlert = buildGeofenceAlert(activity,
                activity.getString(R.string.geofence_alert_title_connection),
                activity.getString(R.string.geofence_alert_instructions_connection));
        mAlertDialogs.add(mGeofenceConnectionAlert);
	}


    /**
     * Only acts when the SDK has a ground station object. It sets body-frame horizontal and
     * velocity vertical control, requests a close, and starts the loop. The main loop reopens the
     * station later once the drone is flying in F mode and the close callback has arrived. Returns
     * false without starting the loop otherwise.
     */
    public boolean initGroundStation() {
        boolean successful = false;
        if (isGroundStationValid()) {
            DJIDrone.getDjiGroundStation().setHorizontalControlCoordinateSystem(DJINavigationFlightControlCoordinateSystem.Navigation_Flight_Control_Coordinate_System_Body);
            DJIDrone.getDjiGroundStation().setVerticalControlMode(DJINavigationFlightControlVerticalControlMode.Navigation_Flight_Control_Vertical_Control_Velocity);
            closeGroundStation();

            onResume();
            successful = true;
        }
        return successful;
    }

	public void setTutorialMode(boolean inTutorialMode) {
        mInTutorialMode = inTutorialMode;
    }

    private boolean isGroundStationValid() {
        return DJIDrone.getDjiGroundStation() != null;
    }

    private boolean isDroneConnected() {
        // Connected means a state has arrived and its flight control state is not N_A.
        return mDroneState != null && mDroneState.fightControlState != DJIMainControllerTypeDef.DJIFlightControlState.N_A;
    }

	public void setLogger(Logger logger) {
        mLogger = logger;
        mGeofence.setLogger(logger);
    }

	public synchronized boolean getGroundStationFMode() {
		return mGroundStationFMode;
	}
	
	/**
	 * Uses the ground station's presence as the connection check. A failed mode change is reported
	 * by posting the toast to the main thread, with the caller's label in the message.
	 */
	public void setGimbalWorkMode(GimbalWorkMode newMode, final String toast_msg) {
        if (!isGroundStationValid()) ToastManager.showToast("Failed on to set gimbal work mode, drone disconnected", Toast.LENGTH_LONG);
        else DJIDrone.getDjiGimbal().setGimbalWorkMode(newMode, new DJIExecuteResultCallback() {
            @Override
            public void onResult(final DJIError djiError) {
                if (djiError.errorCode != 0)
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.showToast("Failed on " + toast_msg + ": " + djiError.errorDescription, Toast.LENGTH_LONG);
                        }
                    });
            }
        });
    }

	public void setZeroGimbalActive() {
		mZeroGimbalController.activate();
	}

	/**
	 * Switches from orbit to plain tracking. Horizontal mode returns to the user's preference, and
	 * yaw uses angle mode only when velocity control is preferred and no 3D gimbal is in use.
	 */
	public synchronized void setTrackerActive() {
		if (Utility.use3DGimbal()) {
			setGimbalWorkMode(GimbalWorkMode.Free_Mode, "Gimbal in free Mode");
		}
		
		Log.d(TAG,"Activating tracker controller");
		mTrackerController.activate();
		mOrbitController.deactivate();
		setFlightModeHorizontalVelocity(mUserPreferenceVelocityControl);
		setFlightModeYawAngle(isTrackerUsingAbsoluteYaw());
	}
	
	/**
	 * If an orbit is still active, the flight modes it set are left alone; otherwise they return
	 * to the user's horizontal preference with yaw rate (palstance) control.
	 */
	public synchronized void setTrackerInactive() {
        if (isGroundStationValid()) {
            if (DJIDrone.getDroneType() == DJIDroneType.DJIDrone_Inspire1) {
                setGimbalWorkMode(GimbalWorkMode.Yaw_Follow, "Gimbal in Yaw Follow mode");
            }
        }

		mTrackerController.deactivate();
		if (!mOrbitController.isActive()) {
            setFlightModeHorizontalVelocity(mUserPreferenceVelocityControl);
			setFlightModeYawAngle(false);
		}
	}
	
	private boolean isTrackerUsingAbsoluteYaw() {
        return mUserPreferenceVelocityControl && !Utility.use3DGimbal();
	}
	
	public void trackerSetVideoSize(int width, int height) {
		mTrackerController.setVideoSize(width, height);
	}

    /**
     * Orbit needs the ground station open, or tutorial mode, plus an active tracker. It forces
     * velocity horizontal and angle yaw control before activating, and returns false with a posted
     * toast when either condition fails.
     */
    public synchronized boolean setOrbitActive() {
        boolean successful = false;
        if (mGroundStationOpen || mInTutorialMode) {
            if (mTrackerController.isActive()) {
                setFlightModeHorizontalVelocity(true);
                setFlightModeYawAngle(true);
                mOrbitController.activate();
                successful = true;
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() { ToastManager.showToast("Tracking is not active", Toast.LENGTH_SHORT); }
                });
            }
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() { ToastManager.showToast("Must be flying and in F mode to Orbit", Toast.LENGTH_SHORT); }
            });
        }
        return successful;
    }

    /**
     * Re-enables the tracking UI at once, but restores the flight modes one second later on the
     * scheduler thread, timed from the schedule stamp recorded here.
     */
    public synchronized void setOrbitInactive() {
        mOrbitController.deactivate();
        mTrackingView.setUserInterfaceEnabled(true);
        mModeSwitchScheduleTime = System.currentTimeMillis();
        mScheduler.schedule(new SafeRunnable(mOrbitDeactivateModeSwitchRunnable, true),
                1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Restores modes only if none changed since the deactivation was scheduled. Example: scheduled
     * at t=1000 ms, the user re-tracks at t=1500 ms, so the last change (1500) is not below 1000
     * and the modes set at 1500 are kept.
     */
    Runnable mOrbitDeactivateModeSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ControlManager.this) {
                if (mLastFlightModeChangeTime < mModeSwitchScheduleTime) {
                    setFlightModeHorizontalVelocity(mUserPreferenceVelocityControl);
                    setFlightModeYawAngle(mTrackerController.isActive() ? isTrackerUsingAbsoluteYaw() : false);
                }
            }
        }
    };

	public boolean orbitIsTargetAcquired() {
		return mOrbitController.isTargetAcquired();
	}

	public PointF orbitGetTargetPixel() {
		return mOrbitController.getTargetPixel();
	}

    public void orbitSetVelocity(float velocity) {
        Log.i(TAG, "Orbit velocity set to " + velocity);
        mOrbitController.setVelocity(velocity);
    }
	
	public boolean geofenceIsColliding() {
		return mGeofence.isColliding();
	}
	public boolean geofenceIsEmpty() {
		return mGeofence.isEmpty();
	}
	public boolean geofenceIsInserting() {
		return mGeofence.isInserting();
	}
	public boolean geofenceIsActive() {
		return mGeofence.isActive();
	}
	
	public boolean geofenceCanUndo() {
		return mGeofence.canUndo();
	}
	public boolean geofenceCanRedo() {
		return mGeofence.canRedo();
	}

	public void geofenceUndo() {
		mGeofence.undo();
	}
	
	public void geofenceRedo() {
		mGeofence.redo();
	}
	
	/**
	 * After clearing, an inactive geofence gets a silent activation attempt, so no dialog appears
	 * if it fails.
	 */
	public synchronized void geofenceClear() {
		mGeofence.clear();
		if (!mGeofence.isActive()) {
			setGeofenceActive(false);
		}
	}
	
	/**
	 * Checks run in a fixed order: connection, F mode, then collision, which is only checked when
	 * the inside-wall preference is on. The first failing check picks both the alert and the
	 * outcome string, and an analytics event with that outcome is sent on every call, success
	 * included.
	 */
	public synchronized boolean setGeofenceActive(boolean alertOnFail) {
		boolean activated = false;
		String errMsg = null;
		if (!isDroneConnected()) {
			if (alertOnFail) {
                showOneAlert(mGeofenceConnectionAlert);
            }
			errMsg = "Not connected";
		} else if (!mGroundStationFMode) {
            if (alertOnFail) {
                showOneAlert(mGeofenceFModeAlert);
            }
            errMsg = "Not F-mode";
        } else if (mDisableGeofenceWhenInsideWall && mGeofence.isColliding()) {
            if (alertOnFail) {
                showOneAlert(mGeofenceActivateAlert);
            }
            errMsg = "Colliding";
        } else {
			mGeofence.activate();
            errMsg = "Success";
            activated = true;
        }
        new Event(mContext.getString(R.string.event_geofence_activation)).put("Outcome", errMsg).send();
        return activated;
    }

	public synchronized void setGeofenceInactive() {
		mGeofence.deactivate();
	}
	
	/**
	 * Called under the lock from each loop tick. It copies the navigation-mode flag into
	 * `mGroundStationOpen`, then opens or closes to match the target. Example: flying in F mode
	 * while paused gives a target of closed, so an open station is closed. Nothing is issued while
	 * a previous request is pending.
	 */
	private void manageGroundStationState() {
        if (mDroneState == null) return;

		mGroundStationOpen = mDroneState.isNavigationModeEnabled;

        boolean should_be_open = !mPaused && mDroneState.isFlying && mGroundStationFMode;
		
		if (mGroundStationChangingState) {
			return;
		}
		else if (should_be_open && !mGroundStationOpen) {
			openGroundStation();
		}
		else if (!should_be_open && mGroundStationOpen) {
			closeGroundStation();
		}
	}

	/**
	 * Cancels any earlier loop without interrupting a tick in progress, then starts a new one with
	 * no initial delay and a period from the current rate, so calling it twice never leaves two
	 * loops running.
	 */
	public synchronized void onResume() {
		mPaused = false;
		if (mScheduledMainLoop != null) {
            mScheduledMainLoop.cancel(false);
        }

		Log.d(TAG,"Setting control rate " + String.format("%d", mControlRate) + " Hz");
		mScheduledMainLoop = mScheduler.scheduleAtFixedRate(new SafeRunnable(mMainLoopRunnable, true), 0,
				Math.round(1000f / (float) mControlRate), TimeUnit.MILLISECONDS);
	}

	public synchronized void onPause() {
		mPaused = true;
	}

	/**
	 * `setLogger` must be called first when logging is enabled, because the CSV header is written
	 * here. Example history size: rate 30 and delay 0.5 s give ceil(15) = 15 entries, so the
	 * geofence sees the command sent about 500 ms earlier. Each controller then reads its own
	 * preferences outside the lock.
	 */
	public void updatePreferences(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

		synchronized (this) {
            mEnableLogging = sp.getBoolean(context.getString(R.string.pref_key_enable_logging), false);
            if (mEnableLogging) {
                mLogger.appendLog(CONTROL_MANAGER_LOG_NAME,
                        "time, " +
                                "horizontal_mode, " +
                                "yaw_mode, " +
                                "roll, " +
                                "pitch, " +
                                "yaw, " +
                                "throttle, " +
                                "triangulated, " +
                                "gimbal_pitch, " +
                                "gimbal_yaw, " +
                                "state_vel_x, " +
                                "state_vel_y, " +
                                "state_yaw",
                        true);
            }

            mControlRate = Integer.valueOf(sp.getString(context.getString(R.string.pref_key_controller_rate), "30"));
            float delay = Float.valueOf(sp.getString(context.getString(R.string.pref_key_controller_delay), ""));
            mMaxControlHistorySize = (int) Math.ceil(mControlRate * delay);

            mDisableGeofenceWhenInsideWall = sp.getBoolean(context.getString(R.string.pref_key_geofence_disable_when_inside_wall), false);

            mUserPreferenceVelocityControl = sp.getBoolean(context.getString(R.string.pref_key_horizontal_control_velocity), false);
            // Resets the flight modes to the preference on every update, with yaw always back to
            // rate control, whatever tracker or orbit set.
            setFlightModeHorizontalVelocity(mUserPreferenceVelocityControl);
            setFlightModeYawAngle(false);

            // Without a 3D gimbal, each preference update starts a zero-gimbal pass.
            if (!Utility.use3DGimbal()) mZeroGimbalController.activate();
        }
		
		for (ControllerInterface ctrl : mControllers) {
            ctrl.updatePreferences(context);
        }
	}

	public void updateGimbalAttitude(DJIGimbalAttitude gimbal, long ts) {
		for (ControllerInterface ctrl: mControllers) {
            ctrl.updateGimbalAttitude(gimbal, ts);
        }
    }

	/**
	 * Works in phases. Under the lock it stores the state; if the drone is disconnected it
	 * deactivates a non-empty active geofence and returns before any controller sees the state.
	 * Outside the lock it handles IOC mode and fans the state out. A final locked phase drops the
	 * geofence if F mode was left or, when the preference is on, if the drone sits inside a wall
	 * while not flying.
	 */
	public void updateDroneState(DJIMainControllerSystemState state, long ts) {
		synchronized (this) {
			mDroneState = state;
            boolean should_deactivate = mGeofence.isActive() && !mGeofence.isEmpty() && !isDroneConnected();
            if (should_deactivate) {
                mGeofence.deactivate();
                showOneAlert(mGeofenceConnectionAlert);
            }
            if (!isDroneConnected())
                return;
		}

		// Check IOC mode.  If On, flash up warning and turn off.
		if (mDroneState.IOCType != DJIMainControllerTypeDef.DJIIOCState.N_A) {
			// Asks the drone to leave IOC mode on every state update that reports it. The toast is
			// posted when the callback arrives, whatever its result.
			DJIDrone.getDjiGroundStation().exitIocMode(
					new DJIGroundStationExecuteCallBack() {
						@Override
						public void onResult(GroundStationResult result) {
							mHandler.post(new Runnable() {
                                @Override
                                public void run() { ToastManager.showToast("IOC mode is on, disabling...", Toast.LENGTH_SHORT); }
                            });
						}
					});
		}

		for (ControllerInterface ctrl: mControllers) {
            ctrl.updateDroneState(mDroneState, ts);
        }

		synchronized (this) {
            boolean should_deactivate = mGeofence.isActive() && !mGeofence.isEmpty() && !mGroundStationFMode;
            if (should_deactivate) {
                mGeofence.deactivate();
                showOneAlert(mGeofenceFModeAlert);
            }
            if (mDisableGeofenceWhenInsideWall) {
                // Example: preference on, geofence active, drone colliding and not flying gives
                // true, so the geofence is deactivated with the "entered" alert.
                should_deactivate = mGeofence.isActive() && mGeofence.isColliding() && !mDroneState.isFlying;
                if (should_deactivate) {
                    mGeofence.deactivate();
                    showOneAlert(mGeofenceEnterAlert);
                }
            }
        }
	}

	/**
	 * Short labels used in both the debug view and the CSV log.
	 */
	private String getHorizontalModeString(DJINavigationFlightControlHorizontalControlMode horizontalMode) {
        return horizontalMode == DJINavigationFlightControlHorizontalControlMode.Navigation_Flight_Control_Horizontal_Control_Angle ? "Ang" : "Vel";
	}

	private String getYawModeString(DJINavigationFlightControlYawControlMode yawMode) {
        return yawMode == DJINavigationFlightControlYawControlMode.Navigation_Flight_Control_Yaw_Control_Palstance ? "Pal" : "Ang";
	}

	private String getGimbalControlString(DJIGimbalRotation rotation) {
		// Gives "disabled", or the angle followed by a direction marker and an R or A type letter.
		return !rotation.enable ? "disabled" : rotation.angle + (rotation.direction ? " B" : "F") + (rotation.type ? "R" : "A");
	}

    /**
     * Maps each flight state to a display label; any value not listed becomes "Unknown".
     */
    private String getFlightStateString(DJIFlightControlState flightState) {
        String stateString;
        switch (flightState) {
            case Atti: stateString="Atti"; break;
            case ClickGo: stateString="ClickGo"; break;
            case F_Atti: stateString="F_Atti"; break;
            case F_GPS: stateString="F_GPS"; break;
            case F_Opti: stateString="F_Opti"; break;
            case GoHome: stateString="GoHome"; break;
            case Joystick: stateString="JoystickController"; break;
            case Landing: stateString="Landing"; break;
            case Manual: stateString="Manual"; break;
            case N_A: stateString="N_A"; break;
            case Navi: stateString="Navi"; break;
            case P_Atti: stateString="P_Atti"; break;
            case P_GPS: stateString="P_GPS"; break;
            case P_Opti: stateString="P_Opti"; break;
            case TakeOff: stateString="TakeOff"; break;
            default: stateString="Unknown"; break;
        }
        return stateString;
    }

	/**
	 * Custom button 1 starts a gimbal zeroing pass only while the tracker is inactive. F mode is
	 * recomputed on every RC update; on a drop from F mode, tracking is stopped on the main
	 * thread. Controllers get the RC data after the lock is released.
	 */
	public void updateRemoteController(DJIRemoteControllerAttitude rc, long ts) {
		mRcTimer.flag();

		synchronized (this) {
			if(!mTrackerController.isActive() && rc.custom1 == 1)
				mZeroGimbalController.activate();

			// F mode must be falling off if state goes from true->false
			// disable the tracker and the ground station
			boolean newFMode = (rc.mode == 2);
			if (!newFMode && mGroundStationFMode) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						ToastManager.showToast("Left F Mode", Toast.LENGTH_SHORT);
						mTrackingView.stopTracking("Left F Mode", true);
					}
				});
			}
			mGroundStationFMode = newFMode;
		}

		for (ControllerInterface ctrl : mControllers) {
            ctrl.updateRemoteController(rc, ts);
        }
	}

	public void updateTrackerTargetRoi(RectF rect) {
		for (ControllerInterface ctrl : mControllers) {
            ctrl.updateTrackerTargetRoi(rect);
        }
	}

	/**
	 * Besides the fan-out, each tracked region marks the tracker timer so the rate of tracker
	 * updates can be measured.
	 */
	public void updateTrackerTrackedRoi(RectF rect, long ts) {
		mTrackerTimer.flag();
		
		for (ControllerInterface ctrl : mControllers) {
            ctrl.updateTrackerTrackedRoi(rect,ts);
        }
	}

	/**
	 * One control tick, run on the single scheduler thread. The command starts with the SDK's
	 * current horizontal and yaw modes so controllers and the log see what will be used. The
	 * locked section composes and sends the commands and updates the history; the debug view and
	 * log are written after the lock is released.
	 */
	private Runnable mMainLoopRunnable = new Runnable() {
		@Override
		public void run() {
            if (!isGroundStationValid() || mDroneState == null) return;

            mRunTimer.flag();

            final ControllerInterface.DroneControl droneControl = new ControllerInterface.DroneControl(
                    DJIDrone.getDjiGroundStation().getHorizontalControlMode(),
                    DJIDrone.getDjiGroundStation().getYawControlMode()
            );
            final ControllerInterface.GimbalControl gimbalControl = new ControllerInterface.GimbalControl();

            synchronized (ControlManager.this) {
                manageGroundStationState();

                /* Carry out nominal control */
                long nowTime = System.currentTimeMillis();
                mErrorState = getFlightControl(droneControl, gimbalControl, nowTime);

                /* Control fallback - zero control on fault */
                if (mErrorState != null) {
                    Log.e(TAG, "Got error state: " + mErrorState);
                    // Yaw mode is re-read from the SDK and forced to palstance, so the zeroed yaw
                    // sent below is a rate, and the command records the mode actually in effect.
                    DJINavigationFlightControlYawControlMode current_yaw_ctrl_mode = DJIDrone.getDjiGroundStation().getYawControlMode();

                    if (current_yaw_ctrl_mode != DJINavigationFlightControlYawControlMode.Navigation_Flight_Control_Yaw_Control_Palstance) {
                        setFlightModeYawAngle(false);
                        droneControl.yawMode = DJIDrone.getDjiGroundStation().getYawControlMode();
                    }

                    getFailsafeControl(droneControl, gimbalControl);
                }

                /* Send the composed control task to the drone's controller */
                DJIDrone.getDjiGimbal().updateGimbalAttitude(gimbalControl.pitch, null, gimbalControl.yaw);

                // Stamped at send time, so history entries carry when each command actually left.
                droneControl.ts = System.currentTimeMillis();

                // The SDK argument order is yaw, pitch, roll, throttle.
                DJIDrone.getDjiGroundStation().sendFlightControlData(droneControl.yaw, droneControl.pitch, droneControl.roll, droneControl.throttle, mExecuteResultCallback);
                mDroneControlHistory.addFirst(droneControl);

                // Trimming after each insert keeps at most `mMaxControlHistorySize` entries, so
                // the oldest one is about that many ticks old.
                while (mDroneControlHistory.size() > mMaxControlHistorySize) {
                    mDroneControlHistory.removeLast();
                }
            } // END SYNC

            // The debug view turns green while the ground station is open and red otherwise.
            if (Application.getInstance().inDebugMode()) {
                final int debugColor = mGroundStationOpen ? Color.GREEN : Color.RED;
                final String debugText = String.format("H-Mode: %s %nY-Mode: %s %nR: %.1f %nP: %.1f %nY: %.1f %nT: %.1f %nGp: %s %nGy: %s %nFM: %s",
                        getHorizontalModeString(droneControl.horizontalMode),
                        getYawModeString(droneControl.yawMode),
                        droneControl.roll,
                        droneControl.pitch,
                        droneControl.yaw,
                        droneControl.throttle,
                        getGimbalControlString(gimbalControl.pitch),
                        getGimbalControlString(gimbalControl.yaw),
                        getFlightStateString(mDroneState.fightControlState));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDebugView.setText(debugText);
                        mDebugView.setBackgroundColor(debugColor);
                    }
                });
            }

            if (mEnableLogging) {
                String logString = String.format("%d, %s, %s, %.1f, %.1f, %.1f, %.1f, %s, %s, %s, %.1f, %.1f, %.1f",
                        System.currentTimeMillis(),
                        getHorizontalModeString(droneControl.horizontalMode),
                        getYawModeString(droneControl.yawMode),
                        droneControl.roll,
                        droneControl.pitch,
                        droneControl.yaw,
                        droneControl.throttle,
                        mOrbitController.isTargetAcquired() ? "Y" : "N",
                        getGimbalControlString(gimbalControl.pitch),
                        getGimbalControlString(gimbalControl.yaw),
                        mDroneState.velocityX,
                        mDroneState.velocityY,
                        mDroneState.yaw
                );
                mLogger.appendLog(CONTROL_MANAGER_LOG_NAME, logString, false);
            }
		}
	};

	/**
	 * Shared by every flight-data send; only non-zero error codes produce a toast.
	 */
	private final DJIExecuteResultCallback mExecuteResultCallback = new DJIExecuteResultCallback() {
		@Override
		public void onResult(final DJIError r) {
			if (r.errorCode != 0) {
				mHandler.post(new Runnable() { public void run() { ToastManager.showToast(r.errorDescription, Toast.LENGTH_SHORT); } });
			}
		}
	};

	/**
	 * Before any controller runs, the geofence gets the oldest history entry, or null when the
	 * history is empty. Inactive controllers are skipped. The first active controller to return a
	 * message triggers a toast and stops the chain, so later controllers and filters do not run
	 * that tick.
	 */
	private String getFlightControl(ControllerInterface.DroneControl droneControl, ControllerInterface.GimbalControl gimbalControl, long ts) {
        String retMessage;

        if (mErrorState != null) {
            retMessage = mErrorState;
        } else {
            if (!mDroneControlHistory.isEmpty()) {
                mGeofence.updateDelayedDroneControl(mDroneControlHistory.getLast());
            } else {
                mGeofence.updateDelayedDroneControl(null);
            }

            retMessage = null;
            for (ControllerInterface ctrl : mControllers) {
                if (ctrl.isActive()) {
                    retMessage = ctrl.getFlightControl(droneControl, gimbalControl, ts);
                    if (retMessage != null) {
                        final String errorState = retMessage; // final copy for use in the posted runnable
                        mHandler.post(new Runnable() { public void run() { ToastManager.showToast(errorState, Toast.LENGTH_SHORT); } });
                        break;
                    }
                }
            }
        }
        return retMessage;
	}

	/**
	 * Clears the pending flag on success and failure alike, so `manageGroundStationState` can
	 * retry on the next tick; a failure is toasted by its result name.
	 */
	private final DJIGroundStationExecuteCallBack mGroundStationExecuteCallback = new DJIGroundStationExecuteCallBack() {
		@Override
		public void onResult(final GroundStationResult result) {
			if (result != GroundStationResult.GS_Result_Success){
				mHandler.post(new Runnable() { public void run() { ToastManager.showToast(result.name(), Toast.LENGTH_SHORT); }});
			}
			mGroundStationChangingState = false;
		}
	};

	/**
	 * Reapplies the body frame and velocity vertical mode before every open, matching
	 * `initGroundStation`.
	 */
	private void openGroundStation() {
		mGroundStationChangingState = true;
		DJIDrone.getDjiGroundStation().setHorizontalControlCoordinateSystem(DJINavigationFlightControlCoordinateSystem.Navigation_Flight_Control_Coordinate_System_Body);
		DJIDrone.getDjiGroundStation().setVerticalControlMode(DJINavigationFlightControlVerticalControlMode.Navigation_Flight_Control_Vertical_Control_Velocity);
		DJIDrone.getDjiGroundStation().openGroundStation(mGroundStationExecuteCallback);
	}

	private void closeGroundStation() {
        mGroundStationChangingState = true;
        DJIDrone.getDjiGroundStation().closeGroundStation(mGroundStationExecuteCallback);
    }

	/**
	 * No-op without a ground station. In that case the change time is not updated either, so a
	 * pending orbit-deactivation restore still runs.
	 */
	private void setFlightModeHorizontalVelocity(boolean velMode){
		if (!isGroundStationValid()) return;
        if (velMode) DJIDrone.getDjiGroundStation().setHorizontalControlMode(DJINavigationFlightControlHorizontalControlMode.Navigation_Flight_Control_Horizontal_Control_Velocity);
		else DJIDrone.getDjiGroundStation().setHorizontalControlMode(DJINavigationFlightControlHorizontalControlMode.Navigation_Flight_Control_Horizontal_Control_Angle);
        mLastFlightModeChangeTime = System.currentTimeMillis();
	}

	private void setFlightModeYawAngle(boolean yawAngleMode){
        if (!isGroundStationValid()) return;
        if (yawAngleMode) DJIDrone.getDjiGroundStation().setYawControlMode(DJINavigationFlightControlYawControlMode.Navigation_Flight_Control_Yaw_Control_Angle);
		else DJIDrone.getDjiGroundStation().setYawControlMode(DJINavigationFlightControlYawControlMode.Navigation_Flight_Control_Yaw_Control_Palstance);
        mLastFlightModeChangeTime = System.currentTimeMillis();
    }

	/**
	 * Only the four stick values are zeroed; the gimbal command keeps whatever the controllers
	 * wrote before the error.
	 */
	private void getFailsafeControl(ControllerInterface.DroneControl droneControl, ControllerInterface.GimbalControl gimbalControl) {
        droneControl.roll = 0;
        droneControl.pitch = 0;
        droneControl.yaw = 0;
		droneControl.throttle=0;
	}

    private boolean isAnyAlertShowing() {
        for (AlertDialog dialog : mAlertDialogs) if (dialog.isShowing()) return true;
        return false;
    }

    /**
     * Skips when any geofence alert is already showing, so repeated failures do not stack dialogs;
     * the dialog is shown on the main thread.
     */
    private void showOneAlert(final AlertDialog alert) {
        if (!isAnyAlertShowing()) {
            mHandler.post(new Runnable() {
                public void run() { alert.show(); }
            });
        }
    }
}
