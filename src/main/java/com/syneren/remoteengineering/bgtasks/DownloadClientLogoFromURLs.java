/*
 * Downloads a batch of image URLs one after another on a background thread and saves each missing
 * file into the client-logo folder; when network download is off, it only checks which files are
 * already on disk. onPreExecute can show a horizontal progress dialog, and it registers the task
 * in a static list. doInBackground walks the URLs and calls downloadBitmap, which opens the
 * connection through getInputStream and sends a per-file percentage to onProgressUpdate.
 * onPostExecute passes the boolean result to the ReceiveResponse through afterReceive. The
 * dialog's cancel button cancels every registered task, and onCancelled disconnects the shared
 * urlConn.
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
import com.syneren.remoteengineering.interfaces.ReceiveResponse;
import com.syneren.remoteengineering.receiver.ConnectionChangeReceiver;
import com.syneren.remoteengineering.utils.BytesLogger;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.HttpConnectionReader;
import com.syneren.remoteengineering.utils.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;

public class DownloadClientLogoFromURLs extends AsyncTask<String, Integer, Boolean> {

    private static final String TAG = "DnloadClientLogoFrmURLs";

    /**
     * Progress dialog to show while the download is in progress
     **/
    private ProgressDialog pDialog;
    /**
     * reference to the calling interface {@link ReceiveResponse}
     */
    private final ReceiveResponse receivedResponse;
    /**
     * holds the running task references so that all of them can be cancelled together
     */
    private static ArrayList<DownloadClientLogoFromURLs> downloadTaskList;
    /**
     * Holds the outcome for the URL being handled and is reset to false at the start of each
     * iteration, so only the last URL's outcome survives as the task result.
     */
    private boolean isDownloadedImage;
    /**
     * When true, missing files are fetched over the network and a progress dialog is shown; when
     * false, doInBackground only checks local files.
     */
    private final boolean isDownloadFromUrl;
    /**
     * Used only to build the "n of total" label in onProgressUpdate; it comes from the caller and
     * is not checked against the number of URLs passed to execute.
     */
    private final int totalImagesCount;
    /**
     * Set to true in the constructor, so files are looked up in and saved to the client-logo
     * directory.
     */
    private final boolean isDownloadingClientLogos;
    /**
     * Zero-based position of the URL being processed; it is written on the background thread and
     * read by onProgressUpdate on the UI thread to label the dialog.
     */
    private int currentFileIndex;
    /**
     * Assigned only when the dialog is created in onPreExecute.
     */
    private String titleText;
    private final Context context;
    /**
     * Connection of the download in progress; it is set in getInputStream, disconnected in
     * downloadBitmap's finally block and also disconnected from onCancelled.
     */
    private HttpURLConnection urlConn;

    private static final int CONNECT_TIMEOUT = 90000; // milliseconds <90000 =90seconds>
    private static final int READ_TIMEOUT = 60000; // milliseconds <60000 =60seconds>

    /**
     * The context is read from the callback here, so receivedResponse must not be null. The first
     * instance creates the shared task list and later instances reuse it.
     */
    public DownloadClientLogoFromURLs(final ReceiveResponse receivedResponse, final int totalImagesCount,
                                      final boolean isDownloadFromUrl) {
        this.receivedResponse = receivedResponse;
        this.context = receivedResponse.getAppContext();
        this.isDownloadFromUrl = isDownloadFromUrl;
        this.isDownloadingClientLogos = true;
        this.totalImagesCount = totalImagesCount;
        if (downloadTaskList == null) {
            downloadTaskList = new ArrayList<>();
        }
    }

    /**
     * Creating progress dialog
     **/
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        /*Show the progress dialog if the request is isDownloadFromUrl*/
        if (isDownloadFromUrl) {
            // Kept in a field so onProgressUpdate can append the file counter to it.
            titleText = context.getString(R.string.downloading_images);
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(titleText);
            pDialog.setIndeterminate(false);
            // A maximum of 100 matches the percentage values that downloadBitmap publishes.
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Back presses and outside touches do not close the dialog, so the negative button is
            // the only way to stop it while it is shown.
            pDialog.setCancelable(false);
            pDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, context
                            .getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (pDialog != null) {
                                pDialog.dismiss();
                            }
                            // Cancels every task in the static list, not only this one.
                            cancelAllTask();
                        }
                    });
            pDialog.show();
        }
        // Added even when no dialog is shown, so a cancelAllTask call from any instance also
        // reaches this task.
        downloadTaskList.add(this);
    }

    /**
     * Downloading image File in background thread
     **/
    @Override
    protected Boolean doInBackground(final String... urls) {
        Log.d(TAG, "Downloading starts..");

        // The index is incremented on every path, including skipped cancelled URLs, so it always
        // matches the position in urls.
        currentFileIndex = 0;
        for (String fileUrl : urls) {
            isDownloadedImage = false;
            Log.d(TAG, "IsCancelled " + isCancelled());
            // Once cancelled, the remaining URLs are passed over without network work and the loop
            // runs to its end.
            if (isCancelled()) {
                ++currentFileIndex;
                continue;
            }
            // Only spaces are escaped, so "a b.png" becomes "a%20b.png", and the photo name is
            // derived from the escaped form.
            fileUrl = fileUrl.replace(" ", "%20");
            final String photoName = FileUtil
                    .getPhotoFilenameFromFileURL(fileUrl);

            if (isDownloadFromUrl) {
                if (isDownloadingClientLogos) {
                    Log.d(TAG, "ClientLogo URL:" + fileUrl);
                    // A local copy that already exists counts as success, and no request is made.
                    if (FileUtil.isPhotoFileExists(
                            receivedResponse.getAppContext(),
                            FileUtil.CLIENT_LOGOS_DIRECTORY,
                            photoName)) {
                        Log.d(TAG, "isPhotoFileExists: true" + photoName);
                        isDownloadedImage = true;
                    } else {
                        // FileUtil turns the stored URL into the HTTP address before the download.
                        fileUrl = FileUtil.getPhotoHttpURL(context, fileUrl);
                        Log.d(TAG, "Downloading Image URL:" + fileUrl);
                        isDownloadedImage = downloadBitmap(fileUrl);
                    }

                } else {
                    if (FileUtil.isPhotoFileExists(
                            receivedResponse.getAppContext(),
                            FileUtil.PHOTO_CACHE_DIRECTORY,
                            photoName)) {
                        isDownloadedImage = true;
                    } else {
                        fileUrl = FileUtil.getPhotoHttpURL(context, fileUrl);
                        Log.d(TAG, "Download Image URL:" + fileUrl);
                        isDownloadedImage = downloadBitmap(fileUrl);
                    }
                }
            } else {
                // Check-only mode: success means the file is already present, and nothing is
                // fetched.
                if (isDownloadingClientLogos) {
                    if (FileUtil.isPhotoFileExists(
                            receivedResponse.getAppContext(),
                            FileUtil.CLIENT_LOGOS_DIRECTORY,
                            photoName)) {
                        isDownloadedImage = true;
                    }
                } else {
                    if (FileUtil.isPhotoFileExists(
                            receivedResponse.getAppContext(),
                            FileUtil.PHOTO_CACHE_DIRECTORY,
                            photoName)) {
                        isDownloadedImage = true;
                    }
                }
            }
            ++currentFileIndex;
        }
        // Only the last URL decides the result. With three URLs where the first two fail and the
        // third already exists, the task returns true; with no URLs it returns false.
        return isDownloadedImage;
    }

    /**
     * Updating progress bar
     **/
    protected void onProgressUpdate(final Integer... progress) {
        // setting progress percentage
        if (pDialog != null) {
            // progress[0] is the percentage of the current file, so the bar starts again from zero
            // for each downloaded file.
            pDialog.setProgress(progress[0]);
            // Keeps the label within the total: with index 4 and a total of 4 it would read "5 of
            // 4", so the text is left unchanged while the bar still moves.
            if ((currentFileIndex + 1) <= totalImagesCount) {
                pDialog.setMessage(titleText + "\n\n" + (currentFileIndex + 1)
                        + " of " + totalImagesCount);
            }
        }
    }

    @Override
    protected void onPostExecute(final Boolean isSuccess) {
        // Removed first so that a later cancelAllTask no longer targets a finished task.
        downloadTaskList.remove(this);
        if (isSuccess) {
            Log.d(TAG, "Downloaded Images successfully");
            dismissDialog();
            receivedResponse.afterReceive(true);

        } else {
            dismissDialog();
            // The failure toast appears only in download mode; in check-only mode a missing file
            // is reported solely through afterReceive(false).
            if (isDownloadFromUrl) {
                receivedResponse.makeToast(
                        receivedResponse.getAppContext().getString(
                                R.string.response), receivedResponse
                                .getAppContext().getString(
                                R.string.cannot_download), true);
            }
            receivedResponse.afterReceive(isSuccess);
        }
    }

    private void dismissDialog() {
        if (pDialog != null) {
            // Any exception from dismissing is ignored, so the result callback below still runs.
            try {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            } catch (final Exception e) {
            }
        }
    }

    @Override
    protected void onCancelled() {
        Log.d(TAG, "onCancelled begin:");
        downloadTaskList.remove(this);
        // onCancelled runs on the UI thread, so the disconnect happens on a new thread; closing
        // the connection can make a read blocked in downloadBitmap fail and end.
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

    private void cancelAllTask() {
        if (downloadTaskList != null) {
            for (final DownloadClientLogoFromURLs task : downloadTaskList) {
                // Passing true also interrupts the worker thread. Each task's doInBackground then
                // skips its remaining URLs through isCancelled.
                task.cancel(true);
            }
        }
    }

    private boolean downloadBitmap(final String url) {
        BufferedInputStream inStream = null;
        try {
            if (ConnectionChangeReceiver.checkNet(receivedResponse.getAppContext())) {
                // The log shows the URL relative to the base. The base is lower-cased, so it is
                // stripped only when the URL uses the same case.
                String logURL = url.replace(AbstractActivity.getSLBaseUrl().toLowerCase(), "");
                // The request size is always logged as zero because the request has no body.
                Long contentLength = 0L;

                if (AbstractActivity.getSettingsBean().isLogData()) {
                    BytesLogger.addRecordToLog("----------------");
                    BytesLogger.addRecordToLog("Requesting Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                    BytesLogger.addRecordToLog("Requesting url: " + logURL);
                    BytesLogger.addRecordToLog("Request bytes size: " + FileUtil.humanReadableByteCount(contentLength, true));

                    Logger.addRecordToLog("----------------");
                    Logger.addRecordToLog("Requesting Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                    Logger.addRecordToLog("Requesting url: " + logURL);
                    Logger.addRecordToLog("Request data: N/A");
                    Logger.addRecordToLog("Request bytes size: " + FileUtil.humanReadableByteCount(contentLength, true));
                }

                // getInputStream also stores the connection in urlConn, and the content length
                // read below depends on that.
                InputStream inputStream = getInputStream(url);
                inStream = new BufferedInputStream(inputStream);
                // bytes read till now
                long alreadyRead = 0;
                final ByteArrayBuffer baf = new ByteArrayBuffer(50);

                int current = 0;
                // getContentLength returns -1 when the server sends no length, and then no
                // progress is published.
                final long totalLen = urlConn.getContentLength();

                // Reads one byte per call through the buffered stream and keeps the whole image in
                // memory before writing it.
                while ((current = inStream.read()) != -1) {
                    alreadyRead++;
                    if (totalLen > 0) {
                        // For example, 500 of 2000 bytes gives 500*100/2000 = 25. The product is a
                        // long, so large files do not overflow before the division.
                        publishProgress((int) ((alreadyRead * 100) / totalLen));
                    }
                    baf.append((byte) current);
                }
                final byte[] imageByteArray = baf.toByteArray();

                if (AbstractActivity.getSettingsBean().isLogData()) {
                    // The logged response size is the number of bytes actually read, not the
                    // header value.
                    contentLength = (long) imageByteArray.length;
                    BytesLogger.addRecordToLog("----------------");
                    BytesLogger.addRecordToLog("Response Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                    BytesLogger.addRecordToLog("Response url: " + url);
                    BytesLogger.addRecordToLog("Response bytes size: " + FileUtil.humanReadableByteCount(contentLength, true));

                    Logger.addRecordToLog("----------------");
                    Logger.addRecordToLog("Response Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                    Logger.addRecordToLog("Response url: " + url);
                    Logger.addRecordToLog("Response data: Downloaded File");
                    Logger.addRecordToLog("Response bytes size: " + FileUtil.humanReadableByteCount(contentLength, true));
                }

                // The destination path is derived from the HTTP URL; because
                // isDownloadingClientLogos is true, it lies in the client-logo folder.
                String imagePath = isDownloadingClientLogos ? FileUtil
                        .getPhotoClientlogoFilepathFromHttpURL(
                                receivedResponse.getAppContext(), url) : FileUtil
                        .getPhotoCacheFilepathFromHttpURL(
                                receivedResponse.getAppContext(), url);
                FileUtil.saveByteArray2SDCard(imageByteArray, imagePath);
                return true;
            } else {
                return false;
            }
        } catch (final IOException e) {
            // The IOException is printed and the method returns false after cleanup; other
            // exception types are not caught here.
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the stream and connection are released before the
            // next URL opens its own.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (final IOException e) {
                }
            }
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
        return false;
    }

    private InputStream getInputStream(final String url) throws IOException {
        // Below API level 21, HttpConnectionReader's SSL setup runs before every connection.
        if (Build.VERSION.SDK_INT < 21) {
            HttpConnectionReader.initializeSSLContext(receivedResponse.getAppContext());
        }
        final URL mUrl = new URL(url);
        // Each call overwrites the field, so onCancelled always sees the most recent connection.
        urlConn = (HttpURLConnection) mUrl.openConnection();
        urlConn.setConnectTimeout(CONNECT_TIMEOUT /* milliseconds */);
        urlConn.setReadTimeout(READ_TIMEOUT /* milliseconds */);
        // An HTTP error status or a timeout reaches downloadBitmap as an IOException from this
        // call.
        return urlConn.getInputStream();
    }

}
