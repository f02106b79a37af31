/*
 * Implements the remote-controller operations on top of request objects. Most public methods first
 * check the access level from DJIDrone. Each then builds a request from its arguments, starts it,
 * and hands the caller's callback to the listener given to start, along with any error holder or
 * list it prepares. Live stick, button, GPS and battery data take a separate path: EventBus
 * delivers push events to the onEventBackgroundThread handlers, which copy all three push sources
 * into one static attitude object and pass it to the registered attitude callback. The constructor
 * registers with EventBus and destroy unregisters, stops the timer and clears the static state.
 */
package dji.sdk.api.RemoteController;

import android.util.Log;
import android.util.SparseArray;

import de.greenrobot.event.EventBus;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.a.a.o;
import dji.midware.data.manager.P3.ServiceManager;
import dji.midware.data.model.P3.DataCommonGetVersion;
import dji.midware.data.model.P3.DataRcGetChannelParams;
import dji.midware.data.model.P3.DataRcGetConnectMaster;
import dji.midware.data.model.P3.DataRcGetControlMode;
import dji.midware.data.model.P3.DataRcGetCustomFuction;
import dji.midware.data.model.P3.DataRcGetGimbalSpeed;
import dji.midware.data.model.P3.DataRcGetHardwareParams;
import dji.midware.data.model.P3.DataRcGetMaster;
import dji.midware.data.model.P3.DataRcGetName;
import dji.midware.data.model.P3.DataRcGetPassword;
import dji.midware.data.model.P3.DataRcGetPushBatteryInfo;
import dji.midware.data.model.P3.DataRcGetPushGpsInfo;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.midware.data.model.P3.DataRcGetSearchMasters;
import dji.midware.data.model.P3.DataRcGetSearchMode;
import dji.midware.data.model.P3.DataRcGetSlaveList;
import dji.midware.data.model.P3.DataRcGetSlaveMode;
import dji.midware.data.model.P3.DataRcGetSlavePermission;
import dji.midware.data.model.P3.DataRcGetToggle;
import dji.midware.data.model.P3.DataRcGetWheelGain;
import dji.midware.data.model.P3.cv;
import dji.midware.data.model.P3.cw;
import dji.midware.data.model.P3.cx;
import dji.midware.data.model.P3.cy;
import dji.midware.data.model.P3.cz;
import dji.midware.data.model.P3.da;
import dji.midware.data.model.P3.db;
import dji.midware.data.model.P3.dc;
import dji.midware.data.model.P3.dd;
import dji.midware.data.model.P3.df;
import dji.midware.data.model.P3.dg;
import dji.midware.data.model.P3.dh;
import dji.midware.data.model.P3.di;
import dji.midware.data.model.P3.dk;
import dji.midware.data.model.P3.dm;
import dji.midware.data.model.P3.dn;
import dji.midware.data.model.P3.do_;
import dji.midware.data.model.P3.dp;
import dji.sdk.api.DJIDrone;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteBooleanResultCallback;
import dji.sdk.interfaces.DJIExecuteIntResultCallback;
import dji.sdk.interfaces.DJIExecuteResultCallback;
import dji.sdk.interfaces.DJIExecuteStringResultCallback;
import dji.sdk.interfaces.DJIRemoteControllerCalibrationStatusCallBack;
import dji.sdk.interfaces.DJIRemoteControllerCustomerButtonFunctionCallBack;
import dji.sdk.interfaces.DJIRemoteControllerGetChannelParamsCallBack;
import dji.sdk.interfaces.DJIRemoteControllerGimbalSpeedCallBack;
import dji.sdk.interfaces.DJIRemoteControllerMasterInfoCallBack;
import dji.sdk.interfaces.DJIRemoteControllerMasterModeCallBack;
import dji.sdk.interfaces.DJIRemoteControllerModeCallBack;
import dji.sdk.interfaces.DJIRemoteControllerPermissionCallBack;
import dji.sdk.interfaces.DJIRemoteControllerSearchMastersCallBack;
import dji.sdk.interfaces.DJIRemoteControllerSlaveInfoListCallBack;
import dji.sdk.interfaces.DJIRemoteControllerSlaveModeCallBack;
import dji.sdk.interfaces.DJIRemoteControllerUpdateAttitudeCallBack;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class DJIInspireRemoteController extends DJIRemoteController{
    private static final int CHANNEL_NUM = 4;
    /**
     * Static, so every instance shares this one object: each constructor replaces it and destroy
     * on any instance sets it to null, which silences attitude updates for all instances until a
     * new one is built.
     */
    private static DJIRemoteControllerAttitude attitude;

    /**
     * Also static and shared across instances; the push handlers only read live data while both
     * this and attitude are non-null.
     */
    private static DJIRemoteControllerUpdateAttitudeCallBack mRemoteControllerUpdateAttitudeCallBack = null;
    /**
     * Non-null exactly while periodic updates are scheduled; startUpdateTimer and stopUpdateTimer
     * use this null test as their started flag.
     */
    private Timer mTimer;

    /**
     * The three push sources are fetched once at construction; updateRemoteControllerAttitude
     * reads their current values each time a push event arrives.
     */
    private DataRcGetPushBatteryInfo mPushBatteryInfo = DataRcGetPushBatteryInfo.getInstance();
    private DataRcGetPushGpsInfo mPushGpsInfo = DataRcGetPushGpsInfo.getInstance();
    private DataRcGetPushParams mPushParams = DataRcGetPushParams.getInstance();

    /**
     * The pattern also matches the empty string, so on its own it does not guarantee a number;
     * setRCPassword pairs it with a length check of exactly 4 before calling Integer.parseInt.
     */
    static private boolean isDecString(String code) {
        return Pattern.compile("[0-9]*").matcher(code).matches();
    }

    public DJIInspireRemoteController() {
        attitude = new DJIRemoteControllerAttitude();
        // Registration is what makes EventBus call the onEventBackgroundThread handlers below;
        // destroy must be called to undo it, or the bus keeps a reference to this instance.
        EventBus.getDefault().register(this);
    }


    /**
     * Level 1 is the gate used by most methods here; when it fails they return at once without
     * ever invoking the caller's callback, so callers get no result at all.
     */
    private boolean checkLevel1IsValid() {
        return DJIDrone.getLevel() >= 1;
    }

    private boolean checkLevel2IsValid() {
        return DJIDrone.getLevel() >= 2;
    }

    @Override
    public void setRemoteControllerUpdateAttitudeCallBack(DJIRemoteControllerUpdateAttitudeCallBack callBack) {
        mRemoteControllerUpdateAttitudeCallBack = callBack;
    }

    /**
     * EventBus calls methods of this name on a background thread, not the caller's or the UI
     * thread, so the attitude callback runs there too. Any of the three push types rebuilds the
     * whole attitude from all three sources.
     */
    public void onEventBackgroundThread(DataRcGetPushParams data) {
        if (mRemoteControllerUpdateAttitudeCallBack != null && attitude != null) {
            updateRemoteControllerAttitude();
            // The same attitude object is passed on every event and overwritten on the next one,
            // so a callback that keeps it sees later values change under it.
            mRemoteControllerUpdateAttitudeCallBack.onResult(attitude);
        }
    }

    public void onEventBackgroundThread(DataRcGetPushBatteryInfo data) {
        if (mRemoteControllerUpdateAttitudeCallBack != null && attitude != null) {
            updateRemoteControllerAttitude();
            mRemoteControllerUpdateAttitudeCallBack.onResult(attitude);
        }
    }

    public void onEventBackgroundThread(DataRcGetPushGpsInfo data) {
        if (mRemoteControllerUpdateAttitudeCallBack != null && attitude != null) {
            updateRemoteControllerAttitude();
            mRemoteControllerUpdateAttitudeCallBack.onResult(attitude);
        }
    }

    /**
     * Copies every field from the stick/button, GPS and battery push sources into the shared
     * attitude. It repeats the null checks of its callers because attitude and the callback are
     * static and destroy can clear them in between.
     */
    private void updateRemoteControllerAttitude() {
        if (!checkLevel1IsValid()) {
            return;
        }
        Log.v("Inspire", "update Info");
        if (mRemoteControllerUpdateAttitudeCallBack == null || attitude == null) {
            return;
        }

        attitude.aileron = mPushParams.getAileron();
        attitude.elevator = mPushParams.getElevator();
        attitude.GYRO = mPushParams.getGyroValue();
        attitude.rudder = mPushParams.getRudder();
        attitude.throttle = mPushParams.getThrottle();
        attitude.custom1 = mPushParams.getCustom1();
        attitude.custom2 = mPushParams.getCustom2();
        attitude.shutterStatus = mPushParams.getShutterStatus();
        attitude.recordStatus = mPushParams.getRecordStatus();
        attitude.coronaChange = mPushParams.getCoronaChange();
        attitude.coronaDirection = mPushParams.getChangeDirection();
        attitude.coronaOffset = mPushParams.getOffset();
        attitude.pushCorona = mPushParams.getIsPushCorona();
        attitude.footStool = mPushParams.getFootStool();
        attitude.mode = mPushParams.getMode();
        attitude.goHome = mPushParams.getGoHome();
        // Only the raw value 1 maps to true; 0 and any other value map to false.
        attitude.playbackStatus = mPushParams.getPlayback() == 1 ? true : false;
        attitude.satelliteCount = mPushGpsInfo.getGpsNum();
        attitude.GPSStatus = mPushGpsInfo.getGpsStatus();
        attitude.latitude = mPushGpsInfo.getLatitude();
        attitude.longitude = mPushGpsInfo.getLongitude();
        attitude.speedX = mPushGpsInfo.getXSpeed();
        attitude.speedY = mPushGpsInfo.getYSpeed();
        attitude.remainPower = mPushBatteryInfo.getBatteryVolume();
        attitude.remainPowerPercent = mPushBatteryInfo.getBattery();
    }

    @Override
    public boolean startUpdateTimer(int rate) {
        if (!checkLevel1IsValid()) {
            return false;
        }
        if (mTimer != null) {
            return false;
        }
        // The period is clamped to at least 300 ms: a request of 100 becomes 300, while 500 stays
        // 500.
        if (rate < 300) {
            rate = 300;
        }
        Log.v("Inspire", "ss");
        mTimer = new Timer();
        InspireRemoteControllerTimeTask remoteControllerTimeTask = new InspireRemoteControllerTimeTask();
        // A delay of 0 runs the first task at once, then repeats with a fixed delay of rate
        // milliseconds between runs.
        mTimer.schedule(remoteControllerTimeTask, 0, rate);
        return true;
    }

    @Override
    public boolean stopUpdateTimer() {
        if (!checkLevel1IsValid()) {
            return false;
        }
        if (mTimer == null) {
            return false;
        }
        if (mTimer != null) {
            mTimer.cancel();
            // purge drops the cancelled task from the queue; the field is set to null after it so
            // the started flag reads as stopped.
            mTimer.purge();
            mTimer = null;
        }
        return true;
    }

    /**
     * Unlike stopUpdateTimer, this skips the level check, so the timer is always stopped. It also
     * clears the static attitude and callback shared by all instances and detaches from EventBus,
     * so the instance should not be used afterwards.
     */
    public void destroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        attitude = null;
        mRemoteControllerUpdateAttitudeCallBack = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inner class, so it can call the enclosing instance's level check on each tick.
     */
    class InspireRemoteControllerTimeTask extends TimerTask {
        @Override
        public void run() {
            if (!checkLevel1IsValid()) {
                return;
            }
            // The connection state is queried, but nothing is pushed from the timer.
            if (!ServiceManager.getInstance().c()) {
            }
        }
    }

    @Override
    public void SetCalibration(final DJIRemoteControllerTypeDef.DJIRemoteControllerCalibrationStatus status, final DJIRemoteControllerCalibrationStatusCallBack callBack) {
        if (!checkLevel1IsValid()) {
            return;
        }
        cy.a calibration = cy.a.find(status.value());
        cy.getInstance().a(calibration).start(new DJIInspireRemoteControllerClosure3(this, callBack, status));
    }


    @Override
    public void getFirmwareVersion(final DJIExecuteStringResultCallback callback) {
        if (!checkLevel1IsValid()) {
            return;
        }
        // The device type is set before start so that the request that is sent carries it;
        // changing the order would send whatever type was set last.
        DataCommonGetVersion.getInstance().setDeviceType(o.OSD);
        DataCommonGetVersion.getInstance().start(new DJIInspireRemoteControllerClosure41(this, callback));
    }

    @Override
    public void startSearchMaster(final DJIExecuteResultCallback callback) {
        if (!checkLevel1IsValid()) {
            return;
        }
        // The error object is created empty here and handed to the listener, which is the only
        // place it can be filled in and reported.
        final DJIError djiError = new DJIError();

        dk.getInstance().a(true).start(new DJIInspireRemoteControllerClosure14(this, djiError, callback));
    }

    @Override
    public void stopSearchMaster(final DJIExecuteResultCallback callback) {
        if (!checkLevel1IsValid()) {
            return;
        }
        final DJIError djiError = new DJIError();

        dk.getInstance().a(false).start(new DJIInspireRemoteControllerClosure15(this, djiError, callback));
    }

    @Override
    public void getAvailableMasters(DJIRemoteControllerSearchMastersCallBack callBack) {
        if (!checkLevel1IsValid()) {
            return;
        }
        // An empty list is created per call and handed to the listener, so results from separate
        // calls do not mix.
        ArrayList<DJIRemoteControllerMasterInfo> list = new ArrayList<DJIRemoteControllerMasterInfo>();
        DataRcGetSearchMasters.getInstance().start(new DJIInspireRemoteControllerClosure13(this, list, callBack));
    }

    @Override
    public void getRCPassword(final DJIExecuteStringResultCallback callback) {
        if (!checkLevel1IsValid()) {
            return;
        }
        // Unlike most methods here, the listener is written inline: success reports the formatted
        // number and failure reports a fixed text, both through the same string callback.
        DataRcGetPassword.getInstance().start(new d() {
            @Override
            public void onSuccess(Object model) {
                int data = DataRcGetPassword.getInstance().getPw();
                NumberFormat formatter = NumberFormat.getInstance();
                formatter.setGroupingUsed(false);
                // With grouping off and exactly 4 integer digits, 42 is formatted as "0042"; a
                // value above 9999 such as 12345 keeps only its low four digits, "2345".
                formatter.setMaximumIntegerDigits(4);
                formatter.setMinimumIntegerDigits(4);

                String value = "return code =" + formatter.format(data);
                callback.onResult(formatter.format(data));
            }

            @Override
            public void onFailure(a ex) {
                // Failure is reported as this literal text through onResult, not as an error
                // object, so callers can only tell it apart by comparing the string.
                callback.onResult("return failure");
            }
        });

    }

    @Override
    public void setRCPassword(String password, final DJIExecuteResultCallback callback) {
        if (!checkLevel1IsValid()) {
            return;
        }
        final DJIError djiError = new DJIError();
        // Only exactly four ASCII digits are accepted: "0042" passes and is sent as 42, while
        // "42", "12a4" or "-123" are rejected locally with error code -1 and nothing is sent.
        if (password.length() != 4 || !isDecString(password)) {
            djiError.errorCode = -1;
            djiError.errorDescription = DJIError.getErrorDescriptionByErrcode(djiError.errorCode);
            callback.onResult(djiError);
        } else {

            int pw = Integer.parseInt(password);
            di.getInstance().a(pw).start(new DJIInspireRemoteControllerClosure9(this, djiError, callback));
        }
    }

    @Override
    public void getRCName(final DJIExecuteStringResultCallback callback) {
        if (!checkLevel1IsValid()) {
            return;
        }
        DataRcGetName.getInstance().start(new DJIInspireRemoteControllerClosure8(this, callback));
    }

    @Override
    public void setRCName(String name, final DJIExecuteResultCallback callback) {
        if (!checkLevel1IsValid()) {
            return;
        }
        final DJIError djiError = new DJIError();
        dh.getInstance().a(name).start(new DJIInspireRemoteControllerClosure7(this, djiError, callback));
    }

    @Override
    public void enterRCPairingMode(final DJIExecuteResultCallback callback) {
        final DJIError djiError = new DJIError();
        dd.b mode = dd.b.Enter;
        dd.getInstance().a(mode).start(new DJIInspireRemoteControllerClosure36(this, djiError, callback));


    }

    @Override
    public void exitRCParingMode(final DJIExecuteResultCallback callback) {
        final DJIError djiError = new DJIError();
        dd.b mode = dd.b.Cancel;
        dd.getInstance().a(mode).start(new DJIInspireRemoteControllerClosure37(this, djiError, callback));

    }

    @Override
    public void getRCPairingState(final DJIExecuteResultCallback callback) {
        final DJIError djiError = new DJIError();
        dd.b mode = dd.b.Current;
        dd.getInstance().a(mode).start(new DJIInspireRemoteControllerClosure38(this, djiError, callback));
    }


    @Override
    public void setRCWorkMode(DJIRemoteControllerTypeDef.DJIRemoteControllerType type, final DJIExecuteResultCallback callback) {
        if (!checkLevel1IsValid()) {
            return;
        }
        final DJIError djiError = new DJIError();
        // The public type's value() is mapped through find into the request's own enum before
        // sending.
        dg.a r = dg.a.find(type.value());
        dg.getInstance().a(r).start(new DJIInspireRemoteControllerClosure5(this, djiError, callback));
    }

    @Override
    public void getRCWorkMode(final DJIRemoteControllerMasterModeCallBack callback) {
        if (!checkLevel1IsValid()) {
            return;
        }
        DataRcGetMaster.getInstance().start(new DJIInspireRemoteControllerClosure6(this, callback));
    }

    @Override
    public void joinMasterWithID(DJIRemoteControllerMasterInfo master, final DJIExecuteResultCallback callback) {
        if (!checkLevel1IsValid()) {
            return;
        }
        // Only the master's ID, name and password are copied across; isOpen is always set to true
        // for a join request.
        DataRcGetSlaveList.RcModel info = new DataRcGetSlaveList.RcModel();
        info.id = master.ID;
        info.isOpen = true;
        info.name = master.name;
        info.password = master.password;

        final DJIError djiError = new DJIError();

        da.getInstance().a(info).start(new DJIInspireRemoteControllerClosure11(this, djiError, callback));
    }

    @Override
    public void getJoinedMasterNameAndPassword(final DJIRemoteControllerMasterInfoCallBack callBack) {
        if (!checkLevel1IsValid()) {
            return;
        }
        DataRcGetConnectMaster.getInstance().start(new DJIInspireRemoteControllerClosure12(this, callBack));

    }

    @Override
    public void getSearchMasterState(final DJIExecuteBooleanResultCallback callback) {
        // This method and most of those after it have no level check, so they send their requests
        // at any level.
        DataRcGetSearchMode.getInstance().start(new DJIInspireRemoteControllerClosure16(this, callback));
    }

    @Override
    public void removeSlave(int index, final DJIExecuteResultCallback callback) {
        cw.getInstance().a(index).start(new DJIInspireRemoteControllerClosure20(this, callback));

    }

    @Override
    public void removeMaster(int index, final DJIExecuteResultCallback callback) {
        cv.getInstance().a(index).start(new DJIInspireRemoteControllerClosure21(this, callback));
    }

    @Override
    public void getSlaveList(DJIRemoteControllerSlaveInfoListCallBack callBack) {
        ArrayList<DJIRemoteControllerSlaveInfo> list = new ArrayList<DJIRemoteControllerSlaveInfo>();

        DataRcGetSlaveList.getInstance().start(new DJIInspireRemoteControllerClosure19(this, list, callBack));
    }

    @Override
    public void getToggle(final DJIExecuteBooleanResultCallback callback) {
        DataRcGetToggle.getInstance().start(new DJIInspireRemoteControllerClosure18(this, callback));
    }

    @Override
    public void setToggle(boolean mode, final DJIExecuteResultCallback callback) {
        final DJIError djiError = new DJIError();
        do_.getInstance().a(mode).start(new DJIInspireRemoteControllerClosure17(this, djiError, callback));
    }

    @Override
    public void getChannelParams(final DJIRemoteControllerGetChannelParamsCallBack callBack) {
        if (!checkLevel1IsValid()) {
            return;
        }
        DataRcGetChannelParams.getInstance().start(new d() {
            @Override
            public void onSuccess(Object model) {
                DataRcGetChannelParams getChannelParamsModel = DataRcGetChannelParams.getInstance();
                // SparseArray is walked by position; keyAt(i) yields keys in ascending order, so
                // the result list is sorted by channel key, not by arrival order.
                SparseArray<DataRcGetChannelParams.DJIChannel> list = getChannelParamsModel.getList();
                int size = list.size();
                ArrayList<DJIRemoteControllerChannelParams> djiChannel = new ArrayList<DJIRemoteControllerChannelParams>();
                for (int i = 0; i < size; ++i) {
                    DataRcGetChannelParams.DJIChannel channelModel = list.get(list.keyAt(i));
                    DJIRemoteControllerChannelParams tmpChannel = new DJIRemoteControllerChannelParams();
                    tmpChannel.name = channelModel.name;
                    tmpChannel.direction = channelModel.direction;
                    tmpChannel.value = channelModel.value;
                    djiChannel.add(tmpChannel);
                }
                callBack.onResutl(djiChannel);
            }

            @Override
            public void onFailure(a ex) {
                // On failure an empty list, not null, is delivered, so callers cannot tell a
                // failure from a response with no channels.
                ArrayList<DJIRemoteControllerChannelParams> Null = new ArrayList<DJIRemoteControllerChannelParams>();
                callBack.onResutl(Null);
            }
        });
    }

    @Override
    public void setChannelParams(ArrayList<DJIRemoteControllerChannelParams> params, final DJIExecuteResultCallback callback) {
        if (!checkLevel1IsValid()) {
            return;
        }
        // Channels are keyed 0, 1, 2... by their position in params, so any order or keys the
        // caller meant are replaced by list order; an empty params list sends an empty array.
        SparseArray<DataRcGetChannelParams.DJIChannel> list = new SparseArray<DataRcGetChannelParams.DJIChannel>();
        int size = params.size();
        for (int i = 0; i < size; ++i) {
            DataRcGetChannelParams.DJIChannel channelModel = new DataRcGetChannelParams.DJIChannel();
            channelModel.name = params.get(i).name;
            channelModel.value = params.get(i).value;
            channelModel.direction = params.get(i).direction;
            list.put(i, channelModel);
        }
        final DJIError djiError = new DJIError();
        cz.getInstance().a(list).start(new DJIInspireRemoteControllerClosure2(this, djiError, callback));

    }

    @Override
    public void getHardwareParams(final DJIRemoteControllerGetChannelParamsCallBack callBack) {
        if (!checkLevel1IsValid()) {
            return;
        }
        DataRcGetHardwareParams.getInstance().start(new DJIInspireRemoteControllerClosure4(this, callBack));
    }

    @Override
    public void setMasterControlMode(DJIRemoteControllerTypeDef.DJIRemoteControllerControlMode mode, ArrayList<DJIRemoteControllerCustomerPreference> cplist, final DJIExecuteBooleanResultCallback callback) {
        // Mode value 4 takes the custom branch, which reads exactly the first four entries of
        // cplist; a list with fewer than four throws IndexOutOfBoundsException before anything is
        // sent, and extra entries are ignored.
        if (mode._equals(4)) {
            db.c cm = db.c.Custom;
            ArrayList<db.a> cplist2 = new ArrayList<db.a>();
            for (int i = 0; i < 4; i++) {
                db.a cp = new db.a();
                cp.b = cplist.get(i).function.value();
                // Each preference becomes a pair of integers: isBackward is sent as 1 or 0 and the
                // function as its value().
                cp.a = cplist.get(i).isBackward ? 1 : 0;
                cplist2.add(cp);
            }
            db.getInstance()
                    .a(cm)
                    .a(cplist2)
                    .start(new DJIInspireRemoteControllerClosure25(this, callback));
        } else {
            // In the non-custom branch cplist is never read and may be null; only the mode's
            // value() is mapped and sent.
            db.c cm = db.c.find(mode.value());
            db.getInstance()
                    .a(cm)
                    .start(new DJIInspireRemoteControllerClosure24(this, callback));
        }
    }

    @Override
    public void getMasterControlMode(final DJIRemoteControllerModeCallBack callback) {
        DataRcGetControlMode.getInstance().start(new DJIInspireRemoteControllerClosure26(this, callback));
    }


    @Override
    public void setSlave(DJIRemoteControllerSlaveInfo info, final DJIExecuteBooleanResultCallback callback) {
        // Every field of info is passed to the request through its builder calls before start.
        dn.getInstance().a(info.id).d(info.pitch).c(info.playback).b(info.record).e(info.roll).a(info.takephoto).f(info.yaw).start(new DJIInspireRemoteControllerClosure22(this, callback));
    }

    @Override
    public void getSlaveControlPermission(final int index, final DJIRemoteControllerPermissionCallBack callback) {
        // The index is not sent; it is given to the listener along with the callback.
        DataRcGetSlavePermission.getInstance().start(new DJIInspireRemoteControllerClosure23(this, index, callback));
    }

    @Override
    public void setSlaveMode(boolean mode, ArrayList<DJIRemoteControllerSlaveControlMode> cplist, final DJIExecuteResultCallback callback) {
        // true selects the default mode and false the custom one; the branch below is then chosen
        // by the result of cm.a(0).
        dm.a cm = mode ? dm.a.Default : dm.a.Custom;
        final DJIError djiError = new DJIError();

        // Only when cm.a(0) is false is cplist read; each entry is converted to an isBackward flag
        // of 1 or 0 and a function value, in list order. In the other branch cplist may be null.
        if (!cm.a(0)) {
            int size = cplist.size();
            ArrayList<dm.c> aCplist = new ArrayList<dm.c>();


            for (int i = 0; i < size; ++i) {
                dm.c cp = new dm.c();
                cp.a = cplist.get(i).isBackward ? 1 : 0;
                cp.b = cplist.get(i).function.value();
                aCplist.add(cp);
            }
            dm.getInstance().a(cm).a(aCplist).start(new DJIInspireRemoteControllerClosure30(this, djiError, callback));
        } else {
            dm.getInstance().a(cm).start(new DJIInspireRemoteControllerClosure29(this, djiError, callback));
        }
    }

    @Override
    public void getSlaveMode(final DJIRemoteControllerSlaveModeCallBack callback) {
        DataRcGetSlaveMode.getInstance().start(new DJIInspireRemoteControllerClosure31(this, callback));
    }

    @Override
    public void getGimbalCtrPermission(final DJIExecuteIntResultCallback callback) {
        cx.getInstance().start(new DJIInspireRemoteControllerClosure27(this, callback));
    }

    public void setGimbalCtrPermission(DJIRemoteControllerPermission permission, final DJIExecuteBooleanResultCallback callback) {
        dn.getInstance().a(permission.id).d(permission.pitch).e(permission.pitch).f(permission.pitch).c(permission.playback).b(permission.record).a(permission.takephoto).start(new DJIInspireRemoteControllerClosure28(this, callback));
    }

    @Override
    public void getGimbalControlSpeed(final DJIRemoteControllerGimbalSpeedCallBack callBack) {
        DataRcGetGimbalSpeed dataRcGetGimbalSpeed = DataRcGetGimbalSpeed.getInstance();
        // The request instance itself is passed to the listener so it can read the returned speeds
        // from it after completion.
        dataRcGetGimbalSpeed.start(new DJIInspireRemoteControllerClosure33(this, callBack, dataRcGetGimbalSpeed));
    }

    @Override
    public void setGimbalControlSpeed(int pitch, int roll, int yaw, final DJIExecuteResultCallback callback) {
        final DJIError djiError = new DJIError();
        // Pitch, roll and yaw are passed in that order through the builder calls a, b and c.
        df.getInstance().a(pitch).b(roll).c(yaw).start(new DJIInspireRemoteControllerClosure32(this, djiError, callback));
    }

    @Override
    public void getCustomerButtonFunction(final DJIRemoteControllerCustomerButtonFunctionCallBack callBack) {
        DataRcGetCustomFuction.getInstance().start(new DJIInspireRemoteControllerClosure35(this, callBack));
    }

    @Override
    public void setCustomButtonFuction(int cbid, int id, final DJIExecuteResultCallback callback) {
        final DJIError djiError = new DJIError();
        // The custom button id and the function id are passed in that order through the builder
        // calls a and b.
        dc.getInstance().a(cbid).b(id).start(new DJIInspireRemoteControllerClosure34(this, djiError, callback));

    }

    @Override
    public void setRCControlSensitivity(int sign, final DJIExecuteResultCallback callback) {
        final DJIError djiError = new DJIError();
        dp.getInstance().a(sign).start(new DJIInspireRemoteControllerClosure39(this, djiError, callback));
    }

    @Override
    public void getRCControlSensitivity(final DJIExecuteIntResultCallback callback) {
        DataRcGetWheelGain.getInstance().start(new DJIInspireRemoteControllerClosure40(this, callback));

    }
}
