/*
 * Uploads job photos, videos or zip files as multipart POSTs to the remote engineering API in the
 * background, each with an XML description of its request. Each running task registers itself in
 * the static uploadTaskList from onPreExecute until onPostExecute or onCancelled removes it, which
 * lets cancelAllTask cancel every listed upload. doInBackground marks each request's queued
 * UploadItem as status 1 and sends it. It returns the reply bodies indexed like the requests, or
 * null when there is no network, the status is not 200, or any exception occurs. A non-null result
 * is parsed by an XStreamFromXMLTask on the serial executor; a null result sends the queue item
 * and the last log for this task's uuid to ReceiveResponse.processFailedUpdate.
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

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;

public class UploadSLPhotoAsyncTask extends AsyncTask<AbstractRequest, Integer, String[]> {

    private static final String TAG = "UploadSLPhotoAsyncTask";
    /**
     * Attachment being uploaded; its file URL decides the content type, and on cancel it is
     * removed from every loaded appointment.
     */
    private final JobAttachment att;
    private final ReceiveResponse receiveResponse;
    /**
     * Queue key that onPostExecute uses to look up the UploadItem and its last log after a failed
     * upload.
     */
    private final String uuid;
    /**
     * Requests passed to doInBackground, kept for the XStreamFromXMLTask started in onPostExecute.
     */
    private AbstractRequest[] reqs;
    /**
     * Holds each task from its onPreExecute until its onPostExecute or onCancelled; the list is
     * created on the first execute.
     */
    public static ArrayList<UploadSLPhotoAsyncTask> uploadTaskList;
    /**
     * Kept so that onCancelled can abort the request in flight.
     */
    private HttpPost httpPost;
    private File uploadFile;

    public UploadSLPhotoAsyncTask(ReceiveResponse receiveResponse, JobAttachment att, String uuid) {
        this.receiveResponse = receiveResponse;
        this.uuid = uuid;
        this.att = att;
    }

    @Override
    protected void onPreExecute() {
        if (uploadTaskList == null) {
            uploadTaskList = new ArrayList<UploadSLPhotoAsyncTask>();
        }
        uploadTaskList.add(this);
        Log.d(TAG, "onPreExecute:" + uploadTaskList.size());
        super.onPreExecute();
    }

    @Override
    protected String[] doInBackground(AbstractRequest... reqs) {
        // Without a connection no request is sent, and the null result takes the failure path in
        // onPostExecute.
        if (!ConnectionChangeReceiver.checkNet(receiveResponse.getAppContext())) {
            return null;
        }
        String[] resultStrs = new String[reqs.length];
        String baseUrl;
        String reqUrl;
        String reqXML;
        String resultStr;
        // Requests are sent from last to first, and each reply lands at its own request's index:
        // with two requests, reqs[1] goes first and its reply is stored in resultStrs[1].
        int i = reqs.length;
        while (--i >= 0) {
            this.reqs = reqs;
            AbstractRequest req = reqs[i];
            // A null request is skipped and leaves a null slot in the results.
            if (req != null) {
                // When this setting is on, the stored unsent-update credentials replace the ones
                // on the request.
                if (AbstractActivity.getSettingsBean().isUseUnsentUpdateCredentials()) {
                    req.setSLUsername(AppointmentUtil.getUnsentSLUsername(receiveResponse.getAppContext()));
                    req.setSLPassword(AppointmentUtil.getUnsentSLPassword(receiveResponse.getAppContext()));
                }
                baseUrl = AbstractActivity.getSLBaseUrl();
                UploadItem uploadItem = receiveResponse.getDbHelper().queryUploadItemByUUID(req.getUUID());
                // The matching queue item, if there is one, is saved with status 1 before the
                // request goes out.
                if (null != uploadItem) {
                    uploadItem.setStatus(1);
                    receiveResponse.getDbHelper().insertOrUpdateUploadItem(uploadItem);
                }
                // The base URL is lowercased before the API path and the request's own URL are
                // appended.
                reqUrl = baseUrl.toLowerCase() + "/RemoteEngineerAPI" + req.getUrl();
                String firstHalfOfUrl = "";
                // Leaves only the request's path for logging: a getUrl() of "/Upload" yields
                // "/Upload", while a URL with no leading slash fails the check and logs an empty
                // path.
                if (reqUrl.contains("RemoteEngineerAPI/")) {
                    firstHalfOfUrl = reqUrl.replace(baseUrl.toLowerCase() + "/RemoteEngineerAPI", "");
                }
                // A new XStream is built for each request; the annotations of the request and its
                // matching response type are registered for FileUpload and UploadAppLogs, and
                // other types rely on autodetection.
                XStream xStream = new XStream(new DomDriver());
                xStream.autodetectAnnotations(true);
                if (req instanceof FileUpload) {
                    xStream.processAnnotations(FileUpload.class);
                    xStream.processAnnotations(PutAppointmentDetailsResponse.class);
                } else if (req instanceof UploadAppLogs) {
                    xStream.processAnnotations(UploadAppLogs.class);
                    xStream.processAnnotations(UploadAppLogsResponse.class);
                }
                reqXML = AbstractRequest.XML_DECLARATION + xStream.toXML(req);
                Log.e(TAG, "reqUrl:" + reqUrl);
                // Request data without the plain password, for logging only
                String logXML = AbstractRequest.withoutPassword(reqXML);
                Log.e(TAG, "reqXML:" + logXML);
                // When file logging is enabled, it records the time, the path and the
                // password-free XML.
                if (AbstractActivity.getSettingsBean().isLogData()) {
                    Logger.addRecordToLog("----------------");
                    Logger.addRecordToLog("Requesting Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                    Logger.addRecordToLog("Requesting url: " + firstHalfOfUrl);
                    Logger.addRecordToLog("Request data: " + logXML);
                }
                try {
                    if (Build.VERSION.SDK_INT < 21) {
                        HttpConnectionReader.initializeSSLContext(receiveResponse.getAppContext());
                    }
                    // A file path on the request wins; otherwise the photo path is derived from
                    // the attachment's file URL in the internal photo directory.
                    if (req.getFileUrl() != null){
                        uploadFile = new File(req.getFileUrl());
                    } else {
                        uploadFile = FileUtil.genInternalFilename(receiveResponse.getAppContext(), FileUtil.PHOTO_DIRECTORY, FileUtil.getPhotoFilenameFromFileURL(att.getFileURL()), "", false);
                    }
                    Log.d(TAG, "File name -> " + uploadFile.getAbsolutePath());
                    // A missing file is not an error: the else branch removes the queue item and
                    // its logs, and the loop goes on.
                    if (FileUtil.isFileExists(uploadFile.getAbsolutePath())) {
                        HttpClient httpClient = ShinetechHttpClient.genHttpClient();
                        httpPost = new HttpPost(reqUrl);
                        MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                        FileBody fileBody;
                        String imageContentTypeFilename = null;
                        // The content type comes from the attachment for images and MP4 videos, or
                        // from the FileUtil.ZIPFILE_ ending when there is no attachment.
                        if (att != null) {
                            if (FileUtil.isAllowedImageFormatImagePath(att.getFileURL())) {
                                imageContentTypeFilename = FileUtil.getImageContentTypeFilename(uploadFile.getAbsolutePath());
                            } else if (att.getFileURL().endsWith(FileUtil.MP4) || att.getFileURL().endsWith(FileUtil.MP4_SLASH)) {
                                // For a video, the JPEG thumbnail from the photo cache directory
                                // is added as its own part, named after the thumbnail file.
                                File thumbFile = FileUtil.genInternalFilename(receiveResponse.getAppContext(), FileUtil.PHOTO_CACHE_DIRECTORY, FileUtil.getPhotoFilenameFromFileURL(att.getFileURLThumb()), "", false);
                                Log.e(TAG, "Thumb File name -> " + thumbFile.getAbsolutePath());
                                FileBody fileBodyThumb = new FileBody(thumbFile, AbstractRequest.CONTENT_TYPE_JPG);
                                multipartEntity.addPart(thumbFile.getName(), fileBodyThumb);
                                imageContentTypeFilename = AbstractRequest.CONTENT_TYPE_MP4;
                            }
                        } else if (uploadFile.getAbsolutePath().endsWith(FileUtil.ZIPFILE_)) {
                            imageContentTypeFilename = AbstractRequest.CONTENT_TYPE_ZIP;
                        }
                        // With no content type nothing is posted for this request; its result slot
                        // stays null and the loop continues.
                        if (imageContentTypeFilename != null) {
                            fileBody = new FileBody(uploadFile, imageContentTypeFilename);
                            multipartEntity.addPart(uploadFile.getName(), fileBody);
                            // The request XML travels in the "xmldata" part, encoded as
                            // ISO-8859-1, next to the file part named after the file.
                            StringBody s = new StringBody(reqXML, Charset.forName("ISO-8859-1"));
                            multipartEntity.addPart("xmldata", s);
                            httpPost.setEntity(multipartEntity);
                            if (AbstractActivity.getSettingsBean().isLogData()) {
                                BytesLogger.addRecordToLog("----------------");
                                BytesLogger.addRecordToLog("Requesting Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                                BytesLogger.addRecordToLog("Requesting url: " + firstHalfOfUrl);
                                // Content length of the whole multipart body, formatted with SI
                                // units for the byte log.
                                String fs = FileUtil.humanReadableByteCount(multipartEntity.getContentLength(), true);
                                BytesLogger.addRecordToLog("Request bytes size: " + fs);
                                Logger.addRecordToLog("Upload photo : " + uploadFile.getName());
                                Logger.addRecordToLog("Request Image File size: " + FileUtil.humanReadableByteCount(uploadFile.length(), true));
                                Logger.addRecordToLog("Request bytes size: " + fs);
                            }
                            HttpResponse httpResponse = httpClient.execute(httpPost);
                            final int statusCode = httpResponse.getStatusLine().getStatusCode();
                            // Only status 200 counts as success, and its body is decoded as UTF-8.
                            if (statusCode == HttpStatus.SC_OK) {
                                resultStr = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                                resultStrs[i] = resultStr;
                                if (AbstractActivity.getSettingsBean().isLogData()) {
                                    BytesLogger.addRecordToLog("----------------");
                                    BytesLogger.addRecordToLog("Response Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                                    BytesLogger.addRecordToLog("Response url: " + firstHalfOfUrl);
                                    final String formatSize = FileUtil.humanReadableByteCount(resultStrs[i].length(), true);
                                    BytesLogger.addRecordToLog("Response bytes size: " + formatSize);
                                    Logger.addRecordToLog("Response bytes size: " + formatSize);
                                }
                                Log.e(TAG, resultStrs[i]);
                                if (AbstractActivity.getSettingsBean().isLogData()) {
                                    Logger.addRecordToLog(resultStrs[i]);
                                }
                            } else {
                                // Any other status writes an UploadItemLog with the code and
                                // reason phrase, then returns null at once, so later requests in
                                // the array are not sent.
                                Log.d(TAG, "Server issue, Data not downloaded. ResponseCode " + httpResponse.getStatusLine().getStatusCode() + ", APIName--> " + req.getClass().getSimpleName());
                                if (uploadItem != null) {
                                    final UploadItemLog curUploadItemLog = receiveResponse.getDbHelper().genUploadItemLogFromUploadItem(uploadItem);
                                    if (curUploadItemLog != null) {
                                        curUploadItemLog.setResponseCode("" + statusCode);
                                        curUploadItemLog.setResponseDescription(httpResponse.getStatusLine().getReasonPhrase());
                                        receiveResponse.getDbHelper().insertUploadItemLog(curUploadItemLog);
                                    }
                                }
                                return null;
                            }
                        }
                    } else {
                        Logger.addRecordToLog("Upload photo : " + uploadFile.getName());
                        Logger.addRecordToLog("Upload File Not Exist. It could be removed by Engineer.\n So, deleting Que item.");
                        deleteUploadItem(uploadItem);
                    }
                } catch (Exception e) {
                    // Any failure logs its message and sleeps ten seconds on the worker thread
                    // before the null result reaches onPostExecute.
                    e.printStackTrace();
                    Logger.addRecordToLog(e.getMessage());
                    SystemClock.sleep(10000);
                    return null;
                }
            }
        }
        // May hold null slots for skipped requests and for requests without a content type.
        return resultStrs;
    }

    @Override
    protected void onCancelled() {
        // Leaves the registry first, so a later cancelAllTask no longer reaches this task.
        uploadTaskList.remove(this);
        // Everything below, including super.onCancelled, runs only for tasks that have an
        // attachment.
        if (att != null) {
            if (uploadFile != null) {
                Log.d(TAG, "onCancelled begin:" + uploadFile.getName());
            }
            // The attachment is dropped from the saved appointments before the post is aborted.
            removeJobAttachment(att);
            // Aborting stops a request that doInBackground may still have open.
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
        uploadTaskList.remove(this);
        Log.d(TAG, "onPostExecute:" + uploadTaskList.size());
        if (result != null) {
            // Replies are parsed one task at a time on the serial executor, paired with the
            // requests stored in reqs.
            XStreamFromXMLTask xstreamFromXMLTask = new XStreamFromXMLTask(receiveResponse, reqs, null);
            xstreamFromXMLTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, result);
        } else {
            // Looked up by this task's uuid, not by the UUIDs of the individual requests.
            UploadItem uploadItem = receiveResponse.getDbHelper().queryUploadItemByUUID(uuid);
            UploadItemLog uploadItemLog = receiveResponse.getDbHelper().queryLastUploadItemLogByUUID(uuid);
            receiveResponse.processFailedUpdate(uploadItem, uploadItemLog);
            Log.d(TAG, "UploadPhotoAsyncTask processFailedUpdate, UploadItem:" + uploadItem);
        }
    }

    /*
     * Remove Job Attachment
     */
    private void removeJobAttachment(final JobAttachment jobAttachmentInputVal) {
        // Removes the attachment from each appointment's list, then saves the appointments
        // response to XML even when no appointment held it.
        if (AbstractActivity.getAppointmentsResponse() != null && AbstractActivity.getAppointmentsResponse().getAppointments() != null) {
            for (Appointment curAppointment : AbstractActivity.getAppointmentsResponse().getAppointments()) {
                if (curAppointment.getJobAttachments() != null) {
                    curAppointment.getJobAttachments().remove(jobAttachmentInputVal);
                }
            }
        }
        AbstractActivity.saveResponse2XML(AbstractActivity.getAppointmentsResponse());
    }

    public static void cancelAllTask() {
        if (uploadTaskList != null) {
            for (UploadSLPhotoAsyncTask uploadTask : uploadTaskList) {
                // Each task is cancelled with interruption; it leaves the list later through its
                // own onCancelled or onPostExecute callback.
                uploadTask.cancel(true);
            }
        }
    }

    private void deleteUploadItem(final UploadItem uploadItem) {
        if (uploadItem != null) {
            Log.d(TAG, "deleteUploadItem: " + uploadItem.toString());
            String filename = uploadItem.getFilename();
            // Filenames in the allowed formats or holding " ---> " are deleted only when the
            // Skyline URL setting is chosen, and then only the part before the separator: "a.jpg
            // ---> b" deletes "a.jpg", and without the separator filePath stays empty.
            if (FileUtil.isEndsWithAllowedFileFormatFilename(filename) || filename.contains(" ---> ")) {
                if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
                    String filePath = "";
                    if (filename.contains(" ---> ")) {
                        filePath = filename.split(" ---> ")[0];
                    }
                    if (AppointmentUtil.isNotNull(filePath)) {
                        FileUtil.deleteFile(filePath);
                    }
                }
            } else {
                // Any other filename is deleted as a path.
                FileUtil.deleteFile(filename);
            }
            // The queue item and all its logs are removed from the database whatever happened to
            // the file.
            AbstractActivity.dbHelper.deleteUploadItemByUUID(uploadItem.getUUID());
            AbstractActivity.dbHelper.deleteUploadItemLogByUUID(uploadItem.getUUID());
        }
    }
}
