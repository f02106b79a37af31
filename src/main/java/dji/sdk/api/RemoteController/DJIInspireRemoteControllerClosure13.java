/*
 * Completion handler for the master search. On success each RcModel held by the
 * DataRcGetSearchMasters singleton becomes one DJIRemoteControllerMasterInfo appended to the
 * caller's list. The callback gets that list whichever way the request ends.
 */
package dji.sdk.api.RemoteController;

import android.util.SparseArray;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataRcGetSearchMasters;
import dji.midware.data.model.P3.DataRcGetSlaveList;
import dji.sdk.interfaces.DJIRemoteControllerSearchMastersCallBack;

import java.util.ArrayList;

/**
 * Fills the list supplied by the caller and returns that same list. On failure the list comes back
 * untouched, which may leave it empty.
 */
class DJIInspireRemoteControllerClosure13
  implements d
{
  final DJIInspireRemoteController controller;
  /**
   * Raw ArrayList shared with the caller, so entries added here are visible through the caller's
   * own reference.
   */
  private final ArrayList result;
  private final DJIRemoteControllerSearchMastersCallBack mCallBack;
  
  DJIInspireRemoteControllerClosure13(DJIInspireRemoteController controller, ArrayList result, DJIRemoteControllerSearchMastersCallBack mCallBack)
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
    // The search results come from the singleton; the data argument is never read.
    SparseArray<DataRcGetSlaveList.RcModel> list = DataRcGetSearchMasters.getInstance().getList();
    int size = list.size();
    int i = 0;
    // keyAt walks the SparseArray in ascending key order. Entries are appended after anything
    // already in result.
    while (i < size)
    {
      DataRcGetSlaveList.RcModel model = list.get(list.keyAt(i));
      // Same argument order as the connected-master info: id, name, password, quality.
      DJIRemoteControllerMasterInfo info = new DJIRemoteControllerMasterInfo(model.id, model.name, model.password, model.quality);
      result.add(info);
      i += 1;
    }
    mCallBack.onResult(result);
  }
}
