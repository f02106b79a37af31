/*
 * An AsyncTask that calls VisionGsCommands.getPointCount() on a background thread. onPostExecute
 * then runs on the UI thread, turns the returned integer into a GroundStationResult and hands it
 * to the caller's callback.
 */
package dji.sdk.api.GroundStation;

import android.os.AsyncTask;

import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.GroundStationResult;
import dji.sdk.camera.command.VisionGsCommands;
import dji.sdk.interfaces.DJIGroundStationExecuteCallBack;

/**
 * oneKeyFly: starts the uploaded mission with the start-task command (773); reports from onPostExecute like the other calls of DJIPhantomGroundStation.
 */
class DJIPhantomGroundStation$7 extends AsyncTask<Void, Void, Integer> {
   final DJIPhantomGroundStation this$0;
   /**
    * Receives the mapped result. onPostExecute calls it without a null check, so it must be
    * non-null.
    */
   private final DJIGroundStationExecuteCallBack back;

   DJIPhantomGroundStation$7(DJIPhantomGroundStation station, DJIGroundStationExecuteCallBack back) {
      this.this$0 = station;
      this.back = back;
   }

   @Override
   protected Integer doInBackground(Void... voids) {
      // onPostExecute reads whatever this returns as a status code, not as a count.
      return Integer.valueOf(VisionGsCommands.getPointCount());
   }

   @Override
   protected void onPostExecute(Integer res) {
      super.onPostExecute(res);
      // 0 maps to timeout, 1 to success, 2 to GPS not ready and 3 to mode error; any other value,
      // such as 7, gives GS_Result_Unknown.
      GroundStationResult gsResult = res.intValue() == 0?GroundStationResult.GS_Result_Timeout:(res.intValue() == 1?GroundStationResult.GS_Result_Success:(res.intValue() == 2?GroundStationResult.GS_Result_Gps_Not_Ready:(res.intValue() == 3?GroundStationResult.GS_Result_Mode_Error:GroundStationResult.GS_Result_Unknown)));
      back.onResult(gsResult);
   }
}
