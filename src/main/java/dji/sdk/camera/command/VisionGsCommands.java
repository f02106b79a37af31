/*
 * Runs a ground-station point mission over a Wi-Fi link. Each public call builds a command frame,
 * sends it through WifiLink and blocks on GsResponseQueue until the matching reply id appears or
 * the retries run out. Incoming frames enter through onPacketReceived, which caches push payloads
 * in PayloadCache, records arrival times of id 833 frames for isOpened, and passes every other
 * parsed frame to the response queue. StatusInfo and AttitudeInfo decode fields from the cached
 * 833 and 834 payloads. Live control runs on shared static state: an accepted setPauseState(0)
 * sets active and starts a timer whose PositionReportTask resends the ctrlA to ctrlD values that
 * setControlValues stores.
 */
package dji.sdk.camera.command;

import dji.sdk.protocol.ResponseHandler.Response;
import dji.sdk.util.BytesUtil;

import java.math.BigInteger;
import java.util.Timer;
import java.util.TimerTask;

public class VisionGsCommands {
    public static final int MODE_OFF = 0;//地面指挥控制命令模式
    public static final int MODE_ON = 1;//热点指挥控制命令模式
    public static final int STATE_PAUSED = 3;
    public static final int STATE_RESUMED = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_ERROR = 7;
    public static final int STATE_DONE = 8;
    private static final String TAG = "VisionGsCmd";
    /**
     * Time each send waits for its reply; with MAX_RETRY, one call can send the same frame up to
     * four times, about a second apart, before it gives up with null.
     */
    private final static int TIMEOUT_MS = 1000;
    private final static int MAX_RETRY = 3;
    /**
     * Holds the last answer computed by isOpened; only isOpened reads it.
     */
    private static boolean isOpenedFlag = false;// 是否打开控制
    /**
     * Arrival time of the newest id 833 frame, set in onPacketReceived; it is 0 until one arrives,
     * and again after close.
     */
    private static long startTime = 0;// 记录航点返回飞控图传状态的时间
    /**
     * Arrival time of the id 833 frame before the newest one, so startTime minus endTime is the
     * spacing of the last two.
     */
    private static long endTime = 0;
    /**
     * Counter handed out by nextSequence while holding LOCK.
     */
    private static short sequence = 0;
    private static Object LOCK = new Object();
    /**
     * Heartbeat timer running PositionReportTask; null means no heartbeat, which lets
     * startHeartbeat and setPauseState avoid starting a second timer.
     */
    private static Timer timer = null;
    /**
     * Last control values: setControlValues writes them and every heartbeat run resends them, so
     * they must hold what the aircraft should keep receiving.
     */
    static int ctrlA = 0;
    static int ctrlB = 0;
    static int ctrlC = 0;
    static int ctrlD = 0;
    /**
     * Set only by an accepted setPauseState(0) and cleared by an accepted other state or by
     * stopHeartbeat; setControlValues does nothing while it is false.
     */
    private static boolean active = false;
    /**
     * Both nested classes expose only static getters, so these instances are just handles to them.
     */
    public static final AttitudeInfo attitude = new AttitudeInfo();
    public static final StatusInfo status = new StatusInfo();

    public VisionGsCommands() {
    }

    private static IncomingPacket sendCommand(dji.sdk.protocol.OutgoingPacket pack, short cmdId) {
        return sendCommandWithTimeout(pack, cmdId, TIMEOUT_MS);
    }

    //超时主动重试
    private static IncomingPacket sendCommandWithTimeout(dji.sdk.protocol.OutgoingPacket pack, short cmdId, int timeout) {
        return sendCommandWithRetry(pack, cmdId, timeout, MAX_RETRY);
    }

    /**
     * Returns the reply frame or null. If the link is not connected it returns null at once,
     * without marking or sending. Otherwise each timed-out wait logs, lowers rty and recurses: rty
     * 3 gives sends with 3, 2, 1 and 0 left, four in all, and null after the fourth wait times
     * out.
     */
    private static IncomingPacket sendCommandWithRetry(dji.sdk.protocol.OutgoingPacket pack, short cmdId, int timeout, int rty) {
        IncomingPacket result = null;

        //检查链路是否可用
        if (!WifiLink.getInstance().isConnected()) {
            return result;
        }

        // The reply id is marked pending before the frame is sent; waitResponse then peeks the
        // queue by that same id.
        GsResponseQueue.getInstance().markPending(BytesUtil.getInt(cmdId));
        WifiLink.getInstance().send(pack);
        Response response = waitResponse(cmdId, timeout);
        if (response != null) {
            result = (IncomingPacket) response.data;
        } else {
            WifiLink.getInstance().logInfo("同步接收超时 开始重发  剩余重发次数=" + rty + "次");
            rty -= 1;
            if (rty >= 0) {
                result = sendCommandWithRetry(pack, cmdId, timeout, rty);
            }
        }
        return result;
    }

