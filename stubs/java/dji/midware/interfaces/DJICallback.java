/*
 * Stand-in for the vendor's internal result callback (dji.midware.interfaces.DJICallback) used by
 * the camera commands sent to the (here simulated) aircraft.
 */
package dji.midware.interfaces;

import dji.sdk.api.DJIError;

public interface DJICallback {
    void onResult(DJIError error);
}
