package com.daltator.aws;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.amazonaws.services.s3.AmazonS3Client;
import com.daltator.dji.tracker.R;

import java.io.File;
import java.util.concurrent.CancellationException;

/**
 * Uploads the file named by the "file_path" extra to S3 (bucket, key prefix and endpoint from the
 * resources; the system property s3.endpoint overrides the endpoint), without credentials.
 * Broadcasts its state to UploadActivity and aborts when UploadActivity broadcasts a cancel. Every
 * upload ends with a state of 100 percent, which closes the upload screen.
 */
public class UploadService extends IntentService {

    private static final String TAG = "UploadService";
    private static final String UPLOAD_STATE_CHANGED_ACTION = "com.daltator.aws.UPLOAD_STATE_CHANGED_ACTION";
    private static final String UPLOAD_CANCELLED_ACTION = "com.daltator.aws.UPLOAD_CANCELLED_ACTION";

    private boolean mCancelled = false;
    private Upload mUpload;

    private final BroadcastReceiver mCancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (UploadService.this) {
                mCancelled = true;
                if (mUpload != null) {
                    mUpload.abort();
                }
            }
        }
    };

    public UploadService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mCancelReceiver, new IntentFilter(UPLOAD_CANCELLED_ACTION));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mCancelReceiver);
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final File file = new File(intent.getStringExtra("file_path"));
        AmazonS3Client s3 = new AmazonS3Client(new AnonymousAWSCredentials());
        s3.setEndpoint(System.getProperty("s3.endpoint", getString(R.string.aws_s3_endpoint)));
        TransferManager transferManager = new TransferManager(s3);
        try {
            final Upload upload;
            synchronized (this) {
                // A cancel that came before the upload started stops it from starting.
                if (mCancelled) {
                    throw new CancellationException();
                }
                upload = mUpload = transferManager.upload(getString(R.string.aws_s3_bucket),
                        getString(R.string.aws_s3_key_prefix) + System.currentTimeMillis() + "_" + file.getName(), file);
            }
            upload.addProgressListener(new ProgressListener() {
                @Override
                public void progressChanged(ProgressEvent event) {
                    // 100 closes the screen: it is only sent once the upload is confirmed below.
                    int percent = Math.min(99, (int) upload.getProgress().getPercentTransferred());
                    sendState("Uploading " + file.getName() + "... " + percent + "%", percent);
                }
            });
            upload.waitForCompletion();
            sendState("File successfully uploaded, returning to setting...", 100);
        } catch (AmazonClientException | CancellationException | InterruptedException e) {
            Log.e(TAG, "Upload ended", e);
            synchronized (this) {
                sendState(mCancelled ? "Upload interrupted, returning to setting..."
                        : "Upload failed (" + e.getMessage() + "), returning to setting...", 100);
            }
        } finally {
            synchronized (this) {
                mUpload = null;
                mCancelled = false;
            }
            transferManager.shutdownNow(false);
        }
    }

    private void sendState(String msg, int percent) {
        Intent intent = new Intent(UPLOAD_STATE_CHANGED_ACTION);
        intent.putExtra("msg", msg);
        intent.putExtra("percent", percent);
        sendBroadcast(intent);
    }
}
