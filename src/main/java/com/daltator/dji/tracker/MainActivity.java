/*
 * Runs the main flight screen of a drone camera tracking app. It connects to the drone through the
 * DJI SDK and feeds the live stream into a decoder: decoded frames go to the native Tracker, and
 * encoded packets fill a rolling VideoCache used for sharing. Telemetry, camera controls, orbit
 * and geofence tools are shown around the video. Drone and camera callbacks are forwarded to
 * ControlManager, MapView and TrackingView, and view changes are posted back through runOnUiThread
 * or mHandler. Handler-driven loops keep state in step: a 100 ms UI refresher, a 2 s
 * camera-settings poller that skips settings changed locally within the last second, a 1 s
 * share-button timer and a 1 s activation poller. On first launch an interactive tutorial plays
 * bundled clips through the same decoder and holds back the drone connection until it ends or is
 * skipped.
 */
package com.daltator.dji.tracker;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.MediaFormat;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.Layout;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.daltator.dji.controller.ControlManager;
import com.daltator.dji.controller.ResourceVideoData;
import com.daltator.libav.Avconv;
import com.daltator.mixpanel.Event;
import com.daltator.mixpanel.MixpanelManager;
import com.daltator.mixpanel.TimedEventAndProperty;

import de.greenrobot.event.EventBus;

import dji.midware.data.manager.P3.ServiceManager;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.sdk.api.Battery.DJIBatteryErrorType;
import dji.sdk.api.Battery.DJIBatteryProperty;
import dji.sdk.api.Camera.DJICameraDecodeTypeDef;
import dji.sdk.api.Camera.DJICameraSDCardInfo;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef;
import dji.sdk.api.Camera.DJICameraShutterSpeed;
import dji.sdk.api.Camera.DJICameraSystemState;
import dji.sdk.api.Camera.DJIInspireCamera;
import dji.sdk.api.Camera.DJIPhantom3AdvancedCamera;
import dji.sdk.api.DJIDrone;
import dji.sdk.api.DJIDroneTypeDef;
import dji.sdk.api.DJIError;
import dji.sdk.api.Gimbal.DJIGimbalAttitude;
import dji.sdk.api.Gimbal.DJIGimbalTypeDef;
import dji.sdk.api.ImageTransmitter.DJIImageTransmitterRadioSignalQuality;
import dji.sdk.api.MainController.DJIMainControllerSystemState;
import dji.sdk.api.MainController.DJIMainControllerTypeDef;
import dji.sdk.api.RemoteController.DJIRemoteControllerAttitude;
import dji.sdk.api.mediacodec.DJIVideoDecoder;
import dji.sdk.api.mediacodec.DJIVideoDecoderListener;
import dji.sdk.interfaces.DJIBatteryGetErrorTypeCallback;
import dji.sdk.interfaces.DJIBatteryUpdateInfoCallBack;
import dji.sdk.interfaces.DJICameraModeCallBack;
import dji.sdk.interfaces.DJICameraSdCardInfoCallBack;
import dji.sdk.interfaces.DJICameraSystemStateCallBack;
import dji.sdk.interfaces.DJIDroneTypeChangedCallback;
import dji.sdk.interfaces.DJIExecuteResultCallback;
import dji.sdk.interfaces.DJIGeneralListener;
import dji.sdk.interfaces.DJIGimbalErrorCallBack;
import dji.sdk.interfaces.DJIGimbalUpdateAttitudeCallBack;
import dji.sdk.interfaces.DJIImageTransmitterRadioSignalQualityCallback;
import dji.sdk.interfaces.DJIMcuUpdateStateCallBack;
import dji.sdk.interfaces.DJIReceivedVideoDataCallBack;
import dji.sdk.interfaces.DJIRemoteControllerUpdateAttitudeCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Also an event-bus subscriber: it is registered in onCreate and unregistered in onDestroy, and
 * receives camera push data in onEventBackgroundThread.
 */
public class MainActivity extends FullscreenActivity {
    private static final String TAG = "MainActivity";

    /**
     * Extra decoder color-format identifiers matched in SUPPORTED_FORMATS, both with 128 x 32
     * alignment; the one declared second is listed as tiled.
     */
    public static final int COLOR_QCOM_FormatYUV420SemiPlanar32m = 0x7FA30C04;
    public static final int OMX_QCOM_COLOR_FormatYUV420PackedSemiPlanar64x32Tile2m8ka = 0x7FA30C03;

    /**
     * Rolling store of encoded packets, filled by the decoder listener and read by the share
     * timer, the share export and TrackingView.
     */
    private VideoCache mVideoCache;

    /**
     * Null until the SDK reports a drone type; once it is set, a later permission pass reconnects
     * with it directly instead of reinitialising the app manager.
     */
    private DJIDroneTypeDef.DJIDroneType mDjiDroneType;

    /**
     * Message codes understood by mHandler.
     */
    private static final int SHOWDIALOG = 1;
    private static final int SHOWTOAST = 2;

    private RelativeLayout mLetterboxLayout;
    /**
     * Size of the letterbox area and of the video; both must be non-null before
     * adjustLetterboxPadding changes anything.
     */
    private Size mLetterboxSize;
    private Size mVideoSize;
    private GLSurfaceView mGLSurfaceView;
    private TrackingView mTrackingView;
    private MapView mMapView;
    private TextView mGroundStationDebugView;

    private RelativeLayout mTelemLayout;
    private RelativeLayout mTelem2Layout;
    private LinearLayout mStatusLayout;
    private LinearLayout mCameraConfigLayout;
    private LinearLayout mOrbitLayout;
    private LinearLayout mGeofenceEditLayout;
    private LinearLayout mGeofenceInfoLayout;
    private LinearLayout mSplineEditLayout;
    private LinearLayout mSplineInfoLayout;
    private Switch mAutoManualSwitch;
    private Switch mVideoPhotoSwitch;
    private TextView mIsoTitle;
    private TextView mIsoText;
    private ImageView mIsoDownButton;
    private ImageView mIsoUpButton;
    private TextView mShutterTitle;
    private TextView mShutterText;
    private ImageView mShutterDownButton;
    private ImageView mShutterUpButton;
    private ImageView mVelocityIncreaseButton;
    private TextView mExpCompTitle;
    private TextView mExpCompText;
    private ImageView mExpCompDownButton;
    private ImageView mExpCompUpButton;
    private ImageView mRecordImageButton;
    private ImageView mPhotoImageButton;
    private ImageView mStopRecordImageButton;
    private TextView mRecordTimerText;
    private RelativeLayout mTrackingTooltipLayout;
    private CheckBox mTrackingTooltipDoNotShowCheckBox;

    private ImageView mBatteryIcon;
    private TextView mBatteryPercentageText;
    private TextView mVehicleStatusText;
    private TextView mGpsCountText;
    private TextView mHeightText;
    private TextView mDistanceText;
    private TextView mOrbitText;
    private TextView mRcLinkText;
    private TextView mSdSpaceText;
    private ImageView mCancelButton;
    private ImageView mOrbitButton;
    private ImageView mGeofenceToggleButton;
    private ImageView mGeofenceToolButton;
    private ImageView mGeofenceUndoButton;
    private ImageView mGeofenceRedoButton;
    private ImageView mGeofenceClearButton;
    private ImageView mSplineToolButton;
    private Button mShareButton;

    /**
     * Created in onStart; the geofence and spline tools disable it while editing and enable it
     * again when editing ends.
     */
    private CollapseManager mCollapseManager;

    private AlphaAnimation mAlphaAnimation;
    private ScaleAnimation mScaleAnimation;
    /**
     * Colors resolved once in onCreate; setStatusColor compares status colors by int value, so
     * these must stay the exact values passed to it.
     */
    private int mWhite;
    private int mHoloBlueLight;
    private int mWarnYellow;
    private int mErrorRed;
    private int mOkTransparent;

    //for video and photo
    private static final int RECORD_TIMER_INTERVAL = 1000;
    /**
     * Periods in milliseconds for the share, activation, camera-poll and UI loops;
     * CAMERA_SETTINGS_WAIT is the quiet time after a local setting change during which polled
     * values for that setting are ignored.
     */
    private static final int SHARE_TIMER_INTERVAL = 1000;
    private static final int ACTIVATION_TIMER_INTERVAL = 1000;
    private static final int CAMERA_SETTINGS_INTERVAL = 2000;
    private static final long CAMERA_SETTINGS_WAIT = 1000L;
    private static final int UPDATE_UI_INTERVAL = 100;

    /**
     * Limits the activation error dialog to one showing per activity instance.
     */
    private boolean mActivationErrorAlerted = false;
    /**
     * Seconds on the record clock; counted up by mRecordTimerRunnable and replaced by the camera's
     * own count in onEventBackgroundThread.
     */
    private int mRecordTimeSeconds = 0;
    /**
     * Failed startRecord attempts for the current record press, read and reset by
     * mRecordRetryCallback.
     */
    private int mRecordRetry = 0;
    /**
     * Local recording state, reconciled with the camera's report in mCameraSystemStateCallback.
     */
    private boolean mRecording = false;

    /**
     * Time of the last local change to each camera setting; okToUpdate uses them to ignore polled
     * values for a second afterwards. mLastDroneStateStamp instead holds the arrival time of the
     * last main-controller update.
     */
    private long mUpdatingCameraRecordStamp = 0;
    private long mUpdatingCameraExpModeStamp = 0;
    private long mUpdatingCameraExpMeteringStamp = 0;
    private long mUpdatingCameraIsoStamp = 0;
    private long mUpdatingCameraShutterStamp = 0;
    private long mUpdatingCameraExpCompStamp = 0;
    private long mUpdatingCameraModeStamp = 0;
    private long mLastDroneStateStamp = 0;

    /**
     * mMeteringSetToAvg records that average metering was accepted, so program mode requests it
     * only until it succeeds; mRecordPrompted marks the record prompt as already shown for the
     * current tracking session.
     */
    private boolean mMeteringSetToAvg = false;
    private boolean mRecordPrompted = false;

    /**
     * CSV logging of gimbal and drone state, turned on from preferences in onResume.
     */
    private Logger mLogger = new Logger();
    private boolean mEnableLogging = false;
    /**
     * Last gimbal pitch, read by the gimbal-limit check in the status chain.
     */
    private double mCurrGimbalPitch = 0;

    /**
     * Display units from preferences: a suffix and a factor applied to metres or metres per second
     * before formatting.
     */
    private String mPosUnitText;
    private double mPosUnitScale;
    private String mSpdUnitText;
    private double mSpdUnitScale;
    private String mOrbitSpdUnitText;
    private double mOrbitSpdUnitScale;

    // tutorial stuff
    private static final int WATCH_DOG_INTERVAL = 1000;
    /**
     * Tutorial overlay state; mShowcaseBlockRadius is how close a finger must land to a
     * highlighted point, and mTutorialCounter is the current step.
     */
    private ShowcaseView mShowcaseView;
    private TutorialShowcaseDrawer mTutorialShowcaseDrawer;
    private float mShowcaseBlockRadius;
    private int mTutorialCounter = 0;
    /**
     * Tutorial subject rectangle in video coordinates and its latest screen-space copy used for
     * hit tests and highlighting.
     */
    private RectF mTutorialSelection;
    private RectF mSelectionInScreen;
    /**
     * Orbit speed limit in either direction; mOrbitVelocity moves in 0.5 steps from the panel
     * buttons and is reset to 0 each time an orbit is opened.
     */
    private static final float MAX_ORBIT_VELOCITY = 4.0f;
    private float mOrbitVelocity = 0;
    /**
     * Setting tables pairing SDK values with display labels, filled in onCreate; the int fields
     * below are the selected index into each table.
     */
    private final LinkedList<Pair<DJICameraSettingsTypeDef.CameraISOType, String>> mIsoList = new LinkedList<>();
    private final LinkedList<Pair<Float, String>> mShutterList = new LinkedList<>();
    private final LinkedList<Pair<DJICameraSettingsTypeDef.CameraExposureCompensationType, String>> mExpCompList = new LinkedList<>();
    private int mIsoCurrent;
    private int mShutterCurrent;
    private int mExpCompCurrent;
    /**
     * Last status color and text shown, compared to skip redundant updates from the 10 Hz
     * telemetry.
     */
    private int mPrevColor;
    private String mPrevDisplayText;

    /**
     * Analytics event pending while an orbit runs; null when no orbit is active.
     */
    private TimedEventAndProperty mStopOrbitEvent;

    /**
     * Log file names written by mLogger.
     */
    private static final String DRONE_LOG_NAME = "drone_log.csv";
    private static final String GIMBAL_LOG_NAME = "gimbal_log.csv";
    /**
     * Result codes that onResult never reports.
     */
    private static final Integer[] IGNORE_ERRORS = {0, 256, -5, 231};

    /**
     * Last battery error report, replaced by each asynchronous query in the main-controller
     * callback.
     */
    DJIBatteryErrorType mBatteryError = new DJIBatteryErrorType();

    /**
     * Pitch bounds are compared with the last reported gimbal pitch and the yaw bound with the
     * absolute gimbal yaw angle; exceeding any shows a gimbal warning.
     */
    private static final int GIMBAL_PITCH_MAX = 28;
    private static final int GIMBAL_PITCH_MIN = -88;
    private static final int GIMBAL_YAW_MAX = 2800;

    /**
     * Decoder for the live stream or, during the tutorial, for bundled clips; null until one of
     * those paths creates it.
     */
    private DJIVideoDecoder mVideoDecoder = null;
    private Tracker mTracker;
    /**
     * Clip currently playing in the tutorial, stopped if the tutorial is skipped.
     */
    private ResourceVideoData mTutorialVideoResource = null;

    /**
     * Selects the path through Tracker.processBytes instead of the camera's decoder, both in
     * processBytes and in decoder setup in onDroneTypeChanged.
     */
    private boolean mUseSoftwareDecode = false;

    private ControlManager mControlManager;

    // Default handler, restored once the drone type is known
    private Thread.UncaughtExceptionHandler mDefaultUEH;

