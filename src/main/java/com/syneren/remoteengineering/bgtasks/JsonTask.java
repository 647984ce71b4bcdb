/*
 * Runs one HTTP exchange off the UI thread and passes the raw response text to
 * JsonParserFromJsonTask for parsing. A task is built either from a request bean, whose type picks
 * the URL suffix, the method and a JSON body, or from a full URL that is fetched with GET. Static
 * fields shared by all instances (count, countLength, maxCountLength) track outstanding tasks and
 * downloaded bytes. They drive the shared loading dialog's percentage and decide when to swap it
 * for the processing dialog. Each started task stays in jsonTaskList from onPreExecute until
 * onPostExecute or onCancelled, so cancelAllTask can reach it.
 */
package com.syneren.remoteengineering.bgtasks;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.beans.request.AbstractRequest;
import com.syneren.remoteengineering.beans.request.GetDiaryAvailability;
import com.syneren.remoteengineering.beans.request.PutJobDetails;
import com.syneren.remoteengineering.interfaces.ReceiveResponse;
import com.syneren.remoteengineering.receiver.ConnectionChangeReceiver;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.BytesLogger;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.HttpConnectionReader;
import com.syneren.remoteengineering.utils.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.commons.codec.binary.Base64;

//  Task to process request on the background
public class JsonTask extends AsyncTask<Void, Integer, String> {
    private static final String TAG = "JsonTask";
    /**
     * Shared by every instance: each constructor overwrites it, so the most recently built task
     * decides whether dialogs are used by all running tasks.
     */
    private static boolean isShowProgressDialog = false;
    /**
     * Tasks built but not yet finished: constructors increment it, minCount decrements it in
     * onPostExecute, and dismissDialog zeroes it; onPostExecute reads zero as "last task done".
     */
    public static int count = 0;
    /**
     * Created lazily by the first constructor; tasks are added in onPreExecute and removed in
     * onPostExecute or onCancelled, all of which AsyncTask runs on the main thread.
     */
    public static ArrayList<JsonTask> jsonTaskList;
    public static int maxCount = 0;
    /**
     * Bytes read by the latest download loop; reset to 0 before each loop and clamped so it never
     * exceeds maxCountLength.
     */
    public static int countLength = 0;
    /**
     * Sum of expected sizes of successful responses while a dialog may show; for example,
     * responses announcing 4000 and 6000 bytes give 10000.
     */
    public static int maxCountLength = 0;
    /**
     * Stays 0 unless the settings bean reports isSkylineURLChoosed, and while it is 0 no
     * percentage is published.
     */
    private int currentContentLength = 0;
    /**
     * Held as a field so onCancelled can disconnect it from another thread.
     */
    private HttpURLConnection urlConnection;
    private static final int CONNECT_TIMEOUT = 30000;
    private static final int READ_TIMEOUT = 20000;
    private static final int BUFFER_SIZE = 1024;
    private final AbstractRequest req;
    private final String reqUrl;
    private final ReceiveResponse receiveResponse;

    /**
     * A null reqUrl sends doInBackground down the bean path: PUT or POST with a JSON body.
     */
    public JsonTask(ReceiveResponse rr, AbstractRequest request, boolean isShow) {
        receiveResponse = rr;
        req = request;
        reqUrl = null;
        isShowProgressDialog = isShow;
        count++;
        if (jsonTaskList == null)
            jsonTaskList = new ArrayList<>();
    }

    /**
     * A null req makes doInBackground issue a plain GET to the given URL.
     */
    public JsonTask(ReceiveResponse rr, boolean isShow, String url) {
        receiveResponse = rr;
        reqUrl = url;
        req = null;
        isShowProgressDialog = isShow;
        count++;
        if (jsonTaskList == null)
            jsonTaskList = new ArrayList<>();
    }

    /**
     * Resets only the static progress state; the loading dialog itself is not dismissed here.
     */
    public static void dismissDialog() {
        isShowProgressDialog = false;
        count = 0;
        maxCount = 0;
        countLength = 0;
        maxCountLength = 0;
    }

    /**
     * Returns false when there is no current activity, so every UI step guarded by it is skipped.
     */
    private boolean isActivityNotFinishing() {
        if (receiveResponse.getCurrentActivity() != null)
            return !receiveResponse.getCurrentActivity().isFinishing();
        else
            return false;
    }

    /**
     * Keeps count from going negative when dismissDialog zeroed it while tasks were still running.
     */
    private void minCount() {
        if (count > 0)
            count--;
    }

