/*
 * onResult receives an ArrayList of Integer file entries together with a DJIError.
 */
package dji.sdk.interfaces;

import dji.sdk.api.DJIError;

import java.util.ArrayList;

public abstract interface DJIDeleteFileCallBack
{
  public abstract void onResult(ArrayList<Integer> files, DJIError error);
}
