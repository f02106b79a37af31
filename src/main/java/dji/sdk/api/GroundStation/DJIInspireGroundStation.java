/*
 * Implements the ground-station API by turning each public call into a command object from the
 * midware data model: it sets the object's options and calls start, and a closure or inline
 * callback reports the outcome to the caller. Ground-station task, switch, stick and
 * callback-registration calls first require key level 2, while follow-me, hot-point and IOC calls
 * skip that check. Telemetry flows the other way: EventBus delivers push events to the
 * onEventBackgroundThread handlers, and an optional Timer started by startUpdateTimer polls OSD
 * data; both refill shared static info objects and hand them to the registered static callbacks.
 * Waypoint upload and download share the inProcess flag, and uploadingWayPoint sends waypoints one
 * at a time, each reply naming the next index. destroy stops the timer, unregisters from EventBus
 * and drops the callbacks.
 */
package dji.sdk.api.GroundStation;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dji.log.DJILogHelper;
import dji.midware.data.manager.P3.ServiceManager;
import dji.midware.data.model.P3.DataFlycGetPushWayPointMissionCurrentEvent;
import dji.midware.data.model.P3.DataFlycGetPushWayPointMissionInfo;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataOsdGetPushHome;
import dji.midware.data.model.P3.av;
import dji.midware.data.model.P3.aw;
import dji.midware.data.model.P3.ax;
import dji.midware.data.model.P3.ay;
import dji.midware.data.model.P3.ba;
import dji.midware.data.model.P3.bc;
import dji.midware.data.model.P3.be;
import dji.midware.data.model.P3.bg;
import dji.midware.data.model.P3.bh;
import dji.midware.data.model.P3.bk;
import dji.midware.data.model.P3.bm;
import dji.midware.data.model.P3.bt;
import dji.midware.data.model.P3.cb;
import dji.midware.data.model.P3.cc;
import dji.midware.data.model.P3.cd;
import dji.midware.data.model.P3.ce;
import dji.midware.data.model.P3.cf;
import dji.midware.data.model.P3.cg;
import dji.midware.data.model.P3.ch;
import dji.midware.data.model.P3.ci;
import dji.sdk.api.DJIDrone;
import dji.sdk.api.DJIError;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.DJIGroundStationIocType;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.DJINavigationFlightControlCoordinateSystem;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.DJINavigationFlightControlHorizontalControlMode;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.DJINavigationFlightControlVerticalControlMode;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.DJINavigationFlightControlYawControlMode;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.GroundStationExecutionPushType;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.GroundStationFlightMode;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.GroundStationGpsStatus;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.GroundStationResult;
import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.GroundStationStatusPushType;
import dji.sdk.interfaces.DJIExecuteResultCallback;
import dji.sdk.interfaces.DJIGroundStationExecuteCallBack;
import dji.sdk.interfaces.DJIGroundStationExecutionPushInfoCallBack;
import dji.sdk.interfaces.DJIGroundStationFlyingInfoCallBack;
import dji.sdk.interfaces.DJIGroundStationMissionPushInfoCallBack;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the current flight-control modes, the upload state and the telemetry callbacks for one
 * aircraft connection; the callbacks and info objects are static, so they are shared by every
 * instance.
 */
public class DJIInspireGroundStation extends DJIGroundStation {
	/**
	 * Command objects fetched once in the constructor and reused, so each call reconfigures the
	 * same object an earlier call used before starting it again.
	 */
	private bc control;
	bh gsSwitch;
	ci missionSwitch;
	ch missionPauseOrResume;
	cg uploadWayPointMsgByIndex;
	private cf uploadWayPointMissionMsg;
	ax downloadWayPointMissionMsg;
	ay downloadWayPointMsgByIndex;
	private bg joystick;
	/**
	 * Push-data objects read by the update methods; the EventBus handlers ignore their event
	 * argument and read these instead.
	 */
	private DataFlycGetPushWayPointMissionCurrentEvent getPushWayPointMissionCurrentEvent;
	private DataFlycGetPushWayPointMissionInfo getPushWayPointMissionInfo;
	boolean needReupload;
	int reuploadCache;
	int reuploadMark;
	boolean needRepeat;
	volatile boolean uploadAck;

	/**
	 * Set true when an upload or download starts and false when it ends; volatile so a value
	 * written inside a completion callback is seen by the thread of the next caller.
	 */
	volatile boolean inProcess = false;
	/**
	 * Upload and download are refused unless this is true; it starts false.
	 */
	boolean isOpen = false;
	private static final String TAG = "DJIInspireGroundStation";

	/**
	 * Static, so constructing another instance replaces these objects for all instances, and
	 * destroy clears them for all instances.
	 */
	static DJIGroundStationTask mGroundStationTask;
	private static DJIGroundStationFlyingInfo mFlyingInfo;
	private static DJIGroundStationMissionPushInfo mMissionPushInfo;
	private static DJIGroundStationExecutionPushInfo mExecutionPushInfo;

	/**
	 * Static callbacks receive the refreshed info objects; a null callback makes the matching
	 * update method return without doing anything.
	 */
	private static DJIGroundStationFlyingInfoCallBack mGroundStationFlyingInfoCallBack;
	private static DJIGroundStationMissionPushInfoCallBack mGroundStationMissionPushInfoCallBack;
	/**
	 * Current modes, read by getControlModeFlag to build the flag byte and by
	 * sendFlightControlData to choose which range check or clamp applies.
	 */
	private DJIGroundStationTypeDef.DJINavigationFlightControlYawControlMode mYawControlMode;
	private DJIGroundStationTypeDef.DJINavigationFlightControlHorizontalControlMode mHorizontalControlMode;
	private DJIGroundStationTypeDef.DJINavigationFlightControlVerticalControlMode mVerticalControlMode;
	private DJIGroundStationTypeDef.DJINavigationFlightControlCoordinateSystem mYawControlCoordinateSystem;
	private DJIGroundStationTypeDef.DJINavigationFlightControlCoordinateSystem mHorizontalControlCoordinateSystem;
	private static DJIGroundStationExecutionPushInfoCallBack mGroundStationExecutionPushInfoCallBack;

