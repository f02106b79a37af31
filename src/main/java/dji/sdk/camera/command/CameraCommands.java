/*
 * Turns camera and gimbal operations into request packets for the wireless link, and decodes the
 * packets that come back. Blocking getters and setters go through sendCommand and sendAndWait.
 * These serve LOCAL-origin commands from PayloadCache; otherwise they mark the command pending in
 * the response registry, send it, poll for the reply and send at most three times in total.
 * Capture, video and panorama calls register a callback in the slot cache and return at once, and
 * onCameraMessage fires that callback when the result packet arrives. onCameraMessage also caches
 * pushed records, updates the shared static state (model, serial, sync flags, status payload,
 * storage) and forwards other packets to the registry, where the sensor readers and blocked
 * callers pick them up.
 */
package dji.sdk.camera.command;

import dji.sdk.api.Camera.DJICameraFileNamePushInfo;
import dji.sdk.api.Camera.DJICameraTypeDef;
import dji.sdk.api.DJIError;
import dji.sdk.protocol.CacheEntry;
import dji.sdk.protocol.OutgoingPacket;
import dji.sdk.protocol.ReceivedPacket;
import dji.sdk.message.RelayMessage;
import dji.sdk.protocol.ResponseHandler.Response;
import dji.sdk.interfaces.DJICameraFileNameInfoCallBack;
import dji.sdk.interfaces.DJIExecuteResultCallback;
import dji.sdk.util.BytesUtil;
import dji.sdk.util.DateUtils;
import dji.sdk.util.DjiLocationCoordinate2D;

import java.util.Calendar;
import java.util.Timer;

public class CameraCommands {

    /**
     * Periods for the Timer tasks started below; each start method waits 100 ms before the first
     * run.
     */
    private static final int FAST_POLL_PERIOD_MS = 500;
    private static final int MEDIUM_POLL_PERIOD_MS = 500;
    private static final int SLOW_POLL_PERIOD_MS = 3000;
    private static final int HEARTBEAT_PERIOD_MS = 2000;
    private static final int STATUS_POLL_PERIOD_MS = 1000;
    private static final int PUSH_PERIOD_MS = 300;

    /**
     * Per-attempt reply wait used by sendCommand; with three attempts a silent camera can block a
     * caller for about three seconds.
     */
    private static final int DEFAULT_TIMEOUT_MS = 1000;
    private static final int SYNC_TIMEOUT_MS = 1000;
    protected static boolean syncEnabled = true;
    protected static boolean pushEnabled = true;

    private static int counter = 0;

    private static int defaultRetries = 3;
    /**
     * Total number of sends made by sendAndWait: sendWithRetry recurses only while retryCount - 1
     * is above 0, so 3 means one send plus two resends.
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Filled from a command 65 reply with ack byte 72 and cleared by reset; isSupportedModel tests
     * it, so every model-dependent branch takes the other path while it is empty.
     */
    private static String aircraftModel = "";
    /**
     * Set from a command 65 reply with ack byte 74. A 16-byte payload fills only this field and
     * blanks the suffix, a 27-byte one fills both, and other lengths leave both unchanged.
     */
    private static String serialNumber = "";
    private static String serialNumberSuffix = "";

    /**
     * Bit set replaced whole by command 64 packets; bit 0x4 is read by isTimeSynced. reset stores
     * -1, which isTimeSynced treats as not synced, and OR-ing bits into -1 (as takePhoto does with
     * 8) leaves it -1 until the next command 64 packet.
     */
    private static int syncFlags = 0;
    private static long lastSyncTime = -1L;

    /**
     * Holds the array last taken from cache entry 97 by setAutoFocusLock; its initial 21 bytes
     * match the minimum length that method requires.
     */
    private static byte[] settingsPayload = new byte[21];
    /**
     * Last successful command 112 payload, replaced in onCameraMessage; getStatusValue reads it
     * only once statusReceived is true and it has at least 23 bytes.
     */
    private static byte[] statusPayload = new byte[23];

    // 相机模式
    private static int cameraMode = 1;
    // 相机可用空间
    private static int storageCapacity = -1;

    private static boolean statusReceived = false;
    /**
     * setPushEnabled sets these two before sending command 112. onCameraMessage forwards a 112
     * reply to the response registry only while awaitingResponse is true and the reply's command
     * set equals pendingCommandId, and then clears the flag; other 112 packets only update
     * statusPayload.
     */
    private static boolean awaitingResponse = false;
    private static short pendingCommandId = 0;

    /**
     * Single listener for file-name pushes (command 55); setFileNameCallback ignores null, so once
     * set the listener can be replaced but not cleared.
     */
    private static DJICameraFileNameInfoCallBack fileNameCallback = null;
    /**
     * Created on the first valid push and reused after that, so the listener gets the same object
     * each time, with its fields overwritten by the next push.
     */
    private static DJICameraFileNamePushInfo filePushInfo = null;

    /**
     * 获取相机固件版本信息，失败返回空字符串
     * 命令字: 0x36(54)
     */
    public static String getFirmwareVersion() {
        // The reply must carry exactly 4 data bytes. Any other length, a nonzero flag, or no reply
        // (including a disconnected link) gives the empty string.
        ReceivedPacket response = sendCommand(CommandFactory.buildSetRequest((byte) 54, new byte[1]));
        if ((response == null) || (response.commandFlag != 0) || (response.rawData.length != 4))
            return "";
        return BytesUtil.getString(response.rawData);
    }

    /**
     * 返回超时时间
     */
    public static int getTimeoutMs() {
        return DEFAULT_TIMEOUT_MS;
    }

    /**
     * 暂时获取不到状态默认返回0
     */
    public static int getStatusCode() {
        if (isSupportedModel()) {
        }
        return 0;
    }

    /**
     * 查询相机的状态参数信息
     */
    public static int querySettingsState() {
        // Result codes: -4 for an unsupported model, 0 when the settings record was fetched and
        // cached under 97, -2 when no reply came, otherwise the camera's nonzero flag. Every
        // failure removes entry 97, which makes setLockEnabled and setAutoFocusLock return -4
        // until a later query succeeds.
        short queryState = -1;
        if (!isSupportedModel()) {
            queryState = -4;
        } else {
            short receiveState;
            ReceivedPacket response = sendCommand(CommandFactory.buildAckRequest((byte) 97, new byte[1]));
            if (response != null) {
                if (response.commandFlag == 0) {
                    PayloadCache.getInstance().put(97, response.rawData);
                    receiveState = 0;
                } else {
                    PayloadCache.getInstance().remove(97);
                    receiveState = BytesUtil.getInt(response.commandFlag);
                }
            } else {
                PayloadCache.getInstance().remove(97);
                receiveState = -2;
            }
            queryState = receiveState;
        }
        return queryState;
    }

    /**
     * Returns -1 until a command 84 reply with flag 0 and exactly 4 data bytes arrives;
     * requestStorageInfo asks for one without waiting.
     */
    public static int getStorageCapacity() {
        return storageCapacity;
    }

    public static int[] getIntValues() {
        ReceivedPacket response = sendCommand(CommandFactory.buildAckRequest((byte) 85, new byte[1]));
        // The data must be a non-empty multiple of 4 bytes, decoded as consecutive ints; for
        // example 12 bytes give three values, from offsets 0, 4 and 8. Any other shape returns
        // null.
        if ((response == null) || (response.commandFlag != 0) || (response.rawData == null) || (response.rawData.length < 4) || (response.rawData.length % 4 != 0))
            return null;
        int[] ints = new int[response.rawData.length / 4];
        for (int i = 0; i < ints.length; i++)
            ints[i] = BytesUtil.getInt(BytesUtil.readBytes(response.rawData, i * 4, 4));
        return ints;
    }

    public static String getSerialNumber() {
        return serialNumber;
    }

    /**
     * 获取产品序列号的后缀
     */
    public static String getSerialNumberSuffix() {
        return serialNumberSuffix;
    }

    /**
     * 开启同步线程
     */
    public static Timer startPushTimer() {
        // Each call makes a new Timer with its own thread, first run after 100 ms and then every
        // 300 ms. The caller owns the Timer and has to cancel it, or repeated calls stack up
        // running timers.
        Timer timerPush = new Timer();
        timerPush.schedule(new SyncTask(), 100L, PUSH_PERIOD_MS);
        return timerPush;
    }

    /**
     * 重置云台参数
     */
    public static void resetGimbal() {
        // Supported models get command 36 with six zero bytes through buildRequest; other models
        // get command 37 with one zero byte through buildAckRequest. Neither path waits for a
        // reply.
        if (isSupportedModel())
            sendRequest(CommandFactory.buildRequest((byte) 36, new byte[6]));
        else
            sendRequest(CommandFactory.buildAckRequest((byte) 37, new byte[1]));
    }

    /**
     * 开启中速的轮询线程
     */
    public static Timer startMediumPolling() {
        // Same pattern as startPushTimer with a 500 ms period; the returned Timer has to be
        // cancelled by the caller.
        Timer timerPush = new Timer();
        timerPush.schedule(new ConfigSyncTask(), 100L, MEDIUM_POLL_PERIOD_MS);
        return timerPush;
    }

    /**
     * 开启慢速的轮询线程
     */
    public static Timer startSlowPolling() {
        // Same pattern with a 3000 ms period.
        Timer timerPush = new Timer();
        timerPush.schedule(new AckTask(), 100L, SLOW_POLL_PERIOD_MS);
        return timerPush;
    }