    /**
     * Wraps the payload in an OutgoingPacket with 0 as its second field, frames it with
     * buildAckRequest and 0x80, then waits on ackId (the reply id, not cmdId); sendRequest below
     * takes the same steps.
     */
    private static IncomingPacket sendPacket(short cmdId, short ackId, byte[] data, boolean addAck) {
        OutgoingPacket op = new OutgoingPacket(cmdId, (short) 0, data, addAck);
        dji.sdk.protocol.OutgoingPacket fullPack = CommandFactory.buildAckRequest((byte) 0x80, op.rawFrame);
        return sendCommand(fullPack, ackId);
    }

    private static IncomingPacket sendRequest(short cmdId, short ackId, byte[] payload, boolean addAckFlag) {
        OutgoingPacket op = new OutgoingPacket(cmdId, (short) 0, payload, addAckFlag);
        dji.sdk.protocol.OutgoingPacket fullPack = CommandFactory.buildAckRequest((byte) 0x80, op.rawFrame);
        return sendCommand(fullPack, ackId);
    }

    private static byte[] getStatusBytes() {
        return PayloadCache.getInstance().get(833);
    }

    private static byte[] getAttitudeBytes() {
        return PayloadCache.getInstance().get(834);
    }

    /**
     * Polls every 200 ms until the entry for cmdId is ready or the timeout has passed. With 1000
     * ms the peeks come at about 0, 200, 400, 600 and 800 ms; the time check after the fifth sleep
     * returns null without a last peek. An interrupt is printed and polling goes on.
     */
    private static Response waitResponse(short cmdId, int timeout) {
        Response resp = null;
        long t1 = System.currentTimeMillis();
        while (resp == null || !resp.ready) {
            resp = GsResponseQueue.getInstance().peek(cmdId);
            if (resp != null && resp.ready)
                break;
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            long t2 = System.currentTimeMillis();
            if (t2 >= t1 + timeout) {
                resp = null;
                break;
            }
        }

        return resp;
    }

    /**
     * Sends index as one byte under command 777 and decodes reply 784, or returns null without a
     * reply. Layout: byte 0 valid flag, 1 type, 2-9 longitude, 10-17 latitude, 18-21 altitude,
     * 22-25 speed, 26 hover time, 27-28 move speed, 29-32 stagnate time, 33-34 pitch angle; index,
     * heading and turnMode stay unset.
     */
    public static WayPoint getPoint(int index) {
        WayPoint wp = null;
        short cmd = 777;
        short ack = 784;
        byte[] payload = new byte[1];
        payload[0] = BytesUtil.getByte(index);
        IncomingPacket result = sendRequest(cmd, ack, payload, true);
        if (result != null) {
            wp = new WayPoint();
            wp.valid = result.payload[0] == 1;
            wp.type = BytesUtil.getInt(result.payload[1]);
            wp.longitude = BytesUtil.getDouble(BytesUtil.readBytes(result.payload, 2, 8));
            wp.latitude = BytesUtil.getDouble(BytesUtil.readBytes(result.payload, 10, 8));
            wp.altitude = BytesUtil.getFloat(BytesUtil.readBytes(result.payload, 18, 4));
            wp.speed = BytesUtil.getFloat(BytesUtil.readBytes(result.payload, 22, 4));
            wp.hoverTime = BytesUtil.getInt(result.payload[26]);

            byte[] moveSpeedIntB = BytesUtil.readBytes(result.payload, 27, 2);
            wp.moveSpeed = BytesUtil.getShort(moveSpeedIntB);

            byte[] stagnateTimeIntB = BytesUtil.readBytes(result.payload, 29, 4);
            wp.stagnateTime = BytesUtil.getFloat(stagnateTimeIntB);

            byte[] pitchAngleIntB = BytesUtil.readBytes(result.payload, 33, 2);
            wp.pitchAngle = BytesUtil.getShort(pitchAngleIntB);
        }
        return wp;
    }

    /**
     * Drops both cached push payloads, so the StatusInfo and AttitudeInfo getters and hasPushData
     * report no data until new frames arrive.
     */
    protected static void unsubscribePush() {
        PayloadCache.getInstance().remove(833);
        PayloadCache.getInstance().remove(834);
    }