	/**
	 * Bounds for sendFlightControlData: yaw ±180 in angle mode, ±100 in palstance mode; pitch and
	 * roll ±30 in angle mode, ±10 in velocity mode; throttle ±4 in vertical velocity mode and at
	 * least 0 in position mode.
	 */
	private static final float DJIYawFlightControlAngleMax = (float) 180.0;
	private static final float DJIYawFlightControlAngleMin = (float) -180.0;
	private static final float DJIYawFlightControlPalstanceMax = (float) 100.0;
	private static final float DJIYawFlightControlPalstanceMin = (float) -100.0;
	private static final float DJIHorizontalFlightControlAngleMax = (float) 30.0;
	private static final float DJIHorizontalFlightControlAngleMin = (float) -30.0;
	private static final float DJIHorizontalFlightControlVelocityMax = (float) 10.0;
	private static final float DJIHorizontalFlightControlVelocityMin = (float) -10.0;
	private static final float DJIVerticalFlightControlVelocityMax = (float) 4.0;
	private static final float DJIVerticalFlightControlVelocityMin = (float) -4.0;
	private static final float DJIVerticalFlightControlPositionMin = (float) 0.0;

	/**
	 * Ceiling for resetWayPointMissionFlightSpeed; -1 means no ceiling, and destroy restores -1.
	 */
	float mRcSpeeed = -1;

	/**
	 * Non-null exactly while the polling timer is scheduled; startUpdateTimer refuses to start a
	 * second one.
	 */
	private Timer mTimer;

	/**
	 * Defaults are angle yaw, angle horizontal, velocity vertical and ground coordinates for both
	 * systems; registering with EventBus comes last, once every field the handlers read is set.
	 */
	public DJIInspireGroundStation() {
		control = bc.getInstance();
		gsSwitch = bh.getInstance();
		missionSwitch = ci.getInstance();
		missionPauseOrResume = ch.getInstance();
		uploadWayPointMsgByIndex = cg.getInstance();
		uploadWayPointMissionMsg = cf.getInstance();
		downloadWayPointMissionMsg = ax.getInstance();
		downloadWayPointMsgByIndex = ay.getInstance();
		joystick = bg.getInstance();
		getPushWayPointMissionCurrentEvent = DataFlycGetPushWayPointMissionCurrentEvent.getInstance();
		getPushWayPointMissionInfo = DataFlycGetPushWayPointMissionInfo.getInstance();

		mGroundStationTask = new DJIGroundStationTask();
		mFlyingInfo = new DJIGroundStationFlyingInfo();
		mMissionPushInfo = new DJIGroundStationMissionPushInfo();
		mExecutionPushInfo = new DJIGroundStationExecutionPushInfo();

		mYawControlMode = DJIGroundStationTypeDef.DJINavigationFlightControlYawControlMode.Navigation_Flight_Control_Yaw_Control_Angle;
		mHorizontalControlMode = DJIGroundStationTypeDef.DJINavigationFlightControlHorizontalControlMode.Navigation_Flight_Control_Horizontal_Control_Angle;
		mVerticalControlMode = DJIGroundStationTypeDef.DJINavigationFlightControlVerticalControlMode.Navigation_Flight_Control_Vertical_Control_Velocity;
		mYawControlCoordinateSystem = DJIGroundStationTypeDef.DJINavigationFlightControlCoordinateSystem.Navigation_Flight_Control_Coordinate_System_Ground;
		mHorizontalControlCoordinateSystem = DJIGroundStationTypeDef.DJINavigationFlightControlCoordinateSystem.Navigation_Flight_Control_Coordinate_System_Ground;


		mRcSpeeed = -1;

		EventBus.getDefault().register(this);
	}

	/**
	 * Converts radians to degrees, e.g. Math.PI gives 180.0.
	 */
	final double Degree(double x) {
		return x * 180.0 / Math.PI;
	}

	/**
	 * Converts degrees to radians, e.g. 180.0 gives Math.PI; follow-me and hot-point coordinates
	 * pass through here before they are sent.
	 */
	final double Radian(double x) {
		return x * Math.PI / 180.0;
	}

	/**
	 * True for any key level of 1 or more; startUpdateTimer uses this weaker check.
	 */
	private static boolean checkLevel1IsValid() {
		int level = DJIDrone.getLevel();
		if (level >= 1) {
			return true;
		}

		return false;
	}

	/**
	 * True only when the key level is exactly 2, so levels 1 and 3 are both rejected.
	 */
	private static boolean checkLevel2IsValid() {
		int level = DJIDrone.getLevel();
		if (level == 2) {
			return true;
		}

		return false;
	}

	// Packs the control modes and coordinate systems into the joystick mode flag byte.
	private byte getControlModeFlag() {
		// Bits from the top: horizontal mode at bit 6, vertical at 4, yaw mode at 3, yaw
		// coordinate system at 1, horizontal coordinate system at 0; e.g. values 1,0,1,1,0 give
		// 64+0+8+2+0 = 74, and the additions act like OR as long as the fields do not overlap.
		byte flag = 0;
		flag += (byte) (mHorizontalControlMode.value() << 6);
		flag += (byte) (mVerticalControlMode.value() << 4);
		flag += (byte) (mYawControlMode.value() << 3);
		flag += (byte) (mYawControlCoordinateSystem.value() << 1);
		flag += (byte) (mHorizontalControlCoordinateSystem.value());

		return flag;
	}

