/*
 * Sends each request of a batch to the server as an XML POST on a background thread, collects the
 * response bodies in an array that matches the request order, and passes them with the last
 * configured XStream to XStreamFromXMLTask for parsing. onPreExecute shows the caller's loading
 * dialog and registers the task in a static list. doInBackground serializes and posts each
 * request, marks any matching upload item in the database and publishes download progress.
 * onPostExecute either reports the failure of the whole batch or closes the dialog and starts
 * parsing. Static byte and task counters are shared by all instances to decide when the dialog
 * closes, and cancelAllTask cancels every registered task.
 */
package com.syneren.remoteengineering.bgtasks;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.CompleteJobActivity;
import com.syneren.remoteengineering.CompletionStatusActivity;
import com.syneren.remoteengineering.MainActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.SettingsActivity;
import com.syneren.remoteengineering.UnsentUpdatesActivity;
import com.syneren.remoteengineering.advance.CompleteJobActivityAdv;
import com.syneren.remoteengineering.advance.CompletionStatusActivityAdv;
import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.UploadItemLog;
import com.syneren.remoteengineering.beans.request.AbstractRequest;
import com.syneren.remoteengineering.beans.request.CreateNewItem;
import com.syneren.remoteengineering.beans.request.CreateNewModelSQL;
import com.syneren.remoteengineering.beans.request.DeleteImage;
import com.syneren.remoteengineering.beans.request.DeleteParts;
import com.syneren.remoteengineering.beans.request.PutAppointmentDetails;
import com.syneren.remoteengineering.beans.request.PutAppointmentIDs;
import com.syneren.remoteengineering.beans.request.PutGCMRegistrationID;
import com.syneren.remoteengineering.beans.request.PutJobRAHistory;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerClients;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerHistory;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerSMSHistory;
import com.syneren.remoteengineering.beans.request.RemoteAnswers;
import com.syneren.remoteengineering.beans.request.UpdatePartLocation;
import com.syneren.remoteengineering.beans.response.CreateNewItemResponse;
import com.syneren.remoteengineering.beans.response.CreateNewModelResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponses;
import com.syneren.remoteengineering.beans.response.PutAppointmentIDsResponse;
import com.syneren.remoteengineering.beans.response.PutPalletDetailsResponse;
import com.syneren.remoteengineering.beans.response.PutRemoteEngineerClientsResponse;
import com.syneren.remoteengineering.beans.response.PutRemoteEngineerHistoryResponse;
import com.syneren.remoteengineering.beans.response.RemoteAnswersResponse;
import com.syneren.remoteengineering.beans.response.UpdatePartLocationResponse;
import com.syneren.remoteengineering.interfaces.ReceiveResponse;
import com.syneren.remoteengineering.receiver.ConnectionChangeReceiver;
import com.syneren.remoteengineering.service.AppFirebaseMessagingService;
import com.syneren.remoteengineering.service.CallDetectService;
import com.syneren.remoteengineering.service.PeriodicUploadService;
import com.syneren.remoteengineering.service.PreVisitAlertService;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.BytesLogger;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.GetEstimateRunnable;
import com.syneren.remoteengineering.utils.HttpConnectionReader;
import com.syneren.remoteengineering.utils.Logger;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.mapper.CannotResolveClassException;
import com.thoughtworks.xstream.mapper.MapperWrapper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * An AsyncTask that takes a varargs batch of requests, reports integer progress percentages and
 * returns one response string per request, where an entry is null when its request was null or the
 * server did not answer 200.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class XStreamMultipleReqsTask extends AsyncTask<AbstractRequest, Integer, String[]> {

    private static final String TAG = "XStreamTask";

    // Rebuilt for each non-null request in doInBackground, so after the loop it holds the mapping
    // for the last request, and that instance is what the parsing task receives.
    private XStream xStream;

    private final static int CONNECT_TIMEOUT = 30000;//30s

    private final static int READ_TIMEOUT = 20000;//20s

    // Expected response size read from a response header, used as the denominator for the progress
    // percentage; it stays 0 when no header was read, which turns progress reporting off.
    private int currentContentLength = 0;
    // Each task's own, so a task built later does not overwrite it for one still running.
    private boolean isShowProgressDialog = false;

    // These counters are static, so they are shared by every running instance. count goes up once
    // per construction and down in minCount. countLength and maxCountLength sum bytes across tasks
    // so the dialog is closed only when the last download is done. dismissDialog resets all of
    // them, and this task's flag.
    private static int count=0;
    private static int countLength=0;
    private static int maxCountLength = 0;

    // Kept after doInBackground so onPostExecute can log failures per request UUID and pass the
    // batch on to the parser.
    private AbstractRequest[] reqs;
    // One slot per request, filled as each connection opens, so onCancelled can disconnect
    // whatever is still open.
    private HttpURLConnection[] conns;

    // The caller that supplies the context, dialogs, database helper and toasts, and receives
    // failed-update callbacks.
    private final ReceiveResponse receiveResponse;

    private static final int BUFFER_SIZE = 1024;

    // Set when the batch holds a PutRemoteEngineerClients request; onPostExecute then keeps a
    // SettingsActivity caller open instead of finishing it.
    private boolean isProceesingLookups = false;

    // Registry of tasks between onPreExecute and onPostExecute or onCancelled, which cancelAllTask
    // walks; it is created lazily by the first constructor.
    public static ArrayList<XStreamMultipleReqsTask> uploadTaskList;

    // Each construction raises the shared task count, which onPostExecute lowers again through
    // minCount.
    public XStreamMultipleReqsTask(ReceiveResponse receiveResponse, boolean isShowProgressDialog) {
        this.receiveResponse = receiveResponse;
        this.isShowProgressDialog = isShowProgressDialog;
        count++;
        if(uploadTaskList == null){
            uploadTaskList = new ArrayList<XStreamMultipleReqsTask>();
        }
    }

    // Only resets state; it does not close any dialog itself.
    public void dismissDialog(){
        isShowProgressDialog = false;
        count=0;
        countLength=0;
        maxCountLength = 0;
    }

    // Returns false for a null receiver, a receiver with no activity, and for receivers that are
    // services or the estimate runnable, so those callers never count as finishing; otherwise it
    // asks the activity.
    private boolean isActivityFinishing(){
        if(receiveResponse == null || receiveResponse.getCurrentActivity() == null || receiveResponse instanceof PeriodicUploadService || receiveResponse instanceof PreVisitAlertService
                || receiveResponse instanceof CallDetectService || receiveResponse instanceof AppFirebaseMessagingService || receiveResponse instanceof GetEstimateRunnable){
            return false;
        }
        return receiveResponse.getCurrentActivity().isFinishing();
    }

    // Floors at zero because dismissDialog can zero the count while other tasks are still running,
    // so a later decrement must not go negative.
    private void minCount(){
        if(count > 0) {
            count--;
        }
    }

    // Runs on the main thread before the download. It sets the dialog to a horizontal 0 to 100 bar
    // and registers the task even when no dialog is shown, so cancelAllTask can still reach it.
    @Override
    protected void onPreExecute() {
        if(isShowProgressDialog) {
            if (receiveResponse != null && receiveResponse.getLoadingDialog() != null) {
                if (!isActivityFinishing()) {
                    receiveResponse.getLoadingDialog().setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    receiveResponse.getLoadingDialog().setIndeterminate(true);
                    receiveResponse.getLoadingDialog().setProgress(0);
                    receiveResponse.getLoadingDialog().setMax(100);
                    receiveResponse.getLoadingDialog().show();
                }
            }
        }
        uploadTaskList.add(XStreamMultipleReqsTask.this);

        Log.d(TAG, "onPreExecute:"+uploadTaskList.size());
    }

    // Returns null to mark the whole batch as failed, either when offline or on the first
    // exception; otherwise it returns an array aligned with the requests.
    @Override
    protected String[] doInBackground(AbstractRequest... eachReqs) {
        // When offline, only the listed job completion, unsent update, periodic upload and
        // messaging callers go on and try the requests anyway; every other caller fails at once
        // with null.
        if(ConnectionChangeReceiver.checkNet(receiveResponse.getAppContext())==false) {
            if(!(receiveResponse instanceof CompletionStatusActivity
                    || receiveResponse instanceof CompleteJobActivity  || receiveResponse instanceof CompletionStatusActivityAdv
                    || receiveResponse instanceof CompleteJobActivityAdv || receiveResponse instanceof PeriodicUploadService
                    || receiveResponse instanceof UnsentUpdatesActivity  || receiveResponse instanceof AppFirebaseMessagingService)) {
                return null;
            }else{
                Log.d(TAG, "doInBackground:");
            }
        }
        reqs = eachReqs;
        String[] results = new String[eachReqs.length];
        conns = new HttpURLConnection[eachReqs.length];
        UploadItem uploadItem = null;

        for (int i = 0; i < eachReqs.length; i++) {
            AbstractRequest thisReq = eachReqs[i];
            // Reset per request, so a record found for an earlier request is never logged or
            // updated for this one.
            uploadItem = null;
            if (thisReq != null) {
                // The custom mapper makes members that would resolve to no field and no known
                // class be skipped, so unexpected elements in a server response are ignored
                // instead of failing unmarshalling.
                xStream = new XStream(new DomDriver()) {
                    @Override
                    protected com.thoughtworks.xstream.mapper.MapperWrapper wrapMapper(
                            MapperWrapper next) {
                        return new MapperWrapper(next) {
                            @Override
                            public boolean shouldSerializeMember(Class definedIn,String fieldName) {
                                try {
                                    if (definedIn == Object.class
                                            && realClass(fieldName) == null) {
                                        return false;
                                    }
                                    return true;
                                } catch (CannotResolveClassException e) {
                                    return false;
                                }
                            }
                        };
                    }
                };
                // Applies XStream's default type permissions and then allows every type under the
                // beans package, which the request and response classes belong to.
                XStream.setupDefaultSecurity(xStream);
                xStream.allowTypesByWildcard(new String[] {
                        "com.syneren.remoteengineering.beans.**"
                });
                xStream.autodetectAnnotations(true);
                // Registers the annotations of the request class and of the response classes
                // expected for it, so one XStream can both write this request and read its reply.
                if (thisReq instanceof PutAppointmentDetails) {
                    xStream.processAnnotations(PutAppointmentDetails.class);
                    xStream.processAnnotations(PutAppointmentDetailsResponses.class);
                    xStream.processAnnotations(PutAppointmentDetailsResponse.class);
                    // Keeps a member named uploadFile declared on java.io.File out of the XML.
                    xStream.omitField(File.class,"uploadFile");
                } else if (thisReq instanceof PutRemoteEngineerHistory) {
                    xStream.processAnnotations(PutRemoteEngineerHistory.class);
                    xStream.processAnnotations(PutRemoteEngineerHistoryResponse.class);
                } else if (thisReq instanceof PutRemoteEngineerClients) {
                    xStream.processAnnotations(PutRemoteEngineerClients.class);
                    xStream.processAnnotations(PutRemoteEngineerClientsResponse.class);
                    // Remembered for the whole batch, since it is never reset inside the loop.
                    isProceesingLookups = true;
                } else if (thisReq instanceof RemoteAnswers) {
                    xStream.processAnnotations(RemoteAnswers.class);
                    xStream.processAnnotations(RemoteAnswersResponse.class);
                } else if (thisReq instanceof DeleteParts) {
                    xStream.processAnnotations(DeleteParts.class);
                    xStream.processAnnotations(PutAppointmentDetailsResponses.class);
                    xStream.processAnnotations(PutAppointmentDetailsResponse.class);
                } else if (thisReq instanceof DeleteImage) {
                    xStream.processAnnotations(DeleteImage.class);
                    xStream.processAnnotations(PutAppointmentDetailsResponse.class);
                } else if (thisReq instanceof PutGCMRegistrationID) {
                    xStream.processAnnotations(PutGCMRegistrationID.class);
                    xStream.processAnnotations(PutAppointmentDetailsResponse.class);
                } else if (thisReq instanceof PutAppointmentIDs) {
                    xStream.processAnnotations(PutAppointmentIDs.class);
                    xStream.processAnnotations(PutAppointmentIDsResponse.class);
                } else if (thisReq instanceof UpdatePartLocation) {
                    xStream.processAnnotations(UpdatePartLocation.class);
                    xStream.processAnnotations(UpdatePartLocationResponse.class);
                } else if (thisReq instanceof CreateNewItem) {
                    xStream.processAnnotations(CreateNewItem.class);
                    xStream.processAnnotations(CreateNewItemResponse.class);
                } else if (thisReq instanceof PutJobRAHistory) {
                    xStream.processAnnotations(PutJobRAHistory.class);
                    xStream.processAnnotations(PutAppointmentDetailsResponse.class);
                } else if (thisReq instanceof CreateNewModelSQL) {
                    xStream.processAnnotations(CreateNewModelSQL.class);
                    xStream.processAnnotations(CreateNewModelResponse.class);
                    // Lets a URL element be read as a plain String in the new model response.
                    xStream.alias("URL", String.class);
                } else if (thisReq instanceof PutRemoteEngineerSMSHistory) {
                    xStream.processAnnotations(PutRemoteEngineerSMSHistory.class);
                    xStream.processAnnotations(PutPalletDetailsResponse.class);
                }
                try {
                    // If the request carries a UUID with a stored upload item, that item is set to
                    // status 1 and saved before the request goes out.
                    if(receiveResponse != null && AppointmentUtil.isNotNull(thisReq.getUUID())) {
                        uploadItem = receiveResponse.getDbHelper().queryUploadItemByUUID(thisReq.getUUID());
                        if(uploadItem != null) {
                            uploadItem.setStatus(1);
                            receiveResponse.getDbHelper().insertOrUpdateUploadItem(uploadItem);
                        }
                    }
                    // Replaces the request's credentials with the stored unsent update credentials
                    // when that setting is on.
                    if(AbstractActivity.getSettingsBean().isUseUnsentUpdateCredentials()) {
                        Log.d(TAG, "isUseUnsentUpdateCredentials true");
                        thisReq.setSLUsername(AppointmentUtil.getUnsentSLUsername(receiveResponse.getAppContext()));
                        thisReq.setSLPassword(AppointmentUtil.getUnsentSLPassword(receiveResponse.getAppContext()));
                    }
                    String urlBase = AbstractActivity.getSLBaseUrl();
                    // The body is the XML declaration followed by the serialized request; the same
                    // string is written to the connection below.
                    String xmlData = AbstractRequest.XML_DECLARATION
                            + xStream.toXML(thisReq);
                    // Request data without the plain password, for logging only
                    String logData = AbstractRequest.withoutPassword(xmlData);
                    // The base URL is lowercased and joined with the API path and the request's
                    // own path.
                    String url = urlBase.toLowerCase() + "/RemoteEngineerAPI" + thisReq.getUrl();

                    if(AbstractActivity.getSettingsBean().isLogData()) {
                        // File logging runs for requests with no upload item, and for upload items
                        // except those described as Location Update.
                        if(uploadItem == null){
                            Logger.addRecordToLog("----------------");
                            Logger.addRecordToLog("Requesting Time: "
                                    + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                            Logger.addRecordToLog("Requesting url: " + url);
                            Logger.addRecordToLog("Request data: " + logData);
                        }else {
                            if(!"Location Update".equals(uploadItem.getDescription())) {
                                Logger.addRecordToLog("----------------");
                                Logger.addRecordToLog("Requesting Time: "
                                        + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                                Logger.addRecordToLog("Requesting url: " + url);
                                Logger.addRecordToLog("Request data: " + logData);
                            }
                        }
                    }
                    Log.e(TAG, "Requesting url: " + url);
                    Log.e(TAG, "Request data: \n" + logData);
                    URL connectURL = new URL(url);

                    // On API levels below 21 the SSL context is set up before opening the
                    // connection.
                    if(Build.VERSION.SDK_INT <21){
                        HttpConnectionReader.initializeSSLContext(receiveResponse.getAppContext());
                    }
                    HttpURLConnection conn = (HttpURLConnection) connectURL.openConnection();
                    // Stored before any I/O, so the exception handler and onCancelled can
                    // disconnect it even if a later step fails.
                    conns[i] = conn;
                    conn.setConnectTimeout(CONNECT_TIMEOUT);
                    conn.setReadTimeout(READ_TIMEOUT);
                    conn.setDoOutput(true); // Allow Outputs
                    conn.setDoInput(true); // Allow Inputs
                    conn.setUseCaches(false); // Don't use a Cached Copy
                    conn.setRequestMethod(AbstractRequest.REQUESTMETHOD_POST);
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");

                    // Create I/O streams
                    DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

                    // Write Data
                    dos.writeBytes(xmlData);
                    if(AbstractActivity.getSettingsBean().isLogData()) {
                        BytesLogger.addRecordToLog("----------------");
                        BytesLogger.addRecordToLog("Requesting Time: "
                                + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                        BytesLogger.addRecordToLog("Requesting url: " + url);
                        BytesLogger.addRecordToLog("Request bytes size: "+FileUtil.humanReadableByteCount(dos.size(),true));
                        Logger.addRecordToLog("Request bytes size: "+FileUtil.humanReadableByteCount(dos.size(),true));
                    }
                    // Close streams
                    dos.flush();
                    dos.close();
                    // Reading the response code completes the request; only 200 leads to a body
                    // being read.
                    int serverResponseCode = conn.getResponseCode();
                    if (serverResponseCode == 200) {
                        if ((isShowProgressDialog || AbstractActivity.isPressRefresh) && !isActivityFinishing()) {
                            // The size header is read when the upload item's host flag is set or
                            // the app setting for that URL is chosen; with no upload item, only
                            // the setting counts.
                            if(uploadItem!= null && uploadItem.isHostSkyline() || AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
                                String contentSizeHeader = conn.getHeaderField("t3xtSize");
                                if (AppointmentUtil.isNotNull(contentSizeHeader)) {
                                    currentContentLength = Integer.parseInt(contentSizeHeader);
                                }
                            }
                            Log.d(TAG, "ContentLength=" + currentContentLength);
                            // Adds this response's size to the total shared by all tasks, which
                            // onPostExecute compares with the bytes read to decide when to close
                            // the dialog.
                            maxCountLength+=currentContentLength;
                        }
                        long start = System.currentTimeMillis();

                        // The byte counter restarts for each response, while the shared maximum
                        // keeps growing across responses and tasks.
                        countLength = 0;
                        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                        InputStream is = new BufferedInputStream(conn.getInputStream(),8132);
                        byte[] buffer = new byte[BUFFER_SIZE];
                        int downloadLen = -1;

                        while ((downloadLen = is.read(buffer)) != -1) {
                            countLength += downloadLen;
                            // Caps the bytes read at the shared total; when nothing was added to
                            // that total, maxCountLength is 0 and the count is held at 0.
                            if(countLength > maxCountLength){
                                countLength = maxCountLength;
                            }
                            if(currentContentLength > 0) {
                                // Example: with a 5000 byte size and 2048 bytes read, progress is
                                // 2048 * 100 / 5000 = 40; values of 100 or more are not published,
                                // so the bar never reaches full during the read.
                                int progress = (countLength * 100) / currentContentLength;
                                if (progress < 100)
                                    publishProgress(progress);
                            }
                            outStream.write(buffer, 0, downloadLen);
                        }
                        if(AbstractActivity.getSettingsBean().isLogData()) {
                            BytesLogger.addRecordToLog("----------------");
                            BytesLogger.addRecordToLog("Response Time: "
                                    + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                            BytesLogger.addRecordToLog("Response url: " + url);
                            BytesLogger.addRecordToLog("Response bytes size: "+FileUtil.humanReadableByteCount(outStream.size(),true));
                            Logger.addRecordToLog("Response bytes size: "+FileUtil.humanReadableByteCount(outStream.size(),true));
                        }
                        is.close();
                        conn.disconnect();

                        String resultOfSuccess = outStream.toString();
                        outStream.flush();
                        outStream.close();

                        // Append a closing '>' when the response does not end with one
                        if (resultOfSuccess.length() > 0) {
                            // Example: a body ending in </Response gets a closing > appended,
                            // while one ending in >, a carriage return or a line feed is left as
                            // it is.
                            char endWith = resultOfSuccess.charAt(resultOfSuccess.length() - 1);
                            if (endWith != '\r' && endWith != '\n' && endWith != '>') {
                                resultOfSuccess = resultOfSuccess + ">";
                                countLength++;
                            }
                        }

                        // Stored at the request's index, so results line up with reqs for the
                        // parser.
                        results[i] = resultOfSuccess;
                        Log.e(TAG, resultOfSuccess);

                        if(AbstractActivity.getSettingsBean().isLogData()) {
                            if (uploadItem == null) {
                                Logger.addRecordToLog(resultOfSuccess);
                            } else {
                                if (!"Location Update".equals(uploadItem.getDescription())) {
                                    Logger.addRecordToLog(resultOfSuccess);
                                }
                            }
                        }
                        long end = System.currentTimeMillis();
                        Log.e(TAG, "download " + currentContentLength + " byte, elapsed time " + (end - start));
                    } else {
                        // A non-200 answer does not stop the batch; the slot stays null and a log
                        // row with the code and message is saved for the upload item.
                        Log.d(TAG, "Server issue, Data not downloaded. ResponseCode " + conn.getResponseCode()+", APIName--> "+thisReq.getClass().getSimpleName());
                        results[i] = null;
                        if (uploadItem != null) {
                            UploadItemLog uploadItemLog = receiveResponse.getDbHelper().genUploadItemLogFromUploadItem(uploadItem);
                            if(uploadItemLog != null) {
                                uploadItemLog.setResponseCode(conn.getResponseCode() + "");
                                uploadItemLog.setResponseDescription(conn.getResponseMessage());
                                receiveResponse.getDbHelper().insertUploadItemLog(uploadItemLog);
                            }
                        }
                        conn.disconnect();
                    }

                } catch (Exception e) {
                    // Any exception ends the whole batch: the connection is closed, the shared
                    // byte counters are zeroed, the thread sleeps for 10 seconds and null is
                    // returned, so later requests are not sent.
                    if (conns[i] != null) {
                        conns[i].disconnect();
                    }
                    countLength = 0;
                    maxCountLength = 0;
                    e.printStackTrace();
                    SystemClock.sleep(1 * 10000);
                    return null;
                }
            }
        }
        return results;
    }

    // Runs on the main thread with the percentage published during the read, and only moves the
    // bar when this task shows a dialog that is still visible.
    @Override
    protected void onProgressUpdate(Integer... values) {
        // Update when downloading data
        if (isShowProgressDialog && !isActivityFinishing()) {
            if (receiveResponse.getLoadingDialog() != null && receiveResponse.getLoadingDialog().isShowing()) {
                Log.d(TAG, "onProgressUpdate > " + values[0]);
                receiveResponse.getLoadingDialog().setProgress(values[0]);
            }
        }
    }
    @Override
    protected void onCancelled() {
        Log.d(TAG, "onCancelled begin:");
        uploadTaskList.remove(this);
        // Disconnects are done on a separate thread because onCancelled runs on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(conns != null) {
                    for (HttpURLConnection conn : conns) {
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                }
            }
        }).start();

        // Resets the shared counters for every task, and this task's flag.
        dismissDialog();

        Log.d(TAG, "onCancelled end:");
        super.onCancelled();
    }

    // Cancels with interruption every registered task, including the one calling it.
    public static void cancelAllTask(){
        if(uploadTaskList != null){
            for(XStreamMultipleReqsTask task:uploadTaskList){
                task.cancel(true);
            }
        }
    }

    // Runs on the main thread. A null result means the batch failed: the user is told, each
    // request's upload item is reported as a failed update, and no parsing follows.
    @Override
    protected void onPostExecute(String[] results) {
        Log.d(TAG, "onPostExecute:"+uploadTaskList.size());
        uploadTaskList.remove(this);
        minCount();
        // The first branch applies outside a manual refresh; otherwise a still-showing dialog
        // during a refresh is closed, the refresh flags are cleared and all other tasks are
        // cancelled.
        if (results == null && receiveResponse !=null) {
            if (isShowProgressDialog && !isActivityFinishing() && receiveResponse.getLoadingDialog() != null && !AbstractActivity.isPressRefresh) {
                receiveResponse.makeToast(receiveResponse.getAppContext().getString(R.string.response),
                        receiveResponse.getAppContext().getString(R.string.not_respond),true);
                receiveResponse.getLoadingDialog().dismiss();
            } else {
                if(isShowProgressDialog && receiveResponse.getLoadingDialog() != null && receiveResponse.getLoadingDialog().isShowing() && !isActivityFinishing()) {
                    receiveResponse.getLoadingDialog().dismiss();
                    receiveResponse.makeToast(receiveResponse.getAppContext().getString(R.string.response),
                            receiveResponse.getAppContext().getString(R.string.not_respond),true);
                    AbstractActivity.isPressRefresh = false;
                    AbstractActivity.isCallingRefreshData = false;
                    XStreamMultipleReqsTask.cancelAllTask();
                }
            }
            // Looks up the latest log row and the upload item per UUID so the caller can handle
            // each failed update.
            if(reqs != null){
                for(AbstractRequest req:reqs){
                    if (req != null && AppointmentUtil.isNotNull(req.getUUID())) {
                        UploadItemLog uploadItemLog = receiveResponse.getDbHelper().queryLastUploadItemLogByUUID(req.getUUID());
                        UploadItem uploadItem = receiveResponse.getDbHelper().queryUploadItemByUUID(req.getUUID());
                        Log.d(TAG, "XStreamTask catch e, UploadItem:"+uploadItem);
                        receiveResponse.processFailedUpdate(uploadItem, uploadItemLog);
                    }
                }
            }
            // A MainActivity caller also has its unsent counter reset, the upload progress dialog
            // closed and a notice shown that updates were not fully completed.
            if(receiveResponse instanceof MainActivity) {
                MainActivity.receiveUnsentCount = 0;
                if(!isActivityFinishing() && AbstractActivity.uploadProgressFancyDialog != null && AbstractActivity.uploadProgressFancyDialog.isShowing()) {
                    AbstractActivity.uploadProgressFancyDialog.dismiss();
                }
                ((MainActivity) receiveResponse).showDialog(R.string.Updates_havenot_been_completed_fully);
            }
            return;
        }
        // Close the progress only once every running download has finished
        if (isShowProgressDialog && !isActivityFinishing() && (count == 0 || countLength == maxCountLength)) {
            // The dialog closes when no counted task remains or the bytes read match the shared
            // total; the counters are then reset for the next batch.
            countLength = 0;
            maxCountLength = 0;
            if(isShowProgressDialog && receiveResponse.getLoadingDialog() != null && receiveResponse.getLoadingDialog().isShowing()) {
                receiveResponse.getLoadingDialog().dismiss();
            }
            // A SettingsActivity caller is finished unless the batch loaded lookups, while other
            // callers get their processing dialog shown for the parsing step.
            if(receiveResponse instanceof SettingsActivity){
                if(!isProceesingLookups) {
                    if(receiveResponse.getCurrentActivity() != null) {
                        receiveResponse.getCurrentActivity().finish();
                    }
                }
            }
            else if (receiveResponse.getProcessingDialog() != null
                    && !receiveResponse.getProcessingDialog().isShowing()) {
                receiveResponse.getProcessingDialog().show();
            }
        }

        Log.d(TAG, "XStreamFromXMLTask Start parsing:");
        // Parsing receives the requests and the XStream configured for the last request in the
        // batch.
        XStreamFromXMLTask downloadXMLTask = new XStreamFromXMLTask(
                receiveResponse, reqs, xStream);
        // The serial executor runs parsing tasks one at a time in the order they were started.
        downloadXMLTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, results);
    }
}
