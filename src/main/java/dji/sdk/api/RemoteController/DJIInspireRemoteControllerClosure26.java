/*
 * Completion handler for the control-mode query. On success it reads the control type from the
 * DataRcGetControlMode singleton and converts it with find, then calls the callback with the mode
 * and a list of channel preferences. For mode code 4 the list holds one
 * DJIRemoteControllerCustomerPreference per channel from the same singleton. For any other mode it
 * is a new empty list.
 */
package dji.sdk.api.RemoteController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataRcGetControlMode;
import dji.midware.data.model.P3.db;
import dji.sdk.interfaces.DJIRemoteControllerModeCallBack;

import java.util.ArrayList;

/**
 * Reads the control mode. Only mode 4 carries channel preferences, and every other mode receives
 * an empty list.
 */
class DJIInspireRemoteControllerClosure26
  implements d
{
  final DJIInspireRemoteController controller;
  private final DJIRemoteControllerModeCallBack mCallBack;
  
  DJIInspireRemoteControllerClosure26(DJIInspireRemoteController controller, DJIRemoteControllerModeCallBack mCallBack)
  {
    this.controller = controller;
    this.mCallBack = mCallBack;
  }
  
  public void onFailure(a error)
  {
    // On failure the list argument is null, not empty, so callbacks must check for null.
    mCallBack.onResult(DJIRemoteControllerTypeDef.DJIRemoteControllerControlMode.Unknown, null);
  }
  
  public void onSuccess(Object data)
  {
    DJIRemoteControllerTypeDef.DJIRemoteControllerControlMode mode = DJIRemoteControllerTypeDef.DJIRemoteControllerControlMode.find(DataRcGetControlMode.getInstance().getControlType().a());
    // _equals tests the enum's numeric code, so this split follows the code 4 rather than a
    // constant name.
    if (!mode._equals(4))
    {
      // A new list is built on each call, so the callback may keep or change it.
      ArrayList<DJIRemoteControllerCustomerPreference> list = new ArrayList<>();
      mCallBack.onResult(mode, list);
      return;
    }
    if (mode._equals(4))
    {
      // Channels are read only in this branch, so other modes never touch getChannels.
      ArrayList<db.a> channels = DataRcGetControlMode.getInstance().getChannels();
      ArrayList<DJIRemoteControllerCustomerPreference> list = new ArrayList<>();
      // An empty channel list still yields mode 4 with an empty list, not null.
      int size = channels.size();
      int i = 0;
      while (i < size)
      {
        DJIRemoteControllerCustomerPreference preference = new DJIRemoteControllerCustomerPreference();
        // Adds one preference per channel, in channel order. Field b selects the function through
        // find, and only an a value of 1 marks the channel backward.
        preference.function = DJIRemoteControllerTypeDef.DJIRemoteControllerChannelType.find(channels.get(i).b);
        boolean backward;
        if (channels.get(i).a == 1) {
          backward = true;
        } else {
          backward = false;
        }
        preference.isBackward = backward;
        list.add(preference);
        i += 1;
      }
      mCallBack.onResult(mode, list);
      return;
    }
    mCallBack.onResult(DJIRemoteControllerTypeDef.DJIRemoteControllerControlMode.Unknown, null);
  }
}
