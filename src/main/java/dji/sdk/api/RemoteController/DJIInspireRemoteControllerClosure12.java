/*
 * Completion handler for the connected-master query. On success it reads id, password, name and
 * quality from the DataRcGetConnectMaster singleton, not from the data argument, and wraps them in
 * one DJIRemoteControllerMasterInfo.
 */
package dji.sdk.api.RemoteController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataRcGetConnectMaster;
import dji.sdk.interfaces.DJIRemoteControllerMasterInfoCallBack;

/**
 * Answers the connected-master query. A failure still produces an info object, with id 0, an empty
 * name and zeroes, so the callback never receives null.
 */
class DJIInspireRemoteControllerClosure12
  implements d
{
  final DJIInspireRemoteController controller;
  private final DJIRemoteControllerMasterInfoCallBack mCallBack;
  
  DJIInspireRemoteControllerClosure12(DJIInspireRemoteController controller, DJIRemoteControllerMasterInfoCallBack mCallBack)
  {
    this.controller = controller;
    this.mCallBack = mCallBack;
  }
  
  public void onFailure(a error)
  {
    // A failure therefore looks the same as a master whose id is 0 with an empty name.
    DJIRemoteControllerMasterInfo info = new DJIRemoteControllerMasterInfo(0, "", 0, 0);
    mCallBack.onResult(info);
  }
  
  public void onSuccess(Object data)
  {
    // Each getMaster() call reads the singleton again, so the three values come from whatever it
    // holds at that moment.
    int id = DataRcGetConnectMaster.getInstance().getMaster().id;
    int password = DataRcGetConnectMaster.getInstance().getMaster().password;
    String name = DataRcGetConnectMaster.getInstance().getMaster().name;
    // The constructor takes id, name, password, quality in that order, which differs from the
    // order the values are read above.
    DJIRemoteControllerMasterInfo info = new DJIRemoteControllerMasterInfo(id, name, password, DataRcGetConnectMaster.getInstance().getMaster().quality);
    mCallBack.onResult(info);
  }
}
