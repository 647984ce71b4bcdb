/*
 * Downloads a batch of lookup data files from the server's lookup_data folder into app-internal
 * storage on a background thread, then can clear a matching database table before passing the
 * saved paths to LoadFilesDataToDb. onPreExecute can show a progress dialog and always adds the
 * task to a static list. doInBackground downloads each name in order and publishes the file index,
 * which onProgressUpdate shows as "Processing n of m". onPostExecute or onCancelled removes the
 * task from the list and dismisses the dialog, and cancelAllTask (also wired to the dialog's
 * Cancel button) uses the list to cancel every running instance. If any single download fails, the
 * whole batch returns null, which ends in a toast.
 */
package com.syneren.remoteengineering.bgtasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.interfaces.ReceiveResponse;
import com.syneren.remoteengineering.receiver.ConnectionChangeReceiver;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.BytesLogger;
import com.syneren.remoteengineering.utils.DBHelper;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.HttpConnectionReader;
import com.syneren.remoteengineering.utils.Logger;
import com.yarolegovich.lovelydialog.LovelyCustomDialog;
import com.yarolegovich.lovelydialog.LovelySaveStateHandler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

public class DownloadLookupDataFromURLs extends AsyncTask<String, Integer, String[]> {
    /**
     * Connect timeout is 300,000 ms; the read timeout of 60,000 ms applies to each blocking read,
     * not to the whole file.
     */
    private static final int CONNECT_TIMEOUT = 1000 * 60 * 5;    //5 minutes
    private static final int READ_TIMEOUT = 1000 * 60 * 1;    //1 minute
    private static final int BUFFER_SIZE = 1024;
    /**
     * Shared by all instances and created lazily by the first constructor; onPreExecute adds to
     * it, onPostExecute and onCancelled remove from it, and cancelAllTask walks it.
     */
    private static ArrayList<DownloadLookupDataFromURLs> downloadTaskList = null;
    private static final String TAG = "DwnldLookupDataFromURLs";
    private Dialog getProgressFancyDialog;
    /**
     * Set only by initCustomDialogView, so it stays null unless the progress dialog was shown;
     * onProgressUpdate reads it only when the dialog field is non-null.
     */
    private WeakReference<TextView> lovelyDialogProgressTxtView;
    /**
     * Written in doInBackground from the URL count and read on the UI thread by onProgressUpdate
     * to bound and format the progress text.
     */
    private int totalFilesCount;

    /**
     * Holds only the connection of the file being downloaded now; each loop pass overwrites it,
     * and onCancelled disconnects whatever it refers to at that moment.
     */
    private HttpURLConnection urlConn;
    private final boolean isDeleteTableData;
    private final boolean isShowProgressDialog;
    private final ReceiveResponse receiveResponse;
    private final WeakReference<Context> context;

    /**
     * receiveResponse supplies the context, the database helper, the toast and the error strings
     * used by the later callbacks.
     */
    public DownloadLookupDataFromURLs(ReceiveResponse receiveResponse, boolean isDeleteTableData, boolean isShowProgressDialog) {
        this.receiveResponse = receiveResponse;
        // The context is held weakly; the dialog code calls context.get() without a null check, so
        // the dialog must be built while the context is alive.
        this.context = new WeakReference<>(receiveResponse.getAppContext());
        this.isDeleteTableData = isDeleteTableData;
        this.isShowProgressDialog = isShowProgressDialog;
        if (downloadTaskList == null) {
            downloadTaskList = new ArrayList<>();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isShowProgressDialog) {
            showGetProgressFancyDialog();
        }
        // Registered on the UI thread before doInBackground starts, so cancelAllTask sees it. It
        // is removed in onPostExecute or onCancelled.
        downloadTaskList.add(this);
    }