    /**
     * 同步相机的系统时间
     */
    public static int syncCameraTime() {
        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to send months 1-12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        WifiLink.getInstance().logInfo("takePhoto year=" + year + " month" + month + " day" + day + " hour" + hour + " minute" + minute + " second" + second);
        // Seven BCD bytes in this order: the low two year digits, the century, month, day, hour,
        // minute, second (see toBcd). For minute 59 the byte is 0x59.
        OutgoingPacket packet = CommandFactory.buildSetRequest((byte) 32, new byte[]{toBcd(year % 100), toBcd(year / 100), toBcd(month), toBcd(day), toBcd(hour), toBcd(minute), toBcd(second)});
        WifiLink.getInstance().logInfo("takePhoto " + packet.toString());
        // Blocks for up to three attempts of SYNC_TIMEOUT_MS each; the result is -2 when no reply
        // comes, otherwise the camera flag, where 0 means accepted.
        ReceivedPacket response = sendAndWait(packet, SYNC_TIMEOUT_MS);
        short returnCode = -1;
        if (response == null)
            returnCode = -2;
        else {
            WifiLink.getInstance().logInfo("takePhoto " + response.toString());
            returnCode = BytesUtil.getInt(response.commandFlag);
        }
        return returnCode;
    }

    /**
     * 获取电源的状态
     */
    public static int getPowerStatus() {
        // Returns the first data byte as an int when the reply has flag 0; no reply, an error flag
        // or empty data leave -2.
        int powerStatus = -2;
        ReceivedPacket response = sendCommand(CommandFactory.buildAckRequest((byte) 115, new byte[1]));
        if ((response != null) && (response.commandFlag == 0) && (response.rawData.length >= 1)) {
            powerStatus = BytesUtil.getInt(response.rawData[0]);
        }
        return powerStatus;
    }

    /**
     * 检查连接是否正常 0x90
     */
    public static boolean checkLink() {
        // Command 0x90 is written as -112 because Java bytes are signed. The link counts as alive
        // only when a reply with flag 0 arrives within the retry window.
        ReceivedPacket response = sendCommand(CommandFactory.buildAckRequest((byte) -112, new byte[]{BytesUtil.getByte(1)}));
        return (response != null) && (response.commandFlag == 0);
    }

    /**
     * 获取主点信息
     */
    public static GeoPoint getHomePoint() {
        byte[] request = new byte[1];
        GeoPoint homePoint = new GeoPoint();
        ReceivedPacket response = sendCommand(CommandFactory.buildAckRequest((byte) 74, request));
        // Needs at least 16 data bytes: bytes 0-7 are longitude and 8-15 latitude, doubles in
        // radians converted to degrees, so 0.5236 rad gives about 30.0. Failure returns null
        // rather than a zero point.
        if ((response == null) || (response.commandFlag != 0) || (response.rawData.length < 16)) {
            homePoint = null;
        } else {
            homePoint.longitude = BytesUtil.getDouble(BytesUtil.readBytes(response.rawData, 0, 8)) * 180.0D / 3.141592653589793D;
            homePoint.latitude = BytesUtil.getDouble(BytesUtil.readBytes(response.rawData, 8, 8)) * 180.0D / 3.141592653589793D;
        }
        return homePoint;
    }

    /**
     * 获取当前的曝光值
     */
    public static float getExposureValue() {
        // Reads a float from the data on command -109 (0x93); -1.0 is the value for no reply, an
        // error flag or fewer than 4 bytes.
        float value = -1.0F;
        ReceivedPacket response = sendCommand(CommandFactory.buildAckRequest((byte) -109, new byte[1]));
        if ((response != null) && (response.commandFlag == 0) && (response.rawData.length >= 4)) {
            value = BytesUtil.getFloat(response.rawData);
        }
        return value;
    }

    /**
     * 获取相机的变焦值
     */
    public static float getZoomRatio() {
        // Same pattern on command -107 (0x95), with -1.0 as the failure value.
        float ratio = -1.0F;
        ReceivedPacket response = sendCommand(CommandFactory.buildAckRequest((byte) -107, new byte[1]));
        if ((response != null) && (response.commandFlag == 0) && (response.rawData.length >= 4)) {
            ratio = BytesUtil.getFloat(response.rawData);
        }
        return ratio;
    }

    /**
     * 获取曝光参数
     */
    public static ShootingParams getShootingParams() {
        ShootingParams params = null;
        ReceivedPacket response = sendCommand(CommandFactory.buildAckRequest((byte) 99, new byte[1]));
        // Layout: byte 0 equal to 1 means enabled, bytes 1-2 are iso and bytes 3-4 white balance,
        // both shorts; setShootingParams writes the same order on command 98. Null on no reply or
        // a nonzero flag.
        if ((response != null) && (response.commandFlag == 0)) {
            params = new ShootingParams();
            params.enabled = response.rawData[0] == 1;
            params.iso = BytesUtil.getShort(BytesUtil.readBytes(response.rawData, 1, 2));
            params.whiteBalance = BytesUtil.getShort(BytesUtil.readBytes(response.rawData, 3, 2));
        }
        return params;
    }

    /**
     * 获取GPS信息
     */
    public static GpsInfo getGpsInfo() {
        // Decodes the cached command 101 record, not a fresh reply: byte 0 is the satellite count,
        // byte 1 the status, bytes 2-9 longitude and 10-17 latitude as doubles, with no radian
        // conversion. Fewer than 18 bytes or no record gives null.
        GpsInfo gps = new GpsInfo();
        byte[] data = getGpsRecord();
        if ((data != null) && (data.length >= 18)) {
            gps.satelliteCount = data[0];
            gps.gpsStatus = data[1];
            gps.longitude = BytesUtil.getDouble(BytesUtil.readBytes(data, 2, 8));
            gps.latitude = BytesUtil.getDouble(BytesUtil.readBytes(data, 10, 8));
        } else {
            gps = null;
        }
        return gps;
    }

    public static void requestGpsInfo() {
        // Sends the request without waiting; the reply goes through onCameraMessage, and
        // getGpsInfo reads whatever is then cached under 101.
        sendRequest(CommandFactory.buildAckRequest((byte) 101, new byte[1]));
    }

    /**
     * Called from onCameraMessage right after a status record (73) is cached. It turns the current
     * sensor values into a relay message queued on the link's data recorder.
     */
    private static void pushStatusRecord() {
        float speed = (float) getSensorValue(7);
        float altitude = (float) getSensorValue(6);
        double aircraftLon = getSensorValue(11);
        double aircraftLat = getSensorValue(10);
        short gimbalMode = (short) (int) getSensorValue(1);
        short recordVersion = (short) (int) getSensorValue(2);
        short auxValue = (short) (int) getSensorValue(16);

        // Skips the record while speed or altitude is not positive, a coordinate is exactly 0, or
        // gimbal mode or record version is negative. Sensors 10 and 11 stay 0 unless the record
        // version exceeds 5, so records from versions 5 or lower are never queued; the aux value
        // (sensor 16) may still be -1 here.
        if ((speed <= 0.0F) || (altitude <= 0.0F) || (aircraftLon == 0.0D) || (aircraftLat == 0.0D) || (gimbalMode < 0) || (recordVersion < 0))
            return;
        RelayMessage msg = new RelayMessage();
        msg.info = RelayMessage.DIRECTION_RECV;
        // Uses 73 as the sequence, the same number as the status record key.
        msg.sequence = 73;
        msg.header = DateUtils.getSystemTime();

        // Payload order: speed, altitude, aircraft longitude, aircraft latitude (degrees), aux
        // value, record version, gimbal mode. Each field's encoding comes from BytesUtil.getBytes
        // for its type.
        byte[] payload = BytesUtil.getBytes(speed);
        payload = BytesUtil.arrayComb(payload, BytesUtil.getBytes(altitude));
        payload = BytesUtil.arrayComb(payload, BytesUtil.getBytes(aircraftLon));
        payload = BytesUtil.arrayComb(payload, BytesUtil.getBytes(aircraftLat));
        payload = BytesUtil.arrayComb(payload, BytesUtil.getBytes(auxValue));
        payload = BytesUtil.arrayComb(payload, BytesUtil.getBytes(recordVersion));
        payload = BytesUtil.arrayComb(payload, BytesUtil.getBytes(gimbalMode));

        msg.payload = payload;
        WifiLink.getInstance().getDataRecorder().enqueue(msg);
    }

    static void requestSerialNumber() {
        // Sends command 65 without waiting; the model and the serial arrive later in
        // onCameraMessage, told apart by ack byte 72 or 74.
        sendRequest(CommandFactory.buildSetRequest((byte) 65, new byte[1]));
    }

    public static int setCameraParam2(double dLat, double dLng) {
        short returnCode = -1;

        // Longitude goes first and latitude second, both converted from degrees to radians, so 90
        // degrees becomes about 1.5708. The result is -2 on no reply, otherwise the camera flag.
        byte[] params = BytesUtil.getBytes(dLng * 3.141592653589793D / 180.0D);

        params = BytesUtil.arrayComb(params, BytesUtil.getBytes(3.141592653589793D * dLat / 180.0D));

        ReceivedPacket response = sendCommand(CommandFactory.buildAckRequest((byte) 75, params));

        if (response == null) {
            returnCode = -2;
        } else {
            returnCode = (short) BytesUtil.getInt(response.commandFlag);
        }
        return returnCode;
    }

    public static int setLedState(int state) {
        short returnCode = -1;
        // Only 0 and 1 are accepted; anything else returns -1 without sending.
        if ((state < 0) || (state > 1))
            returnCode = -1;
        else {
            ReceivedPacket response = sendCommand(CommandFactory.buildSetRequest((byte) 3, new byte[]{state == 0 ? (byte) 0 : (byte) 1}));

            if (response != null) {
                returnCode = BytesUtil.getInt(response.commandFlag);
            } else {
                returnCode = -2;
            }
        }
        return returnCode;
    }