    //发送
    static void logCommand(dji.sdk.protocol.OutgoingPacket cmd) {
        // Sends without marking a reply or waiting, unlike sendCommand; it is used for the control
        // frames, which get no answer.
        WifiLink.getInstance().send(cmd);
    }

    /**
     * Entry point for raw frames from the link. A frame that fails parse is only logged. For id
     * 833 the arrival times are shifted; every other parsed frame is offered to the response
     * queue, so 833 frames never satisfy waitResponse.
     */
    protected static void onPacketReceived(byte[] data) {
        IncomingPacket recvPack = new IncomingPacket(data);
        if (!recvPack.parse()) {
            WifiLink.getInstance().logError("recvPack.checkCrc()=false");
        } else {
            //诊断资讯
            if (recvPack.sender == (short) 833) {
                // Only a 44-byte diagnostic frame is checked: if the first byte at offset 2, read
                // signed, equals 13 or 16 (the values of StatusInfo ERROR_FAULT and STATUS_OK),
                // the heartbeat starts if none is running.
                if (recvPack.payload.length == 44) {
                    byte[] errCodeBytes = BytesUtil.readBytes(recvPack.payload, 2, 4);
                    short errCode = BytesUtil.getSignedInt(errCodeBytes[0]);
                    if (errCode == 13 || errCode == 16) {
                        startHeartbeat();
                    }
                }
            }

            // Only ids that PayloadCache classes as PUSH are cached, each replacing the previous
            // payload for that id; the StatusInfo and AttitudeInfo getters read from here.
            if (PayloadCache.originOf(recvPack.sender) == PayloadCache.Origin.PUSH) {
                PayloadCache.getInstance().put(recvPack.sender, recvPack.payload);
            }

            if (recvPack.sender == (short) 833) {
                // The previous arrival becomes endTime: frames at 10000 and 12500 ms leave a 2500
                // ms gap, which isOpened accepts.
                endTime = startTime;
                startTime = System.currentTimeMillis();
            } else {
                GsResponseQueue.getInstance().offer(recvPack);
            }
        }
    }

    /**
     * Only while active: stores the four values for the heartbeat and sends them once now, in A,
     * B, C, D order under id 789, without waiting. Returns true once sent; when inactive it
     * returns false and the stored values stay unchanged.
     */
    public static boolean setControlValues(int cbA, int cbB, int cbC, int cbD) {
        boolean result = false;
        if (active) {
            ctrlA = cbA;
            ctrlB = cbB;
            ctrlC = cbC;
            ctrlD = cbD;
            byte[] payload;
            byte[] b1 = BytesUtil.arrayComb(BytesUtil.getBytes(ctrlA), BytesUtil.getBytes(ctrlB));
            byte[] b2 = BytesUtil.arrayComb(b1, BytesUtil.getBytes(ctrlC));
            payload = BytesUtil.arrayComb(b2, BytesUtil.getBytes(ctrlD));
            OutgoingPacket pack = new OutgoingPacket((short) 789, (short) 0, payload, false);
            dji.sdk.protocol.OutgoingPacket fullPack = CommandFactory.buildAckRequest((byte) 0x80, pack.rawFrame);
            logCommand(fullPack);
            result = true;
        }
        return result;
    }

    /**
     * Sends station id, a point count byte, a landing byte (1 auto, 0 otherwise), a finish action
     * byte, landing speed and the fixed value 1000 as command 771, then waits for 772. A zero
     * landingSpeed or returnHeight is replaced inside the caller's object; returnHeight is not put
     * in the frame. Any reply counts as success and is followed by sendClear, whose result is
     * ignored.
     */
    public static boolean uploadSettings(PointSettings settings) {
        byte[] by1 = BytesUtil.getBytes(settings.stationId);//地面站编号
        byte[] by2 = BytesUtil.arrayApend(by1, BytesUtil.getByte(settings.pointCount));//热点数量
        byte[] by3;
        if (settings.autoLanding) {//降落模式
            by3 = BytesUtil.arrayApend(by2, (byte) 1);
        } else {
            by3 = BytesUtil.arrayApend(by2, (byte) 0);
        }
        byte[] by4 = BytesUtil.arrayApend(by3, BytesUtil.getByte(settings.finishAction));//结束动作
        if (settings.landingSpeed == 0) {//降落速度
            settings.landingSpeed = 2.0f;
        }
        byte[] by5 = BytesUtil.arrayComb(by4, BytesUtil.getBytes(settings.landingSpeed));
        if (settings.returnHeight == 0) {
            settings.returnHeight = -1;//返航高度
        }
        int deshangle = 1000;//云台角度
        byte[] by6 = BytesUtil.arrayComb(by5, BytesUtil.getBytes(deshangle));
        IncomingPacket in = sendPacket((short) 771, (short) 772, by6, true);//返回收到热点数量
        boolean ok = false;
        if (in != null) {
            ok = true;
        }
        if (ok) {
            sendClear();
        }
        return ok;
    }

