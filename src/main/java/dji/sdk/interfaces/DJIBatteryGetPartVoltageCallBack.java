/*
 * Single-method interface whose onResult receives an int array of part voltages.
 */
package dji.sdk.interfaces;

public abstract interface DJIBatteryGetPartVoltageCallBack
{
  public abstract void onResult(int[] partVoltages);
}
