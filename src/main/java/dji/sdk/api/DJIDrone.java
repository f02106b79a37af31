/*
 * Static entry point that holds one set of drone component objects chosen by drone type, connects
 * and disconnects the transport for that type, and works out an SDK permission level from an
 * encrypted config. Callers give a context and type to initWithType (or a context to
 * initAPPManager), then call connectToDrone; disconnectToDrone tears everything down and clears
 * initSdk so the cycle can repeat. For DJIDrone_Vision, connecting starts a native video stream,
 * several polling timers and a once-a-second task that appends queued relay records to a daily log
 * file under external storage. checkPermission asks a registration server for the config when a
 * fixed host answers a ping, and otherwise uses the copy kept in private app storage; it reports a
 * result code through DJIGeneralListener and sets SDK_LEVEL. A single instance registered on
 * EventBus passes product-type events on to the DJIDroneTypeChangedCallback.
 */
package dji.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import de.greenrobot.event.EventBus;

import dji.log.DJILogHelper;
import dji.midware.data.manager.P3.ProductTypeManager;
import dji.midware.data.manager.P3.ServiceManager;
import dji.midware.data.model.product.ProductType;
import dji.midware.media.DJIVideoDataRecver;
import dji.midware.natives.FPVController;
import dji.midware.natives.GroudStation;
import dji.publics.crash.CrashHandler;
import dji.sdk.api.Battery.DJIBattery;
import dji.sdk.api.Battery.DJIInspireBattery;
import dji.sdk.api.Battery.DJIPhantomBattery;
import dji.sdk.api.Camera.DJICamera;
import dji.sdk.api.Camera.DJICameraSettingsTypeDef.CameraPreviewResolutionType;
import dji.sdk.api.Camera.DJIInspireCamera;
import dji.sdk.api.Camera.DJIPhantom3AdvancedCamera;
import dji.sdk.api.Camera.DJIPhantomCamera;
import dji.sdk.api.DJIDroneTypeDef.DJIDroneType;
import dji.sdk.api.Gimbal.DJIGimbal;
import dji.sdk.api.Gimbal.DJIInspireGimbal;
import dji.sdk.api.Gimbal.DJIPhantomGimbal;
import dji.sdk.api.GroundStation.DJIGroundStation;
import dji.sdk.api.GroundStation.DJIInspireGroundStation;
import dji.sdk.api.GroundStation.DJIPhantomGroundStation;
import dji.sdk.api.ImageTransmitter.DJIImageTransmitter;
import dji.sdk.api.ImageTransmitter.DJIInspireImageTransmitter;
import dji.sdk.api.MainController.DJIInspireMainController;
import dji.sdk.api.MainController.DJIMainController;
import dji.sdk.api.MainController.DJIPhantomMainController;
import dji.sdk.api.RangeExtender.DJIPhantomRangeExtender;
import dji.sdk.api.RangeExtender.DJIRangeExtender;
import dji.sdk.api.RemoteController.DJIInspireRemoteController;
import dji.sdk.api.RemoteController.DJIRemoteController;
import dji.sdk.api.mediacodec.DJIVideoDecoder;
import dji.sdk.camera.command.CameraCommands;
import dji.sdk.camera.command.WifiLink;
import dji.sdk.message.RelayMessage;
import dji.sdk.relay.RelayClient;
import dji.sdk.interfaces.DJIDroneTypeChangedCallback;
import dji.sdk.interfaces.DJIGeneralListener;
import dji.sdk.natives.CamShow;
import dji.sdk.upgrade.firmware.DJIFirmwareManager;
import dji.sdk.util.AES256Encryption;
import dji.sdk.util.DateUtils;
import dji.sdk.util.WifiStateUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.CharBuffer;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.bouncycastle.util.encoders.Base64;
import org.json.JSONObject;

public class DJIDrone {
    private static final String LOG_DIR_NAME = "/DJI_LOG_FILE";
    private static final long OneDayTimeInSeconds = 86400L;
    private static final String STAT_TEST_URL = "203.0.113.9";
    private static final String TAG = "DJIDrone";
    /**
     * Opened again for each record that checkDataRecord appends, and closed after a successful
     * write, so no handle stays open between records.
     */
    private static RandomAccessFile mDataRecordFile;
    private static DJIBattery mDjiBattery;
    private static DJICamera mDjiCamera;
    private static DJIGimbal mDjiGimbal;
    private static DJIGroundStation mDjiGroundStation;
    private static DJIImageTransmitter mDjiImageTransmitter;
    private static DJIMainController mDjiMC;
    private static DJIRangeExtender mDjiRangeExtender;
    private static DJIRemoteController mDjiRemoteController;
    private static final String sdkConfigFileName = "sdkconfig.json";
    /**
     * Set by initWithType, and by getDroneType only when it detects
     * DJIDrone_Phantom3_Professional; connect and disconnect branch on it.
     */
    private static DJIDroneType mDroneType;
    private static Context mAppContext;
    /**
     * Timers returned by CameraCommands while a DJIDrone_Vision link is up;
     * unInitVisionTcpProtocol cancels each one and sets it back to null.
     */
    private static Timer VisionTcpStateTimer;
    private static Timer VisionTcpCameraStateTimer;
    private static Timer VisionTcpMcuTimer;
    private static Timer VisionTcpPowerTimer;
    private static Timer VisionDataRecordTimer;
    /**
     * Permission level granted by parserJson: 1 or 2 after an accepted config, and 0 before any
     * check or after a rejection.
     */
    private static int SDK_LEVEL;
    private static String mJsonString;
    private static String mServerFakeUrl;
    /**
     * Registration endpoint prefix; getSdkConfigFileFormInternet appends the app_key and data
     * query parameters to it.
     */
    private static String mServerUrl;
    /**
     * Key passed to AES256Encryption.encrypt for the outgoing registration request; server replies
     * are decrypted with a key built from the app id instead.
     */
    private static String mRequestUrlKey;
    private static final String MNT;
    private static String filePath;
    /**
     * True from a connectToDrone until the next disconnectToDrone; while it is true, initWithType
     * and connectToDrone return false without acting.
     */
    private static boolean initSdk;
    private static DJIDroneTypeChangedCallback mDjiDroneTypeChangedCallback;
    private static DJIDrone instance;
    
