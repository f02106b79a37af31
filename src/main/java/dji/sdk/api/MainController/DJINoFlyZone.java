/*
 * Data holder for one circular zone: center coordinates and a radius.
 */
package dji.sdk.api.MainController;

public class DJINoFlyZone {
    public double zoneCenterLatitude;
    public double zoneCenterLongitude;
    public double zoneRadius;
}
