/*
 * Declares the ground-station calls a drone exposes: missions, follow-me, hot-point, IOC modes,
 * stick and flight-control input, push-info callbacks and an update timer. Commands take a
 * callback for their reply. Getters pair with the control-mode setters, and startUpdateTimer and
 * stopUpdateTimer bracket periodic updates.
 */
package dji.sdk.api.GroundStation;

import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.DJIGroundStationIocType;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.DJINavigationFlightControlCoordinateSystem;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.DJINavigationFlightControlHorizontalControlMode;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.DJINavigationFlightControlVerticalControlMode;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.DJINavigationFlightControlYawControlMode;
import dji.sdk.interfaces.DJIExecuteResultCallback;
import dji.sdk.interfaces.DJIGroundStationExecuteCallBack;
import dji.sdk.interfaces.DJIGroundStationExecutionPushInfoCallBack;
import dji.sdk.interfaces.DJIGroundStationFlyingInfoCallBack;
import dji.sdk.interfaces.DJIGroundStationMissionPushInfoCallBack;

/**
 * Base type the drone holds the component under; methods do nothing until a subclass overrides them.
 */
public class DJIGroundStation {
    /**
     * None of these bodies touches its callback, so a caller waiting on one gets no reply unless a
     * subclass overrides the method.
     */
    public void cancelFollowMe(DJIGroundStationExecuteCallBack callBack) {
    }

    public void cancelGroundStationTask(DJIGroundStationExecuteCallBack callBack) {
    }

    public void cancelHotPoint(DJIGroundStationExecuteCallBack callBack) {
    }

    public void closeGroundStation(DJIGroundStationExecuteCallBack callBack) {
    }

    public void continueGroundStationTask(DJIGroundStationExecuteCallBack callBack) {
    }

    public void destroy() {
    }

    public void downloadGroundStationTask(DJIGroundStationExecuteCallBack callBack) {
    }

    public void enableFollowMeChangeHomePoint(boolean isEnable, DJIExecuteResultCallback executeResultCallback) {
    }

    public void enterIocMode(DJIGroundStationIocType type, DJIGroundStationExecuteCallBack callBack) {
    }

    public void exitIocMode(DJIGroundStationExecuteCallBack callBack) {
    }

    /**
     * Returns null even after uploadGroundStationTask, because the base keeps no state; callers
     * must handle null.
     */
    public DJIGroundStationTask getDJIGroundStationTask() {
        return null;
    }

    public DJIGroundStationFlyingInfoCallBack getGroundStationFlyingInfoCallBack() {
        return null;
    }

    /**
     * The four mode getters return null, not the fallback constant that find would give. A mode
     * set below is therefore never read back from the base.
     */
    public DJINavigationFlightControlHorizontalControlMode getHorizontalControlMode() {
        return null;
    }

    public DJINavigationFlightControlVerticalControlMode getVerticalControlMode() {
        return null;
    }

    public DJINavigationFlightControlCoordinateSystem getYawControlCoordinateSystem() {
        return null;
    }

    public DJINavigationFlightControlYawControlMode getYawControlMode() {
        return null;
    }

    public void goHome(DJIGroundStationExecuteCallBack backCallBack) {
    }

    public void oneKeyFly(DJIGroundStationExecuteCallBack backCallBack) {
    }

    public void openGroundStation(DJIGroundStationExecuteCallBack backCallBack) {
    }

    public void pauseFollowMe(DJIGroundStationExecuteCallBack callBack) {
    }

    public void pauseGroundStationTask(DJIGroundStationExecuteCallBack callBack) {
    }

    public void pauseHotPoint(DJIGroundStationExecuteCallBack callBack) {
    }

    public void resetWayPointMissionFlightSpeed(float speed, DJIGroundStationExecuteCallBack callBack) {
    }

    public void resumeFollowMe(DJIGroundStationExecuteCallBack callBack) {
    }

    public void resumeHotPoint(DJIGroundStationExecuteCallBack callBack) {
    }

    /**
     * Takes float values and a DJIExecuteResultCallback, unlike the int stick and speed setters
     * below, which take DJIGroundStationExecuteCallBack.
     */
    public void sendFlightControlData(float yaw, float pitch, float roll, float throttle, DJIExecuteResultCallback callBack) {
    }

    public void sendFollowTargetGps(DJIFollowMeTarget target, DJIGroundStationExecuteCallBack callBack) {
    }

    /**
     * Sends all four stick values in one call; the single-axis setters below each take one int of
     * the same kind.
     */
    public void setAircraftJoystick(int yaw, int pitch, int roll, int thr, DJIGroundStationExecuteCallBack callBack) {
    }

    public void setAircraftPitchSpeed(int pitch, DJIGroundStationExecuteCallBack callBack) {
    }

    public void setAircraftRollSpeed(int roll, DJIGroundStationExecuteCallBack callBack) {
    }

    public void setAircraftThrottle(int thr, DJIGroundStationExecuteCallBack callBack) {
    }

    public void setAircraftYawSpeed(int yaw, DJIGroundStationExecuteCallBack callBack) {
    }

    public void setGroundStationExecutionPushInfoCallBack(DJIGroundStationExecutionPushInfoCallBack callBack) {
    }

    public void setGroundStationFlyingInfoCallBack(DJIGroundStationFlyingInfoCallBack mCallBack) {
    }

    public void setGroundStationMissionPushInfoCallBack(DJIGroundStationMissionPushInfoCallBack callBack) {
    }

    /**
     * These four setters discard their argument in the base.
     */
    public void setHorizontalControlCoordinateSystem(DJINavigationFlightControlCoordinateSystem system) {
    }

    public void setHorizontalControlMode(DJINavigationFlightControlHorizontalControlMode mode) {
    }

    public void setVerticalControlMode(DJINavigationFlightControlVerticalControlMode mode) {
    }

    public void setYawControlMode(DJINavigationFlightControlYawControlMode mode) {
    }

    /**
     * The DJIFollowMeInitializationInfo passed here has null mode enums unless the caller sets
     * them.
     */
    public void startFollowMe(DJIFollowMeInitializationInfo initializationInfo, DJIGroundStationExecuteCallBack callBack) {
    }

    public void startGroundStationTask(DJIGroundStationExecuteCallBack callBack) {
    }

    public void startHotPoint(DJIHotPointInitializationInfo initializationInfo, DJIGroundStationExecuteCallBack callBack) {
    }

    /**
     * false here means no timer started; stopUpdateTimer below also returns false, the same result
     * as when none is running.
     */
    public boolean startUpdateTimer(int nTimerInterval) {
        return false;
    }

    public boolean stopUpdateTimer() {
        return false;
    }

    /**
     * Takes a DJIGroundStationTask built with addWaypoint; the base ignores it and never calls
     * back.
     */
    public void uploadGroundStationTask(DJIGroundStationTask mTask, DJIGroundStationExecuteCallBack callBack) {
    }
}