    /**
     * Reports each preference change as an analytics event carrying the key and its current value,
     * read back from the full preference map.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mPrefChangeListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    new Event(getString(R.string.event_pref_changed))
                            .put("Key", key)
                            .put("Value", sharedPreferences.getAll().get(key))
                            .send();
                }
            };

    /**
     * Handler on the activity's thread that lets SDK callbacks show feedback: SHOWTOAST carries
     * the toast text in obj, SHOWDIALOG a dialog body shown under the activation title. The same
     * handler schedules every repeating runnable in this class.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOWDIALOG:
                    showMessage(getString(R.string.demo_activation_message_title), (String) msg.obj);
                    break;
                case SHOWTOAST:
                    ToastManager.showToast((String) msg.obj, Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Advances the record clock once a second while recording; started by onStartedRecording and
     * removed by onStoppedRecording and onStartedPhoto. The text is minutes and zero-padded
     * seconds, so 75 seconds reads 1:15.
     */
    Runnable mRecordTimerRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                mRecordTimeSeconds++;
                mRecordTimerText.setText(String.format("%d:%02d",
                        mRecordTimeSeconds / 60, mRecordTimeSeconds % 60));
                mHandler.postDelayed(this, RECORD_TIMER_INTERVAL);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shows the share button only once the cache holds more than 10 s of video, labeled with the
     * cached length rounded to the nearest second: 12,600 ms gives (500 + 12600) / 1000 = 13.
     * While the button is disabled during an export the label is left alone. Posted in onResume
     * and removed in onPause.
     */
    Runnable mShareTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mShareButton.isEnabled()) {
                long timeMs = mVideoCache.getCachedVideoTime();
                if (timeMs > 10*1000) {
                    mShareButton.setText(String.format("Share last %d seconds", (500 + timeMs) / 1000));
                    mShareButton.setVisibility(View.VISIBLE);
                } else {
                    mShareButton.setVisibility(View.GONE);
                }
            }

            mHandler.postDelayed(this, SHARE_TIMER_INTERVAL);
        }
    };

    /**
     * Retries the SDK permission check every second, each time on a new thread so the UI thread
     * does not wait on it. Only a zero result in mCheckPermissionListener removes this runnable;
     * failures let it run again.
     */
    Runnable mActivationTimerRunnable = new Runnable() {
        @Override
        public void run() {
            new Thread() {
                public void run() {
                    try {
                        DJIDrone.checkPermission(getApplicationContext(), mCheckPermissionListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();

            try {
                mHandler.postDelayed(this, ACTIVATION_TIMER_INTERVAL);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Refreshes UI state every 100 ms from onCreate until onDestroy, even while paused. If no
     * main-controller update has arrived for over a second, ControlManager is given a null state
     * and, unless the SDK level is 0, the status bar shows disconnected.
     */
    Runnable mUpdateUIRunnable = new Runnable() {
        @Override
        public void run() {
            long nowTime = System.currentTimeMillis();
            if (nowTime - mLastDroneStateStamp > 1000) {
                mControlManager.updateDroneState(null, nowTime);
                if (DJIDrone.getLevel() != 0) {
                    updateVehicleStatusText(getString(R.string.disconnected));
                    setStatusColor(mOkTransparent);
                }
            }

            // Pulses the record button once when tracking starts in video mode without recording;
            // mRecordPrompted latches so the animation is not restarted every tick, and is cleared
            // when recording begins or tracking ends.
            if (mTrackingView.isTracking()) {
                if (!mRecording && !mRecordPrompted) {
                    if (mVideoPhotoSwitch.isChecked()) {
                        mRecordImageButton.startAnimation(mScaleAnimation);
                    }
                    mRecordPrompted = true;
                } else if (mRecording && mRecordPrompted) {
                    mRecordImageButton.clearAnimation();
                    mRecordPrompted = false;
                }
            } else {
                mRecordImageButton.clearAnimation();
                mRecordPrompted = false;
            }

            // The orbit button is enabled while tracking, and disabled with its panel hidden only
            // once tracking has stopped and the orbit controller no longer reports an acquired
            // target.
            if (mTrackingView.isTracking()) {
                if (!mOrbitButton.isEnabled()) {
                    mOrbitButton.setEnabled(true);
                    mOrbitButton.setAlpha(1.0f);
                }
            } else {
                if (!mControlManager.orbitIsTargetAcquired() && mOrbitButton.isEnabled()) {
                    mOrbitLayout.setVisibility(View.GONE);
                    mOrbitButton.setEnabled(false);
                    mOrbitButton.setAlpha(0.5f);
                    mOrbitButton.setColorFilter(Color.WHITE);
                }
            }

            // The geofence toggle is usable only when a fence exists; its tint is green when
            // active and red when inactive, recomputed on every tick.
            if (!mControlManager.geofenceIsEmpty()) {
                if (!mGeofenceToggleButton.isEnabled()) {
                    mGeofenceToggleButton.setEnabled(true);
                    mGeofenceToggleButton.setAlpha(1.0f);
                }

                int color = getResources().getColor(mControlManager.geofenceIsActive()
                        ? android.R.color.holo_green_light : android.R.color.holo_red_light);
                mGeofenceToggleButton.setColorFilter(color);
            } else {
                if (mGeofenceToggleButton.isEnabled()) {
                    mGeofenceToggleButton.setEnabled(false);
                    mGeofenceToggleButton.clearColorFilter();
                    mGeofenceToggleButton.setAlpha(0.5f);
                }
            }

            // Undo, redo and clear are refreshed only while the edit panel is visible, and all
            // three are disabled while a point is being inserted.
            if (mGeofenceEditLayout.getVisibility() == View.VISIBLE) {
                boolean undoEnabled = !mControlManager.geofenceIsInserting() && mControlManager.geofenceCanUndo();
                mGeofenceUndoButton.setEnabled(undoEnabled);
                mGeofenceUndoButton.setAlpha(undoEnabled ? 1.0f : 0.5f);

                boolean redoEnabled = !mControlManager.geofenceIsInserting() && mControlManager.geofenceCanRedo();
                mGeofenceRedoButton.setEnabled(redoEnabled);
                mGeofenceRedoButton.setAlpha(redoEnabled ? 1.0f : 0.5f);

                boolean clearEnabled = !mControlManager.geofenceIsInserting() && !mControlManager.geofenceIsEmpty();
                mGeofenceClearButton.setEnabled(clearEnabled);
                mGeofenceClearButton.setAlpha(clearEnabled ? 1.0f : 0.5f);
            }

            mHandler.postDelayed(this, UPDATE_UI_INTERVAL);
        }
    };

    /**
     * Handles the polled exposure mode. On success it reads the mode from the camera property and,
     * unless the user changed it within the last second, makes the auto/manual switch agree.
     * setChecked fires mAutoManualCheckedListener, which sends the same mode back to the camera
     * and restamps mUpdatingCameraExpModeStamp. In program mode average metering is also requested
     * until it succeeds. The result is reported through onResult in every case.
     */
    private final DJIExecuteResultCallback mCameraExposureModeCallback = new DJIExecuteResultCallback() {
        @Override
        public void onResult(DJIError djiError) {
            if (djiError.errorCode == 0) {
                final DJICameraSettingsTypeDef.CameraExposureMode mode = DJIDrone.getDjiCamera().getDjiCameraProperty().mExposureMode;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (okToUpdate(mUpdatingCameraExpModeStamp)) {
                            switch (mode) {
                                case Camera_Exposure_Mode_Program:
                                    if (mAutoManualSwitch.isChecked()) {
                                        mAutoManualSwitch.setChecked(false);
                                        onCameraModeAuto();
                                    }

                                    if (okToUpdate(mUpdatingCameraExpMeteringStamp)) {
                                        if (!mMeteringSetToAvg) {
                                            DJIDrone.getDjiCamera().setCameraExposureMetering(DJICameraSettingsTypeDef.CameraExposureMeteringType.Camera_Exposure_Metering_Average, new DJIExecuteResultCallback() {
                                                @Override
                                                public void onResult(DJIError djiError) {
                                                    if (djiError.errorCode == 0) {
                                                        mMeteringSetToAvg = true;
                                                    }

                                                    MainActivity.this.onResult(djiError, "CEMetering - A");
                                                }
                                            });
                                        }
                                    }
                                    break;

                                case Camera_Exposure_Mode_Manual:
                                    if (!mAutoManualSwitch.isChecked()) {
                                        mAutoManualSwitch.setChecked(true);
                                        onCameraModeManual();
                                    }
                                    break;

                                // Shutter-priority and unknown modes are only logged; the switch
                                // keeps its current state.
                                case Camera_Exposure_Mode_Shutter:
                                case Camera_Exposure_Mode_Unknown:
                                    Log.e(TAG, "Unknown exposure mode: " + mode.name());
                                    break;

                                default:
                                    break;
                            }
                        }
                    }
                });
            }

            MainActivity.this.onResult(djiError, "CEMC");
        }
    };

    /**
     * Handles the polled camera mode, skipped within a second of a local mode change. Capture mode
     * while the switch shows video, or record mode while it shows photo, flips the UI and the
     * switch; setChecked also runs mVideoPhotoCheckedListener, which resends the mode when
     * connected. Any mode other than these and unknown forces the camera back to record mode. Each
     * flip stops active tracking.
     */
    private final DJICameraModeCallBack mCameraModeCallback = new DJICameraModeCallBack() {
        @Override
        public void onResult(final DJICameraSettingsTypeDef.CameraMode cameraMode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (okToUpdate(mUpdatingCameraModeStamp)) {
                        boolean toStopTracking = false;
                        switch (cameraMode) {
                            case Camera_Capture_Mode:
                                if (mVideoPhotoSwitch.isChecked()) {
                                    onStartedPhoto();
                                    mVideoPhotoSwitch.setChecked(false);
                                    toStopTracking = true;
                                }
                                break;
                            case Camera_Record_Mode:
                                if (!mVideoPhotoSwitch.isChecked()) {
                                    onStoppedPhoto();
                                    mVideoPhotoSwitch.setChecked(true);
                                    toStopTracking = true;
                                }
                                break;
                            case Camera_Unknown_Mode:
                                break;
                            default:
                                onStoppedPhoto();
                                toStopTracking = true;
                                changeCameraMode(DJICameraSettingsTypeDef.CameraMode.Camera_Record_Mode);
                                mVideoPhotoSwitch.setChecked(true);
                                Log.e(TAG, "Unknown camera mode: " + cameraMode.name() + ", changing to RECORD mode");
                                break;
                        }

                        // Posted as a further UI task; by then the checked listener may already
                        // have stopped tracking, so isTracking is checked again.
                        if (toStopTracking) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mTrackingView.isTracking()) {
                                        mTrackingView.stopTracking("Camera mode changed", true);
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    };

    /**
     * Looks up the camera's reported ISO in mIsoList by identity and, if found and no local ISO
     * change happened in the last second, moves the selected index and label to it on the UI
     * thread. A value not in the table leaves the UI unchanged.
     */
    private final DJIExecuteResultCallback mCameraISOCallback = new DJIExecuteResultCallback() {
        @Override
        public void onResult(DJIError djiError) {
            if (djiError.errorCode == 0) {

                DJICameraSettingsTypeDef.CameraISOType iso = DJIDrone.getDjiCamera().getDjiCameraProperty().iso;
                for (int i = 0; i < mIsoList.size(); ++i) {
                    final Pair<DJICameraSettingsTypeDef.CameraISOType, String> isoSetting = mIsoList.get(i);
                    if (isoSetting.first == iso) {

                        final int isoIndex = i;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (okToUpdate(mUpdatingCameraIsoStamp)) {
                                    mIsoCurrent = isoIndex;
                                    mIsoText.setText(isoSetting.second);
                                }
                            }
                        });

                        break;
                    }
                }
            }

            MainActivity.this.onResult(djiError, "CIC");
        }
    };

    /**
     * Same sync for shutter speed, matched against the float seconds of each mShutterList entry;
     * an unmatched value leaves the UI as it is.
     */
    private final DJIExecuteResultCallback mCameraShutterSpeedCallback = new DJIExecuteResultCallback() {
        @Override
        public void onResult(DJIError djiError) {
            if (djiError.errorCode == 0) {
                DJICameraShutterSpeed shutterSpeed = DJIDrone.getDjiCamera().getDjiCameraProperty().mCameraShutterSpeed;
                for (int i = 0; i < mShutterList.size(); ++i) {
                    final Pair<Float, String> shutterSetting = mShutterList.get(i);
                    if (shutterSetting.first == shutterSpeed.shutterSpeed) {

                        final int shutterIndex = i;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (okToUpdate(mUpdatingCameraShutterStamp)) {
                                    mShutterCurrent = shutterIndex;
                                    mShutterText.setText(shutterSetting.second);
                                }
                            }
                        });

                        break;
                    }
                }
            }

            MainActivity.this.onResult(djiError, "CSCC");
        }
    };

    /**
     * Same sync for exposure compensation against mExpCompList.
     */
    private final DJIExecuteResultCallback mCameraExposureCompensationCallback = new DJIExecuteResultCallback() {
        @Override
        public void onResult(DJIError djiError) {
            if (djiError.errorCode == 0) {
                DJICameraSettingsTypeDef.CameraExposureCompensationType exposureCompensation = DJIDrone.getDjiCamera().getDjiCameraProperty().exposureCompensation;
                for (int i = 0; i < mExpCompList.size(); ++i) {
                    final Pair<DJICameraSettingsTypeDef.CameraExposureCompensationType, String> expCompSetting = mExpCompList.get(i);
                    if (expCompSetting.first == exposureCompensation) {

                        final int expCompIndex = i;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (okToUpdate(mUpdatingCameraExpCompStamp)) {
                                    mExpCompCurrent = expCompIndex;
                                    mExpCompText.setText(expCompSetting.second);
                                }
                            }
                        });

                        break;
                    }
                }
            }

            MainActivity.this.onResult(djiError, "CECC");
        }
    };

    /**
     * True once more than CAMERA_SETTINGS_WAIT (1 s) has passed since the stamp. With a change
     * sent at 5000 ms, a reading at 5600 ms is dropped (600 is not above 1000) and one at 6200 ms
     * is applied, so a reading taken before the camera applied the user's choice does not snap the
     * UI back. A stamp of 0 always passes.
     */
    private boolean okToUpdate(long stamp) {
        return System.currentTimeMillis() - stamp > CAMERA_SETTINGS_WAIT;
    }

    /**
     * Polls the five camera settings every 2 s while resumed (posted in onResume, removed in
     * onPause). Each query is skipped if that setting changed locally in the last second, and
     * nothing is queried without a camera connection; the loop keeps rescheduling either way.
     */
    Runnable mCameraSettingsSyncer = new Runnable() {
        @Override
        public void run() {
            if (isConnectedToCamera()) {

                if (okToUpdate(mUpdatingCameraExpModeStamp)) {
                    DJIDrone.getDjiCamera().getCameraExposureMode(mCameraExposureModeCallback);
                }

                if (okToUpdate(mUpdatingCameraModeStamp)) {
                    DJIDrone.getDjiCamera().getCameraMode(mCameraModeCallback);
                }

                if (okToUpdate(mUpdatingCameraIsoStamp)) {
                    DJIDrone.getDjiCamera().getCameraISO(mCameraISOCallback);
                }

                if (okToUpdate(mUpdatingCameraShutterStamp)) {
                    DJIDrone.getDjiCamera().getCameraShutterSpeed(mCameraShutterSpeedCallback);
                }

                if (okToUpdate(mUpdatingCameraExpCompStamp)) {
                    DJIDrone.getDjiCamera().getCameraExposureCompensation(mCameraExposureCompensationCallback);
                }
            }

            mHandler.postDelayed(this, CAMERA_SETTINGS_INTERVAL);
        }
    };

    /**
     * Handler for the overlay's own button, which skips the tutorial at any step: it hides the
     * overlay, starts the drone connection, leaves tutorial mode, and stops tracking and any clip
     * still playing.
     */
    View.OnClickListener mTutorialClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mShowcaseView.hide();
            connectToDrone();
            mControlManager.setTutorialMode(false);
            mTrackingView.stopTracking("tutorial end", true);
            if (mTutorialVideoResource != null) {
                mTutorialVideoResource.stop();
            }
        }
    };

    /**
     * Feeds each packet of a bundled tutorial clip into mVideoDecoder, the decoder created in
     * onCreate for the tutorial.
     */
    ResourceVideoData.PacketHandler mVideoPacketHandler = new ResourceVideoData.PacketHandler() {
        @Override
        public void onPacket(byte[] buffer) {
            mVideoDecoder.queueInputBuffer(buffer, buffer.length);
        }
    };

    /**
     * Drives the tutorial as a state machine on mTutorialCounter. The overlay blocks all touches,
     * and each blocked touch is checked against the gesture the current step expects; a mismatch
     * returns early so the step does not advance. Most steps start a bundled clip whose finish
     * callback sets the next prompt on the UI thread.
     */
    OnShowcaseEventListener mTutorialShowcaseEventListener = new OnShowcaseEventListener() {
        @Override
        public void onShowcaseViewHide(ShowcaseView showcaseView) {

        }

        @Override
        public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

        }

        @Override
        public void onShowcaseViewShow(ShowcaseView showcaseView) {

        }

        // Straight-line distance in pixels between two points.
        private float distance(PointF pt1, PointF pt2) {
            return (float)Math.sqrt(Math.pow((pt1.x - pt2.x), 2) + Math.pow((pt1.y - pt2.y), 2));
        }

        @Override
        public void onShowcaseViewTouchBlocked(MotionEvent motionEvent) {
            // Distance of the touch, in raw screen coordinates, from the current showcase centre;
            // used by the button-tap steps.
            float dx = Math.abs(motionEvent.getRawX() - mShowcaseView.getShowcaseX());
            float dy = Math.abs(motionEvent.getRawY() - mShowcaseView.getShowcaseY());
            double distanceFromFocus = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));

            // The tutorial selection is kept in video coordinates, so on every touch it is
            // converted to the screen and shifted by the tracking view's position on screen before
            // the corner checks.
            int[] location = new int[2];
            mTrackingView.getLocationOnScreen(location);

            mSelectionInScreen = mTrackingView.toScreenRect(mTutorialSelection);
            mSelectionInScreen.offset(location[0], location[1]);
            final PointF bottomLeft = new PointF(mSelectionInScreen.left, mSelectionInScreen.bottom);
            final PointF topRight = new PointF(mSelectionInScreen.right, mSelectionInScreen.top);

            switch (mTutorialCounter) {
                // Step 0: any finger lift after the welcome text plays the first clip and clears
                // the overlay; when the clip ends the selection rectangle is highlighted with the
                // tracking instructions.
                case 0:
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        mTutorialVideoResource = new ResourceVideoData(getResources().openRawResource(getResources().getIdentifier( "tut_clip_1", "raw",  getPackageName() )));
                        mTutorialVideoResource.setVideoFinishedListener(new ResourceVideoData.VideoFinishedListener() {
                            @Override
                            public void onVideoFinished() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mShowcaseView.setContentTitle("");
                                        mShowcaseView.setStyle(R.style.CustomShowcaseTheme);
                                        mShowcaseView.setContentText(getString(R.string.tutorial_tracking_text));
                                        mShowcaseView.setShowcase(new ViewTarget(mOrbitButton), false);
                                        mOrbitButton.setAlpha(1.0f);
                                        mShowcaseView.setShowcase(Target.NONE, false);
                                        mTutorialShowcaseDrawer.setRectangle(mSelectionInScreen);
                                    }
                                });
                            }
                        });
                        mTutorialVideoResource.start(mVideoPacketHandler);

                        mShowcaseView.setTarget(Target.NONE);
                        mShowcaseView.setStyle(R.style.CustomShowcaseClearTheme);
                        mShowcaseView.setContentTitle("");
                        mShowcaseView.setContentText("");
                    } else {
                        return;
                    }
                    break;
                // Step 1: expects a two-finger selection, accepted when one of two fingers lifts
                // while both are within mShowcaseBlockRadius of opposite corners (bottom-left and
                // top-right) of the highlighted rectangle, in either order. Success starts
                // tracking on that rectangle and plays the second clip, after which the orbit
                // button is showcased.
                case 1:
                    if (motionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_UP && motionEvent.getPointerCount() == 2) {
                        PointF pt0 = new PointF(motionEvent.getX(0), motionEvent.getY(0));
                        PointF pt1 = new PointF(motionEvent.getX(1), motionEvent.getY(1));

                        if ((distance(pt0, bottomLeft) < mShowcaseBlockRadius && distance(pt1, topRight) < mShowcaseBlockRadius) || (distance(pt1, bottomLeft) < mShowcaseBlockRadius && distance(pt0, topRight) < mShowcaseBlockRadius)) {
                            mTutorialVideoResource = new ResourceVideoData(getResources().openRawResource(getResources().getIdentifier( "tut_clip_2", "raw",  getPackageName() )));
                            mTutorialVideoResource.setVideoFinishedListener(new ResourceVideoData.VideoFinishedListener() {
                                @Override
                                public void onVideoFinished() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mShowcaseView.setContentText(getString(R.string.tutorial_orbit_text));
                                            mShowcaseView.setShowcase(new ViewTarget(mOrbitButton), false);
                                            mShowcaseView.setStyle(R.style.CustomShowcaseTheme);
                                        }
                                    });
                                }
                            });
                            mTutorialVideoResource.start(mVideoPacketHandler);
                            mTrackingView.startTracking(mTutorialSelection);

                            mShowcaseView.setTarget(Target.NONE);
                            mShowcaseView.setStyle(R.style.CustomShowcaseClearTheme);
                            mShowcaseView.setContentTitle("");
                            mShowcaseView.setContentText("");
                            mTutorialShowcaseDrawer.setRectangle(null);
                        } else {
                            Log.i(TAG, "pt0 " + pt0 + " pt1 " + pt1 + " bottomLeft " + bottomLeft + " topRight " + topRight);
                            return;
                        }
                    } else {
                        return;
                    }
                    break;
                // Step 2: a lift whose distance from the showcased orbit button is within both its
                // width and its height, for example within 96 px of a 96 x 96 button, starts the
                // orbit and moves the showcase to the speed-increase button.
                case 2:
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP && !(distanceFromFocus > mOrbitButton.getWidth()) && !(distanceFromFocus > mOrbitButton.getHeight())) {
                        onOrbitClick(mOrbitButton);
                        mShowcaseView.setTarget(Target.NONE);
                        mShowcaseView.setContentText(getString(R.string.tutorial_orbit_velocity_text));
                        mShowcaseView.setShowcase(new ViewTarget(mVelocityIncreaseButton), true);
                        mShowcaseView.setStyle(R.style.CustomShowcaseTheme);
                    } else {
                        return;
                    }
                    break;
                // Step 3: a tap on the speed-increase button raises the orbit speed by one 0.5
                // step and plays the third clip, which ends pointing back at the orbit button.
                case 3:
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP && !(distanceFromFocus > mVelocityIncreaseButton.getWidth()) && !(distanceFromFocus > mVelocityIncreaseButton.getHeight())) {
                        mShowcaseView.setTarget(Target.NONE);
                        mShowcaseView.setStyle(R.style.CustomShowcaseClearTheme);
                        mShowcaseView.setContentTitle("");
                        mShowcaseView.setContentText("");
                        onVelocityIncreaseButtonClick(mVelocityIncreaseButton);
                        mTutorialVideoResource = new ResourceVideoData(getResources().openRawResource(getResources().getIdentifier( "tut_clip_3", "raw",  getPackageName() )));
                        mTutorialVideoResource.setVideoFinishedListener(new ResourceVideoData.VideoFinishedListener() {
                            @Override
                            public void onVideoFinished() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mShowcaseView.setContentText(getString(R.string.tutorial_orbit_exit_text));
                                        mShowcaseView.setShowcase(new ViewTarget(mOrbitButton), false);
                                        mShowcaseView.setStyle(R.style.CustomShowcaseTheme);
                                    }
                                });
                            }
                        });
                        mTutorialVideoResource.start(mVideoPacketHandler);
                    } else {
                        return;
                    }
                    break;
                // Step 4: tapping the orbit button again stops the orbit and plays the fourth
                // clip. Its finish callback moves the selection to a new rectangle and highlights
                // only its centre, as a zero-size rect converted to the screen with the view
                // position captured from this touch.
                case 4:
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP && !(distanceFromFocus > mOrbitButton.getWidth()) && !(distanceFromFocus > mOrbitButton.getHeight())) {
                        onOrbitClick(mOrbitButton);
                        mShowcaseView.setTarget(Target.NONE);
                        mShowcaseView.setStyle(R.style.CustomShowcaseClearTheme);
                        mShowcaseView.setContentTitle("");
                        mShowcaseView.setContentText("");
                        mTutorialVideoResource = new ResourceVideoData(getResources().openRawResource(getResources().getIdentifier( "tut_clip_4", "raw",  getPackageName() )));
                        mTutorialVideoResource.setVideoFinishedListener(new ResourceVideoData.VideoFinishedListener() {
                            @Override
                            public void onVideoFinished() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mShowcaseView.setContentText(getString(R.string.tutorial_tracking_break_text));
                                        mShowcaseView.setShowcase(new ViewTarget(mOrbitButton), false);
                                        mShowcaseView.setShowcase(Target.NONE, false);
                                        mShowcaseView.setStyle(R.style.CustomShowcaseTheme);
                                        mTutorialSelection = new RectF(810, 250, 970, 450);
                                        RectF mTutorialSelectionCenter = new RectF(mTutorialSelection.centerX(), mTutorialSelection.centerY(), mTutorialSelection.centerX(), mTutorialSelection.centerY());
                                        mSelectionInScreen = mTrackingView.toScreenRect(mTutorialSelectionCenter);
                                        mSelectionInScreen.offset(location[0], location[1]);
                                        mTutorialShowcaseDrawer.setRectangle(mSelectionInScreen);
                                    }
                                });
                            }
                        });
                        mTutorialVideoResource.start(mVideoPacketHandler);
                    } else {
                        return;
                    }
                    break;
                // Step 5: a lift within mShowcaseBlockRadius of that centre starts tracking the
                // new rectangle and plays the fifth clip, after which the cancel button is
                // showcased.
                case 5:
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        PointF pt0 = new PointF(motionEvent.getX(0), motionEvent.getY(0));
                        PointF center = new PointF(mSelectionInScreen.centerX(), mSelectionInScreen.centerY());

                        if (distance(pt0, center) < mShowcaseBlockRadius) {
                            mTrackingView.startTracking(mTutorialSelection);

                            mShowcaseView.setTarget(Target.NONE);
                            mShowcaseView.setStyle(R.style.CustomShowcaseClearTheme);
                            mShowcaseView.setContentTitle("");
                            mShowcaseView.setContentText("");
                            mTutorialShowcaseDrawer.setRectangle(null);
                            mTutorialVideoResource = new ResourceVideoData(getResources().openRawResource(getResources().getIdentifier( "tut_clip_5", "raw",  getPackageName() )));
                            mTutorialVideoResource.setVideoFinishedListener(new ResourceVideoData.VideoFinishedListener() {
                                @Override
                                public void onVideoFinished() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mShowcaseView.setContentText(getString(R.string.tutorial_tracking_cancel_text));
                                            mShowcaseView.setShowcase(new ViewTarget(mCancelButton), false);
                                            mShowcaseView.setStyle(R.style.CustomShowcaseTheme);
                                        }
                                    });
                                }
                            });
                            mTutorialVideoResource.start(mVideoPacketHandler);
                        } else {
                            Log.i(TAG, "pt0 " + pt0 + " center " + center);
                            return;
                        }
                    } else {
                        return;
                    }
                    break;
                // Step 6: tapping cancel stops tracking, leaves tutorial mode and shows the
                // closing text. The show-tutorial preference is cleared with commit, which writes
                // synchronously, so the next onCreate connects directly.
                case 6:
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP && !(distanceFromFocus > mCancelButton.getWidth()) && !(distanceFromFocus > mCancelButton.getHeight())) {
                        onStopTrackingClick(mCancelButton);
                        mControlManager.setTutorialMode(false);
                        mTrackingView.stopTracking("tutorial end", true);

                        mShowcaseView.setContentTitle(getString(R.string.tutorial_end_title));
                        mShowcaseView.setContentText(getString(R.string.tutorial_end_text));
                        mShowcaseView.setShowcase(new ViewTarget(mOrbitButton), false);
                        mShowcaseView.setShowcase(Target.NONE, false);
                        mShowcaseView.setStyle(R.style.CustomShowcaseTheme);
                        mShowcaseView.setButtonText("End");

                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean(getString(R.string.pref_key_show_tracking_tutorial), false);
                        editor.commit();
                    } else {
                        return;
                    }
                    break;
                // Step 7: any blocked touch closes the overlay and starts the real drone
                // connection.
                case 7:
                    mShowcaseView.hide();
                    connectToDrone();
                    mControlManager.setTutorialMode(false);
                    mTrackingView.stopTracking("tutorial end", true);
                    break;
                default:
                    Log.w(TAG, "Unhandled tutorial case " + mTutorialCounter);
                    break;
            }

            // Reached only when a step accepted its gesture; any touch after step 7 falls to the
            // default branch and only logs.
            ++mTutorialCounter;
        }
    };

    /**
     * Result of the SDK permission check. Zero continues setup in onCheckPermissionComplete, stops
     * the activation loop and shows disconnected until drone state arrives. Any other result shows
     * the error dialog only the first time, updates the status text on every failure and leaves
     * the loop retrying.
     */
    private final DJIGeneralListener mCheckPermissionListener = new DJIGeneralListener() {
        @Override
        public void onGetPermissionResult(final int i) {
            Log.i(TAG, "onGetPermissionResult: " + i);

            if (i == 0) {
                onCheckPermissionComplete();
                mHandler.removeCallbacks(mActivationTimerRunnable);
                runOnUiThread( new Runnable(){
                    @Override
                    public void run() {
                        mVehicleStatusText.setText(getString(R.string.disconnected));
                        mPrevDisplayText = getString(R.string.disconnected);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!mActivationErrorAlerted) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            builder.setMessage(getString(R.string.activation_error_dialog_message))
                                    .setNeutralButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            // user clicked OK
                                        }
                                    });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                            mActivationErrorAlerted = true;
                        }
                        mVehicleStatusText.setText(getString(R.string.activation_error_message));
                        mPrevDisplayText = getString(R.string.activation_error_message);
                    }
                });
            }
        }
    };

    /**
     * Receives the drone type from the SDK app manager started in onCheckPermissionComplete.
     */
    private final DJIDroneTypeChangedCallback mDroneTypeChangedCallback = new DJIDroneTypeChangedCallback() {
        @Override
        public void onResult(DJIDroneTypeDef.DJIDroneType djiDroneType) {
            Log.i(TAG, "On drone type changed");
            onDroneTypeChanged(djiDroneType);
        }
    };

    /**
     * Shows the uplink radio signal quality as a percentage.
     */
    private final DJIImageTransmitterRadioSignalQualityCallback mImageTransmitterRadioSignalQualityCallback = new DJIImageTransmitterRadioSignalQualityCallback() {
        @Override
        public void onResult(final DJIImageTransmitterRadioSignalQuality imageTransmitterRadioSignalQuality) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRcLinkText.setText(imageTransmitterRadioSignalQuality.mPercent + "%");
                }
            });
        }
    };

    /**
     * Turns SD-card info into one short label, checked in order: error, then invalid or
     * formatting, full, not inserted, else the remaining size divided by 1024 with a G suffix, so
     * 30720 shows as 30.0G.
     */
    private final DJICameraSdCardInfoCallBack mSdCardInfoCallBack = new DJICameraSdCardInfoCallBack() {
        @Override
        public void onResult(final DJICameraSDCardInfo info) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (info.hasError) {
                        mSdSpaceText.setText("Error");
                    } else if (!info.isValid || info.invalidFormat || info.isFormating) {
                        mSdSpaceText.setText("Invalid");
                    } else if (info.isFull) {
                        mSdSpaceText.setText("Full");
                    } else if (!info.isInserted) {
                        mSdSpaceText.setText("No Card");
                    } else {
                        mSdSpaceText.setText(String.format("%.1fG", info.remainSize / 1024.0f));
                    }
                }
            });
        }
    };

    /**
     * Keeps calling startRecord until it succeeds or ten calls have failed: each failure
     * increments mRecordRetry and a retry is sent while the count is below 10, so the first call
     * plus nine retries are made before the failure toast. The counter resets to 0 after success
     * or giving up. The toast goes through mHandler.
     */
    private DJIExecuteResultCallback mRecordRetryCallback = new DJIExecuteResultCallback() {
        @Override
        public void onResult(DJIError error) {
            if (error.errorCode != 0) {
                mRecordRetry++;
                if (mRecordRetry < 10) {
                    DJIDrone.getDjiCamera().startRecord(mRecordRetryCallback);
                } else {
                    String result = "Failed to start recording after " + mRecordRetry + " try: " + error.errorDescription;
                    mHandler.sendMessage(mHandler.obtainMessage(SHOWTOAST, result));
                    mRecordRetry = 0;
                }
            } else {
                mRecordRetry = 0;
            }
        }
    };

    /**
     * Checked means manual exposure. Each branch updates the controls, stamps the change so
     * polling does not undo it, then sets the mode on the camera. After manual mode is accepted
     * the locally selected ISO is re-sent; after program mode the selected exposure compensation
     * is re-sent, and average metering is requested under its own stamp.
     */
    private final CompoundButton.OnCheckedChangeListener mAutoManualCheckedListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        onCameraModeManual();
                        mUpdatingCameraExpModeStamp = System.currentTimeMillis();
                        DJIDrone.getDjiCamera().setCameraExposureMode(DJICameraSettingsTypeDef.CameraExposureMode.Camera_Exposure_Mode_Manual, new DJIExecuteResultCallback() {
                            @Override
                            public void onResult(DJIError djiError) {
                                if (djiError.errorCode == 0) {
                                    sendIsoUpdate();
                                }
                                MainActivity.this.onResult(djiError, "CEM-M");
                            }
                        });
                    } else {
                        onCameraModeAuto();
                        mUpdatingCameraExpModeStamp = System.currentTimeMillis();
                        DJIDrone.getDjiCamera().setCameraExposureMode(DJICameraSettingsTypeDef.CameraExposureMode.Camera_Exposure_Mode_Program, new DJIExecuteResultCallback() {
                            @Override
                            public void onResult(DJIError djiError) {
                                if (djiError.errorCode == 0) {
                                    sendExpCompUpdate();
                                }
                                MainActivity.this.onResult(djiError, "CEM-P");
                            }
                        });

                        mUpdatingCameraExpMeteringStamp = System.currentTimeMillis();
                        DJIDrone.getDjiCamera().setCameraExposureMetering(DJICameraSettingsTypeDef.CameraExposureMeteringType.Camera_Exposure_Metering_Average, new DJIExecuteResultCallback() {
                            @Override
                            public void onResult(DJIError djiError) {
                                if (djiError.errorCode == 0) {
                                    mMeteringSetToAvg = true;
                                }
                                MainActivity.this.onResult(djiError, "CEMetering - A");
                            }
                        });
                    }
                }
            };

    /**
     * Checked means video (record mode), unchecked photo (capture mode). When connected the UI is
     * switched, the mode is sent and tracking is stopped; otherwise only a toast is shown.
     */
    private final CompoundButton.OnCheckedChangeListener mVideoPhotoCheckedListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isConnectedToCamera()) {
                        if (!isChecked) {
                            onStartedPhoto();
                            changeCameraMode(DJICameraSettingsTypeDef.CameraMode.Camera_Capture_Mode);
                        }
                        else {
                            onStoppedPhoto();
                            changeCameraMode(DJICameraSettingsTypeDef.CameraMode.Camera_Record_Mode);
                        }
                        if (mTrackingView.isTracking()) {
                            mTrackingView.stopTracking("Camera mode changed", true);
                        }
                    } else {
                        ToastManager.showToast("Cannot change camera mode: not connected to camera", Toast.LENGTH_SHORT);
                    }
                }
            };

    /**
     * Delegates each GL surface event to the tracker's native code on the GL thread; the view
     * renders only on request, which onFrameReceived issues for every frame.
     */
    private final GLSurfaceView.Renderer mRenderer = new GLSurfaceView.Renderer() {
        @Override
        public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
            mTracker.native_on_surface_created();
        }

        @Override
        public void onSurfaceChanged(GL10 gl10, int x, int y) {
            mTracker.native_on_surface_changed(x, y);
        }

        @Override
        public void onDrawFrame(GL10 gl10) {
            mTracker.native_on_draw_frame();
        }
    };

    /**
     * Tracker output: a box (x, y, width, height) becomes the rectangle (x, y, x + width, y +
     * height), so (100, 50, 40, 30) gives (100, 50, 140, 80), passed with its frame timestamp to
     * ControlManager and then to TrackingView for drawing.
     */
    private final Tracker.TrackerListener mTrackerListener = new Tracker.TrackerListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            MainActivity.this.onVideoSizeChanged(width, height);
        }

        @Override
        public void onFrameReceived() {
            mGLSurfaceView.requestRender();
        }

        @Override
        public void onTrackingOutput(int x, int y, int width, int height, float psr, long frameTimestamp) {
            mControlManager.updateTrackerTrackedRoi(new RectF(x, y, x + width, y + height), frameTimestamp);
            mTrackingView.onTrackingOutput(x, y, width, height, psr, frameTimestamp);
        }
    };

    /**
     * Updates the battery readout only when the percentage changes; mLastBatteryPercentage starts
     * at -1 so the first report always draws. Above 30% is green, so exactly 30% already turns
     * red.
     */
    private final DJIBatteryUpdateInfoCallBack mBatteryUpdateInfoCallback = new DJIBatteryUpdateInfoCallBack() {
        int mLastBatteryPercentage = -1;

        @Override
        public void onResult(final DJIBatteryProperty djiBatteryProperty) {
            if (djiBatteryProperty.remainPowerPercent != mLastBatteryPercentage ) {
                mLastBatteryPercentage = djiBatteryProperty.remainPowerPercent;
                runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        mBatteryPercentageText.setText(String.format("%d%%", djiBatteryProperty.remainPowerPercent));
                        int color = getResources().getColor(djiBatteryProperty.remainPowerPercent > 30 ?
                                android.R.color.holo_green_light : android.R.color.holo_red_light);
                        mBatteryIcon.setColorFilter(color);
                        mBatteryPercentageText.setTextColor(color);
                    }
                });
            }
        }
    };

    /**
     * Reconciles the camera's recording state with the UI, skipped for a second after a local
     * start or stop so the press is not reverted by a report taken before it. Camera recording
     * while the UI is idle starts the clock and forces the switch to video; a stop is applied only
     * while the switch shows video.
     */
    private final DJICameraSystemStateCallBack mCameraSystemStateCallback = new DJICameraSystemStateCallBack() {
        @Override
        public void onResult(final DJICameraSystemState djiCameraSystemState) {
            if (okToUpdate(mUpdatingCameraRecordStamp)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecording != djiCameraSystemState.isRecording) {
                            if (djiCameraSystemState.isRecording) {
                                Log.i(TAG, "Detected recording started");
                                onStartedRecording();
                                mVideoPhotoSwitch.setChecked(true);
                            } else if (mVideoPhotoSwitch.isChecked()) {
                                Log.i(TAG, "Detected recording stopped");
                                onStoppedRecording();
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Raw video bytes from the camera, routed by processBytes with the arrival time.
     */
    private final DJIReceivedVideoDataCallBack mReceivedVideoDataCallBack = new DJIReceivedVideoDataCallBack() {
        @Override
        public void onResult(byte[] videoBuffer, int size) {
            processBytes(videoBuffer, size, System.currentTimeMillis(), false);
        }
    };

    /**
     * One decoder output color format: the alignment pair and the semi-planar and tiled flags are
     * passed unchanged to Tracker.setFrameFormat so it can read frames in that layout.
     */
    private static class ColorFormatInfo {
        public final int colorFormat;
        public final int horizontalAlignment;
        public final int verticalAlignment;
        public final boolean semiPlanar;
        public final boolean tiled;

        public ColorFormatInfo(int _colorFormat, int _horizontalAlignment, int _verticalAlignment, boolean _semiPlanar, boolean _tiled) {
            colorFormat = _colorFormat;
            horizontalAlignment = _horizontalAlignment;
            verticalAlignment = _verticalAlignment;
            semiPlanar = _semiPlanar;
            tiled = _tiled;
        }
    }

    /**
     * Searched in order by onOutputFormatChanged and the first matching colorFormat wins; a format
     * not listed leaves the tracker's previous frame format in place.
     */
    private final ColorFormatInfo SUPPORTED_FORMATS[] = {
            // Decoder output color formats the tracker can read
            new ColorFormatInfo(0x00000013, 1, 1, false, false),
            new ColorFormatInfo(0x00000015, 1, 1, true, false),
            new ColorFormatInfo(OMX_QCOM_COLOR_FormatYUV420PackedSemiPlanar64x32Tile2m8ka, 128, 32, true, true),
            new ColorFormatInfo(COLOR_QCOM_FormatYUV420SemiPlanar32m, 128, 32, true, false)
    };

    /**
     * Connects the decoder to the rest of the pipeline: encoded input packets go to the video
     * cache, format and size changes configure the tracker, and decoded frames go to the tracker.
     * The fields remember the last format, buffer size and video size so each change is acted on
     * once.
     */
    private final DJIVideoDecoderListener mVideoDecoderListener = new DJIVideoDecoderListener() {
        private int mColorFormat = -1;
        private int mBufferSize = -1;
        private int mVideoWidth = 0;
        private int mVideoHeight= 0;

        @Override
        public void onReceivedInputBuffer(byte[] inputBuffer, int size, boolean isIframe) {
            // Copies only the first size bytes so the cached packet owns its own array, stored
            // with the wall-clock time and key-frame flag.
            mVideoCache.addPacket(new VideoCache.VideoPacket(Arrays.copyOf(inputBuffer, size), System.currentTimeMillis(), isIframe));
        }

        @Override
        public void onOutputFormatChanged(MediaFormat newFormat) {
            int format = newFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);

            // Only a different format triggers the lookup and analytics event, so repeated
            // notifications of the same format are ignored.
            if ( format != mColorFormat ) {
                mColorFormat = format;
                boolean supported = false;

                for ( ColorFormatInfo info : SUPPORTED_FORMATS ) {
                    if ( info.colorFormat == format ) {
                        supported = true;
                        mTracker.setFrameFormat(info.horizontalAlignment, info.verticalAlignment, info.semiPlanar, info.tiled);
                        break;
                    }
                }

                new Event(getString(R.string.event_output_format_changed)).putValue(format).put("Supported", supported).send();

                if (!supported) {
                    Log.e(TAG, "Unsupported color format: " + format);
                }
            }
        }

        @Override
        public void onReceivedVideoFrame(byte[] frameData, int size) {
            // Sends an analytics event whenever the output buffer size changes, with the last size
            // seen by onVideoSizeChanged (0 x 0 before any).
            if ( size != mBufferSize ) {
                mBufferSize = size;
                new Event(getString(R.string.event_output_size_changed)).putValue(size).putSize(mVideoWidth, mVideoHeight).send();
            }

            mTracker.processFrame(frameData, size, System.currentTimeMillis());
        }

        // Sets the tracker's frame size before notifying the activity, which updates
        // ControlManager, TrackingView and the letterbox.
        @Override
        public void onVideoSizeChanged(int width, int height) {
            mVideoWidth = width;
            mVideoHeight = height;
            mTracker.setFrameSize(width, height);
            MainActivity.this.onVideoSizeChanged(width, height);
        }
    };

    /**
     * Logs nonzero gimbal error codes; zero is ignored.
     */
    private final DJIGimbalErrorCallBack mGimbalErrorCallBack = new DJIGimbalErrorCallBack() {
        @Override
        public void onError(int error) {
            if ( error != 0 ) {
                Log.e(TAG, "Gimbal error = " + error);
            }
        }
    };

    /**
     * Appends a time, roll, pitch, yaw CSV row when logging is on, keeps the pitch for the
     * gimbal-limit status check and forwards the attitude with its arrival time to ControlManager.
     */
    private final DJIGimbalUpdateAttitudeCallBack mGimbalUpdateAttitudeCallBack = new DJIGimbalUpdateAttitudeCallBack() {
        @Override
        public void onResult(DJIGimbalAttitude attitude) {
            if (mEnableLogging) {
                String logString = System.currentTimeMillis() + ", " + attitude.roll + ", " + attitude.pitch + ", " + attitude.yaw;
                mLogger.appendLog(GIMBAL_LOG_NAME, logString, false);
            }

            mCurrGimbalPitch = attitude.pitch;
            mControlManager.updateGimbalAttitude(attitude, System.currentTimeMillis());
        }
    };

    /**
     * Main-controller state handler, the core telemetry path. It stamps mLastDroneStateStamp,
     * which the UI loop checks for staleness, optionally logs a CSV row in the column order of the
     * header written in onResume, and forwards the state to the map and ControlManager before
     * deriving the status text and numbers.
     */
    private final DJIMcuUpdateStateCallBack mMcuUpdateStateCallback = new DJIMcuUpdateStateCallBack() {
        @Override
        public void onResult(final DJIMainControllerSystemState djiMainControllerSystemState) {
            mLastDroneStateStamp = System.currentTimeMillis();

            if (mEnableLogging) {
                String logString = mLastDroneStateStamp + ", " +
                        djiMainControllerSystemState.droneLocationLatitude + ", " +
                        djiMainControllerSystemState.droneLocationLongitude + ", " +
                        djiMainControllerSystemState.altitude + ", " +
                        djiMainControllerSystemState.roll + ", " +
                        djiMainControllerSystemState.pitch + ", " +
                        djiMainControllerSystemState.yaw + ", " +
                        djiMainControllerSystemState.homeLocationLatitude + ", " +
                        djiMainControllerSystemState.homeLocationLongitude + ", " +
                        djiMainControllerSystemState.velocityX + ", " +
                        djiMainControllerSystemState.velocityY + ", " +
                        djiMainControllerSystemState.velocityZ;
                mLogger.appendLog(DRONE_LOG_NAME, logString, false);
            }

            mMapView.updateDroneState(djiMainControllerSystemState);
            mControlManager.updateDroneState(djiMainControllerSystemState, mLastDroneStateStamp);

            // Battery errors are requested asynchronously, so the status chain below reads
            // mBatteryError as last stored, which may come from an earlier request.
            if (DJIDrone.getDjiBattery() != null) {
                DJIDrone.getDjiBattery().getBatteryErrorType(new DJIBatteryGetErrorTypeCallback() {
                    @Override
                    public void onResult(DJIBatteryErrorType djiBatteryErrorType) {
                        mBatteryError = djiBatteryErrorType;
                    }
                });
            }

            final double droneLatitude = djiMainControllerSystemState.droneLocationLatitude;
            final double droneLongitude = djiMainControllerSystemState.droneLocationLongitude;
            final double altitude = djiMainControllerSystemState.altitude;

            // The first matching condition sets the status, so more serious problems hide later
            // ones: no flight-control state, then battery faults and compass error in red, then
            // IMU warm-up, fewer than 4 satellites, gimbal past its limits and geofence collision
            // in yellow, else GPS locked. For example, 3 satellites with a warm IMU and no faults
            // shows No GPS lock.
            CharSequence newStatus;
            if (djiMainControllerSystemState.fightControlState == DJIMainControllerTypeDef.DJIFlightControlState.N_A) {
                newStatus = getString(R.string.disconnected);
                setStatusColor(mOkTransparent);
            } else if (mBatteryError.cellInvalid > 0) {
                newStatus = mBatteryError.cellInvalid + " invalid cells";
                setStatusColor(mErrorRed);
            } else if (mBatteryError.secondCurrentLevelWarning) {
                newStatus = "Current level warning";
                setStatusColor(mErrorRed);
            } else if (mBatteryError.secondLowTemperatureLevelWarning) {
                newStatus = "Battery too cold";
                setStatusColor(mErrorRed);
            } else if (mBatteryError.secondOverHeatLevelWarning) {
                newStatus = "Battery overheated";
                setStatusColor(mErrorRed);
            } else if (mBatteryError.cellLowVoltage > 0) {
                newStatus = mBatteryError.cellLowVoltage + " low voltage";
                setStatusColor(mErrorRed);
            } else if (djiMainControllerSystemState.isCompassErrorStatus) {
                newStatus = "Recalibrate compass";
                setStatusColor(mErrorRed);
            } else if (!djiMainControllerSystemState.imuPreheated) {
                newStatus = "IMU warming up";
                setStatusColor(mWarnYellow);
            } else if (djiMainControllerSystemState.satelliteCount < 4) {
                newStatus = "No GPS lock";
                setStatusColor(mWarnYellow);
            } else if (Math.abs(DJIDrone.getDjiGimbal().getYawAngle()) > GIMBAL_YAW_MAX
                    || mCurrGimbalPitch > GIMBAL_PITCH_MAX || mCurrGimbalPitch < GIMBAL_PITCH_MIN) {
                newStatus = "Gimbal near limit";
                setStatusColor(mWarnYellow);
            } else if ( mControlManager.geofenceIsActive() && mControlManager.geofenceIsColliding() ) {
                newStatus = "Collision with wall";
                setStatusColor(mWarnYellow);
            } else {
                newStatus = "GPS locked";
                setStatusColor(mOkTransparent);
            }

            // The status text is posted only when it differs from what is shown, so 10 Hz updates
            // do not reset the text view; setStatusColor skips unchanged colors the same way.
            if ( !newStatus.toString().equals(mPrevDisplayText) ) {
                final CharSequence sequence = newStatus;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateVehicleStatusText(sequence);
                    }
                });
            }

            runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    // Satellite count drawn with no decimals and altitude scaled to the chosen
                    // unit: 10 m shows as 10.0m, or 32.8ft with imperial units.
                    mGpsCountText.setText(String.format("%.0f", djiMainControllerSystemState.satelliteCount));
                    mHeightText.setText(String.format("%.1f" + mPosUnitText, djiMainControllerSystemState.altitude * mPosUnitScale));
                }
            });

            // Distance from home is shown only with a GPS lock and a valid home point, otherwise a
            // question mark with the unit. It is the spherical-earth distance in metres between
            // drone and home, scaled like height, so 120 m reads 393.7ft.
            if (!Utility.isDroneGPSLocked(djiMainControllerSystemState)) {
                runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        mDistanceText.setText("? " + mPosUnitText);
                    }
                });
            } else if (Utility.isHomeLocationValid(djiMainControllerSystemState)) {
                LatLng droneLatLng = new LatLng(droneLatitude, droneLongitude);
                LatLng homeLatLng = new LatLng(
                        djiMainControllerSystemState.homeLocationLatitude,
                        djiMainControllerSystemState.homeLocationLongitude);
                final double distanceFromHome = SphericalUtil.computeDistanceBetween(droneLatLng, homeLatLng);

                runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        mDistanceText.setText(String.format("%.1f" + mPosUnitText, distanceFromHome * mPosUnitScale));
                    }
                });
            } else {
                runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        mDistanceText.setText("? " + mPosUnitText);
                    }
                });
            }
        }
    };

    /**
     * Forwards stick attitude with its arrival time to ControlManager.
     */
    private final DJIRemoteControllerUpdateAttitudeCallBack mRemoteControllerUpdateAttitudeCallBack = new DJIRemoteControllerUpdateAttitudeCallBack() {
        @Override
        public void onResult(DJIRemoteControllerAttitude attitude) {
            mControlManager.updateRemoteController(attitude, System.currentTimeMillis());
        }
    };

    /**
     * Shared callback for SDK calls whose only handling is error reporting.
     */
    private final DJIExecuteResultCallback mExecuteResultCallback = new DJIExecuteResultCallback() {
        @Override
        public void onResult(DJIError djiError) {
            MainActivity.this.onResult(djiError, "ERC");
        }
    };

    /**
     * Builds the screen: creates the tracker and cache, binds views and wires them to each other
     * and to ControlManager, fills the camera setting tables, then either starts the tutorial or
     * connects to the drone. The UI loop is posted last, after every view it reads is bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registers for the camera push events handled by onEventBackgroundThread; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);

        mDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();

        AoaActivity.init(this);

        mTracker = new Tracker(this, mTrackerListener, 0.35f);
        mVideoCache = new VideoCache(1000*60); // store the last 60 seconds

        mLetterboxLayout = (RelativeLayout)findViewById(R.id.letterboxLayout);
        // Remembers the letterbox area's size after each layout with non-empty bounds and
        // recomputes padding in a posted task, so the padding change runs after the current layout
        // completes.
        mLetterboxLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (left != 0 || top != 0 || right != 0 || bottom != 0) {
                    mLetterboxSize = new Size(right - left, bottom - top);
                    mLetterboxLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            adjustLetterboxPadding();
                        }
                    });
                }
            }
        });

        mGLSurfaceView = (GLSurfaceView)findViewById(R.id.gLSurfaceView);

        mTrackingView = (TrackingView)findViewById(R.id.trackingView);
        // TrackingView shares the tracker, logger and cache with this activity; ControlManager
        // below receives the same TrackingView and is then handed back to it.
        mTrackingView.setTracker(mTracker);
        mTrackingView.setLogger(mLogger);
        mTrackingView.setVideoCache(mVideoCache);

        mMapView = (MapView) findViewById(R.id.mapView);
        mMapView.onCreate(savedInstanceState);

        mGroundStationDebugView = (TextView) findViewById(R.id.groundStationDebugView);
        mGroundStationDebugView.setVisibility(View.GONE);

        mControlManager = new ControlManager(this, mTrackingView, mMapView, mGroundStationDebugView);
        mControlManager.setLogger(mLogger);
        mTrackingView.setControlManager(mControlManager);

        mBatteryIcon = (ImageView) findViewById(R.id.batteryIcon);
        mBatteryPercentageText = (TextView) findViewById(R.id.batteryPercentageText);
        mRecordImageButton = (ImageView) findViewById(R.id.recordImageButton);
        mPhotoImageButton = (ImageView) findViewById(R.id.photoImageButton);
        mStopRecordImageButton = (ImageView) findViewById(R.id.stopRecordImageButton);
        mStopRecordImageButton.setVisibility(View.GONE);
        mRecordTimerText = (TextView) findViewById(R.id.recordTimerText);
        mRecordTimerText.setVisibility(View.INVISIBLE);

        mShareButton = (Button) findViewById(R.id.shareButton);
        mShareButton.setVisibility(View.GONE);

        mTrackingTooltipLayout = (RelativeLayout) findViewById(R.id.trackingTooltipLayout);
        mTrackingTooltipDoNotShowCheckBox = (CheckBox) findViewById(R.id.trackingTooltipDoNotShowCheckBox);

        mTelemLayout = (RelativeLayout) findViewById(R.id.telemLayout);
        mTelem2Layout = (RelativeLayout) findViewById(R.id.telem2Layout);
        mStatusLayout = (LinearLayout) findViewById(R.id.statusLayout);
        mCameraConfigLayout = (LinearLayout) findViewById(R.id.cameraConfigLayout);
        mCameraConfigLayout.setVisibility(View.GONE);
        mOrbitLayout = (LinearLayout) findViewById(R.id.orbitLayout);
        mOrbitLayout.setVisibility(View.GONE);
        mGeofenceEditLayout = (LinearLayout) findViewById(R.id.geofenceEditLayout);
        mGeofenceEditLayout.setVisibility(View.GONE);
        mGeofenceInfoLayout = (LinearLayout) findViewById(R.id.geofenceInfoLayout);
        mGeofenceInfoLayout.setVisibility(View.GONE);
        mSplineEditLayout = (LinearLayout) findViewById(R.id.splineEditLayout);
        mSplineEditLayout.setVisibility(View.GONE);
        mSplineInfoLayout = (LinearLayout) findViewById(R.id.splineInfoLayout);
        mSplineInfoLayout.setVisibility(View.GONE);

        mAutoManualSwitch = (Switch) findViewById(R.id.autoManualSwitch);
        mAutoManualSwitch.setOnCheckedChangeListener(mAutoManualCheckedListener);
        mVideoPhotoSwitch = (Switch) findViewById(R.id.videoPhotoSwitch);
        mVideoPhotoSwitch.setOnCheckedChangeListener(mVideoPhotoCheckedListener);

        mIsoTitle = (TextView) findViewById(R.id.isoTitle);
        mIsoText = (TextView) findViewById(R.id.isoText);
        mIsoDownButton = (ImageView) findViewById(R.id.isoDownButton);
        mIsoUpButton = (ImageView) findViewById(R.id.isoUpButton);

        mShutterTitle = (TextView) findViewById(R.id.shutterTitle);
        mShutterText = (TextView) findViewById(R.id.shutterText);
        mSdSpaceText = (TextView) findViewById(R.id.sdSpaceText);
        mShutterDownButton = (ImageView) findViewById(R.id.shutterDownButton);
        mShutterUpButton = (ImageView) findViewById(R.id.shutterUpButton);
        mVelocityIncreaseButton = (ImageView) findViewById(R.id.velocityIncreaseButton);

        mExpCompTitle = (TextView) findViewById(R.id.expCompTitle);
        mExpCompText = (TextView) findViewById(R.id.expCompText);
        mExpCompDownButton = (ImageView) findViewById(R.id.expCompDownButton);
        mExpCompUpButton = (ImageView) findViewById(R.id.expCompUpButton);

        mVehicleStatusText = (TextView) findViewById(R.id.vehicleStatusText);
        mGpsCountText = (TextView) findViewById(R.id.gpsNumText);
        mHeightText = (TextView) findViewById(R.id.heightNumText);
        mDistanceText = (TextView) findViewById(R.id.distanceNumText);
        mOrbitText = (TextView) findViewById(R.id.orbitText);
        mRcLinkText = (TextView) findViewById(R.id.rcLinkNumText);
        mCancelButton = (ImageView) findViewById(R.id.cancelButton);
        mOrbitButton = (ImageView) findViewById(R.id.orbitButton);
        // Orbit starts disabled; the UI loop enables it once tracking begins.
        mOrbitButton.setEnabled(false);
        mOrbitButton.setAlpha(0.5f);

        mGeofenceToggleButton = (ImageView) findViewById(R.id.geofenceToggleButton);
        mGeofenceToolButton = (ImageView) findViewById(R.id.geofenceToolButton);
        mGeofenceUndoButton = (ImageView) findViewById(R.id.geofenceUndoButton);
        mGeofenceRedoButton = (ImageView) findViewById(R.id.geofenceRedoButton);
        mGeofenceClearButton = (ImageView) findViewById(R.id.geofenceClearButton);
        mSplineToolButton = (ImageView) findViewById(R.id.splineToolButton);

        // Record prompt pulse: scales the record button from 1.0 to 1.2 about its centre every 100
        // ms, reversing forever until cleared.
        mScaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimation.setDuration(100);
        mScaleAnimation.setInterpolator(new LinearInterpolator());
        mScaleAnimation.setRepeatCount(Animation.INFINITE);
        mScaleAnimation.setRepeatMode(Animation.REVERSE);

        // Blink for the red status bar: alpha 0.5 to 1.0 over a second, reversing, applied and
        // cleared by setStatusColor.
        mAlphaAnimation = new AlphaAnimation(0.5f, 1.0f);
        mAlphaAnimation.setDuration(1000);
        mAlphaAnimation.setInterpolator(new LinearInterpolator());
        mAlphaAnimation.setRepeatCount(Animation.INFINITE);
        mAlphaAnimation.setRepeatMode(Animation.REVERSE);

        mWhite = getResources().getColor(android.R.color.white);
        mHoloBlueLight = getResources().getColor(android.R.color.holo_blue_light);

        mWarnYellow = getResources().getColor(R.color.status_bar_warn_dark_yellow);
        mErrorRed = getResources().getColor(R.color.status_bar_error_dark_red);
        mOkTransparent = getResources().getColor(R.color.status_bar_ok_transparent);
        mPrevColor = mOkTransparent;

        // OpenGL ES 2 context; frames are drawn only when the tracker listener calls
        // requestRender.
        mGLSurfaceView.setEGLContextClientVersion(2);
        mGLSurfaceView.setRenderer(mRenderer);
        mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // ISO choices in ascending order; the arrows move one entry at a time and the default
        // index 2 is ISO 400.
        mIsoList.addLast(new Pair<>(DJICameraSettingsTypeDef.CameraISOType.Camera_ISO_100, "100"));
        mIsoList.addLast(new Pair<>(DJICameraSettingsTypeDef.CameraISOType.Camera_ISO_200, "200"));
        mIsoList.addLast(new Pair<>(DJICameraSettingsTypeDef.CameraISOType.Camera_ISO_400, "400"));
        mIsoList.addLast(new Pair<>(DJICameraSettingsTypeDef.CameraISOType.Camera_ISO_800, "800"));
        mIsoList.addLast(new Pair<>(DJICameraSettingsTypeDef.CameraISOType.Camera_ISO_1600, "1600"));
        mIsoList.addLast(new Pair<>(DJICameraSettingsTypeDef.CameraISOType.Camera_ISO_3200, "3200"));
        mIsoCurrent = 2;
        mIsoText.setText(mIsoList.get(mIsoCurrent).second);

        // Shutter speeds in seconds from fastest (1/8000) to slowest (1/30), each with its label;
        // the default index 24 is the last entry, 1/30.
        mShutterList.addLast(new Pair<>(0.000125f, "1/8000"));
        mShutterList.addLast(new Pair<>(0.00015625f, "1/6400"));
        mShutterList.addLast(new Pair<>(0.0002f, "1/5000"));
        mShutterList.addLast(new Pair<>(0.00025f, "1/4000"));
        mShutterList.addLast(new Pair<>(0.0003125f, "1/3200"));
        mShutterList.addLast(new Pair<>(0.0004f, "1/2500"));
        mShutterList.addLast(new Pair<>(0.0005f, "1/2000"));
        mShutterList.addLast(new Pair<>(0.000625f, "1/1600"));
        mShutterList.addLast(new Pair<>(0.0008f, "1/1250"));
        mShutterList.addLast(new Pair<>(0.001f, "1/1000"));
        mShutterList.addLast(new Pair<>(0.00125f, "1/800"));
        mShutterList.addLast(new Pair<>(0.0015625f, "1/640"));
        mShutterList.addLast(new Pair<>(0.002f, "1/500"));
        mShutterList.addLast(new Pair<>(0.0025f, "1/400"));
        mShutterList.addLast(new Pair<>(0.003125f, "1/320"));
        mShutterList.addLast(new Pair<>(0.00416666667f, "1/240"));
        mShutterList.addLast(new Pair<>(0.005f, "1/200"));
        mShutterList.addLast(new Pair<>(0.00625f, "1/160"));
        mShutterList.addLast(new Pair<>(0.00833333334f, "1/120"));
        mShutterList.addLast(new Pair<>(0.01f, "1/100"));
        mShutterList.addLast(new Pair<>(0.0125f, "1/80"));
        mShutterList.addLast(new Pair<>(0.01666666667f, "1/60"));
        mShutterList.addLast(new Pair<>(0.02f, "1/50"));
        mShutterList.addLast(new Pair<>(0.025f, "1/40"));
        mShutterList.addLast(new Pair<>(0.03333333333f, "1/30"));
        mShutterCurrent = 24;
        mShutterText.setText(mShutterList.get(mShutterCurrent).second);

        // Exposure compensation from -3.0 to +3.0 in thirds; the default index 12 is +1.0.
        mExpCompList.addLast(new Pair<>(DJICameraSettingsTypeDef.CameraExposureCompensationType.Camera_Exposure_Compensation_N_3_0, "-3.0"));
        mExpCompList.addLast(new Pair<>(DJICameraSettingsTypeDef.CameraExposureCompensationType.Camera_Exposure_Compensation_N_2_7, "-2.7"));
        mExpCompList.addLast(new Pair<>(DJICameraSettingsTypeDef.CameraExposureCompensationType.Camera_Exposure_Compensation_N_2_3, "-2.3"));
        mExpCompList.addLast(new Pair<>(DJICameraSettingsTypeDef.CameraExposureCompensationType.Camera_Exposure_Compensation_N_2_0, "-2.0"));
        mExpCompList.addLast(new Pair<>(DJICameraSettingsTypeDef.CameraExposureCompensationType.Camera_Exposure_Compensation_N_1_7, "-1.7"));
        mExpCompList.addLast(new Pair<>(DJICameraSettingsTypeDef.CameraExposureCompensationType.Camera_Exposure_Compensation_N_1_3, "-1.3"));
        mExpCompList.addLast(new Pair<>(DJICameraSettingsTypeDef.CameraExposureCompensationType.Camera_Exposure_Compensation_N_1_0, "-1.0"));
        mExpCompList.addLast(new Pair<>(DJICameraSettingsTypeDef.CameraExposureCompensationType.Camera_Exposure_Compensation_N_0_7, "-0.7"));
        mExpCompList.addLast(new Pair<>(DJICameraSettingsTypeDef.CameraExposureCompensationType.Camera_Exposure_Compensation_N_0_3, "-0.3"));
        mExpCompList.addLast(new Pair<>(DJICameraSettingsTypeDef.CameraExposureCompensationType.Camera_Exposure_Compensation_N_0_0, "0"));
        mExpCompList.addLast(new Pair<>(DJICameraSettingsTypeDef.CameraExposureCompensationType.Camera_Exposure_Compensation_P_0_3, "+0.3"));
        mExpCompList.addLast(new Pair<>(DJICameraSettingsTypeDef.CameraExposureCompensationType.Camera_Exposure_Compensation_P_0_7, "+0.7"));
        mExpCompList.addLast(new Pair<>(DJICameraSettingsTypeDef.CameraExposureCompensationType.Camera_Exposure_Compensation_P_1_0, "+1.0"));
        mExpCompList.addLast(new Pair<>(DJICameraSettingsTypeDef.CameraExposureCompensationType.Camera_Exposure_Compensation_P_1_3, "+1.3"));
        mExpCompList.addLast(new Pair<>(DJICameraSettingsTypeDef.CameraExposureCompensationType.Camera_Exposure_Compensation_P_1_7, "+1.7"));
        mExpCompList.addLast(new Pair<>(DJICameraSettingsTypeDef.CameraExposureCompensationType.Camera_Exposure_Compensation_P_2_0, "+2.0"));
        mExpCompList.addLast(new Pair<>(DJICameraSettingsTypeDef.CameraExposureCompensationType.Camera_Exposure_Compensation_P_2_3, "+2.3"));
        mExpCompList.addLast(new Pair<>(DJICameraSettingsTypeDef.CameraExposureCompensationType.Camera_Exposure_Compensation_P_2_7, "+2.7"));
        mExpCompList.addLast(new Pair<>(DJICameraSettingsTypeDef.CameraExposureCompensationType.Camera_Exposure_Compensation_P_3_0, "+3.0"));
        mExpCompCurrent = 12;
        mExpCompText.setText(mExpCompList.get(mExpCompCurrent).second);

        // Starts with no battery faults so the status chain shows nothing battery-related until
        // the first error report arrives.
        mBatteryError.secondCurrentLevelWarning = false;
        mBatteryError.firstCurrentLevelWarning = false;
        mBatteryError.secondOverHeatLevelWarning = false;
        mBatteryError.firstOverHeatLevelWarning = false;
        mBatteryError.secondLowTemperatureLevelWarning = false;
        mBatteryError.firstLowTemperatureLevelWarning = false;
        mBatteryError.cellLowVoltage = 0;
        mBatteryError.cellInvalid = 0;
        mBatteryError.shortCircuit = false;

        // Tutorial preference, true by default. On first run a decoder is set up at 1280x720 for
        // the bundled clips, the tutorial selection is given in those video coordinates and the
        // overlay is built, and the drone connection waits for the tutorial to end; otherwise the
        // connection starts now.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        if (sp.getBoolean(getString(R.string.pref_key_show_tracking_tutorial), true)) {
            new DJIInspireCamera().setDecodeType(DJICameraDecodeTypeDef.DecoderType.Hardware);
            mVideoDecoder = new DJIVideoDecoder(this, this, mVideoDecoderListener);
            mVideoDecoder.setVideoWidthHeight(1280, 720);
            mTrackingView.setVideoSize(1280, 720);

            mTutorialSelection = new RectF(390, 230, 550, 430);
            mShowcaseBlockRadius = getResources().getDimension(R.dimen.showcase_radius);

            initTutorialShowcase();
        } else {
            connectToDrone();
        }

        sp.registerOnSharedPreferenceChangeListener(mPrefChangeListener);

        mHandler.postDelayed(mUpdateUIRunnable, UPDATE_UI_INTERVAL);
    }

    /**
     * Starts the drone connection. At SDK level 0 the permission check is polled every second
     * until it succeeds; at any other level it is skipped and setup continues at once.
     */
    private void connectToDrone() {
        if (DJIDrone.getLevel() == 0) {
            Log.i(TAG, "Starting check permission");
            mHandler.postDelayed(mActivationTimerRunnable, ACTIVATION_TIMER_INTERVAL);
        } else {
            Log.i(TAG, "Skipping check permission");
            onCheckPermissionComplete();
        }
    }

    /**
     * Builds the blocking tutorial overlay with a half-size target drawer after switching
     * ControlManager into tutorial mode. Touches go to mTutorialShowcaseEventListener and the
     * overlay button to mTutorialClickListener.
     */
    private void initTutorialShowcase() {
        mTutorialShowcaseDrawer = new TutorialShowcaseDrawer(getResources(), getTheme());
        mTutorialShowcaseDrawer.scaleTarget(0.5f);

        mControlManager.setTutorialMode(true);

        mShowcaseView = new ShowcaseView.Builder(this)
                .withMaterialShowcase()
                .setContentTitle(getString(R.string.tutorial_welcome_title))
                .setContentText(getString(R.string.tutorial_welcome_text))
                .setStyle(R.style.CustomShowcaseTheme)
                .setShowcaseEventListener(mTutorialShowcaseEventListener)
                .setOnClickListener(mTutorialClickListener)
                .setShowcaseDrawer(mTutorialShowcaseDrawer)
                .blockAllTouches()
                .build();
        mShowcaseView.setDetailTextAlignment(Layout.Alignment.ALIGN_CENTER);
        mShowcaseView.setTitleTextAlignment(Layout.Alignment.ALIGN_CENTER);
    }

    /**
     * After activation, a drone type already known reconnects with it directly; otherwise the SDK
     * app manager is initialised on a background thread and reports the type through
     * mDroneTypeChangedCallback.
     */
    private void onCheckPermissionComplete() {
        if (mDjiDroneType != null) {
            onDroneTypeChanged(mDjiDroneType);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "initializing DJI app manager");
                    DJIDrone.initAPPManager(MainActivity.this, mDroneTypeChangedCallback);
                }
            }).start();
        }
    }

    /**
     * Connects to a drone once its type is known. After analytics and restoring the default
     * exception handler, all SDK setup runs on the UI thread: connection, decoder choice, then
     * each subsystem's callback followed by its update timer, ground-station init and preferences,
     * metering and SD card callbacks. Camera, gimbal, battery and main-controller timers start
     * with 1000, 100, 5000 and 100, the remote controller with 100.
     */
    private void onDroneTypeChanged(final DJIDroneTypeDef.DJIDroneType djiDroneType) {
        Log.i(TAG, "new drone type: " + djiDroneType.name());
        mDjiDroneType = djiDroneType;

        new Event(getString(R.string.event_drone_connected)).put("Drone Type", mDjiDroneType.name()).send();
        MixpanelManager.getMixpanel().getPeople().set("Drone Type", mDjiDroneType.name());

        // restore the handler saved in onCreate
        Thread.setDefaultUncaughtExceptionHandler(mDefaultUEH);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastManager.showToast("Connected to " + djiDroneType.name(), Toast.LENGTH_SHORT);

                DJIDrone.initWithType(getApplicationContext(), djiDroneType);
                DJIDrone.connectToDrone();
                // The software path first feeds the tracker a bundled stream resource chosen by
                // camera class, flagged as SPS/PPS data; an unrecognised camera shows an error and
                // returns before any callbacks are registered. The hardware path creates a new
                // decoder bound to mVideoDecoderListener.
                if (mUseSoftwareDecode) {
                    if (DJIDrone.getDjiCamera() instanceof DJIPhantom3AdvancedCamera) {
                        initializeDecoder(R.raw.iframe_1280_3s);
                    } else if (DJIDrone.getDjiCamera() instanceof DJIInspireCamera) {
                        initializeDecoder(R.raw.iframe_1280_ins);
                    } else {
                        String error = "Unsupported camera: " + DJIDrone.getDjiCamera().getClass().getSimpleName();
                        Log.e(TAG, error);
                        ToastManager.showToast(error, Toast.LENGTH_SHORT);
                        return;
                    }

                    DJIDrone.getDjiCamera().setDecodeType(DJICameraDecodeTypeDef.DecoderType.Software);
                    DJIDrone.getDjiCamera().setReceivedVideoDataCallBack(mReceivedVideoDataCallBack);
                } else {
                    DJIDrone.getDjiCamera().setDecodeType(DJICameraDecodeTypeDef.DecoderType.Hardware);
                    DJIDrone.getDjiCamera().setReceivedVideoDataCallBack(mReceivedVideoDataCallBack);
                    mVideoDecoder = new DJIVideoDecoder(MainActivity.this, MainActivity.this, mVideoDecoderListener);
                }

                DJIDrone.getDjiCamera().setDjiCameraSystemStateCallBack(mCameraSystemStateCallback);
                DJIDrone.getDjiCamera().startUpdateTimer(1000);

                DJIDrone.getDjiGimbal().setGimbalErrorCallBack(mGimbalErrorCallBack);
                DJIDrone.getDjiGimbal().setGimbalUpdateAttitudeCallBack(mGimbalUpdateAttitudeCallBack);
                DJIDrone.getDjiGimbal().startUpdateTimer(100);

                DJIDrone.getDjiBattery().setBatteryUpdateInfoCallBack(mBatteryUpdateInfoCallback);
                DJIDrone.getDjiBattery().startUpdateTimer(5000);

                DJIDrone.getDjiMC().setMcuUpdateStateCallBack(mMcuUpdateStateCallback);
                DJIDrone.getDjiMC().startUpdateTimer(100);

                DJIDrone.getDjiRemoteController().setRemoteControllerUpdateAttitudeCallBack(mRemoteControllerUpdateAttitudeCallBack);
                DJIDrone.getDjiRemoteController().startUpdateTimer(100);

                mControlManager.initGroundStation();
                mControlManager.updatePreferences(MainActivity.this);

                DJIDrone.getDjiCamera().setCameraExposureMetering(DJICameraSettingsTypeDef.CameraExposureMeteringType.Camera_Exposure_Metering_Average, mExecuteResultCallback);
                DJIDrone.getDjiCamera().setDjiCameraSdcardInfoCallBack(mSdCardInfoCallBack);

                // For the drone type checked here the gimbal is put in Yaw Follow mode, with the
                // given message.
                if (DJIDrone.getDroneType() == DJIDroneTypeDef.DJIDroneType.DJIDrone_Inspire1) {
                    mControlManager.setGimbalWorkMode(DJIGimbalTypeDef.GimbalWorkMode.Yaw_Follow, "Gimbal in Yaw Follow mode");
                }

                DJIDrone.getDjiImageTransmitter().setImageTransmitterUplinkRadioSignalQualityCallback(mImageTransmitterRadioSignalQualityCallback);
            }
        });
    }

    /**
     * Reads a whole raw resource into memory, sized by available(), and passes it to processBytes
     * as SPS/PPS data. A short read throws, so it ends in the same error toast as any IO failure.
     */
    private void initializeDecoder(int fileId) {
        try {
            InputStream initInputStream = getResources().openRawResource(fileId);
            int initReadBytes = initInputStream.available();
            byte[] initData = new byte[initReadBytes];

            if (initInputStream.read(initData) == initReadBytes) {
                processBytes(initData, initReadBytes, System.currentTimeMillis(), true);
            } else {
                throw new IOException("Failed to read entire raw file");
            }
        } catch (IOException e) {
            String error = "Error initializing decoder: " + e.getMessage();
            Log.e(TAG, error);
            ToastManager.showToast(error, Toast.LENGTH_SHORT);
        }
    }
    
    /**
     * Routes encoded bytes: in software mode to Tracker.processBytes with the SPS/PPS flag,
     * otherwise to the camera's decoder, where the flag is not passed. Callers supply the current
     * time as frameNumber.
     */
    private void processBytes(byte[] buffer, int length, long frameNumber, boolean isSpsPpsData) {
        if ( mUseSoftwareDecode ) {
            mTracker.processBytes(buffer, length, frameNumber, isSpsPpsData);
        } else {
            DJIDrone.getDjiCamera().sendDataToDecoder(buffer, length);
        }
    }

    /**
     * Pads the letterbox so the video keeps its aspect ratio. The axis with the larger scale gets
     * bars, its leftover space halved per side: a 2000x1000 area with 1280x720 video gives scales
     * 1.5625 and 1.3889, the video becomes 1777 px wide, and each side pads (2000 - 1777) / 2 =
     * 111. Equal scales give no padding; nothing happens until both sizes are known.
     */
    private void adjustLetterboxPadding() {
        if ( mLetterboxSize != null && mVideoSize != null ) {
            float xScale = (float)mLetterboxSize.getWidth() / (float)mVideoSize.getWidth();
            float yScale = (float)mLetterboxSize.getHeight() / (float)mVideoSize.getHeight();

            int padLeftRight = 0;
            int padTopBottom = 0;

            if ( xScale > yScale ) {
                // black on left and right
                padLeftRight = (mLetterboxSize.getWidth() - (int)(yScale * mVideoSize.getWidth())) / 2;
            } else if ( yScale > xScale ) {
                // black on top and bottom
                padTopBottom = (mLetterboxSize.getHeight() - (int)(xScale * mVideoSize.getHeight())) / 2;
            }

            mLetterboxLayout.setPadding(padLeftRight, padTopBottom, padLeftRight, padTopBottom);
        }
    }

    /**
     * Connected only when the SDK has a camera object that also reports its connection as good.
     */
    private boolean isConnectedToCamera() {
        return DJIDrone.getDjiCamera() != null && DJIDrone.getDjiCamera().getCameraConnectIsOk();
    }

    /**
     * Hides the tracking tooltip and, if the box is ticked, clears the same preference the
     * tutorial uses.
     */
    public void onTrackingTooltipCloseClick(View v) {
        mTrackingTooltipLayout.setVisibility(View.GONE);
        if (mTrackingTooltipDoNotShowCheckBox.isChecked()) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            sp.edit().putBoolean(getString(R.string.pref_key_show_tracking_tutorial), false).apply();
        }
    }

    /**
     * Stamps first so camera state reports in the next second do not undo the press, then starts
     * recording with automatic retries and updates the UI at once without waiting for the result.
     */
    public void onRecordClick(View v) {
        if (isConnectedToCamera()) {
            mUpdatingCameraRecordStamp = System.currentTimeMillis();
            DJIDrone.getDjiCamera().startRecord(mRecordRetryCallback);
            onStartedRecording();
        } else {
            ToastManager.showToast("Cannot start recording: not connected to camera", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Same pattern for stopping; a failed stop is only reported by toast and the UI stays stopped.
     */
    public void onStopRecordClick(View v) {
        if (isConnectedToCamera()) {
            mUpdatingCameraRecordStamp = System.currentTimeMillis();
            DJIDrone.getDjiCamera().stopRecord(new DJIExecuteResultCallback() {
                @Override
                public void onResult(DJIError error) {
                    if (error.errorCode != 0 ) {
                        String result = "Failed to stop recording: " + error.errorDescription;
                        mHandler.sendMessage(mHandler.obtainMessage(SHOWTOAST, result));
                    }
                }
            });
            onStoppedRecording();
        } else {
            ToastManager.showToast("Cannot stop recording: not connected to camera", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Flashes the button and takes a photo; result codes 0 and 1 stay silent, any other shows the
     * code and its SDK description.
     */
    public void onPhotoButtonClick(View v) {
        if (isConnectedToCamera()) {
            AlphaAnimation flash = new AlphaAnimation(0.3f, 1f);
            flash.setDuration(100);
            flash.setInterpolator(new LinearInterpolator());
            flash.setRepeatCount(0);
            v.setAnimation(flash);
            DJIDrone.getDjiCamera().startTakePhoto(new DJIExecuteResultCallback() {
                @Override
                public void onResult(DJIError error) {
                    if(error.errorCode == 1)
                    {
                        return;
                    }
                    else if( error.errorCode == 0 )
                    {
                        return;
                    }
                    else {
                        Log.d(TAG, "Start Take photo errorCode = " + error.errorCode);
                        Log.d(TAG, "Start Take photo errorDescription = " + error.errorDescription);
                        String result = "errorCode =" + error.errorCode + "\n"
                                + "errorDescription =" + DJIError.getErrorDescriptionByErrcode(error.errorCode);
                        ToastManager.showToast("Error from camera driver: " + result, Toast.LENGTH_SHORT);
                    }
                }
            });
        } else {
            ToastManager.showToast("Cannot take picture: not connected to camera", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Stamps the mode change so polling does not undo it, then asks the camera to switch; failures
     * go to onResult.
     */
    private void changeCameraMode(DJICameraSettingsTypeDef.CameraMode mode) {
        mUpdatingCameraModeStamp = System.currentTimeMillis();
        DJIDrone.getDjiCamera().setCameraMode(mode,
                new DJIExecuteResultCallback() {
                    @Override
                    public void onResult(DJIError djiError) {
                        MainActivity.this.onResult(djiError, "SCM");
                    }
                });
    }

    /**
     * Photo-mode UI: ends any recording state and its clock and shows only the photo button.
     */
    private void onStartedPhoto() {
        mRecording = false;
        mHandler.removeCallbacks(mRecordTimerRunnable);
        mRecordTimeSeconds = 0;
        mRecordTimerText.setVisibility(View.INVISIBLE);
        mStopRecordImageButton.setVisibility(View.GONE);
        mRecordImageButton.setVisibility(View.GONE);
        mPhotoImageButton.setVisibility(View.VISIBLE);
        mAutoManualSwitch.setEnabled(true);
    }

    /**
     * Video-mode UI: resets recording state and shows the record button.
     */
    private void onStoppedPhoto() {
        mRecording = false;
        mRecordTimeSeconds = 0;
        mRecordTimerText.setVisibility(View.INVISIBLE);
        mStopRecordImageButton.setVisibility(View.GONE);
        mRecordImageButton.setVisibility(View.VISIBLE);
        mPhotoImageButton.setVisibility(View.GONE);
        mAutoManualSwitch.setEnabled(true);
    }

    /**
     * Guarded by mRecording so a second start, from the press and then the camera report, does not
     * restart the clock. Both switches are locked while recording.
     */
    private void onStartedRecording() {
        if ( !mRecording ) {
            mRecording = true;
            mRecordTimeSeconds = 0;
            mRecordTimerText.setText("0:00");
            mRecordTimerText.setVisibility(View.VISIBLE);
            mHandler.postDelayed(mRecordTimerRunnable, RECORD_TIMER_INTERVAL);
            mRecordImageButton.setVisibility(View.GONE);
            mStopRecordImageButton.setVisibility(View.VISIBLE);
            mPhotoImageButton.setVisibility(View.GONE);
            mAutoManualSwitch.setEnabled(false);
            mVideoPhotoSwitch.setEnabled(false);
        }
    }

    /**
     * Undoes onStartedRecording only if recording was on, unlocking both switches.
     */
    private void onStoppedRecording() {
        if ( mRecording ) {
            mRecording = false;
            mHandler.removeCallbacks(mRecordTimerRunnable);
            mRecordTimeSeconds = 0;
            mRecordTimerText.setVisibility(View.INVISIBLE);
            mStopRecordImageButton.setVisibility(View.GONE);
            mRecordImageButton.setVisibility(View.VISIBLE);
            mPhotoImageButton.setVisibility(View.GONE);
            mAutoManualSwitch.setEnabled(true);
            mVideoPhotoSwitch.setEnabled(true);
        }
    }

    /**
     * Modal dialog that back and outside touches cannot dismiss; shown for SHOWDIALOG messages.
     */
    public void showMessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Resumes views and controllers, restarts the camera-settings poller and share timer, and
     * rereads display preferences on every resume. Metric is the default; imperial uses 3.28084 ft
     * per m for distance and orbit speed and 2.23694 mph per m/s for speed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Utility.updatePreferences(this);

        mGLSurfaceView.onResume();

        mMapView.onResume();

        mTrackingView.updatePreferences(this);
        mControlManager.updatePreferences(this);
        mControlManager.onResume();
        mHandler.post(mCameraSettingsSyncer);

        // Cached video is dropped on every resume, so sharing covers only video received since the
        // activity came back.
        mVideoCache.clear();
        mHandler.post(mShareTimerRunnable);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        if (sp.getBoolean(getString(R.string.pref_key_units), false)) {
            mPosUnitScale = 3.28084;
            mPosUnitText = "ft";
            mSpdUnitScale = 2.23694;
            mSpdUnitText = "mph";
            mOrbitSpdUnitText = "ft/s";
            mOrbitSpdUnitScale = 3.28084;
        } else {
            mPosUnitText = "m";
            mPosUnitScale = 1.0;
            mSpdUnitText = "m/s";
            mSpdUnitScale = 1.0;
            mOrbitSpdUnitText = mSpdUnitText;
            mOrbitSpdUnitScale = mSpdUnitScale;
        }

        if ( sp.getBoolean(getString(R.string.pref_key_show_telemetry), true) ) {
            mTelemLayout.setVisibility(View.VISIBLE);
            mTelem2Layout.setVisibility(View.VISIBLE);
        } else {
            mTelemLayout.setVisibility(View.GONE);
            mTelem2Layout.setVisibility(View.GONE);
        }

        mGroundStationDebugView.setVisibility(Application.getInstance().inDebugMode()
                ? View.VISIBLE : View.GONE);

        // With logging on, CSV headers are written in the column order used by the gimbal and
        // main-controller callbacks.
        mEnableLogging = sp.getBoolean(getString(R.string.pref_key_enable_logging), false);
        if (mEnableLogging) {
            mLogger.appendLog(GIMBAL_LOG_NAME, "time, roll, pitch, yaw", true);
            mLogger.appendLog(DRONE_LOG_NAME, "time, lat, lon, alt, roll, pitch, yaw, hlat, hlon, vx, vy, vz", true);
        }
    }

    /**
     * Stops tracking and the camera-poll and share loops; the UI loop and any running record clock
     * keep going until onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();

        mControlManager.onPause();
        mTrackingView.stopTracking("Activity paused", true);

        mGLSurfaceView.onPause();

        mMapView.onPause();

        mHandler.removeCallbacks(mCameraSettingsSyncer);
        mHandler.removeCallbacks(mShareTimerRunnable);
    }

    /**
     * Tears down in order: pause the SDK service, stop event delivery and the handler loops,
     * detach the video callback, then destroy the map.
     */
    @Override
    protected void onDestroy() {

        // end the continuation of sdk
        ServiceManager.getInstance().pauseService(true);
        EventBus.getDefault().unregister(this);

        mHandler.removeCallbacks(mUpdateUIRunnable);
        mHandler.removeCallbacks(mRecordTimerRunnable);

        if (DJIDrone.getDjiCamera() != null) {
            DJIDrone.getDjiCamera().setReceivedVideoDataCallBack(null);
        }

        mMapView.onDestroy();

        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * The collapse manager is created on the first start only; the SDK service is resumed on every
     * start and paused again in onDestroy.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mMapView.onStart();

        if (mCollapseManager == null) {
            mCollapseManager = new CollapseManager(this);
        }

        ServiceManager.getInstance().pauseService(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    /**
     * Opens settings directly on the general fragment without the header list.
     */
    public void onSettingsClick(View v) {
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
        intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT,
                SettingsActivity.GeneralPreferenceFragment.class.getName());
        startActivity(intent);
    }

    /**
     * While tracking, recentres on the subject; otherwise recentres the gimbal and explains how to
     * select a subject.
     */
    public void onRecenterClick(View v) {
        if (mTrackingView.isTracking()) {
            mTrackingView.recenter();
        } else {
            mControlManager.setZeroGimbalActive();
            ToastManager.showToast("Tracking off, recentering gimbal. \nUse 2 fingers to select a tracking subject.", Toast.LENGTH_LONG);
        }
    }

    /**
     * Stops tracking if active; otherwise explains how to start it.
     */
    public void onStopTrackingClick(View v) {
        if (mTrackingView.isTracking()) {
            mTrackingView.stopTracking("Cancel pressed", true);
        } else {
            ToastManager.showToast("Stop tracking only works when tracking.\nUse 2 fingers to select a tracking subject.", Toast.LENGTH_LONG);
        }
    }

    /**
     * Toggles the camera settings panel, showing the button as pressed while open; nothing opens
     * without a camera connection.
     */
    public void onCameraConfigClick(View v) {
        if (!isConnectedToCamera()) {
            ToastManager.showToast("Cannot configure camera: not connected to camera", Toast.LENGTH_SHORT);
        } else if (mCameraConfigLayout.getVisibility() != View.VISIBLE) {
            v.setBackgroundColor(getResources().getColor(R.color.top_bar_background2_pressed));
            mCameraConfigLayout.setVisibility(View.VISIBLE);
        } else {
            v.setBackgroundColor(getResources().getColor(R.color.top_bar_background2));
            mCameraConfigLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Orbit works only when the 3D gimbal option is off. Opening resets the speed to 0 before
     * activation, and shows the panel and starts the analytics event only if ControlManager
     * accepts; closing sends the stop event with the last speed, then deactivates.
     */
    public void onOrbitClick(View v) {
        if (!Utility.use3DGimbal()) {
            if (mOrbitLayout.getVisibility() == View.GONE) {
                mOrbitVelocity = 0.0f;
                mControlManager.orbitSetVelocity(mOrbitVelocity);

                if (mControlManager.setOrbitActive()) {
                    mOrbitLayout.setVisibility(View.VISIBLE);
                    updateOrbitVelocityText();
                    sendStartOrbitEvent();

                    mOrbitButton.setColorFilter(getResources().getColor(R.color.top_bar_background2_pressed));
                }
            } else {
                sendStopOrbitEvent();

                mControlManager.setOrbitInactive();

                mOrbitLayout.setVisibility(View.GONE);
                mOrbitButton.setColorFilter(Color.WHITE);
            }
        } else {
            ToastManager.showToast("Switch to Yaw Follow mode in preferences to use Orbit", Toast.LENGTH_LONG);
        }
    }

    /**
     * Steps the orbit speed down by 0.5, clamped at -MAX_ORBIT_VELOCITY, so at -4.0 further
     * presses stay at -4.0.
     */
    public void onVelocityDecreaseButtonClick(View v) {
        mOrbitVelocity -= 0.5f;
        mOrbitVelocity = Math.max(mOrbitVelocity, -MAX_ORBIT_VELOCITY);
        mControlManager.orbitSetVelocity(mOrbitVelocity);
        updateOrbitVelocityText();
    }

    /**
     * Steps up by 0.5 to at most +4.0; from 3.5 one press reaches 4.0 and further presses stay
     * there.
     */
    public void onVelocityIncreaseButtonClick(View v) {
        mOrbitVelocity += 0.5f;
        mOrbitVelocity = Math.min(mOrbitVelocity, MAX_ORBIT_VELOCITY);
        mControlManager.orbitSetVelocity(mOrbitVelocity);
        updateOrbitVelocityText();
    }

    /**
     * Speed in the orbit unit: 2.5 m/s reads Speed: 2.5m/s, or 8.2ft/s with imperial units.
     */
    private void updateOrbitVelocityText() {
        mOrbitText.setText(String.format("Speed: %.1f" + mOrbitSpdUnitText, mOrbitVelocity * mOrbitSpdUnitScale));
    }

    /**
     * Keeps mPrevDisplayText equal to what is shown so the main-controller callback can skip
     * unchanged status.
     */
    private void updateVehicleStatusText(CharSequence newStatus) {
        mVehicleStatusText.setText(newStatus);
        mPrevDisplayText = newStatus.toString();
    }

    /**
     * Program exposure: ISO and shutter become read-only (white, arrows hidden) and only exposure
     * compensation can be adjusted.
     */
    public void onCameraModeAuto() {
        mIsoTitle.setTextColor(mWhite);
        mIsoDownButton.setVisibility(View.INVISIBLE);
        mIsoUpButton.setVisibility(View.INVISIBLE);

        mShutterTitle.setTextColor(mWhite);
        mShutterDownButton.setVisibility(View.INVISIBLE);
        mShutterUpButton.setVisibility(View.INVISIBLE);

        mExpCompTitle.setTextColor(mHoloBlueLight);
        mExpCompDownButton.setVisibility(View.VISIBLE);
        mExpCompUpButton.setVisibility(View.VISIBLE);
    }

    /**
     * Manual exposure: ISO and shutter adjustable, exposure compensation read-only.
     */
    public void onCameraModeManual() {
        mIsoTitle.setTextColor(mHoloBlueLight);
        mIsoDownButton.setVisibility(View.VISIBLE);
        mIsoUpButton.setVisibility(View.VISIBLE);

        mShutterTitle.setTextColor(mHoloBlueLight);
        mShutterDownButton.setVisibility(View.VISIBLE);
        mShutterUpButton.setVisibility(View.VISIBLE);

        mExpCompTitle.setTextColor(mWhite);
        mExpCompDownButton.setVisibility(View.INVISIBLE);
        mExpCompUpButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Moves one entry down the ISO table, stopping at the first, updates the label at once and
     * sends the value.
     */
    public void onIsoDownClick(View v) {
        if (mIsoCurrent > 0) {
            mIsoCurrent--;
            mIsoText.setText(mIsoList.get(mIsoCurrent).second);
            sendIsoUpdate();
        }
    }

    public void onIsoUpClick(View v) {
        if (mIsoCurrent < mIsoList.size() - 1) {
            mIsoCurrent++;
            mIsoText.setText(mIsoList.get(mIsoCurrent).second);
            sendIsoUpdate();
        }
    }

    /**
     * Stamps the change so the poller ignores ISO readings for a second, then sends the selected
     * entry.
     */
    public void sendIsoUpdate() {
        mUpdatingCameraIsoStamp = System.currentTimeMillis();
        DJIDrone.getDjiCamera().setCameraISO(mIsoList.get(mIsoCurrent).first, new DJIExecuteResultCallback() {
            @Override
            public void onResult(DJIError djiError) {
                MainActivity.this.onResult(djiError, "SCI");
            }
        });
    }
    /**
     * Moves toward faster shutter speeds, stopping at 1/8000.
     */
    public void onShutterDownClick(View v) {
        if (mShutterCurrent > 0) {
            mShutterCurrent--;
            mShutterText.setText(mShutterList.get(mShutterCurrent).second);
            sendShutterUpdate();
        }
    }

    /**
     * Moves toward slower shutter speeds, stopping at 1/30.
     */
    public void onShutterUpClick(View v) {
        if (mShutterCurrent < mShutterList.size() - 1) {
            mShutterCurrent++;
            mShutterText.setText(mShutterList.get(mShutterCurrent).second);
            sendShutterUpdate();
        }
    }

    /**
     * Sends the selected entry's seconds value inside a new shutter-speed object, stamped like
     * ISO.
     */
    public void sendShutterUpdate() {
        mUpdatingCameraShutterStamp = System.currentTimeMillis();
        DJICameraShutterSpeed shutterSpeed = new DJICameraShutterSpeed();
        shutterSpeed.shutterSpeed = mShutterList.get(mShutterCurrent).first;
        DJIDrone.getDjiCamera().setCameraShutterSpeed(shutterSpeed, new DJIExecuteResultCallback() {
            @Override
            public void onResult(DJIError djiError) {
                MainActivity.this.onResult(djiError, "SCSS");
            }
        });
    }

    /**
     * Moves exposure compensation down one third, stopping at -3.0.
     */
    public void onExpCompDownClick(View v) {
        if (mExpCompCurrent > 0) {
            mExpCompCurrent--;
            mExpCompText.setText(mExpCompList.get(mExpCompCurrent).second);
            sendExpCompUpdate();
        }
    }

    /**
     * Moves exposure compensation up one third, stopping at +3.0.
     */
    public void onExpCompUpClick(View v) {
        if (mExpCompCurrent < mExpCompList.size() - 1) {
            mExpCompCurrent++;
            mExpCompText.setText(mExpCompList.get(mExpCompCurrent).second);
            sendExpCompUpdate();
        }
    }

    /**
     * Stamps the change so polling leaves it alone for a second, then sends the selected
     * compensation.
     */
    public void sendExpCompUpdate() {
        mUpdatingCameraExpCompStamp = System.currentTimeMillis();
        DJIDrone.getDjiCamera().setCameraExposureCompensation(mExpCompList.get(mExpCompCurrent).first, new DJIExecuteResultCallback() {
            @Override
            public void onResult(DJIError djiError) {
                MainActivity.this.onResult(djiError, "SCEC");
            }
        });
    }

    /**
     * Exports the cached video on a background thread: the cached stream is written to a raw H.264
     * file in app storage, converted to MP4 in a folder under the public DCIM directory and
     * offered through a share chooser. The button stays disabled until two seconds after the work
     * ends, whether it succeeded or not.
     */
    public void onShareClick(View v) {
        mShareButton.setEnabled(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] videoData = mVideoCache.getVideoData();

                    File h264File = new File(getExternalFilesDir(null), "raw_video.h264");
                    FileOutputStream fileOutputStream = new FileOutputStream(h264File);
                    fileOutputStream.write(videoData);
                    fileOutputStream.close();

                    File publicMovieDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Skyline_Cam");
                    if ( !publicMovieDirectory.exists() ) {
                        publicMovieDirectory.mkdir();
                    }

                    // Names files by local time; if the name exists a four-digit counter is added,
                    // so a second export in the same second becomes VID_<time>_0001.mp4.
                    String timeString = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

                    File mp4File = new File(publicMovieDirectory, String.format("VID_%s.mp4", timeString));

                    int extra = 0;

                    while ( mp4File.exists() ) {
                        extra++;
                        mp4File = new File(publicMovieDirectory, String.format("VID_%s_%04d.mp4", timeString, extra));
                    }

                    // Conversion reports success as a boolean; on success the share intent grants
                    // read access to the file URI.
                    if ( Avconv.convertH264ToMp4(h264File, mp4File ) ) {
                        Uri uri = Uri.fromFile(mp4File);

                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.setType("video/mp4");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Shared from Skyline Cam");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Shared from Skyline Cam");
                        shareIntent.putExtra(Intent.EXTRA_TITLE, "Shared from Skyline Cam");
                        try {
                            MainActivity.this.startActivity(Intent.createChooser(shareIntent, "Share " + mp4File.getName()));
                        } catch ( ActivityNotFoundException ex ) {
                            ToastManager.showToast("There are no app installed to share your video file.", Toast.LENGTH_SHORT);
                        }
                    } else {
                        ToastManager.showToast("Failed to create video file", Toast.LENGTH_LONG);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastManager.showToast(e.getMessage(), Toast.LENGTH_LONG);
                }

                mShareButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mShareButton.setEnabled(true);
                    }
                }, 2000);
            }
        }).start();
    }

    /**
     * Called from the tracker and decoder listeners; ControlManager and TrackingView are updated
     * on the calling thread, the letterbox size and padding on the UI thread.
     */
    private void onVideoSizeChanged(final int width, final int height) {
        Log.i("TAG", String.format("onVideoSizeChanged: %dx%d", width, height));
        mControlManager.trackerSetVideoSize(width, height);
        mTrackingView.setVideoSize(width, height);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoSize = new Size(width, height);
                adjustLetterboxPadding();
            }
        });
    }

    /**
     * Common SDK result reporting: codes in IGNORE_ERRORS stay silent; others are logged and
     * toasted via mHandler as context: description (code), so code 5 from an ISO change shows SCI:
     * <description> (5). The context tag tells which call failed.
     */
    private void onResult(DJIError djiError, String context) {
        if (!Arrays.asList(IGNORE_ERRORS).contains(djiError.errorCode)) {
            String errorMsg = String.format("%s: %s (%d)", context, djiError.errorDescription, djiError.errorCode);
            Log.e(TAG, errorMsg);
            mHandler.sendMessage(mHandler.obtainMessage(SHOWTOAST, errorMsg));
        }
    }

    /**
     * Event-bus handler run on a background thread for each camera push; a nonzero recording time
     * from the camera replaces the local count so the clock follows the camera between timer
     * ticks.
     */
    public void onEventBackgroundThread(DataCameraGetPushStateInfo cameraData) {
        int recordTime = cameraData.getVideoRecordTime();
        if (recordTime != 0 && recordTime != mRecordTimeSeconds) {
            mRecordTimeSeconds = recordTime;
        }
    }

    /**
     * Changes the status bar color on the UI thread only when it differs from the last one;
     * turning red starts the blink and leaving red stops it.
     */
    private void setStatusColor(final int color) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (color != mPrevColor) {
                    mStatusLayout.setBackgroundColor(color);
                    if (color == mErrorRed) {
                        mStatusLayout.setAnimation(mAlphaAnimation);
                    } else if (mPrevColor == mErrorRed) {
                        mStatusLayout.clearAnimation();
                    }
                    mPrevColor = color;
                }
            }
        });
    }

    /**
     * Creates the stop event at most once per orbit; a second start without a stop keeps the
     * first.
     */
    private void createStopOrbitEvent() {
        if (mStopOrbitEvent == null) {
            mStopOrbitEvent = new TimedEventAndProperty(getString(R.string.event_orbit_stopped), getString(R.string.property_total_orbit_time));
        }
    }

    /**
     * Sends the stop event with the current speed and clears it, so a stop without a matching
     * start sends nothing.
     */
    private void sendStopOrbitEvent() {
        if (mStopOrbitEvent != null) {
            mStopOrbitEvent.put("Velocity", mOrbitVelocity).send();
            mStopOrbitEvent = null;
        }
    }

    private void sendStartOrbitEvent() {
        new Event(getString(R.string.event_orbit_started)).send();
        createStopOrbitEvent();
    }

    public void onMapMyLocationClick(View v) {
        mMapView.centerOnMyLocation(true, true);
    }

    /**
     * Flips the fence between active and inactive.
     */
    public void onGeofenceToggleClick(View v) {
        if ( mControlManager.geofenceIsActive() ) {
            mControlManager.setGeofenceInactive();
        } else {
            mControlManager.setGeofenceActive(true);
        }
    }

    /**
     * Enters or leaves fence editing. Editing disables the spline tool and the collapse manager;
     * leaving restores both and activates a non-empty fence that is not yet active. Entering with
     * an empty, inactive fence calls setGeofenceActive with false.
     */
    public void onGeofenceToolClick(View v) {
        if ( mMapView.getCurrentMode() == MapView.Mode.GEOFENCE ) {
            mMapView.setCurrentMode(MapView.Mode.BROWSE);
            mGeofenceToolButton.setColorFilter(Color.WHITE);
            mGeofenceEditLayout.setVisibility(View.GONE);
            mGeofenceInfoLayout.setVisibility(View.GONE);
            mSplineToolButton.setEnabled(true);
            mSplineToolButton.setAlpha(1.0f);
            mCollapseManager.enable();

            if ( !mControlManager.geofenceIsEmpty() && !mControlManager.geofenceIsActive() ) {
                mControlManager.setGeofenceActive(true);
            }
        } else {
            mMapView.setCurrentMode(MapView.Mode.GEOFENCE);
            mGeofenceToolButton.setColorFilter(getResources().getColor(R.color.top_bar_background2_pressed));
            mGeofenceEditLayout.setVisibility(View.VISIBLE);
            mGeofenceInfoLayout.setVisibility(View.VISIBLE);
            mSplineToolButton.setEnabled(false);
            mSplineToolButton.setAlpha(0.5f);
            mCollapseManager.disable();

            if ( mControlManager.geofenceIsEmpty() && !mControlManager.geofenceIsActive() ) {
                mControlManager.setGeofenceActive(false);
            }
        }
    }

    /**
     * Counterpart of the fence tool for spline editing, with the fence tool disabled while the
     * spline is edited.
     */
    public void onSplineToolClick(View v) {
        if ( mMapView.getCurrentMode() == MapView.Mode.SPLINE ) {
            mMapView.setCurrentMode(MapView.Mode.BROWSE);
            mSplineToolButton.setColorFilter(Color.WHITE);
            mSplineEditLayout.setVisibility(View.GONE);
            mSplineInfoLayout.setVisibility(View.GONE);
            mGeofenceToolButton.setEnabled(true);
            mGeofenceToolButton.setAlpha(1.0f);
            mCollapseManager.enable();
        } else {
            mMapView.setCurrentMode(MapView.Mode.SPLINE);
            mSplineToolButton.setColorFilter(getResources().getColor(R.color.top_bar_background2_pressed));
            mSplineEditLayout.setVisibility(View.VISIBLE);
            mSplineInfoLayout.setVisibility(View.VISIBLE);
            mGeofenceToolButton.setEnabled(false);
            mGeofenceToolButton.setAlpha(0.5f);
            mCollapseManager.disable();
        }
    }

    /**
     * Clear, undo and redo go straight to ControlManager; the UI loop refreshes these buttons'
     * enabled state within 100 ms.
     */
    public void onGeofenceClearClick(View v) {
        mControlManager.geofenceClear();
    }

    public void onGeofenceUndoClick(View v) {
        mControlManager.geofenceUndo();
    }

    public void onGeofenceRedoClick(View v) {
        mControlManager.geofenceRedo();
    }
}
