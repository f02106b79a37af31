/*
 * Single-method interface whose onResult receives an int array of history status values.
 */
package dji.sdk.interfaces;

public abstract interface DJIBatteryGetHistoryStatusCallBack
{
  public abstract void onResult(int[] historyStatus);
}
