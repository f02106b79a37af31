/*
 * An AsyncTask that calls VisionGsCommands.setPauseState(1) off the UI thread. onPostExecute maps
 * the returned code to a GroundStationResult and delivers it to the callback on the UI thread.
 */
package dji.sdk.api.GroundStation;

import android.os.AsyncTask;

import dji.sdk.api.GroundStation.DJIGroundStationTypeDef.GroundStationResult;
import dji.sdk.camera.command.VisionGsCommands;
import dji.sdk.interfaces.DJIGroundStationExecuteCallBack;

/**
 * continueGroundStationTask: resumes the paused mission (pause state 1); reports from onPostExecute like the other calls of DJIPhantomGroundStation.
 */
class DJIPhantomGroundStation$8 extends AsyncTask<Void, Void, Integer> {
   final DJIPhantomGroundStation this$0;
   /**
    * Called unconditionally in onPostExecute, so a null callback throws there.
    */
   private final DJIGroundStationExecuteCallBack back;

   DJIPhantomGroundStation$8(DJIPhantomGroundStation station, DJIGroundStationExecuteCallBack back) {
      this.this$0 = station;
      this.back = back;
   }

   @Override
   protected Integer doInBackground(Void... voids) {
      // Pause state 1 is passed as a literal, while the stop task passes the named STATE_STOPPED
      // constant.
      return Integer.valueOf(VisionGsCommands.setPauseState(1));
   }

   @Override
   protected void onPostExecute(Integer res) {
      super.onPostExecute(res);
      // 1 means success, 2 motor not started and 3 GPS not ready. 0, which the point-count task
      // treats as timeout, falls through to unknown here.
      GroundStationResult gsResult = res.intValue() == 1?GroundStationResult.GS_Result_Success:(res.intValue() == 2?GroundStationResult.GS_Result_Motor_Not_Start:(res.intValue() == 3?GroundStationResult.GS_Result_Gps_Not_Ready:GroundStationResult.GS_Result_Unknown));
      back.onResult(gsResult);
   }
}
