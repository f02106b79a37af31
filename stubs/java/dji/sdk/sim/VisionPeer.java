// Stand-in for the Wi-Fi aircraft's devices on the far side of the link, listening on 127.0.0.1:
// the camera on port 2001 (outer frames 55 BB | length | type | sequence | command | [result] |
// data | XOR), the flight controller behind the camera's ground-station tunnel (outer commands
// 0x80/0x81 carrying GroudStation-encoded inner frames), and the range extender on port 2002
// (battery lines as ASCII hex). It keeps the state the set-commands change (and the card's photos:
// each new one's name is pushed, 0x45 formats) and moves the aircraft and gimbal with plain
// kinematics.
package dji.sdk.sim;

import dji.sdk.natives.GroudStation;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class VisionPeer {
    /** Set-commands whose value the get-command one above reads back. */
    private static final int[] SET_PAIRS = {16, 18, 20, 22, 26, 28, 30, 40, 42, 0x60, 0x62, 0x92, 0x94};
    private static final int TICK_MS = 100;

    private ServerSocket mCameraServer;
    private ServerSocket mRelayServer;
    private final List<Socket> mClients = new CopyOnWriteArrayList<>();
    private final List<OutputStream> mCameraOuts = new CopyOnWriteArrayList<>();
    private volatile boolean mRunning;
    private volatile int mAccepted;
    private Timer mTicker;

    // camera
    private final Map<Integer, byte[]> mValues = new ConcurrentHashMap<>();
    private boolean mRecording;
    /** Photos on the card (5 MB each of 3500). */
    private int mFiles;
    private int mSyncFlags;
    private double mGimbalPitch, mGimbalRoll, mGimbalYaw;
    private double mPitchRate, mRollRate, mYawRate;

    // aircraft
    private double mLat = 22.54, mLon = 113.95, mAlt, mHeading;
    /**
     * The home point is a fixed constant equal to the start position and nothing here ever moves
     * it, whereas a real aircraft records its home point where it gets a satellite fix or takes
     * off.
     */
    private final double mHomeLat = 22.54, mHomeLon = 113.95;
    private double mSpeed;
    private int mFlightMode;          // 0 manual, 11 waypoint, 12 go home, 13 paused, 17 landing
    private boolean mGsOpen, mJoystick, mExecuting;
    private final int[] mStick = new int[4];
    private int mPointCount, mFinishAction, mTarget;
    private boolean mAutoLanding;
    private float mLandingSpeed = 2;
    private final List<byte[]> mPoints = new ArrayList<>();
    private double mBattery = 100;

    {
        mValues.put(23, new byte[]{1}); // exposure compensation 0 EV
    }

    public synchronized void start() throws IOException {
        mCameraServer = listen(2001);
        mRelayServer = listen(2002);
        mRunning = true;
        thread(() -> acceptLoop(mCameraServer, true));
        thread(() -> acceptLoop(mRelayServer, false));
        mTicker = new Timer(true);
        mTicker.schedule(new TimerTask() {
            private int mCount;

            @Override
            public void run() {
                tick(TICK_MS / 1000.0);
                if (++mCount % 2 == 0) {
                    pushTelemetry();
                }
            }
        }, TICK_MS, TICK_MS);
    }

    /** The ports are the devices' fixed ones: waits up to 30 s while another run still holds one. */
    private static ServerSocket listen(int port) throws IOException {
        for (int i = 0; ; i++) {
            ServerSocket server = new ServerSocket();
            server.setReuseAddress(true);
            try {
                // Binds only the loopback address, so the app and this peer share one device,
                // whereas the real camera and range extender are separate devices reached over
                // their own Wi-Fi network.
                server.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
                return server;
            } catch (java.net.BindException e) {
                server.close();
                if (i >= 300) {
                    throw e;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
    }

    public synchronized void stop() {
        mRunning = false;
        if (mTicker != null) {
            mTicker.cancel();
        }
        closeQuietly(mCameraServer);
        closeQuietly(mRelayServer);
        dropConnections();
    }

    /** Drops every open connection at once (a reset), as a link loss does. */
    public void dropConnections() {
        for (Socket s : mClients) {
            try {
                s.setSoLinger(true, 0);
            } catch (IOException ignored) {
            }
            closeQuietly(s);
        }
        mClients.clear();
        mCameraOuts.clear();
    }

    /** How many connections are open on both ports. */
    public int getOpenCount() {
        return mClients.size();
    }

    /** How many connections were accepted on both ports since start. */
    public int getAcceptedCount() {
        return mAccepted;
    }

    private static void thread(Runnable r) {
        Thread t = new Thread(r, "vision-peer");
        t.setDaemon(true);
        t.start();
    }

    private static void closeQuietly(java.io.Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException ignored) {
        }
    }

    private void acceptLoop(ServerSocket server, boolean camera) {
        while (mRunning) {
            try {
                Socket s = server.accept();
                mClients.add(s);
                mAccepted++;
                thread(() -> {
                    if (camera) {
                        serveCamera(s);
                    } else {
                        serveRelay(s);
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    // ---------------------------------------------------------------- camera link

    private void serveCamera(Socket s) {
        byte[] buf = new byte[0];
        OutputStream out = null;
        try {
            InputStream in = s.getInputStream();
            out = s.getOutputStream();
            mCameraOuts.add(out);
            byte[] chunk = new byte[1024];
            int n;
            while ((n = in.read(chunk)) > 0) {
                byte[] all = Arrays.copyOf(buf, buf.length + n);
                System.arraycopy(chunk, 0, all, buf.length, n);
                buf = all;
                int pos = 0;
                while (buf.length - pos >= 8) {
                    if ((buf[pos] & 0xFF) != 0x55 || (buf[pos + 1] & 0xFF) != 0xBB) {
                        pos++;
                        continue;
                    }
                    int len = buf[pos + 2] & 0xFF;
                    if (len < 8) {
                        pos++;
                        continue;
                    }
                    if (buf.length - pos < len) {
                        break;
                    }
                    byte[] frame = Arrays.copyOfRange(buf, pos, pos + len);
                    if (xor(frame, len - 1) == frame[len - 1]) {
                        onRequest(out, frame);
                        pos += len;
                    } else {
                        pos++;
                    }
                }
                buf = Arrays.copyOfRange(buf, pos, buf.length);
            }
        } catch (IOException ignored) {
        } finally {
            mCameraOuts.remove(out);
            mClients.remove(s);
            closeQuietly(s);
        }
    }

    private static byte xor(byte[] b, int n) {
        byte x = 0;
        for (int i = 0; i < n; i++) {
            x ^= b[i];
        }
        return x;
    }

    static byte[] frame(int type, int seq, int cmd, Integer result, byte[] data) {
        int len = 8 + (result == null ? 0 : 1) + data.length;
        byte[] f = new byte[len];
        f[0] = 0x55;
        f[1] = (byte) 0xBB;
        f[2] = (byte) len;
        f[3] = (byte) type;
        f[4] = (byte) seq;
        f[5] = (byte) (seq >> 8);
        f[6] = (byte) cmd;
        int i = 7;
        if (result != null) {
            f[i++] = (byte) (int) result;
        }
        System.arraycopy(data, 0, f, i, data.length);
        f[len - 1] = xor(f, len - 1);
        return f;
    }

    private static void write(OutputStream out, byte[] f) {
        try {
            synchronized (out) {
                out.write(f);
                out.flush();
            }
        } catch (IOException ignored) {
        }
    }

    private void onRequest(OutputStream out, byte[] f) {
        int type = f[3] & 0xFF;
        int seq = (f[4] & 0xFF) | (f[5] & 0xFF) << 8;
        int cmd = f[6] & 0xFF;
        byte[] data = Arrays.copyOfRange(f, 7, f.length - 1);
        if (type == 0x41) {
            return; // the app's answer to a push
        }
        if (cmd == 0x80) {
            onTunnel(out, seq, data);
            return;
        }
        byte[] reply;
        synchronized (this) {
            reply = answer(type, cmd, data);
        }
        write(out, frame(type | 0x40, seq, cmd, reply[0] & 0xFF, Arrays.copyOfRange(reply, 1, reply.length)));
        if (cmd == 0x01 && data.length > 0 && data[0] != 0) {
            // the new photo's name: single capture, folder 100, DJI_nnnn.JPG
            write(out, frame(0x08, seq, 0x37, null, le(15).put((byte) 1).putShort((short) 100).put(String.format("DJI_%04d.JPG", mFiles).getBytes()).array()));
        }
    }

    private static ByteBuffer le(int n) {
        return ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static byte[] ok(byte... payload) {
        byte[] r = new byte[payload.length + 1];
        System.arraycopy(payload, 0, r, 1, payload.length);
        return r;
    }

    /** Result code then payload. */
    private byte[] answer(int type, int cmd, byte[] data) {
        for (int set : SET_PAIRS) {
            if (cmd == set) {
                mValues.put(set + 1, data.clone());
                return ok();
            }
            if (cmd == set + 1) {
                byte[] v = mValues.get(cmd);
                return ok(v != null ? v : new byte[cmd == 0x93 || cmd == 0x95 ? 4 : cmd == 0x63 ? 5 : cmd == 0x61 ? 21 : 1]);
            }
        }
        switch (cmd) {
            case 0x36:
                return ok("V1.2".getBytes());
            case 0x01:
                mValues.put(1, data.clone());
                if (data.length > 0 && data[0] != 0) {
                    mFiles++;
                }
                return ok();
            case 0x02:
                boolean start = data.length > 0 && data[0] != 0;
                if (start == mRecording) {
                    return new byte[]{(byte) 228};
                }
                mRecording = start;
                return ok();
            case 0x20:
                mSyncFlags |= 0x4;
                return ok();
            case 0x40:
                return ok(le(4).putInt(mSyncFlags | (mRecording ? 0x20 : 0)).array());
            case 0x41:
                return ok((type == 0x08 ? "CAM-V1" : "SIM0000000000001").getBytes());
            case 0x44:
                return ok(mRecording ? (byte) 1 : 0);
            case 0x49:
                return ok(statusRecord());
            case 0x4A:
            case 0x33:
                return ok(le(16).putDouble(Math.toRadians(mHomeLon)).putDouble(Math.toRadians(mHomeLat)).array());
            case 0x52:
                return ok(new byte[5]);
            case 0x53:
                return ok(new byte[15]);
            case 0x54:
                return ok(le(4).putInt(3500 - 5 * mFiles).array());
            case 0x45:
                mFiles = 0; // format
                return ok();
            case 0x65:
                return ok(le(18).put((byte) 9).put((byte) 3).putDouble(mLon).putDouble(mLat).array());
            case 0x70:
                return ok(new byte[23]);
            case 0x24:
                ByteBuffer w = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                if (data.length >= 6) {
                    mPitchRate = rate(w.getShort());
                    mYawRate = rate(w.getShort());
                    mRollRate = rate(w.getShort());
                }
                return ok(le(6).putShort((short) mGimbalPitch).putShort((short) mGimbalYaw).putShort((short) mGimbalRoll).array());
            case 0x25:
                mPitchRate = mYawRate = mRollRate = 0;
                return ok();
            default:
                mValues.put(cmd, data.clone());
                return ok();
        }
    }

    /** A gimbal control word: bit 15 move, bit 13 stop, bit 12 reverse, low 12 bits speed (0.1 deg/s). */
    private static double rate(short word) {
        if ((word & 0x8000) == 0 || (word & 0x2000) != 0) {
            return 0;
        }
        double r = (word & 0x0FFF) / 10.0;
        return (word & 0x1000) != 0 ? -r : r;
    }

    private byte[] statusRecord() {
        ByteBuffer b = le(52);
        b.put((byte) 6);
        b.putDouble(Math.toRadians(mHomeLon)).putDouble(Math.toRadians(mHomeLat));
        b.putDouble(Math.toRadians(mLon)).putDouble(Math.toRadians(mLat));
        double h = Math.toRadians(mHeading);
        b.putShort((short) Math.round(mSpeed * Math.cos(h) * 10)).putShort((short) Math.round(mSpeed * Math.sin(h) * 10)).putShort((short) 0);
        b.putFloat((float) mAlt);
        b.putShort((short) Math.round(mGimbalRoll + 180)).putShort((short) Math.round(mGimbalPitch + 180)).putShort((short) Math.round(mGimbalYaw + 180));
        b.putShort((short) 0);
        b.put((byte) 0);
        return b.array();
    }

    // ---------------------------------------------------------------- ground-station tunnel

    private static byte[] inner(int cmd, byte[] payload) {
        ByteBuffer b = le(10 + payload.length);
        b.putShort((short) (14 + payload.length)).put((byte) 0).putShort((short) 0).putShort((short) cmd).putShort((short) 0).put((byte) 0).put(payload);
        byte[] body = b.array();
        byte[] f = Arrays.copyOf(body, body.length + 4);
        System.arraycopy(GroudStation.native_getCRCFromData(body), 0, f, body.length, 4);
        return GroudStation.native_encodeData(f);
    }

    private void sendInner(OutputStream out, int seq, int cmd, byte[] payload) {
        write(out, frame(0x4A, seq, 0x81, 0, inner(cmd, payload)));
    }

    private void onTunnel(OutputStream out, int seq, byte[] data) {
        byte[] f = GroudStation.native_decodeData(data);
        if (f == null || f.length < 14 || GroudStation.native_checkCRCForData(f) != 1) {
            return;
        }
        ByteBuffer b = ByteBuffer.wrap(f).order(ByteOrder.LITTLE_ENDIAN);
        int cmd = b.getShort(5) & 0xFFFF;
        byte[] p = Arrays.copyOfRange(f, 10, f.length - 4);
        ByteBuffer pb = ByteBuffer.wrap(p).order(ByteOrder.LITTLE_ENDIAN);
        synchronized (this) {
            switch (cmd) {
                case 278:
                    mGsOpen = p.length > 0 && p[0] == 1;
                    if (!mGsOpen) {
                        mJoystick = false;
                        mExecuting = false;
                        mFlightMode = 0;
                    }
                    sendInner(out, seq, 279, new byte[]{1});
                    break;
                case 840:
                case 838:
                    sendInner(out, seq, cmd + 1, new byte[]{1});
                    break;
                case 771:
                    mPointCount = p[4] & 0xFF;
                    mAutoLanding = p[5] == 1;
                    mFinishAction = p[6] & 0xFF;
                    mLandingSpeed = pb.getFloat(7);
                    mPoints.clear();
                    sendInner(out, seq, 772, new byte[]{(byte) mPointCount});
                    break;
                case 769:
                    mPoints.add(p);
                    sendInner(out, seq, 770, new byte[]{(byte) (mPoints.size() - 1)});
                    break;
                case 775:
                    sendInner(out, seq, 776, le(8).put((byte) (mExecuting ? 1 : 0)).put((byte) mPoints.size())
                            .put((byte) (mAutoLanding ? 1 : 0)).put((byte) mFinishAction).putFloat(mLandingSpeed).array());
                    break;
                case 777:
                    int i = p.length > 0 ? p[0] & 0xFF : 0;
                    if (i < mPoints.size()) {
                        ByteBuffer q = ByteBuffer.wrap(mPoints.get(i)).order(ByteOrder.LITTLE_ENDIAN);
                        sendInner(out, seq, 784, le(35).put((byte) 1).put((byte) q.getInt(0)).putDouble(q.getDouble(5))
                                .putDouble(q.getDouble(13)).putFloat(q.getFloat(21)).putFloat(q.getFloat(25)).put(q.get(4))
                                .putShort(q.getShort(29)).putFloat(q.getFloat(31)).putShort(q.getShort(35)).array());
                    }
                    break;
                case 773:
                    int start = !mGsOpen || mPoints.isEmpty() ? 3 : 1;
                    if (start == 1) {
                        mExecuting = true;
                        mJoystick = false;
                        mTarget = 0;
                        mFlightMode = 11;
                    }
                    sendInner(out, seq, 774, new byte[]{(byte) start});
                    break;
                case 785:
                    sendInner(out, seq, 786, new byte[]{(byte) pause(pb.getInt(0))});
                    break;
                case 793:
                    sendInner(out, seq, 800, new byte[]{(byte) mTarget});
                    break;
                case 789:
                    for (int k = 0; k < 4; k++) {
                        mStick[k] = pb.getInt(4 * k);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /** 785: 0 pause (joystick control), 1 resume, 5 stop the mission and fly home, 7 ask the state. */
    private int pause(int state) {
        if (!mGsOpen) {
            return 2;
        }
        switch (state) {
            case 0:
                mJoystick = true;
                mFlightMode = 13;
                return 1;
            case 1:
                mJoystick = false;
                Arrays.fill(mStick, 0);
                mFlightMode = mExecuting ? 11 : 0;
                return 1;
            case 5:
                mJoystick = false;
                mExecuting = false;
                mFlightMode = 12;
                return 1;
            case 7:
                return mJoystick ? 3 : mExecuting ? 4 : 5;
            default:
                return 0;
        }
    }

    private void pushTelemetry() {
        byte[] status;
        byte[] attitude;
        synchronized (this) {
            if (!mGsOpen) {
                return;
            }
            ByteBuffer s = le(44);
            s.put((byte) 16).put((byte) 0).putInt(mFlightMode).putShort((short) mTarget);
            s.putInt((int) System.currentTimeMillis()).putInt(0).putShort((short) 100).putShort((short) mTarget);
            s.putDouble(Math.toRadians(mSpeed)).putDouble(Math.toRadians(mHeading)).putFloat((float) mAlt);
            s.order(ByteOrder.BIG_ENDIAN).putInt(mAccepted);
            status = s.array();
            ByteBuffer a = le(37);
            a.putShort((short) 0).putShort((short) 0).putShort((short) Math.round(norm(mHeading) * 32767 / 180));
            a.putShort((short) 32767).putShort((short) Math.round(mBattery * 32767 / 100)).putShort((short) 16383);
            a.putDouble(Math.toRadians(mLat)).putDouble(Math.toRadians(mLon)).putFloat((float) mAlt).put((byte) mTarget);
            a.order(ByteOrder.BIG_ENDIAN).putInt((int) (System.currentTimeMillis() / 1000));
            attitude = a.array();
        }
        for (OutputStream out : mCameraOuts) {
            sendInner(out, 0, 833, status);
            sendInner(out, 0, 834, attitude);
        }
    }

    private static double norm(double deg) {
        double d = ((deg % 360) + 360) % 360;
        return d > 180 ? d - 360 : d;
    }

    // ---------------------------------------------------------------- kinematics

    private synchronized void tick(double dt) {
        mGimbalPitch = Math.max(-90, Math.min(30, mGimbalPitch + mPitchRate * dt));
        mGimbalRoll += mRollRate * dt;
        mGimbalYaw += mYawRate * dt;
        double vN = 0;
        double vE = 0;
        double vUp = 0;
        if (mJoystick) {
            double fwd = mStick[0] / 100.0;
            double right = mStick[1] / 100.0;
            mHeading = norm(mHeading + mStick[2] / 1000.0 * 90 * dt);
            double h = Math.toRadians(mHeading);
            vN = fwd * Math.cos(h) - right * Math.sin(h);
            vE = fwd * Math.sin(h) + right * Math.cos(h);
            vUp = mStick[3] == 5001 ? 2 : mStick[3] == 4999 ? -2 : 0;
        } else if (mFlightMode == 11 && mTarget < mPoints.size()) {
            ByteBuffer q = ByteBuffer.wrap(mPoints.get(mTarget)).order(ByteOrder.LITTLE_ENDIAN);
            double[] v = toward(Math.toDegrees(q.getDouble(13)), Math.toDegrees(q.getDouble(5)), q.getFloat(21), q.getFloat(25), dt);
            vN = v[0];
            vE = v[1];
            vUp = v[2];
            if (v[3] < 1) {
                mTarget++;
                if (mTarget >= mPoints.size()) {
                    mExecuting = false;
                    mFlightMode = mFinishAction == 3 ? 17 : 12;
                }
            }
        } else if (mFlightMode == 12) {
            double[] v = toward(mHomeLat, mHomeLon, mAlt, 5, dt);
            vN = v[0];
            vE = v[1];
            if (v[3] < 1) {
                mFlightMode = 17;
            }
        } else if (mFlightMode == 17) {
            vUp = mAlt > 0 ? -mLandingSpeed : 0;
            if (mAlt <= 0) {
                mFlightMode = 0;
            }
        }
        mLat += vN * dt / 111320.0;
        mLon += vE * dt / (111320.0 * Math.cos(Math.toRadians(mLat)));
        mAlt = Math.max(0, mAlt + vUp * dt);
        mSpeed = Math.hypot(vN, vE);
        if (mSpeed > 0.1) {
            mHeading = Math.toDegrees(Math.atan2(vE, vN));
        }
        // The battery drains at a fixed one percent per minute, about 0.0017 percent per 0.1 s
        // tick, whether the aircraft hovers, climbs or stays on the ground, whereas a real flight
        // battery drains according to load.
        mBattery = Math.max(0, mBattery - dt / 60.0);
    }

    /** North, east and up speed toward a point, and the distance left. */
    private double[] toward(double lat, double lon, double alt, double speed, double dt) {
        double dN = (lat - mLat) * 111320.0;
        double dE = (lon - mLon) * 111320.0 * Math.cos(Math.toRadians(mLat));
        double dUp = alt - mAlt;
        double dist = Math.sqrt(dN * dN + dE * dE + dUp * dUp);
        double v = Math.min(speed > 0 ? speed : 5, dist / dt);
        return dist < 1e-6 ? new double[]{0, 0, 0, 0} : new double[]{dN / dist * v, dE / dist * v, dUp / dist * v, dist};
    }

    // ---------------------------------------------------------------- range extender

    /** Sends the battery level (0..10) and the voltage in BCD digits as one ASCII hex line each 200 ms. */
    private void serveRelay(Socket s) {
        try {
            OutputStream out = s.getOutputStream();
            while (mRunning && !s.isClosed()) {
                int level;
                synchronized (this) {
                    level = (int) Math.round(mBattery / 10);
                }
                int volts = 1100 + level * 16;
                byte[] f = {0x55, (byte) 0xBB, 7, (byte) level, (byte) Integer.parseInt("" + volts / 100, 16),
                        (byte) Integer.parseInt("" + volts % 100, 16), 0};
                f[6] = xor(f, 6);
                StringBuilder line = new StringBuilder();
                for (byte b : f) {
                    line.append(String.format("%02X", b));
                }
                out.write((line + "00\n").getBytes());
                out.flush();
                Thread.sleep(200);
            }
        } catch (IOException | InterruptedException ignored) {
        } finally {
            mClients.remove(s);
            closeQuietly(s);
        }
    }
}
