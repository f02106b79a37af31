/*
 * Exposes image transmitter controls by checking each request locally and then starting a midware
 * request, whose outcome one of the small callback classes turns into a DJIError for the caller.
 * Most request methods need DJIDrone.getLevel() of at least 1 and a true
 * ServiceManager.getInstance().c(). The power update pair skips both checks, and
 * getFirmwareVersion skips the c() check. Pushed signal quality and sweep frequency data reach the
 * EventBus handlers, which pass them to listeners kept in static fields. All state is static, so a
 * new instance resets the shared buffers and destroy clears them for every instance.
 */
package dji.sdk.api.ImageTransmitter;

import de.greenrobot.event.EventBus;

import dji.midware.data.a.a.o;
import dji.midware.data.manager.P3.ServiceManager;
import dji.midware.data.model.P3.DataCommonGetVersion;
import dji.midware.data.model.P3.DataDm368GetGParams;
import dji.midware.data.model.P3.DataOsdGetPushConfig;
import dji.midware.data.model.P3.DataOsdGetPushSignalQuality;
import dji.midware.data.model.P3.DataOsdGetPushSweepFrequency;
import dji.midware.data.model.P3.at;
import dji.midware.data.model.P3.ct;
import dji.midware.data.model.P3.cu;
import dji.sdk.api.DJIDrone;
import dji.sdk.api.DJIError;
import dji.sdk.interfaces.DJIExecuteResultCallback;
import dji.sdk.interfaces.DJIExecuteStringResultCallback;
import dji.sdk.interfaces.DJIImageTransmitterBandwidthCallback;
import dji.sdk.interfaces.DJIImageTransmitterChannelInfoCallback;
import dji.sdk.interfaces.DJIImageTransmitterChannelPowerCallback;
import dji.sdk.interfaces.DJIImageTransmitterDoubleOutputStateCallback;
import dji.sdk.interfaces.DJIImageTransmitterRadioSignalQualityCallback;

public class DJIInspireImageTransmitter extends DJIImageTransmitter {
    private static final String TAG = DJIInspireImageTransmitter.class.getSimpleName();

    /**
     * Holds the latest channel power list. Each sweep frequency push replaces it, so its length
     * follows the pushed data rather than the 32 slots the constructor allocates.
     */
    private static int[] mPowerList = null;
    /**
     * Gates forwarding of power lists. startNeedChannelPowerUpdates sets it before its request
     * starts, and stop and destroy clear it, so forwarding never waits for the request's outcome.
     */
    private static boolean mFreqPowerUpdateFlag = false;

    /**
     * Listeners are static, so registering through any instance replaces the one every instance's
     * handlers call; null means no delivery.
     */
    private static DJIImageTransmitterRadioSignalQualityCallback mUplinkCb = null;
    private static DJIImageTransmitterRadioSignalQualityCallback mDownlinkCb = null;
    private static DJIImageTransmitterChannelPowerCallback mPowerCb = null;

    /**
     * Reused result objects: each push overwrites their fields and passes the same instance again,
     * so a listener that keeps a reference sees it change on the next push.
     */
    private static DJIImageTransmitterRadioSignalQuality mUplinkRadioSignalQuality = null;
    private static DJIImageTransmitterRadioSignalQuality mDownlinkRadioSignalQuality = null;

    /**
     * Reinitialises the shared statics and registers with EventBus so the onEventBackgroundThread
     * handlers start receiving pushes. A second instance replaces the buffers the first one uses.
     */
    public DJIInspireImageTransmitter() {
        mPowerList = new int[32];
        mUplinkRadioSignalQuality = new DJIImageTransmitterRadioSignalQuality();
        mDownlinkRadioSignalQuality = new DJIImageTransmitterRadioSignalQuality();

        EventBus.getDefault().register(this);
    }

    /**
     * After unregistering, the result objects are null, so the signal quality handler skips both
     * sides if an event is still being delivered.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
        mFreqPowerUpdateFlag = false;
        mPowerList = null;

        mUplinkCb = null;
        mDownlinkCb = null;
        mPowerCb = null;

        mUplinkRadioSignalQuality = null;
        mDownlinkRadioSignalQuality = null;

    }


    /**
     * Buckets a 0..100 value into levels 1..5 of 20 points each; 0 and negative input give 0 and
     * anything above 100 gives 5. For example 45 gives 44/20+1 = 3, 1 gives 1, and 100 gives
     * 99/20+1 = 5.
     */
    private int getSignalLevel(int out) {
        int level = 0;
        if (out == 0) {
            level = 0;
        } else if (out > 0 && out <= 100) {
            level = (out - 1) / 20 + 1;
        } else if (out > 100) {
            level = 5;
        }
        return level;
    }

