/*
 * Java wrapper for the native triangulator library, which is loaded once when the class is first
 * used. Each instance has native state set up by native_init in the constructor and released in
 * finalize. The pose and triangulation calls are synchronized on the instance, so adding poses,
 * stopping and triangulating never overlap. The conversion and projection methods are not
 * synchronized and write their results into arrays the caller passes in.
 */
package com.daltator.dji.tracker;

public class Triangulator {
    static {
        System.loadLibrary("triangulator");
    }

    private long cdata;

    public Triangulator() {
        native_init();
    }

    /**
     * Native state is released only when the garbage collector finalizes this object, so its
     * lifetime follows the Java object's.
     */
    protected void finalize() throws Throwable {
        native_finalize();
        super.finalize();
    }

    private native void native_init();
    private native void native_finalize();
    public synchronized native void addNewPose(double lat, double lon, double alt,
                                               double yaw, double pitch, double roll,
                                               int x, int y);
    public synchronized native void stopTriangulation();
    public synchronized native boolean triangulateXYZLLA(double[] xyz, double[] lla);

    public native void pixelToAngle(int x, int y, int rx, int ry, double[] angle);
    public native void NED2LLA(double North, double East, double Down,
                           double Lati_rad, double Long_rad,
                           double[] lla);
    public native void LLA2NED(double Latitude_rad, double Longitude_rad, double Altitude,
                           double Lati_rad, double Long_rad,
                           double[] ned);
    public native boolean project2d(double latitude, double longitude, double altitude,
                                    double latitudeRef, double longitudeRef, double altitudeRef,
                                    double yaw, double pitch, double roll, int[] pixel);

    public native boolean intersectGround(double phi, double theta, double psi,
                                       double lati_rad, double long_rad, double alti,
                                       int imageX, int imageY, double[] latLonAlt);

}