	/**
	 * Copies the current mission event into mExecutionPushInfo by event type: 0 is upload
	 * finished, 1 is mission finished, 2 is waypoint reached; any other type leaves the previous
	 * fields in place but still calls the callback.
	 */
	private void updateGetPushExecutionInfo() {
		if (mGroundStationExecutionPushInfoCallBack == null
				|| mExecutionPushInfo == null) {
			return;
		}

		switch (getPushWayPointMissionCurrentEvent.getEventType()) {
		case 0:
			mExecutionPushInfo.eventType = GroundStationExecutionPushType.Navi_Upload_Finish;
			// A raw value of 0 means the uploaded mission is valid, so 0 maps to true and any
			// other value maps to false.
			mExecutionPushInfo.isMissionValid = getPushWayPointMissionCurrentEvent
					.getUploadIncidentIsValid() == 0;
			mExecutionPushInfo.estimateRunTime = getPushWayPointMissionCurrentEvent
					.getUploadIncidentEstimatedTime();
			break;
		case 1:
			mExecutionPushInfo.eventType = GroundStationExecutionPushType.Navi_Mission_Finish;
			mExecutionPushInfo.isRepeat = getPushWayPointMissionCurrentEvent
					.getFinishIncidentIsRepeat();
			mExecutionPushInfo.reserved = getPushWayPointMissionCurrentEvent
					.getFinishIncidentResrved();
			break;
		case 2:
			mExecutionPushInfo.eventType = GroundStationExecutionPushType.Navi_Mission_WayPoint_Reach_Point;
			mExecutionPushInfo.wayPointIndex = getPushWayPointMissionCurrentEvent
					.getReachIncidentWayPointIndex();
			mExecutionPushInfo.currentState = getPushWayPointMissionCurrentEvent
					.getReachIncidentCurrentStatus();
			mExecutionPushInfo.reserved = getPushWayPointMissionCurrentEvent
					.getReachIncidentReserved();
			break;
		default:
			break;
		}

		mGroundStationExecutionPushInfoCallBack.onResult(mExecutionPushInfo);
	}

	/**
	 * Copies the mission-status push into mMissionPushInfo by mission type 0–3 (attitude,
	 * waypoint, hot point, follow-me); unknown types are reported as attitude with only the
	 * reserved field filled.
	 */
	private void updateGetPushMissionInfo() {
		if (mGroundStationMissionPushInfoCallBack == null
				|| mMissionPushInfo == null) {
			return;
		}

		switch ((getPushWayPointMissionInfo.getMissionType())) {
		case 0:
			mMissionPushInfo.missionType = GroundStationStatusPushType.Navi_Mode_Attitude;
			mMissionPushInfo.reserved = getPushWayPointMissionInfo
					.getReserved();
			break;
		case 1:
			mMissionPushInfo.missionType = GroundStationStatusPushType.Navi_Mode_Waypoint;
			mMissionPushInfo.targetWayPointIndex = getPushWayPointMissionInfo
					.getTargetWayPoint();
			mMissionPushInfo.currState = getPushWayPointMissionInfo
					.getCurrentStatus();
			mMissionPushInfo.errorNotification = getPushWayPointMissionInfo
					.getErrorNotification();
			break;
		case 2:
			mMissionPushInfo.missionType = GroundStationStatusPushType.Navi_Mode_Hotpoint;
			mMissionPushInfo.hotPointMissionStatus = getPushWayPointMissionInfo
					.getHotPointMissionStatus();
			mMissionPushInfo.hotPointReason = getPushWayPointMissionInfo
					.getHotPointReason();
			mMissionPushInfo.hotPointRadius = getPushWayPointMissionInfo
					.getHotPointRadius();
			break;
		case 3:
			mMissionPushInfo.missionType = GroundStationStatusPushType.Navi_Mode_FollowMe;
			mMissionPushInfo.followMeMissionStatus = getPushWayPointMissionInfo
					.getFollowMeStatus();
			mMissionPushInfo.followMeGpsLevel = getPushWayPointMissionInfo
					.getFollowMeGpsLevel();
			mMissionPushInfo.followMeDistance = getPushWayPointMissionInfo
					.getFollowMeDistance();
			mMissionPushInfo.followMeReason = getPushWayPointMissionInfo
					.getFollowMeReason();
			break;

		default:
			mMissionPushInfo.missionType = GroundStationStatusPushType.Navi_Mode_Attitude;
			mMissionPushInfo.reserved = getPushWayPointMissionInfo
					.getReserved();
			break;
		}

		mGroundStationMissionPushInfoCallBack.onResult(mMissionPushInfo);
	}

	/**
	 * Builds a telemetry snapshot from the latest OSD and home pushes and hands it to the
	 * flying-info callback; the timer task calls it on the timer thread.
	 */
	private void updateGroundStationFlyingInfo() {
		if (mGroundStationFlyingInfoCallBack == null || mFlyingInfo == null) {
			return;
		}

		// OSD values come in tenths, so each is scaled by 0.1f, e.g. a raw height of 123 becomes
		// an altitude of 12.3.
		DataOsdGetPushCommon dataOsdVersionM100  = DataOsdGetPushCommon.getInstance();

		mFlyingInfo.targetWaypointIndex = getPushWayPointMissionInfo
				.getTargetWayPoint();
		// Pitch and vertical speed are negated as well as scaled, so a raw pitch of 50 is reported
		// as -5.0.
		mFlyingInfo.pitch = dataOsdVersionM100.getPitch() * -1 * 0.1f;
		mFlyingInfo.roll = dataOsdVersionM100.getRoll() * 0.1f;
		mFlyingInfo.yaw = dataOsdVersionM100.getYaw() * 0.1f;
		mFlyingInfo.velocityX = dataOsdVersionM100.getXSpeed() * 0.1f;
		mFlyingInfo.velocityY = dataOsdVersionM100.getYSpeed() * 0.1f;
		mFlyingInfo.velocityZ = dataOsdVersionM100.getZSpeed() * -1 * 0.1f;
		mFlyingInfo.altitude = dataOsdVersionM100.getHeight() * 0.1f;
		mFlyingInfo.homeLocationLatitude = DataOsdGetPushHome.getInstance().getLatitude();
		mFlyingInfo.homeLocationLongitude = DataOsdGetPushHome.getInstance().getLongitude();
		mFlyingInfo.droneLocationLatitude = dataOsdVersionM100.getLatitude();
		mFlyingInfo.droneLocationLongitude = dataOsdVersionM100.getLongitude();

		// Maps the raw flight-controller state to a flight mode; values 18 to 22, and any value
		// not listed, become GS_Mode_Unknown.
		switch (dataOsdVersionM100.getFlycState().value()) {
		case 0:
			mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Manual;
			break;
		case 1:
			mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Atti;
			break;
		case 2:
			mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Atti_CL;
			break;
		case 3:
			mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Atti_Hover;
			break;
		case 4:
			mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Hover;
			break;
		case 5:
			mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Blake;
			break;
		case 6:
			mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Gps_Atti;
			break;
		case 7:
			mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_GPS_CL;
			break;
		case 8:
			mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Home_Lock;
			break;
		case 9:
			mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Hot_Point;
			break;
		case 10:
			mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Assited_Takeoff;
			break;
		case 11:
			mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Auto_Takeoff;
			break;
		case 12:
			mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Auto_Landing;
			break;
		case 13:
			mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Atti_Landing;
			break;
		case 14:
			mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Waypoint;
			break;
		case 15:
			mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Gohome;
			break;
		case 16:
			mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Unknown;
			break;
		case 17:
			mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Joystick;
			break;
		case 23:
			mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Atti_Limited;
			break;
		case 24:
			mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_GPS_Atti_Limited;
			break;
		case 25:
			mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Follow_Me;
			break;
		default:
			mFlyingInfo.flightMode = GroundStationFlightMode.GS_Mode_Unknown;
			break;
		}

		// Buckets the satellite count: more than 6 is excellent, 4 to 6 is good, fewer than 4 is
		// weak; e.g. 5 satellites gives nGPS 2 and GS_GPS_Good.
		int nSatelliteCount = dataOsdVersionM100.getGpsNum();
		int nGPS = (nSatelliteCount>6? 3 : (nSatelliteCount>=4 && nSatelliteCount<=6? 2 : (nSatelliteCount<4? 1 : -1)));
		switch (nGPS) {
		case -1:
			mFlyingInfo.gpsStatus = GroundStationGpsStatus.GS_GPS_Unknown;
			break;

		case 0:
			mFlyingInfo.gpsStatus = GroundStationGpsStatus.GS_GPS_Unknown;
			break;
		case 1:
			mFlyingInfo.gpsStatus = GroundStationGpsStatus.GS_GPS_Weak;
			break;
		case 2:
			mFlyingInfo.gpsStatus = GroundStationGpsStatus.GS_GPS_Good;
			break;
		case 3:
			mFlyingInfo.gpsStatus = GroundStationGpsStatus.GS_GPS_Excellent;
			break;
		default:
			mFlyingInfo.gpsStatus = GroundStationGpsStatus.GS_GPS_Unknown;
			break;
		}

		mGroundStationFlyingInfoCallBack.onResult(mFlyingInfo);
	}