    /**
     * Maps a raw downlink RSSI reading to a percentage clamped to 5..100; 0 stays 0.
     */
    private int transformRadioSignal(int rssi) {

        if (rssi != 0) {
            rssi = Math.abs(rssi);

            // The sign is dropped, then the value is read as decibels above 53. For example -73
            // gives 10^2 = 100, whose root is 10, so 101-10 = 91; -53 gives 101-1 = 100; -93 gives
            // 101-100 = 1, which is raised to 5.
            int signal = (int) Math.sqrt(Math.pow(10, ((rssi - 53) / 10.0f)));
            signal = 101 - signal;
            // A magnitude below 53, such as -40, gives a root below 1 that truncates to 0 and
            // yields 101, hence the upper clamp.
            if (signal > 100) {
                return 100;
            } else if (signal < 5) {
                return 5;
            }
            return signal;
        } else {
            return 0;
        }
    }

    /**
     * True for any level of 1 or more. A request method that checks this and fails returns without
     * ever calling its callback.
     */
    private static boolean checkLevel1IsValid() {
        if (DJIDrone.getLevel() >= 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stricter than the level 1 check: a level of 3 passes there but fails here, because only
     * exactly 2 counts.
     */
    private static boolean checkLevel2IsValid() {
        if (DJIDrone.getLevel() == 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The device type is set on the shared singleton before start, so the query uses o.OFDM. No
     * c() check is made here.
     */
    @Override
    public void  getFirmwareVersion(DJIExecuteStringResultCallback result) {
        if (checkLevel1IsValid()) {

            DataCommonGetVersion.getInstance().setDeviceType(o.OFDM);
            DataCommonGetVersion.getInstance().start(new GetFirmwareVersionCallback(this, result));
        }
    }

    /**
     * Checks run in order: a false c() gives -5, then Unknown gives -1, and both are reported
     * synchronously. Only a known bandwidth's value() is sent, and SetBandwidthCallback reports
     * the outcome later.
     */
    @Override
    public void setImageTransmitterBandWidth(DJIImageTransmitterTypeDef.DJIImageTransmitterBandwidth bandwidth, DJIExecuteResultCallback result) {
        if (checkLevel1IsValid()) {

            DJIError error = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                error.errorCode = -5;
                error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
                result.onResult(error);
                return;
            }
            if (bandwidth == DJIImageTransmitterTypeDef.DJIImageTransmitterBandwidth.ImageTransmitter_Bandwidth_Unknown) {
                error.errorCode = -1;
                error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
                result.onResult(error);
                return;
            }

            ct.getInstance().b(bandwidth.value()).start(new SetBandwidthCallback(this, result));
        }
    }

    /**
     * Accepts channels 0 through 31 inclusive. For example 32 or -1 is reported as -1 without
     * sending anything.
     */
    @Override
    public void setImageTransmitterChannel(int channel, DJIExecuteResultCallback result) {
        if (checkLevel1IsValid()) {
            DJIError error = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                error.errorCode = -5;
                error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
                result.onResult(error);
                return;
            }

            if (channel < 0 || channel > 31) {
                error.errorCode = -1;
                error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
                result.onResult(error);
                return;
            }

            ct.getInstance().a(channel).start(new SetChannelCallback(this, result));
        }
    }

    /**
     * Passes true to the boolean overload of ct's a, unlike setImageTransmitterChannel, which uses
     * the int one; only the c() check guards it.
     */
    @Override
    public void setImageTransmitterChannelAutoSelect(DJIExecuteResultCallback result) {
        if (checkLevel1IsValid()) {

            DJIError error = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                error.errorCode = -5;
                error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
                result.onResult(error);
                return;
            }

            ct.getInstance().a(true).start(new SetChannelAutoSelectCallback(this, result));
        }
    }

    /**
     * Called from the background event thread on every signal quality push while set; null stops
     * delivery.
     */
    @Override
    public void setImageTransmitterUplinkRadioSignalQualityCallback(DJIImageTransmitterRadioSignalQualityCallback callback) {
        mUplinkCb = callback;
    }

    @Override
    public void setImageTransmitterDownlinkRadioSignalQualityCallback(DJIImageTransmitterRadioSignalQualityCallback callback) {
        mDownlinkCb = callback;
    }

    /**
     * Called only while mFreqPowerUpdateFlag is set and the pushed list has at least 32 entries.
     */
    @Override
    public void setImageTransmitterChannelPowerCallback(DJIImageTransmitterChannelPowerCallback callback) {
        mPowerCb = callback;
    }

    /**
     * The flag is set before the request starts, so pushes that arrive in the meantime are
     * forwarded even if the request later fails.
     */
    @Override
    public void startNeedChannelPowerUpdates(DJIExecuteResultCallback result) {
        mFreqPowerUpdateFlag = true;
        cu.getInstance().a(true).start(new StartPowerUpdatesCallback(this, result));
    }

    /**
     * Clearing the flag first stops forwarding at once, even if the stop request fails.
     */
    @Override
    public void stopNeedChannelPowerUpdates(DJIExecuteResultCallback result) {
        mFreqPowerUpdateFlag = false;
        cu.getInstance().a(false).start(new StopPowerUpdatesCallback(this, result));
    }

    /**
     * When c() is false the caller gets Unknown with -5 at once. Otherwise GetBandwidthCallback
     * reads the bandwidth from DataOsdGetPushConfig after the request completes.
     */
    @Override
    public void getImageTransmitterBandwidth(DJIImageTransmitterBandwidthCallback result) {
        if (checkLevel1IsValid()) {

            DJIError error = new DJIError();
            DJIImageTransmitterTypeDef.DJIImageTransmitterBandwidth bandwidth = DJIImageTransmitterTypeDef.DJIImageTransmitterBandwidth.ImageTransmitter_Bandwidth_Unknown;
            if (!ServiceManager.getInstance().c()) {
                error.errorCode = -5;
                error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
                result.onResult(bandwidth, error);
                return;
            }

            DataOsdGetPushConfig.getInstance().start(new GetBandwidthCallback(this, result));

        }
    }

    /**
     * Channel -1 with isAuto false is what the caller receives when c() is false;
     * GetChannelCallback uses the same values on failure.
     */
    @Override
    public void getImageTransmitterChannel(DJIImageTransmitterChannelInfoCallback result) {
        if (checkLevel1IsValid()) {
            DJIError error = new DJIError();
            DJIImageTransmitterChannelInfo channelInfo = new DJIImageTransmitterChannelInfo();

            channelInfo.channel = -1;
            channelInfo.isAuto = false;

            if (!ServiceManager.getInstance().c()) {
                error.errorCode = -5;
                error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
                result.onResult(channelInfo, error);
                return;
            }

            DataOsdGetPushConfig.getInstance().start(new GetChannelCallback(this, result));

        }
    }

    /**
     * The boolean is sent as 1 for true and 0 for false under at.a.ShowDouble, on a new at object
     * rather than a getInstance singleton.
     */
    @Override
    public void setImageTransmitterDoubleOutput(boolean isDouble, DJIExecuteResultCallback result) {
        if (checkLevel1IsValid()) {

            DJIError error = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                error.errorCode = -5;
                error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
                result.onResult(error);
                return;
            }

            new at()
                    .a(at.a.ShowDouble, isDouble == true ? 1 : 0)
                    .start(new SetDoubleOutputCallback(this, result));
        }
    }

