/*
 * Rewrites the drone's horizontal roll and pitch commands so that its predicted path stays out of
 * walls the user draws on a Google map, and handles the touch drawing of those walls.
 * updateDroneState caches the GPS position, its local form from mGeoCol, whether that point is
 * occupied, and a nearest free point. getFlightControl reads that cache and takes the velocity or
 * angle branch. Each branch predicts an endpoint, then keeps the input, steers to a collision
 * point, or steers toward free space, and stores geo endpoints that onUpdateMarkers draws. Drawn
 * lines are inserted into mGeoCol on a background thread. onStartEdit must run before undo, redo,
 * clear, onCameraChange or any line insertion, because those dereference mFogOfWar.
 */
package com.daltator.dji.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.SphericalUtil;
import com.daltator.dji.map.FogOfWar;
import com.daltator.dji.map.MapToolInterface;
import com.daltator.dji.map.WorldPolyline;
import com.daltator.dji.tracker.Logger;
import com.daltator.dji.tracker.R;
import com.daltator.dji.tracker.ToastManager;
import com.daltator.dji.tracker.Utility;
import com.daltator.mixpanel.Event;

import dji.sdk.api.Gimbal.DJIGimbalAttitude;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef;
import dji.sdk.api.MainController.DJIMainControllerSystemState;
import dji.sdk.api.RemoteController.DJIRemoteControllerAttitude;

import java.util.List;

/**
 * One instance takes both controller callbacks (telemetry and control) and map tool callbacks
 * (touch, projection, camera), so the drawn walls and the control logic share one mGeoCol.
 */