    /**
     * 发送单个航点数据
     */
    public static boolean uploadPoint(WayPoint point) {
        // Frame order: type, hover time byte, longitude, latitude, altitude, speed, move speed,
        // stagnate time, pitch angle, then 16 zero bytes. Success means only that reply 770
        // arrived; its sender id is logged, not checked.
        boolean result = true;
        byte[] hotTypeTT = BytesUtil.getBytes(point.type);//航点类型
        byte[] hotData = BytesUtil.arrayApend(hotTypeTT, BytesUtil.getByte(point.hoverTime));//悬停时间
        hotData = BytesUtil.arrayComb(hotData, BytesUtil.getBytes(point.longitude));//经
        hotData = BytesUtil.arrayComb(hotData, BytesUtil.getBytes(point.latitude));//纬
        hotData = BytesUtil.arrayComb(hotData, BytesUtil.getBytes(point.altitude));//高
        hotData = BytesUtil.arrayComb(hotData, BytesUtil.getBytes(point.speed));//速度
        hotData = BytesUtil.arrayComb(hotData, BytesUtil.getBytes(point.moveSpeed));//移动速度
        hotData = BytesUtil.arrayComb(hotData, BytesUtil.getBytes(point.stagnateTime));//停滞时间
        hotData = BytesUtil.arrayComb(hotData, BytesUtil.getBytes(point.pitchAngle));//俯仰角
        hotData = BytesUtil.arrayComb(hotData, new byte[16]);

        WifiLink.getInstance().logError("uploadPoint 原始数据=" + BytesUtil.byte2hex(hotData));
        IncomingPacket inpack = sendPacket((short) 769, (short) 770, hotData, true);
        if (inpack != null) {
            byte[] indexb = BytesUtil.getBytes(inpack.sender);
            WifiLink.getInstance().logInfo("uploadPoint ACK=" + BytesUtil.byte2hex(indexb));
        }
        if (inpack == null)
            result = false;
        return result;
    }

    /**
     * Uploads in array order and stops at the first point that gets no reply, returning false; the
     * points before it have already been sent. An empty array returns true without sending
     * anything.
     */
    public static boolean uploadPoints(WayPoint[] points) {
        boolean ok = true;
        for (int i = 0; i < points.length; i++) {
            ok = uploadPoint(points[i]);
            if (!ok) {
                break;
            }
        }
        return ok;
    }

    /**
     * Sends state as command 785 and returns reply byte 0, or 0 when there is no reply. Only a
     * reply of 1 changes local state: state 0 starts the heartbeat if absent and sets active; any
     * other state cancels the heartbeat and clears active, so setControlValues stops sending.
     */
    public static int setPauseState(int state) {
        byte[] payload = BytesUtil.getBytes(state);
        IncomingPacket in = sendRequest((short) 785, (short) 786, payload, true);
        int result = 0;
        if (in != null) {
            WifiLink.getInstance().logInfo("pausePoint=" + BytesUtil.byte2hex(in.payload));
            result = BytesUtil.getInt(in.payload[0]);
            if (result == 1) {
                if (state == 0) {
                    if (timer == null) {
                        timer = startTimerTask();
                    }
                    active = true;
                } else {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    active = false;
                }
            }
        }
        return result;
    }

    /**
     * Opened means the last two id 833 frames arrived at most 3000 ms apart. After only one
     * arrival endTime is 0, so the gap is the whole clock value and the answer is false. Only the
     * spacing counts, not how long ago the last frame came.
     */
    public static boolean isOpened() {
        WifiLink.getInstance().logError("isOpened starttime=" + startTime);
        WifiLink.getInstance().logError("isOpened endtime=" + endTime);

        if (startTime == 0 || startTime - endTime > 3000) {
            isOpenedFlag = false;
        } else {
            isOpenedFlag = true;
        }
        WifiLink.getInstance().logError("isOpened " + isOpenedFlag);
        return isOpenedFlag;
    }

