package dji.sdk.api.Battery;

public class DJIBatteryErrorType {
    public byte cellInvalid;
    public byte cellLowVoltage;
    public boolean firstCurrentLevelWarning;
    public boolean secondCurrentLevelWarning;
    public boolean firstOverHeatLevelWarning;
    public boolean secondOverHeatLevelWarning;
    public boolean firstLowTemperatureLevelWarning;
    public boolean secondLowTemperatureLevelWarning;
    public boolean shortCircuit;
}