    static 
    {
        DJIDrone.mDroneType = null;
        DJIDrone.mAppContext = null;
        DJIDrone.VisionTcpStateTimer = null;
        DJIDrone.VisionTcpCameraStateTimer = null;
        DJIDrone.VisionTcpMcuTimer = null;
        DJIDrone.VisionTcpPowerTimer = null;
        DJIDrone.VisionDataRecordTimer = null;
        DJIDrone.SDK_LEVEL = 0;
        DJIDrone.mJsonString = "{\"sdkconfig\" : {\"sign\" : \"SDKC\",\"registertime\" : \"1410234817\",\"uuid\" : \"00000000-0000-0000-0000-000000000000\",\"appid\" : \"APP_ID_PLACEHOLDER\",\"sdklevel\" : \"2\",\"status\" : \"1\"}}";
        DJIDrone.mServerFakeUrl = "http://test.server.example:3001/sdk?";
        DJIDrone.mServerUrl = "https://register.server.example/sdk?";
        DJIDrone.mRequestUrlKey = "REQUEST_AES_KEY_PLACEHOLDER";
        // External storage root, read once when the class loads; CheckWriteFileDir builds the log
        // directory under it.
        MNT = Environment.getExternalStorageDirectory().getPath();
        DJIDrone.filePath = "";
        DJIDrone.initSdk = false;
        DJIDrone.mDjiDroneTypeChangedCallback = null;
        // Created last, after the other fields are set, so the EventBus registration done by the
        // constructor lasts for the life of the class.
        DJIDrone.instance = new DJIDrone();
    }
    
    private DJIDrone() {
        // Registration makes EventBus deliver posted ProductType events to
        // onEventBackgroundThread.
        EventBus.getDefault().register(this);
    }
    
    /**
     * matches() tests the whole string, so every character must be a letter or digit; an empty
     * string would pass, but checkPermission rejects empty ids before calling this.
     */
    private static boolean AppIdCheck(final String input) {
        return Pattern.compile("[A-Z0-9a-z]*").matcher(input).matches();
    }
    