    /**
     * Sends 1 under command 278; when it is answered, command 840 follows, and only a reply to
     * that makes the result true.
     */
    public static boolean open() {
        boolean result = false;
        byte[] payload = new byte[1];//热点轨迹拍摄功能开启 或关闭   （默认为关闭）示例值：1-开启
        payload[0] = 1;
        IncomingPacket inpack = sendPacket((short) 278, (short) 279, payload, true);
        if (inpack != null) {
            result = requestStop();
        }
        return result;
    }

    public static boolean close() {
        boolean result = false;
        byte[] payload = new byte[1];
        // 关闭vision轨迹拍摄功能
        payload[0] = 2;
        // Clearing both times makes isOpened return false until two new id 833 frames arrive, even
        // if the close command gets no reply.
        startTime = 0;
        endTime = 0;
        IncomingPacket inpack = sendPacket((short) 278, (short) 279, payload, true);
        if (inpack != null) {
            result = true;
        }
        return result;
    }

    /**
     * True once any id 833 payload is cached; unsubscribePush clears it.
     */
    private static boolean hasPushData() {
        return PayloadCache.getInstance().containsKey(833);
    }

    /**
     * Sends command 775 with no payload and decodes the reply: byte 0 executing, 1 point count, 2
     * auto landing, 3 finish action, 4-7 landing speed. stationId, returnHeight and isLoop keep
     * their defaults. sendClear follows only when a reply came.
     */
    public static PointSettings getPointSettings() {
        PointSettings ps = null;
        IncomingPacket in = sendRequest((short) 775, (short) 776, null, true);
        if (in != null) {
            ps = new PointSettings();
            ps.executing = (in.payload[0] == 1);//0x0001    u8    热点任务执行状态 0:就绪    1:执行中
            ps.pointCount = BytesUtil.getInt(in.payload[1]);//0x0002    u8    热点个数  示例值：2
            ps.autoLanding = (in.payload[2] == 1);//0x0003    u8    降落方式   1：自主     0：支持AB降落
            ps.finishAction = BytesUtil.getInt(in.payload[3]);//0x0004    u8    结束动作   1：原路返航      3：降落
            ps.landingSpeed = BytesUtil.getFloat(BytesUtil.readBytes(in.payload, 4, 4));//0x0005    f32    降落速度（支持AB降落时）示例值:2.0（m/s）

            sendClear();
        }
        return ps;
    }

    /**
     * Sends a fresh sequence value as command 773 and returns reply byte 0, or 0 without a reply,
     * so no reply and zero points look the same.
     */
    public static int getPointCount() {
        byte[] payload1 = BytesUtil.getBytes(BytesUtil.getInt(nextSequence()));
        IncomingPacket in = sendRequest((short) 773, (short) 774, payload1, true);
        int result = 0;
        if (in != null) {
            byte[] payload = new byte[1];
            payload[0] = in.payload[0];
            result = BytesUtil.getInt(payload[0]);
        }
        return result;
    }

    /**
     * Uses the same command as setPauseState with the fixed value 7; returns reply byte 0 or 0,
     * and never touches timer or active.
     */
    public static int getPauseStatus() {
        byte[] payload1 = BytesUtil.getBytes(7);
        IncomingPacket in = sendRequest((short) 785, (short) 786, payload1, true);
        int result = 0;
        if (in != null) {
            WifiLink.getInstance().logInfo("pausePoint=" + BytesUtil.byte2hex(in.payload));
            result = BytesUtil.getInt(in.payload[0]);
        }
        return result;
    }

    /**
     * Starts the heartbeat only when none is running; it leaves active unchanged, so
     * setControlValues stays off until setPauseState(0) is accepted.
     */
    public static void startHeartbeat() {
        if (timer == null) {
            timer = startTimerTask();
        }
    }