    @Override
    protected String[] doInBackground(String... urls) {
        // With no network, the method returns null at once, so onPostExecute shows the "not
        // respond" toast and no table is cleared.
        if (!ConnectionChangeReceiver.checkNet(receiveResponse.getAppContext())) {
            return null;
        }

        // The array length equals the number of URLs, and slot i is filled only after file i has
        // been written, so a non-null return has every slot set.
        String[] strings = new String[totalFilesCount = urls.length];
        int i = 0;
        for (String f_url : urls) {
            // Publishes the zero-based index before that file starts; onProgressUpdate adds one,
            // so with three URLs the first pass shows "Processing 1 of 3".
            publishProgress(i);
            InputStream in = null;
            OutputStream output = null;
            try {
                if (AbstractActivity.getSettingsBean().isLogData()) {
                    BytesLogger.addRecordToLog("----------------");
                    BytesLogger.addRecordToLog("Requesting Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                    BytesLogger.addRecordToLog("Requesting url: " + f_url);
                    BytesLogger.addRecordToLog("Request bytes size: 0 B");

                    Logger.addRecordToLog("----------------");
                    Logger.addRecordToLog("Requesting Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                    Logger.addRecordToLog("Requesting url: " + f_url);
                    Logger.addRecordToLog("Request data: " + "N/A");
                    Logger.addRecordToLog("Request bytes size: 0 B");
                }

                String modelIdFileName = FileUtil.getModelIdFileNameFromHttpURL(f_url);

                // The local file name comes from the URL, and the file goes into an /appdata
                // folder in internal storage, so the same name downloaded again lands on the same
                // path.
                String path = FileUtil.genInternalFilename(receiveResponse.getAppContext(), "/appdata", modelIdFileName, "", true).getAbsolutePath();

                // Each entry is a relative name appended to the lowercased base URL plus
                // /images/lookup_data/; for example "models_1.json" is fetched from that folder as
                // .../images/lookup_data/models_1.json.
                String server_url = AbstractActivity.getSLBaseUrl().toLowerCase();
                server_url = server_url + "/images/lookup_data/" + f_url;
                URL url = new URL(server_url);

                // On devices older than Lollipop, the SSL context is set up through
                // HttpConnectionReader before every connection is opened.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    HttpConnectionReader.initializeSSLContext(receiveResponse.getAppContext());
                }

                urlConn = (HttpURLConnection) url.openConnection();
                urlConn.setConnectTimeout(CONNECT_TIMEOUT);
                urlConn.setReadTimeout(READ_TIMEOUT);
                Log.d(TAG, "Requesting url: " + f_url);

                // getting file length
                int totalLengthOfFile = urlConn.getContentLength();

                // input stream to read file - with 8k buffer
                in = new BufferedInputStream(urlConn.getInputStream(), 8192);
                // Output stream to write file
                File f = new File(path);

                // Any earlier copy at the same path is removed so the new download fully replaces
                // it.
                if (f.exists()) {
                    f.delete();
                }
                f.createNewFile();
                output = new FileOutputStream(path);

                byte data[] = new byte[BUFFER_SIZE];
                int bytes;//for bytes

                // The loop does not poll isCancelled; a cancelled download stops when the read
                // fails after onCancelled disconnects urlConn, and that exception sends control to
                // the catch below.
                while ((bytes = in.read(data)) != -1) {
                    output.write(data, 0, bytes); // writing data to file
                }

                if (AbstractActivity.getSettingsBean().isLogData()) {
                    BytesLogger.addRecordToLog("----------------");
                    BytesLogger.addRecordToLog("Response Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                    BytesLogger.addRecordToLog("Response url: " + f_url);
                    BytesLogger.addRecordToLog("Response bytes size: " + FileUtil.humanReadableByteCount(totalLengthOfFile, true));

                    Logger.addRecordToLog("----------------");
                    Logger.addRecordToLog("Response Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                    Logger.addRecordToLog("Response url: " + f_url);
                    Logger.addRecordToLog("Response data: " + "Downloaded File");
                    Logger.addRecordToLog("Response bytes size: " + FileUtil.humanReadableByteCount(totalLengthOfFile, true));
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                in.close();

                // The path is stored and the index advanced only after both streams closed without
                // error.
                strings[i] = path;
                i++;
            } catch (Exception e) {
                e.printStackTrace();
                FileUtil.closeQuietly(output);
                FileUtil.closeQuietly(in);
                if (urlConn != null) {
                    urlConn.disconnect();
                }
                return null;
            }
        }

        return strings;
    }

    /**
     * Updating progress text
     */
    protected void onProgressUpdate(Integer... progress) {
        // Runs only when the dialog was shown; the bound check keeps the text from going past "m
        // of m".
        if (getProgressFancyDialog != null && (progress[0] + 1) <= totalFilesCount) {
            TextView txtView = lovelyDialogProgressTxtView.get();
            txtView.setText("Processing " + (progress[0] + 1) + " of " + totalFilesCount);
        }
    }

    /**
     * After completing background task Dismiss the progress dialog
     **/
    @Override
    protected void onPostExecute(String[] message) {
        // Removing the task here keeps cancelAllTask from reaching a task that has already
        // finished.
        downloadTaskList.remove(this);
        if (message != null) {
            if (isDeleteTableData) {
                // Only the first saved path picks the table group, so one batch clears tables for
                // a single group. The checks run in order and the first match wins.
                String firstFile = message[0].toLowerCase();

                if (firstFile.contains("stock_item")) {
                    receiveResponse.getDbHelper().deleteTable(DBHelper.STOCK_ITEM_TABLE_NAME);
                } else if (firstFile.contains("stock_template")) {
                    receiveResponse.getDbHelper().deleteTable(DBHelper.STOCK_TEMPLATE_TABLE_NAME);
                } else if (AppointmentUtil.isStringMatches(firstFile, "service_provider_job_fault_code")
                        || AppointmentUtil.isStringMatches(firstFile, "service_provider_job_fault_code_lookup")
                        || AppointmentUtil.isStringMatches(firstFile, "service_provider_part_fault_code")
                        || AppointmentUtil.isStringMatches(firstFile, "service_provider_part_fault_code_lookup")) {

                    // Whichever of the four service-provider names matched, all four related
                    // tables are cleared together.
                    receiveResponse.getDbHelper().deleteTable(DBHelper.SP_JOB_FAULTCODE_TABLE_NAME);
                    receiveResponse.getDbHelper().deleteTable(DBHelper.SP_JOB_FAULTCODE_LOOKUP_TABLE_NAME);
                    receiveResponse.getDbHelper().deleteTable(DBHelper.SP_PART_FAULTCODE_TABLE_NAME);
                    receiveResponse.getDbHelper().deleteTable(DBHelper.SP_PART_FAULTCODE_LOOKUP_TABLE_NAME);
                } else if (AppointmentUtil.isStringMatches(firstFile, "job_fault_code")
                        || AppointmentUtil.isStringMatches(firstFile, "job_fault_code_lookup")
                        || AppointmentUtil.isStringMatches(firstFile, "part_fault_code")
                        || AppointmentUtil.isStringMatches(firstFile, "part_fault_code_lookup")) {

                    receiveResponse.getDbHelper().deleteTable(DBHelper.JOB_FAULTCODE_TABLE_NAME);
                    receiveResponse.getDbHelper().deleteTable(DBHelper.JOB_FAULTCODE_LOOKUP_TABLE_NAME);
                    receiveResponse.getDbHelper().deleteTable(DBHelper.PART_FAULTCODE_TABLE_NAME);
                    receiveResponse.getDbHelper().deleteTable(DBHelper.PART_FAULTCODE_LOOKUP_TABLE_NAME);
                } else if (firstFile.contains("models")) {
                    receiveResponse.getDbHelper().deleteTable(DBHelper.SL_MODELS_TABLE_NAME);
                } else if (firstFile.contains("makes")) {
                    receiveResponse.getDbHelper().deleteTable(DBHelper.SL_MAKES_TABLE_NAME);
                } else if (firstFile.contains("clients_")) {
                    receiveResponse.getDbHelper().deleteTable(DBHelper.CLIENTS_TABLE_NAME);
                } else if (firstFile.contains("bom_")) {
                    receiveResponse.getDbHelper().deleteTable(DBHelper.BOM_TABLE_NAME);
                }
            }

            Log.d(TAG, "Downloaded files successfully " + Arrays.toString(message));
            // The saved paths go on to LoadFilesDataToDb on SERIAL_EXECUTOR, so database loads run
            // one after another, in order, with other serially executed tasks.
            new LoadFilesDataToDb(receiveResponse, isShowProgressDialog, isDeleteTableData).executeOnExecutor(SERIAL_EXECUTOR, message);
        } else {
            // A null result, from no network or from any failed file, is reported only by a toast
            // built from the string resources.
            receiveResponse.makeToast(receiveResponse.getAppContext().getString(R.string.response)
                    , receiveResponse.getAppContext().getString(R.string.not_respond), true);
        }

        // The dialog is dismissed on both success and failure.
        dismissDialog();
    }

    /**
     * Handles a dialog that was never created and swallows any exception thrown while dismissing
     * it.
     */
    private void dismissDialog() {
        if (getProgressFancyDialog != null) {
            try {
                if (getProgressFancyDialog.isShowing()) {
                    getProgressFancyDialog.dismiss();
                }
            } catch (Exception e) {
                //ignore
            }
        }
    }

    @Override
    protected void onCancelled() {
        Log.d(TAG, "onCancelled begin:");
        // AsyncTask calls onCancelled instead of onPostExecute for a cancelled task, so the task
        // must also be removed from the list here.
        downloadTaskList.remove(this);
        dismissDialog();
        // The disconnect runs on its own thread because onCancelled runs on the UI thread and
        // disconnect may block on the socket.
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
     * cancel(true) also interrupts the worker thread. Each task's onCancelled is posted to the
     * main thread after its doInBackground returns, so the list is not changed while this loop
     * walks it.
     */
    public static void cancelAllTask() {
        if (downloadTaskList != null) {
            for (DownloadLookupDataFromURLs task : downloadTaskList) {
                task.cancel(true);
            }
        }
    }

    /**
     * Any dialog this task already shows is closed first; the new one cannot be cancelled by back
     * or an outside touch, so its Cancel button is the way out.
     */
    protected Dialog showGetProgressFancyDialog() {
        if (getProgressFancyDialog != null) {
            if (getProgressFancyDialog.isShowing()) {
                getProgressFancyDialog.dismiss();
            }
        }
        LovelySaveStateHandler saveStateHandler = new LovelySaveStateHandler();

        LovelyCustomDialog dialog = new LovelyCustomDialog(context.get(), R.style.EditTextTintTheme);

        dialog.setTopColorRes(R.color.teal);
        dialog.setIcon(R.drawable.ic_action_file_download_white2);
        dialog.setTitle(R.string.downloading_lookups);
        dialog.setTitleGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setMessage(R.string.please_wait);
        dialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setInstanceStateHandler(6006, saveStateHandler);
        dialog.setSavedInstanceState(null);
        dialog.setCancelable(false);
        initCustomDialogView(dialog);
        // The shown dialog is stored so that onProgressUpdate, dismissDialog and the Cancel
        // listener can reach it.
        getProgressFancyDialog = dialog.show();
        return getProgressFancyDialog;
    }

    private void initCustomDialogView(LovelyCustomDialog dialog) {
        // The custom layout supplies the progress text, the loader image and the button that is
        // turned into Cancel below.
        View v = LayoutInflater.from(context.get()).inflate(R.layout.custom_dialog_progress, null);
        dialog.setView(v);

        TextView txtView = v.findViewById(R.id.ld_progress_message);
        // Kept as a weak reference so this task does not hold the view after the dialog's window
        // goes away.
        lovelyDialogProgressTxtView = new WeakReference<TextView>(txtView);

        ImageView iView = v.findViewById(R.id.ld_img_view);

        Button btn = v.findViewById(R.id.ld_btn_yes);
        btn.setText(R.string.cancel);
        btn.setVisibility(View.VISIBLE);

        // The animated GIF loader is loaded through the application context, with a cross-fade,
        // into the dialog's image view.
        Glide.with(context.get().getApplicationContext())
                .asGif()
                .load(R.drawable.loader)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(iView);

        // The Cancel button closes this dialog and then cancels every running instance of this
        // class, not only this one.
        dialog.setListener(R.id.ld_btn_yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getProgressFancyDialog != null) {
                    getProgressFancyDialog.dismiss();
                }
                cancelAllTask();
            }
        });
    }
}
