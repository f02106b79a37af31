/*
 * Callbacks the decoder uses to report input data, output format and size changes, and copied
 * decoded frames.
 */
package dji.sdk.api.mediacodec;

import android.media.MediaFormat;

public interface DJIVideoDecoderListener {
    void onReceivedInputBuffer(byte[] bytes, int size, boolean isIframe);

    void onOutputFormatChanged(MediaFormat format);

    void onReceivedVideoFrame(byte[] frame, int size);

    void onVideoSizeChanged(int width, int height);
}
