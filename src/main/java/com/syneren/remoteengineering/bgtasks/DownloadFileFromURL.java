/*
 * Downloads one file over HTTP on a background thread, in one of two modes chosen by the
 * constructor. Image mode reuses a cached copy or saves the image under the app's default folder
 * while driving a ProgressBar from the caller. Lookup mode writes the file to a given path while a
 * custom dialog is shown, then hands that file to LoadFileDataToDb. onPreExecute shows the
 * progress UI and adds the task to a static list, doInBackground returns the local path or null,
 * and onPostExecute reports the result to the ReceiveResponseLogin before removing the task and
 * hiding the UI. The dialog's cancel button calls cancelAllTask, and onCancelled disconnects
 * urlConn and hides the UI.
 */
package com.syneren.remoteengineering.bgtasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.interfaces.ReceiveResponseLogin;
import com.syneren.remoteengineering.receiver.ConnectionChangeReceiver;
import com.syneren.remoteengineering.utils.BytesLogger;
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

public class DownloadFileFromURL extends
        AsyncTask<String, Integer, String> {

    private final static String TAG = "DownloadFileFromURL";

    /**
     * Set by the constructor that was used: true for the ProgressBar constructor and false for the
     * file-path one. Every UI method branches on it.
     */
    private final boolean isDownloadImage;
    /**
     * Progress dialog to show while the download is in progress
     **/
    private Dialog getProgressFancyDialog;
    /**
     * Progress Bar show while downloading photos
     */
    private ProgressBar pBar;

    /**
     * Supplies the context, the current activity and the callbacks for both the result and error
     * toasts.
     */
    private final ReceiveResponseLogin receiveResponseLogin;
    /**
     * Shared by all instances. Tasks are added in onPreExecute and removed in onPostExecute or onCancelled.
     */
    private static ArrayList<DownloadFileFromURL> downloadTaskList;
    /**
     * When false, no progress UI is shown at the start. In image mode, onProgressUpdate and
     * dismissDialog still use pBar, so pBar must not be null there.
     */
    private final boolean isShowProgressDialog;
    /**
     * The target file: the lookup constructor gives it, or doInBackground computes it in image
     * mode. It is returned as the task result on success.
     */
    private String filePath;
    /**
     * Held weakly so a running task does not keep the context alive; the dialog code calls get()
     * and needs the context to still exist.
     */
    private final WeakReference<Context> context;
    private HttpURLConnection urlConn;

    private final static int CONNECT_TIMEOUT = 90000; // milliseconds <90000 =90seconds>
    private final static int READ_TIMEOUT = 60000; // milliseconds <60000 =60seconds>
    /**
     * Size of each chunk read from the stream; the stream itself is wrapped in an 8192-byte
     * buffer.
     */
    private static final int BUFFER_SIZE = 1024;

    /**
     * Filled in by initCustomDialogView before the dialog is shown, so it is set whenever
     * getProgressFancyDialog is.
     */
    private WeakReference<TextView> lovelyDialogProgressTxtView;

    /**
     * Constructor for Downloading lookups from url
     *
     * @param receiveResponseLogin
     * @param isShowProgressDialog
     * @param filePath
     */
    public DownloadFileFromURL(final ReceiveResponseLogin receiveResponseLogin,
                               final boolean isShowProgressDialog, final String filePath) {
        // The callback is dereferenced in the next line, so it must not be null.
        this.receiveResponseLogin = receiveResponseLogin;
        this.context = new WeakReference<Context>(receiveResponseLogin.getAppContext());
        this.isShowProgressDialog = isShowProgressDialog;
        // In lookup mode this path is fixed here and is always the download target.
        this.filePath = filePath;
        if (downloadTaskList == null) {
            downloadTaskList = new ArrayList<>();
        }
        isDownloadImage = false;
    }

    /**
     * Constructor for downloading images from url
     *
     * @param receiveResponseLogin
     * @param isShowProgressDialog
     * @param pBar
     */
    public DownloadFileFromURL(final ReceiveResponseLogin receiveResponseLogin,
                               final boolean isShowProgressDialog, final ProgressBar pBar) {
        this.receiveResponseLogin = receiveResponseLogin;
        this.context = new WeakReference<Context>(receiveResponseLogin.getAppContext());
        this.isShowProgressDialog = isShowProgressDialog;
        if (downloadTaskList == null) {
            downloadTaskList = new ArrayList<>();
        }
        isDownloadImage = true;
        // In image mode filePath stays null until doInBackground assigns it.
        this.pBar = pBar;
    }

    /**
     * Creating progress dialog
     **/
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isShowProgressDialog) {
            if (isDownloadImage) {
                pBar.setIndeterminate(false);
                pBar.setMax(100);
                pBar.setVisibility(View.VISIBLE);
            } else {
                // The dialog needs a live activity window, so it is skipped when the activity is
                // already finishing.
                if (!isActivityFinishing()) {
                    showGetProgressFancyDialog();
                }
            }
        }
        // Added whether or not any progress UI is shown.
        downloadTaskList.add(this);
    }

    /**
     * Downloading data in background thread
     **/
    @Override
    protected String doInBackground(final String... filePaths) {
        // At least one argument is required; only filePaths[0] is used, and it is read before the
        // try block.
        Log.d(TAG, "doInBackground: " + filePaths[0]);
        InputStream input = null;
        OutputStream output = null;
        try {
            String alternate_url = filePaths[0];
            // Spaces are escaped as %20 before the name and paths are derived.
            alternate_url = alternate_url.replace(" ", "%20");
            if (isDownloadImage) {
                String photoName = FileUtil
                        .getPhotoFilenameFromFileURL(alternate_url);
                // A cached copy in the app's default directory is returned at once, with no
                // network check and no request.
                if (FileUtil
                        .isPhotoFileExists(
                                receiveResponseLogin.getAppContext(),
                                FileUtil.APP_DEFAULT_DIRECTORY,
                                photoName)) {
                    filePath = FileUtil.getPhotoDefaultFilepath(
                            receiveResponseLogin.getAppContext(), alternate_url);
                    return filePath;
                } else {
                    filePath = FileUtil
                            .getPhotoDefaultFilepathFromHttpURL(
                                    receiveResponseLogin.getAppContext(),
                                    alternate_url);
                    // From here on, alternate_url is the full URL from getPhotoHttpURL.
                    alternate_url = FileUtil.getPhotoHttpURL(
                            receiveResponseLogin.getAppContext(), alternate_url);
                }
            } else {
                // Lookup mode deletes any old file at the target and creates an empty one before
                // the network check. The path therefore exists even when no download follows.
                final File tempFile = new File(filePath);
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                tempFile.createNewFile();
            }

            // Without a connection the task returns null, and onPostExecute reports that with a
            // not-responding toast.
            if (ConnectionChangeReceiver.checkNet(receiveResponseLogin.getAppContext())) {
                // The value 1 only triggers onProgressUpdate: in lookup mode it sets the dialog
                // text, and in image mode it puts the bar at 1%.
                publishProgress(1);

                if (AbstractActivity.getSettingsBean().isLogData()) {
                    BytesLogger.addRecordToLog("----------------");
                    BytesLogger.addRecordToLog("Requesting Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                    BytesLogger.addRecordToLog("Requesting url: " + alternate_url);
                    BytesLogger.addRecordToLog("Request bytes size: 0 B");

                    Logger.addRecordToLog("----------------");
                    Logger.addRecordToLog("Requesting Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                    Logger.addRecordToLog("Requesting url: " + alternate_url);
                    Logger.addRecordToLog("Request data: N/A");
                    Logger.addRecordToLog("Request bytes size: 0 B");
                }
                // Lookup files are fetched under this lower-cased base plus "/images/lookup_data/";
                // an image already has its full URL.
                final String BASE_URL = AbstractActivity.getSLBaseUrl().toLowerCase()
                        + "/images/lookup_data/";
                final String fullUrl = isDownloadImage ? alternate_url : BASE_URL + alternate_url;

                final URL url = new URL(fullUrl);
                // Below API level 21, HttpConnectionReader's SSL setup runs before the connection
                // is opened.
                if (Build.VERSION.SDK_INT < 21) {
                    HttpConnectionReader.initializeSSLContext(receiveResponseLogin.getAppContext());
                }
                // urlConn supplies the content length and the bytes, and is the handle disconnected
                // on cancel.
                urlConn = (HttpURLConnection) url.openConnection();
                urlConn.setConnectTimeout(CONNECT_TIMEOUT /* milliseconds */);
                urlConn.setReadTimeout(READ_TIMEOUT /* milliseconds */);

                Log.d(TAG, "Requesting url: " + url);
                // this will be useful so that you can show a typical 0-100% progress bar
                int lenghtOfFile = urlConn.getContentLength();

                // download the file
                input = new BufferedInputStream(urlConn.getInputStream(), 8192);

                // FileOutputStream truncates the target, so existing content at filePath is
                // replaced.
                output = new FileOutputStream(filePath);

                byte data[] = new byte[BUFFER_SIZE];

                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    if (lenghtOfFile > 0) {
                        // For example, 3072 of 10240 bytes gives 3072*100/10240 = 30. total is a
                        // long, so the product does not overflow.
                        publishProgress((int) (total * 100 / lenghtOfFile));
                    }
                    output.write(data, 0, count);
                }

                if (AbstractActivity.getSettingsBean().isLogData()) {
                    // The logged response size is the Content-Length header value, not the byte
                    // count kept in total.
                    long contentLength = (long) lenghtOfFile;
                    BytesLogger.addRecordToLog("----------------");
                    BytesLogger.addRecordToLog("Response Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                    BytesLogger.addRecordToLog("Response url: " + alternate_url);
                    BytesLogger.addRecordToLog("Response bytes size: " + FileUtil.humanReadableByteCount(contentLength, true));

                    Logger.addRecordToLog("----------------");
                    Logger.addRecordToLog("Response Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                    Logger.addRecordToLog("Response url: " + alternate_url);
                    Logger.addRecordToLog("Response data: Downloaded File");
                    Logger.addRecordToLog("Response bytes size: " + FileUtil.humanReadableByteCount(contentLength, true));
                }

                output.flush();
                output.close();
                input.close();

            } else {
                return null;
            }
        } catch (final Exception e) {
            e.printStackTrace();
            FileUtil.closeQuietly(output);
            FileUtil.closeQuietly(input);
            return null;
        }

        // Reached only after a completed transfer; this is the local path that onPostExecute
        // passes on.
        return filePath;
    }

    /**
     * Updating progress bar
     **/
    protected void onProgressUpdate(final Integer... progress) {
        // Image mode shows the percentage on the bar. Lookup mode ignores the value and only sets
        // a fixed label.
        if (isDownloadImage) {
            pBar.setProgress(progress[0]);
        } else {
            if (getProgressFancyDialog != null) {
                lovelyDialogProgressTxtView.get().setText("Processing 1 of  1");
            }
        }
    }

    @Override
    protected void onPostExecute(final String filePath) {
        if (isDownloadImage) {
            if (filePath != null) {
                // The callback receives the local path, whether the file was cached or freshly
                // downloaded.
                receiveResponseLogin.afterReceive(filePath);
            } else {
                receiveResponseLogin
                        .makeToast(receiveResponseLogin.getAppContext().getString(
                                R.string.response), receiveResponseLogin
                                .getAppContext().getString(
                                        R.string.not_respond), true);
            }
        } else {
            if (filePath != null) {
                Log.d(TAG, "Downloaded data successfully");
                // The downloaded file is loaded into the database by a chained task on the serial
                // executor, so it queues behind other serial tasks instead of running in parallel.
                new LoadFileDataToDb(receiveResponseLogin, true)
                        .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, filePath);
            } else {
                receiveResponseLogin
                        .makeToast(receiveResponseLogin.getAppContext().getString(
                                R.string.response), receiveResponseLogin
                                .getAppContext().getString(
                                        R.string.not_respond), true);
            }
        }
        // Removed only after the callbacks; the progress UI is hidden last, after any database
        // task has been queued.
        downloadTaskList.remove(this);
        dismissDialog();
    }

    /**
     * dismiss progress dialog if showing
     */
    private void dismissDialog() {
        // In image mode pBar must not be null here.
        if (isDownloadImage) {
            pBar.setVisibility(View.GONE);
        } else {
            if (getProgressFancyDialog != null) {
                try {
                    if (getProgressFancyDialog.isShowing()) {
                        getProgressFancyDialog.dismiss();
                    }
                } catch (final Exception e) {
                }
            }
        }
    }

    /**
     * progress dialog to show user that the download is processing.
     */
    protected Dialog showGetProgressFancyDialog() {
        /*
         * If a dialog is already visible, dismiss it first.
         */

        if (getProgressFancyDialog != null && getProgressFancyDialog.isShowing()) {
            // Dismisses this task's earlier dialog so only one is visible.
            getProgressFancyDialog.dismiss();
        }
        final LovelySaveStateHandler saveStateHandler = new LovelySaveStateHandler();
        // context.get() must still return the context here; the builder is given the
        // EditTextTintTheme style.
        final LovelyCustomDialog dialog = new LovelyCustomDialog(context.get(),
                R.style.EditTextTintTheme);
        // No saved state is restored, and the dialog is not cancelable, so the custom cancel
        // button is the only way to close it.
        dialog.setTopColorRes(R.color.teal)
                .setIcon(R.drawable.ic_action_file_download_white2)
                .setTitle(R.string.downloading_lookups).setTitleGravity(1)
                .setMessage(R.string.please_wait).setMessageGravity(1)
                .setInstanceStateHandler(6006, saveStateHandler)
                .setSavedInstanceState(null).setCancelable(false);

        // The custom view must be set before show() so the shown dialog contains it and
        // lovelyDialogProgressTxtView is ready for onProgressUpdate.
        initCustomDialogView(dialog);

        // show() returns the Dialog, which is kept so dismissDialog and the cancel button can
        // close it later.
        getProgressFancyDialog = dialog.show();
        return getProgressFancyDialog;
    }

    /**
     * initialize custom dialog and set image GIF animated on it.
     */
    private void initCustomDialogView(final LovelyCustomDialog dialog) {
        // Inflated with a null parent because the dialog, not a view group, hosts the view.
        final LayoutInflater inflater = LayoutInflater.from(context.get());
        final View dialogView = inflater
                .inflate(R.layout.custom_dialog_progress, null);
        dialog.setView(dialogView);
        final TextView dialogTxtView = (TextView) dialogView
                .findViewById(R.id.ld_progress_message);
        this.lovelyDialogProgressTxtView = new WeakReference<TextView>(dialogTxtView);

        final ImageView imgViewGif = (ImageView) dialogView
                .findViewById(R.id.ld_img_view);
        final Button btnCancel = (Button) dialogView
                .findViewById(R.id.ld_btn_yes);
        // The button with id ld_btn_yes is relabelled as cancel and made visible.
        btnCancel.setText(R.string.cancel);
        btnCancel.setVisibility(View.VISIBLE);

        // Glide used to show Gif's
        Glide.with(context.get().getApplicationContext()).asGif()
                .load(R.drawable.loader)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imgViewGif);

        // add cancel button listner.
        dialog.setListener(R.id.ld_btn_yes, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (getProgressFancyDialog != null) {
                    getProgressFancyDialog.dismiss();
                }
                // This is a static call, so the one button stops every listed DownloadFileFromURL,
                // image downloads included.
                cancelAllTask();
            }
        });
    }

    /**
     * Check if the page is finishing or not
     *
     * @return true if the current activity is finishing
     */
    private boolean isActivityFinishing() {
        // Without a callback or a current activity the method reports false, and the dialog is
        // still attempted.
        if (receiveResponseLogin != null
                && receiveResponseLogin.getCurrentActivity() != null) {
            return receiveResponseLogin.getCurrentActivity().isFinishing();
        }
        return false;
    }

    @Override
    protected void onCancelled() {
        Log.d(TAG, "onCancelled begin:" + filePath);
        downloadTaskList.remove(this);
        // onCancelled runs on the UI thread, so the disconnect is moved to a new thread; it can
        // make a read blocked in doInBackground fail and end through the catch block.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (urlConn != null) {
                    urlConn.disconnect();
                }
            }
        }).start();
        // The bar or dialog is hidden here too, because onPostExecute is not called for a
        // cancelled task.
        dismissDialog();
        Log.d(TAG, "onCancelled end:");
        super.onCancelled();
    }

    /**
     * cancels all running background tasks
     */
    public static void cancelAllTask() {
        // Finished tasks are removed from the list, so only listed pending or running tasks are cancelled.
        if (downloadTaskList != null) {
            for (final DownloadFileFromURL task : downloadTaskList) {
                // Passing true also interrupts the worker thread; each task then finishes through
                // onCancelled.
                task.cancel(true);
            }
        }
    }
}
