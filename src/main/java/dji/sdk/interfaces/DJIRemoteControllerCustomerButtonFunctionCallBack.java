package dji.sdk.interfaces;

/**
 * onResult receives two int values, a button and a function.
 */
public abstract interface DJIRemoteControllerCustomerButtonFunctionCallBack
{
  public abstract void onResult(int button, int function);
}
