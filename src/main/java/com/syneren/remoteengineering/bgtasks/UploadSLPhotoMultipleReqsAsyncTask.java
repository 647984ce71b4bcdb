/*
 * Uploads a batch of queued files, either job attachment photos and videos or app log archives, to
 * the server as multipart POSTs on a background thread. Each POST also carries the request
 * serialized as XML in an "xmldata" part. doInBackground fills a response array indexed like the
 * requests. onPostExecute then hands that array to XStreamFromXMLTask on the serial executor, or,
 * if the network check failed, reports every request's upload item as failed through
 * receiveResponse. A static list of running tasks lets cancelAllTask cancel them all, and
 * onCancelled aborts the in-flight POST and drops the batch's attachments from the cached
 * appointments.
 */
package com.syneren.remoteengineering.bgtasks;

import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.UploadItemLog;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.JobAttachment;
import com.syneren.remoteengineering.beans.request.AbstractRequest;
import com.syneren.remoteengineering.beans.request.FileUpload;
import com.syneren.remoteengineering.beans.request.UploadAppLogs;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponse;
import com.syneren.remoteengineering.beans.response.UploadAppLogsResponse;
import com.syneren.remoteengineering.interfaces.ReceiveResponse;
import com.syneren.remoteengineering.receiver.ConnectionChangeReceiver;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.BytesLogger;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.HttpConnectionReader;
import com.syneren.remoteengineering.utils.Logger;
import com.syneren.remoteengineering.utils.ShinetechHttpClient;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;

public class UploadSLPhotoMultipleReqsAsyncTask extends AsyncTask<AbstractRequest, Integer, String[]> {
    /**
     * Source of the app context, the database helper and the failure callback, used from both the
     * worker thread and the main-thread callbacks.
     */
    private final ReceiveResponse receiveResponse;
    /**
     * Rebuilt for every request, so the instance later passed to XStreamFromXMLTask is the one
     * configured for the last request processed, which is the lowest index the downward loop
     * reached.
     */
    private XStream xStream;
    /**
     * Kept as a field so onCancelled, running on the main thread, can abort the POST that
     * doInBackground is blocked on.
     */
    private HttpPost httpPost;
    /**
     * Holds the file of the most recently processed request; onCancelled only reads it for
     * logging.
     */
    private File uploadFile;
    /**
     * Set as the first step of doInBackground, so a null value tells onCancelled and onPostExecute
     * that background work never began.
     */
    private AbstractRequest[] reqs;
    /**
     * Shared by all instances: a task is added in onPreExecute and removed in onPostExecute or
     * onCancelled, which AsyncTask runs on the main thread.
     */
    public static ArrayList<UploadSLPhotoMultipleReqsAsyncTask> uploadTaskList;
    private static final String TAG = "UploadSLPhotoMultiReqs";

    public UploadSLPhotoMultipleReqsAsyncTask(ReceiveResponse receiveResponse) {
        this.receiveResponse = receiveResponse;
    }

    @Override
    protected void onPreExecute() {
        // The list is created lazily by the first task to start, and registering here lets
        // cancelAllTask reach this task.
        if (uploadTaskList == null) {
            uploadTaskList = new ArrayList<UploadSLPhotoMultipleReqsAsyncTask>();
        }
        uploadTaskList.add(this);
        Log.d(TAG, "onPreExecute:" + uploadTaskList.size());
        super.onPreExecute();
    }

