/*
 * Bundles the files in the app's log directory into log.zip on a worker thread, starts
 * UploadService with the archive's path, then mirrors the service's progress broadcasts in a bar
 * and a status text. The bar starts indeterminate and becomes determinate on the first broadcast
 * below 100; a broadcast reaching 100 closes the activity two seconds later. The interrupt button
 * only broadcasts a cancel action, and stopping the upload is left to whatever listens for it.
 */
package com.daltator.aws;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltator.dji.tracker.Application;
import com.daltator.dji.tracker.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UploadActivity extends Activity {

    private static final int FILE_SELECT_CODE = 0;

    Button interrupt;
    ProgressBar progress;
    TextView status;

    /**
     * Reads the "msg" and "percent" extras of each state broadcast, where a missing percent reads
     * as 0; it runs on the main thread, so it may touch the views directly.
     */
    private BroadcastReceiver uploadStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle b = intent.getExtras();
            String statusMsg = b.getString("msg");
            int percent = b.getInt("percent");

            // This exact success text counts as complete even if the service sent a lower percent.
            if (statusMsg.equals("File successfully uploaded, returning to setting...")) {
                percent = 100;
            }
            if (percent == 100) {
                // The delayed finish is posted through the button's view queue, so it runs on the
                // UI thread after 2000 ms and the final message stays visible until then.
                interrupt.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
            } else {
                progress.setIndeterminate(false);
            }
            // Only update the progress bar if our new progress is greater than current status
            if (percent > progress.getProgress()) {
                // A broadcast whose percent equals the current progress is dropped too, so a new
                // message alone never replaces the status text.
                progress.setProgress(percent);
                status.setText(statusMsg);
                Log.d("UploadActivity", "Set message to: " + statusMsg);
                Log.d("UploadActivity", "Set percentage to: " + percent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);

        interrupt = (Button) findViewById(R.id.btn_interrupt);
        progress = (ProgressBar) findViewById(R.id.progress);
        status = (TextView) findViewById(R.id.status);

        progress.setIndeterminate(true);

        interrupt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.daltator.aws.UPLOAD_CANCELLED_ACTION");
                sendBroadcast(intent);
            }

        });

        status.setText("Zipping log files..");
        new Thread(new Runnable() {
            @Override
            public void run() {

                // One 1 KB buffer is reused for copying every file into the archive.
                byte[] buf = new byte[1024];

                String path = Application.getInstance().getLogPath();
                final String zipFullFilename = path + File.separator + "log.zip";

                File zipFile = new File(zipFullFilename);
                // The old archive is removed before the directory is listed, so a stale log.zip is
                // never packed into the new one; the new file is created after the listing and is
                // left out as well.
                if (zipFile.exists()){
                    zipFile.delete();
                }

                final String logDirectory = path + File.separator;
                File logDir = new File(logDirectory);
                // list() yields null when the path is not a readable directory; that case and an
                // empty directory end the thread here, with no service started and the activity
                // left open.
                final String[] sourcesFilenames = logDir.list();
                if (sourcesFilenames == null || sourcesFilenames.length == 0) {
                    UploadActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            status.setText("No logs to upload...");
                        }
                    });
                    return;
                }
                try {
                    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFullFilename));
                    for(String filename: sourcesFilenames) {
                        FileInputStream in = new FileInputStream(logDirectory + filename);
                        // Each entry is named with the full log path, not the bare filename.
                        out.putNextEntry(new ZipEntry(logDirectory + filename));
                        int len;
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                        out.closeEntry();
                        in.close();
                    }
                    out.close();

                } catch (IOException e) {
                    // On a failed read or write the thread stops before the service is started.
                    e.printStackTrace();
                    UploadActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            status.setText("Fail to bundle logs...");
                        }
                    });
                    return;
                }

                UploadActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The service receives the archive path under the "file_path" key.
                        Intent uploadService = new Intent(UploadActivity.this, UploadService.class);
                        uploadService.putExtra("file_path", zipFullFilename);
                        startService(uploadService);
                    }
                });
            }
        }).start();
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Registered on the UI thread, before the service is started (posted to this thread), so
        // no state broadcast from the service is missed; onStop unregisters it. Zipping and
        // uploading run once, from onCreate.
        IntentFilter f = new IntentFilter();
        f.addAction("com.daltator.aws.UPLOAD_STATE_CHANGED_ACTION");
        registerReceiver(uploadStateReceiver, f);
    }

    @Override
    protected void onStop() {
        unregisterReceiver(uploadStateReceiver);
        super.onStop();
    }



}