    public static int setCameraParam(int param, int value) {
        short stateCode = -1;
        // Accepts param 1-255 and value 1-65535. The payload is a zero byte, the param byte and
        // the value's two short bytes; a value above 32767 becomes negative as a short, for
        // example 65535 becomes -1, but keeps the same bit pattern.
        if ((param >= 1) && (param <= 255) && (value >= 1) && (value <= 65535)) {
            byte[] payload = new byte[4];
            payload[0] = 0;
            payload[1] = (byte) param;

            byte[] valueBytes = BytesUtil.getBytes((short) value);
            payload[2] = valueBytes[0];
            payload[3] = valueBytes[1];

            ReceivedPacket resp = sendCommand(CommandFactory.buildSetRequest((byte) 46, payload));

            if (resp != null) {
                if (resp.commandFlag == 0) {
                    // On success the camera mode becomes 3, and takePhoto then sends 3 as its
                    // payload byte.
                    setCameraMode(3);
                }
                stateCode = BytesUtil.getInt(resp.commandFlag);
            } else {
                stateCode = -2;
            }
        }
        return stateCode;
    }

    public static int setGpsPosition(DjiLocationCoordinate2D loc) {
        short receiveCode = -1;
        // A null or invalid coordinate returns -1 before anything is sent.
        if ((loc == null) || (!loc.IsValid())) {
            return receiveCode;
        }
        byte[] data = BytesUtil.getBytes(loc.longitude * 3.141592653589793D / 180.0D);
        data = BytesUtil.arrayComb(data, BytesUtil.getBytes(loc.latitude * 3.141592653589793D / 180.0D));

        ReceivedPacket resp = sendCommand(CommandFactory.buildSetRequest((byte) 50, data));
        if (resp != null) {
            receiveCode = BytesUtil.getInt(resp.commandFlag);
        } else {
            receiveCode = -2;
        }
        return receiveCode;
    }

    public static int setCameraName(String name) {
        ReceivedPacket response = sendCommand(CommandFactory.buildSetRequest((byte) 53, BytesUtil.getBytes(name, "utf-8")));
        if (response == null)
            return -2;
        return BytesUtil.getInt(response.commandFlag);
    }

    public static int setLockEnabled(boolean enabled) {
        short returnCode = -1;

        // Needs a supported model and a cached settings record (97), which querySettingsState
        // fills; otherwise the result is -4.
        if ((!isSupportedModel()) || (!hasSettingsCache())) {
            returnCode = -4;
        } else {
            byte[] settings = PayloadCache.getInstance().get(97);

            if (enabled) {
                // Bit 1 (0x02) of byte 0 holds the lock: & 0xFD clears it, | 0x2 sets it, and the
                // other bits are kept. For example 0x05 becomes 0x07 when enabling, and 0x07
                // becomes 0x05 when disabling.
                settings[0] = (byte) (settings[0] & 0xFD | 0x2);
            } else {
                settings[0] = (byte) (settings[0] & 0xFD);
            }

            // Sends the whole settings record back on command 96. Any failure, including a nonzero
            // flag, is reported as -2.
            ReceivedPacket response = sendCommand(CommandFactory.buildAckRequest((byte) 96, settings));

            if ((response == null) || (response.commandFlag != 0))
                returnCode = -2;
            else {
                returnCode = 0;
            }
        }
        return returnCode;
    }

    private static ReceivedPacket sendAndWait(OutgoingPacket packet, int timeout) {
        // Starts the resend chain with MAX_RETRY_COUNT attempts.
        return sendWithRetry(packet, timeout, MAX_RETRY_COUNT);
    }

    /**
     * Returns null at once when the link is not connected. LOCAL-origin commands with a cache
     * entry are answered from PayloadCache without using the link. Otherwise the command is marked
     * pending before sending, so the reply onCameraMessage forwards can be matched, and
     * waitForResponse polls for it. After a timeout it recurses with retryCount - 1 while that is
     * above 0, so with 3 it sends at most three times and returns null after the third timeout.
     */
    private static ReceivedPacket sendWithRetry(OutgoingPacket packet, int timeout, int retryCount) {
        ReceivedPacket response = null;
        if (WifiLink.getInstance().isConnected()) {
            // 本地缓存类的命令优先从缓存中读取
            boolean shouldCache = PayloadCache.originOf(packet.commandByte) == PayloadCache.Origin.LOCAL;
            if ((shouldCache) && (PayloadCache.getInstance().containsKey(packet.commandByte))) {
                response = new ReceivedPacket(PayloadCache.getInstance().get(packet.commandByte), true);
            } else {
                WifiLink.getInstance().getResponseRegistry().markPending(BytesUtil.getInt(packet.commandByte));
                WifiLink.getInstance().send(packet);
                Response reply = waitForResponse(packet, timeout);
                if (reply != null) {
                    response = (ReceivedPacket) reply.data;
                    // A fresh LOCAL reply is stored, so later calls for the same command skip the
                    // link until the entry is removed.
                    if (shouldCache)
                        PayloadCache.getInstance().put(packet.commandByte, response.bytes);
                } else {
                    WifiLink.getInstance().logInfo("同步接收超时 开始重发  剩余重发次数=" + retryCount + "次 cmd=" + (int) packet.commandByte);
                    if (retryCount - 1 > 0)
                        response = sendWithRetry(packet, timeout, retryCount - 1);
                }
            }
        }
        return response;
    }

    /**
     * The removals are followed by clear(), so the whole cache ends up empty. syncFlags -1 makes
     * isTimeSynced false, and the empty model makes isSupportedModel false, until new command 64
     * and 65 packets arrive.
     */
    protected static void reset() {
        PayloadCache.getInstance().remove(73);
        PayloadCache.getInstance().remove(82);
        PayloadCache.getInstance().remove(97);
        PayloadCache.getInstance().clear();

        syncFlags = -1;
        aircraftModel = "";
    }

    /**
     * 切换相机模式
     */
    public static void switchCameraMode(int mode, DJIExecuteResultCallback callback) {
        // Sets bit 0x8, which isBusy counts as busy; only a later command 64 packet drops it,
        // because that replaces all the flags.
        syncFlags |= 8;
        // The time sync runs first and can block for up to three reply timeouts; its result is
        // only logged, so the mode command is sent even if the sync failed.
        if (!isTimeSynced()) {
            int timeState = syncCameraTime();
            WifiLink.getInstance().logInfo("takePhoto 进行同步时间" + timeState);
        }

        WifiLink.getInstance().logInfo("takePhoto m_camera_mode=" + cameraMode);
        // The new mode is stored before sending, so later takePhoto calls send this same mode
        // byte.
        cameraMode = mode;
        OutgoingPacket packet = CommandFactory.buildSetRequest((byte) 1, new byte[]{(byte) cameraMode});
        // The callback goes into the slot cache under the packet's command set before sending, so
        // a fast reply already finds it in dispatchResult; this method returns without waiting.
        CacheEntry entry = new CacheEntry();
        entry.type = 1;
        entry.index = packet.commandSet;
        entry.payload = callback;
        WifiLink.getInstance().getSlotCache().put(entry);
        sendRequest(packet);
    }

    /**
     * Looks up the callback registered for this packet's command set and command byte, and reports
     * the flag as an error code with its description (0 for success). It then removes the entry,
     * so a duplicate reply finds nothing and does nothing. The stored payload is cast to the
     * result callback type.
     */
    private static void dispatchResult(ReceivedPacket packet) {
        Object callback = WifiLink.getInstance().getSlotCache().get(packet.commandSet, packet.commandByte);
        if (callback != null) {
            DJIError error = new DJIError();
            error.errorCode = BytesUtil.getInt(packet.commandFlag);
            error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
            ((DJIExecuteResultCallback) callback).onResult(error);
            WifiLink.getInstance().getSlotCache().remove(packet.commandSet, packet.commandByte);
        }
    }

    public static void setFileNameCallback(DJICameraFileNameInfoCallBack callback) {
        if (callback != null)
            fileNameCallback = callback;
    }

    /**
     * 拍照
     */
    public static void takePhoto(DJIExecuteResultCallback callback) {
        syncFlags |= 8;
        if (!isTimeSynced()) {
            int timeState = syncCameraTime();
            WifiLink.getInstance().logInfo("takePhoto 进行同步时间" + timeState);
        }
        WifiLink.getInstance().logInfo("takePhoto m_camera_mode=" + cameraMode);
        // Same flow as switchCameraMode, but keeps the current cameraMode as the single payload
        // byte. cameraMode starts at 1 and is changed by switchCameraMode, setCameraParam (3) and
        // setAudioMode (2).
        OutgoingPacket packet = CommandFactory.buildSetRequest((byte) 1, new byte[]{(byte) cameraMode});
        CacheEntry entry = new CacheEntry();
        entry.type = 1;
        entry.index = packet.commandSet;
        entry.payload = callback;
        WifiLink.getInstance().getSlotCache().put(entry);
        sendRequest(packet);
    }

