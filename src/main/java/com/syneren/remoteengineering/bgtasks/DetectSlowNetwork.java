/*
 * Measures download speed by timing the fetch of one fixed image over HTTP and tells the caller
 * whether the network counts as slow. onPreExecute shows a progress dialog on the main thread.
 * doInBackground downloads the image and returns kilobytes per second. onPostExecute dismisses the
 * dialog and calls networkSpeedDetected once. A failed download yields 0, which is reported as
 * slow.
 */
package com.syneren.remoteengineering.bgtasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DetectSlowNetwork  extends AsyncTask<Void, Void, Integer> {

    private String TAG = this.getClass().getSimpleName();

    /**
     * Thresholds in KB per second. Only AVERAGE_BANDWIDTH changes the outcome: results at or below
     * it count as slow, and everything above it does not.
     */
    private static final int POOR_BANDWIDTH = 150;
    private static final int AVERAGE_BANDWIDTH = 550;
    private static final int GOOD_BANDWIDTH = 2000;
    /**
     * Thirty seconds to connect and sixty seconds for a read to wait, both in milliseconds.
     */
    private static final int CONNECT_TIMEOUT = 30 * 1000;
    private static final int READ_TIMEOUT = 60 * 1000;
    /**
     * Bytes received by the last download. It is set before the speed is computed and stays
     * unchanged when the download fails.
     */
    private long fileSize;
    private Context context;
    private OnDetectSlowNetwork onDetectSlowNetwork;
    private ProgressDialog pDialog;

    public DetectSlowNetwork(Context context, OnDetectSlowNetwork onDetectSlowNetwork) {
        this.context = context;
        this.onDetectSlowNetwork = onDetectSlowNetwork;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        int bandwidth = download_Image();
        Log.e(TAG, "Kb per sec: " + bandwidth);
        return bandwidth;
    }

    @Override
    protected void onPreExecute() {
        Log.e(TAG, "Detect Slow Network");
        super.onPreExecute();
        // The dialog is not cancelable, so it stays on screen until onPostExecute dismisses it.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Checking internet, Please wait...");
        pDialog.setIndeterminate(true);
        pDialog.setProgress(0);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected void onPostExecute(Integer kb) {
        super.onPostExecute(kb);
        pDialog.dismiss();

        // For example, 100 and 550 both give true (slow), while 551 and 5000 both give false.
        if (kb <= POOR_BANDWIDTH) {
            //slow
            onDetectSlowNetwork.networkSpeedDetected(true);
        } else if (kb <= AVERAGE_BANDWIDTH) {
            //slow
            onDetectSlowNetwork.networkSpeedDetected(true);
        } else if (kb <= GOOD_BANDWIDTH) {
            //Good
            onDetectSlowNetwork.networkSpeedDetected(false);
        } else {
            //Good
            onDetectSlowNetwork.networkSpeedDetected(false);
        }
    }

    private int download_Image() {
        long startTime = System.currentTimeMillis();
        InputStream input = null;
        try {
            URL url = new URL("https://files.example/uploads/sample-image.png");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            input = connection.getInputStream();

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];       // some reasonable size

            int count;
            // The whole body is read into memory in 1 KB chunks, and afterwards only its size is
            // used.
            while ((count = input.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, count);
            }
            fileSize = byteArrayOutputStream.size();
        } catch (Exception e) {
            Log.e(TAG, "Download failed", e);
            // An exception while connecting or reading returns 0 KB/s, which onPostExecute treats
            // as slow, and skips the timing below.
            return 0;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The elapsed time covers both connecting and reading, so connection latency lowers the
        // measured speed.
        long endTime = System.currentTimeMillis();


        // At least 1 ms, so a download that ends within the same millisecond gives a finite speed.
        double dTime = Math.max(endTime - startTime, 1);
        double diffSeconds = Math.floor(dTime) / 1000;

        double elapsedMillis = Math.floor(dTime);
        // KB read per second. For example, 1024 KB in 2000 ms gives round(1024 / 2.0) = 512, which
        // is slow, and 1024 KB in 400 ms gives 2560, which is good.
        int kbPerSec = (int) Math.round(fileSize / 1024.0 / diffSeconds);
        // Bytes per millisecond, which is only logged; the method returns kbPerSec.
        double download_Speed = Math.round(fileSize / elapsedMillis);


        Log.d(TAG, "Time taken in secs: " + diffSeconds);
        Log.d(TAG, "Download Speed: " + download_Speed);
        Log.d(TAG, "File size in kb: " + fileSize);
        return kbPerSec;
    }


    /**
     * The callback receives true for a slow network and false otherwise. It is called on the main
     * thread from onPostExecute.
     */
    public interface OnDetectSlowNetwork {
        void networkSpeedDetected(boolean isSlowNetwork);
    }
}
