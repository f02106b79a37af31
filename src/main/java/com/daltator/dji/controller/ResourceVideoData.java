package com.daltator.dji.controller;

import android.util.Pair;

import com.amazonaws.util.IOUtils;
import com.daltator.dji.tracker.SafeRunnable;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 *  Utility class that given an input stream, fetches and parses the packets contained in it.
 *  When instantiated, it will load all the packets from the input stream, and then play them
 *  back at the specified rate.
 */
public class ResourceVideoData {
    private static final String TAG = "ResourceVideoData";

    // Throttle input to 30 fps
    private static final int CONTROL_RATE = 30;

    /**
     * Four-byte start code that marks the beginning of each packet; the whole resource is split
     * wherever this sequence occurs.
     */
    private static final byte[] PACKET_HEADER = { 0x00, 0x00, 0x00, 0x01 };

    /**
     * Each pair is a half-open [start, end) byte range into mResourceData, and each range begins
     * with its own header bytes.
     */
    private Vector<Pair<Integer, Integer>> mPacketRanges = new Vector<>();
    private int mPacketIndex = 0;
    private byte[] mResourceData;

    private ScheduledExecutorService mScheduler = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> mScheduledMainLoop = null;
    private PacketHandler mPacketHandler;

    private VideoFinishedListener mVideoFinishedListener;

    public interface PacketHandler {
        void onPacket(byte[] packet);
    }

    public interface VideoFinishedListener {
        void onVideoFinished();
    }

    /**
     *  Main video loop runnable. Selects the next packet and outputs it to the handler.
     *  Called with a fixed rate
     */
    private Runnable mMainLoopRunnable = new Runnable() {
        public void run() {
            if (mPacketIndex < mPacketRanges.size()) {
                Pair<Integer, Integer> range = mPacketRanges.get(mPacketIndex);
                // Each tick hands the handler a fresh copy, so the handler may keep or modify the
                // array without touching mResourceData.
                byte[] packet = Arrays.copyOfRange(mResourceData, range.first, range.second);
                mPacketHandler.onPacket(packet);
            }
            // The index advances even when it is already past the end, so a tick after the last
            // packet still reaches the finish check.
            ++mPacketIndex;
            if (mPacketIndex >= mPacketRanges.size()) {
                // The finished listener is called unconditionally, so it must be set before
                // playback reaches the last packet.
                stop();
                mVideoFinishedListener.onVideoFinished();
            }
        }
    };

    /**
     *  Receives an {@link InputStream} containing the packetized stream data. It will load the
     *  stream to memory and get packet ranges by detecting the packet header.
     */
    public ResourceVideoData(InputStream is) {
        try {
            mResourceData = IOUtils.toByteArray(is);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        try {
            is.close();
        }catch(IOException e){
            e.printStackTrace();
            return;

        }

        String resourceDataCharString;
        String packet;
        try {
            // US-ASCII maps each byte to one char, so string indices equal byte offsets and
            // indexOf results can be used directly as array positions.
            resourceDataCharString = new String(mResourceData, "US-ASCII");
            packet = new String(PACKET_HEADER, "US-ASCII");
        } catch (UnsupportedEncodingException e){
            e.printStackTrace();
            return;
        }

        int startIndex, endIndex;
        startIndex = PACKET_HEADER.length;
        // The search starts at offset 32, so a header inside the first 32 bytes is not treated as
        // a split point. With headers at 0 and 100, the first range is [0, 100).
        endIndex = resourceDataCharString.indexOf(packet, 32);

        while (endIndex != -1) {
            Pair<Integer, Integer> range = new Pair<>(startIndex - PACKET_HEADER.length, endIndex);
            mPacketRanges.add(range);
            // startIndex points just past the header that was found, and the range start subtracts
            // the header length back, so the next range begins on that header.
            startIndex = endIndex + PACKET_HEADER.length;
            endIndex = resourceDataCharString.indexOf(packet, startIndex);
        }
        // The tail after the last header runs to the end of the data, so there is always at least
        // one range, even when no header is found after offset 32.
        Pair<Integer, Integer> lastRange = new Pair<>(startIndex - PACKET_HEADER.length, mResourceData.length);
        mPacketRanges.add(lastRange);
    }

    public void setVideoFinishedListener(VideoFinishedListener callback) {
        if (null != callback){
            mVideoFinishedListener = callback;
        }
    }

    public void start(PacketHandler packetHandler) {
        if (packetHandler != null) {
            mPacketHandler = packetHandler;
            // The period rounds 1000/30 to 33 ms, slightly over 30 packets per second.
            mScheduledMainLoop = mScheduler.scheduleAtFixedRate(
                    new SafeRunnable(mMainLoopRunnable, true),
                    0,
                    Math.round(1000.0f / CONTROL_RATE),
                    TimeUnit.MILLISECONDS);
        }
    }

    public void stop() {
        mPacketHandler = null;
        // This throws if start was never called with a non-null handler, because no future exists
        // yet.
        mScheduledMainLoop.cancel(false);
    }
}