    /**
     * Supported models handle only pitch and roll, ignoring the yaw arguments, and scale pitch
     * speed by 0.9; other models scale it by 2.0 and pass all twelve values through. The pitch
     * blocks exclusively test pitchDir and !pitchDir, so a call sends at most two packets. For
     * example, pitchDir with speed 100 sends 90 on a supported model and 200 otherwise.
     */
    public static void setGimbalControl(boolean rollDir, boolean rollStop, boolean rollReverse, int rollSpeed, boolean pitchDir, boolean pitchStop, boolean pitchReverse, int pitchSpeed, boolean yawDir, boolean yawStop, boolean yawReverse, int yawSpeed) {
        if (isSupportedModel()) {
            // The current gimbal value from sensor 21 (cached record 37) fills the roll slot when
            // pitch moves, except in the stop case.
            int oldRoll = (int) getSensorValue(21);
            int oldYaw = (int) getSensorValue(17);

            if ((pitchDir) && (pitchSpeed >= 0)) {
                pitchSpeed = (int) (pitchSpeed * 0.9D);
                if (pitchReverse) {
                    sendGimbalCommand(
                            true, pitchReverse, false, oldRoll,
                            pitchDir, pitchReverse, false, pitchSpeed,
                            false, false, false, 0);
                } else if (pitchStop) {
                    sendGimbalCommand(
                            true, pitchReverse, false, 0,
                            pitchDir, pitchReverse, pitchStop, pitchSpeed,
                            false, false, false, 0);
                } else {
                    sendGimbalCommand(
                            true, pitchReverse, pitchStop, oldRoll,
                            pitchDir, pitchReverse, pitchStop, pitchSpeed,
                            false, false, false, 0);
                }
            }

            // Pitch direction off with speed 0 is the stop case: the packet has only the roll and
            // pitch direction bits set, with zero speeds.
            if ((!pitchDir) && (pitchSpeed == 0)) {
                sendGimbalCommand(
                        true, false, false, 0,
                        true, false, false, 0,
                        false, false, false, 0);
            }

            if ((rollDir) && (rollSpeed >= 0)) {
                if (rollStop) {
                    sendGimbalCommand(
                            true, false, rollStop, rollSpeed,
                            true, false, false, 0,
                            false, false, false, 0);
                } else {
                    sendGimbalCommand(
                            true, false, rollStop, rollSpeed,
                            true, false, false, 0,
                            false, false, false, 0);
                }
            }
        } else {
            if ((pitchDir) && (pitchSpeed >= 0)) {
                // Other models double the pitch speed, so 100 becomes 200, and the roll and yaw
                // arguments go out unchanged in the same packet.
                pitchSpeed = (int) (pitchSpeed * 2.0D);
                sendGimbalCommand(
                        rollDir, rollStop, rollReverse, rollSpeed,
                        pitchDir, pitchStop, pitchReverse, pitchSpeed,
                        yawDir, yawStop, yawReverse, yawSpeed);
            }
            // On these models the stop case sends a packet with every flag and speed cleared.
            if ((!pitchDir) && (pitchSpeed == 0)) {
                sendGimbalCommand(
                        false, false, false, 0,
                        false, false, false, 0,
                        false, false, false, 0);
            }
            if ((rollDir) && (rollSpeed >= 0)) {
                sendGimbalCommand(
                        rollDir, rollStop, rollReverse, rollSpeed,
                        pitchDir, pitchStop, pitchReverse, pitchSpeed,
                        yawDir, yawStop, yawReverse, yawSpeed);
            }
        }
    }