    @Override
    protected void onPreExecute() {
        // The bar's 0–100 range matches the percentage values that doInBackground publishes.
        if (receiveResponse != null && isShowProgressDialog
                && isActivityNotFinishing()) {
            receiveResponse
                    .getLoadingDialog()
                    .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            receiveResponse.getLoadingDialog().setIndeterminate(true);
            receiveResponse.getLoadingDialog().setProgress(0);
            receiveResponse.getLoadingDialog().setMax(100);
            receiveResponse.getLoadingDialog().show();
        }
        // Registered even when no dialog is shown, so cancelAllTask still reaches it.
        jsonTaskList.add(this);
        Log.d(TAG, "onPreExecute:" + jsonTaskList.size());
    }

    @Override
    protected String doInBackground(Void... params) {
        String response = null;
        // Without a network or a target, response stays null, which onPostExecute handles as a
        // failed request.
        boolean checkNetFlag = ConnectionChangeReceiver.checkNet(receiveResponse.getAppContext());
        if ((this.reqUrl != null || this.req != null) && checkNetFlag) {
            try {
                InputStream inputStream;
                String url = AbstractActivity.getSLBaseUrl();
                URL requestURL = null;
                // Builds the URL from the lowercased base: PutJobDetails appends "/API/JobsAPI"
                // and GetDiaryAvailability "/RestAPI", each followed by getUrl(). For example,
                // base "A/B" with getUrl "/x" gives "a/b/API/JobsAPI/x". Any other bean type
                // yields null.
                if (this.req != null)
                    if (this.req instanceof PutJobDetails)
                        requestURL = new URL(url.toLowerCase()
                                + "/API/JobsAPI"
                                + this.req.getUrl());
                    else if (this.req instanceof GetDiaryAvailability) {
                        requestURL = new URL(url.toLowerCase()
                                + "/RestAPI"
                                + this.req.getUrl());
                    }
                    else
                        requestURL = null;
                else {
                    requestURL = new URL(this.reqUrl);
                }
                // Returns an empty string, not null, so onPostExecute takes the success branch and
                // hands "" to the parser.
                if (requestURL == null) {
                    return "";
                }
                Log.d(TAG, "Requesting url: " + requestURL + "");
                // Strips the lowercased base so logs show only the path; a plain URL that does not
                // contain the base is left whole.
                String requestUrl = requestURL.toString()
                        .replace(url.toLowerCase(), "");
                // Before Lollipop, HttpConnectionReader sets up the SSL context before the
                // connection is opened.
                if (Build.VERSION.SDK_INT
                        < Build.VERSION_CODES.LOLLIPOP) {
                    HttpConnectionReader.initializeSSLContext(receiveResponse.getAppContext());
                }
                urlConnection = (HttpURLConnection) requestURL
                        .openConnection();
                String userCredentials = null;
                // Only GetDiaryAvailability gets credentials; every other request sends an
                // Authorization header with an empty value.
                if (this.req != null && this.req instanceof GetDiaryAvailability)
                    userCredentials = "YOUR_USER"
                            + ":"
                            + "YOUR_PASSWORD";
                String basicAuth = "";
                if (userCredentials != null) {
                    // HTTP Basic scheme: "user:password" is Base64-encoded and prefixed with
                    // "Basic ".
                    basicAuth = "Basic "
                            + new String(
                            new Base64()
                                    .encode(userCredentials
                                            .getBytes()));
                    Log.d("HttpConnectionReader", "basicAuth header prepared");
                }
                urlConnection.setConnectTimeout(CONNECT_TIMEOUT);
                urlConnection.setReadTimeout(READ_TIMEOUT);
                urlConnection.setRequestProperty("Authorization", basicAuth);

                boolean success = false;
                if (this.req != null) {
                    urlConnection.setDoOutput(true);
                    urlConnection.setDoInput(true);
                    Log.d(TAG, "Requesting data: " + this.req.getJsonString()
                            + "");
                    urlConnection.setRequestProperty(
                            "Content-Type",
                            "application/json");
                    urlConnection.setRequestProperty(
                            "Accept",
                            "*/*");

                    // Only PutJobDetails or GetDiaryAvailability reach here, because other bean
                    // types returned earlier, so the method is always PUT or POST.
                    if (this.req instanceof PutJobDetails)
                        urlConnection.setRequestMethod(AbstractRequest.REQUESTMETHOD_PUT);
                    else if (this.req instanceof GetDiaryAvailability)
                        urlConnection.setRequestMethod(AbstractRequest.REQUESTMETHOD_POST);

                    // Opening the output stream connects implicitly, so no connect() call is
                    // needed on this path.
                    DataOutputStream wr = new DataOutputStream(
                            urlConnection.getOutputStream());
                    wr.write(this.req.getJsonString().getBytes("UTF-8"));
                    if (AbstractActivity.getSettingsBean().isLogData()) {
                        BytesLogger.addRecordToLog("----------------");
                        BytesLogger.addRecordToLog("Requesting Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                        BytesLogger.addRecordToLog("Requesting url: " + requestUrl);
                        // wr.size() is the number of bytes written so far, which is the whole
                        // UTF-8 body.
                        BytesLogger.addRecordToLog("Request bytes size: " + FileUtil.humanReadableByteCount(wr.size(), true));

                        Logger.addRecordToLog("----------------");
                        Logger.addRecordToLog("Requesting Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                        Logger.addRecordToLog("Requesting url: " + requestUrl);
                        Logger.addRecordToLog("Request data: " + this.req.getJsonString());
                        Logger.addRecordToLog("Request bytes size: " + FileUtil.humanReadableByteCount(wr.size(), true));
                    }
                    wr.flush();
                    wr.close();

                    // PutJobDetails counts 201, 202 or 401 as success; the POST path needs 200.
                    if (this.req instanceof PutJobDetails) {
                        if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_CREATED || urlConnection.getResponseCode() == HttpURLConnection.HTTP_ACCEPTED || urlConnection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {

                            Log.d(TAG, "getResponseCode " + urlConnection.getResponseCode());
                            success = true;
                        }
                    } else if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        success = true;
                    }

                } else {
                    if (AbstractActivity.getSettingsBean().isLogData()) {
                        BytesLogger.addRecordToLog("----------------");
                        BytesLogger.addRecordToLog("Requesting Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                        BytesLogger.addRecordToLog("Requesting url: " + requestUrl);
                        BytesLogger.addRecordToLog("Request bytes size: 0 B");

                        Logger.addRecordToLog("----------------");
                        Logger.addRecordToLog("Requesting Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                        Logger.addRecordToLog("Requesting url: " + requestUrl);
                        Logger.addRecordToLog("Request data: N/A");
                        Logger.addRecordToLog("Request bytes size: 0 B");
                    }
                    // GET carries no body, so the connection is opened explicitly before the code
                    // is read.
                    urlConnection.setRequestMethod(AbstractRequest.REQUESTMETHOD_GET);
                    urlConnection.connect();

                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        success = true;
                    }
                }


                if (success) {
                    // An expected size is added to the shared total only when a dialog may show or
                    // a refresh was pressed.
                    if ((isShowProgressDialog || AbstractActivity.isPressRefresh) && isActivityNotFinishing()) {
                        if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
                            // The custom "t3xtSize" header takes precedence over Content-Length,
                            // which is -1 when the server sends none.
                            String contentSizeHeader = urlConnection.getHeaderField("t3xtSize");

                            if (AppointmentUtil.isNotNull(contentSizeHeader))
                                currentContentLength = Integer.parseInt(contentSizeHeader);
                            else
                                currentContentLength = urlConnection.getContentLength();
                        }
                        Log.d(TAG, "ContentLength=" + currentContentLength);
                        maxCountLength = maxCountLength + currentContentLength;
                    }

                    long startTime = System.currentTimeMillis();
                    countLength = 0;
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    // Reads through an 8132-byte buffered stream in 1024-byte chunks, collecting
                    // everything in memory.
                    inputStream = new BufferedInputStream(urlConnection.getInputStream(), 8132);
                    byte[] data = new byte[BUFFER_SIZE];
                    int count;

                    // Percentage is bytes read × 100 / expected size. For example, 2048 of 5000
                    // bytes gives 40. Values of 100 or more are not published, and when
                    // maxCountLength is 0 the clamp keeps countLength at 0.
                    while ((count = inputStream.read(data)) != -1) {
                        countLength += count;
                        if (countLength > maxCountLength)
                            countLength = maxCountLength;
                        if (currentContentLength > 0) {
                            int result = countLength * 100 / currentContentLength;
                            if (result < 100)
                                publishProgress(result);
                        }
                        outputStream.write(data, 0, count);
                    }

                    inputStream.close();

                    urlConnection.disconnect();

                    // Decodes the bytes with the platform default charset.
                    response = outputStream.toString();

                    Log.d(TAG, "responseString " + response);

                    if (AbstractActivity.getSettingsBean().isLogData()) {
                        BytesLogger.addRecordToLog("----------------");
                        BytesLogger.addRecordToLog("Response Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                        BytesLogger.addRecordToLog("Response url: " + requestUrl);
                        BytesLogger.addRecordToLog("Response bytes size: " + FileUtil.humanReadableByteCount(outputStream.size(), true));

                        Logger.addRecordToLog("----------------");
                        Logger.addRecordToLog("Response Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                        Logger.addRecordToLog("Response url: " + requestUrl);
                        Logger.addRecordToLog("Response data: " + response);
                        Logger.addRecordToLog("Response bytes size: " + FileUtil.humanReadableByteCount(outputStream.size(), true));
                    }

                    outputStream.flush();
                    outputStream.close();

                    long finishTime = System.currentTimeMillis();
                    Log.d(TAG, "download " + currentContentLength + " byte, elapsed time " + (finishTime - startTime));
                } else {
                    // A non-success status yields null, leading onPostExecute to show the "not
                    // respond" toast.
                    response = null;
                    Log.d(TAG, "Server issue, Data not downloaded. " + urlConnection.getResponseCode());
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                // On any failure this releases the connection and resets the shared progress, then
                // blocks this background thread for 10 s before null reaches onPostExecute.
                if (urlConnection != null)
                    urlConnection.disconnect();
                countLength = 0;
                maxCountLength = 0;
                e.printStackTrace();
                SystemClock.sleep(10000);
            }
        }
        return response;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Progress is applied only while the loading dialog is already visible.
        if (isActivityNotFinishing() && receiveResponse.getLoadingDialog().isShowing()) {
            Log.d(TAG, "onProgressUpdate > " + values[0]);
            receiveResponse
                    .getLoadingDialog().setProgress(values[0]); // specifying progress.
        }
    }

    @Override
    protected void onCancelled() {
        Log.d(TAG, "onCancelled begin:" + reqUrl);
        // onPostExecute does not run after cancellation, so removal from the list happens here.
        jsonTaskList.remove(this);
        // Keeps the disconnect off the main thread, where onCancelled runs.
        new Thread(new Runnable() {
            public void run() {
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
        }).start();
        dismissDialog();
        Log.d(TAG, "onCancelled end:" + reqUrl);
        super.onCancelled();
    }

    /**
     * cancel(true) also interrupts each running doInBackground; each task removes itself later in
     * its onCancelled.
     */
    public static void cancelAllTask() {
        if (jsonTaskList != null) {
            for (JsonTask jsonTask : jsonTaskList) {
                jsonTask.cancel(true);
            }
        }
    }

    @Override
    protected void onPostExecute(String responseString) {
        Log.d(TAG, "onPostExecute:" + jsonTaskList.size());
        jsonTaskList.remove(this);
        minCount();

        // Null result in dialog mode shows a toast and dismisses the loading dialog. Otherwise, if
        // a loading dialog is still showing, it is dismissed, a toast is shown and every other
        // listed task is cancelled.
        if (responseString == null && receiveResponse != null) {
            if (isShowProgressDialog && isActivityNotFinishing()) {

                receiveResponse
                        .makeToast(
                                receiveResponse.getAppContext()
                                        .getString(
                                                R.string.response),
                                receiveResponse.getAppContext()
                                        .getString(
                                                R.string.not_respond),
                                true);
                receiveResponse.getLoadingDialog().dismiss();
            } else {
                if (receiveResponse.getLoadingDialog() != null
                        && receiveResponse.getLoadingDialog()
                        .isShowing() && isActivityNotFinishing()) {
                    receiveResponse.getLoadingDialog()
                            .dismiss();
                    receiveResponse
                            .makeToast(
                                    receiveResponse
                                            .getAppContext()
                                            .getString(
                                                    R.string.response),
                                    receiveResponse
                                            .getAppContext()
                                            .getString(
                                                    R.string.not_respond),
                                    true);
                    cancelAllTask();
                }

            }
        } else {
            // In dialog mode, swaps the loading dialog for the processing dialog once no counted
            // task remains or the bytes read equal the shared total. For example, a lone 6000-byte
            // download with maxCountLength 6000 qualifies.
            if (isShowProgressDialog && isActivityNotFinishing() && (count == 0 || countLength == maxCountLength)) {
                countLength = 0;
                maxCountLength = 0;
                if (receiveResponse.getLoadingDialog().isShowing())
                    receiveResponse.getLoadingDialog().dismiss();
                if (!receiveResponse.getProcessingDialog().isShowing())
                    receiveResponse.getProcessingDialog().show();
            }
            // The parser receives reqUrl, or else the bean's URL, as its key; the serial executor
            // runs parsers one at a time in submission order.
            if (AppointmentUtil.isNotNull(reqUrl)) {
                new JsonParserFromJsonTask(receiveResponse,
                        reqUrl, responseString)
                        .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            } else if (req != null)
                new JsonParserFromJsonTask(receiveResponse, req.getUrl(),
                        responseString)
                        .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }
}
