/*
 * Completion handler for the slave-permission query. On success it looks up the entry for the
 * stored slaveId in the DataRcGetSlavePermission singleton and copies it into a new
 * DJIRemoteControllerPermission for the callback.
 */
package dji.sdk.api.RemoteController;

import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataRcGetSlavePermission;
import dji.midware.data.model.P3.dn;
import dji.sdk.interfaces.DJIRemoteControllerPermissionCallBack;

/**
 * Fetches the permissions for slaveId. A failure returns a default-constructed permission, never
 * null.
 */
class DJIInspireRemoteControllerClosure23
  implements d
{
  final DJIInspireRemoteController controller;
  /**
   * Captured when the handler is built, so the lookup uses the id of the original request.
   */
  private final int slaveId;
  private final DJIRemoteControllerPermissionCallBack mCallBack;
  
  DJIInspireRemoteControllerClosure23(DJIInspireRemoteController controller, int slaveId, DJIRemoteControllerPermissionCallBack mCallBack)
  {
    this.controller = controller;
    this.slaveId = slaveId;
    this.mCallBack = mCallBack;
  }
  
  public void onFailure(a error)
  {
    DJIRemoteControllerPermission permission = new DJIRemoteControllerPermission();
    mCallBack.onResult(permission);
  }
  
  public void onSuccess(Object data)
  {
    // The data argument is ignored; the permission is read from the singleton when the callback
    // fires.
    dn.a slavePermission = DataRcGetSlavePermission.getInstance().getPermission(slaveId);
    DJIRemoteControllerPermission permission = new DJIRemoteControllerPermission();
    // If getPermission returns null, the default object is sent unchanged. Callers therefore
    // cannot tell this case from a failed request.
    if (slavePermission != null)
    {
      // The source fields do not follow the target order, for example b goes to takephoto and e to
      // pitch, so check each pairing when editing.
      permission.id = slavePermission.a;
      permission.pitch = slavePermission.e;
      permission.playback = slavePermission.d;
      permission.record = slavePermission.c;
      permission.roll = slavePermission.f;
      permission.takephoto = slavePermission.b;
      permission.yaw = slavePermission.g;
    }
    mCallBack.onResult(permission);
  }
}
