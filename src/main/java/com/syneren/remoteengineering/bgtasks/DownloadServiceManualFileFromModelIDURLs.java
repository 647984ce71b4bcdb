/*
 * Downloads service manual files for a list of model IDs into internal storage, one folder per
 * model ID, and shows each file's byte progress as a percentage in an optional horizontal
 * ProgressDialog. formatWebsite normalises each ModelIDURL's manual URL before the connection is
 * opened. The saved paths are collected in input order and passed to receiveResponse.afterReceive;
 * a null result from no network or a failed download shows a toast instead. Like the lookup
 * downloader, each instance adds itself to a static list in onPreExecute so that cancelAllTask,
 * wired to the dialog's Cancel button, can cancel them all, and onCancelled removes the task and
 * disconnects the current connection.
 */
package com.syneren.remoteengineering.bgtasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.beans.lookups.ModelIDURL;
import com.syneren.remoteengineering.interfaces.ReceiveResponse;
import com.syneren.remoteengineering.receiver.ConnectionChangeReceiver;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.BytesLogger;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.HttpConnectionReader;
import com.syneren.remoteengineering.utils.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class DownloadServiceManualFileFromModelIDURLs extends AsyncTask<ModelIDURL, Integer, String[]> {
    /**
     * Connect timeout is 90,000 ms; the read timeout of 60,000 ms applies to each blocking read.
     */
    private static final int CONNECT_TIMEOUT = 1000 * 90;    //1.5 minutes
    private static final int READ_TIMEOUT = 1000 * 60 * 1;    //1 minute
    private static final int BUFFER_SIZE = 1024;
    /**
     * Shared by all instances and created by the first constructor; cancelAllTask cancels every
     * task in it.
     */
    private static ArrayList<DownloadServiceManualFileFromModelIDURLs> downloadTaskList = null;
    private static final String TAG = "DownloadFileFromURLs";
    private ProgressDialog pDialog;
    /**
     * Only the connection for the file being downloaded now; onCancelled disconnects it from a
     * separate thread.
     */
    private HttpURLConnection urlConn;

    /**
     * A direct reference to the context from receiveResponse, used to build the dialog and read
     * its strings.
     */
    private final Context context;
    private final boolean isShowProgressDialog;
    private final ReceiveResponse receiveResponse;

    public DownloadServiceManualFileFromModelIDURLs(ReceiveResponse receiveResponse, boolean isShowProgressDialog) {
        this.context = receiveResponse.getAppContext();
        this.isShowProgressDialog = isShowProgressDialog;
        this.receiveResponse = receiveResponse;
        if (downloadTaskList == null) {
            downloadTaskList = new ArrayList<>();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isShowProgressDialog) {
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(context.getString(R.string.Checking_for_updates_to_Lookups));
            pDialog.setIndeterminate(false);
            // The maximum of 100 matches the percentages that doInBackground publishes for each
            // file.
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            // The negative button closes the dialog and cancels every running instance of this
            // class.
            pDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (pDialog != null) {
                        pDialog.dismiss();
                    }
                    cancelAllTask();
                }
            });
            pDialog.show();
        }
        downloadTaskList.add(this);
    }

    @Override
    protected String[] doInBackground(ModelIDURL... modelIDUrls) {
        // With no network, null is returned and onPostExecute shows the "not respond" toast.
        if (!ConnectionChangeReceiver.checkNet(receiveResponse.getAppContext())) {
            return null;
        }

        String[] webSites = new String[modelIDUrls.length];
        int i = 0;
        for (ModelIDURL modelIDUrl : modelIDUrls) {
            try {
                String mainBaseURL = AbstractActivity.getSLBaseUrl();
                // If formatWebsite returns null, the replace on the next line throws, and the
                // catch turns that into a null result for the whole batch.
                String url = formatWebsite(modelIDUrl.getManualURL());
                // The lowercased base URL is stripped only so that the logs show a shorter path;
                // replace is case-sensitive, so only a lowercase occurrence is removed.
                String outputManual = url.replace(mainBaseURL.toLowerCase(), "");
                if (AbstractActivity.getSettingsBean().isLogData()) {
                    BytesLogger.addRecordToLog("----------------");
                    BytesLogger.addRecordToLog("Requesting Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                    BytesLogger.addRecordToLog("Requesting url: " + outputManual);
                    BytesLogger.addRecordToLog("Request bytes size: 0 B");

                    Logger.addRecordToLog("----------------");
                    Logger.addRecordToLog("Requesting Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                    Logger.addRecordToLog("Requesting url: " + outputManual);
                    Logger.addRecordToLog("Request data: " + "N/A");
                    Logger.addRecordToLog("Request bytes size: 0 B");
                }

                String fileName = FileUtil.getModelIdFileNameFromHttpURL(url);

                // Each manual is saved as service_manuals/<modelID>/<fileName>, so two models with
                // the same file name do not overwrite each other.
                String path = FileUtil.genInternalPhotoFilename(receiveResponse.getAppContext(), "/service_manuals/" + modelIDUrl.getModelID(), "/"+fileName, true).getAbsolutePath();

                URL u = new URL(url);

                // On devices older than Lollipop, the SSL context is set up through
                // HttpConnectionReader before every connection.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    HttpConnectionReader.initializeSSLContext(receiveResponse.getAppContext());
                }

                urlConn = (HttpURLConnection) u.openConnection();
                urlConn.setConnectTimeout(CONNECT_TIMEOUT);
                urlConn.setReadTimeout(READ_TIMEOUT);
                Log.d(TAG, "Requesting url: " + url);

                // getting file length
                int totalLengthOfFile = urlConn.getContentLength();

                // input stream to read file - with 8k buffer
                InputStream in = new BufferedInputStream(urlConn.getInputStream(), 8192);
                // Output stream to write file
                File f = new File(path);

                // An existing file at the path is removed first so the download replaces it.
                if (f.exists()) {
                    f.delete();
                }
                f.createNewFile();

                OutputStream output = new FileOutputStream(path);

                byte data[] = new byte[BUFFER_SIZE];
                int bytes;//for bytes
                long total = 0;//total bytes

                // Cancel stops the read between buffers; the partial file is removed below.
                while (!isCancelled() && (bytes = in.read(data)) != -1) {
                    total += bytes;
                    // publishing the progress....
                    publishProgress(new Long(((total * 100) / totalLengthOfFile)).intValue());
                    output.write(data, 0, bytes); // writing data to file
                }

                if (AbstractActivity.getSettingsBean().isLogData()) {
                    BytesLogger.addRecordToLog("----------------");
                    BytesLogger.addRecordToLog("Response Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                    BytesLogger.addRecordToLog("Response url: " + outputManual);
                    BytesLogger.addRecordToLog("Response bytes size: " + FileUtil.humanReadableByteCount(totalLengthOfFile, true));

                    Logger.addRecordToLog("----------------");
                    Logger.addRecordToLog("Response Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                    Logger.addRecordToLog("Response url: " + outputManual);
                    Logger.addRecordToLog("Response data: " + "Downloaded File");
                    Logger.addRecordToLog("Response bytes size: " + FileUtil.humanReadableByteCount(totalLengthOfFile, true));
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                in.close();
                // After cancellation, the partly written file is deleted and null is returned;
                // AsyncTask then calls onCancelled, not onPostExecute.
                if (isCancelled()) {
                    f.delete();
                    return null;
                }

                // The path is stored at the same index as its input, and only after the file was
                // fully written.
                webSites[i] = path;
                i++;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return webSites;
    }

    /**
     * Updating progress bar
     */
    protected void onProgressUpdate(Integer... progress) {
        // setting progress percentage
        if (pDialog != null) {
            // Runs only when the dialog was shown; each file starts again near zero, because
            // progress is measured per file.
            pDialog.setProgress(progress[0]);
        }
    }

    /**
     * After completing background task Dismiss the progress dialog
     **/
    @Override
    protected void onPostExecute(String[] message) {
        // On success, the saved paths go to afterReceive in the same order as the input
        // ModelIDURLs.
        if (message != null) {
            receiveResponse.afterReceive(message);
        } else {
            receiveResponse.makeToast(receiveResponse.getAppContext().getString(R.string.response)
                                                , receiveResponse.getAppContext().getString(R.string.not_respond), true);
        }

        // The dialog is dismissed whichever branch ran, and any exception from dismissing is
        // ignored in dismissDialog.
        dismissDialog();
    }

    private void dismissDialog() {
        if (pDialog != null) {
            try {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            } catch (Exception e) {
                //ignore
            }
        }
    }

    @Override
    protected void onCancelled() {
        Log.d(TAG, "onCancelled begin:");
        // A cancelled task is removed from the shared list here; the disconnect runs on a new
        // thread because this callback runs on the UI thread.
        downloadTaskList.remove(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (urlConn != null) {
                    urlConn.disconnect();
                }
            }
        }).start();
        Log.d(TAG, "onCancelled end:");
        super.onCancelled();
    }

    /**
     * cancel(true) also interrupts each worker; the read loop checks isCancelled between buffers,
     * so a download stops at the next chunk.
     */
    public static void cancelAllTask() {
        if (downloadTaskList != null) {
            for (DownloadServiceManualFileFromModelIDURLs task : downloadTaskList) {
                task.cancel(true);
            }
        }
    }

    public String formatWebsite(String website) {
        if (AppointmentUtil.isNotNull(website)) {
            if (website.contains("skylinecms")) {
                return "https://www." + website.replace("http://", "")
                        .replace("https://", "").replace("www.", "");
            } else if (website.toLowerCase().contains("http:") || website.toLowerCase().contains("https:")) {
                // "www" anywhere in the lowercased text, even in the path, makes the URL count as
                // valid and leaves it unchanged.
                if (website.toLowerCase().contains("www")) {
                    Log.d(TAG, "Valid url: " + website);
                    return website;
                }
                Log.d(TAG, "Invalid url:1 " + website);
                if (website.toLowerCase().contains("http:")) {
                    return "http://www." + website.replace("http://", "").replace("https://", "");
                } else if (website.toLowerCase().contains("https:")) {
                    return "https://www." + website.replace("http://", "").replace("https://", "");
                } else {
                    return null;
                }
            } else {
                Log.d(TAG, "Invalid url:2 " + website);
                return "http://www." + website.replace("www.", "");
            }
        }
        return null;
    }

}
