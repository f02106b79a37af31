package dji.sdk.camera.command;

import dji.sdk.protocol.ResponseRegistry;
import dji.sdk.protocol.SparseSlotCache;
import dji.sdk.protocol.TcpConnection;
import dji.sdk.message.MessageCache;
import dji.sdk.util.BytesUtil;

import java.util.Timer;

/**
 * Wi-Fi link to the camera over a fixed host and port; one shared instance is kept in a static
 * field, and every frame that arrives is passed on to CameraCommands.
 */
public class WifiLink extends TcpConnection {
    private static String HOST = System.getProperty("app.host", "192.168.1.1");
    private static int PORT = 2001;
    private static WifiLink instance;
    private Timer heartbeatTimer;
    private Timer linkCheckTimer2;

    public WifiLink() {
        super(HOST, PORT);
    }

    /**
     * Returns the shared link and creates it on first use.
     */
    public static synchronized WifiLink getInstance() {
        if (instance == null) {
            instance = new WifiLink();
        }
        return instance;
    }

    /**
     * Closes and drops the shared link, so the next call to getInstance() builds a fresh
     * connection. Calling it when there is no link does nothing.
     */
    public static synchronized void destroyInstance() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    @Override
    public void close() {
        // Timers are cancelled first so that no periodic task fires against registries that are
        // being cleared below.
        if (this.heartbeatTimer != null) {
            this.heartbeatTimer.cancel();
            this.heartbeatTimer = null;
        }
        if (this.linkCheckTimer2 != null) {
            this.linkCheckTimer2.cancel();
            this.linkCheckTimer2 = null;
        }
        // The registry, slot cache and sender are all shared singletons, so clearing them here
        // affects every user of them, not just this link.
        getResponseRegistry().clear();
        getSlotCache().clear();
        getDataRecorder().clear();
        super.close();
    }

    @Override
    public void logInfo(String msg) {
    }

    @Override
    public void logError(String msg) {
    }

    @Override
    protected boolean isValidFrame(byte[] data) {
        // Every frame is accepted here; any checking is left to IncomingPacket.parse.
        return true;
    }

    @Override
    protected void onFrame(byte[] data) {
        // A frame still being dispatched from a link that was destroyed is dropped: handling it
        // would call getInstance() and open a new link.
        if (instance == this)
            CameraCommands.onCameraMessage(data);
    }

    @Override
    public boolean isReady() {
        // Ready needs both an open socket and push mode turned on in CameraCommands.
        return isConnected() && CameraCommands.pushEnabled;
    }

    @Override
    protected boolean isLinkHealthy() {
        // Healthy needs both an open socket and the sync flag, which onConnected sets.
        return isConnected() && CameraCommands.syncEnabled;
    }

    @Override
    public void onConnected() {
        // The sync flag is set before reset(), so the link counts as healthy as soon as reset()
        // runs.
        CameraCommands.syncEnabled = true;
        CameraCommands.reset();
    }

    @Override
    protected ResponseRegistry getResponseRegistry() {
        return ChannelFactory.getResponseRegistry();
    }

    @Override
    protected SparseSlotCache getSlotCache() {
        return HandlerFactory.getSparseSlotCache();
    }

    @Override
    public MessageCache getDataRecorder() {
        return MessageCache.getInstance();
    }

    @Override
    protected byte[] getHeader() {
        return BytesUtil.getBytes(ProtocolConstants.HEADER);
    }

    @Override
    protected void initDevice() {
        // Only the heartbeat timer is ever assigned; linkCheckTimer2 stays null, and close()
        // handles that case.
        this.heartbeatTimer = CameraCommands.startStatusPolling();
    }

    @Override
    protected void initProtocol() {
    }
}
