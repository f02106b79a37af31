/*
 * Hands each received video buffer and its size to DJIInspireCamera's static frame callback, and
 * drops frames while that callback is null.
 */
package dji.sdk.api.Camera;

import dji.midware.media.DJIVideoDataRecver;

class DJIInspireCameraClosure2
  implements DJIVideoDataRecver.b
{
  public void onVideoRecv(byte[] data, int size)
  {
    if (DJIInspireCamera.mReceivedVideoFrameCallBack != null) {
      DJIInspireCamera.mReceivedVideoFrameCallBack.onResult(data, size);
    }
  }
}