	@Override
	public void cancelFollowMe(final DJIGroundStationExecuteCallBack callBack) {
		// No key-level check here; the outcome reaches callBack only through the closure passed to
		// start.
		av avInstance = av.getInstance();
		avInstance.start(new DJIInspireGroundStation$12(this, callBack));
	}

	@Override
	public void cancelGroundStationTask(final DJIGroundStationExecuteCallBack callBack) {
		// Below level 2 the caller gets GS_Result_Key_Level_Low at once and no command is started;
		// the other gated commands follow the same pattern.
		if (!checkLevel2IsValid()){
			callBack.onResult(GroundStationResult.GS_Result_Key_Level_Low);
			return;
		}
		// The CANCEL option is set on the shared object before start, so the value in place at
		// start time is the one a concurrent pause or start call left only if it runs in between.
		missionSwitch.a(ci.a.CANCEL);
		missionSwitch.start(new DJIInspireGroundStationClosure6(this, callBack));
	}

	@Override
	public void cancelHotPoint(final DJIGroundStationExecuteCallBack callBack) {
		aw awInstance = aw.getInstance();
		awInstance.start(new DJIInspireGroundStation$16(this, callBack));
	}

	@Override
	public void closeGroundStation(final DJIGroundStationExecuteCallBack callBack) {
		if (!checkLevel2IsValid()) {
			callBack.onResult(GroundStationResult.GS_Result_Key_Level_Low);
			return;
		}

		// Sets the close option before start; openGroundStation uses the same object with the open
		// option.
		gsSwitch.a((bh.a.CLOSE_GROUND_STATION));
		gsSwitch.start(new DJIInspireGroundStation$2(this, callBack));
	}

	@Override
	public void continueGroundStationTask(final DJIGroundStationExecuteCallBack callBack) {
		if (!checkLevel2IsValid()) {
			callBack.onResult(GroundStationResult.GS_Result_Key_Level_Low);
			return;
		}

		// Resume and pause share missionPauseOrResume, so the option must be set immediately
		// before each start.
		missionPauseOrResume.a((ch.a.RESUME));
		missionPauseOrResume.start(new DJIInspireGroundStationClosure9(this, callBack));
	}

	@Override
	public void destroy() {
		// cancel stops future runs of the polling task and purge removes it from the timer queue;
		// nulling mTimer lets startUpdateTimer schedule a new one.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}

		mGroundStationTask = null;

		// Unregistering stops the push handlers, which would otherwise keep reading the shared
		// info objects after they are nulled below.
		EventBus.getDefault().unregister(this);

		mGroundStationFlyingInfoCallBack = null;
		mGroundStationMissionPushInfoCallBack = null;
		mGroundStationExecutionPushInfoCallBack = null;
		mGroundStationTask = null;
		mFlyingInfo = null;
		mExecutionPushInfo = null;
		mRcSpeeed = -1;
	}

	@Override
	public void downloadGroundStationTask(final DJIGroundStationExecuteCallBack callBack) {
		if (!checkLevel2IsValid()) {
			callBack.onResult(GroundStationResult.GS_Result_Key_Level_Low);
			return;
		}

		Log.d(TAG, "inProcess " + inProcess + "isOpen" + isOpen);

		// A busy or closed station is refused with GS_Result_Failed.
		if (inProcess || !isOpen) {
			callBack.onResult(GroundStationResult
					.GS_Result_Failed);
		} else {
			// inProcess is raised before start, so a second download or upload that arrives while
			// this one runs is refused; the closure receives this and callBack.
			inProcess = true;
			downloadWayPointMissionMsg.start(new DJIInspireGroundStationClosure4(this, callBack));
		}
	}

	@Override
	public void enableFollowMeChangeHomePoint(final boolean isEnable, final DJIExecuteResultCallback executeResultCallback) {
		// Built with new rather than getInstance; it names one configuration key and writes 1 to
		// enable or 0 to disable.
		bt setValApp = new bt();
		setValApp.a(new String[] { "g_config.followme_cfg.enable_change_homepoint_0" });
		if (isEnable) {
			setValApp.a((Integer)1);
		}else {
			setValApp.a((Integer)0);
		}
		setValApp.start(new DJIInspireGroundStation$22(this, executeResultCallback));
	}

