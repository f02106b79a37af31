/*
 * Stand-in for the vendor's internal command callback (dji.midware.a.d): how a command sent to
 * the (here simulated) aircraft reports its answer.
 */
package dji.midware.a;

import dji.midware.data.a.a.a;

public interface d {
    void onSuccess(Object model);

    void onFailure(a ccode);
}
