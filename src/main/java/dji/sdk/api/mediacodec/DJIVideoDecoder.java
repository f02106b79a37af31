/*
 * Decodes an H.264 stream with Android's MediaCodec configured without an output surface, so
 * decoded frames come back as byte arrays instead of being rendered. Callers push stream data
 * through queueInputBuffer. initVideoDecoder builds the codec and starts two worker threads. The
 * decode thread drains output buffers into a single shared slot, and the callback thread empties
 * that slot into the listener. Both loops run only while mDecoderConfigured is true. Input is
 * queued only after a bundled I-frame resource has been fed and mInitIframe is set. Each decoded
 * frame re-arms a Handler timer that posts l.ConnectLose to EventBus if no frame follows within
 * the delay.
 */
package dji.sdk.api.mediacodec;

import android.app.Activity;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.Surface;

import de.greenrobot.event.EventBus;

import dji.log.DJILogHelper;
import dji.midware.a.g;
import dji.midware.data.a.a.q;
import dji.midware.data.manager.P3.DJIVideoPackManager;
import dji.midware.data.manager.P3.ServiceManager;
import dji.midware.data.manager.P3.i;
import dji.midware.data.manager.P3.l;
import dji.midware.e.e;
import dji.midware.media.DJIVideoDataRecver;
import dji.midware.natives.FPVController;
import dji.sdk.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class DJIVideoDecoder {
    // video info values
    private static final String TAG = "VideoDecoder";
    /**
     * MIME type for H.264, used both to build the MediaFormat and to pick a decoder.
     */
    private static final String VIDEO_FORMAT = "video/avc";

    /**
     * Static, so a size stored by setVideoWidthHeight on one instance is used by every instance's
     * next initVideoDecoder; a width of 960 also selects a different I-frame resource.
     */
    private static int mWidth = 1280;
    private static int mHeight = 720;

    // decoder values
    private MediaCodec mCodec = null;
    private Thread mDecodeThread;
    /**
     * Indexed by the non-negative index that dequeueInputBuffer returns; the output array is
     * re-fetched when the codec reports its output buffers changed.
     */
    private ByteBuffer[] mInputBuffers;
    private ByteBuffer[] mOutputBuffers;

    // SPS and PPS headers of the stream
    private byte[] mSpsHeader = new byte[0];
    /**
     * Both start as empty arrays rather than null, and this class only ever null-checks them.
     */
    private byte[] mPpsHeader = new byte[0];

    // video frame callback values
    private Thread mVideoFrameCallbackThread;
    /**
     * Single-slot handoff: the decode thread overwrites it and the callback thread takes and
     * clears it under the mutex, so a frame not collected before the next one arrives is dropped.
     */
    private byte[] mLatestVideoFrame;
    private final Object mLatestVideoFrameMutex = new Object();

    private g mCallback;
    private boolean mIsConnected = false;
    private Handler mHandler;
    protected l mCurrentEvent;
    /**
     * Delay before handler message 1 reports the connection lost; each decoded frame pushes it
     * back.
     */
    private int mConnectionLostDelayMs = 2000;
    /**
     * Gate checked by queueInputBuffer and the decode thread; frames are not queued or drained
     * until the I-frame has been fed.
     */
    private boolean mInitIframe = false;
    private boolean mIsStopped = false;
    private final Context mContext;
    private final Activity mActivity;
    /**
     * Counts resetDecoder calls so that only every 30th one rebuilds the codec; initVideoDecoder
     * sets it back to 0.
     */
    private int mResetTimer = 0;
    private boolean mIsToggle3S = false;
    private boolean mIsCanReset = false;
    private boolean mIsIniting = false;
    private final DJIVideoDecoderListener mListener;

    /**
     * Volatile because the two worker loops read it while other threads write it; clearing it is
     * what ends both loops.
     */
    private volatile boolean mDecoderConfigured = false;

    private DJIVideoDataRecver.a mDecodeType;

    public DJIVideoDecoder(Context context, Surface surface) {
        // Passes a null listener, so the codec is not created here; it is built later by
        // queueInputBuffer or setVideoWidthHeight.
        this(context, (Activity) null, (DJIVideoDecoderListener) null);
    }

    public DJIVideoDecoder(Context context, Activity activity, DJIVideoDecoderListener listener) {
        this.mContext = context;
        this.mActivity = activity;
        this.mListener = listener;
        this.mCurrentEvent = l.ConnectLose;
        // Message 0 rebuilds the codec; message 1 marks the connection lost and posts that state.
        // The Handler binds to the constructing thread's Looper.
        this.mHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message message) {
            switch(message.what) {
            case 0:
                DJIVideoDecoder.this.releaseDecoder();
                DJIVideoDecoder.this.initVideoDecoder();
                break;
            case 1:
                DJIVideoDecoder.this.mCurrentEvent = l.ConnectLose;
                EventBus.getDefault().post(DJIVideoDecoder.this.mCurrentEvent);
            }

                return false;
            }
        });
        ServiceManager.getInstance().b(this);
        // On the pack manager's start callback, the loss report is pushed 5000 ms out, but only if
        // the state is currently ConnectOK.
        DJIVideoPackManager.getInstance().a(new DJIVideoPackManager.a() {
            public void onStart() {
                DJIVideoDecoder.this.freshStatus(5000);
            }
        });
        // Only an instance with a listener builds the codec right away.
        if (listener != null) {
            this.initVideoDecoder();
        }

    }

    private void setConnectLosedelay(int delayms) {
        this.mConnectionLostDelayMs = delayms;
    }

    private void setRecvDataCallBack(g callback) {
        Log.e(TAG, "setRecvDataCallBack: " + callback.getClass().toString());
        this.mCallback = callback;
    }

    /**
     * Synchronized with releaseDecoder so two rebuilds cannot interleave. The flag is cleared
     * first and set again only after start() succeeds. The method then starts both threads, feeds
     * the I-frame, and finally sets mInitIframe. Any exception is only logged and leaves
     * mInitIframe unchanged, so a later queueInputBuffer call retries.
     */
    private synchronized void initVideoDecoder() {
        this.mDecoderConfigured = false;
        if(this.mCodec != null) {
            this.releaseDecoder();
        }

        this.mResetTimer = 0;
        this.mDecodeType = DJIVideoDataRecver.getInstance().getDecoderType();
        Log.i(TAG, "initVideoDecoder video width = " + mWidth + "  height = " + mHeight);
        MediaFormat format = MediaFormat.createVideoFormat(VIDEO_FORMAT, mWidth, mHeight);

        // create and configure the media codec decoder
        try {
            mCodec = MediaCodec.createDecoderByType(VIDEO_FORMAT);
            // A null surface makes the decoded pixels land in the output ByteBuffers that the
            // decode thread copies out.
            this.mCodec.configure(format, null, null, 0);
            this.mCodec.start();
            this.mInputBuffers = this.mCodec.getInputBuffers();
            this.mOutputBuffers = this.mCodec.getOutputBuffers();
            // Must be true before the threads start, because both loops exit at once while it is
            // false.
            this.mDecoderConfigured = true;
            this.startDecodeRenderThread();
            this.startVideoFrameCallbackThread();
            // These 500 ms, and the 200 ms after the I-frame, block the calling thread while it
            // holds this object's lock.
            Thread.sleep(500L);
            if (i.getInstance() != null) {
                InputStream iframe;
                // Resource choice: if b() is litchiS and the width is 960, iframe_960_3s is used;
                // if b() is litchiS with any other width, iframe_1280_3s; otherwise
                // iframe_1280_ins.
                if (i.getInstance().b() == q.litchiS) {
                    if (mWidth == 960) {
                        iframe = this.mContext.getResources().openRawResource(R.raw.iframe_960_3s);
                    } else {
                        iframe = this.mContext.getResources().openRawResource(R.raw.iframe_1280_3s);
                    }
                } else {
                    iframe = this.mContext.getResources().openRawResource(R.raw.iframe_1280_ins);
                }
                // available() is taken as the whole length; if a single read does not fill the
                // array, IOException aborts the init before mInitIframe is set.
                int available = iframe.available();
                byte[] bytes = new byte[available];
                if (iframe.read(bytes) != available) {
                    throw new IOException("Failed to read all iframe bytes");
                }

                // Routed through onVideoRecvForIframe, so the same bytes also go to the native
                // controller and reach the listener with isIframe true.
                this.onVideoRecvForIframe(bytes, available);
                Thread.sleep(200L);
            }
            Log.i(TAG, "start receive");
            this.mInitIframe = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "start failed, do it again");
        }
    }

    /**
     * Hands one buffer to the native controller, then to the codec with a zero timeout. If no
     * input buffer is free, the data is not queued to the codec but is still reported to the
     * listener. A null mCodec ends up in the first catch.
     */
    private void onVideoRecvForIframe(byte[] bytes, int size) {
        FPVController.native_transferVideoData(bytes, size);
        int index = -1;

        try {
            index = this.mCodec.dequeueInputBuffer(0L);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if(index >= 0) {
            try {
                ByteBuffer inputBuffer = this.mInputBuffers[index];
                inputBuffer.clear();
                inputBuffer.rewind();
                inputBuffer.put(bytes);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if(this.mDecoderConfigured && this.mCodec != null) {
                try {
                    // The codec reads size bytes, not bytes.length, at presentation time 0.
                    this.mCodec.queueInputBuffer(index, 0, size, 0L, 0);
                } catch (Exception ex) {
                    Log.e(TAG, "queueInputBuffer error");
                    // Counts toward resetDecoder's rule of rebuilding only on every 30th call.
                    this.resetDecoder();
                }
            }
        }

        if (this.mListener != null) {
            this.mListener.onReceivedInputBuffer(bytes, size, true);
        }
    }

    /**
     * Always cancels any pending loss report, but schedules a new one only while the state is
     * ConnectOK. For example, with interval 2000, going 2 s without another call fires message 1.
     */
    private void freshStatus(int interval) {
        if(mHandler != null) {
            mHandler.removeMessages(1);
            if (mCurrentEvent == l.ConnectOK && mHandler != null) {
                mHandler.sendEmptyMessageDelayed(1, (long) interval);
            }
        }
    }

    /**
     * On the first decoded frame the state is still ConnectLose, so freshStatus arms nothing, then
     * ConnectOK is posted. The next frame arms the timer, and later frames only push it back.
     */
    private void freshStatusWithOK(int interval) {
        this.freshStatus(interval);
        if(this.mCurrentEvent != l.ConnectOK) {
            this.mCurrentEvent = l.ConnectOK;
            EventBus.getDefault().post(this.mCurrentEvent);
        }

    }

    /**
     * Pass raw h.264 frame data into the decoder using input buffers
     * @param bytes raw h.264 frames
     * @param size size of the data
     */
    public void queueInputBuffer(byte[] bytes, int size) {
        // Set even when stopped; the decode thread drains only once this is true.
        this.mIsConnected = true;
        if (!this.mIsStopped) {
            if (DJIVideoPackManager.getInstance().c()) {
                DJIVideoPackManager.getInstance().e();
                DJILogHelper.getInstance().LOGD(TAG, "parseData decodeIsPause=false");
            }

            // Builds the codec lazily. The early return happens only if a null PPS array was
            // stored, because mWidth starts at 1280 and setVideoWidthHeight stores only positive
            // sizes.
            if (this.mCodec == null || !this.mDecoderConfigured) {
                Log.e(TAG, "decoder has not been initialized yet");
                if (this.mPpsHeader == null || mWidth == 0) {
                    return;
                }

                // Runs synchronously on the caller's thread, sleeps included.
                this.initVideoDecoder();
            }

            // Until the I-frame has been fed, incoming frames reach only the listener.
            if (this.mInitIframe) {
                // A failed dequeue is logged as -100, while a busy codec returns -1, so the log
                // tells the two cases apart.
                int queuedInputBufferIndex = -100;
                try {
                    queuedInputBufferIndex = this.mCodec.dequeueInputBuffer(0L);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (queuedInputBufferIndex >= 0) {
                    try {
                        ByteBuffer inputBuffer = this.mInputBuffers[queuedInputBufferIndex];
                        inputBuffer.clear();
                        inputBuffer.rewind();
                        // put the Nal Unit into the input buffer
                        inputBuffer.put(bytes);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (this.mDecoderConfigured && this.mCodec != null) {
                        try {
                            // Zero timeout and zero timestamp; the callback fires only after a
                            // successful queue.
                            this.mCodec.queueInputBuffer(queuedInputBufferIndex, 0, size, 0L, 0);
                            if (this.mCallback != null) {
                                this.mCallback.a();
                            }
                        } catch (Exception ex) {
                            Log.e(TAG, "queueInputBuffer error");
                            this.resetDecoder();
                        }
                    }
                } else {
                    Log.e(TAG, "Failed to queue input buffer: " + queuedInputBufferIndex);
                }
            }
        }

        // Reported with isIframe=false whenever a listener is set, even when the frame was dropped
        // or the decoder is stopped.
        if (this.mListener != null) {
            this.mListener.onReceivedInputBuffer(bytes, size, false);
        }
    }

    // stores the SPS and PPS headers of the stream
    public void setSpsPps(byte[] sps, int spslength, byte[] pps, int ppslength) {
        // Keeps the caller's array references; the lengths are only logged.
        Log.i(TAG, "in java sps length = " + spslength + " and pps length = " + ppslength);
        this.mSpsHeader = sps;
        this.mPpsHeader = pps;
    }

    /**
     * A non-positive width or height is ignored, with no callbacks. A codec that already exists
     * keeps the size it was configured with, because only a null mCodec triggers initVideoDecoder
     * here.
     */
    public void setVideoWidthHeight(int width, int height) {
        Log.i(TAG, "setVideoWidthHeight mWidth = " + width + " mHeight = " + height);
        if (width > 0 && height > 0) {
            mWidth = width;
            mHeight = height;
            if (this.mCallback != null) {
                this.mCallback.a(width, height);
            }

            if (this.mListener != null) {
                this.mListener.onVideoSizeChanged(width, height);
            }

            // Both arrays start non-null, so the else branch runs only after a null was stored
            // through setSpsPps.
            if (this.mSpsHeader != null && this.mPpsHeader != null) {
                if (this.mCodec == null) {
                    this.initVideoDecoder();
                }
            } else {
                e.a(TAG, "setVideoWidthHeight sps or pps is null");
            }
        }
    }

    // drains decoded frames from the media codec output buffers and keeps the latest one
    private void startDecodeRenderThread() {
        // Keeps a second drain loop from competing for the same codec.
        if (this.mDecodeThread != null && this.mDecodeThread.isAlive()) {
            Log.i(TAG, "startDecodeRenderThread() alive");
        } else {
            Log.i(TAG, "startDecodeRenderThread() create");
            mDecodeThread = new Thread(new Runnable() {
                public void run() {
                    // A negative value raises the thread's scheduling priority; the callback
                    // thread uses the same value.
                    Process.setThreadPriority(Process.myTid(), -15);
                    int state = -1;
                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

                    // Polls with a 1 ms sleep per pass instead of blocking in the codec.
                    while(DJIVideoDecoder.this.mDecoderConfigured) {
                        try {
                            Thread.sleep(1L);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }

                        // Drains only once data has arrived, the I-frame has been fed, and
                        // DJIVideoPackManager's c() returns false.
                        if(DJIVideoDecoder.this.mIsConnected && DJIVideoDecoder.this.mInitIframe && !DJIVideoPackManager.getInstance().c()) {
                            DJIVideoDecoder.this.mDecodeType = DJIVideoDataRecver.getInstance().getDecoderType();
                            // The decoder type is re-read on every pass; any type other than
                            // Hardware skips draining entirely.
                            if (DJIVideoDecoder.this.mDecodeType == DJIVideoDataRecver.a.Hardware) {
                                if(DJIVideoDecoder.this.mCodec == null) {
                                    Log.e(TAG, "dequeueOutputBuffer mCodec null");
                                    state = -1;
                                } else {
                                    // skip while there are no output buffers
                                    if(DJIVideoDecoder.this.mOutputBuffers.length <= 0) {
                                        continue;
                                    }
                                    try {
                                        // Zero timeout. When nothing is ready it returns -1, which
                                        // matches none of the branches below.
                                        state = DJIVideoDecoder.this.mCodec.dequeueOutputBuffer(info, 0L);
                                    } catch (IllegalStateException ex) {
                                        Log.e(TAG, "dequeueOutputBuffer IllegalStateException");
                                        ex.printStackTrace();
                                    } catch (Exception ex) {
                                        Log.e(TAG, "dequeueOutputBuffer Exception");
                                        ex.printStackTrace();
                                        // Only non-IllegalStateException failures count toward the
                                        // every-30th rebuild.
                                        DJIVideoDecoder.this.resetDecoder();
                                    }
                                }

                                // Every decoded frame re-arms the connection-lost timer.
                                if (state >= 0) {
                                    DJIVideoDecoder.this.freshStatusWithOK(DJIVideoDecoder.this.mConnectionLostDelayMs);
                                    final byte[] outData = new byte[info.size];
                                    // set the size and position of the buffer
                                    DJIVideoDecoder.this.mOutputBuffers[state].limit(info.offset + info.size);
                                    DJIVideoDecoder.this.mOutputBuffers[state].position(info.offset);
                                    // get the raw image bytes from the output buffers
                                    DJIVideoDecoder.this.mOutputBuffers[state].get(outData);

                                    // The copy is made outside the lock, so the lock covers only
                                    // the reference swap.
                                    synchronized (mLatestVideoFrameMutex) {
                                        mLatestVideoFrame = outData;
                                    }

                                    // end operation on completion of output buffer processing
                                    try {
                                        // Render is false because the codec has no surface; the
                                        // buffer only returns to the codec.
                                        mCodec.releaseOutputBuffer(state, false);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } else if (state == -3) {
                                    Log.w(TAG, "dequeueOutputBuffer output buffers changed");
                                    try {
                                        DJIVideoDecoder.this.mOutputBuffers = DJIVideoDecoder.this.mCodec.getOutputBuffers();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } else if (state == -2) {
                                    Log.i(TAG, "dequeueOutputBuffer output format changed");
                                    try {
                                        DJIVideoDecoder.this.mListener.onOutputFormatChanged(DJIVideoDecoder.this.mCodec.getOutputFormat());
                                    } catch (Exception ex) {
                                        // A rebuild on another thread may have released the codec meanwhile.
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                    e.a(TAG, "decoding and rendering thread stopped");
                }
            });
            this.mDecodeThread.start();
            e.a(TAG, "decoding and rendering thread started");
        }
    }

    /**
     * Delivers frames on its own thread, so a slow listener does not hold up draining. Frames
     * decoded in the meantime overwrite the slot, and only the latest one is handed over.
     */
    private void startVideoFrameCallbackThread() {
        if (this.mVideoFrameCallbackThread != null && this.mVideoFrameCallbackThread.isAlive()) {
            Log.i(TAG, "startVideoFrameCallbackThread() alive");
        } else {
            Log.i(TAG, "startVideoFrameCallbackThread() create");
            this.mVideoFrameCallbackThread = new Thread(new Runnable() {
                public void run() {
                    Process.setThreadPriority(Process.myTid(), -15);
                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

                    while(DJIVideoDecoder.this.mDecoderConfigured) {
                        try {
                            Thread.sleep(1L);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }

                        byte[] frameBytes;
                        synchronized (mLatestVideoFrameMutex) {
                            frameBytes = DJIVideoDecoder.this.mLatestVideoFrame;
                            // Clearing the slot keeps the same frame from being delivered twice.
                            mLatestVideoFrame = null;
                        }

                        if (frameBytes != null && DJIVideoDecoder.this.mListener != null) {
                            DJIVideoDecoder.this.mListener.onReceivedVideoFrame(frameBytes, frameBytes.length);
                        }
                    }

                    e.a(TAG, "video frame callback thread stopped");
                }
            });
            this.mVideoFrameCallbackThread.start();
            e.a(TAG, "video frame callback thread started");
        }
    }

    public void stopVideoDecoder() {
        // Ends both threads by clearing the flag, then releases the codec.
        this.mIsStopped = true;
        e.a(TAG, "stopVideoDecoder()");
        // The flag set above is not cleared anywhere in this class, so after a stop,
        // queueInputBuffer calls reach only the listener.
        ServiceManager.getInstance().q();
        DJIVideoDataRecver.getInstance().setVideoDataNeedPacked(false);
        if(this.mDecoderConfigured) {
            this.mDecoderConfigured = false;
        }
        this.releaseDecoder();

        this.mInitIframe = false;
        // With the Handler gone, freshStatus does nothing.
        this.mHandler = null;
    }

    /**
     * Ends both worker threads but keeps the codec. The next queueInputBuffer sees the cleared
     * flag and calls initVideoDecoder, which releases and rebuilds it.
     */
    public void pauseVideoDecoder() {
        if(this.mDecoderConfigured) {
            this.mDecoderConfigured = false;
        }

    }

    /**
     * Flush and release each have their own try, and the finally block nulls mCodec even when
     * release throws, so callers can test for null afterwards.
     */
    private synchronized void releaseDecoder() {
        e.a(TAG, "releaseDecoder()");
        if(this.mCodec != null) {
            try {
                this.mCodec.flush();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                this.mCodec.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                this.mCodec = null;
            }
        }

    }

    /**
     * For example, calls 1 to 29 only increment the counter, and calls 30 and 60 rebuild. Because
     * initVideoDecoder zeroes the counter, the count starts over after each rebuild.
     */
    private void resetDecoder() {
        e.a(TAG, "resetDecoder()");
        ++this.mResetTimer;
        if(this.mResetTimer % 30 == 0) {
            this.releaseDecoder();
            e.a(TAG, "resetDecoder releaseDecoder");
            // mCodec is always null after releaseDecoder, so the rebuild always runs here.
            if(this.mCodec == null) {
                this.initVideoDecoder();
            }
        }

    }

    /**
     * Needs all three flags. Clearing mInitIframe first stops queueInputBuffer from queueing until
     * initVideoDecoder sets it again.
     */
    private void resetDecoderNow() {
        if(this.mIsToggle3S && this.mIsCanReset && this.mInitIframe) {
            this.mInitIframe = false;
            this.initVideoDecoder();
        }

    }

    /**
     * Acts only when the flag is set and i.getInstance().b() equals litchiS.
     */
    private void resetDecoderFor3S() {
        if(this.mIsToggle3S) {
            if (i.getInstance().b() == q.litchiS) {
                this.resetDecoderNow();
            }
        }
    }

    public void resetZeroFrame() {
        if(!this.mIsIniting) {
            this.resetDecoderFor3S();
        }
    }

    /**
     * Setting true lets incoming frames go to the codec without feeding the I-frame; false holds
     * them back.
     */
    public void SetInitIframe(boolean value) {
        this.mInitIframe = value;
    }

    /**
     * Feeds the I-frame resource once when it has not been fed yet, calling i.getInstance().d()
     * first. Returns true only if the feed succeeded and b() is litchiS. Any exception is
     * swallowed and leaves mInitIframe false, so a later call tries again.
     */
    public boolean onIframe() {
        boolean onIframe = false;
        if(!this.mIsIniting) {
            if(this.mIsToggle3S) {
                DJILogHelper.getInstance().LOGD("In", "After Init");
                DJIVideoDataRecver.a mHardWareType = DJIVideoDataRecver.getInstance().getDecoderType();
                if(mHardWareType == DJIVideoDataRecver.a.Hardware) {
                    if(!this.mInitIframe) {
                        i.getInstance().d();

                        try {
                            InputStream iframe;
                            if (i.getInstance().b() == q.litchiS) {
                                if (mWidth == 960) {
                                    iframe = this.mContext.getResources().openRawResource(R.raw.iframe_960_3s);
                                } else {
                                    iframe = this.mContext.getResources().openRawResource(R.raw.iframe_1280_3s);
                                }
                            } else {
                                iframe = this.mContext.getResources().openRawResource(R.raw.iframe_1280_ins);
                            }

                            int available = iframe.available();
                            byte[] bytes = new byte[available];
                            if (iframe.read(bytes) != available) {
                                throw new IOException("Failed to read all iframe bytes");
                            }

                            // The Hardware path goes through the codec and the native transfer,
                            // then waits 200 ms before marking the I-frame as fed.
                            this.onVideoRecvForIframe(bytes, available);
                            iframe.close();
                            Thread.sleep(200);
                            this.mInitIframe = true;
                            if (i.getInstance().b() == q.litchiS) {
                                onIframe = true;
                            }
                        } catch (Exception ex) {
                        }
                    }
                } else if(!this.mInitIframe) {
                    i.getInstance().d();

                    try {
                        InputStream iframe;
                        if (i.getInstance().b() == q.litchiS) {
                            if (mWidth == 960) {
                                iframe = this.mContext.getResources().openRawResource(R.raw.iframe_960_3s);
                            } else {
                                iframe = this.mContext.getResources().openRawResource(R.raw.iframe_1280_3s);
                            }
                        } else {
                            iframe = this.mContext.getResources().openRawResource(R.raw.iframe_1280_ins);
                        }

                        int available = iframe.available();
                        byte[] bytes = new byte[available];
                        if (iframe.read(bytes) != available) {
                            throw new IOException("Failed to read all iframe bytes");
                        }

                        // Any other decoder type skips MediaCodec and hands the bytes to the
                        // native decoder instead.
                        FPVController.native_setDataToDecoder(bytes, available);
                        iframe.close();
                        this.mInitIframe = true;
                        if (i.getInstance().b() == q.litchiS) {
                            onIframe = true;
                        }
                    } catch (Exception exception) {
                    }
                }
            }
        }

        return onIframe;
    }

    private void toastMsg(int value) {
        // Only converts the value to text and passes it to LOGD under the "JNI" tag.
        DJILogHelper.getInstance().LOGD("JNI", String.valueOf(value), true, true);
    }
}