    /**
     * Stops the control heartbeat and control itself, as an accepted resume does, without asking
     * the aircraft (for a ground station that is torn down).
     */
    public static void stopHeartbeat() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        active = false;
    }

    /**
     * Payload: one byte 2, then the bytes of a fresh sequence value, then 8 zero bytes, sent as
     * command 793 with reply id 800. Returns reply byte 0, or 0 without a reply.
     */
    public static int getPointIndex() {

        byte[] payload1 = BytesUtil.getBytes(BytesUtil.getInt(nextSequence()));
        byte[] payload2 = new byte[1];
        payload2[0] = BytesUtil.getByte(2);
        byte[] payload3 = BytesUtil.arrayComb(payload2, payload1);

        byte[] payload4 = new byte[8];
        byte[] payload = BytesUtil.arrayComb(payload3, payload4);

        IncomingPacket in = sendRequest((short) 793, (short) 800, payload, true);
        int result = 0;
        if (in != null) {
            byte[] res = new byte[1];
            res[0] = in.payload[0];
            result = BytesUtil.getInt(res[0]);
        }
        return result;
    }

    /**
     * Only zeros the stored control values; nothing is sent and the heartbeat keeps running, so
     * its next run sends zeros. Always returns true.
     */
    public static boolean reset() {
        ctrlA = 0;
        ctrlB = 0;
        ctrlD = 0;
        ctrlC = 0;
        return true;
    }

    /**
     * Sends command 840 with no payload; returns true when reply 841 arrives.
     */
    private static boolean requestStop() {
        boolean result = false;
        byte[] payload = null;
        IncomingPacket in = sendPacket((short) 840, (short) 841, payload, true);
        if (in != null) {
            result = true;
        }
        return result;
    }

    /**
     * Sends a single zero byte as command 838; returns true when reply 839 arrives, though both
     * callers ignore the result.
     */
    private static boolean sendClear() {
        boolean result = false;
        byte[] payload = new byte[1];
        IncomingPacket in = sendPacket((short) 838, (short) 839, payload, true);
        if (in != null) {
            result = true;
        }
        return result;
    }

    /**
     * Synchronized on LOCK so that concurrent callers get distinct values. Counts up and wraps:
     * from 32766 the increment gives 32767, which resets to 0 and is returned, so the results run
     * 1 to 32766 and then 0.
     */
    private static short nextSequence() {
        synchronized (LOCK) {

            sequence++;
            if (sequence == 47957) {
                sequence++;
            } else if (sequence >= 32767) {
                sequence = 0;
            }
            return sequence;
        }
    }

    /**
     * Each call creates a new java.util.Timer that runs PositionReportTask at once and then every
     * 3000 ms; callers keep the one instance in the timer field and cancel it to stop.
     */
    private static Timer startTimerTask() {
        Timer timer = new Timer();
        TimerTask task = new PositionReportTask();
        timer.schedule(task, 0, 3000);
        return timer;
    }

    /**
     * Point data for uploadPoint and getPoint; stagnateTime 360 and pitchAngle 3 are sent unless
     * the caller changes them.
     */
    public static class WayPoint {
        public static final int TYPE_NONE = 0;
        public static final int TYPE_WAYPOINT = 1;
        public static final int TYPE_HOVER = 2;
        public int type;
        public double longitude;
        public double latitude;
        public float altitude;
        public float speed;
        public int hoverTime = 0;// 悬停时间
        public short moveSpeed;// 移动速度
        public float stagnateTime = 360f;// 停滞时间
        public short pitchAngle = 3;// 俯仰角
        public boolean valid = false; //状态是否有效
        // kept with the point on this side only: the point frame has no field for them
        public int index;
        public float heading;
        public int turnMode;
    }


    /**
     * Mission settings written by uploadSettings and filled by getPointSettings; a landingSpeed or
     * returnHeight of 0 is replaced on upload.
     */
    public static class PointSettings {
        public int pointCount;
        public boolean autoLanding = false;
        public int finishAction = 0;
        public float landingSpeed = 2;
        public int stationId;
        public short returnHeight = -1;
        public boolean executing = false;//是否执行 true表示做点 false表示未做点
        public boolean isLoop = false;// kept on this side only: the settings frame has no loop flag
    }

    /**
     * Decodes the cached id 833 payload; each getter returns 0, -1 or null when nothing is cached,
     * and fetches the cache twice, once to check and once to read.
     */
    public static class StatusInfo {
        public static final int MODE_IDLE = 0;
        public static final int MODE_ACTIVE = 1;
        public static final int MODE_HOLD = 2;
        public static final int MODE_LANDING = 3;
        public static final int ERROR_NONE = 11;
        public static final int ERROR_WARN = 12;
        public static final int ERROR_FAULT = 13;
        public static final int STATUS_OK = 16;
        public static final int STATUS_BUSY = 14;
        public static final int STATUS_READY = 17;
        public static final int STATUS_LOST = 18;

        /**
         * Maps raw byte 0 as follows: 2 to MODE_ACTIVE, 8 to MODE_HOLD, 16 to MODE_LANDING, and
         * anything else to MODE_IDLE.
         */
        public static int getFlightMode() {
            int result = 0;
            if (getStatusBytes() != null) {
                byte[] bytes = BytesUtil.readBytes(getStatusBytes(), 0, 1);
                switch (bytes[0]) {
                    case 2:
                        result = MODE_ACTIVE;
                        break;
                    case 8:
                        result = MODE_HOLD;
                        break;
                    case 16:
                        result = MODE_LANDING;
                        break;
                    default:
                        result = MODE_IDLE;
                }
            }
            return result;
        }

        /**
         * Same mapping as getFlightMode, applied to byte 1.
         */
        public static int getGimbalMode() {
            int result = 0;
            if (getStatusBytes() != null) {
                byte[] bytes = BytesUtil.readBytes(getStatusBytes(), 1, 1);
                switch (bytes[0]) {
                    case 2:
                        result = MODE_ACTIVE;
                        break;
                    case 8:
                        result = MODE_HOLD;
                        break;
                    case 16:
                        result = MODE_LANDING;
                        break;
                    default:
                        result = MODE_IDLE;
                }
            }
            return result;
        }

        /**
         * Uses only the first of the four bytes at offset 2, read signed, as onPacketReceived
         * does; hasPushData repeats the cache check.
         */
        public static int getErrorCode() {
            int errorCode = -1;
            if (getStatusBytes() != null) {
                byte[] errCodeBytes = BytesUtil.readBytes(getStatusBytes(), 2, 4);
                if (hasPushData()) {
                    errorCode = BytesUtil.getSignedInt(errCodeBytes[0]);
                }
            }
            return errorCode;
        }

        public static int getIndex() {
            int index = -1;
            if (getStatusBytes() != null) {
                byte[] indexBytes = BytesUtil.readBytes(getStatusBytes(), 6, 2);
                // Bytes 6-7 are read as a short and widened to int.
                index = BytesUtil.getInt(BytesUtil.getShort(indexBytes));
            }
            return index;
        }

        /**
         * Reads bytes 8-11; getTimestampHigh reads bytes 12-15, and the two are returned
         * separately, never joined.
         */
        public static long getTimestampLow() {
            long timestamp = -1;
            if (getStatusBytes() != null) {
                byte[] timestampBytes = BytesUtil.readBytes(getStatusBytes(), 8, 4);
                timestamp = BytesUtil.getInt(timestampBytes);
            }
            return timestamp;
        }

        public static long getTimestampHigh() {
            long timestamp = -1;
            if (getStatusBytes() != null) {
                byte[] timestampBytes = BytesUtil.readBytes(getStatusBytes(), 12, 4);
                timestamp = BytesUtil.getInt(timestampBytes);
            }
            return timestamp;
        }

        public static int getSignalLevel() {
            int result = -1;
            if (getStatusBytes() != null) {
                byte[] signalBytes = BytesUtil.readBytes(getStatusBytes(), 16, 2);
                result = BytesUtil.getInt(BytesUtil.getShort(signalBytes));
            }
            return result;
        }

        public static int getCurrentPoint() {
            int result = -1;
            if (getStatusBytes() != null) {
                byte[] pointBytes = BytesUtil.readBytes(getStatusBytes(), 18, 2);
                result = BytesUtil.getInt(BytesUtil.getShort(pointBytes));
            }
            return result;
        }

        public static double getSpeed() {
            double result = -1;
            if (getStatusBytes() != null) {
                byte[] speedBytes = BytesUtil.readBytes(getStatusBytes(), 20, 8);
                // The raw double at bytes 20-27 is multiplied by 180/π; getHeading does the same
                // with bytes 28-35.
                result = BytesUtil.getDouble(speedBytes) * 180.0 / Math.PI;
            }
            return result;
        }

        public static double getHeading() {
            double result = -1;
            if (getStatusBytes() != null) {
                byte[] headingBytes = BytesUtil.readBytes(getStatusBytes(), 28, 8);
                result = BytesUtil.getDouble(headingBytes) * 180.0 / Math.PI;
            }
            return result;
        }

        public static float getTemperature() {
            float temperature = -1;
            if (getStatusBytes() != null) {
                byte[] temperatureBytes = BytesUtil.readBytes(getStatusBytes(), 36, 4);
                temperature = BytesUtil.getFloat(temperatureBytes);
            }
            return temperature;
        }

        /**
         * Bytes 40-43 go through BigInteger(byte[]), which reads big-endian two's complement, so a
         * set top bit gives a negative value.
         */
        public static BigInteger getSequenceNumber() {
            BigInteger result = null;
            if (getStatusBytes() != null) {
                byte[] snBytes = BytesUtil.readBytes(getStatusBytes(), 40, 4);
                result = new BigInteger(snBytes);
            }
            return result;
        }
    }

    /**
     * Decodes the cached id 834 payload; any exception while reading yields the initial -1 (or
     * null), the same value as no data.
     */
    public static class AttitudeInfo {
        /**
         * The short at bytes 0-1 is scaled by 180/32767: raw 16384 gives about 90.003 and 32767
         * gives 180. getPitch and getYaw use bytes 2-3 and 4-5.
         */
        public static float getRoll() {
            float result = -1f;
            try {
                if (getAttitudeBytes() != null) {
                    result = BytesUtil.getShort(BytesUtil.readBytes(getAttitudeBytes(), 0, 2)) * 180.0f / 32767f;
                }
            } catch (Exception ex) {

            }
            return result;
        }

        public static float getPitch() {
            float result = -1;
            try {
                if (getAttitudeBytes() != null) {
                    result = BytesUtil.getShort(BytesUtil.readBytes(getAttitudeBytes(), 2, 2)) * 180.0f / 32767f;
                }
            } catch (Exception ex) {

            }
            return result;
        }

        public static float getYaw() {
            float result = -1;
            try {
                if (getAttitudeBytes() != null) {
                    result = BytesUtil.getShort(BytesUtil.readBytes(getAttitudeBytes(), 4, 2)) * 180.0f / 32767f;
                }
            } catch (Exception ex) {

            }
            return result;
        }

        /**
         * The short at bytes 6-7 is taken as a share of 32767 times 100, so raw 16384 gives about
         * 50.0; battery and storage use bytes 8-9 and 10-11.
         */
        public static float getSignalPercent() {
            float result = -1f;
            try {
                if (getAttitudeBytes() != null) {
                    result = (BytesUtil.getShort(BytesUtil.readBytes(getAttitudeBytes(), 6, 2)) * 1.0f / 32767f) * 100;
                }
            } catch (Exception ex) {

            }
            return result;
        }

        public static float getBatteryPercent() {
            float result = -1;
            try {
                if (getAttitudeBytes() != null) {
                    result = (BytesUtil.getShort(BytesUtil.readBytes(getAttitudeBytes(), 8, 2)) * 1.0f / 32767f) * 100;
                }
            } catch (Exception ex) {

            }
            return result;
        }

        public static float getStoragePercent() {
            float result = -1;
            try {
                if (getAttitudeBytes() != null) {
                    result = ((BytesUtil.getShort(BytesUtil.readBytes(getAttitudeBytes(), 10, 2)) * 1.0f) / 32767f) * 100;
                }
            } catch (Exception ex) {

            }
            return result;
        }

        /**
         * The double at bytes 12-19 is multiplied by 180/π; getLongitude does the same with bytes
         * 20-27.
         */
        public static double getLatitude() {
            double result = -1;
            try {
                if (getAttitudeBytes() != null) {
                    result = BytesUtil.getDouble(BytesUtil.readBytes(getAttitudeBytes(), 12, 8)) * 180.0 / Math.PI;
                }
            } catch (Exception ex) {

            }
            return result;
        }

        public static double getLongitude() {
            double result = -1;
            try {
                if (getAttitudeBytes() != null) {
                    result = BytesUtil.getDouble(BytesUtil.readBytes(getAttitudeBytes(), 20, 8)) * 180.0 / Math.PI;
                }
            } catch (Exception ex) {

            }
            return result;
        }

        public static float getAltitude() {
            float result = -1;
            try {
                if (getAttitudeBytes() != null) {
                    result = BytesUtil.getFloat(BytesUtil.readBytes(getAttitudeBytes(), 28, 4));
                }
            } catch (Exception ex) {

            }
            return result;
        }

        /**
         * Byte 32 is read signed; bytes 33-36 follow it and form the value that getTimestamp
         * returns.
         */
        public static int getStatusCode() {
            int statusCode = -1;
            try {
                if (getAttitudeBytes() != null) {
                    statusCode = BytesUtil.getSignedInt(getAttitudeBytes()[32]);
                }
            } catch (Exception ex) {

            }
            return statusCode;
        }

        public static BigInteger getTimestamp() {
            BigInteger timestamp = null;
            try {
                if (getAttitudeBytes() != null) {
                    byte[] timeBytes = BytesUtil.readBytes(getAttitudeBytes(), 33, 4);
                    timestamp = new BigInteger(timeBytes);
                }
            } catch (Exception ex) {

            }
            return timestamp;
        }
    }
}
