package dji.sdk.api.Battery;

public class DJIBatteryState {
    public short damagedCellIndex;
    public boolean dischargeLowTemperature;
    public boolean dischargeOver;
    public boolean dischargeOverHeat;
    public boolean dischargeShortCut;
    public short underVoltageCellIndex;
}
