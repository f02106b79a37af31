/*
 * Turns battery data and battery commands into calls on the SDK's battery API. Each query is
 * answered either from pushed data singletons or from a one-shot request whose success or failure
 * handler calls the caller's callback. Most queries first require DJIDrone.getLevel() to be at
 * least 1; below that they return without ever calling the callback. Periodic updates start with
 * startUpdateTimer: a Timer task calls updateBatteryInfo, which copies the pushed battery state
 * into the shared property object and passes it to the registered update callback. The property
 * object, the update callback and the timer are static, so every instance shares them.
 */
package dji.sdk.api.Battery;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.a.a.o;
import dji.midware.data.a.a.q;
import dji.midware.data.manager.P3.ServiceManager;
import dji.midware.data.manager.P3.i;
import dji.midware.data.model.P3.DataCenterGetBatteryHistory;
import dji.midware.data.model.P3.DataCenterGetPushBatteryCommon;
import dji.midware.data.model.P3.DataCenterGetSelfDischarge;
import dji.midware.data.model.P3.DataCenterGetSmartBatteryCurrentStatus;
import dji.midware.data.model.P3.DataCommonGetVersion;
import dji.midware.data.model.P3.DataFlycGetPushSmartBattery;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.ak;
import dji.midware.data.model.P3.am;
import dji.sdk.api.DJIDrone;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIBatteryGetCurrentStateCallBack;
import dji.sdk.interfaces.DJIBatteryGetErrorTypeCallback;
import dji.sdk.interfaces.DJIBatteryGetHistoryStatusCallBack;
import dji.sdk.interfaces.DJIBatteryGetPartVoltageCallBack;
import dji.sdk.interfaces.DJIBatteryUpdateInfoCallBack;
import dji.sdk.interfaces.DJIExecuteStringResultCallback;
import dji.sdk.interfaces.DJISmartBatteryExecuteResultCallback;

import java.util.Timer;
import java.util.TimerTask;