	@Override
	public void enterIocMode(DJIGroundStationIocType type, final DJIGroundStationExecuteCallBack callBack) {
		cd cdInstance = cd.getInstance();
		// The IOC type is mapped to the command's own option through find on its numeric value.
		cdInstance.a(cd.a.find(type.value()));
		cdInstance.start(new DJIInspireGroundStation$19(this, callBack));
	}

	@Override
	public void exitIocMode(final DJIGroundStationExecuteCallBack callBack) {
		ce ceInstance = ce.getInstance();
		ceInstance.start(new DJIInspireGroundStation$20(this, callBack));
	}

	@Override
	public DJIGroundStationTask getDJIGroundStationTask() {
		// Returns null when the key level is not 2, so callers must handle null as well as an
		// unset task.
		if (!checkLevel2IsValid()){
			return null;
		}
		return mGroundStationTask;
	}

	@Override
	public DJIGroundStationFlyingInfoCallBack getGroundStationFlyingInfoCallBack() {
		if (!checkLevel2IsValid()){
			return null;
		}

		return mGroundStationFlyingInfoCallBack;
	}

	@Override
	public DJINavigationFlightControlHorizontalControlMode getHorizontalControlMode() {
		return mHorizontalControlMode;
	}

	@Override
	public DJINavigationFlightControlVerticalControlMode getVerticalControlMode() {
		return mVerticalControlMode;
	}

	@Override
	public DJINavigationFlightControlCoordinateSystem getYawControlCoordinateSystem() {
		return mYawControlCoordinateSystem;
	}

	@Override
	public DJINavigationFlightControlYawControlMode getYawControlMode() {
		return mYawControlMode;
	}

	@Override
	public void goHome(final DJIGroundStationExecuteCallBack backCallBack) {
		if (!checkLevel2IsValid()) {
			backCallBack.onResult(GroundStationResult.GS_Result_Key_Level_Low);
			return;
		}

	    // Reuses the shared control object with the GOHOME option; oneKeyFly uses the same object
	    // with AUTO_FLY.
	    bc bcInstance = control;
	    bcInstance.a(bc.a.GOHOME);
	    bcInstance.start(new DJIInspireGroundStationClosure8(this, backCallBack));
	}

	/**
	 * EventBus calls onEventBackgroundThread methods off the posting thread, so the callbacks run
	 * on a background thread, not the UI thread.
	 */
	public void onEventBackgroundThread(DataFlycGetPushWayPointMissionCurrentEvent event) {
		updateGetPushExecutionInfo();
	}

	public void onEventBackgroundThread(DataFlycGetPushWayPointMissionInfo event) {
		updateGetPushMissionInfo();
	}

	@Override
	public void oneKeyFly(final DJIGroundStationExecuteCallBack backCallBack) {
		if (!checkLevel2IsValid()) {
			backCallBack.onResult(GroundStationResult.GS_Result_Key_Level_Low);
			return;
		}
	    bc bcInstance = control;
	    bcInstance.a(bc.a.AUTO_FLY);
	    bcInstance.start(new DJIInspireGroundStation$10(this, backCallBack));
	}

	@Override
	public void openGroundStation(final DJIGroundStationExecuteCallBack backCallBack) {
		if (!checkLevel2IsValid()) {
			backCallBack.onResult(GroundStationResult.GS_Result_Key_Level_Low);
			return;
		}
		gsSwitch.a((bh.a.OPEN_GROUND_STATION));
	    gsSwitch.start(new DJIInspireGroundStation$1(this, backCallBack));
	}

	@Override
	public void pauseFollowMe(final DJIGroundStationExecuteCallBack callBack) {
		// Pause and resume of follow-me both configure the object from getInstance with their own
		// option before start.
		ba baInstance = ba.getInstance();
		baInstance.a((ba.a.PAUSE));
		baInstance.start(new DJIInspireGroundStation$13(this, callBack));
	}

	@Override
	public void pauseGroundStationTask(final DJIGroundStationExecuteCallBack callBack) {
		if (!checkLevel2IsValid()){
			callBack.onResult(GroundStationResult.GS_Result_Key_Level_Low);
			return;
		}

		missionPauseOrResume.a((ch.a.PAUSE));
	    missionPauseOrResume.start(new DJIInspireGroundStationClosure7(this, callBack));
	}

	@Override
	public void pauseHotPoint(final DJIGroundStationExecuteCallBack callBack) {
		// Hot-point pause and resume share one object and differ only in the option set before
		// start.
		be beInstance = be.getInstance();
		beInstance.a((be.a.PAUSE));
		beInstance.start(new DJIInspireGroundStation$17(this, callBack));
	}

	@Override
	public void resetWayPointMissionFlightSpeed(float speed,  final DJIGroundStationExecuteCallBack callBack) {
		// Speeds outside -10 to 10 fail at once, e.g. 12 returns GS_Result_Failed without sending
		// anything.
		if(speed < -10 || speed > 10){
			callBack.onResult(GroundStationResult.GS_Result_Failed);
			return;
		}
		// With a ceiling set, e.g. mRcSpeeed 5, a request of 6 fails; while mRcSpeeed is -1 this
		// check is skipped.
		if (mRcSpeeed != -1 && speed > mRcSpeeed){
			callBack.onResult(GroundStationResult.GS_Result_Failed);
			return;
		}
		bm bmInstance = bm.getInstance();
		bmInstance.a(speed).start(new DJIInspireGroundStation$21(this, callBack));
	}

	@Override
	public void resumeFollowMe(final DJIGroundStationExecuteCallBack callBack) {
		ba baInstance = ba.getInstance();
		baInstance.a((ba.a.RESUME));
		baInstance.start(new DJIInspireGroundStation$14(this, callBack));
	}

	@Override
	public void resumeHotPoint(final DJIGroundStationExecuteCallBack callBack) {
		be beInstance =  be.getInstance();
		beInstance.a((be.a.RESUME));
		beInstance.start(new DJIInspireGroundStation$18(this, callBack));
	}

