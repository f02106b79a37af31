// Stand-in for the vendor SDK's internal coordinate holder (dji.sdk.util.DjiLocationCoordinate2D).
package dji.sdk.util;

public class DjiLocationCoordinate2D {
    public double latitude;
    public double longitude;

    public DjiLocationCoordinate2D(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public boolean IsValid() {
        return Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180;
    }
}
