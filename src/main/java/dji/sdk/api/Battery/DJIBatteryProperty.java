package dji.sdk.api.Battery;

public class DJIBatteryProperty {
    public float batteryTemperature;
    public int currentCurrent;
    public int currentElectricity;
    public int currentVoltage;
    public int designedVolume;
    public int dischargeCount;
    public int fullChargeVolume;
    public int remainLifePercent;
    public int remainPowerPercent;
}