	@Override
	public void sendFlightControlData(float yaw, float pitch, float roll,
			float throttle, final DJIExecuteResultCallback callBack) {
		// Results go through a DJIError whose errorCode is -1 for a rejected value and 0 once the
		// command is sent; below level 2 the method returns before any callback.
		DJIError det = new DJIError();

		if (!checkLevel2IsValid()) {
			return;
		}

		// In angle yaw mode, e.g. yaw 190 is rejected with -1; in palstance mode the limit is
		// ±100; other yaw modes are not checked.
		if (mYawControlMode == DJINavigationFlightControlYawControlMode.Navigation_Flight_Control_Yaw_Control_Angle) {
			if (yaw > DJIYawFlightControlAngleMax
					|| yaw < DJIYawFlightControlAngleMin) {
				det.errorCode = -1;
				det.errorDescription = DJIError
						.getErrorDescriptionByErrcode(det.errorCode);
				callBack.onResult(det);
				return;
			}
		} else if (mYawControlMode == DJINavigationFlightControlYawControlMode.Navigation_Flight_Control_Yaw_Control_Palstance) {
			if (yaw > DJIYawFlightControlPalstanceMax
					|| yaw < DJIYawFlightControlPalstanceMin) {
				det.errorCode = -1;
				det.errorDescription = DJIError
						.getErrorDescriptionByErrcode(det.errorCode);
				callBack.onResult(det);
				return;
			}
		}

		// In angle mode an out-of-range pitch or roll rejects the whole call, e.g. pitch 35
		// returns -1 and nothing is sent.
		if (mHorizontalControlMode == DJINavigationFlightControlHorizontalControlMode.Navigation_Flight_Control_Horizontal_Control_Angle) {
			if (pitch > DJIHorizontalFlightControlAngleMax
					|| pitch < DJIHorizontalFlightControlAngleMin
					|| roll > DJIHorizontalFlightControlAngleMax
					|| roll < DJIHorizontalFlightControlAngleMin) {
				det.errorCode = -1;
				det.errorDescription = DJIError
						.getErrorDescriptionByErrcode(det.errorCode);
				callBack.onResult(det);
				return;
			}
		} else if (mHorizontalControlMode == DJINavigationFlightControlHorizontalControlMode.Navigation_Flight_Control_Horizontal_Control_Velocity) {
			// In velocity mode out-of-range values are clamped instead, e.g. pitch 12 is sent as
			// 10 and roll -15 as -10.
			if (pitch > DJIHorizontalFlightControlVelocityMax) {
				pitch = DJIHorizontalFlightControlVelocityMax;
			}
			if (pitch < DJIHorizontalFlightControlVelocityMin) {
				pitch = DJIHorizontalFlightControlVelocityMin;
			}
			if (roll > DJIHorizontalFlightControlVelocityMax) {
				roll = DJIHorizontalFlightControlVelocityMax;
			}
			if (roll < DJIHorizontalFlightControlVelocityMin) {
				roll = DJIHorizontalFlightControlVelocityMin;
			}
		}

		// Vertical velocity is clamped to ±4, e.g. 6 becomes 4; in position mode a negative
		// throttle is rejected instead of clamped.
		if (mVerticalControlMode == DJINavigationFlightControlVerticalControlMode.Navigation_Flight_Control_Vertical_Control_Velocity) {
			if (throttle > DJIVerticalFlightControlVelocityMax) {
				throttle = DJIVerticalFlightControlVelocityMax;
			}
			if (throttle < DJIVerticalFlightControlVelocityMin) {
				throttle = DJIVerticalFlightControlVelocityMin;
			}
		} else if (mVerticalControlMode == DJINavigationFlightControlVerticalControlMode.Navigation_Flight_Control_Vertical_Control_Position) {
			if (throttle < DJIVerticalFlightControlPositionMin) {
				det.errorCode = -1;
				det.errorDescription = DJIError
						.getErrorDescriptionByErrcode(det.errorCode);
				callBack.onResult(det);
				return;
			}
		}

		// getControlModeFlag is computed separately for the log and for the send, so both reflect
		// the modes in place at this moment.
		DJILogHelper.getInstance().LOGE("", "Send control data. flag ="
				+ getControlModeFlag(), true, true);
		joystick.a(getControlModeFlag());
		joystick.c(yaw);
		joystick.a(pitch);
		joystick.b(roll);
		// start is called without a callback and success is reported right after, so errorCode 0
		// means the data was sent, not that the aircraft accepted it.
		joystick.d(throttle).start();
		det.errorCode = 0;
		det.errorDescription = DJIError.getErrorDescriptionByErrcode(det.errorCode);
		callBack.onResult(det);
	}

	@Override
	public void sendFollowTargetGps(DJIFollowMeTarget target,
			DJIGroundStationExecuteCallBack callBack) {
		// Latitude and longitude are converted to radians before sending; success is reported
		// immediately after start without waiting for any reply.
		bk bkInstance = bk.getInstance();
		bkInstance.a(Radian(target.latitude));
		bkInstance.b(Radian(target.longitude));
		bkInstance.start();
		callBack.onResult(GroundStationResult.GS_Result_Success);
	}

	@Override
	public void setAircraftJoystick(int yaw, int pitch, int roll, int thr,
			final DJIGroundStationExecuteCallBack callBack) {
		if (!checkLevel2IsValid()) {
			callBack.onResult(GroundStationResult.GS_Result_Key_Level_Low);
			return;
		}

		// Uses the fixed flag 0x0A instead of getControlModeFlag, so the mode fields set through
		// the setters do not apply here.
		joystick.a((byte) (0x0A));
		// Inputs are scaled per 1000: yaw 1000 becomes 150, pitch 500 becomes -15 after the sign
		// flip, roll 500 becomes 15.
		joystick.c((float) (1.0 * yaw / 1000.0 * 150.0));
		joystick.a((float) (-1.0 * pitch / 1000.0 * 30.0));
		joystick.b((float) (1.0 * roll / 1000.0 * 30));
		// A throttle value of 2 is sent as -1; every other value is passed through unchanged.
		thr = (thr == 2) ? -1 : thr;
		joystick.d(thr).start();
		callBack.onResult(GroundStationResult.GS_Result_Success);
	}

