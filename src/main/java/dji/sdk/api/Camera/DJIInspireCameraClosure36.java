/*
 * Reads file names and sizes from the DataCommonGetFileList singleton and builds one DJIMedia per
 * name, pairing the i-th name with the i-th size. That list is passed on with a DJIError. On
 * failure the list argument is null, whereas an empty file list yields an empty, non-null list.
 */
package dji.sdk.api.Camera;

import dji.log.DJILogHelper;
import dji.midware.a.d;
import dji.midware.data.a.a.a;
import dji.midware.data.model.P3.DataCommonGetFileList;
import dji.sdk.api.DJIError;
import dji.sdk.api.media.DJIMedia;
import dji.sdk.api.media.DJIMediaTypeDef;
import dji.sdk.interfaces.DJIMediaFetchCallBack;

import java.util.ArrayList;

/**
 * Completion handler for a file list request. It logs the outcome and hands the list, or the
 * failure, to the caller.
 */
class DJIInspireCameraClosure36
  implements d
{
  final DJIInspireCamera camera;
  private final DJIMediaFetchCallBack mCall;
  
  DJIInspireCameraClosure36(DJIInspireCamera camera, DJIMediaFetchCallBack back)
  {
    this.camera = camera;
    this.mCall = back;
  }
  
  public void onFailure(a failure)
  {
    // failure.a() is both logged and copied into errorCode.
    DJILogHelper.getInstance().LOGD("Inspire", "File List Failure = " + failure.a(), true, true);
    DJIError error = new DJIError();
    error.errorCode = failure.a();
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(failure.a());
    mCall.onResult(null, error);
  }
  
  public void onSuccess(Object result)
  {
    DJILogHelper.getInstance().LOGD("Inspire", "File List", true, true);
    ArrayList list = DataCommonGetFileList.getInstance().getList();
    // Logs only the first name, or the text "null" when the list is empty.
    DJILogHelper.getInstance().LOGD("Inspire", "File List = " + (list.isEmpty() ? null : (String)list.get(0)), true, true);
    // Must have at least as many entries as the name list, because sizes are taken by the same
    // index.
    Integer[] filesize = DataCommonGetFileList.getInstance().getFileSize();
    ArrayList<DJIMedia> mediaList = new ArrayList<>();
    for (int index = 0; index < list.size(); index++) {
      // Each entry gets unknown media type and null for the second and fifth constructor
      // arguments.
      mediaList.add(new DJIMedia((String)list.get(index), null, filesize[index], DJIMediaTypeDef.MediaType.MediaTypeUnknown, null));
    }
    DJIError error = new DJIError();
    // errorCode is not set here, so it keeps the value DJIError's constructor gives it, and the
    // description is looked up from that value.
    error.errorDescription = DJIError.getErrorDescriptionByErrcode(error.errorCode);
    mCall.onResult(mediaList, error);
  }
}