    /**
     * 处理从相机接收的数据
     *
     * @param data 包含包头和自实体内容
     */
    protected static void onCameraMessage(byte[] data) {
        // Parses first with the flag true; a parse exception is printed and the packet is dropped.
        ReceivedPacket packet = null;
        try {
            packet = new ReceivedPacket(data, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packet == null)
            return;
        byte[] payload = packet.rawData;
        // File-name pushes (55) are parsed again with false, and payload takes its data from that
        // second parse.
        if (packet.commandByte == 55) {
            packet = new ReceivedPacket(data, false);
            payload = packet.rawData;
        }
        // Successful PUSH-origin packets are cached under their command byte before the switch, so
        // handlers and sensor readers see the new record; a status record (73) also queues a relay
        // record.
        if ((PayloadCache.originOf(packet.commandByte) == PayloadCache.Origin.PUSH) && (packet.commandFlag == 0)) {
            PayloadCache.getInstance().put(packet.commandByte, packet.rawData);
            if (packet.commandByte == 73)
                pushStatusRecord();
        }
        switch (packet.commandByte) {
            // -127 is command byte 0x81 as a signed byte; only packets with flag 0 reach
            // VisionGsCommands.
            case -127:
                if (packet.commandFlag == 0) {
                    VisionGsCommands.onPacketReceived(packet.rawData);
                }
                break;
            // Result packets for capture, video and panorama go to the slot-cache callbacks
            // instead of the response registry, so blocking waits never see them.
            case 1:
            case 2:
            case 52:
                dispatchResult(packet);
                break;
            case 36:
                // Gimbal replies on supported models with flag 0 and at most 8 bytes are cached
                // under 37, which sensors 17, 21 and 26 decode.
                if ((isSupportedModel()) && (packet.commandFlag == 0) && (payload.length <= 8)) {
                    PayloadCache.getInstance().put(37, payload);
                }
                break;
            case 55:
                // 文件名推送
                if (packet.rawData == null)
                    break;
                // Only 15- or 30-byte payloads are handled, and a 30-byte payload is decoded from
                // its first 15 bytes. Byte 0 is the capture type (1-4, anything else unknown),
                // bytes 1-2 the folder number and bytes 3-14 the file name.
                if ((payload.length == 15) || (payload.length == 30)) {
                    if (filePushInfo == null) filePushInfo = new DJICameraFileNamePushInfo();

                    short type = BytesUtil.getInt(payload[0]);
                    if (type == 1) {
                        filePushInfo.type = DJICameraTypeDef.CameraFileNamePushType.Camera_Single_Capture;
                    } else if (type == 2) {
                        filePushInfo.type = DJICameraTypeDef.CameraFileNamePushType.Camera_Multi_Capture;
                    } else if (type == 3) {
                        filePushInfo.type = DJICameraTypeDef.CameraFileNamePushType.Camera_Continous_Capture;
                    } else if (type == 4) {
                        filePushInfo.type = DJICameraTypeDef.CameraFileNamePushType.Camera_Take_Video;
                    } else {
                        filePushInfo.type = DJICameraTypeDef.CameraFileNamePushType.Camera_Unkown;
                    }

                    short number = BytesUtil.getShort(BytesUtil.readBytes(payload, 1, 2));
                    // Folder number 100 gives the path DCIM\100MEDIA, with a backslash as
                    // separator.
                    filePushInfo.filePath = ("DCIM\\" + (int) number + "MEDIA");

                    byte[] fileNameBytes = BytesUtil.readBytes(payload, 3, 12);
                    filePushInfo.fileName = BytesUtil.getString(fileNameBytes);
                    if (fileNameCallback != null) {
                        fileNameCallback.onResult(filePushInfo);
                    }
                    // Acknowledges the push after the listener has run, by sending command 55 back
                    // with the same command set and one zero byte.
                    sendRequest(CommandFactory.buildPacket((byte) 55, new byte[1], packet.commandSet));
                }
                break;
            case 64:
                // Replaces every flag bit at once, which also clears the -1 left by reset and any
                // bits OR-ed in by capture calls.
                syncFlags = BytesUtil.getInt(payload);
                break;
            case 65:
                // Ack byte 72 carries the model string and 74 the serial. Every other 65 reply
                // goes to the response registry, so blocking waits on 65 complete only through
                // that path.
                if (packet.ackByte == 72) {
                    aircraftModel = BytesUtil.getString(payload);
                } else if (packet.ackByte == 74) {
                    int count = payload.length;
                    if (count == 16) {
                        serialNumber = BytesUtil.getString(payload);
                        serialNumberSuffix = "";
                    } else if (count == 27) {
                        byte[] part1 = BytesUtil.readBytes(payload, 0, 16);
                        byte[] part2 = BytesUtil.readBytes(payload, 16, 11);
                        serialNumber = BytesUtil.getString(part1);
                        serialNumberSuffix = BytesUtil.getString(part2);
                    }
                } else {
                    WifiLink.getInstance().getResponseRegistry().onReceived(packet);
                }
                break;
            case 84:
                // Storage is updated only for flag 0 and exactly 4 data bytes; other replies leave
                // the previous value.
                if ((packet.commandFlag == 0) && (packet.rawData.length == 4)) {
                    storageCapacity = BytesUtil.getInt(payload);
                }
                break;
            case 112:
                // Every successful 112 packet, pushed or requested, replaces the status payload.
                if (packet.commandFlag == 0) {
                    statusPayload = payload;
                    statusReceived = true;
                }
                if ((awaitingResponse) && (packet.commandFlag == 0) && (packet.commandSet == pendingCommandId)) {
                    awaitingResponse = false;
                    WifiLink.getInstance().getResponseRegistry().onReceived(packet);
                }
                break;
            default:
                // All other commands go to the response registry, where waitForResponse finds them
                // for blocked callers.
                WifiLink.getInstance().getResponseRegistry().onReceived(packet);
        }
    }

    public static boolean setAperture(float value) {
        boolean returnCode = false;
        // The float's bytes are sent on command -110 (0x92); true only for a reply with flag 0.
        ReceivedPacket response = sendCommand(CommandFactory.buildAckRequest((byte) -110, BytesUtil.getBytes(value)));
        if ((response != null) && (response.commandFlag == 0))
            returnCode = true;
        return returnCode;
    }

    /**
     * gps must not be null. The private version byte (default 1) comes first, then longitude and
     * latitude written as stored, without the degree-to-radian step that setGpsPosition uses.
     */
    public static boolean setGpsInfo(GpsInfo gps) {
        boolean returnCode = false;
        byte[] payload = new byte[]{gps.version};
        payload = BytesUtil.arrayComb(payload, BytesUtil.getBytes(gps.longitude));
        payload = BytesUtil.arrayComb(payload, BytesUtil.getBytes(gps.latitude));

        ReceivedPacket response = sendCommand(CommandFactory.buildAckRequest((byte) 100, payload));
        if ((response != null) && (response.commandFlag == 0)) {
            returnCode = true;
        }
        return returnCode;
    }

    public static boolean setShootingParams(ShootingParams params) {
        boolean returnCode = false;
        // Writes enabled as 1 or 0, then iso and white balance, the same order getShootingParams
        // decodes.
        byte[] payload = new byte[]{params.enabled ? BytesUtil.getByte(1) : BytesUtil.getByte(0)};
        payload = BytesUtil.arrayComb(payload, BytesUtil.getBytes(params.iso));
        payload = BytesUtil.arrayComb(payload, BytesUtil.getBytes(params.whiteBalance));

        ReceivedPacket response = sendCommand(CommandFactory.buildAckRequest((byte) 98, payload));
        if ((response != null) && (response.commandFlag == 0)) {
            returnCode = true;
        }
        return returnCode;
    }

    /**
     * Bytes 43-44 of the status record hold the angle plus 180, so a raw 200 gives 20 and a raw 0
     * gives -180. Without a record the result is -1.
     */
    private static short getRollAngle() {
        if (!hasStatusRecord()) {
            return -1;
        }
        short angle = BytesUtil.getShort(BytesUtil.readBytes(getStatusRecord(), 43, 2));
        return (short) (angle - 180);
    }

    /**
     * Same encoding at bytes 45-46.
     */
    private static short getPitchAngle() {
        if (!hasStatusRecord()) {
            return -1;
        }
        short angle = BytesUtil.getShort(BytesUtil.readBytes(getStatusRecord(), 45, 2));
        return (short) (angle - 180);
    }

    /**
     * Same encoding at bytes 47-48.
     */
    private static short getYawAngle() {
        if (!hasStatusRecord()) {
            return -1;
        }
        short angle = BytesUtil.getShort(BytesUtil.readBytes(getStatusRecord(), 47, 2));
        return (short) (angle - 180);
    }

    /**
     * Bit 0 of status byte 51; getGimbalMode reads bits 1-3 of the same byte.
     */
    private static int getSensorFlag() {
        if (!hasStatusRecord()) {
            return -1;
        }
        return getStatusRecord()[51] & 0x1;
    }

    private static long getElapsedTime() {
        return System.currentTimeMillis() - lastSyncTime;
    }

    /**
     * The three components are combined and divided by 10; for example 30, 40 and 0 give
     * sqrt(2500) = 50, returned as 5.0.
     */
    private static double getSpeedMagnitude() {
        int sx = getSpeedX();
        int sy = getSpeedY();
        int sz = getSpeedZ();
        return Math.sqrt((sx * sx + sy * sy + sz * sz) * 1.0D) / 10.0D;
    }

    private static boolean hasExtendedFlag() {
        return (syncFlags & 0x10000) != 0;
    }

    /**
     * True when any of bits 0x8, 0x10 or 0x8000 is set; with syncFlags at -1 after reset it is
     * always true.
     */
    private static boolean isBusy() {
        return ((syncFlags & 0x8000) != 0) || ((syncFlags & 0x10) != 0) || ((syncFlags & 0x8) != 0);
    }

    private static int getRemainingTime() {
        // The command 70 reply's data, decoded as a short; -1 on no reply, an error flag or empty
        // data. This is a blocking call, and getSensorValue(18) reaches it.
        ReceivedPacket response = sendCommand(CommandFactory.buildSetRequest((byte) 70, new byte[1]));
        if ((response == null) || (response.commandFlag != 0) || (response.rawData.length <= 0))
            return -1;
        return BytesUtil.getShort(response.rawData);
    }

    private static int getCameraMode() {
        return cameraMode;
    }

    /**
     * Sends command 112 with a zero first byte and two encoded zeros, without waiting and without
     * setting awaitingResponse, so the reply only updates statusPayload.
     */
    static void resetStatusFlags() {
        byte[] data = new byte[]{BytesUtil.getByte(0)};
        data = BytesUtil.arrayComb(data, BytesUtil.getBytes(0));
        data = BytesUtil.arrayComb(data, BytesUtil.getBytes(0));
        sendRequest(CommandFactory.buildAckRequest((byte) 112, data));
    }

    static void requestStorageInfo() {
        sendRequest(CommandFactory.buildAckRequest((byte) 84, new byte[1]));
    }

    private static int getGimbalMode() {
        if (!hasStatusRecord()) {
            return -1;
        }
        // Bits 1-3 of status byte 51; for example 0x0B gives (0x0B >> 1) & 7 = 5, while bit 0 is
        // the sensor flag.
        return getStatusRecord()[51] >> 1 & 0x7;
    }

    /**
     * Key 73 holds the pushed status record that every status-offset reader decodes; its presence
     * is the gate for getSensorValue.
     */
    private static boolean hasStatusRecord() {
        return PayloadCache.getInstance().containsKey(73);
    }

    private static boolean hasAuxStatus() {
        return PayloadCache.getInstance().containsKey(82);
    }

    private static boolean hasSettingsCache() {
        return PayloadCache.getInstance().containsKey(97);
    }

    private static byte[] getStatusRecord() {
        return PayloadCache.getInstance().get(73);
    }

    private static byte[] getAuxStatusRecord() {
        return PayloadCache.getInstance().get(82);
    }

    private static byte[] getCompactRecord() {
        return PayloadCache.getInstance().get(68);
    }

    private static byte[] getCameraInfoRecord() {
        return PayloadCache.getInstance().get(83);
    }

    private static byte[] getGimbalInfoRecord() {
        return PayloadCache.getInstance().get(37);
    }

    private static byte[] getGpsRecord() {
        return PayloadCache.getInstance().get(101);
    }

    private static int getFocusValue() {
        if (!hasStatusRecord()) {
            return -1;
        }
        return BytesUtil.getShort(BytesUtil.readBytes(getStatusRecord(), 49, 2));
    }

    private static int getRecordVersion() {
        if (!hasStatusRecord()) {
            return -1;
        }
        // Byte 0 of the status record as a signed byte. Aircraft coordinates need a value above 5,
        // home coordinates a value of at least 0.
        return getStatusRecord()[0];
    }

    /**
     * -1 is the reset marker and counts as not synced; any other value is decided by bit 0x4,
     * which is also logged.
     */
    private static boolean isTimeSynced() {
        if (-1 != syncFlags) {
            WifiLink.getInstance().logInfo("is_sync_time " + (syncFlags & 0x4));
            return (syncFlags & 0x4) != 0;
        }
        return false;
    }

    /**
     * Bytes 1-8 and 9-16 of the status record are home longitude and latitude in radians,
     * converted to degrees. With no record, or a version byte of 0x80 or more that reads as
     * negative, the point stays 0, 0.
     */
    private static GeoPoint getHomePointRecord() {
        GeoPoint loc = new GeoPoint();
        loc.latitude = 0.0D;
        loc.longitude = 0.0D;
        if (getRecordVersion() > -1) {
            double lon;
            byte[] bytes = new byte[8];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = getStatusRecord()[i + 1];
            }
            lon = BytesUtil.getDouble(bytes);

            double lat;
            bytes = new byte[8];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = getStatusRecord()[i + 9];
            }
            lat = BytesUtil.getDouble(bytes);

            loc.longitude = (lon * 180.0D / 3.141592653589793D);
            loc.latitude = (lat * 180.0D / 3.141592653589793D);

            return loc;
        }
        return loc;
    }

    /**
     * Aircraft position is read from bytes 17-24 and 25-32 only when the record version exceeds 5;
     * otherwise it is 0, 0, which makes pushStatusRecord skip.
     */
    private static GeoPoint getAircraftPointRecord() {
        GeoPoint loc = new GeoPoint();
        loc.latitude = 0.0D;
        loc.longitude = 0.0D;
        if (getRecordVersion() > 5) {
            double lon;
            byte[] bytes = new byte[8];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = getStatusRecord()[(i + 17)];
            }
            lon = BytesUtil.getDouble(bytes);

            double lat;
            bytes = new byte[8];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = getStatusRecord()[(i + 25)];
            }
            lat = BytesUtil.getDouble(bytes);

            loc.longitude = (lon * 180.0D / 3.141592653589793D);
            loc.latitude = (lat * 180.0D / 3.141592653589793D);

            return loc;
        }
        return loc;
    }

    /**
     * Bytes 33-34, 35-36 and 37-38 hold the three speed components as shorts; each getter returns
     * -1 without a record.
     */
    private static int getSpeedX() {
        if (!hasStatusRecord()) {
            return -1;
        }
        return BytesUtil.getShort(BytesUtil.readBytes(getStatusRecord(), 33, 2));
    }

    private static int getSpeedY() {
        if (!hasStatusRecord()) {
            return -1;
        }
        return BytesUtil.getShort(BytesUtil.readBytes(getStatusRecord(), 35, 2));
    }

    private static int getSpeedZ() {
        if (!hasStatusRecord()) {
            return -1;
        }
        return BytesUtil.getShort(BytesUtil.readBytes(getStatusRecord(), 37, 2));
    }

    /**
     * Integer, truncated magnitude of X and Y; 30 and 40 give 50, and sensor 19 then returns 5.0.
     */
    private static int getHorizontalSpeed() {
        if (!hasStatusRecord()) {
            return -1;
        }
        int sx = getSpeedX();
        int sy = getSpeedY();
        return (int) Math.sqrt((sx * sx + sy * sy) * 1.0D);
    }

    /**
     * Bytes 39-42 as a float; -1.0 without a record.
     */
    private static float getAltitudeRecord() {
        if (!hasStatusRecord()) {
            return -1.0F;
        }
        return BytesUtil.getFloat(BytesUtil.readBytes(getStatusRecord(), 39, 4));
    }

    /**
     * Accepts 0-4 and sends command 16. On success it removes cache entry 17, so the next command
     * 17 read (getCameraTemperature) is not served from the local cache.
     */
    public static int startRecording(int param) {
        int stateCode = -1;
        if ((param >= 0) && (param <= 4)) {
            stateCode = sendSettingCommand(16, param);
            if (stateCode == 0) {
                PayloadCache.getInstance().remove(17);
            }
        }
        return stateCode;
    }

    public static int setPhotoFormat(int mode, int format) {
        short returnCode = -1;
        ReceivedPacket response;
        // mode 0-8 and format 0-2 are sent as two bytes; values out of range return -1 without
        // sending.
        if ((mode >= 0) && (mode <= 8) && (format >= 0) && (format <= 2)) {
            response = sendCommand(CommandFactory.buildSetRequest((byte) 24, new byte[]{(byte) mode, (byte) format}));
            returnCode = response != null ? BytesUtil.getInt(response.commandFlag) : -2;
        }
        return returnCode;
    }

    public static int setAutoFocusLock(boolean enabled) {
        short returnCode = -1;

        // Changes byte 20 of the cached 97 record, loaded into settingsPayload. It needs that cache
        // to be present before it sends.
        if ((!isSupportedModel()) || (!hasSettingsCache()) || (PayloadCache.getInstance().get(97).length < 21))
            returnCode = -4;
        else {
            settingsPayload = PayloadCache.getInstance().get(97);
            if (enabled)
                settingsPayload[20] = 1;
            else {
                settingsPayload[20] = 0;
            }

            ReceivedPacket response = sendCommand(CommandFactory.buildAckRequest((byte) 96, settingsPayload));

            // -2 on no reply, otherwise the camera flag, even when that flag is nonzero.
            returnCode = response != null ? BytesUtil.getInt(response.commandFlag) : -2;
        }
        return returnCode;
    }

    /**
     * Checks the registry for the command byte every 200 ms until the entry is marked ready or
     * timeoutMs has passed; the do-while checks at least once, even with a timeout of 0. With 1000
     * ms that is about five checks. An interrupt is printed and polling continues.
     */
    private static Response waitForResponse(OutgoingPacket packet, int timeoutMs) {
        long start = System.currentTimeMillis();
        Response r;
        do {
            r = WifiLink.getInstance().getResponseRegistry().getResponse(BytesUtil.getInt(packet.commandByte));
            if ((r != null) && (r.ready)) {
                return r;
            }
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (System.currentTimeMillis() < start + timeoutMs);
        r = null;
        return r;
    }

    /**
     * Default blocking path for most getters and setters: 1000 ms per attempt, three attempts.
     */
    private static ReceivedPacket sendCommand(OutgoingPacket packet) {
        return sendAndWait(packet, DEFAULT_TIMEOUT_MS);
    }

    /**
     * Same Timer pattern with a 1000 ms period; the caller cancels it.
     */
    protected static Timer startStatusPolling() {
        Timer timer = new Timer();
        timer.schedule(new HeartbeatTask(), 100L, STATUS_POLL_PERIOD_MS);
        return timer;
    }

    /**
     * Stop request: command 1 with a zero byte and the callback stored as type 1, like takePhoto;
     * unlike takePhoto, it does not set bit 0x8.
     */
    public static void stopPhotoCapture(DJIExecuteResultCallback callback) {
        if (!isTimeSynced())
            syncCameraTime();
        OutgoingPacket packet = CommandFactory.buildSetRequest((byte) 1, new byte[1]);
        CacheEntry entry = new CacheEntry();
        entry.type = 1;
        entry.index = packet.commandSet;
        entry.payload = callback;
        WifiLink.getInstance().getSlotCache().put(entry);
        sendRequest(packet);
    }

    // 旋转角度
    private static void sendGimbalCommand(boolean rollDir, boolean rollStop, boolean rollReverse, int rollSpeed, boolean pitchDir, boolean pitchStop, boolean pitchReverse, int pitchSpeed, boolean yawDir, boolean yawStop, boolean yawReverse, int yawSpeed) {
        // Each axis becomes a 16-bit word: 0x8000 for direction, 0x2000 for stop, 0x1000 for
        // reverse, OR-ed with the speed in the low bits, so direction with speed 100 gives 0x8064.
        // Speeds of 4096 or more overlap the flag bits. The payload holds pitch in bytes 0-1, yaw
        // in 2-3 and roll in 4-5, each taken from the first two bytes of BytesUtil.getBytes.
        byte[] payload = new byte[6];
        int controlBits = 0;

        WifiLink.getInstance().logInfo("24 yaw  " + pitchDir);
        WifiLink.getInstance().logInfo("24 yaw  " + pitchStop);
        WifiLink.getInstance().logInfo("24 yaw  " + pitchReverse);
        WifiLink.getInstance().logInfo("24 yaw  " + pitchSpeed);
        if (pitchDir)
            controlBits |= 32768;
        if (pitchStop)
            controlBits |= 8192;
        if (pitchReverse)
            controlBits |= 4096;
        controlBits |= pitchSpeed;
        WifiLink.getInstance().logInfo("24 yaw  " + controlBits);
        BytesUtil.getBytes(controlBits);
        byte[] bytes = BytesUtil.getBytes(controlBits);

        payload[0] = bytes[0];
        payload[1] = bytes[1];

        controlBits = 0;
        if (yawDir)
            controlBits |= 32768;

        if (yawStop)
            controlBits |= 8192;

        if (yawReverse)
            controlBits |= 4096;
        controlBits |= yawSpeed;

        BytesUtil.getBytes(controlBits);
        bytes = BytesUtil.getBytes(controlBits);
        payload[2] = bytes[0];
        payload[3] = bytes[1];

        controlBits = 0;

        if (rollDir)
            controlBits |= 32768;
        if (rollStop)
            controlBits |= 8192;
        if (rollReverse)
            controlBits |= 4096;
        controlBits |= rollSpeed;

        bytes = BytesUtil.getBytes(controlBits);
        payload[4] = bytes[0];
        payload[5] = bytes[1];

        WifiLink.getInstance().logInfo("24 yaw  " + BytesUtil.byte2hex(payload));
        // Command 36 either way: buildRequest on supported models, buildAckRequest on others; no
        // reply is awaited.
        if (isSupportedModel())
            sendRequest(CommandFactory.buildRequest((byte) 36, payload));
        else
            sendRequest(CommandFactory.buildAckRequest((byte) 36, payload));
    }

    public static boolean setZoomValue(float value) {
        boolean returnCode = false;
        // The float's bytes are sent on command -108 (0x94); true only on flag 0.
        ReceivedPacket response = sendCommand(CommandFactory.buildAckRequest((byte) -108, BytesUtil.getBytes(value)));
        if ((response != null) && (response.commandFlag == 0))
            returnCode = true;
        return returnCode;
    }

    public static int setSharpness(int level) {
        int resultCode = -1;
        if ((level >= 0) && (level <= 3)) {
            // Level 0-3 on command 18; success drops cache entry 19, which getCameraBattery reads.
            resultCode = sendSettingCommand(18, level);
            if (resultCode == 0) {
                PayloadCache.getInstance().remove(19);
            }
        }
        return resultCode;
    }

    private static int sendSettingCommand(int cmd, int value) {
        byte[] payload = new byte[1];
        payload[0] = (byte) value;
        // Command 69 gets 3000 ms per attempt and every other setting 1000 ms, so getColorMode,
        // which sends 69, can block about 9 s when no reply comes.
        int timeout = (byte) cmd == 69 ? 3000 : DEFAULT_TIMEOUT_MS;
        ReceivedPacket resp = sendAndWait(CommandFactory.buildSetRequest((byte) cmd, payload), timeout);
        short receiveCode = -1;
        if (resp == null) {
            receiveCode = -2;
        } else {
            WifiLink.getInstance().logInfo("setSettingCmd " + resp.toString());
            receiveCode = BytesUtil.getInt(resp.commandFlag);
        }
        return receiveCode;
    }

    /**
     * Same Timer pattern with a 2000 ms period; the caller cancels it.
     */
    protected static Timer startHeartbeat() {
        Timer timer = new Timer();
        timer.schedule(new LinkCheckTask(), 100L, HEARTBEAT_PERIOD_MS);
        return timer;
    }

    static void sendRequest(OutgoingPacket requestPacket) {
        // Fire-and-forget: this adds no pending mark, cache lookup or retry, and the caller gets
        // no result.
        WifiLink.getInstance().send(requestPacket);
    }

    public static void startVideoRecording(DJIExecuteResultCallback callback) {
        if (!isTimeSynced())
            syncCameraTime();
        // Sets bit 0x20 in syncFlags; with the flags at -1 this has no effect.
        syncFlags |= 32;
        // The payload is one byte, the first byte of BytesUtil.getBytes(1); stopVideoRecording
        // sends a zero byte instead.
        byte[] data = new byte[]{BytesUtil.getBytes(1)[0]};
        WifiLink.getInstance().logInfo("startRecord data=" + BytesUtil.byte2hex(data));
        OutgoingPacket packet = CommandFactory.buildSetRequest((byte) 2, data);
        CacheEntry entry = new CacheEntry();
        // Stored as type 2 in the slot cache, and fired later by dispatchResult through the
        // command 2 case.
        entry.type = 2;
        entry.index = packet.commandSet;
        entry.payload = callback;
        WifiLink.getInstance().getSlotCache().put(entry);
        sendRequest(packet);
    }

    public static boolean setPushEnabled(boolean enabled) {
        boolean returnCode = false;
        // The first byte is 129 (0x81) to enable or 128 (0x80) to disable, followed by two encoded
        // zeros.
        byte[] payload = new byte[]{BytesUtil.getByte(enabled ? 129 : 128)};
        payload = BytesUtil.arrayComb(payload, BytesUtil.getBytes(0));
        payload = BytesUtil.arrayComb(payload, BytesUtil.getBytes(0));
        OutgoingPacket packet = CommandFactory.buildAckRequest((byte) 112, payload);
        // Both values must be set before the blocking send, so that onCameraMessage forwards the
        // matching 112 reply to the registry instead of letting the wait time out.
        awaitingResponse = true;
        pendingCommandId = packet.commandSet;
        ReceivedPacket response = sendCommand(packet);
        if ((response != null) && (response.commandFlag == 0))
            returnCode = true;
        return returnCode;
    }

    public static int setIso(int value) {
        int stateCode = -1;
        if ((value >= 0) && (value <= 3)) {
            // Accepts 0-3; success drops cache entry 21, which getIso reads.
            stateCode = sendSettingCommand(20, value);
            if (stateCode == 0) {
                PayloadCache.getInstance().remove(21);
            }
        }
        return stateCode;
    }

    public static void stopVideoRecording(DJIExecuteResultCallback callback) {
        if (!isTimeSynced())
            syncCameraTime();
        OutgoingPacket packet = CommandFactory.buildSetRequest((byte) 2, new byte[1]);
        CacheEntry entry = new CacheEntry();
        entry.type = 2;
        entry.index = packet.commandSet;
        entry.payload = callback;
        WifiLink.getInstance().getSlotCache().put(entry);
        sendRequest(packet);
    }

    public static boolean isConnected() {
        // Uses the link's isReady, a different check from the isConnected test that gates blocking
        // sends.
        return WifiLink.getInstance().isReady();
    }

    public static boolean setFocusLock(boolean locked) {
        boolean returnCode = false;
        // Command 114 with 1 or 0; true only for flag 0.
        ReceivedPacket response = sendCommand(CommandFactory.buildAckRequest((byte) 114, new byte[]{locked ? BytesUtil.getByte(1) : BytesUtil.getByte(0)}));
        if ((response != null) && (response.commandFlag == 0))
            returnCode = true;
        return returnCode;
    }

    public static int setSaturation(int value) {
        int resultCode = -1;
        if ((value >= 0) && (value <= 2)) {
            // Accepts 0-2 on command 26; success drops entry 27, which getPowerStatusRecord reads.
            resultCode = sendSettingCommand(26, value);
            if (resultCode == 0) {
                PayloadCache.getInstance().remove(27);
            }
        }
        return resultCode;
    }

    public static void formatStorage() {
        // Sends command 68 with one zero byte and does not wait, so the caller gets no result.
        sendRequest(CommandFactory.buildSetRequest((byte) 68, new byte[1]));
    }

    /**
     * 开启全景模式
     */
    public static void startPanorama(DJIExecuteResultCallback callback) {
        // Payload 1 on command 52; the callback is stored as type 52 and fired by dispatchResult
        // through the 52 case.
        OutgoingPacket packet = CommandFactory.buildSetRequest((byte) 52, new byte[]{1});
        CacheEntry entry = new CacheEntry();
        entry.type = 52;
        entry.index = packet.commandSet;
        entry.payload = callback;
        WifiLink.getInstance().getSlotCache().put(entry);
        sendRequest(packet);
    }

    public static int setEvCompensation(int value) {
        int resultCode = -1;
        if ((value >= 0) && (value <= 2)) {
            // Accepts 0-2 on command 22; success drops entry 23, which getEvCompensation reads.
            resultCode = sendSettingCommand(22, value);
            if (resultCode == 0) {
                PayloadCache.getInstance().remove(23);
            }
        }
        return resultCode;
    }

    public static Timer startQuickPolling() {
        Timer timerPush = new Timer();
        // Same Timer pattern with a 500 ms period.
        timerPush.schedule(new ProbeTask(), 100L, FAST_POLL_PERIOD_MS);
        return timerPush;
    }

    public static int setPhotoFilter(int value) {
        int resultCode = -1;
        if ((value >= 0) && (value <= 13)) {
            // Accepts 0-13 on command 28; success drops entry 29, which getFileCount reads.
            resultCode = sendSettingCommand(28, value);
            if (resultCode == 0) {
                PayloadCache.getInstance().remove(29);
            }
        }
        return resultCode;
    }

    public static String getAircraftModel() {
        return aircraftModel;
    }

    public static int setAntiFlicker(int value) {
        int resultCode = -1;
        if ((value >= 0) && (value <= 2)) {
            // Accepts 0-2 on command 30; success drops entry 31, which getWhiteBalance reads.
            resultCode = sendSettingCommand(30, value);
            if (resultCode == 0) {
                PayloadCache.getInstance().remove(31);
            }
        }
        return resultCode;
    }

    // 型号字符串中含 "g" 的机型
    public static boolean isSupportedModel() {
        // Case-sensitive test for a lowercase g; false while the model is empty, that is, before
        // the 65/72 reply arrives or after reset.
        return aircraftModel.contains("g");
    }

    public static int setFocusMode(int value) {
        int resultCode = -1;
        if ((value >= 0) && (value <= 2)) {
            // Accepts 0-2 on command 40; success drops entry 41, which getShutterSpeed reads.
            resultCode = sendSettingCommand(40, value);
            if (resultCode == 0) {
                PayloadCache.getInstance().remove(41);
            }
        }
        return resultCode;
    }

    public static byte[] getCompactStatus() {
        // Null while the link is not ready, otherwise the cached command 68 entry.
        if (!WifiLink.getInstance().isReady())
            return null;
        return getCompactRecord();
    }

    public static int getSyncFlags() {
        // -1 while the link is not ready; reset also stores -1, so callers cannot tell those two
        // states apart.
        if (!WifiLink.getInstance().isReady()) {
            return -1;
        }
        return syncFlags;
    }

    public static int setVideoResolution(int value) {
        int resultCode = -1;
        if ((value >= 0) && (value <= 2)) {
            // Accepts 0-2 on command 42; success drops entry 43, which getFocusState reads.
            resultCode = sendSettingCommand(42, value);
            if (resultCode == 0) {
                PayloadCache.getInstance().remove(43);
            }
        }
        return resultCode;
    }

    public static int getCameraTemperature() {
        // queryIntSetting on command 17 gives the first data byte on success; startRecording
        // clears this cache entry.
        return queryIntSetting(17);
    }

    public static int setAudioMode(int value) {
        short stateCode = -1;
        // Only 3 and 5 are accepted; on success the camera mode becomes 2.
        if ((value == 3) || (value == 5)) {
            ReceivedPacket response = sendCommand(CommandFactory.buildSetRequest((byte) 44, new byte[]{(byte) value}));
            if (response != null) {
                if (response.commandFlag == 0) {
                    setCameraMode(2);
                }
                stateCode = BytesUtil.getInt(response.commandFlag);
            } else {
                stateCode = -2;
            }
        }
        return stateCode;
    }

    public static int getCameraBattery() {
        return queryIntSetting(19);
    }

    public static int setPowerMode(int mode) {
        short resultCode = -1;
        if ((mode >= 0) && (mode <= 2)) {
            // The time is synced first when needed, and that result is ignored.
            if (!isTimeSynced()) {
                syncCameraTime();
            }
            ReceivedPacket response = sendCommand(CommandFactory.buildSetRequest((byte) 48, new byte[]{(byte) mode}));
            resultCode = response != null ? BytesUtil.getInt(response.commandFlag) : -2;
        }
        return resultCode;
    }

    public static int getIso() {
        return queryIntSetting(21);
    }

    /**
     * Decodes cached record 83, which needs at least 15 bytes. Index 0 reads byte 11, indexes 1-5
     * read shorts at offsets 0, 2, 4, 6 and 8, index 6 reads byte 10, 7 reads byte 12 and 8 the
     * short at 13. Other indexes or a shorter record give -1.
     */
    public static int getCameraInfoField(int index) {
        short retVal = -1;
        byte[] cameraInfo = getCameraInfoRecord();
        if ((cameraInfo != null) && (cameraInfo.length >= 15)) {
            switch (index) {
                case 0:
                    retVal = cameraInfo[11];
                    break;
                case 1:
                    retVal = BytesUtil.getShort(BytesUtil.readBytes(cameraInfo, 0, 2));
                    break;
                case 2:
                    retVal = BytesUtil.getShort(BytesUtil.readBytes(cameraInfo, 2, 2));
                    break;
                case 3:
                    retVal = BytesUtil.getShort(BytesUtil.readBytes(cameraInfo, 4, 2));
                    break;
                case 4:
                    retVal = BytesUtil.getShort(BytesUtil.readBytes(cameraInfo, 6, 2));
                    break;
                case 5:
                    retVal = BytesUtil.getShort(BytesUtil.readBytes(cameraInfo, 8, 2));
                    break;
                case 6:
                    retVal = cameraInfo[10];
                    break;
                case 7:
                    retVal = cameraInfo[12];
                    break;
                case 8:
                    retVal = BytesUtil.getShort(BytesUtil.readBytes(cameraInfo, 13, 2));
            }
        }
        return retVal;
    }

    /**
     * Maps a sensor id to a decoded value: -1 for every id when the status record (73) is absent,
     * and -1 for unknown ids. Ids 17, 21 and 26 read the gimbal record (37) and give 0 when it is
     * missing; id 18 makes a blocking camera request.
     */
    public static double getSensorValue(int sensor) {
        double value = 0.0D;
        if (!hasStatusRecord()) {
            value = -1.0D;
        } else {
            switch (sensor) {
                case 14:
                    value = getSensorFlag();
                    break;
                case 2:
                    value = getRecordVersion();
                    break;
                case 12:
                    value = getElapsedTime();
                    break;
                case 17:
                    if (getGimbalInfoRecord() != null) {
                        short distance = 0;
                        if (getGimbalInfoRecord().length >= 2) {
                            distance = BytesUtil.getShort(BytesUtil.readBytes(getGimbalInfoRecord(), 0, 2));
                        }
                        // Divides by the same 0.9 or 2.0 factor that setGimbalControl applies to
                        // pitch speed, then truncates; 90 gives 100 on a supported model and 45
                        // otherwise.
                        if (isSupportedModel())
                            value = (int) (distance / 0.9D);
                        else
                            value = (int) (distance / 2.0D);
                    }
                    break;
                case 1:
                    value = getGimbalMode();
                    break;
                case 26:
                    if (getGimbalInfoRecord() != null) {
                        short gimbalPitch = 0;
                        if (getGimbalInfoRecord().length >= 4) {
                            gimbalPitch = BytesUtil.getShort(BytesUtil.readBytes(getGimbalInfoRecord(), 2, 2));
                        }
                        value = gimbalPitch;
                    }
                    break;
                case 3:
                    value = getRollAngle();
                    break;
                case 4:
                    value = getPitchAngle();
                    break;
                case 5:
                    value = getYawAngle();
                    break;
                case 19:
                    value = getHorizontalSpeed() / 10.0D;
                    break;
                case 16:
                    // Bytes 1-4 of the aux record (82) as an int, or -1 without that record.
                    value = hasAuxStatus() ? BytesUtil.getInt(BytesUtil.readBytes(getAuxStatusRecord(), 1, 4)) : -1.0D;
                    break;
                case 13:
                    // Sensor 13 reads the aux record only when it exists, as sensor 16 does.
                    value = hasAuxStatus() ? getAuxStatusRecord()[0] : -1.0D;
                    break;
                case 8:
                    value = getHomePointRecord().latitude;
                    break;
                case 9:
                    value = getHomePointRecord().longitude;
                    break;
                case 10:
                    value = getAircraftPointRecord().latitude;
                    break;
                case 11:
                    value = getAircraftPointRecord().longitude;
                    break;
                case 6:
                    value = getAltitudeRecord();
                    break;
                case 7:
                    value = getSpeedMagnitude();
                    break;
                case 20:
                    value = getSpeedZ() / 10.0D;
                    break;
                case 15:
                    value = hasStatusRecord() ? 0.0D : -1.0D;
                    break;
                case 22:
                    value = getSpeedX();
                    break;
                case 23:
                    value = getSpeedY();
                    break;
                case 24:
                    value = getSpeedZ();
                    break;
                case 25:
                    value = getFocusValue();
                    break;
                case 18:
                    value = getRemainingTime();
                    break;
                case 21:
                    if (getGimbalInfoRecord() != null) {
                        short gimbalYaw = 0;
                        if (getGimbalInfoRecord().length >= 6) {
                            gimbalYaw = BytesUtil.getShort(BytesUtil.readBytes(getGimbalInfoRecord(), 4, 2));
                        }
                        value = gimbalYaw;
                    }
                    break;
                default:
                    value = -1.0D;
            }
        }
        return value;
    }

    public static int getPowerStatusRecord() {
        return queryIntSetting(27);
    }

    /**
     * Reads statusPayload, the last successful 112 packet; -2 until one has arrived or when it is
     * shorter than 23 bytes. Indexes 1-5 are shorts at 0, 2, 4, 6 and 8, index 6 the float at
     * 10-13, index 7 byte 14; other indexes give -2.
     */
    public static double getStatusValue(int index) {
        double value = -2.0D;
        if ((!statusReceived) || (statusPayload.length < 23)) {
            return value;
        }
        switch (index) {
            case 1:
                value = BytesUtil.getShort(BytesUtil.readBytes(statusPayload, 0, 2));
                break;
            case 2:
                value = BytesUtil.getShort(BytesUtil.readBytes(statusPayload, 2, 2));
                break;
            case 3:
                value = BytesUtil.getShort(BytesUtil.readBytes(statusPayload, 4, 2));
                break;
            case 4:
                value = BytesUtil.getShort(BytesUtil.readBytes(statusPayload, 6, 2));
                break;
            case 5:
                value = BytesUtil.getShort(BytesUtil.readBytes(statusPayload, 8, 2));
                break;
            case 6:
                value = BytesUtil.getFloat(BytesUtil.readBytes(statusPayload, 10, 4));
                break;
            case 7:
                value = BytesUtil.getInt(statusPayload[14]);
        }
        return value;
    }

    public static int getEvCompensation() {
        return queryIntSetting(23);
    }

    public static int getFileCount() {
        return queryIntSetting(29);
    }

    /**
     * Latitude and longitude pair in degrees, as filled by getHomePoint.
     */
    public static class GeoPoint {
        public double latitude;
        public double longitude;
    }

    /**
     * Result of getExposureSettings; both fields stay 0 when the reply fails.
     */
    public static class IntPair {
        public int index = 0;
        public int count = 0;
    }

    /**
     * Sends cmd with one zero byte. No reply gives -2 and a nonzero flag gives that flag; flag 0
     * gives the first data byte as an int, or 0 when the data is empty.
     */
    private static int queryIntSetting(int cmd) {
        ReceivedPacket response = sendCommand(CommandFactory.buildSetRequest((byte) cmd, new byte[1]));
        return response != null ? response.commandFlag == 0 ? (response.rawData.length > 0 ? BytesUtil.getInt(response.rawData[0]) : BytesUtil.getInt(response.commandFlag)) : BytesUtil.getInt(response.commandFlag) : -2;
    }

    public static int getWhiteBalance() {
        return queryIntSetting(31);
    }

    private static void setCameraMode(int mode) {
        cameraMode = mode;
    }

    /**
     * Packs a 0-99 value as two decimal digits in one byte; 23 gives 2*16+3 = 35 = 0x23. Values of
     * 100 or more do not fit this encoding.
     */
    private static byte toBcd(int value) {
        return (byte) (value / 10 * 16 + value % 10);
    }

    public static int getShutterSpeed() {
        return queryIntSetting(41);
    }

    public static int getFocusState() {
        return queryIntSetting(43);
    }

    public static int getApertureSetting() {
        return queryIntSetting(39);
    }

    public static int getColorMode() {
        // Sends setting command 69 with value 0, so it gets the 3000 ms timeout and returns the
        // camera flag, not a data byte.
        return sendSettingCommand(69, 0);
    }

    public static IntPair getExposureSettings() {
        IntPair pair = new IntPair();
        // count comes from data byte 1 and index from the short at bytes 2-3; on failure a pair of
        // zeros is returned, not null.
        ReceivedPacket response = sendAndWait(CommandFactory.buildSetRequest((byte) 47, new byte[1]), DEFAULT_TIMEOUT_MS);
        if ((response != null) && (response.commandFlag == 0) && (response.rawData.length > 0)) {
            pair.count = BytesUtil.getInt(response.rawData[1]);
            pair.index = BytesUtil.getInt(BytesUtil.getShort(BytesUtil.readBytes(response.rawData, 2, 2)));
        }
        return pair;
    }

    /**
     * version is private and only set by its initializer; setGpsInfo writes it first in the
     * payload.
     */
    public static class GpsInfo {
        private byte version = 1;
        public double longitude = 0.0D;
        public double latitude = 0.0D;
        public byte satelliteCount = 0;
        public byte gpsStatus = 0;
    }

    public static class GimbalAngles {
        public int pitch = 0;
        public int yaw = 0;
    }

    public static class ShootingParams {
        public boolean enabled = false;
        public short iso = 0;

        public short whiteBalance = 0;
    }

    public static GimbalAngles getGimbalAngles() {
        GimbalAngles camState = new GimbalAngles();

        // Command 25: pitch from data byte 0 and yaw from byte 1, as signed bytes in -128..127;
        // null on no reply or an error flag.
        ReceivedPacket response = sendCommand(CommandFactory.buildSetRequest((byte) 25, new byte[1]));

        if (response != null) {
            if (response.commandFlag == 0) {
                camState.pitch = response.rawData[0];
                camState.yaw = response.rawData[1];
            } else {
                camState = null;
            }
        } else {
            camState = null;
        }
        return camState;
    }

    /**
     * Same decoding as getHomePoint, but on command 51 and returning the coordinate type; null on
     * failure.
     */
    public static DjiLocationCoordinate2D getHomeLocation() {
        byte[] request = new byte[1];
        DjiLocationCoordinate2D homePoint = new DjiLocationCoordinate2D(0.0D, 0.0D);
        ReceivedPacket response = sendCommand(CommandFactory.buildSetRequest((byte) 51, request));
        if ((response == null) || (response.commandFlag != 0) || (response.rawData.length < 16)) {
            homePoint = null;
        } else {
            homePoint.longitude = (BytesUtil.getDouble(BytesUtil.readBytes(response.rawData, 0, 8)) * 180.0D / 3.141592653589793D);
            homePoint.latitude = (BytesUtil.getDouble(BytesUtil.readBytes(response.rawData, 8, 8)) * 180.0D / 3.141592653589793D);
        }
        return homePoint;
    }

    public static int getVideoStatus() {
        ReceivedPacket response = sendCommand(CommandFactory.buildSetRequest((byte) 45, new byte[1]));

        // Flag 0 gives data byte 0 as a signed byte, a nonzero flag gives that flag, no reply
        // gives -2.
        return response != null ? response.commandFlag == 0 ? response.rawData[0] : BytesUtil.getInt(response.commandFlag) : -2;
    }

    public static int getRecordTime() {
        // Like getVideoStatus but on command 49, with the data byte converted through
        // BytesUtil.getInt.
        ReceivedPacket response = sendCommand(CommandFactory.buildSetRequest((byte) 49, new byte[1]));

        if (response != null) {
            if (response.commandFlag == 0) {
                return BytesUtil.getInt(response.rawData[0]);
            }
            return BytesUtil.getInt(response.commandFlag);
        }

        return -2;
    }
}
