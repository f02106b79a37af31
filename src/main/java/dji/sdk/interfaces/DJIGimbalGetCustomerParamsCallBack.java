package dji.sdk.interfaces;

import dji.sdk.api.Gimbal.DJIGimbalCustomerParamsCommand;

import java.util.ArrayList;

/**
 * The single onResult method receives an ArrayList of DJIGimbalCustomerParamsCommand entries in
 * one call.
 */
public abstract interface DJIGimbalGetCustomerParamsCallBack
{
  public abstract void onResult(ArrayList<DJIGimbalCustomerParamsCommand> params);
}
