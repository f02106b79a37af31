/*
 * Bridges the flight-controller data model classes to the DJIMainController API for one aircraft
 * type. Status reaches callers in two ways: while a Timer started by startUpdateTimer runs, each
 * tick reads the pushed singletons and turns them into a DJIMainControllerSystemState, an error
 * type and a DJIDeformInfo, then hands each to its registered callback; external-device bytes
 * arrive separately through EventBus, which the constructor registers and destroy unregisters.
 * Commands and parameter reads are set up on request objects and started with a closure that wraps
 * the caller's callback, so their results arrive asynchronously. Most entry points first require
 * DJIDrone.getLevel() to be at least 1, and most of them return without calling the callback when
 * it is not.
 */
package dji.sdk.api.MainController;

import de.greenrobot.event.EventBus;

import dji.log.DJILogHelper;
import dji.midware.data.a.a.o;
import dji.midware.data.forbid.DJISetFlightLimitAreaModel;
import dji.midware.data.manager.P3.ServiceManager;
import dji.midware.data.manager.P3.c;
import dji.midware.data.model.P3.DataBatteryGetPushCheckStatus;
import dji.midware.data.model.P3.DataCommonGetVersion;
import dji.midware.data.model.P3.DataFlycGetParams;
import dji.midware.data.model.P3.DataFlycGetPlaneName;
import dji.midware.data.model.P3.DataFlycGetPushBoardRecv;
import dji.midware.data.model.P3.DataFlycGetPushDeformStatus;
import dji.midware.data.model.P3.DataFlycGetPushSmartBattery;
import dji.midware.data.model.P3.DataFlycGetVoltageWarnning;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataOsdGetPushHome;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.midware.data.model.P3.au;
import dji.midware.data.model.P3.bc;
import dji.midware.data.model.P3.bj;
import dji.midware.data.model.P3.bn;
import dji.midware.data.model.P3.bp;
import dji.midware.data.model.P3.br;
import dji.midware.data.model.P3.bt;
import dji.midware.data.model.P3.bu;
import dji.midware.data.model.P3.by;
import dji.midware.data.model.P3.ca;
import dji.midware.data.params.P3.a;
import dji.sdk.api.DJIDrone;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteBooleanResultCallback;
import dji.sdk.interfaces.DJIExecuteFloatResultCallback;
import dji.sdk.interfaces.DJIExecuteResultCallback;
import dji.sdk.interfaces.DJIExecuteStringResultCallback;
import dji.sdk.interfaces.DJIMainControllerExternalDeviceRecvDataCallBack;
import dji.sdk.interfaces.DJIMainControllerFlyLimitParameterCallBack;
import dji.sdk.interfaces.DJIMcBatteryWarningParamCallBack;
import dji.sdk.interfaces.DJIMcDeformInfoCallBack;
import dji.sdk.interfaces.DJIMcuErrorCallBack;
import dji.sdk.interfaces.DJIMcuUpdateStateCallBack;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DJIInspireMainController extends DJIMainController {
    /**
     * Codes written into the pair returned by getFlycModeResId. COURSE_LOCK and HOME_LOCK go into
     * the IOC slot and the rest into the flight-state slot. The two sets overlap in value, so 0
     * means COURSE_LOCK in one slot and MANUAL in the other. N_A marks a slot that no branch set.
     */
    private static final int COURSE_LOCK = 0;
    private static final int HOME_LOCK = 1;
    private static final int CLICKGO = 7;
    private static final int GOHOME = 4;
    private static final int LANDING = 2;
    private static final int TAKEOFF = 3;
    private static final int NAVI = 6;
    private static final int MANUAL = 0;
    private static final int ATTI = 1;
    private static final int JOYSTICK = 5;
    private static final int P_LOCK = 2;
    private static final int N_A = 255;
    private static final int P_ATTI = 8;
    private static final int P_POTI = 9;
    private static final int P_GPS = 10;
    /**
     * Static, so every instance shares it. Each constructor replaces it and destroy sets it to
     * null, after which updateMcuSystemState skips its callback.
     */
    private static DJIMainControllerSystemState mDjiMcuSystemState;
    private static DJIDeformInfo mDjiDeformInfo;
    private static final String TAG = "DJIInspireMainController";
    private static DJIMainControllerTypeDef.DJIMcErrorType mDjiMcuError;
    /**
     * Static like the state objects. A null callback makes the matching timer update do nothing,
     * while the timer itself keeps running.
     */
    private static DJIMcuUpdateStateCallBack mMcuUpdateStateCallBack = null;
    private static DJIMcuErrorCallBack mMcuErrorCallBack = null;
    private static DJIMcDeformInfoCallBack mMcDeformInfoCallBack = null;
    /**
     * Converts degrees to radians, so 180 gives pi. setAircraftHomeGpsLocation uses it to send
     * coordinates in radians.
     */
    private static double Radian(double degree) {
        return degree * 3.141592653589793D / 180.0D;
    }

    /**
     * Converts radians to degrees.
     */
    private static double Degree(double radians) {
        return radians * 180.0D / 3.141592653589793D;
    }

    /**
     * Gate used by most methods: true only when DJIDrone.getLevel() returns 1 or more.
     */
    private static boolean checkLevel1IsValid() {
        return DJIDrone.getLevel() >= 1;
    }

    /**
     * The state and deform objects made here are reused on every tick rather than rebuilt.
     * Registering with EventBus is what lets onEventBackgroundThread receive board data, and
     * destroy must run to undo it.
     */
    public DJIInspireMainController() {
        this.mDjiMcuSystemState = new DJIMainControllerSystemState();
        this.mDjiDeformInfo = new DJIDeformInfo();
        EventBus.getDefault().register(this);
    }

    @Override
    public void destroy() {
        // cancel stops future ticks and purge drops the cancelled task. Setting the field to null
        // lets startUpdateTimer create a new timer later.
        if(this.mTimer != null) {
            this.mTimer.cancel();
            this.mTimer.purge();
            this.mTimer = null;
        }
        // With these null, any tick still running skips the state and deform callbacks instead of
        // filling a dropped object.
        this.mDjiMcuSystemState = null;
        this.mDjiDeformInfo = null;
        EventBus.getDefault().unregister(this);
    }

    // Returns the flight control state in [0] and the IOC type in [1]
    private static int[] getFlycModeResId(DataOsdGetPushCommon.FLYC_STATE state, boolean isVision) {
        // Both slots start at N_A (255). A state that no branch matches keeps 255 in both slots,
        // and states without a lock keep 255 in the IOC slot. GPS_HotPoint writes the literal 2
        // into the IOC slot.
        int[] ch = new int[]{N_A, N_A};
        DataRcGetPushParams rc = DataRcGetPushParams.getInstance();
        if (DataOsdGetPushCommon.FLYC_STATE.Atti_CL == state) {
            ch[0] = ATTI;
            ch[1] = COURSE_LOCK;
        } else if (DataOsdGetPushCommon.FLYC_STATE.GPS_CL == state) {
            ch[0] = P_GPS;
            ch[1] = COURSE_LOCK;
        } else if (DataOsdGetPushCommon.FLYC_STATE.GPS_Atti == state) {
            ch[0] = P_GPS;
        } else if (DataOsdGetPushCommon.FLYC_STATE.Atti == state) {
            ch[0] = ATTI;
        } else if (DataOsdGetPushCommon.FLYC_STATE.Manula == state) {
            ch[0] = MANUAL;
        } else if (DataOsdGetPushCommon.FLYC_STATE.Hover == state) {
            ch[0] = P_GPS;
        } else if (DataOsdGetPushCommon.FLYC_STATE.GoHome == state) {
            ch[0] = GOHOME;
        } else if (DataOsdGetPushCommon.FLYC_STATE.GPS_HomeLock == state) {
            ch[0] = P_GPS;
            ch[1] = HOME_LOCK;
        } else if (DataOsdGetPushCommon.FLYC_STATE.GPS_HotPoint == state) {
            ch[0] = P_GPS;
            ch[1] = 2;
        } else if (DataOsdGetPushCommon.FLYC_STATE.AutoLanding == state) {
            ch[0] = LANDING;
        } else if (DataOsdGetPushCommon.FLYC_STATE.AssitedTakeoff == state) {
            ch[0] = TAKEOFF;
        } else if (DataOsdGetPushCommon.FLYC_STATE.AttiLangding == state) {
            ch[0] = LANDING;
        } else if (DataOsdGetPushCommon.FLYC_STATE.AutoTakeoff == state) {
            ch[0] = TAKEOFF;
        } else if (DataOsdGetPushCommon.FLYC_STATE.GPS_Blake == state) {
            ch[0] = P_GPS;
        } else if (DataOsdGetPushCommon.FLYC_STATE.Atti_Hover == state) {
            ch[0] = ATTI;
        } else if (DataOsdGetPushCommon.FLYC_STATE.ClickGo == state) {
            ch[0] = CLICKGO;
        } else if (DataOsdGetPushCommon.FLYC_STATE.Joystick == state) {
            ch[0] = JOYSTICK;
        } else if (DataOsdGetPushCommon.FLYC_STATE.NaviGo == state) {
            ch[0] = NAVI;
        } else if (DataOsdGetPushCommon.FLYC_STATE.GPS_Atti_Limited == state) {
            ch[0] = P_GPS;
        } else if (DataOsdGetPushCommon.FLYC_STATE.Atti_Limited == state) {
            ch[0] = ATTI;
        }

        // The second pass refines the base state. GPS becomes P_POTI when vision positioning is in
        // use. ATTI becomes P_ATTI unless multiple mode is open and the mode channel is neither 0
        // nor 2.
        if (ch[0] == P_GPS) {
            if (isVision) {
                ch[0] = P_POTI;
            }
        } else if (ch[0] == ATTI) {
            int channel = DataOsdGetPushCommon.getInstance().getModeChannel();
            boolean isMulti = DataOsdGetPushHome.getInstance().isMultipleModeOpen();
            if (!isMulti || channel == 0 || channel == 2) {
                ch[0] = P_ATTI;
            }
        }

        // With remote-controller mode 2, the three P codes are shifted up by 3. For example, Hover
        // with vision goes 10 to 9 to 12, and P_ATTI 8 becomes 11.
        if ((ch[0] == P_GPS || ch[0] == P_ATTI || ch[0] == P_POTI) && rc.getMode() == 2) {
            ch[0] += 3;
        }

        return ch;
    }

    /**
     * Runs on the timer thread. It fills the shared state object from the latest OSD, home and
     * smart-battery singletons and passes it to the state callback, so the callback receives the
     * same object on every tick.
     */
    private void updateMcuSystemState() {
        if(!checkLevel1IsValid()) return;
        if(this.mMcuUpdateStateCallBack != null && this.mDjiMcuSystemState != null) {
            DataOsdGetPushCommon osd = DataOsdGetPushCommon.getInstance();
            DataFlycGetPushSmartBattery battery = DataFlycGetPushSmartBattery.getInstance();
            boolean isVision = DataOsdGetPushCommon.getInstance().isVisionUsed();
            int[] r = getFlycModeResId(osd.getFlycState(), isVision);
            this.mDjiMcuSystemState.satelliteCount = osd.getGpsNum();
            this.mDjiMcuSystemState.droneLocationLatitude = osd.getLatitude();
            this.mDjiMcuSystemState.droneLocationLongitude = osd.getLongitude();
            this.mDjiMcuSystemState.homeLocationLatitude = DataOsdGetPushHome.getInstance().getLatitude();
            this.mDjiMcuSystemState.homeLocationLongitude = DataOsdGetPushHome.getInstance().getLongitude();
            // Raw values are in tenths, so a height of 125 becomes 12.5. Pitch and vertical speed
            // are also negated on the way.
            this.mDjiMcuSystemState.altitude = osd.getHeight() * 0.1D;
            this.mDjiMcuSystemState.isFlying = osd.groundOrSky() == 2;
            this.mDjiMcuSystemState.pitch = osd.getPitch() * -1 * 0.1D;
            this.mDjiMcuSystemState.roll = osd.getRoll() * 0.1D;
            this.mDjiMcuSystemState.yaw = osd.getYaw() * 0.1D;
            this.mDjiMcuSystemState.velocityX = osd.getXSpeed() * 0.1D;
            this.mDjiMcuSystemState.velocityY = osd.getYSpeed() * 0.1D;
            this.mDjiMcuSystemState.velocityZ = osd.getZSpeed() * -1 * 0.1D;
            // The magnitude is taken from the raw components and then scaled. For example, x 30, y
            // 40 and z 0 give sqrt(2500) = 50, which becomes 5.0.
            this.mDjiMcuSystemState.speed = Math.sqrt(osd.getXSpeed() * osd.getXSpeed() + osd.getYSpeed() * osd.getYSpeed() + osd.getZSpeed() * osd.getZSpeed()) * 0.1D;
            this.mDjiMcuSystemState.remainFlyTime = battery.getUsefulTime();
            int power;
            // The power source depends on the flight-controller version. Version 0 reads the OSD
            // battery field. Later versions use the smart-battery data only once isGetted is true,
            // taking the voltage percent for a NonSmart battery, and report 0 until then.
            if(osd.getFlycVersion() >= 1) {
                if(battery.isGetted()) {
                    if(osd.getBatteryType() == DataOsdGetPushCommon.BatteryType.NonSmart) {
                        power = battery.getVoltagePercent();
                    } else {
                        power = battery.getBattery();
                    }
                } else {
                    power = 0;
                }
            } else {
                power = osd.getBattery();
            }

            // Clamped into 0..100 whatever the source, so 130 reports 100 and -5 reports 0.
            if(power > 100) {
                power = 100;
            } else if(power < 0) {
                power = 0;
            }

            this.mDjiMcuSystemState.remainPower = power;
            this.mDjiMcuSystemState.powerLevel = osd.getVoltageWarning();
            // The no-fly fields are written as zero on every tick and are never filled from
            // aircraft data here.
            this.mDjiMcuSystemState.noFlyStatus = 0.0D;
            this.mDjiMcuSystemState.noFlyZoneCenterLatitude = 0.0D;
            this.mDjiMcuSystemState.noFlyZoneCenterLongitude = 0.0D;
            this.mDjiMcuSystemState.noFlyZoneRadius = 0.0D;
            this.mDjiMcuSystemState.remoteControllerState = osd.getRcState();
            // The two slots from getFlycModeResId become the flight-control state and the IOC
            // type. Each goes through the enum's find with the raw code.
            this.mDjiMcuSystemState.fightControlState = DJIMainControllerTypeDef.DJIFlightControlState.find(r[0]);
            this.mDjiMcuSystemState.IOCType = DJIMainControllerTypeDef.DJIIOCState.find(r[1]);
            this.mDjiMcuSystemState.lastFilghtControlCommend = DJIMainControllerTypeDef.DJIFlightControlCommend.find(osd.getAppCommend().a());
            // IOC is reported on only when multiple mode is open, IOC is enabled and the mode
            // channel is 0.
            this.mDjiMcuSystemState.IOCState = DataOsdGetPushHome.getInstance().isMultipleModeOpen() && DataOsdGetPushHome.getInstance().isIOCEnabled()&& DataOsdGetPushCommon.getInstance().getModeChannel() == 0;
            this.mDjiMcuSystemState.isMotorUp = osd.isMotorUp();
            this.mDjiMcuSystemState.isUltrasonicWaveWork = osd.isSwaveWork();
            this.mDjiMcuSystemState.goHomeStatus = DJIMainControllerTypeDef.DJIGoHomeState.find(osd.getGohomeStatus().value());
            this.mDjiMcuSystemState.imuPreheated = osd.isImuPreheatd();
            this.mDjiMcuSystemState.isCompassErrorStatus = osd.getCompassError();
            this.mDjiMcuSystemState.CompassCalibrationStatus = DJIMainControllerTypeDef.DJICompassCalibrationStatus.find(DataOsdGetPushHome.getInstance().getCompassCeleStatus());
            this.mDjiMcuSystemState.isCompassCalibrationOpen = DataOsdGetPushHome.getInstance().isCompassCeleing();
            this.mDjiMcuSystemState.isNavigationModeEnabled = DataOsdGetPushHome.getInstance().getNavigationOpen();
            this.mMcuUpdateStateCallBack.onResult(this.mDjiMcuSystemState);
        }

    }

    /**
     * Derives a single error code from battery and compass data on each tick. It reports that code
     * through the error callback every time, including Mc_No_Error when nothing is wrong.
     */
    private void updateMcuErrorState() {
        if(!checkLevel1IsValid()) return ;
        if(this.mMcuErrorCallBack != null) {
            DataFlycGetPushSmartBattery battery = DataFlycGetPushSmartBattery.getInstance();
            // Later checks take priority over earlier ones
            int errorId = 0;
            // The comparisons are strict, so a charge exactly at a threshold sets neither -17 nor
            // -18. With low 30 and serious 10, a charge of 20 gives -17 and a charge of 5 gives
            // -18.
            if(battery.getBattery() < battery.getLowWarning() && battery.getBattery() > battery.getSeriousLowWarning()) {
                errorId = -17;
            }

            if(battery.getBattery() < battery.getSeriousLowWarning()) {
                errorId = -18;
            }

            if(!DataBatteryGetPushCheckStatus.getInstance().isOK()) {
                errorId = -32;
            }

            if(DataOsdGetPushCommon.getInstance().getCompassError()) {
                errorId = -16;
            }

            // The checks above can only produce 0, -16, -17, -18 or -32. Since -17 and -18 have no
            // case of their own, they reach the default and become Mc_Unknown_Error.
            switch(errorId) {
                case -32:
                    this.mDjiMcuError = DJIMainControllerTypeDef.DJIMcErrorType.Mc_Invalid_Battery_Communication_Error;
                    break;
                case -31:
                    this.mDjiMcuError = DJIMainControllerTypeDef.DJIMcErrorType.Mc_Invalid_Battery_Error;
                    break;
                case -29:
                    this.mDjiMcuError = DJIMainControllerTypeDef.DJIMcErrorType.Mc_Transmitter_Calibration_Error;
                    break;
                case -27:
                    this.mDjiMcuError = DJIMainControllerTypeDef.DJIMcErrorType.Mc_Compass_Calibration_Error;
                    break;
                case -26:
                    this.mDjiMcuError = DJIMainControllerTypeDef.DJIMcErrorType.Mc_Imu_Calibration_Error;
                    break;
                case -25:
                    this.mDjiMcuError = DJIMainControllerTypeDef.DJIMcErrorType.Mc_Sensor_Error;
                    break;
                case -16:
                    this.mDjiMcuError = DJIMainControllerTypeDef.DJIMcErrorType.Mc_Compass_Error;
                    break;
                case -15:
                    this.mDjiMcuError = DJIMainControllerTypeDef.DJIMcErrorType.Mc_Transmitter_Error;
                    break;
                case -14:
                    this.mDjiMcuError = DJIMainControllerTypeDef.DJIMcErrorType.Mc_Pmu_Error;
                    break;
                case -12:
                    this.mDjiMcuError = DJIMainControllerTypeDef.DJIMcErrorType.Mc_X2_Error;
                    break;
                case -11:
                    this.mDjiMcuError = DJIMainControllerTypeDef.DJIMcErrorType.Mc_X1_Error;
                    break;
                case -10:
                    this.mDjiMcuError = DJIMainControllerTypeDef.DJIMcErrorType.Mc_Config_Error;
                    break;
                case -9:
                    this.mDjiMcuError = DJIMainControllerTypeDef.DJIMcErrorType.Mc_Config_Error;
                    break;
                case -8:
                    this.mDjiMcuError = DJIMainControllerTypeDef.DJIMcErrorType.Mc_Config_Error;
                    break;
                case -7:
                    this.mDjiMcuError = DJIMainControllerTypeDef.DJIMcErrorType.Mc_Imu_Error;
                    break;
                case -5:
                    this.mDjiMcuError = DJIMainControllerTypeDef.DJIMcErrorType.Mc_SerialNum_Error;
                    break;
                case -3:
                    this.mDjiMcuError = DJIMainControllerTypeDef.DJIMcErrorType.Mc_Config_Error;
                    break;
                case -2:
                    this.mDjiMcuError = DJIMainControllerTypeDef.DJIMcErrorType.Mc_Config_Error;
                    break;
                case 0:
                    this.mDjiMcuError = DJIMainControllerTypeDef.DJIMcErrorType.Mc_No_Error;
                    break;
                default:
                    this.mDjiMcuError = DJIMainControllerTypeDef.DJIMcErrorType.Mc_Unknown_Error;
            }

            this.mMcuErrorCallBack.onError(this.mDjiMcuError);
        }

    }

    /**
     * Copies deform mode, status and protection flag from the pushed deform status into the shared
     * DJIDeformInfo, then hands it to the deform callback. Mode and status pass through their
     * value() codes into the SDK enums.
     */
    private void updateMcDeformInfo() {
        if(!checkLevel1IsValid()) return ;
        if(this.mMcDeformInfoCallBack != null && this.mDjiDeformInfo != null) {
            DataFlycGetPushDeformStatus deform = DataFlycGetPushDeformStatus.getInstance();
            this.mDjiDeformInfo.mode = DJIMainControllerTypeDef.DJIMcDeformMode.find(deform.getDeformMode().value());
            this.mDjiDeformInfo.status = DJIMainControllerTypeDef.DJIMcDeformStatus.find(deform.getDeformStatus().value());
            this.mDjiDeformInfo.isDeformProtected = deform.isDeformProtected();
            this.mMcDeformInfoCallBack.onResult(this.mDjiDeformInfo);
        }

    }

    @Override
    public boolean stopUpdateTimer() {
        if(!checkLevel1IsValid()) return false;
        if(this.mTimer == null) {
            return false;
        } else {
            if(this.mTimer != null) {
                this.mTimer.cancel();
                this.mTimer.purge();
                this.mTimer = null;
            }

            return true;
        }
    }

    @Override
    public boolean startUpdateTimer(int intervalInMilliSeconds) {
        if(!checkLevel1IsValid()) return false;
        if(this.mTimer != null) {
            return false;
        } else {
            // Intervals below 100 ms are raised to 100, so a request for 20 runs every 100 ms.
            if(intervalInMilliSeconds < 100) {
                intervalInMilliSeconds = 100;
            }

            this.mTimer = new Timer();
            DJILogHelper.getInstance().LOGD("Inspire", "startUpdateTimer", true, true);
            InspireMCTimeTask task = new InspireMCTimeTask();
            // The first tick runs at once and later ones follow at the fixed period. Ticks run on
            // the Timer's own thread, so the three status callbacks are invoked there, not on the
            // caller's thread.
            this.mTimer.schedule(task, 0L, (long)intervalInMilliSeconds);
            return true;
        }
    }

    @Override
    public void setExternalDeviceRecvDataCallBack(DJIMainControllerExternalDeviceRecvDataCallBack callback) {
        // A null argument is ignored, so once set, the receive callback cannot be cleared through
        // this method.
        if(callback != null) {
            this.mExtDevPushRecvCallBack = callback;
        }

    }

    /**
     * Receives pushed board data from onEventBackgroundThread. It stays null until
     * setExternalDeviceRecvDataCallBack is given a non-null callback.
     */
    private DJIMainControllerExternalDeviceRecvDataCallBack mExtDevPushRecvCallBack;

    /**
     * EventBus delivers each DataFlycGetPushBoardRecv here on a background thread, as its
     * onEventBackgroundThread naming selects. Empty payloads are dropped, and nothing is delivered
     * before a callback is set.
     */
    public void onEventBackgroundThread(DataFlycGetPushBoardRecv data) {
        if(data.getRecvData().length != 0 && this.mExtDevPushRecvCallBack != null) {
            this.mExtDevPushRecvCallBack.onResult(data.getRecvData());
        }

    }

    @Override
    public void sendDataToExternalDevice(byte[] data, final DJIExecuteResultCallback callback) {
        // Payloads must be 1 to 100 bytes. A null, empty or longer array reports error code -1
        // through the callback instead of being sent. Nothing at all is reported when the level
        // gate fails.
        if(checkLevel1IsValid()) {
            DJIError error = new DJIError();
            if(data == null) {
                error.errorCode = -1;
                error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
                callback.onResult(error);
            } else if(data.length != 0 && data.length <= 100) {
                by.getInstance().a(data).start(new DJIInspireMainControllerClosure(this, callback));
            } else {
                error.errorCode = -1;
                error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
                callback.onResult(error);
            }
        }
    }

    @Override
    public void getFlyLimitParameter(final DJIMainControllerFlyLimitParameterCallBack callBack) {
        if(checkLevel1IsValid()) {
        // Requests the three limit values and their three enable flags in one read, in the same
        // key order that setFlyLimitParameter writes. The closure is given the caller's callback.
        String[] st = new String[]{"g_config.flying_limit.min_height_0", "g_config.flying_limit.max_height_0", "g_config.flying_limit.max_radius_0",
                "g_config.advanced_function.avoid_ground_enabled_0", "g_config.advanced_function.height_limit_enabled_0", "g_config.advanced_function.radius_limit_enabled_0"};
        new DataFlycGetParams().setInfos(st).start(new DJIInspireMainControllerClosure4(this, callBack));
        }

    }

    @Override
    public void setFlyLimitParameter(DJIFlyLimitParameter flyLimitParameter, final DJIExecuteBooleanResultCallback callback) {
        if(checkLevel1IsValid()) {
            // The six entries are looked up with c.read on first use and then kept in the fields.
            // If the minimum-height lookup yields null, the method returns without calling the
            // callback and retries the lookup on the next call.
            if(this.lowInfo == null) {
                this.lowInfo = c.read("g_config.flying_limit.min_height_0");
                this.heiInfo = c.read("g_config.flying_limit.max_height_0");
                this.disInfo = c.read("g_config.flying_limit.max_radius_0");
                this.lowSInfo = c.read("g_config.advanced_function.avoid_ground_enabled_0");
                this.heiSInfo = c.read("g_config.advanced_function.height_limit_enabled_0");
                this.disSInfo = c.read("g_config.advanced_function.radius_limit_enabled_0");
            }

            if(this.lowInfo == null) {
                return;
            }

            int heightEnabled = 0;
            int lowEnabled = 0;
            int distanceEnabled = 0;
            // These defaults stand in for any limit left disabled. They are still sent with a 0
            // enable flag and still take part in the low-versus-height check below.
            short lowLimit = 10;
            short heightLimit = 120;
            short distanceLimit = 30;
            bt model = new bt();
            if(flyLimitParameter.isHeightLimited) {
                heightEnabled = 1;
                heightLimit = flyLimitParameter.heightLimit;
                // A false result from heiInfo.a rejects the height, and the callback gets false
                // before anything is sent. The low and distance checks below work the same way
                // through their own entries.
                if(!this.heiInfo.a(Integer.valueOf(heightLimit))) {
                    DJILogHelper.getInstance().LOGE("", "setFlyLimitParameter height is not correct", true, true);
                    callback.onResult(false);
                    return;
                }
            }

            if(flyLimitParameter.isLowLimited) {
                lowEnabled = 1;
                lowLimit = flyLimitParameter.lowLimit;
                if(!this.lowInfo.a(Integer.valueOf(lowLimit))) {
                    DJILogHelper.getInstance().LOGE("", "setFlyLimitParameter low is not correct", true, true);
                    callback.onResult(false);
                    return;
                }
            }

            if(flyLimitParameter.isDistanceLimited) {
                distanceEnabled = 1;
                distanceLimit = flyLimitParameter.distanceLimit;
                if(!this.disInfo.a(Integer.valueOf(distanceLimit))) {
                    DJILogHelper.getInstance().LOGE("", "setFlyLimitParameter distance is not correct", true, true);
                    callback.onResult(false);
                    return;
                }
            }

            // Compared after defaults are applied. With height limiting off and a low limit of
            // 150, the check 150 > 120 fails and the callback gets false.
            if(lowLimit > heightLimit) {
                DJILogHelper.getInstance().LOGE("", "setFlyLimitParameter low > height", true, true);
                callback.onResult(false);
            } else {
                // The names and values are passed in matching order: min height, max height, max
                // radius, then the avoid-ground, height and radius enable flags.
                model.a("g_config.flying_limit.min_height_0", "g_config.flying_limit.max_height_0", "g_config.flying_limit.max_radius_0",
                        "g_config.advanced_function.avoid_ground_enabled_0", "g_config.advanced_function.height_limit_enabled_0", "g_config.advanced_function.radius_limit_enabled_0");
                model.a(Integer.valueOf(lowLimit), Integer.valueOf(heightLimit), Integer.valueOf(distanceLimit), Integer.valueOf(lowEnabled), Integer.valueOf(heightEnabled), Integer.valueOf(distanceEnabled));
                model.start(new DJIInspireMainControllerClosure3(this, callback));
            }
        }

    }

    /**
     * Grows on every setNoFlyZone call and is never cleared here, so each request sends every zone
     * given so far, in the order given.
     */
    private ArrayList<DJISetFlightLimitAreaModel> setLimitAreaModels = new ArrayList<>();

    @Override
    public void setNoFlyZone(DJINoFlyZone noFlyZone, final DJIExecuteBooleanResultCallback callback) {
        if(checkLevel1IsValid()) {
            DJISetFlightLimitAreaModel model = new DJISetFlightLimitAreaModel();
            // The coordinates go as millionths of a degree and the radius as whole metres.
            model.latitude = (int)Math.round(noFlyZone.zoneCenterLatitude * 1000000);
            // Rounded rather than truncated, so 113.9542341 becomes 113954234.
            model.longitude = (int)Math.round(noFlyZone.zoneCenterLongitude * 1000000);
            // The cast truncates, so a radius of 99.9 m is sent as 99.
            model.radius = (int)noFlyZone.zoneRadius;
            model.revers = 0;
            model.type = 0;
            model.contryCode = 0;
            this.setLimitAreaModels.add(model);
            bn.getInstance().a(this.setLimitAreaModels).start(new DJIInspireMainControllerClosure2(this, callback));
        }

    }

    /**
     * Results of c.read for the six fly-limit keys, all filled together on the first
     * setFlyLimitParameter call that reaches the lookup.
     */
    a lowInfo;
    a heiInfo;
    a disInfo;
    a lowSInfo;
    a heiSInfo;
    a disSInfo;

    /**
     * Result of c.read for the multi-control key, filled lazily by setMultiControlMode.
     */
    private a fpaSInfo;
    /**
     * Taken once when the controller is built from au.getInstance(); only getAircraftSn uses it.
     */
    au flycActiveStatus = au.getInstance();

    @Override
    public void setGohomeAltitude(final float altitude, final DJIExecuteBooleanResultCallback callback) {
        if(!checkLevel1IsValid()) {
            callback.onResult(false);
            return;
        }
        String[] str = new String[]{"g_config.go_home.fixed_go_home_altitude_0"};
        a altitudeInfo = c.read("g_config.go_home.fixed_go_home_altitude_0");
        DataFlycGetParams.getInstance().setInfos(str).start(new DJIInspireMainControllerClosure9(this, altitudeInfo, altitude, callback));
    }

    @Override
    public void setLowBatteryWarning(final DJIBatteryWarningParameter parameter, final DJIExecuteBooleanResultCallback callback) {
        if(!checkLevel1IsValid()) return;
        if (parameter == null) {
            callback.onResult(false);
        } else if (parameter.percent >= 25 && parameter.percent <= 50) {
            DJIInspireMainControllerClosure13 completionCallback = new DJIInspireMainControllerClosure13(this, callback);
            br warning = br.getInstance();
            // The instance from br.getInstance() is set to level First before the percent and
            // go-home flag are applied, and start then sends them.
            warning.a(DataFlycGetVoltageWarnning.WarnningLevel.First);
            warning.a(parameter.percent);
            warning.a(parameter.isNeedGoHome);
            warning.start(completionCallback);
        } else {
            callback.onResult(false);
        }
    }

    @Override
    public void getLowBatteryWarning(final DJIMcBatteryWarningParamCallBack callBack) {
        if(!checkLevel1IsValid()) return;
        DJIInspireMainControllerClosure14 completionCallback = new DJIInspireMainControllerClosure14(this, callBack);
        DataFlycGetVoltageWarnning data = DataFlycGetVoltageWarnning.getInstance();
        // The level is set on the instance from getInstance() before start, which decides which
        // warning's values the closure receives.
        data.setWarnningLevel(DataFlycGetVoltageWarnning.WarnningLevel.First);
        data.start(completionCallback);
    }

    @Override
    public void setSeriousLowBatteryWarning(final DJIBatteryWarningParameter parameter, final DJIExecuteBooleanResultCallback callBack) {
        if(!checkLevel1IsValid()) return;
        if (parameter == null) {
            callBack.onResult(false);
        } else if (parameter.percent >= 10 && parameter.percent <= 25) {
            DJIInspireMainControllerClosure15 completionCallback = new DJIInspireMainControllerClosure15(this, callBack);
            br warning = br.getInstance();
            warning.a(DataFlycGetVoltageWarnning.WarnningLevel.Second);
            warning.a(parameter.percent);
            warning.b(parameter.isNeedGoHome);
            warning.start(completionCallback);
        } else {
            callBack.onResult(false);
        }
    }

    @Override
    public void getSeriousLowBatteryWarning(final DJIMcBatteryWarningParamCallBack callBack) {
        if(!checkLevel1IsValid()) return;
        DJIInspireMainControllerClosure16 completionCallback = new DJIInspireMainControllerClosure16(this, callBack);
        DataFlycGetVoltageWarnning data = DataFlycGetVoltageWarnning.getInstance();
        data.setWarnningLevel(DataFlycGetVoltageWarnning.WarnningLevel.Second);
        data.start(completionCallback);
    }

    @Override
    public void setMcuUpdateStateCallBack(DJIMcuUpdateStateCallBack callback) {
        if(!checkLevel1IsValid()) return;
        DJILogHelper.getInstance().LOGD("Inspire", "setMcuUpdate", true, true);
        // The stored callback is read on each timer tick. Setting null stops state delivery
        // without stopping the timer.
        this.mMcuUpdateStateCallBack = callback;
    }

    @Override
    public DJIMcuUpdateStateCallBack getMcuUpdateStateCallBack() {
        if(!checkLevel1IsValid()) return null;
        return this.mMcuUpdateStateCallBack;
    }

    @Override
    public void setMcuErrorCallBack(DJIMcuErrorCallBack callback) {
        if(!checkLevel1IsValid()) return;
        this.mMcuErrorCallBack = callback;
    }

    @Override
    public DJIMcuErrorCallBack getMcuErrorCallBack() {
        if(!checkLevel1IsValid()) return null;
        return this.mMcuErrorCallBack;
    }

    @Override
    public String getMcuVersion() {
        if(!checkLevel1IsValid()) return "";
        // Returns the flight-controller version number as decimal text, or an empty string when
        // the level gate fails.
        return String.valueOf(DataOsdGetPushCommon.getInstance().getFlycVersion());
    }

    @Override
    public void setGohomeCmd(final boolean gohome, final DJIExecuteBooleanResultCallback callback) {
        if(!checkLevel1IsValid()) return;
        // true passes byte 1 and false passes byte 0 to ca, and each is started with its own
        // closure.
        if (gohome) {
            ca.getInstance().a((byte) 1).start(new DJIInspireMainControllerClosure5(this, callback));
        } else {
            ca.getInstance().a((byte) 0).start(new DJIInspireMainControllerClosure6(this, callback));
        }

    }

    @Override
    public void getSmartBatteryGohomeFlag(DJIExecuteBooleanResultCallback callBack) {
        if(!checkLevel1IsValid()) return;
        // A countdown above 10 reports false; 10 or below reports true. So 11 gives false and 10
        // gives true.
        if (DataFlycGetPushSmartBattery.getInstance().getGoHomeCountDown() > 10) {
            callBack.onResult(false);
        } else {
            callBack.onResult(true);
        }

    }

    @Override
    public void SetSmartBatteryGohomeFlag(boolean flag, DJIExecuteBooleanResultCallback callBack) {
        if(!checkLevel1IsValid()) return;
        callBack.onResult(true);
    }

    @Override
    public void setAircraftHomeGpsLocation(final double lat, final double lgt, final DJIExecuteResultCallback callback) {
        if(!checkLevel1IsValid()) return;
        // Bounds are inclusive. Coordinates are sent in radians, so 45 degrees becomes about
        // 0.7854, with bp.a.APP set first. Out-of-range input reports error -1 instead.
        if (lat >= -90.0D && lat <= 90.0D && lgt >= -180.0D && lgt <= 180.0D) {
            double lat_f = Radian(lat);
            double lng_f = Radian(lgt);
            bp.getInstance().a(bp.a.APP).a(lat_f, lng_f).start(new DJIInspireMainControllerClosure8(this, callback));
        } else {
            DJIError error = new DJIError();
            error.errorCode = -1;
            error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
            callback.onResult(error);
        }

    }

    @Override
    public DJIMcDeformInfoCallBack getDeformInfoCallBack() {
        if(!checkLevel1IsValid()) return null;
        return this.mMcDeformInfoCallBack;
    }

    @Override
    public void setDeformInfoCallBack(DJIMcDeformInfoCallBack callback) {
        if(!checkLevel1IsValid()) return;
        this.mMcDeformInfoCallBack = callback;
    }

    @Override
    public void startCompassCalibration(final DJIExecuteResultCallback callBack) {
        // There is no level gate here, nor in the other start and stop commands through stopGoHome
        // or in getAircraftSn. Each passes one bc.a value and wraps the callback in its own
        // closure.
        bc.getInstance().a(bc.a.Calibration).start(new DJIInspireMainControllerClosure28(this, callBack));
    }

    @Override
    public void stopCompassCalibration(final DJIExecuteResultCallback callBack) {
        bc.getInstance().a(bc.a.DropCalibration).start(new DJIInspireMainControllerClosure29(this, callBack));
    }

    @Override
    public void startDeformProtection(final DJIExecuteResultCallback callBack) {
        bc.getInstance().a(bc.a.DeformProtecOpen).start(new DJIInspireMainControllerClosure30(this, callBack));
    }

    @Override
    public void stopTripod(final DJIExecuteResultCallback callBack) {
        bc.getInstance().a(bc.a.DeformProtecClose).start(new DJIInspireMainControllerClosure31(this, callBack));
    }

    @Override
    public void setAircraftName(String name, final DJIExecuteBooleanResultCallback callback) {
        if(!checkLevel1IsValid()) return;
        // A null name or one longer than 32 characters reports false without sending. The length
        // counts Java chars, not bytes.
        if (name == null) {
            callback.onResult(false);
        } else if (name.length() > 32) {
            callback.onResult(false);
        } else {
            DJIInspireMainControllerClosure17 completionCallback = new DJIInspireMainControllerClosure17(this, callback);
            bu planeName = bu.getInstance();
            planeName.a(name);
            planeName.start(completionCallback);
        }
    }

    @Override
    public void getAircraftName(DJIExecuteStringResultCallback callback) {
        if(!checkLevel1IsValid()) return;
        DJIInspireMainControllerClosure18 completionCallback = new DJIInspireMainControllerClosure18(this, callback);
        DataFlycGetPlaneName.getInstance().start(completionCallback);
    }

    @Override
    public void startTakeoff(final DJIExecuteResultCallback callback) {
        bc.getInstance().a(bc.a.AUTO_FLY).start(new DJIInspireMainControllerClosure20(this, callback));
    }

    @Override
    public void stopTakeoff(final DJIExecuteResultCallback callBack) {
        bc.getInstance().a(bc.a.DropTakeOff).start(new DJIInspireMainControllerClosure21(this, callBack));
    }

    @Override
    public void startLanding(final DJIExecuteResultCallback callback) {
        bc.getInstance().a(bc.a.AUTO_LANDING).start(new DJIInspireMainControllerClosure22(this, callback));
    }

    @Override
    public void stopLanding(final DJIExecuteResultCallback callBack) {
        bc.getInstance().a(bc.a.DropLanding).start(new DJIInspireMainControllerClosure23(this, callBack));
    }

    @Override
    public void turnOnMotor(final DJIExecuteResultCallback callback) {
        bc.getInstance().a(bc.a.START_MOTOR).start(new DJIInspireMainControllerClosure24(this, callback));
    }

    @Override
    public void turnOffMotor(final DJIExecuteResultCallback callback) {
        bc.getInstance().a(bc.a.STOP_MOTOR).start(new DJIInspireMainControllerClosure25(this, callback));
    }

    @Override
    public void startGoHome(final DJIExecuteResultCallback callBack) {
        bc.getInstance().a(bc.a.GOHOME).start(new DJIInspireMainControllerClosure26(this, callBack));
    }

    @Override
    public void stopGoHome(final DJIExecuteResultCallback callBack) {
        bc.getInstance().a(bc.a.DropGohome).start(new DJIInspireMainControllerClosure27(this, callBack));
    }

    @Override
    public void getAircraftSn(final DJIExecuteStringResultCallback callback) {
        // Starts the instance held in flycActiveStatus with the GET value; the closure receives
        // the string callback.
        flycActiveStatus.a(dji.midware.data.model.b.a.a_2.GET).start(new DJIInspireMainControllerClosure32(this, callback));
    }

    @Override
    public void setStartCompassCalibration(final DJIExecuteBooleanResultCallback callBack) {
        // Sends the same bc.a.Calibration as startCompassCalibration, but behind the level gate
        // and with a boolean result.
        if(!checkLevel1IsValid()) return;
        DJIInspireMainControllerClosure7 completionCallback = new DJIInspireMainControllerClosure7(this, callBack);
        bc.getInstance().a(bc.a.Calibration).start(completionCallback);
    }

    @Override
    public void setAircraftFuctionType(final DJIMainControllerTypeDef.DJIMcFunctionType type, final DJIExecuteBooleanResultCallback callback) {
        if(!checkLevel1IsValid()) return;
        DJIInspireMainControllerClosure12 completionCallback = new DJIInspireMainControllerClosure12(this, callback);
        // The bc.a constant is looked up through find using the SDK enum's numeric value.
        bc.getInstance().a(bc.a.find(type.value())).start(completionCallback);
    }

    @Override
    public void resetAllDefault(final DJIExecuteBooleanResultCallback callback) {
        if(!checkLevel1IsValid()) return;
        DJIInspireMainControllerClosure19 completionCallback = new DJIInspireMainControllerClosure19(this, callback);
        bj.getInstance().start(completionCallback);
    }

    @Override
    public void getFirmwareVersion(final DJIExecuteStringResultCallback callback) {
        if(!checkLevel1IsValid()) return;
        // The device type is set on the instance from getInstance() before start, so the version
        // request targets FLYC.
        DataCommonGetVersion.getInstance().setDeviceType(o.FLYC);
        DataCommonGetVersion.getInstance().start(new DJIInspireMainControllerClosure33(this, callback));
    }

    @Override
    public void setMultiControlMode(boolean enable, final DJIExecuteResultCallback callback) {
        if(!checkLevel1IsValid()) return;
        DJIError error = new DJIError();
        // The entry for the multi-control key is looked up once and cached. Only its i field and 1
        // or 0 are sent. If the lookup yields null, error 255 is reported and the lookup is
        // retried on the next call.
        if (this.fpaSInfo == null) {
            this.fpaSInfo = c.read("g_config.control.multi_control_mode_enable_0");
        }
        if (this.fpaSInfo != null) {
            new bt().a(this.fpaSInfo.i, Integer.valueOf(enable ? 1 : 0)).start(new DJIInspireMainControllerClosure11(this, callback));
        } else {
            error.errorCode = 255;
            error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
            callback.onResult(error);
        }
    }

    @Override
    public void getGohomeAltitude(final DJIExecuteFloatResultCallback callback) {
        if(!checkLevel1IsValid()) return;
        String[] str = new String[]{"g_config.go_home.fixed_go_home_altitude_0"};
        // Reads the fixed go-home altitude key; the closure delivers the result through the float
        // callback.
        DataFlycGetParams.getInstance().setInfos(str).start(new DJIInspireMainControllerClosure10(this, callback));
    }

    /**
     * Each tick re-checks the level gate. Only when ServiceManager.getInstance().c() returns true
     * does it run the three updates, in order: state, then error, then deform.
     */
    class InspireMCTimeTask extends TimerTask {
        @Override
        public void run() {
            if(!checkLevel1IsValid()) return ;
            if (ServiceManager.getInstance().c()) {
                DJIInspireMainController.this.updateMcuSystemState();
                DJIInspireMainController.this.updateMcuErrorState();
                DJIInspireMainController.this.updateMcDeformInfo();
            }
        }
    }

    /**
     * Null whenever no timer runs. It is set by startUpdateTimer and cleared by stopUpdateTimer
     * and destroy.
     */
    private Timer mTimer;
}