    /**
     * A false c() reports false with -5, so only the error code tells it apart from a real
     * single-output state.
     */
    @Override
    public void getImageTransmitterDoubleOutput(DJIImageTransmitterDoubleOutputStateCallback result) {
        if (checkLevel1IsValid()) {


            DJIError error = new DJIError();
            if (!ServiceManager.getInstance().c()) {
                error.errorCode = -5;
                error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
                result.onResult(false, error);
                return;
            }

            DataDm368GetGParams.getInstance().start(new GetDoubleOutputCallback(this, result));

        }
    }

    /**
     * Receives pushed signal quality and forwards the uplink and downlink percentages
     * to the registered callbacks.
     *
     * @param osdGetPushSignalQuality the pushed signal quality data
     */
    public void onEventBackgroundThread(DataOsdGetPushSignalQuality osdGetPushSignalQuality) {
        // Uplink quality is passed on unchanged as the percent, while downlink goes through
        // transformRadioSignal. Each side is skipped when its object is null, as after destroy.
        if (mUplinkRadioSignalQuality != null) {
            final int upSignalQuality = osdGetPushSignalQuality.getUpSignalQuality();
            mUplinkRadioSignalQuality.mPercent = upSignalQuality;
            mUplinkRadioSignalQuality.mUpLink = true;

            if (mUplinkCb != null) {
                mUplinkCb.onResult(mUplinkRadioSignalQuality);
            }
        }

        if (mDownlinkRadioSignalQuality != null) {
            final int downSignalQuality = transformRadioSignal(osdGetPushSignalQuality.getDownSignalQuality());
            mDownlinkRadioSignalQuality.mPercent = downSignalQuality;
            mDownlinkRadioSignalQuality.mUpLink = false;

            if (mDownlinkCb != null) {
                mDownlinkCb.onResult(mDownlinkRadioSignalQuality);
            }
        }
    }

    /**
     * Receives the pushed channel power list and forwards it to the power callback
     * while channel power updates are enabled.
     *
     * @param osdGetPushSweepFrequency the pushed sweep frequency data
     */
    public void onEventBackgroundThread(DataOsdGetPushSweepFrequency osdGetPushSweepFrequency) {
        // The stored list is replaced even while updates are off. Lists shorter than 32 entries
        // are stored but not forwarded, and the count passed is the full array length, which may
        // exceed 32.
        mPowerList = osdGetPushSweepFrequency.getSignalList();
        if (mPowerList.length >= 32) {
            if (mFreqPowerUpdateFlag && mPowerCb != null) {
                mPowerCb.onResult(mPowerList, mPowerList.length);
            }
        }
    }

}
