/*
 * Completion handler for the slave-list query. On success it turns every RcModel held by the
 * DataRcGetSlaveList singleton into a DJIRemoteControllerSlaveInfo and appends it to the caller's
 * list, then calls the callback with that list.
 */
package dji.sdk.api.RemoteController;

import android.util.SparseArray;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataRcGetSlaveList;
import dji.sdk.interfaces.DJIRemoteControllerSlaveInfoListCallBack;

import java.util.ArrayList;

/**
 * Builds slave-controller info into the caller's list. On failure the list is handed back
 * untouched.
 */
class DJIInspireRemoteControllerClosure19
  implements d
{
  final DJIInspireRemoteController controller;
  /**
   * Shared with the caller by reference, so it is the caller's own list that grows.
   */
  private final ArrayList result;
  private final DJIRemoteControllerSlaveInfoListCallBack mCallBack;
  
  DJIInspireRemoteControllerClosure19(DJIInspireRemoteController controller, ArrayList result, DJIRemoteControllerSlaveInfoListCallBack mCallBack)
  {
    this.controller = controller;
    this.result = result;
    this.mCallBack = mCallBack;
  }
  
  public void onFailure(a error)
  {
    mCallBack.onResult(result);
  }
  
  public void onSuccess(Object data)
  {
    // Read from the singleton when the callback fires; the data argument is not used.
    SparseArray<DataRcGetSlaveList.RcModel> list = DataRcGetSlaveList.getInstance().getList();
    int size = list.size();
    int i = 0;
    while (i < size)
    {
      // Entries are visited in ascending key order, and each model is copied into a fresh info
      // object.
      DataRcGetSlaveList.RcModel model = list.get(list.keyAt(i));
      // Eleven fields are copied one by one, so a field added to both types stays at its default
      // unless it is also copied here.
      DJIRemoteControllerSlaveInfo info = new DJIRemoteControllerSlaveInfo();
      info.id = model.id;
      info.isOpen = model.isOpen;
      info.name = model.name;
      info.password = model.password;
      info.pitch = model.pitch;
      info.roll = model.roll;
      info.yaw = model.yaw;
      info.playback = model.playback;
      info.quality = model.quality;
      info.record = model.record;
      info.takephoto = model.takephoto;
      // New entries are appended, so a reused list keeps its earlier contents ahead of them.
      result.add(info);
      i += 1;
    }
    mCallBack.onResult(result);
  }
}