    /**
     * Makes sure the log directory exists, deletes log files that are too old or whose names carry
     * no readable date, and points filePath at today's file.
     */
    private static void CheckWriteFileDir() {
        final File logDir = new File(String.valueOf(DJIDrone.MNT) + LOG_DIR_NAME);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        final String systemTimeOnlyYMD = DateUtils.getSystemTimeOnlyYMD();
        final Date today = DateUtils.string2Date(systemTimeOnlyYMD);
        if (logDir.exists()) {
            final File[] listFiles = logDir.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                for (int i = 0; i < listFiles.length; ++i) {
                    final File logFile = listFiles[i];
                    if (logFile.isFile()) {
                        // The date comes from the name up to the first dot; when string2Date
                        // cannot read that part it returns null, and the file is deleted.
                        final Date fileDate = DateUtils.string2Date(getPrefixFileName(logFile.getName()));
                        if (fileDate != null) {
                            // keep log files for three days
                            if (today.getTime() - fileDate.getTime() <= 259200000L) {
                                continue;
                            }
                            logFile.delete();
                        }
                        else {
                            logFile.delete();
                        }
                    }
                }
            }
        }
        // Names today's file after the date with a .txt suffix; the file itself is created later,
        // when checkDataRecord opens it in "rw" mode.
        DJIDrone.filePath = String.valueOf(DJIDrone.MNT) + LOG_DIR_NAME + "/" + systemTimeOnlyYMD + ".txt";
        new File(DJIDrone.filePath);
    }
    
    /**
     * URLEncoder uses form encoding, where a space becomes '+', so the pluses it leaves are turned
     * into %20; a literal '+' is already %2B, so "a+b c" becomes "a%2Bb%20c". If encoding throws,
     * the input is returned unchanged.
     */
    private static String StringToURLEncoder(final String s) {
        String replaceAll = s;
        try {
            final String encode = URLEncoder.encode(s, "utf-8");
            replaceAll = encode.replaceAll("\\+", "%20");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return replaceAll;
    }
    
    /**
     * Appends the oldest queued relay record to filePath and removes it from the queue. It is
     * synchronized so the timer task and the final flush in unInitVisionTcpProtocol never write at
     * the same time.
     */
    private static synchronized void checkDataRecord() {
        if (WifiLink.getInstance().getDataRecorder().getCount() > 0) {
            try {
                DJIDrone.mDataRecordFile = new RandomAccessFile(DJIDrone.filePath, "rw");
            }
            catch (FileNotFoundException ex) {
                DJIDrone.mDataRecordFile = null;
                ex.printStackTrace();
            }
            if (DJIDrone.mDataRecordFile != null) {
                // Only the record at index 0 is handled here; DataRecordTask calls this once per
                // queued record to drain the queue.
                final RelayMessage record = WifiLink.getInstance().getDataRecorder().getRecord(0);
                if (record != null) {
                    try {
                        final byte[] data = WifiLink.getInstance().getDataRecorder().getRecordBytes(record);
                        // A record that yields no bytes is dropped without writing, so it cannot
                        // block the queue.
                        if (data == null) {
                            WifiLink.getInstance().getDataRecorder().removeRecord(0);
                            return;
                        }
                        // "rw" opens an existing file at offset 0, so seeking to the current
                        // length is what makes the write an append rather than overwriting the
                        // start.
                        DJIDrone.mDataRecordFile.seek(DJIDrone.mDataRecordFile.length());
                        DJIDrone.mDataRecordFile.write(data, 0, data.length);
                        DJIDrone.mDataRecordFile.close();
                        // The record is removed only after a successful write, so a record whose
                        // write throws stays at index 0 and is tried again on the next call.
                        WifiLink.getInstance().getDataRecorder().removeRecord(0);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
    
    /**
     * Decides the permission result and reports it once through djiGeneralListener; every
     * rejection also sets SDK_LEVEL to 0. The same app id, encryption and device id checks run in
     * both branches, in the same order and with the same codes.
     */
    public static void checkPermission(final Context context, final DJIGeneralListener djiGeneralListener) throws Exception {
        String decryptedConfigString;
        // A ping with a 3000 ms timeout to a fixed host chooses between the offline branch and the
        // online one.
        if (!WifiStateUtil.ping("203.0.113.9", 3000)) {
            // offline: validate against the locally stored config
            if (!checkSdkConfigFileExsit(context)) {
                djiGeneralListener.onGetPermissionResult(-1);
                DJIDrone.SDK_LEVEL = 0;
                return;
            }
            final String appID = getAppID(context);
            if (appID == null || "".equalsIgnoreCase(appID)) {
                djiGeneralListener.onGetPermissionResult(-18);
                DJIDrone.SDK_LEVEL = 0;
                return;
            }
            // App ids must be exactly 24 letters or digits; for example, a 24-character id that
            // contains a dash fails AppIdCheck and gives -2.
            if (appID.length() != 24 || !AppIdCheck(appID)) {
                djiGeneralListener.onGetPermissionResult(-2);
                DJIDrone.SDK_LEVEL = 0;
                return;
            }
            if (!AES256Encryption.isValid()) {
                djiGeneralListener.onGetPermissionResult(-15);
                DJIDrone.SDK_LEVEL = 0;
                return;
            }
            final String deviceID = getDeviceID(context);
            if (deviceID == null) {
                djiGeneralListener.onGetPermissionResult(-17);
                DJIDrone.SDK_LEVEL = 0;
                return;
            }
            final String sdkConfigFromFile = getSdkConfigFromFile(context);
            if (sdkConfigFromFile == null) {
                djiGeneralListener.onGetPermissionResult(-14);
                DJIDrone.SDK_LEVEL = 0;
                return;
            }
            if (sdkConfigFromFile.equalsIgnoreCase("")) {
                djiGeneralListener.onGetPermissionResult(-14);
                DJIDrone.SDK_LEVEL = 0;
                return;
            }
            try {
                // The stored text is the Base64 of the encrypted config, and the key is built from
                // the app id, so a file saved under a different app id fails to decrypt; the empty
                // string that results is rejected by parserJson.
                decryptedConfigString = new String(AES256Encryption.decrypt(Base64.decode(sdkConfigFromFile), "Android@" + appID));
            }
            catch (Exception ex) {
                ex.printStackTrace();
                decryptedConfigString = "";
            }
            // In the offline branch any nonzero parser code is reported as -1 and the stored file
            // is deleted, whereas the online branch passes the parser code on.
            if (parserJson(context, decryptedConfigString, appID, deviceID) != 0) {
                djiGeneralListener.onGetPermissionResult(-1);
                deleteSdkConfigFile(context);
                DJIDrone.SDK_LEVEL = 0;
                return;
            }
            djiGeneralListener.onGetPermissionResult(0);
        }
        else {
            final String appID = getAppID(context);
            if (appID == null || "".equalsIgnoreCase(appID)) {
                djiGeneralListener.onGetPermissionResult(-18);
                DJIDrone.SDK_LEVEL = 0;
                return;
            }
            if (appID.length() != 24 || !AppIdCheck(appID)) {
                djiGeneralListener.onGetPermissionResult(-2);
                DJIDrone.SDK_LEVEL = 0;
                return;
            }
            if (!AES256Encryption.isValid()) {
                djiGeneralListener.onGetPermissionResult(-15);
                DJIDrone.SDK_LEVEL = 0;
                return;
            }
            final String deviceID2 = getDeviceID(context);
            if (deviceID2 == null) {
                djiGeneralListener.onGetPermissionResult(-17);
                DJIDrone.SDK_LEVEL = 0;
                return;
            }
            // A result of 0 has already been reported to the listener inside
            // getSdkConfigFileFormInternet, so the method only returns.
            final int sdkConfigFileFormInternet = getSdkConfigFileFormInternet(context, appID, deviceID2, djiGeneralListener);
            if (sdkConfigFileFormInternet == 0) {
                return;
            }
            // for these results fall back to the locally stored config, otherwise drop it
            if (sdkConfigFileFormInternet != -3 && sdkConfigFileFormInternet != -14 && sdkConfigFileFormInternet != -12 && sdkConfigFileFormInternet != -13 && sdkConfigFileFormInternet != -1000) {
                if (checkSdkConfigFileExsit(context)) {
                    deleteSdkConfigFile(context);
                }
                djiGeneralListener.onGetPermissionResult(sdkConfigFileFormInternet);
                return;
            }
            // checkSdkConfigFormFile reports 0 itself when the stored config is accepted, so only
            // a rejection needs the server code here; for example, server -12 with a valid stored
            // file gives 0.
            if (checkSdkConfigFileExsit(context)) {
                if (!checkSdkConfigFormFile(context, appID, deviceID2, djiGeneralListener)) {
                    djiGeneralListener.onGetPermissionResult(sdkConfigFileFormInternet);
                    return;
                }
                return;
            }
            else {
                djiGeneralListener.onGetPermissionResult(sdkConfigFileFormInternet);
            }
        }
    }
    
    /**
     * Tests whether the file exists by opening it in private app storage and closing it again; any
     * other open failure would propagate, since only FileNotFoundException is caught.
     */
    private static boolean checkSdkConfigFileExsit(final Context context) {
        boolean b = true;
        FileInputStream openFileInput = null;
        try {
            openFileInput = context.openFileInput("sdkconfig.json");
        }
        catch (FileNotFoundException ex) {}
        if (openFileInput != null) {
            try {
                openFileInput.close();
            }
            catch (IOException ex2) {}
            return b;
        }
        b = false;
        return b;
    }
    
    /**
     * Returns true only when the stored config decrypts and parses to 0, and in that case it has
     * already reported 0 to the listener. A missing or empty file leaves the file in place and
     * returns false; a config that fails parsing is deleted.
     */
    private static boolean checkSdkConfigFormFile(final Context context, final String appId, final String deviceId, final DJIGeneralListener djiGeneralListener) {
        final String sdkConfigFromFile = getSdkConfigFromFile(context);
        boolean b = false;
        if (sdkConfigFromFile == null) {
            DJIDrone.SDK_LEVEL = 0;
        }
        else if (sdkConfigFromFile.equalsIgnoreCase("")) {
            DJIDrone.SDK_LEVEL = 0;
        }
        else {
            String configString;
            try {
                configString = new String(AES256Encryption.decrypt(Base64.decode(sdkConfigFromFile), "Android@" + appId));
            }
            catch (Exception ex) {
                ex.printStackTrace();
                configString = "";
            }
            if (parserJson(context, configString, appId, deviceId) != 0) {
                deleteSdkConfigFile(context);
                DJIDrone.SDK_LEVEL = 0;
            }
            else {
                djiGeneralListener.onGetPermissionResult(0);
                b = true;
            }
        }
        return b;
    }
    
    /**
     * Starts the transport chosen by mDroneType and marks the SDK as connected. initWithType or
     * initAPPManager must have set mAppContext first.
     */
    public static boolean connectToDrone() {
        // These three run on every call, before the initSdk guard, and use whichever mAppContext
        // was set last.
        CrashHandler.getInstance().init(DJIDrone.mAppContext);
        ProductTypeManager.build(DJIDrone.mAppContext);
        DJILogHelper.getInstance().init(DJIDrone.mAppContext);
        if (DJIDrone.initSdk) {
            return false;
        }
        // A null or DJIDrone_Unknown type matches neither branch, yet initSdk is still set and
        // true is returned.
        if (DJIDrone.mDroneType == DJIDroneType.DJIDrone_Vision) {
            connectToVision();
        }
        else if (DJIDrone.mDroneType == DJIDroneType.DJIDrone_Inspire1 || DJIDrone.mDroneType == DJIDroneType.DJIDrone_Phantom3_Professional || DJIDrone.mDroneType == DJIDroneType.DJIDrone_Phantom3_Advanced || DJIDrone.mDroneType == DJIDroneType.DJIDrone_M100) {
            connectToInspire();
        }
        DJIDrone.initSdk = true;
        return true;
    }
    
    /**
     * Brings up the ServiceManager pipeline in order: connection, then video decoder, then
     * streaming. It does nothing when no context is set, but still returns true.
     */
    private static boolean connectToInspire() {
        if (DJIDrone.mAppContext != null) {
            ServiceManager.getInstance().init(DJIDrone.mAppContext);
            FPVController.native_setIsNeedPacked(false);
            ServiceManager.getInstance().startConnection();
            ServiceManager.getInstance().setVideoDecoder(new DJIVideoDecoder(DJIDrone.mAppContext, null));
            ServiceManager.getInstance().startStreaming();
            final Intent intent = new Intent();
            // The broadcast carries only the action string, with no extras.
            intent.setAction("com.dji.accessory..USB_ACCESSORY_ATTACHED");
            DJIDrone.mAppContext.sendBroadcast(intent);
            Log.i("api", "connect to Inspire");
            DJIVideoDataRecver.getInstance().setDecoderType(DJIVideoDataRecver.DecoderType.Software);
            // For DJIDrone_Phantom3_Advanced the product type is forced to litchiS rather than
            // left to detection.
            if (DJIDrone.mDroneType == DJIDroneType.DJIDrone_Phantom3_Advanced) {
                ProductTypeManager.getInstance().setProductType(ProductType.litchiS);
            }
            DJIFirmwareManager.getInstance(DJIDrone.mAppContext);
            Log.i("api", "connect to Inspire out");
        }
        return true;
    }
    
    /**
     * The native video stream starts before the TCP side, and the preview resolution is fixed at
     * Resolution_Type_640x480_15fps.
     */
    private static boolean connectToVision() {
        initVisionUdtProtocol(CameraPreviewResolutionType.Resolution_Type_640x480_15fps);
        initVisionTcpProtocol();
        return true;
    }
    
    /**
     * Returns the result of Context.deleteFile, which is false when there was no file; exceptions
     * are logged and also give false.
     */
    private static boolean deleteSdkConfigFile(final Context context) {
        boolean deleteFile = false;
        try {
            deleteFile = context.deleteFile("sdkconfig.json");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return deleteFile;
    }
    
    /**
     * Returns false when nothing is connected. Clearing initSdk lets initWithType and
     * connectToDrone run again.
     */
    public static boolean disconnectToDrone() {
        boolean b = false;
        if (DJIDrone.initSdk) {
            if (DJIDrone.mDroneType == DJIDroneType.DJIDrone_Vision) {
                disconnectToVision();
            }
            else if (DJIDrone.mDroneType == DJIDroneType.DJIDrone_Inspire1 || DJIDrone.mDroneType == DJIDroneType.DJIDrone_Phantom3_Professional || DJIDrone.mDroneType == DJIDroneType.DJIDrone_Phantom3_Advanced || DJIDrone.mDroneType == DJIDroneType.DJIDrone_M100) {
                disconnectToInspire();
            }
            DJIDrone.initSdk = false;
            b = true;
        }
        return b;
    }
    
    /**
     * Stops the ServiceManager pipeline in the reverse order of connectToInspire, then destroys
     * each component that exists. mDjiRangeExtender is left alone because initWithType creates it
     * only for DJIDrone_Vision.
     */
    private static boolean disconnectToInspire() {
        ServiceManager.getInstance().stopStreaming();
        ServiceManager.getInstance().stopReceiving();
        ServiceManager.getInstance().stopConnection();
        ServiceManager.getInstance().release();
        if (DJIDrone.mDjiCamera != null) {
            DJIDrone.mDjiCamera.destroy();
        }
        if (DJIDrone.mDjiMC != null) {
            DJIDrone.mDjiMC.destroy();
        }
        if (DJIDrone.mDjiGimbal != null) {
            DJIDrone.mDjiGimbal.destroy();
        }
        if (DJIDrone.mDjiBattery != null) {
            DJIDrone.mDjiBattery.destroy();
        }
        if (DJIDrone.mDjiGroundStation != null) {
            DJIDrone.mDjiGroundStation.destroy();
        }
        if (DJIDrone.mDjiRemoteController != null) {
            DJIDrone.mDjiRemoteController.destroy();
        }
        if (DJIDrone.mDjiImageTransmitter != null) {
            DJIDrone.mDjiImageTransmitter.destroy();
        }
        DJIDrone.mDjiCamera = null;
        DJIDrone.mDjiMC = null;
        DJIDrone.mDjiGimbal = null;
        DJIDrone.mDjiBattery = null;
        DJIDrone.mDjiGroundStation = null;
        DJIDrone.mDjiRemoteController = null;
        DJIDrone.mDjiImageTransmitter = null;
        return true;
    }
    
    /**
     * Expects all six components from the DJIDrone_Vision branch of initWithType, since each is
     * dereferenced directly. Components are destroyed before the native stream and the TCP link
     * are shut down.
     */
    private static boolean disconnectToVision() {
        DJIDrone.mDjiCamera.destroy();
        DJIDrone.mDjiMC.destroy();
        DJIDrone.mDjiGimbal.destroy();
        DJIDrone.mDjiRangeExtender.destroy();
        DJIDrone.mDjiBattery.destroy();
        DJIDrone.mDjiGroundStation.destroy();
        unInitVisionUdtProtocol();
        unInitVisionTcpProtocol();
        DJIDrone.mDjiCamera = null;
        DJIDrone.mDjiMC = null;
        DJIDrone.mDjiGimbal = null;
        DJIDrone.mDjiRangeExtender = null;
        DJIDrone.mDjiBattery = null;
        DJIDrone.mDjiGroundStation = null;
        return true;
    }
    
    /**
     * Reads the API_KEY meta-data entry from the app manifest. It returns "" when the app has no
     * meta-data and null when the entry is absent; checkPermission treats both as -18.
     */
    private static String getAppID(final Context context) {
        String string = "";
        try {
            final PackageManager packageManager = context.getPackageManager();
            final String packageName = context.getPackageName();
            // 128 is PackageManager.GET_META_DATA; without this flag metaData is not filled in.
            final Bundle metaData = packageManager.getApplicationInfo(packageName, 128).metaData;
            if (metaData != null) {
                string = metaData.getString("com.dji.sdk.API_KEY");
            }
        }
        catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        return string;
    }
    
    private static String getContentFromUrl(final String s) throws Exception {
        if (!s.startsWith("http://")) {
            final StringBuilder sb = new StringBuilder();
            final URL url = new URL(s);
            final HttpsURLConnection httpsURLConnection = (HttpsURLConnection)url.openConnection();
            httpsURLConnection.setRequestMethod("GET");
            // The HTTPS connect timeout is 6 minutes and the read timeout is 10 minutes.
            httpsURLConnection.setConnectTimeout(360000);
            httpsURLConnection.setReadTimeout(600000);
            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream(), "UTF-8"));
            while (true) {
                final String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(String.valueOf(line) + "\n");
            }
            bufferedReader.close();
            return sb.toString();
        }
        final StringBuilder sb2 = new StringBuilder();
        final HttpClient defaultHttpClient = new DefaultHttpClient();
        final HttpParams params = defaultHttpClient.getParams();
        // The plain http path uses 3000 ms for both the connect and socket timeouts.
        HttpConnectionParams.setConnectionTimeout(params, 3000);
        HttpConnectionParams.setSoTimeout(params, 3000);
        final HttpEntity entity = defaultHttpClient.execute(new HttpGet(s)).getEntity();
        if (entity != null) {
            final BufferedReader bufferedReader2 = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"), 256);
            while (true) {
                final String line2 = bufferedReader2.readLine();
                if (line2 == null) {
                    break;
                }
                sb2.append(String.valueOf(line2) + "\n");
            }
            bufferedReader2.close();
        }
        return sb2.toString();
    }
    
    public static Context getContext() {
        return DJIDrone.mAppContext;
    }
    
    // builds a device id from the telephony ids and the Android id
    private static String getDeviceID(final Context context) {
        // Concatenating with "" turns a null id into "null", so hashing never meets a null. The
        // Android id hash forms the high 64 bits of the UUID, and the telephony id hash shifted
        // left 32 bits and ORed with the SIM serial hash forms the low 64 bits.
        final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        final String deviceId = telephonyManager.getDeviceId();
        final String tmDevice = "" + deviceId;
        final String simSerialNumber = "" + telephonyManager.getSimSerialNumber();
        return new UUID(("" + Settings.Secure.getString(context.getContentResolver(), "android_id")).hashCode(), (long)tmDevice.hashCode() << 32 | (long)simSerialNumber.hashCode()).toString();
    }
    
    /**
     * The component getters return null until initWithType builds the set for a matching type, and
     * again after a disconnect clears a field.
     */
    public static DJIBattery getDjiBattery() {
        return DJIDrone.mDjiBattery;
    }
    
    public static DJICamera getDjiCamera() {
        return DJIDrone.mDjiCamera;
    }
    
    public static DJIGimbal getDjiGimbal() {
        return DJIDrone.mDjiGimbal;
    }
    
    public static DJIGroundStation getDjiGroundStation() {
        return DJIDrone.mDjiGroundStation;
    }
    
    public static DJIImageTransmitter getDjiImageTransmitter() {
        return DJIDrone.mDjiImageTransmitter;
    }
    
    /**
     * Returns the same field as getDjiMainController.
     */
    public static DJIMainController getDjiMC() {
        return DJIDrone.mDjiMC;
    }
    
    public static DJIMainController getDjiMainController() {
        return DJIDrone.mDjiMC;
    }
    
    public static DJIRangeExtender getDjiRangeExtender() {
        return DJIDrone.mDjiRangeExtender;
    }
    
    public static DJIRemoteController getDjiRemoteController() {
        return DJIDrone.mDjiRemoteController;
    }
    
    /**
     * Maps the detected product value to a type: 1 gives Inspire1, 3 gives Phantom3_Advanced, 4
     * gives Phantom3_Professional, and anything else gives Unknown. Only a Professional result
     * updates mDroneType; otherwise the method returns the type last given to initWithType, which
     * is null before that call.
     */
    public static DJIDroneType getDroneType() {
        final DJIDroneType drone_Unknown = DJIDroneType.DJIDrone_Unknown;
        DJIDroneType find = null;
        switch (ProductTypeManager.getInstance().getProductType().value()) {
            default: {
                find = DJIDroneType.DJIDrone_Unknown;
                break;
            }
            case 1: {
                find = DJIDroneType.DJIDrone_Inspire1;
                break;
            }
            case 3: {
                find = DJIDroneType.DJIDrone_Phantom3_Advanced;
                break;
            }
            case 4: {
                find = DJIDroneType.DJIDrone_Phantom3_Professional;
                break;
            }
        }
        if (find == DJIDroneType.DJIDrone_Phantom3_Professional) {
            DJIDrone.mDroneType = DJIDroneType.DJIDrone_Phantom3_Professional;
        }
        return DJIDrone.mDroneType;
    }
    
    /**
     * 0, 1 or 2, as left by the last permission check.
     */
    public static int getLevel() {
        return DJIDrone.SDK_LEVEL;
    }
    
    /**
     * Returns the text before the first dot, for example "a.b.txt" gives "a"; null, empty and
     * dotless names give "".
     */
    private static String getPrefixFileName(final String s) {
        String substring;
        if (s == null || s.length() == 0) {
            substring = "";
        }
        else {
            final int index = s.indexOf(".");
            if (index < 0) {
                substring = "";
            }
            else {
                substring = s.substring(0, index);
            }
        }
        return substring;
    }
    
    /**
     * Requests an encrypted config from the registration server, checks it with parserJson, and
     * stores it on success. The return value is 0, -16 or -14, or a parser code, which
     * checkPermission uses to decide between falling back and discarding the stored file.
     */
    private static int getSdkConfigFileFormInternet(final Context context, final String appId, final String deviceId, final DJIGeneralListener djiGeneralListener) {
        final String packageName = context.getPackageName();
        // The fields are comma-joined, for example
        // app_key=<id>,uuid=<device>,platform=1,level=3,packageid=<package>, then encrypted with
        // mRequestUrlKey and Base64-encoded.
        String requestData = "app_key=" + appId + ",uuid=" + deviceId + ",platform=1" + ",level=3";
        if (packageName != null) {
            requestData = String.valueOf(requestData) + "," + "packageid=" + packageName;
        }
        String encryptedRequest;
        try {
            requestData.getBytes();
            encryptedRequest = new String(Base64.encode(AES256Encryption.encrypt(requestData.getBytes(), DJIDrone.mRequestUrlKey)));
        }
        catch (Exception ex) {
            ex.printStackTrace();
            encryptedRequest = null;
        }
        if (encryptedRequest == null) {
            DJIDrone.SDK_LEVEL = 0;
            return -16;
        }
        // The host in mServerUrl is replaced by the app.host system property when it is set; the
        // data is URL-encoded because Base64 output can contain '+' and '/'.
        final String requestUrl = DJIDrone.mServerUrl.replace("register.server.example", System.getProperty("app.host", "register.server.example")) + "app_key=" + appId + "&" + "data=" + StringToURLEncoder(encryptedRequest);
        String contentFromUrl = "";
        try {
            contentFromUrl = getContentFromUrl(requestUrl);
        }
        catch (Exception ex2) {
            Log.e("DJIDrone", ex2.getMessage());
        }
        // The newlines that getContentFromUrl adds after each line are stripped so the body
        // decodes as one Base64 string; a network error leaves the body empty.
        final String responseContent = contentFromUrl.replace("\n", "");
        String decryptedConfig;
        try {
            decryptedConfig = new String(AES256Encryption.decrypt(Base64.decode(responseContent), "Android@" + appId));
        }
        catch (Exception ex3) {
            ex3.printStackTrace();
            decryptedConfig = "";
        }
        // The prefix {"sdkconfig" is 12 characters long, so a result of 11 or fewer characters
        // cannot be a config. Both this check and the prefix check return -14, which makes
        // checkPermission fall back to the stored file.
        if (decryptedConfig.length() <= 11) {
            DJIDrone.SDK_LEVEL = 0;
            return -14;
        }
        if (!decryptedConfig.startsWith("{\"sdkconfig\"")) {
            return -14;
        }
        // Parsing runs before saving, so a rejected config never replaces the stored one, and any
        // nonzero parser code is returned unchanged.
        final int parserJson = parserJson(context, decryptedConfig, appId, deviceId);
        if (parserJson != 0) {
            return parserJson;
        }
        if (checkSdkConfigFileExsit(context)) {
            deleteSdkConfigFile(context);
        }
        // The still-encrypted Base64 body is stored rather than the decrypted JSON; readers
        // decrypt it again with the app-id key.
        writeSdkConfigToFile(context, responseContent);
        djiGeneralListener.onGetPermissionResult(0);
        return 0;
    }
    
    /**
     * Reads the stored file as UTF-8 with a single read into a buffer sized by available(). It
     * returns "" when the file is missing or its size cannot be read, and returns whatever was
     * read if the read itself fails.
     */
    private static String getSdkConfigFromFile(final Context context) {
        String s = "";
        FileInputStream openFileInput;
        try {
            openFileInput = context.openFileInput("sdkconfig.json");
            if (openFileInput == null) {
                return "";
            }
        }
        catch (FileNotFoundException ex3) {
            ex3.printStackTrace();
            return "";
        }
        final CharBuffer allocate;
        try {
            allocate = CharBuffer.allocate(openFileInput.available());
        }
        catch (IOException ex5) {
            ex5.printStackTrace();
            return "";
        }
        try {
            final InputStreamReader inputStreamReader = new InputStreamReader(openFileInput, "utf-8");
            try {
                if (allocate != null) {
                    inputStreamReader.read(allocate);
                }
                s = new String(allocate.array());
            }
            catch (IOException ex) {
                ex.printStackTrace();
                return s;
            }
            try {
                inputStreamReader.close();
                openFileInput.close();
            }
            catch (IOException ex2) {
                ex2.printStackTrace();
            }
            return s;
        }
        catch (UnsupportedEncodingException ex4) {
            ex4.printStackTrace();
            return s;
        }
    }
    
    /**
     * Turns the preview type value into a single-bit flag: 0 gives 1, 1 gives 2, 2 gives 4 and 3
     * gives 8; any other value also gives 1.
     */
    private static int getVisionUdtResolutionType(final int n) {
        int resolutionType = 1;
        if (n != 0) {
            if (n == 1) {
                resolutionType = 2;
            }
            else if (n == 2) {
                resolutionType = 4;
            }
            else if (n == 3) {
                resolutionType = 8;
            }
        }
        return resolutionType;
    }
    
    /**
     * Stores the context and starts ServiceManager, CrashHandler and ProductTypeManager without
     * choosing a drone type. A null callback keeps the current one.
     */
    public static void initAPPManager(final Context mAppContext, final DJIDroneTypeChangedCallback mDjiDroneTypeChangedCallback) {
        if (mDjiDroneTypeChangedCallback != null) {
            DJIDrone.mDjiDroneTypeChangedCallback = mDjiDroneTypeChangedCallback;
        }
        DJIDrone.mAppContext = mAppContext;
        ServiceManager.getInstance().init(DJIDrone.mAppContext);
        CrashHandler.getInstance().init(DJIDrone.mAppContext);
        ProductTypeManager.build(DJIDrone.mAppContext);
    }
    
    /**
     * Loads the GroudStation and FPVController native libraries.
     */
    private static void initInspireLib() {
        GroudStation.loadLibrary();
        FPVController.loadLibrary();
    }
    
    /**
     * WifiLink is created before the polling timers so the commands they send have a link.
     */
    private static void initVisionTcpProtocol() {
        WifiLink.getInstance();
        DJIDrone.VisionTcpStateTimer = CameraCommands.startSlowPolling();
        DJIDrone.VisionTcpMcuTimer = CameraCommands.startPushTimer();
        DJIDrone.VisionTcpPowerTimer = CameraCommands.startMediumPolling();
        DJIDrone.VisionTcpCameraStateTimer = CameraCommands.startQuickPolling();
        RelayClient.getInstance();
        // The log directory and filePath must be set before the record timer starts, since every
        // tick appends to filePath.
        CheckWriteFileDir();
        (DJIDrone.VisionDataRecordTimer = new Timer()).schedule(new DataRecordTask(), 1000L, 1000L);
    }
    
    /**
     * Initialises the native stream code, then starts streaming with the one-bit resolution flag
     * from getVisionUdtResolutionType.
     */
    private static void initVisionUdtProtocol(final CameraPreviewResolutionType cameraPreviewResolutionType) {
        CamShow.native_init();
        CamShow.native_startStream(getVisionUdtResolutionType(cameraPreviewResolutionType.value()));
    }
    
    /**
     * Creates the component objects for the given type and stores the context; it refuses with
     * false while connected. Fields that a branch does not assign keep whatever an earlier call
     * left, and an unmatched type creates nothing but still returns true.
     */
    public static boolean initWithType(final Context mAppContext, final DJIDroneType mDroneType) {
        if (DJIDrone.initSdk) {
            return false;
        }
        DJIDrone.mDroneType = mDroneType;
        DJIDrone.mAppContext = mAppContext;
        if (DJIDrone.mDroneType == DJIDroneType.DJIDrone_Vision) {
            DJIDrone.mDjiCamera = new DJIPhantomCamera();
            DJIDrone.mDjiMC = new DJIPhantomMainController();
            DJIDrone.mDjiGimbal = new DJIPhantomGimbal();
            DJIDrone.mDjiRangeExtender = new DJIPhantomRangeExtender();
            DJIDrone.mDjiBattery = new DJIPhantomBattery();
            DJIDrone.mDjiGroundStation = new DJIPhantomGroundStation();
        }
        else if (DJIDrone.mDroneType == DJIDroneType.DJIDrone_Inspire1 || DJIDrone.mDroneType == DJIDroneType.DJIDrone_Phantom3_Professional || DJIDrone.mDroneType == DJIDroneType.DJIDrone_M100) {
            DJIDrone.mDjiCamera = new DJIInspireCamera();
            ((DJIInspireCamera)DJIDrone.mDjiCamera).setContext(DJIDrone.mAppContext);
            DJIDrone.mDjiMC = new DJIInspireMainController();
            DJIDrone.mDjiGimbal = new DJIInspireGimbal();
            DJIDrone.mDjiBattery = new DJIInspireBattery();
            DJIDrone.mDjiGroundStation = new DJIInspireGroundStation();
            DJIDrone.mDjiRemoteController = new DJIInspireRemoteController();
            DJIDrone.mDjiImageTransmitter = new DJIInspireImageTransmitter();
        }
        else if (DJIDrone.mDroneType == DJIDroneType.DJIDrone_Phantom3_Advanced) {
            // Same set as the branch above except for the camera, which takes the context in its
            // constructor instead of through setContext.
            DJIDrone.mDjiCamera = new DJIPhantom3AdvancedCamera(DJIDrone.mAppContext);
            DJIDrone.mDjiMC = new DJIInspireMainController();
            DJIDrone.mDjiGimbal = new DJIInspireGimbal();
            DJIDrone.mDjiBattery = new DJIInspireBattery();
            DJIDrone.mDjiGroundStation = new DJIInspireGroundStation();
            DJIDrone.mDjiRemoteController = new DJIInspireRemoteController();
            DJIDrone.mDjiImageTransmitter = new DJIInspireImageTransmitter();
        }
        return true;
    }
    
    /**
     * True only when the storage state is "mounted", meaning readable and writable.
     */
    private static boolean isExternalStorageWritable() {
        return "mounted".equals(Environment.getExternalStorageState());
    }
    
    // maps the config's status field to a permission result code
    private static int parserJson(final Context context, final String json, final String appId, final String deviceId) {
        // Starts at -14, which is returned for short input, a missing key, an unparsable number, a
        // wrong sign, an unknown status, or a level other than 1 or 2; getString throws on a
        // missing key and the catch keeps -14.
        int level = -14;
        if (json != null && json.length() > 11) {
            final String packageName = context.getPackageName();
            try {
                final JSONObject jsonObject = new JSONObject(json).getJSONObject("sdkconfig");
                if (jsonObject != null) {
                    final String sign = jsonObject.getString("sign");
                    final String uuid = jsonObject.getString("uuid");
                    final String appid = jsonObject.getString("appid");
                    final String sdkLevel = jsonObject.getString("sdklevel");
                    final String status = jsonObject.getString("status");
                    if (packageName != null && sign != null && uuid != null && appid != null && sdkLevel != null && status != null && "SDKC".equalsIgnoreCase(sign) && sdkLevel != null) {
                        final int statusCode = Integer.parseInt(status);
                        // The level is cleared before the status is judged, so every nonzero
                        // status leaves SDK_LEVEL at 0.
                        DJIDrone.SDK_LEVEL = 0;
                        if (statusCode == 0) {
                            final int levelValue = Integer.parseInt(sdkLevel);
                            if (levelValue != 1 && levelValue != 2) {
                                return level;
                            }
                            // The config's appid field is compared with the package name, not the
                            // app key. For example, status 0 and level 2 with a matching package
                            // name and device id set SDK_LEVEL to 2 and return 0.
                            if (!packageName.equals(appid)) {
                                return -5;
                            }
                            if (!uuid.equals(deviceId)) {
                                return -4;
                            }
                            DJIDrone.SDK_LEVEL = levelValue;
                            return 0;
                        }
                        else {
                            // Status values missing from this chain fall through to -14.
                            if (statusCode == 1) {
                                return -6;
                            }
                            if (statusCode == 2) {
                                return -7;
                            }
                            if (statusCode == 3) {
                                return -11;
                            }
                            if (statusCode == 4) {
                                return -9;
                            }
                            if (statusCode == 5) {
                                return -8;
                            }
                            if (statusCode == 6) {
                                return -12;
                            }
                            if (statusCode == 7) {
                                return -13;
                            }
                            if (statusCode == 8) {
                                return -5;
                            }
                            if (statusCode == 9) {
                                return -10;
                            }
                            if (statusCode == 1000) {
                                return -1000;
                            }
                        }
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                Log.e("DJIDrone", ex.getMessage());
            }
        }
        return level;
    }
    
    /**
     * A null argument keeps the current callback, so this method cannot clear it.
     */
    public static void setDJIDroneTypeChangedCallback(final DJIDroneTypeChangedCallback mDjiDroneTypeChangedCallback) {
        if (mDjiDroneTypeChangedCallback != null) {
            DJIDrone.mDjiDroneTypeChangedCallback = mDjiDroneTypeChangedCallback;
        }
    }
    
    /**
     * Timers are cancelled before the final flush so the record timer does not run alongside it,
     * and the flush runs before WifiLink is destroyed because DataRecordTask reads WifiLink's
     * recorder.
     */
    private static void unInitVisionTcpProtocol() {
        if (DJIDrone.VisionTcpStateTimer != null) {
            DJIDrone.VisionTcpStateTimer.cancel();
            DJIDrone.VisionTcpStateTimer = null;
        }
        if (DJIDrone.VisionTcpMcuTimer != null) {
            DJIDrone.VisionTcpMcuTimer.cancel();
            DJIDrone.VisionTcpMcuTimer = null;
        }
        if (DJIDrone.VisionTcpPowerTimer != null) {
            DJIDrone.VisionTcpPowerTimer.cancel();
            DJIDrone.VisionTcpPowerTimer = null;
        }
        if (DJIDrone.VisionTcpCameraStateTimer != null) {
            DJIDrone.VisionTcpCameraStateTimer.cancel();
            DJIDrone.VisionTcpCameraStateTimer = null;
        }
        if (DJIDrone.VisionDataRecordTimer != null) {
            DJIDrone.VisionDataRecordTimer.cancel();
            DJIDrone.VisionDataRecordTimer = null;
        }
        // closing the link drops the records still queued: they are written first
        new DataRecordTask().run();
        WifiLink.destroyInstance();
        RelayClient.destroyInstance();
    }
    
    /**
     * Stops the native stream, then releases the GL and native state, in the reverse order of
     * initVisionUdtProtocol.
     */
    private static void unInitVisionUdtProtocol() {
        CamShow.native_stopStream();
        CamShow.native_GLUnInit();
        CamShow.native_unInit();
    }
    
    /**
     * Mode 0 is Context.MODE_PRIVATE, which replaces any existing file; the method returns false
     * if opening or writing throws.
     */
    private static boolean writeSdkConfigToFile(final Context context, final String s) {
        boolean b = false;
        try {
            final FileOutputStream openFileOutput = context.openFileOutput("sdkconfig.json", 0);
            openFileOutput.write(s.getBytes());
            openFileOutput.close();
            b = true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return b;
    }
    
    /**
     * EventBus calls this on a background thread for each posted ProductType. The callback
     * receives the DJIDroneType that find returns for the product value, and nothing is forwarded
     * when no callback is set.
     */
    public void onEventBackgroundThread(final ProductType productType) {
        DJILogHelper.getInstance().LOGD("add", productType.name(), true, true);
        if (DJIDrone.mDjiDroneTypeChangedCallback != null) {
            DJIDrone.mDjiDroneTypeChangedCallback.onResult(DJIDroneType.find(productType.value()));
        }
    }
    
    /**
     * Runs every 1000 ms after a first delay of 1000 ms while a DJIDrone_Vision link is up, and
     * once more directly from unInitVisionTcpProtocol.
     */
    private static class DataRecordTask extends TimerTask
    {
        @Override
        public void run() {
            // a record is queued on each status reply (every 300 ms): each tick writes them all
            for (int n = WifiLink.getInstance().getDataRecorder().getCount(); n > 0; n--) {
                // The count is read once, so records queued during the loop wait for the next
                // tick; each call writes and removes one record.
                checkDataRecord();
            }
        }
    }
}