public class DJIInspireBattery
        extends DJIBattery {
    private static final String TAG = "DJIInspireBattery";
    private static final float TEMPERATURE_K2C = 273.15F;
    /**
     * Bit masks over the battery error word. Masks 1 to 64 are single bits 0 to 6. 896 covers bits
     * 7 to 9, 7168 covers bits 10 to 12 and 57344 covers bits 13 to 15. 65536 and 131072 are bits
     * 16 and 17.
     */
    private static final int FLAG_FIRSTLEVEL_CURRENT = 1;
    private static final int FLAG_SECONDLEVEL_CURRENT = 2;
    private static final int FLAG_FIRSTLEVEL_OVERTEMP = 4;
    private static final int FLAG_SECONDLEVEL_OVERTEMP = 8;
    private static final int FLAG_FIRSTLEVEL_LOWTEMP = 16;
    private static final int FLAG_SECONDLEVEL_LOWTEMP = 32;
    private static final int FLAG_SHORT_CIRCUIT = 64;
    private static final int FLAG_UNDER_VOLTAGE = 896;
    private static final int FLAG_REPLACE = 57344;
    private static final int FLAG_INVALID = 7168;
    private static final int FLAG_WATCHDOG_RESET = 65536;
    private static final int FLAG_DISCHARGE = 131072;
    /**
     * Shared singleton that refreshBatteryInfo and several getters read directly. This class
     * starts no request for it.
     */
    private DataCenterGetPushBatteryCommon state = DataCenterGetPushBatteryCommon.getInstance();

    /**
     * Single shared request instance that both self-discharge methods use in their fallback
     * branch. The other branch builds a new request object on each call.
     */
    ak selfDischarge = ak.getInstance();

    /**
     * Static, so all instances share them. destroy or stopUpdateTimer on any instance stops
     * updates for all of them.
     */
    private static DJIBatteryProperty mBatteryProperty = null;
    private static DJIBatteryUpdateInfoCallBack mBatteryUpdateInfoCallBack = null;
    private static Timer mTimer = null;
    private DataOsdGetPushCommon mOsdDataInstance = DataOsdGetPushCommon.getInstance();
    private DataFlycGetPushSmartBattery mSmartBatteryDataInstance = DataFlycGetPushSmartBattery.getInstance();

    /**
     * Replaces the static property object. A later instance therefore discards the object an
     * earlier one was filling.
     */
    public DJIInspireBattery() {
        mBatteryProperty = new DJIBatteryProperty();
    }

    /**
     * Gate used by most public methods and by the timer task. Any level of 1 or more passes.
     */
    private static boolean checkLevel1IsValid() {
        if (DJIDrone.getLevel() < 1) {
            return false;
        }
        return true;
    }

    /**
     * Passes only when the level is exactly 2, unlike the at-least-1 test above.
     */
    private static boolean checkLevel2IsValid() {
        if (DJIDrone.getLevel() != 2) {
            return false;
        }
        return true;
    }

    /**
     * Returns false and skips the callback whenever the pushed current is exactly 0. Otherwise it
     * fills the shared property from the battery push, works out the remaining percentage and
     * reports it. Callers must have checked that the callback is non-null.
     */
    private boolean refreshBatteryInfo() {
        boolean isRefreshed = false;
        if (this.state.getCurrent() == 0) {
            isRefreshed = false;
        } else {
            mBatteryProperty.currentCurrent = this.state.getCurrent();
            mBatteryProperty.currentElectricity = this.state.getCurrentCapacity();
            mBatteryProperty.currentVoltage = this.state.getCurrentPV();
            // The raw value is scaled down by 10 and then converted from Kelvin to Celsius.
            // Example: raw 2982 gives 298.2 - 273.15 = 25.05.
            mBatteryProperty.batteryTemperature = (this.state.getTemperature() / 10.0F - TEMPERATURE_K2C);
            mBatteryProperty.designedVolume = this.state.getFullCapacity();
            mBatteryProperty.dischargeCount = this.state.getLoopNum();
            mBatteryProperty.fullChargeVolume = this.state.getFullCapacity();
            mBatteryProperty.remainLifePercent = this.state.getLife();
            mBatteryProperty.remainPowerPercent = this.state.getRelativeCapacity();

            int batteryPercent = 0;

            //只有在mc_ver >= 1 才会上报battery_type信息
            if(mOsdDataInstance.getFlycVersion() >= 1) {
                // When the smart-battery push has not been received yet, the percentage stays 0
                // instead of falling back to the OSD value.
                if(mSmartBatteryDataInstance.isGetted()) {
                    //对于非智能有效电池，直接以voltage_percent作为剩余电量
                    if(mOsdDataInstance.getBatteryType() == DataOsdGetPushCommon.BatteryType.NonSmart)
                        batteryPercent = mSmartBatteryDataInstance.getVoltagePercent();
                    else
                        batteryPercent = mSmartBatteryDataInstance.getBattery();
                }else {
                    batteryPercent = 0;
                }
            }else {
                batteryPercent  = mOsdDataInstance.getBattery();
            }

            // Clamps to 0..100. Example: 120 becomes 100 and -5 becomes 0.
            if(batteryPercent > 100)
                batteryPercent = 100;
            if(batteryPercent < 0)
                batteryPercent = 0;

            // Overwrites the relative-capacity value set above, so the reported percentage always
            // comes from the branch logic.
            mBatteryProperty.remainPowerPercent = batteryPercent;

            // Runs on the Timer's background thread when reached through the update task.
            mBatteryUpdateInfoCallBack.onResult(mBatteryProperty);

            isRefreshed = true;
        }

        return isRefreshed;
    }

    private void updateBatteryInfo() {
        // Both static fields can be null, before a callback is registered or after destroy.
        // Refreshing in that state is skipped.
        if ((mBatteryUpdateInfoCallBack == null) || (mBatteryProperty == null)) {
            return;
        }
        refreshBatteryInfo();
    }

    @Override
    public void destroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        mBatteryProperty = null;
        mBatteryUpdateInfoCallBack = null;
    }

    @Override
    public void getBatteryConnectionStatus(final DJISmartBatteryExecuteResultCallback callback) {
        // When the level check fails, the callback is never called. Callers must not wait on it.
        if (!checkLevel1IsValid()) {
            return;
        }
        int connStatus = this.state.getConnStatus().value();
        DJIError e = new DJIError();

        // Status values 0, 1 and 2 count as success. Any other value reports error code -13
        // alongside the raw status.
        if ((connStatus == 0) || (connStatus == 1) || (connStatus == 2)) {
            e.errorCode = 0;
        } else {
            e.errorCode = -13;
        }
        e.errorDescription = DJIError.getErrorDescriptionByErrcode(e.errorCode);

        callback.onResult(connStatus, e);
    }

    /**
     * Unlike the other getters, this has no level check. It always starts a request and answers
     * only from its handlers.
     */
    public void getBatteryCurrentState(final DJIBatteryGetCurrentStateCallBack back) {
        DataCenterGetSmartBatteryCurrentStatus.getInstance().start(new d() {
            public void onSuccess(Object o) {

            final int state = DataCenterGetSmartBatteryCurrentStatus.getInstance().getCurrentStatus();
                DJIBatteryState batteryState = new DJIBatteryState();
                // Reads bits 0, 2, 4 and 6 as flags, and bits 7–9 and 10–12 as 3-bit cell indexes.
                // Example: state 645 (bits 0, 2, 7, 9) sets dischargeOver and dischargeOverHeat
                // and gives underVoltageCellIndex (645 >> 7) & 7 = 5.
                batteryState.dischargeOver = ((state & (0x1)) == 1);
                batteryState.dischargeOverHeat = ((state & (0x4)) == 4);
                batteryState.dischargeLowTemperature = ((state & (0x10)) == 16);
                batteryState.dischargeShortCut = ((state & (0x40)) == 64);
                batteryState.underVoltageCellIndex = ((short) ((state >> 7) & 0x7));
                batteryState.damagedCellIndex = ((short) ((state >> 10) & 0x7));

                back.onResult(batteryState);
            }

            public void onFailure(a error) {
                // On failure the caller still gets a state object, with all fields left at their
                // defaults.
                back.onResult(new DJIBatteryState());
            }
        });
    }

    @Override
    public void getBatteryErrorType(final DJIBatteryGetErrorTypeCallback callback) {
        if (!checkLevel1IsValid()) {
            return;
        }
        // The error word comes from the battery push singleton, so no request is made and the
        // answer is immediate.
        int errorType = this.state.getErrorType();
        DJIBatteryErrorType type = new DJIBatteryErrorType();
        type.firstCurrentLevelWarning = ((errorType & FLAG_FIRSTLEVEL_CURRENT) != 0);
        // Each single-bit mask is shifted down before the non-zero test. The test gives the same
        // result with or without the shift.
        type.secondCurrentLevelWarning = (((errorType & FLAG_SECONDLEVEL_CURRENT) >>> 1) != 0);
        type.firstOverHeatLevelWarning = (((errorType & FLAG_FIRSTLEVEL_OVERTEMP) >>> 2) != 0);
        type.secondOverHeatLevelWarning = (((errorType & FLAG_SECONDLEVEL_OVERTEMP) >>> 3) != 0);
        type.firstLowTemperatureLevelWarning = (((errorType & FLAG_FIRSTLEVEL_LOWTEMP) >>> 4) != 0);
        type.secondLowTemperatureLevelWarning = (((errorType & FLAG_SECONDLEVEL_LOWTEMP) >>> 5) != 0);
        type.shortCircuit = (((errorType & FLAG_SHORT_CIRCUIT) >>> 6) != 0);
        // Multi-bit fields keep their 3-bit value. Example: errorType 0x480 gives cellLowVoltage
        // (0x480 & 896) >>> 7 = 1 and cellInvalid (0x480 & 7168) >>> 10 = 1.
        type.cellLowVoltage = (byte) ((errorType & FLAG_UNDER_VOLTAGE) >>> 7);
        type.cellInvalid = (byte) ((errorType & FLAG_INVALID) >>> 10);

        callback.onResult(type);
    }

    @Override
    public void getBatteryHistoryStatus(final DJIBatteryGetHistoryStatusCallBack back) {
        if (!checkLevel1IsValid()) {
            return;
        }
        DataCenterGetBatteryHistory.getInstance().start(new d() {
            public void onSuccess(Object o) {
                // The history array is read back from the same singleton that ran the request.
                int[] result = DataCenterGetBatteryHistory.getInstance().getHistory();
                back.onResult(result);
            }

            public void onFailure(a error) {
                // Failure reports null instead of an array, so callers must check for it.
                back.onResult(null);
            }
        });
    }

    @Override
    public void getBatterySelfDischargeDay(final DJISmartBatteryExecuteResultCallback callback) {
        final DJIError e = new DJIError();
        // The product type chooses between two request paths. The three listed types use a freshly
        // built request and the rest use the shared selfDischarge instance.
        q product_type = i.getInstance().b();
        if ((product_type == q.litchiS) ||
                (product_type == q.litchiC) ||
                (product_type == q.litchiX)) {
            final DataCenterGetSelfDischarge dcSelfDischarge = new DataCenterGetSelfDischarge();
            dcSelfDischarge.setEncrypt(0);
            dcSelfDischarge.start(new d() {
                public void onSuccess(Object o) {
                    e.errorCode = 0;
                    e.errorDescription = DJIError.getErrorDescriptionByErrcode(e.errorCode);
                    double selfDischargeDay = dcSelfDischarge.getDay();
                    // Any day count outside 1..10 is replaced by 7. Example: a reply of 0 or 12
                    // reports 7.0, while 4 is reported as is.
                    if ((selfDischargeDay < 1.0D) || (selfDischargeDay > 10.0D)) {
                        selfDischargeDay = 7.0D;
                    }
                    callback.onResult(selfDischargeDay, e);
                }

                public void onFailure(a error) {
                    e.errorCode = error.a();
                    e.errorDescription = DJIError.getErrorDescriptionByErrcode(e.errorCode);
                    // This branch uses -2.0 as its failure value, while the other branch uses
                    // -1.0. Both carry the request's error code in e.
                    callback.onResult(-2.0D, e);
                }
            });
        } else {
            // Configured through chained a(...) calls on the shared instance before start. The
            // result is read back from it on success.
            selfDischarge.a(true).a(0).start(new d() {
                public void onSuccess(Object o) {
                    e.errorCode = 0;
                    e.errorDescription = DJIError.getErrorDescriptionByErrcode(e.errorCode);
                    // No range clamp is applied in this branch, unlike the 1..10 rule above.
                    double selfDischargeDay = selfDischarge.a();
                    callback.onResult(selfDischargeDay, e);
                }

                public void onFailure(a error) {
                    e.errorCode = error.a();
                    e.errorDescription = DJIError.getErrorDescriptionByErrcode(e.errorCode);
                    callback.onResult(-1.0D, e);
                }
            });
        }
    }

    @Override
    public void getFirmwareVersion(final DJIExecuteStringResultCallback callback) {
        if (!checkLevel1IsValid()) {
            return;
        }
        // The device type is set on the shared version singleton before start. The version is then
        // read back from that same singleton.
        DataCommonGetVersion.getInstance().setDeviceType(o.BATTERY);
        DataCommonGetVersion.getInstance().start(new d() {
            public void onSuccess(Object o) {
                String value = DataCommonGetVersion.getInstance().getFirmVer(".");
                callback.onResult(value);
            }

            public void onFailure(a error) {
                // Failure reports an empty string rather than null.
                callback.onResult("");
            }
        });
    }

    @Override
    public void getPartVoltages(final DJIBatteryGetPartVoltageCallBack back) {
        if (!checkLevel1IsValid()) {
            return;
        }
        DJIError e = new DJIError();

        // Returns the pushed per-cell voltages directly. No error object reaches the callback, so
        // there is no failure signal.
        int[] voltages = DataCenterGetPushBatteryCommon.getInstance().getPartVoltages();
        back.onResult(voltages);
    }

    @Override
    public void getSmartBatteryGohomeBatteryLevel(final DJISmartBatteryExecuteResultCallback callback) {
        if (!checkLevel1IsValid()) {
            return;
        }
        DJIError e = new DJIError();
        // The next five getters follow one pattern. They read a pushed smart-battery value and
        // report it, and any negative value is marked with error code -13.
        double goHomeLevel = DataFlycGetPushSmartBattery.getInstance()
                .getGoHomeBattery();

        e.errorCode = (goHomeLevel < 0.0D ? -13 : 0);
        e.errorDescription = DJIError.getErrorDescriptionByErrcode(e.errorCode);

        callback.onResult(goHomeLevel, e);
    }

    @Override
    public void getSmartBatteryLandBatteryLevel(final DJISmartBatteryExecuteResultCallback callback) {
        if (!checkLevel1IsValid()) {
            return;
        }
        DJIError e = new DJIError();
        double landLevel = DataFlycGetPushSmartBattery.getInstance().getLandBattery();

        e.errorCode = (landLevel < 0.0D ? -13 : 0);
        e.errorDescription = DJIError.getErrorDescriptionByErrcode(e.errorCode);

        callback.onResult(landLevel, e);
    }

    @Override
    public void getSmartBatteryNeedTimeForGoHome(final DJISmartBatteryExecuteResultCallback callback) {
        if (!checkLevel1IsValid()) {
            return;
        }
        DJIError e = new DJIError();
        double need = DataFlycGetPushSmartBattery.getInstance().getGoHomeTime();

        e.errorCode = (need < 0.0D ? -13 : 0);
        e.errorDescription = DJIError.getErrorDescriptionByErrcode(e.errorCode);

        callback.onResult(need, e);
    }

    @Override
    public void getSmartBatteryNeedTimeForLand(final DJISmartBatteryExecuteResultCallback callback) {
        if (!checkLevel1IsValid()) {
            return;
        }
        DJIError e = new DJIError();
        double need = DataFlycGetPushSmartBattery.getInstance().getLandTime();

        e.errorCode = (need < 0.0D ? -13 : 0);
        e.errorDescription = DJIError.getErrorDescriptionByErrcode(e.errorCode);

        callback.onResult(need, e);
    }

    @Override
    public void getSmartBatteryRadiusForGohome(final DJISmartBatteryExecuteResultCallback callback) {
        if (!checkLevel1IsValid()) {
            return;
        }
        DJIError e = new DJIError();
        double radius = DataFlycGetPushSmartBattery.getInstance().getSafeFlyRadius();

        e.errorCode = (radius < 0.0D ? -13 : 0);
        e.errorDescription = DJIError.getErrorDescriptionByErrcode(e.errorCode);

        callback.onResult(radius, e);
    }

    @Override
    public void getSmartBatteryRequestGohomeFlag(final DJISmartBatteryExecuteResultCallback callback) {
        if (!checkLevel1IsValid()) {
            return;
        }
        DJIError e = new DJIError();

        DataFlycGetPushSmartBattery.SmartGoHomeStatus goHome = DataFlycGetPushSmartBattery.getInstance()
                .getGoHomeStatus();

        // A go-home status whose value is 0 is reported with error -13. Every other status value
        // counts as success.
        e.errorCode = (goHome.value() == 0 ? -13 : 0);
        e.errorDescription = DJIError.getErrorDescriptionByErrcode(e.errorCode);

        callback.onResult(goHome.value(), e);
    }

    @Override
    public void getSmartBatteryRestTimeForAll(final DJISmartBatteryExecuteResultCallback callback) {
        if (!checkLevel1IsValid()) {
            return;
        }
        DJIError e = new DJIError();
        // Adds the go-home time and the land time. Only the sum is checked for a negative value.
        double time = DataFlycGetPushSmartBattery.getInstance()
                .getGoHomeTime() + DataFlycGetPushSmartBattery.getInstance()
                .getLandTime();

        e.errorCode = (time < 0.0D ? -13 : 0);
        e.errorDescription = DJIError.getErrorDescriptionByErrcode(e.errorCode);

        callback.onResult(time, e);
    }

    @Override
    public void setBatterySelfDischargeDay(int day, final DJISmartBatteryExecuteResultCallback callback) {
        final DJIError e = new DJIError();
        q product_type = i.getInstance().b();
        if ((product_type == q.litchiS) ||
                (product_type == q.litchiC) ||
                (product_type == q.litchiX)) {
            // New request per call for the three listed product types. It is set through a(0) and
            // then b(day) before start.
            am amgc = new am();
            amgc.a(0);
            amgc.b(day)
                    .start(new d() {
                        public void onSuccess(Object o) {
                            e.errorCode = 0;
                            e.errorDescription = DJIError.getErrorDescriptionByErrcode(e.errorCode);
                            // On success this reports the day that was sent with amgc.
                            double selfDischargeDay = day;
                            callback.onResult(selfDischargeDay, e);
                        }

                        public void onFailure(a error) {
                            e.errorCode = error.a();
                            e.errorDescription = DJIError.getErrorDescriptionByErrcode(e.errorCode);
                            callback.onResult(-1.0D, e);
                        }
                    });
        } else {
            // Fallback branch. The shared instance is set with the day and a false flag, then the
            // day is read back from it on success. The caller therefore sees the value it holds,
            // which is not necessarily the input.
            selfDischarge.a(day).a(false).start(new d() {
                public void onSuccess(Object o) {
                    e.errorCode = 0;
                    e.errorDescription = DJIError.getErrorDescriptionByErrcode(e.errorCode);
                    double selfDischargeDay = selfDischarge.a();
                    callback.onResult(selfDischargeDay, e);
                }

                public void onFailure(a error) {
                    e.errorCode = error.a();
                    e.errorDescription = DJIError.getErrorDescriptionByErrcode(e.errorCode);
                    callback.onResult(-1.0D, e);
                }
            });
        }
    }

    @Override
    public void setBatteryUpdateInfoCallBack(DJIBatteryUpdateInfoCallBack callBack) {
        mBatteryUpdateInfoCallBack = callBack;
    }

    @Override
    public boolean startUpdateTimer(int timerIntervalInMillisecond) {
        // The timer is refused when the level is below 1 or a timer is already running. In both
        // cases it returns false and leaves the existing schedule unchanged.
        if (!checkLevel1IsValid()) {
            return false;
        }
        if (mTimer != null) {
            return false;
        }
        int milliseconds = timerIntervalInMillisecond;
        // Intervals under 100 ms are raised to 100. Example: a request for 20 runs every 100 ms.
        if (milliseconds < 100) {
            milliseconds = 100;
        }
        mTimer = new Timer();
        BatteryUpdateTimeTask mBatteryUpdateTimeTask = new BatteryUpdateTimeTask();
        // First run is immediate. Later runs repeat with the given period on the Timer's own
        // thread.
        mTimer.schedule(mBatteryUpdateTimeTask, 0L, milliseconds);

        return true;
    }

    @Override
    public boolean stopUpdateTimer() {
        if (!checkLevel1IsValid()) {
            return false;
        }
        // Returns false when no timer is running, so a second stop reports false.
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

    /**
     * Inner task, so each tick reaches the enclosing instance's updateBatteryInfo and the shared
     * static fields.
     */
    class BatteryUpdateTimeTask
            extends TimerTask {
        BatteryUpdateTimeTask() {
        }

        public void run() {
            // Re-checks the level on every tick, because the level can drop after the timer
            // starts.
            if (!DJIInspireBattery.checkLevel1IsValid()) {
                return;
            }
            // Refreshes only while ServiceManager's c() returns true. Otherwise the tick does
            // nothing.
            if (ServiceManager.getInstance().c()) {
                DJIInspireBattery.this.updateBatteryInfo();
            }
        }
    }
}