	@Override
	public void setAircraftPitchSpeed(int pitch,
			final DJIGroundStationExecuteCallBack callBack) {
		if (!checkLevel2IsValid()) {
			callBack.onResult(GroundStationResult.GS_Result_Key_Level_Low);
			return;
		}

		joystick.a((byte) (0x0A));
		// Each single-axis method calls joystick.a() after setting the flag and before setting its
		// one axis, then starts the command.
		joystick.a();
		Log.v("pSpeed", new StringBuilder(String.valueOf(pitch)).toString());
		// Same scaling as setAircraftJoystick, e.g. pitch -1000 becomes 30.
		joystick.a((float) (-1.0 * pitch / 1000.0 * 30)).start();
		callBack.onResult(GroundStationResult.GS_Result_Success);
	}

	@Override
	public void setAircraftRollSpeed(int roll,
			final DJIGroundStationExecuteCallBack callBack) {
		if (!checkLevel2IsValid()) {
			callBack.onResult(GroundStationResult.GS_Result_Key_Level_Low);
			return;
		}

		joystick.a((byte) (0x0A));
		joystick.a();
		Log.v("rollSpeed", new StringBuilder(String.valueOf(roll)).toString());
		joystick.b((float) (1.0 * roll / 1000.0 * 30)).start();
		callBack.onResult(GroundStationResult.GS_Result_Success);
	}

	@Override
	public void setAircraftThrottle(int thr,
			final DJIGroundStationExecuteCallBack callBack) {
		if (!checkLevel2IsValid()) {
			callBack.onResult(GroundStationResult.GS_Result_Key_Level_Low);
			return;
		}
        joystick.a((byte) (0x0A));
		joystick.a();
		// Same mapping as setAircraftJoystick: 2 is sent as -1.
		thr = (thr == 2) ? -1 : thr;
		joystick.d(thr).start();
		callBack.onResult(GroundStationResult.GS_Result_Success);
	}

	@Override
	public void setAircraftYawSpeed(int yaw,
			final DJIGroundStationExecuteCallBack callBack) {
		if (!checkLevel2IsValid()) {
			callBack.onResult(GroundStationResult.GS_Result_Key_Level_Low);
			return;
		}

		joystick.a((byte) (0x0A));
		joystick.a();
		Log.v("yawSpeed", new StringBuilder(String.valueOf(yaw)).toString());
		// Yaw 1000 becomes 150, matching setAircraftJoystick.
		joystick.c((float) (1.0 * yaw / 1000.0 * 150.0)).start();
		callBack.onResult(GroundStationResult.GS_Result_Success);
	}

	@Override
	public void setGroundStationExecutionPushInfoCallBack(
			DJIGroundStationExecutionPushInfoCallBack callBack) {
		// Below level 2 the registration is silently ignored, so the push handlers keep using
		// whatever callback was set before.
		if (!checkLevel2IsValid()){
			return;
		}
		mGroundStationExecutionPushInfoCallBack = callBack;
	}

	@Override
	public void setGroundStationFlyingInfoCallBack(DJIGroundStationFlyingInfoCallBack mCallBack) {
		if (!checkLevel2IsValid()){
			return;
		}
		mGroundStationFlyingInfoCallBack = mCallBack;
	}

	@Override
	public void setGroundStationMissionPushInfoCallBack(
			DJIGroundStationMissionPushInfoCallBack callBack) {
		if (!checkLevel2IsValid()){
			return;
		}
		mGroundStationMissionPushInfoCallBack = callBack;
	}

	@Override
	public void setHorizontalControlCoordinateSystem(
			DJINavigationFlightControlCoordinateSystem system) {
		// Mode and coordinate setters only store the value; it takes effect on the next
		// sendFlightControlData through the flag byte and range checks.
		mHorizontalControlCoordinateSystem = system;
	}

	@Override
	public void setHorizontalControlMode(
			DJINavigationFlightControlHorizontalControlMode mode) {
		mHorizontalControlMode = mode;
	}

	@Override
	public void setVerticalControlMode(DJINavigationFlightControlVerticalControlMode mode) {
		mVerticalControlMode = mode;
	}

	@Override
	public void setYawControlMode(DJINavigationFlightControlYawControlMode mode) {
		mYawControlMode = mode;
	}

	@Override
	public void startFollowMe(DJIFollowMeInitializationInfo initializationInfo, final DJIGroundStationExecuteCallBack callBack) {
		cb cbInstance = cb.getInstance();
		// Coordinates go in as radians and both mode enums are mapped through find on their
		// numeric values.
		cbInstance.a(Radian(initializationInfo.userLatitude));
		cbInstance.b(Radian(initializationInfo.userLongitude));
		cbInstance.a(cb.a.find(initializationInfo.followMeMode.value()));
		cbInstance.a(cb.b.find(initializationInfo.yawMode.value()));
		cbInstance.start(new DJIInspireGroundStation$11(this, callBack));
	}

	@Override
	public void startGroundStationTask(final DJIGroundStationExecuteCallBack callBack) {
		if (!checkLevel2IsValid()){
			callBack.onResult(GroundStationResult.GS_Result_Key_Level_Low);
			return;
		}

		missionSwitch.a(ci.a.START);
		missionSwitch.start(new DJIInspireGroundStationClosure5(this, callBack));
	}

	@Override
	public void startHotPoint(DJIHotPointInitializationInfo initializationInfo, final DJIGroundStationExecuteCallBack callBack) {
		cc ccInstance = cc.getInstance();
		// The builder chain is order-dependent only in that start comes last; latitude and
		// longitude are converted to radians, altitude, radius and velocity are passed as given.
		ccInstance.a(Radian(initializationInfo.latitude))
				.b(Radian(initializationInfo.longitude))
				.c(initializationInfo.altitude)
				.d(initializationInfo.radius)
				.a(initializationInfo.velocity)
				.a(cc.c.find(initializationInfo.surroundDirection.value()))
				.a(cc.a.find(initializationInfo.navigationMode.value()))
				.a(cc.b.find(initializationInfo.interestDirection.value()))
				.start(new DJIInspireGroundStation$15(this, callBack));
	}

