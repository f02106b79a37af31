/*
 * Mutable latitude and longitude pair for sendFollowTargetGps; both start at 0.0.
 */
package dji.sdk.api.GroundStation;

public class DJIFollowMeTarget {
    public double latitude;
    public double longitude;
}
