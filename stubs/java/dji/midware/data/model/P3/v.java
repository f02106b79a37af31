/*
 * Stand-in for the vendor's internal camera photo types (dji.midware.data.model.P3.v): how the
 * camera of the (here simulated) aircraft takes a photo.
 */
package dji.midware.data.model.P3;

public class v {
    public enum a {
        SINGLE, AEB, TIME
    }
}