public class Geofence implements ControllerInterface,
                                  MapToolInterface {
    
    // constants
    private static final String TAG = "Geofence";
    
    /**
     * Upper bound for each velocity-mode output component, applied through Utility.bound after
     * every branch of getFlightControlVelocity, including the pass-through branch.
     */
    private final float MAX_CONTROL_VELOCITY = ControlRange.PITCH_ROLL_VELOCITY.getMax();
    /**
     * Upper bound for each angle-mode roll and pitch output, applied through Utility.bound at the
     * end of getFlightControlAngle.
     */
    private final float MAX_CONTROL_ANGLE = ControlRange.PITCH_ROLL_ANGLE.getMax();
    /**
     * Floor for intercept angles, used only in the angle-mode collision branch when both intercept
     * components are smaller than this and coasting stays collision free.
     */
    private final float MIN_CONTROL_ANGLE = 1;
    
    // parameters
    private float mPredictHorizonAngle = 3f;
    /**
     * Horizon times passed as t to projectileMotion and the to-target solvers. Predict horizons
     * serve outside a wall, escape horizons inside one, and the zero horizon serves the coasting
     * check. updatePreferences overwrites all of these defaults.
     */
    private float mEscapeHorizonAngle = 2f;
    private float mZeroHorizonAngle = 1f;
    private float mPredictHorizonVelocity = 3f;
    private float mEscapeHorizonVelocity = 2f;
    /**
     * Passed to WorldPolyline and insertGeoPolyline as the drawn width, used as the too-close
     * threshold, and scaled by 1.5 for the nearest-free search.
     */
    private float mWallThickness = 3f;
    
    /**
     * Only switches the wall color and gates the too-close check in insertUserDrawnLine;
     * getFlightControl does not read it.
     */
    private boolean mIsActive = false;
    /**
     * Written by updateDroneState and read by getFlightControl, isColliding and the log rows.
     */
    private boolean mInOccupiedRegion = false;
    /**
     * Latch so the geofence-hit Event is sent once per entry into an occupied region; it is
     * cleared on the first update outside.
     */
    private boolean mInOccupiedMixpanelSent = false;
    
    /**
     * Set by onProjectionChange; touch events are dropped while it is null because screen points
     * cannot be converted to LatLng.
     */
    private Projection mCurrentMapProjection = null;
    
    private boolean mIsEditing = false;
    
    /**
     * Latch so the stuck toast is posted once per stay inside a wall; either branch that runs with
     * the drone outside a wall resets it.
     */
    private boolean mHaveShownStuckToast = false;
    /**
     * Bound to the main looper, so toasts, delayed line removal, tile cache clears and
     * post-insertion updates all run on the UI thread.
     */
    private Handler mHandler =  new Handler(Looper.getMainLooper());
    
    /**
     * True from the start of a background insertion until its main-thread completion runnable
     * runs; onTouchEvent ignores all events meanwhile.
     */
    private boolean mInsertingLine = false;
    
    /**
     * Read on every control cycle; when true, mLogger must already be set through setLogger.
     */
    private boolean mEnableLogging = false;
    private Logger mLogger;
    private static final String GEOFENCE_LOG_NAME = "geofence_log.csv";

    private Context mContext;
    
    // map overlays
    private TileOverlay mTileOverlay;
    /**
     * Exists only between onStartEdit and onFinishEdit; onFinishEdit nulls it again.
     */
    private FogOfWar mFogOfWar;
    
    // google objects
    private GoogleMap mGoogleMap;
    private Polyline mOutputControlLineMarker;
    private Polyline mInputControlLineMarker;
    private Circle mCollisionMarker;
    private Circle mNearestFreeMarker;
    /**
     * Line currently being drawn, or null. insertUserDrawnLine and the multi-touch cancel reset it
     * to null.
     */
    private WorldPolyline mUserDrawnLine;
    
    private DJIMainControllerSystemState mDroneState;
    /**
     * The control most recently passed to updateDelayedDroneControl. Velocity mode subtracts it
     * from the measured velocity when it was itself in velocity mode.
     */
    private DroneControl mDelayedDroneControl;
    /**
     * Drone position in mGeoCol's local frame. It is null without a GPS lock or when
     * convertToLocal returns null, and both control branches treat null as an empty wall map.
     */
    private PointF mDronePosLocal;
    /**
     * Computed only while the drone is in an occupied region, and stays null if no free location
     * is found.
     */
    private PointF mNearestFreeLocal;
    private LatLng mDronePosGeo;
    private LatLng mNearestFreeGeo;
    /**
     * These four geo fields are cleared at the start of each getFlightControl, refilled by the
     * branch that runs, and read by onUpdateMarkers.
     */
    private LatLng mCollisionPointGeo;
    private LatLng mInputControlEndpointGeo;
    private LatLng mOutputControlEndpointGeo;
    
    /**
     * Holds the walls. It is the overlay's tile provider, converts between geo and local
     * coordinates, answers occupancy and collision queries, and keeps the undo and redo history.
     */
    private GeoCol mGeoCol;
    
    /**
     * Rendering constants for markers, lines and fog; the constructor fills them once from
     * resources.
     */
    private final float OUTPUT_CONTROL_LINE_Z_INDEX;
    private final float INPUT_CONTROL_LINE_Z_INDEX;
    private final float COLLISION_MARKER_Z_INDEX;
    private final float NEAREST_FREE_MARKER_Z_INDEX;
    private final float USER_DRAWN_LINE_Z_INDEX;
    private final float FOG_OF_WAR_Z_INDEX;
    
    private final float OUTPUT_CONTROL_LINE_WIDTH;
    private final float INPUT_CONTROL_LINE_WIDTH;
    private final float NEAREST_FREE_MARKER_LINE_WIDTH;
    private final float COLLISION_MARKER_RADIUS;
    private final float NEAREST_FREE_MARKER_RADIUS;
    
    private final int OUTPUT_CONTROL_LINE_COLOR;
    private final int INPUT_CONTROL_LINE_COLOR;
    private final int COLLISION_MARKER_COLOR;
    private final int NEAREST_FREE_MARKER_COLOR;
    private final int USER_DRAWN_LINE_COLOR;
    private final int USER_DRAWN_LINE_INSERTING_COLOR;
    private final int USER_DRAWN_LINE_ABORT_COLOR;
    private final int FOG_OF_WAR_COLOR;
    private final int ACTIVE_WALL_COLOR;
    private final int INACTIVE_WALL_COLOR;
    
    /**
     * Loads every render constant from resources, then creates the wall store with the inactive
     * color, so walls look inactive until activate runs.
     */
    public Geofence(Context context) {
        
        mContext = context;
        
        // One TypedValue is reused: each getValue overwrites it with resolved references before
        // the following getFloat reads it, so each pair must stay adjacent and in order.
        TypedValue outValue = new TypedValue();
        
        context.getResources().getValue(R.dimen.geofence_output_control_line_z_index, 
                                        outValue, true);
        OUTPUT_CONTROL_LINE_Z_INDEX = outValue.getFloat();
        
        context.getResources().getValue(R.dimen.geofence_input_control_line_z_index, 
                                        outValue, true);
        INPUT_CONTROL_LINE_Z_INDEX = outValue.getFloat();
        
        context.getResources().getValue(R.dimen.geofence_collision_marker_z_index, 
                                        outValue, true);
        COLLISION_MARKER_Z_INDEX = outValue.getFloat();
        
        context.getResources().getValue(R.dimen.geofence_nearest_free_marker_z_index, 
                                        outValue, true);
        NEAREST_FREE_MARKER_Z_INDEX = outValue.getFloat();
        
        context.getResources().getValue(R.dimen.geofence_user_drawn_line_z_index, 
                                        outValue, true);
        USER_DRAWN_LINE_Z_INDEX = outValue.getFloat();
        
        context.getResources().getValue(R.dimen.geofence_fog_of_war_z_index, 
                                        outValue, true);
        FOG_OF_WAR_Z_INDEX = outValue.getFloat();
        
        context.getResources().getValue(R.dimen.geofence_output_control_line_width, 
                                        outValue, true);
        OUTPUT_CONTROL_LINE_WIDTH = outValue.getFloat();
        
        context.getResources().getValue(R.dimen.geofence_input_control_line_width, 
                                        outValue, true);
        INPUT_CONTROL_LINE_WIDTH = outValue.getFloat();
        
        context.getResources().getValue(R.dimen.geofence_nearest_free_marker_line_width, 
                                        outValue, true);
        NEAREST_FREE_MARKER_LINE_WIDTH = outValue.getFloat();
        
        context.getResources().getValue(R.dimen.geofence_collision_marker_radius, 
                                        outValue, true);
        COLLISION_MARKER_RADIUS = outValue.getFloat();
        
        context.getResources().getValue(R.dimen.geofence_nearest_free_marker_radius, 
                                        outValue, true);
        NEAREST_FREE_MARKER_RADIUS = outValue.getFloat();
        
        // Colors are plain resource lookups, so they need no TypedValue.
        OUTPUT_CONTROL_LINE_COLOR = 
            context.getResources().getColor(R.color.geofence_output_control_line_color);
        
        INPUT_CONTROL_LINE_COLOR = 
            context.getResources().getColor(R.color.geofence_input_control_line_color);
        
        COLLISION_MARKER_COLOR =
            context.getResources().getColor(R.color.geofence_collision_marker_color);
        
        NEAREST_FREE_MARKER_COLOR = 
            context.getResources().getColor(R.color.geofence_nearest_free_marker_color);
        
        USER_DRAWN_LINE_COLOR =
            context.getResources().getColor(R.color.geofence_user_drawn_line_color);
        
        USER_DRAWN_LINE_INSERTING_COLOR =
            context.getResources().getColor(R.color.geofence_user_drawn_line_inserting_color);
        
        USER_DRAWN_LINE_ABORT_COLOR =
            context.getResources().getColor(R.color.geofence_user_drawn_line_abort_color);
        
        FOG_OF_WAR_COLOR = 
            context.getResources().getColor(R.color.geofence_fog_of_war_color);
        
        ACTIVE_WALL_COLOR =
            context.getResources().getColor(R.color.geofence_active_wall_color);
        
        INACTIVE_WALL_COLOR =
            context.getResources().getColor(R.color.geofence_inactive_wall_color);
        
        // The map is not attached here; walls reach the screen only after setGoogleMap adds the
        // tile overlay.
        mGeoCol = new GeoCol(context);
        mGeoCol.setColor(INACTIVE_WALL_COLOR);
    }
    
    @Override
    public void setGoogleMap(GoogleMap map) {

        // Must run before onStartEdit, onUpdateMarkers and line insertion, which all use
        // mGoogleMap.
        mGoogleMap = map;
        
        // setup dynamically rendered tile geofence display
        mTileOverlay = mGoogleMap.addTileOverlay(new TileOverlayOptions()
            .tileProvider(mGeoCol)
            .fadeIn(true));
    }
    
    @Override
    public boolean isActive() {
        return mIsActive;
    }
    
    @Override
    public synchronized void activate() {
    
        // Recolors the walls and clears cached tiles so the overlay redraws them in the active
        // color.
        mIsActive = true;
        mGeoCol.setColor(ACTIVE_WALL_COLOR);
        clearTileCache();
    }
    
    @Override
    public synchronized void deactivate() {
        
        mIsActive = false;
        
        // Clears cached flight state so the next getFlightControl takes the no-state branch with
        // zero roll and pitch. mInOccupiedRegion keeps its last value.
        mDroneState = null;
        mDronePosGeo = null;
        mDronePosLocal = null;
        mNearestFreeLocal = null;
        mNearestFreeGeo = null;
        mCollisionPointGeo = null;
        mInputControlEndpointGeo = null;
        mOutputControlEndpointGeo = null;
        
        mGeoCol.setColor(INACTIVE_WALL_COLOR);
        clearTileCache();
    }
    
    /**
     * True while a drawn line is being inserted on the background thread.
     */
    public boolean isInserting() {
        return mInsertingLine;
    }
    
    public boolean isEmpty() {
        return mGeoCol.isEmpty();
    }
    
    public boolean canUndo() {
        return mGeoCol.canUndoInsert();
    }
    
    public boolean canRedo() {
        return mGeoCol.canRedoInsert();
    }
    
    /**
     * The order is the wall store, then the fog, then the tiles. mFogOfWar must be non-null, so
     * this only works during editing.
     */
    public void undo() {
        mGeoCol.undoInsert();
        mFogOfWar.updateAfterUndo();
        clearTileCache();
    }
    
    /**
     * Same order and editing requirement as undo.
     */
    public void redo() {
        mGeoCol.redoInsert();
        mFogOfWar.updateAfterRedo();
        clearTileCache();
    }
    
    /**
     * Resets the store, then updates the fog and redraws the tiles; it requires an active edit
     * because of mFogOfWar.
     */
    public void clear() {
        mGeoCol.reset();
        mFogOfWar.updateAfterClear();
        clearTileCache();
    }
    
    /**
     * Reloads tuning values stored as strings. Float.valueOf throws NumberFormatException if a
     * stored string is not a number. The defaults here match the field initializers.
     */
    @Override
    public synchronized void updatePreferences(Context context) {
        
        SharedPreferences sp = 
            PreferenceManager.getDefaultSharedPreferences(context);
        
        mPredictHorizonAngle = 
            Float.valueOf(sp.getString(context.getString(R.string.pref_key_geofence_predict_time_angle), 
                                       "3.0"));
        
        mEscapeHorizonAngle = 
            Float.valueOf(sp.getString(context.getString(R.string.pref_key_geofence_escape_time_angle), 
                                       "2.0"));
        
        mZeroHorizonAngle = 
            Float.valueOf(sp.getString(context.getString(R.string.pref_key_geofence_zero_time_angle), 
                                       "1.0"));
        
        mPredictHorizonVelocity =
            Float.valueOf(sp.getString(context.getString(R.string.pref_key_geofence_predict_time_velocity), 
                                       "3.0"));
        
        mEscapeHorizonVelocity = 
            Float.valueOf(sp.getString(context.getString(R.string.pref_key_geofence_escape_time_velocity), 
                                       "2.0"));
        
        mWallThickness = 
            Float.valueOf(sp.getString(context.getString(R.string.pref_key_geofence_wall_thickness), 
                                       "3.0"));
        
        mEnableLogging = 
            sp.getBoolean(context.getString(R.string.pref_key_enable_logging), false);
        
        // Appends the CSV header on every call with logging enabled, so repeated calls add
        // repeated header rows; the column list matches the rows built in both control branches.
        if (mEnableLogging) {
            mLogger.appendLog(GEOFENCE_LOG_NAME, "time, mode, local_x, local_y, in_occupied, " +
                "collision_point_x, collision_point_y, nearest_free_x, nearest_free_y, " +
                "yaw, roll_in, pitch_in, roll_out, pitch_out", true);
        }
    }
    
    /**
     * Must be called before updatePreferences or any control cycle with logging enabled, because
     * both dereference mLogger.
     */
    public void setLogger(Logger logger) {
        mLogger = logger;
    }
    
    /**
     * Not used by the geofence.
     */
    @Override
    public void updateGimbalAttitude(DJIGimbalAttitude gimbal, long ts) { }
    
    /**
     * Recomputes all position-derived state from one telemetry sample. getFlightControl later
     * reads the results under the same lock.
     */
    @Override
    public synchronized void updateDroneState(DJIMainControllerSystemState state, long ts) {

        Log.d(TAG, "Updating drone state");
        
        mDroneState = state;
        // Cleared first so that, without a GPS lock, the position and nearest-free fields stay
        // null for getFlightControl.
        mNearestFreeLocal = null;
        mDronePosGeo = null;
        mDronePosLocal = null;
        if (Utility.isDroneGPSLocked(state)) {
            mDronePosGeo = new LatLng(state.droneLocationLatitude, state.droneLocationLongitude);
            mDronePosLocal = mGeoCol.convertToLocal(mDronePosGeo);
            // A null local position counts as not occupied, so no nearest-free search runs.
            if (mDronePosLocal != null) {
                mInOccupiedRegion = mGeoCol.inOccupiedRegion(mDronePosLocal);    
            } else {
                mInOccupiedRegion = false;
            }
            if (mInOccupiedRegion) {
                // The search distance is 1.5 times the wall thickness, for example 3 becomes 4.5.
                mNearestFreeLocal = mGeoCol.nearestFreeLocation(mDronePosLocal, 
                                                                mWallThickness*1.5f);
            }
        }
    }
    
    /**
     * Reports the occupancy computed in the latest updateDroneState, not a fresh test.
     */
    public boolean isColliding() {
        return mInOccupiedRegion;
    }
    
    @Override
    public void updateRemoteController(DJIRemoteControllerAttitude rc, long ts) { }
    
    @Override
    public void updateTrackerTargetRoi(RectF rect) { }
    
    @Override
    public void updateTrackerTrackedRoi(RectF rect, long ts) { }
    
    /**
     * Stored for computeWorldHorizontalVelocityEstimate only; the angle branch does not read it.
     */
    public synchronized void updateDelayedDroneControl(DroneControl droneControl) {
        mDelayedDroneControl = droneControl;
    }
    
    /**
     * Edits droneControl.roll and pitch in place and returns null on every path. Both mode
     * branches expect mDroneState and mDronePosGeo to be non-null, which the checks below ensure.
     */
    @Override
    public synchronized String getFlightControl(DroneControl droneControl, 
                                                GimbalControl gimbalControl, 
                                                long ts) {
        
        Log.d(TAG, "In getFlightControl");
        
        // Converted before the validity checks, so the nearest-free marker reflects the latest
        // updateDroneState even when the controls are zeroed.
        mNearestFreeGeo = (mNearestFreeLocal == null) ? 
                null : mGeoCol.convertToGeo(mNearestFreeLocal);
        
        mCollisionPointGeo = null;
        mInputControlEndpointGeo = null;
        mOutputControlEndpointGeo = null;
        
        // validate things
        if (mDroneState == null) {
            droneControl.roll = 0f;
            droneControl.pitch = 0f;
            Log.d(TAG, "No drone state, returning zero controls");
            return null;
        }
        
        if (mDronePosGeo == null) {
            droneControl.roll = 0f;
            droneControl.pitch = 0f;
            Log.d(TAG, "No GPS, returning zero controls");
            return null;
        }
        
        // The event is sent on the first cycle inside a wall. The latch clears on any cycle
        // outside, so a new entry sends again.
        if (mInOccupiedRegion) {
            if (!mInOccupiedMixpanelSent) {
                new Event(mContext.getString(R.string.event_geofence_hit)).send();
                mInOccupiedMixpanelSent = true;
            }
        } else {
            mInOccupiedMixpanelSent = false;
        }
        
        // Velocity mode treats roll and pitch as body-frame velocities; any other mode treats them
        // as angles.
        if (droneControl.horizontalMode == DJIGroundStationTypeDef.DJINavigationFlightControlHorizontalControlMode.
                Navigation_Flight_Control_Horizontal_Control_Velocity) {
            // input control in velocity mode
            getFlightControlVelocity(droneControl, ts);
        } else {
            // input control in angle mode
            getFlightControlAngle(droneControl, ts);
        }
        
        Log.i(TAG, "Final roll: " + String.format("%.2f", droneControl.roll) + 
                   " pitch: " + String.format("%.2f", droneControl.pitch));
        return null;
    }
    
    /**
     * Rotates a vector by yaw degrees. Example: yaw 90, body (1,0) gives world (0,1), and body
     * (0,1) gives world (-1,0).
     */
    private PointF convertBodyToWorld(PointF bodyVector, float yaw) {
        
        double yawRad = Math.toRadians(yaw);
        float cosYaw = (float) Math.cos(yawRad);
        float sinYaw = (float) Math.sin(yawRad);
        float worldVectorX =  bodyVector.x*cosYaw - bodyVector.y*sinYaw;
        float worldVectorY = bodyVector.x*sinYaw + bodyVector.y*cosYaw;
        
        return new PointF(worldVectorX, worldVectorY);
    }
    
    /**
     * Rotating by the negated yaw undoes convertBodyToWorld, so world (0,1) at yaw 90 returns body
     * (1,0).
     */
    private PointF convertWorldToBody(PointF worldVector, float yaw) {
        return convertBodyToWorld(worldVector, -yaw);
    }

    /**
     * Estimates the velocity after the current command takes effect. It takes the measured
     * velocity, removes the part attributed to the delayed command, and adds the current command.
     * Example: measured (2,0), delayed world (1,0) and current world (3,0) give (4,0).
     */
    private PointF computeWorldHorizontalVelocityEstimate(DroneControl currentControl) {
        
        // subtract all controls that have yet to be active from current drone velocity
        PointF worldHorizontalVelocityDiff = new PointF((float)mDroneState.velocityX,
                                                        (float)mDroneState.velocityY);
        
        // A delayed command in angle mode is not a velocity, so nothing is subtracted for it.
        if (mDelayedDroneControl != null && 
                mDelayedDroneControl.horizontalMode == DJIGroundStationTypeDef.DJINavigationFlightControlHorizontalControlMode.
                Navigation_Flight_Control_Horizontal_Control_Velocity) {
            
            PointF worldHorizontalVelocityFromDelayedControl = 
                convertBodyToWorld(new PointF(mDelayedDroneControl.roll, 
                                              mDelayedDroneControl.pitch), 
                                   (float)mDroneState.yaw);
            
            worldHorizontalVelocityDiff.x -= worldHorizontalVelocityFromDelayedControl.x;
            worldHorizontalVelocityDiff.y -= worldHorizontalVelocityFromDelayedControl.y;
        }
        
        // add the current control
        PointF worldHorizontalVelocityFromControl = 
            convertBodyToWorld(new PointF(currentControl.roll, currentControl.pitch), 
                               (float)mDroneState.yaw);
        
        return new PointF(worldHorizontalVelocityFromControl.x + worldHorizontalVelocityDiff.x,
                          worldHorizontalVelocityFromControl.y + worldHorizontalVelocityDiff.y);
    }

    /**
     * Velocity-mode geofence. It predicts with zero acceleration, then keeps, redirects or zeroes
     * the body-frame velocity command, and bounds it.
     */
    private String getFlightControlVelocity(DroneControl droneControl, long ts) {

        // extract and transform required state data
        PointF worldHorizontalVelocity = computeWorldHorizontalVelocityEstimate(droneControl);

        // the Controls.roll and Controls.pitch values,
        // if not set by internal logic, will equal inputControlValue:
        // thus we can just bound this value
        PointF controlVelocity = new PointF(0, 0);

        PointF collisionPoint = null;
        
        // if occupied map is empty, no computations needed
        if(mDronePosLocal == null) {
            
            Log.d(TAG, "Empty collision map, not modifying controls");
            
            controlVelocity.x = droneControl.roll;
            controlVelocity.y = droneControl.pitch;
            
            // The start point is (0,0) because Utility.sphericalOffset applies the displacement to
            // mDronePosGeo itself. Example: velocity (2,1) over 3 gives an offset of (6,3).
            PointF inputControlEndPoint =
                projectileMotion(new PointF(0, 0),
                                 worldHorizontalVelocity,
                                 new PointF(0, 0),
                                 mPredictHorizonVelocity);
            mInputControlEndpointGeo = Utility.sphericalOffset(mDronePosGeo, inputControlEndPoint);
            mOutputControlEndpointGeo = mInputControlEndpointGeo;

        } else {
            Log.d(TAG, "Local coords valid, computing output");

            PointF inputControlEndPoint;
            PointF outputControlEndPoint;
            
            // are we out of the wall or in it?
            if (mInOccupiedRegion) {
                
                // in wall, if valid nearest free exists use it
                inputControlEndPoint = 
                    projectileMotion(mDronePosLocal,
                                     worldHorizontalVelocity,
                                     new PointF(0, 0),
                                     mEscapeHorizonVelocity);
                
                if (mNearestFreeLocal != null) {
                    
                    // compute vector in direction of nearest free and project it
                    PointF escapeVector =
                        new PointF(mNearestFreeLocal.x - mDronePosLocal.x,
                                   mNearestFreeLocal.y - mDronePosLocal.y);
                    // Normalizing gives a unit direction toward the nearest free point. Example:
                    // escape vector (3,4) has length 5 and direction (0.6,0.8).
                    float escapeVectorLength = escapeVector.length();
                    PointF escapeDir = new PointF(escapeVector.x/escapeVectorLength,
                                                  escapeVector.y/escapeVectorLength);
                    // A positive dot product means the estimated velocity already has a component
                    // toward free space.
                    float horizontalVelAlongEscape = 
                        worldHorizontalVelocity.x*escapeDir.x + worldHorizontalVelocity.y*escapeDir.y;
                    
                    // override moving away from nearest free if necessary
                    PointF projectedVel = 
                        new PointF(escapeDir.x*horizontalVelAlongEscape,
                                   escapeDir.y*horizontalVelAlongEscape);
                    
                    // project
                    boolean inputControlEscapeGood = false;
                    PointF inputControlEscapeEndPoint = null;
                    // The input's own escape is accepted only if it points toward free space and
                    // its endpoint after the escape horizon lies outside every wall.
                    if (horizontalVelAlongEscape > 0) {
                        inputControlEscapeEndPoint =
                            projectileMotion(mDronePosLocal,
                                             projectedVel,
                                             new PointF(0, 0),
                                             mEscapeHorizonVelocity);
                        if (!mGeoCol.inOccupiedRegion(inputControlEscapeEndPoint)) {
                            inputControlEscapeGood = true;
                        }
                    }
                    
                    if (inputControlEscapeGood) {
                        // input control direction is good, use it for output control
                        Log.i(TAG, "Input control escape good");
                        outputControlEndPoint = inputControlEscapeEndPoint;
                        // The accepted command is the projected world velocity rotated back to the
                        // body frame, not the raw input.
                        controlVelocity = convertWorldToBody(projectedVel, (float)mDroneState.yaw);
                    } else {
                        // input control direction is not good, override
                        // to shortest path to free
                        Log.i(TAG, "Input control escape bad, compute override with nearest free " + 
                            mNearestFreeLocal.x + ", " + mNearestFreeLocal.y);
                        // Otherwise the command covers the straight distance to the nearest free
                        // point over the escape horizon. Example: 4 away with horizon 2 gives
                        // speed 2.
                        outputControlEndPoint = mNearestFreeLocal;
                        controlVelocity =
                            computeBodyVelToTarget(mDronePosLocal,
                                                   (float)mDroneState.yaw,
                                                   mNearestFreeLocal,
                                                   mEscapeHorizonVelocity);
                    }
                } else {
                    // in wall but no free space exists,
                    // send error message and zero controls
                    Log.e(TAG, "Stuck in occupied region!!!");
                    // No free location was found, so the drone is held with zero velocity.
                    outputControlEndPoint = mDronePosLocal;
                    controlVelocity.set(0, 0);
                    
                    if(!mHaveShownStuckToast) {
                        // The toast is posted through mHandler so it runs on the main thread
                        // whichever thread calls getFlightControl.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.showToast("Drone stuck inside wall.\n" + 
                                                       "Disable walls and fly drone manually.", 
                                                       Toast.LENGTH_LONG);
                            }
                        });
                        mHaveShownStuckToast = true;
                    }
                }
            } else { // out of wall
                // Being outside a wall re-arms the stuck toast for the next stay inside.
                mHaveShownStuckToast = false;
                
                inputControlEndPoint =
                    projectileMotion(mDronePosLocal,
                                     worldHorizontalVelocity,
                                     new PointF(0, 0),
                                     mPredictHorizonVelocity);
                
                // check if interception output exists
                collisionPoint = 
                    mGeoCol.testForCollision(mDronePosLocal,
                                                  inputControlEndPoint);
                if(collisionPoint != null) {
                    Log.i(TAG, "Collision point found");
                    outputControlEndPoint = collisionPoint;
                    mCollisionPointGeo = mGeoCol.convertToGeo(collisionPoint);
                    // Commands a velocity that covers only the distance to the collision point
                    // within the horizon. Example: a collision 6 ahead with horizon 3 gives speed
                    // 2 instead of the faster input.
                    controlVelocity =
                        computeBodyVelToTarget(mDronePosLocal,
                                               (float)mDroneState.yaw,
                                               collisionPoint,
                                               mPredictHorizonVelocity);
                } else {
                    Log.i(TAG, "Input control is collision free, not modifying roll and pitch");
                    // input control velocity is okay, use it
                    outputControlEndPoint = inputControlEndPoint;
                    // A collision-free input passes through unchanged, apart from the bounding
                    // below.
                    controlVelocity.x = droneControl.roll;
                    controlVelocity.y = droneControl.pitch;
                }
            } // if mInOccupiedRegion
            
            // Stored for onUpdateMarkers: the input line shows the prediction, and the output line
            // shows the chosen target.
            mInputControlEndpointGeo = mGeoCol.convertToGeo(inputControlEndPoint);
            mOutputControlEndpointGeo = mGeoCol.convertToGeo(outputControlEndPoint);
        } // if mDronePosLocal

        // bound results
        controlVelocity.x = Utility.bound(controlVelocity.x, MAX_CONTROL_VELOCITY);
        controlVelocity.y = Utility.bound(controlVelocity.y, MAX_CONTROL_VELOCITY);
        
        // log control
        if (mEnableLogging) {
            String logString = String.format("%d, %s, %s, %s, %s, %s, %s, %s, %s, " +
                    "%.1f, %.1f, %.1f, %.1f, %.1f",
                ts, "Vel", getPointFString(mDronePosLocal, "x"), 
                getPointFString(mDronePosLocal, "y"), mInOccupiedRegion ? "Y" : "N", 
                getPointFString(collisionPoint, "x"), getPointFString(collisionPoint, "y"), 
                getPointFString(mNearestFreeLocal, "x"), getPointFString(mNearestFreeLocal, "y"),
                mDroneState.yaw, droneControl.roll, droneControl.pitch,
                controlVelocity.x, controlVelocity.y);
            mLogger.appendLog(GEOFENCE_LOG_NAME, logString, false);
        }
        
        // set control
        droneControl.roll = controlVelocity.x;
        droneControl.pitch = controlVelocity.y;
        
        return null;
    } // getFlightControlVelocity

    /**
     * Angle-mode geofence. It predicts with the measured velocity and the acceleration implied by
     * the commanded angles, then keeps, redirects or zeroes roll and pitch, and bounds them.
     */
    private String getFlightControlAngle(DroneControl droneControl, long ts) {

        // extract and transform required state data
        PointF worldHorizontalVelocity = 
            new PointF((float) mDroneState.velocityX, 
                       (float) mDroneState.velocityY);

        // Unlike velocity mode, the measured velocity is used as-is; the command enters only
        // through this acceleration.
        PointF worldHorizontalAccel =
            mGeoCol.getWorldHorizontalAccel(droneControl.roll, 
                                            droneControl.pitch,
                                            (float)mDroneState.yaw);
        
        // the Controls.roll and Controls.pitch values,
        // if not set by internal logic, will equal inputControlValue:
        // thus we can just bound this value
        PointF rollAndPitch = new PointF(0, 0);

        PointF collisionPoint = null;
        
        // if occupied map is empty, no computations needed
        if(mDronePosLocal == null) {
            
            Log.d(TAG, "Empty collision map, not modifying controls");
            
            rollAndPitch.x = droneControl.roll;
            rollAndPitch.y = droneControl.pitch;
            
            // Display only; the prediction starts at (0,0) because it is applied as an offset from
            // mDronePosGeo.
            PointF inputControlEndPoint =
                projectileMotion(new PointF(0, 0),
                                 worldHorizontalVelocity,
                                 worldHorizontalAccel,
                                 mPredictHorizonAngle);
            mInputControlEndpointGeo = Utility.sphericalOffset(mDronePosGeo, inputControlEndPoint);
            mOutputControlEndpointGeo = mInputControlEndpointGeo;

        } else {
            Log.d(TAG, "Local coords valid, computing output");

            PointF inputControlEndPoint;
            PointF outputControlEndPoint;
            
            // are we out of the wall or in it?
            if (mInOccupiedRegion) {
                
                // in wall, if valid nearest free exists use it
                inputControlEndPoint = 
                    projectileMotion(mDronePosLocal,
                                     worldHorizontalVelocity,
                                     worldHorizontalAccel,
                                     mEscapeHorizonAngle);
                
                if (mNearestFreeLocal != null) {
                    
                    // compute vector in direction of nearest free and project it
                    PointF escapeVector =
                        new PointF(mNearestFreeLocal.x - mDronePosLocal.x,
                                   mNearestFreeLocal.y - mDronePosLocal.y);
                    float escapeVectorLength = escapeVector.length();
                    PointF escapeDir = new PointF(escapeVector.x/escapeVectorLength,
                                                  escapeVector.y/escapeVectorLength);
                    // Measures how much the commanded acceleration points toward free space. A
                    // positive value is needed to consider keeping it.
                    float horizontalAccelAlongEscape = 
                        worldHorizontalAccel.x*escapeDir.x + worldHorizontalAccel.y*escapeDir.y;
                    
                    // override moving away from nearest free if necessary
                    PointF projectedAccel = 
                        new PointF(escapeDir.x*horizontalAccelAlongEscape,
                                   escapeDir.y*horizontalAccelAlongEscape);
                    
                    // project
                    boolean inputControlEscapeGood = false;
                    PointF inputControlEscapeEndPoint = null;
                    // The escape test keeps the full measured velocity and uses only the
                    // acceleration projected onto the escape direction.
                    if (horizontalAccelAlongEscape > 0) {
                        inputControlEscapeEndPoint =
                            projectileMotion(mDronePosLocal,
                                             worldHorizontalVelocity,
                                             projectedAccel,
                                             mEscapeHorizonAngle);
                        if (!mGeoCol.inOccupiedRegion(inputControlEscapeEndPoint)) {
                            inputControlEscapeGood = true;
                        }
                    }
                    
                    if (inputControlEscapeGood) {
                        // input control direction is good, use it for output control
                        Log.i(TAG, "Input control escape good");
                        outputControlEndPoint = inputControlEscapeEndPoint;
                        // Converts the projected acceleration back to roll and pitch, so the
                        // sideways part of the command is dropped.
                        rollAndPitch = mGeoCol.getRollPitch(projectedAccel, (float)mDroneState.yaw);
                    } else {
                        // input control direction is not good, override
                        // to shortest path to free
                        Log.i(TAG, "Input control escape bad, compute override with nearest free " + 
                            mNearestFreeLocal.x + ", " + mNearestFreeLocal.y);
                        outputControlEndPoint = mNearestFreeLocal;
                        // Solves for the acceleration that reaches the nearest free point in the
                        // escape horizon given the current velocity, and returns it as roll and
                        // pitch.
                        rollAndPitch =
                            computeRollPitchToTarget(mDronePosLocal,
                                                     worldHorizontalVelocity,
                                                     (float)mDroneState.yaw,
                                                     mNearestFreeLocal,
                                                     mEscapeHorizonAngle);
                    }
                } else {
                    // in wall but no free space exists,
                    // send error message and zero controls
                    Log.e(TAG, "Stuck in occupied region!!!");
                    // No free location was found, so level attitude is commanded.
                    outputControlEndPoint = mDronePosLocal;
                    rollAndPitch.set(0, 0);
                    
                    if(!mHaveShownStuckToast) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.showToast("Drone stuck inside wall.\n" + 
                                                       "Disable walls and fly drone manually.", 
                                                       Toast.LENGTH_LONG);
                            }
                        });
                        mHaveShownStuckToast = true;
                    }
                }
            } else { // out of wall
                // Outside a wall, the stuck toast is re-armed.
                mHaveShownStuckToast = false;
                
                inputControlEndPoint =
                    projectileMotion(mDronePosLocal,
                                     worldHorizontalVelocity,
                                     worldHorizontalAccel,
                                     mPredictHorizonAngle);
                
                // check if interception output exists
                collisionPoint = 
                    mGeoCol.testForCollision(mDronePosLocal,
                                                  inputControlEndPoint);
                if(collisionPoint != null) {
                    Log.i(TAG, "Collision point found");
                    // compute controls
                    PointF interceptControl = 
                        computeRollPitchToTarget(mDronePosLocal,
                                                 worldHorizontalVelocity,
                                                 (float)mDroneState.yaw,
                                                 collisionPoint,
                                                 mPredictHorizonAngle);
                    // raise tiny controls to the minimum angle if coasting with zero input stays collision free
                    if ((Math.abs(interceptControl.x) < MIN_CONTROL_ANGLE) && 
                        (Math.abs(interceptControl.y) < MIN_CONTROL_ANGLE)) {
                        PointF zeroInputEndPoint =
                            projectileMotion(mDronePosLocal,
                                             worldHorizontalVelocity,
                                             new PointF(0, 0),
                                             mZeroHorizonAngle);
                        if(mGeoCol.testForCollision(mDronePosLocal, 
                                                         zeroInputEndPoint) == null) {
                            // Math.signum keeps the sign and leaves a zero component at zero.
                            // Example: (0.3,-0.2) becomes (1,-1), and (0.3,0) becomes (1,0).
                            interceptControl.x = Math.signum(interceptControl.x) * 
                                                 MIN_CONTROL_ANGLE;
                            interceptControl.y = Math.signum(interceptControl.y) * 
                                                 MIN_CONTROL_ANGLE;
                        }
                    }
                    outputControlEndPoint = collisionPoint;
                    mCollisionPointGeo = mGeoCol.convertToGeo(collisionPoint);
                    rollAndPitch = interceptControl;
                } else {
                    Log.i(TAG, "Input control is collision free, not modifying roll and pitch");
                    // input control is good, use it
                    outputControlEndPoint = inputControlEndPoint;
                    rollAndPitch.x = droneControl.roll;
                    rollAndPitch.y = droneControl.pitch;
                }
            } // if mInOccupiedRegion
            
            mInputControlEndpointGeo = mGeoCol.convertToGeo(inputControlEndPoint);
            mOutputControlEndpointGeo = mGeoCol.convertToGeo(outputControlEndPoint);
        } // if mDronePosLocal

        // bound results
        rollAndPitch.x = Utility.bound(rollAndPitch.x, MAX_CONTROL_ANGLE);
        rollAndPitch.y = Utility.bound(rollAndPitch.y, MAX_CONTROL_ANGLE);
        
        // log control
        if (mEnableLogging) {
            // Same column layout as the velocity row, with mode "Ang".
            String logString = String.format("%d, %s, %s, %s, %s, %s, %s, %s, %s, " +
                                             "%.1f, %.1f, %.1f, %.1f, %.1f",
                ts, "Ang", getPointFString(mDronePosLocal, "x"), 
                getPointFString(mDronePosLocal, "y"), mInOccupiedRegion ? "Y" : "N", 
                getPointFString(collisionPoint, "x"), getPointFString(collisionPoint, "y"), 
                getPointFString(mNearestFreeLocal, "x"), getPointFString(mNearestFreeLocal, "y"),
                mDroneState.yaw, droneControl.roll, droneControl.pitch,
                rollAndPitch.x, rollAndPitch.y);
            mLogger.appendLog(GEOFENCE_LOG_NAME, logString, false);
        }
        
        // set control component values
        droneControl.roll = rollAndPitch.x;
        droneControl.pitch = rollAndPitch.y;
        
        return null;
    } // getFlightControlAngle
    
    /**
     * Any component other than "x" yields y, and a null point gives "null" so rows keep their
     * column count.
     */
    private String getPointFString(PointF point, String component) {
        
        return (point == null) ? "null" :
            (component.equals("x") ? String.format("%.1f", point.x) : 
                String.format("%.1f", point.y));
    }
    
    /**
     * Constant-acceleration position pos + v t + a t²/2. Example: pos (0,0), v (2,1), a (2,0), t 3
     * gives (15,3).
     */
    private PointF projectileMotion(PointF pos, PointF vel, PointF acc, float t) {
        return new PointF(pos.x + vel.x*t + 0.5f*acc.x*t*t,
                          pos.y + vel.y*t + 0.5f*acc.y*t*t);
    }
    
    /**
     * Inverts projectileMotion for acceleration: a = 2(Δ − v t)/t². Example: Δx 10, vx 2, t 3
     * gives 2(10−6)/9 ≈ 0.89. mGeoCol then maps the acceleration to roll and pitch for the yaw.
     */
    private PointF computeRollPitchToTarget(PointF pos, PointF vel, float yaw, 
                                            PointF targetPos, float t) {
        float deltaX = targetPos.x - pos.x;
        float deltaY = targetPos.y - pos.y;
        float accelX = 2f*(deltaX - vel.x*t)/(t*t);
        float accelY = 2f*(deltaY - vel.y*t)/(t*t);
        return mGeoCol.getRollPitch(new PointF(accelX, accelY), yaw);
    }
    
    /**
     * Constant velocity over the horizon, Δ/t, rotated into the body frame. Example: Δ (6,0), t 3,
     * yaw 0 gives (2,0).
     */
    private PointF computeBodyVelToTarget(PointF pos, float yaw, PointF targetPos, float t) {
        float deltaX = targetPos.x - pos.x;
        float deltaY = targetPos.y - pos.y;
        float velX = deltaX/t;
        float velY = deltaY/t;
        return convertWorldToBody(new PointF(velX, velY), yaw);
    }
    
    /**
     * Delegates persistence of the walls to mGeoCol.
     */
    public void save() {
        mGeoCol.save();
    }
    
    /**
     * Each helper receives the previous map object along with the current geo values, and its
     * return replaces the field, so markers carry over between calls. mDronePosGeo must be read
     * under the same lock that getFlightControl writes under.
     */
    @Override
    public synchronized void onUpdateMarkers() {
        
        mOutputControlLineMarker = 
            Utility.setLineMarker(mGoogleMap, 
                                  mOutputControlLineMarker, 
                                  mDronePosGeo, 
                                  mOutputControlEndpointGeo, 
                                  OUTPUT_CONTROL_LINE_COLOR, 
                                  OUTPUT_CONTROL_LINE_WIDTH, 
                                  OUTPUT_CONTROL_LINE_Z_INDEX);

        mInputControlLineMarker =
            Utility.setLineMarker(mGoogleMap, 
                                  mInputControlLineMarker, 
                                  mDronePosGeo, 
                                  mInputControlEndpointGeo, 
                                  INPUT_CONTROL_LINE_COLOR, 
                                  INPUT_CONTROL_LINE_WIDTH, 
                                  INPUT_CONTROL_LINE_Z_INDEX);
        
        mCollisionMarker =
            Utility.setCircleMarker(mGoogleMap,
                                    mCollisionMarker,
                                    mCollisionPointGeo,
                                    COLLISION_MARKER_RADIUS,
                                    COLLISION_MARKER_COLOR,
                                    0, // because we are not drawing a stroke
                                    COLLISION_MARKER_Z_INDEX);

        mNearestFreeMarker =
            Utility.setCircleMarker(mGoogleMap,
                                    mNearestFreeMarker,
                                    mNearestFreeGeo,
                                    NEAREST_FREE_MARKER_RADIUS,
                                    NEAREST_FREE_MARKER_COLOR,
                                    NEAREST_FREE_MARKER_LINE_WIDTH,
                                    NEAREST_FREE_MARKER_Z_INDEX);
    }
    
    @Override
    public void onTouchEvent(MotionEvent event) {
        
        // The projection is needed to convert screen pixels to LatLng; without it every event is
        // dropped.
        if (mCurrentMapProjection == null) {
            Log.e(TAG, "Got touch event, but current map projection is null!");
            return;
        }
        
        // if this was an N finger touch, disregard any current line
        if (event.getPointerCount() > 1) {
            Log.e(TAG, "Got touch event with multiple pointers, cancelling any line");
            if (mUserDrawnLine != null) {
                mUserDrawnLine.remove();
                mUserDrawnLine = null;
            }
            return;
        }
        
        // if current line is inserting,
        // disregard this entire event
        if (mInsertingLine) {
            Log.e(TAG, "Got touch event while inserting a previous line, ignoring");
            return;
        }
        
        // round to the nearest pixel
        int touchX = Math.round(event.getX());
        int touchY = Math.round(event.getY());
        
        Log.i(TAG, "Touch : " + touchX + ", " + touchY);
        
        // translate to geo ref
        LatLng touchedLatLng = mCurrentMapProjection.fromScreenLocation(new Point(touchX, touchY));
        Log.i(TAG, "Touched lat: " + touchedLatLng.latitude + 
                   ", lng: " + touchedLatLng.longitude);
        
        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // start new line
            // if a line is already being drawn, insert it first
            if (mUserDrawnLine != null) {
                insertUserDrawnLine();
            }
            mUserDrawnLine = new WorldPolyline(mGoogleMap,
                                               mCurrentMapProjection,
                                               touchedLatLng, mWallThickness,
                                               USER_DRAWN_LINE_COLOR,
                                               USER_DRAWN_LINE_Z_INDEX);
            break;
        case MotionEvent.ACTION_MOVE:
            // update current line
            if (mUserDrawnLine != null) {
                mUserDrawnLine.addPoint(touchedLatLng);
            }
            break;
        case MotionEvent.ACTION_UP:
        // Cancel is treated like up, so an interrupted gesture still inserts what was drawn.
        case MotionEvent.ACTION_CANCEL:
            // insert current line
            if (mUserDrawnLine != null) {
                insertUserDrawnLine();
            }
            break;
        default:
            // does nothing
            break;
        }
    }

    // insert current drawn line and clear it
    private void insertUserDrawnLine() {
        
        final WorldPolyline userLine = mUserDrawnLine;
        
        // check for line too close or outside the fog of war
        boolean checkForTooClose = (mDronePosGeo != null && mIsActive && mDroneState.isFlying);
        boolean abortBecauseTooClose = checkForTooClose && 
                isPolylineTooClose(mUserDrawnLine.getPolyline(), mDronePosGeo, mWallThickness);
        // Requires an active edit; mFogOfWar is null outside onStartEdit and onFinishEdit.
        boolean abortBecauseOutside = mFogOfWar.isPolylineOutside(mUserDrawnLine.getPolyline());
        boolean abort = abortBecauseTooClose || abortBecauseOutside; 
        
        if (abort) {
            String error;
            if (abortBecauseTooClose) {
                error = "Last wall too close to flying drone!";
            } else {
                error = "Exceeded walled area limits!";
            }
            ToastManager.showToast(error,
                                   Toast.LENGTH_SHORT);
            
            // A rejected line turns to the abort color over 200 ms and is removed 500 ms later, so
            // the user sees it fail.
            mUserDrawnLine.animateToColor(USER_DRAWN_LINE_ABORT_COLOR, 200, false);
            
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    userLine.remove();
                }
            }, 500);
            
        } else {
            // derive transmission data from current user drawn line
            final double[] line = mUserDrawnLine.getPolylineAsDoubleArray();
            final LatLng target = mGoogleMap.getCameraPosition().target;
            
            // Set before the thread starts, so touches arriving before completion are ignored.
            mInsertingLine = true;
            
            mUserDrawnLine.animateToColor(USER_DRAWN_LINE_INSERTING_COLOR, 250, true);
            
            // The background thread inserts into mGeoCol and schedules the tile clear. A
            // main-thread runnable then clears the flag, updates the fog and removes the temporary
            // line.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    
                    // insert into geo col
                    mGeoCol.insertGeoPolyline(target, line, mWallThickness);
                    
                    clearTileCache();

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mInsertingLine = false;
                            
                            // Null-checked because onFinishEdit may have removed the fog while the
                            // insertion ran.
                            if (mFogOfWar != null) {
                                mFogOfWar.updateAfterLineInsertion();
                            }
                            
                            userLine.remove();
                        }
                    });
                }
            }).start();   
        }
        
        // Cleared in both branches, so the next down event starts a fresh line.
        mUserDrawnLine = null;
    }

    @Override
    public void onProjectionChange(Projection projection) {
        
        // The open line's width is recomputed from the new projection so it keeps its drawn width
        // on screen.
        mCurrentMapProjection = projection;
        
        if (mUserDrawnLine != null) {
            mUserDrawnLine.updatePolylineWidth(mCurrentMapProjection);
        }
    }
    
    @Override
    public void onCameraChange(CameraPosition camera) {
        // Requires an active edit, because mFogOfWar is dereferenced without a check.
        mFogOfWar.updateAfterCameraChange(camera);
    }
    
    /**
     * Reports whether any segment of the polyline comes within threshold of target, using a flat
     * approximation around target. With one point the loop never runs and the result is false.
     */
    private boolean isPolylineTooClose(Polyline polyline, LatLng target, float threshold) {
         
        List<LatLng> points = polyline.getPoints();

        // compute resolution      
        LatLng targetOffset = SphericalUtil.computeOffset(target, Math.sqrt(2), 45);
        LatLng resolution = 
            new LatLng(targetOffset.latitude - target.latitude,
                       targetOffset.longitude - target.longitude);
        
        for (int i = 1; i < points.size(); i++) {
            double dist = distanceFromLine(points.get(i-1),
                                           points.get(i),
                                           target,
                                           resolution);
            if (dist < threshold) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Point-to-segment distance in approximate meters. Degree differences are divided by
     * resolution, and the projection parameter is clamped to the segment. Example: start (0,0),
     * end (10,0), point (5,3) gives t 0.5, closest (5,0) and distance 3.
     */
    private double distanceFromLine(LatLng start,
                                    LatLng end,
                                    LatLng point,
                                    LatLng resolution) {
        // copy all to local coords
        double startX = start.longitude;
        double startY = start.latitude;
        double endX = end.longitude;
        double endY = end.latitude;
        double pointX = point.longitude;
        double pointY = point.latitude;
        
        double lineX = endX - startX;
        double lineY = endY - startY;
        
        // transform to local coords
        double lineLocalX = lineX/resolution.longitude;
        double lineLocalY = lineY/resolution.latitude;
        
        double lineLength2 = lineLocalX*lineLocalX + lineLocalY*lineLocalY;
        
        // A squared length under 0.01, so under 0.1 in local units, is treated as a single point,
        // which keeps the division by lineLength2 away from zero.
        if (lineLength2 < 0.01) {
            // this is just a point
            double distX = (startX - pointX)/resolution.longitude;
            double distY = (startY - pointY)/resolution.latitude;
            return Math.sqrt(distX*distX + distY*distY);
        }
        
        double closestX;
        double closestY;
        
        double startPointLocalX = (startX - pointX)/resolution.longitude;
        double startPointLocalY = (startY - pointY)/resolution.latitude;
        
        // The projection parameter of point onto the line, where 0 is start and 1 is end. The sign
        // comes from startPoint being start minus point.
        double t = -(startPointLocalX*lineLocalX + startPointLocalY*lineLocalY)/lineLength2;
        
        // Values outside [0,1] are clamped to the nearer endpoint, so distances are measured to
        // the segment and not the infinite line.
        if (t <= 0) {
            closestX = startX;
            closestY = startY;
        } else if (t >= 1) {
            closestX = endX;
            closestY = endY;
        } else {
            // x_closest = x_start + (x_end - x_start)*t
            // y_closest = y_start + (y_end - y_start)*t
            closestX = startX + lineX*t;
            closestY = startY + lineY*t;
        }
        
        double distX = (closestX - pointX)/resolution.longitude;
        double distY = (closestY - pointY)/resolution.latitude;
        
        return Math.sqrt(distX*distX + distY*distY);
    }

    /**
     * Creates a new fog overlay over mGoogleMap on each call, so mGoogleMap must already be set.
     * It also sends the drawing-started Event.
     */
    @Override
    public void onStartEdit() {
        
        mIsEditing = true;
        
        mFogOfWar = new FogOfWar(mGoogleMap,
                                 mGeoCol,
                                 FOG_OF_WAR_COLOR,
                                 FOG_OF_WAR_Z_INDEX);
        
        new Event(mContext.getString(R.string.event_geofence_drawing_started)).send();

    }

    /**
     * The fog is removed before changes are committed to mGeoCol. Calling this without onStartEdit
     * dereferences a null mFogOfWar.
     */
    @Override
    public void onFinishEdit() {
        
        mFogOfWar.remove();
        mFogOfWar = null;
        
        mGeoCol.commitChanges();
        
        mIsEditing = false;
    }
    
    /**
     * Posts the clear to the main thread, where it locks the instance so it cannot interleave with
     * the synchronized control and marker methods. It is also called from the insertion thread.
     */
    private void clearTileCache() { 
        if (mTileOverlay != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (Geofence.this) {
                        mTileOverlay.clearTileCache();
                    }
                }
            });
        }
    }
}