    @Override
    protected String[] doInBackground(final AbstractRequest... vParams) {
        // Stored before the network check so onPostExecute can still report each request as failed
        // when null is returned.
        reqs = vParams;
        if(!ConnectionChangeReceiver.checkNet(receiveResponse.getAppContext())){
            return null;
        }
        String[] rtnStrArr = new String[vParams.length];

        int iLoop = vParams.length;
        // Walks the requests from the last index to the first. Each response is stored at the same
        // index as its request, so rtnStrArr[i] always pairs with vParams[i], and null requests
        // leave a null slot. A cancelled task sends no further request.
        while (--iLoop >= 0 && !isCancelled()) {
            AbstractRequest vParam = vParams[iLoop];
            if (vParam != null) {
                // if there are unsent uploads, we should use the saved username and password
                if (AbstractActivity.getSettingsBean().isUseUnsentUpdateCredentials()) {
                    vParam.setSLUsername(AppointmentUtil.getUnsentSLUsername(receiveResponse.getAppContext()));
                    vParam.setSLPassword(AppointmentUtil.getUnsentSLPassword(receiveResponse.getAppContext()));
                }

                String baseUrl = AbstractActivity.getSLBaseUrl();

                // mark the upload item as being sent
                final UploadItem mUploadItem = receiveResponse.getDbHelper().queryUploadItemByUUID(vParam.getUUID());
                // Requests with no queued item by that UUID are still sent but get no status
                // change or failure log.
                if (mUploadItem != null) {
                    mUploadItem.setStatus(1);
                    receiveResponse.getDbHelper().insertOrUpdateUploadItem(mUploadItem);
                }

                String reqUrl = baseUrl.toLowerCase() + "/RemoteEngineerAPI" + vParam.getUrl();
                String reqUrlPath = "";
                // If getUrl does not start with "/", the check fails and reqUrlPath stays empty,
                // so only the log lines lose the path.
                if (reqUrl.contains("RemoteEngineerAPI/")) {
                    // just get the path
                    reqUrlPath = reqUrl.replace(baseUrl.toLowerCase() + "/RemoteEngineerAPI", "");
                }

                // The type whitelist is applied before any annotations are processed. The request
                // and response classes registered depend on the request type, so element names
                // follow those beans' annotations.
                xStream = new XStream(new DomDriver());
                restrictTypes(xStream);
                xStream.autodetectAnnotations(true);
                if (vParam instanceof FileUpload) {
                    xStream.processAnnotations(FileUpload.class);
                    xStream.processAnnotations(PutAppointmentDetailsResponse.class);
                } else if (vParam instanceof UploadAppLogs) {
                    xStream.processAnnotations(UploadAppLogs.class);
                    xStream.processAnnotations(UploadAppLogsResponse.class);
                }
                // This string is what goes into the "xmldata" part; the log copy below has the
                // password removed.
                String reqXml = AbstractRequest.XML_DECLARATION + xStream.toXML(vParam);

                Log.e(TAG, "reqUrl:" + reqUrl);

                if (AbstractActivity.getSettingsBean().isLogData()) {
                    Logger.addRecordToLog("----------------");
                    Logger.addRecordToLog("Requesting Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                    Logger.addRecordToLog("Requesting url: " + reqUrlPath);
                    Logger.addRecordToLog("Request data: " + AbstractRequest.withoutPassword(reqXml));
                }
                try {
                    // On devices before Lollipop the SSL context is prepared before any connection
                    // is opened.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        HttpConnectionReader.initializeSSLContext(receiveResponse.getAppContext());
                    }

                    // Non-null only for FileUpload requests, and it decides which branch picks the
                    // MIME type below.
                    JobAttachment mJobAttachment = null;
                    if (vParam instanceof FileUpload) {
                        FileUpload mFileUpload = (FileUpload) vParam;
                        mJobAttachment = mFileUpload.getJobFileUpload().getJobAttachment();

                        // The photo is looked up in the internal photo directory by the file name
                        // taken from the attachment's URL.
                        uploadFile = FileUtil.genInternalFilename(receiveResponse.getAppContext(), FileUtil.PHOTO_DIRECTORY, FileUtil.getPhotoFilenameFromFileURL(mJobAttachment.getFileURL()), "",false);
                    }else if(vParam instanceof UploadAppLogs)
                    {
                        UploadAppLogs mUploadAppLogs = (UploadAppLogs) vParam;
                        // A log upload uses the path from the request as given.
                        uploadFile = new File(mUploadAppLogs.getFileUrl());
                    }

                    // A missing file is not retried: the queue item and its logs are deleted in
                    // the else branch.
                    if (FileUtil.isFileExists(uploadFile.getAbsolutePath())) {
                        HttpClient httpClient = ShinetechHttpClient.genHttpClient();
                        httpPost = new HttpPost(reqUrl);
                        MultipartEntity mEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                        FileBody fileBody = null;
                        String pictureMimeType = null;
                        Log.d(TAG, uploadFile.getAbsolutePath());
                        // Images get a type from their extension, MP4 attachments are sent with a
                        // JPEG thumbnail part, and non-attachment paths ending in ZIPFILE_ are
                        // sent as ZIP. Any other file leaves pictureMimeType null, so no POST is
                        // sent, the slot stays null and the item keeps status 1.
                        if (mJobAttachment != null) {
                            if (FileUtil.isAllowedImageFormatImagePath(uploadFile.getAbsolutePath())) {
                                pictureMimeType = FileUtil.getImageContentTypeFilename(uploadFile.getAbsolutePath());
                            }
                            else if(mJobAttachment.getFileURL().endsWith(FileUtil.MP4) || mJobAttachment.getFileURL().endsWith(FileUtil.MP4_SLASH))
                            {
                                // videos are sent together with their thumbnail
                                File thumbFile = FileUtil.genInternalFilename(receiveResponse.getAppContext(), FileUtil.PHOTO_CACHE_DIRECTORY, FileUtil.getPhotoFilenameFromFileURL(mJobAttachment.getFileURLThumb()), "",false);
                                Log.e(TAG, "Thumb File name -> " + thumbFile.getAbsolutePath());
                                FileBody thumbFileBody = new FileBody(thumbFile, AbstractRequest.CONTENT_TYPE_JPG);
                                // The thumbnail part is named after its own file and added before
                                // the main file part.
                                mEntity.addPart(thumbFile.getName(), thumbFileBody);
                                pictureMimeType = AbstractRequest.CONTENT_TYPE_MP4;
                            }
                        }else if(uploadFile.getAbsolutePath().endsWith(FileUtil.ZIPFILE_)){
                            pictureMimeType = AbstractRequest.CONTENT_TYPE_ZIP;
                        }

                        if (pictureMimeType != null) {
                            fileBody = new FileBody(uploadFile, pictureMimeType);
                            // The file part is named after the file itself, and the XML follows it
                            // in a part encoded as ISO-8859-1.
                            mEntity.addPart(uploadFile.getName(), fileBody);

                            mEntity.addPart("xmldata", new StringBody(reqXml, Charset.forName("ISO-8859-1")));
                            httpPost.setEntity(mEntity);

                            if (AbstractActivity.getSettingsBean().isLogData()) {
                                BytesLogger.addRecordToLog("----------------");
                                BytesLogger.addRecordToLog("Requesting Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                                BytesLogger.addRecordToLog("Requesting url: " + reqUrlPath);
                                String sRequestBytes = FileUtil.humanReadableByteCount(mEntity.getContentLength(), true);
                                BytesLogger.addRecordToLog("Request bytes size: " + sRequestBytes);
                                Logger.addRecordToLog("Upload photo : " + uploadFile.getName());
                                Logger.addRecordToLog("Request Image File size: " + FileUtil.humanReadableByteCount(uploadFile.length(), true));
                                Logger.addRecordToLog("Request bytes size: " + sRequestBytes);
                            }

                            // This call blocks, and an abort from onCancelled makes it throw into
                            // the catch below.
                            HttpResponse httpResponse = httpClient.execute(httpPost);
                            // Only status 200 counts as success, and the body is decoded as UTF-8
                            // into the slot matching this request.
                            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                                rtnStrArr[iLoop] = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");

                                if (AbstractActivity.getSettingsBean().isLogData()) {
                                    BytesLogger.addRecordToLog("----------------");
                                    BytesLogger.addRecordToLog("Response Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                                    BytesLogger.addRecordToLog("Response url: " + reqUrlPath);
                                    // The size logged here is the character count of the decoded
                                    // string, not the byte count received.
                                    String sResponseBytes = FileUtil.humanReadableByteCount(rtnStrArr[iLoop].length(), true);
                                    BytesLogger.addRecordToLog("Response bytes size: " + sResponseBytes);
                                    Logger.addRecordToLog("Response bytes size: " + sResponseBytes);
                                }

                                if (AbstractActivity.getSettingsBean().isLogData()) {
                                    Logger.addRecordToLog(rtnStrArr[iLoop]);
                                }

                                Log.e(TAG, rtnStrArr[iLoop]);
                            } else {
                                Log.d(TAG, "Server issue, Data not downloaded. ResponseCode " +
                                        httpResponse.getStatusLine().getStatusCode() +
                                        ", APIName--> " + vParam.getClass().getSimpleName());

                                rtnStrArr[iLoop] = null;
                                //===LOG for update
                                if (mUploadItem != null) {
                                    // The stored log keeps the status code and reason phrase,
                                    // which is the kind of entry onPostExecute's failure path
                                    // reads back through queryLastUploadItemLogByUUID.
                                    UploadItemLog uploadItemLog = receiveResponse.getDbHelper().genUploadItemLogFromUploadItem(mUploadItem);
                                    if (uploadItemLog != null) {
                                        uploadItemLog.setResponseCode("" + httpResponse.getStatusLine().getStatusCode());
                                        uploadItemLog.setResponseDescription(httpResponse.getStatusLine().getReasonPhrase());
                                        receiveResponse.getDbHelper().insertUploadItemLog(uploadItemLog);
                                    }
                                }
                            }
                        }
                    } else {
                        Logger.addRecordToLog("Upload photo : " + uploadFile.getName());
                        Logger.addRecordToLog("Upload File Not Exist. It could be removed by Engineer.\n So, deleting Que item.");

                        deleteUploadItem(mUploadItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.addRecordToLog(e.getMessage());

                    rtnStrArr[iLoop] = null;

                    // Pauses the worker for 10 seconds before the next request. SystemClock.sleep
                    // defers interrupts, so cancel(true) does not cut this wait short.
                    SystemClock.sleep(10000);
                }
            }
        }

        return rtnStrArr;
    }

    @Override
    protected void onCancelled() {
        // Cleanup happens only once doInBackground has stored reqs. A task cancelled before it
        // started is not removed from uploadTaskList here.
        if (reqs != null) {
            if (uploadFile != null) {
                Log.d(TAG, "onCancelled begin:" + uploadFile.getName());
            }
            uploadTaskList.remove(this);
            for (AbstractRequest vParam : reqs) {
                if (vParam instanceof FileUpload) {
                    FileUpload mFileUpload = (FileUpload) vParam;
                    if (mFileUpload.getJobFileUpload() != null) {
                        removeJobAttachment(mFileUpload.getJobFileUpload().getJobAttachment());
                    }
                }
            }

            // Aborting makes a blocked execute call throw, so the worker leaves the request and
            // the loop then stops on isCancelled.
            if (httpPost != null && !httpPost.isAborted()) {
                httpPost.abort();
            }
            if (uploadFile != null) {
                Log.d(TAG, "onCancelled end:" + uploadFile.getName());
            }

            super.onCancelled();
        }
    }

    @Override
    protected void onPostExecute(String[] result) {
        // Not reached for cancelled tasks, because AsyncTask delivers onCancelled to them instead.
        uploadTaskList.remove(this);
        Log.d(TAG, "onPostExecute:" + uploadTaskList.size());
        if (result != null) {
            Log.d(TAG, "UploadSLPhotoMultipleReqsAsyncTask process, UploadItem:");
            // The requests travel with the responses so that index i of the result is parsed
            // against reqs[i], using the XStream configured in doInBackground.
            new XStreamFromXMLTask(receiveResponse, reqs, xStream).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, result);
        } else {
            if (reqs != null) {

                for (AbstractRequest vParam : reqs) {
                    if (vParam != null) {
                        // Either lookup may return null, for example when the request was never
                        // queued, and both values are passed on as they are.
                        final UploadItem mUploadItem = receiveResponse.getDbHelper().queryUploadItemByUUID(vParam.getUUID());
                        final UploadItemLog mUploadItemLog = receiveResponse.getDbHelper().queryLastUploadItemLogByUUID(vParam.getUUID());
                        receiveResponse.processFailedUpdate(mUploadItem,mUploadItemLog);
                        Log.d(TAG, "UploadSLPhotoMultipleReqsAsyncTask processFailedUpdate, UploadItem:" + mUploadItem);
                    }
                }
            }
        }
    }

    /**
     * List.remove matches by equals and drops at most one occurrence per appointment. The whole
     * cached response is saved afterwards, even when nothing matched or the response is null.
     */
    private void removeJobAttachment(JobAttachment mJobAttachment) {
        if (AbstractActivity.getAppointmentsResponse() != null
                && AbstractActivity.getAppointmentsResponse().getAppointments() != null) {
            for (Appointment mAppointment : AbstractActivity.getAppointmentsResponse().getAppointments()) {
                if (mAppointment.getJobAttachments() != null) {
                    mAppointment.getJobAttachments().remove(mJobAttachment);
                }
            }
        }
        AbstractActivity.saveResponse2XML(AbstractActivity.getAppointmentsResponse());
    }

    /**
     * Denies every type first, then allows nulls, primitives, arrays, String, Date, any Collection
     * or Map, and the app's bean package with all subpackages. The same instance is passed on, so
     * the same limits apply when parsing responses.
     */
    private static void restrictTypes(XStream xs) {
        xs.addPermission(NoTypePermission.NONE);
        xs.addPermission(NullPermission.NULL);
        xs.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xs.addPermission(ArrayTypePermission.ARRAYS);
        xs.allowTypes(new Class[]{String.class, java.util.Date.class});
        xs.allowTypeHierarchy(java.util.Collection.class);
        xs.allowTypeHierarchy(java.util.Map.class);
        xs.allowTypesByWildcard(new String[]{"com.syneren.remoteengineering.beans.**"});
    }

    /**
     * cancel(true) also interrupts the worker thread of a running task, and tasks still waiting to
     * start are cancelled too.
     */
    public static void cancelAllTask() {
        if (uploadTaskList != null) {
            for (UploadSLPhotoMultipleReqsAsyncTask task :uploadTaskList){
                task.cancel(true);
            }
        }
    }

    /**
     * The item's filename holds either a single path or a pair joined by " ---> ", where the part
     * before the separator is the thumbnail path.
     */
    private void deleteUploadItem(final UploadItem uploadItem)
    {
        if (uploadItem != null) {
            Log.d(TAG, "deleteUploadItem: " + uploadItem.toString());

            String filename = uploadItem.getFilename();
            // For an allowed-format name or a pair, a file is deleted only when the Skyline URL
            // setting is on, and then only the thumbnail half of a pair. For example, "a.jpg --->
            // b.mp4" deletes a.jpg but not b.mp4. Any other name is deleted as a path.
            if (FileUtil.isEndsWithAllowedFileFormatFilename(filename) || filename.contains(" ---> ")) {
                if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
                    String thumbPath = "";
                    if (filename.contains(" ---> ")) {
                        String[] vPaths = filename.split(" ---> ");
                        thumbPath = vPaths[0];
                    }
                    if (AppointmentUtil.isNotNull(thumbPath)) {
                        FileUtil.deleteFile(thumbPath);
                    }
                }
            } else {
                FileUtil.deleteFile(filename);
            }

            // and also delete the upload item in DB
            AbstractActivity.dbHelper.deleteUploadItemByUUID(uploadItem.getUUID());
            AbstractActivity.dbHelper.deleteUploadItemLogByUUID(uploadItem.getUUID());
        }
    }
}