	/**
	 * Runs on the Timer thread; it skips the update when the key level is not 2 or when
	 * ServiceManager.getInstance().c() returns false.
	 */
	private class InspireGroundStationTimeTask extends TimerTask {
		@Override
		public void run() {
			if (!checkLevel2IsValid()) {
				return;
			}

			if (ServiceManager.getInstance().c()) {
				updateGroundStationFlyingInfo();
			}
		}
	}

	@Override
	public boolean startUpdateTimer(int nTimerInterval) {
		if (!checkLevel1IsValid()) {
			return false;
		}

		if (mTimer != null) {
			return false;
		}

		if (nTimerInterval < 100) {
			nTimerInterval = 100;
		}

		mTimer = new Timer();
		InspireGroundStationTimeTask task = new InspireGroundStationTimeTask();
		mTimer.schedule(task, 500, nTimerInterval);
		return true;
	}

	@Override
	public boolean stopUpdateTimer() {
		// Requires level 2 and a running timer; returns true only when it actually cancels one.
		if (!checkLevel2IsValid()) {
			return false;
		}

		if (mTimer == null) {
			return false;
		}

		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		return true;
	}

	@Override
	public void uploadGroundStationTask(final DJIGroundStationTask mTask, final DJIGroundStationExecuteCallBack callBack) {
		if (!checkLevel2IsValid()) {
			callBack.onResult(GroundStationResult.GS_Result_Key_Level_Low);
			return;
		}

		// More than 99 waypoints fails with GS_Result_Upload_WayPoint_Num_Max_Limit before any
		// state check.
		if (mTask.mWaypointsList.size() != 0
				&& mTask.mWaypointsList.size() > 99) {
			callBack.onResult(GroundStationResult.GS_Result_Upload_WayPoint_Num_Max_Limit);
			return;
		}

		// Checks in priority order: an upload or download in progress, then a closed station, then
		// an empty list, each with its own result.
		if (inProcess || !isOpen || mTask.mWaypointsList.size() == 0) {
			if (inProcess) {
				callBack.onResult(GroundStationResult.GS_Result_Waypoint_Uploading);
			} else if (!isOpen) {
				callBack.onResult(GroundStationResult.GS_Result_Navigation_Is_Not_Open);
			} else{
				callBack.onResult(GroundStationResult.GS_Result_Failed);
			}
		} else {
			// inProcess is raised before the mission header is sent; the closure receives the
			// size, task and callback to carry on the upload.
			inProcess = true;
			final int size = mTask.mWaypointsList.size();

			// The header carries the waypoint count, speeds, finish action, moving mode, path mode
			// and repeat count; the enums are mapped through find on their numeric values.
			uploadWayPointMissionMsg.a(size);
			uploadWayPointMissionMsg.a(mTask.remoteControlSpeed);
			uploadWayPointMissionMsg.b(mTask.movingSpeed);
			uploadWayPointMissionMsg.a(cf.c.find(mTask.finishAction.value()));
			uploadWayPointMissionMsg.a(cf.b.find(mTask.movingMode.value()));
			uploadWayPointMissionMsg.a(cf.d.find(mTask.pathMode.value()));
			uploadWayPointMissionMsg.b(mTask.repeatNum);
			uploadWayPointMissionMsg.start(new DJIInspireGroundStation$3(this, size, mTask, callBack));
		}
	}

	/**
	 * Sends one waypoint and, on success, recurses with the index the reply names; an index
	 * outside 0 to size-1 returns without calling callBack or clearing inProcess.
	 */
	private void uploadingWayPoint(int index, final int size, final DJIGroundStationTask mTask, final DJIGroundStationExecuteCallBack callBack) {
		if (index < 0 || index >= size) {
			return;
		}

		// nextIndex is used only to choose the finish action; e.g. with size 5, index 0 or 3 or 4
		// give nextIndex 4, while index 1 gives 2.
		int nextIndex = (index + 1);
		if (nextIndex == size - 1 || index == 0 || nextIndex == size) {
			nextIndex = size - 1;
		}

		cg cgInstance = cg.getInstance();
		cgInstance.a((short) index);
		// The task's finish action goes on the first waypoint, the last waypoint and the one
		// before the last; every other waypoint gets NoAction. With size 1, index 0 takes the
		// finish action.
		if (nextIndex == size - 1 || index == size - 1) {
			cgInstance.b(mTask.finishAction.value());
		} else {
			cgInstance.b(cf.c.NoAction.value());
		}
		cgInstance.c(mTask.movingMode.value());
		// Each waypoint is sent with CoordinatePath whatever mTask.pathMode holds; the task-level
		// path mode goes only in the header.
		cgInstance.d(cf.d.CoordinatePath.value());
		cgInstance.c(mTask.movingSpeed);
		cgInstance.a(mTask.remoteControlSpeed);
		cgInstance.b(mTask.repeatNum);
		// Converts the task's waypoint at this index into the form the command object takes.
		cgInstance.a(DJIInspireGroundStationTypeHelper.converGroundStationWayPointToDJIInspireGroundStationWayPoint(mTask.mWaypointsList.get(index)));
		cgInstance.start(new DJIBaseDataCallBack() {
			@Override
			public void onSuccess(Object model) {
				// The third comma-separated field of the reply's text is parsed as the next index
				// to send; a field that is not a number throws from here.
				int remindRoute = Integer.parseInt(model.toString().split(",")[2]);
				Log.v("INDR-SUCCESS", "remindRoute: " + remindRoute);
				// The chain ends when the reply names the last index, e.g. 4 for size 5; only then
				// is inProcess cleared and success reported.
				if (remindRoute != size - 1) {
					uploadingWayPoint(remindRoute, size, mTask, callBack);
				} else {
					inProcess = false;
					callBack.onResult(GroundStationResult.GS_Result_Success);
				}
			}
			@Override
			public void onFailure(Ccode ccode) {
				DJILogHelper.getInstance().LOGE("", "Faild !!!", false, false);
				// Any failed waypoint ends the whole upload: inProcess is cleared so a new upload
				// can start, and the caller gets GS_Result_Failed.
				inProcess = false;
				callBack.onResult(GroundStationResult.GS_Result_Failed);
			}
		});
	}
}
