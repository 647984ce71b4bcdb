/*
 * Runs as an Android foreground service that sends the app's queue of waiting uploads and then
 * stops itself. A start request posts a low-priority notification with a cancel action, checks the
 * network, the AbstractActivity flags and the waiting items in DBHelper, and posts one run of
 * runnableUploadTask on a Handler. That run picks one category of queued items and gives them to
 * an UploadUnsentItems task with this service as its ReceiveResponse. startNextUploadingQueue
 * turns a queued item into a request read from its saved XML file, and afterReceive deletes,
 * requeues or relinks items by the server's response code. State is shared through static members
 * of AbstractActivity (database helper, settings, cached lookup response) and of
 * UnsentUpdatesActivity (its item list and adapter).
 */
package com.syneren.remoteengineering.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.UnsentUpdatesActivity;
import com.syneren.remoteengineering.beans.LinkedUploadItem;
import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.UploadItemLog;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.EngineerHistory;
import com.syneren.remoteengineering.beans.appointment.JobAttachment;
import com.syneren.remoteengineering.beans.appointment.JobFileUpload;
import com.syneren.remoteengineering.beans.request.AbstractRequest;
import com.syneren.remoteengineering.beans.request.CreateNewModelSQL;
import com.syneren.remoteengineering.beans.request.DeleteParts;
import com.syneren.remoteengineering.beans.request.FileUpload;
import com.syneren.remoteengineering.beans.request.PutAppointmentDetails;
import com.syneren.remoteengineering.beans.request.PutAppointmentIDs;
import com.syneren.remoteengineering.beans.request.PutJobRAHistory;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerHistory;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerSMSHistory;
import com.syneren.remoteengineering.beans.request.RemoteAnswers;
import com.syneren.remoteengineering.beans.request.UpdatePartLocation;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.CreateNewModelResponse;
import com.syneren.remoteengineering.beans.response.LookupModelsCSVResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponses;
import com.syneren.remoteengineering.beans.response.PutAppointmentIDsResponse;
import com.syneren.remoteengineering.beans.response.PutPalletDetailsResponse;
import com.syneren.remoteengineering.beans.response.PutRemoteEngineerHistoryResponse;
import com.syneren.remoteengineering.beans.response.RemoteAnswersResponse;
import com.syneren.remoteengineering.beans.response.UpdatePartLocationResponse;
import com.syneren.remoteengineering.beans.response.UploadAppLogsResponse;
import com.syneren.remoteengineering.bgtasks.DownloadLookupDataFromURLs;
import com.syneren.remoteengineering.bgtasks.UploadSLPhotoMultipleReqsAsyncTask;
import com.syneren.remoteengineering.bgtasks.UploadUnsentItems;
import com.syneren.remoteengineering.bgtasks.XStreamMultipleReqsTask;
import com.syneren.remoteengineering.bgtasks.XStreamTask;
import com.syneren.remoteengineering.interfaces.ReceiveResponse;
import com.syneren.remoteengineering.receiver.ConnectionChangeReceiver;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DBHelper;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.Logger;
import com.syneren.remoteengineering.utils.ReApp;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Implements ReceiveResponse so that the upload and download tasks it starts can hand their
 * requests and responses back to it; methods that would drive a screen are empty or return null.
 */
public class PeriodicUploadService extends Service implements ReceiveResponse {
    private static final String TAG = "PeriodicUploadService";
    private static final String ANDROID_CHANNEL_PERIODIC_SERVICE = "periodicservice";

    public static final int PERIODIC_EVENT_TIMEOUT = 3600000;

    /**
     * Created in startSendingQueItems only when waiting items exist, so while it is still null
     * startRepeatingPUTask posts nothing and stopRepeatingPUTask has nothing to clear.
     */
    private Handler periodicUploader;

    /**
     * Shared by the XML branch of startNextUploadingQueue and the Preh branch of afterReceive;
     * each rebuilds it before use, so annotations processed for one request type don't carry over
     * to the next.
     */
    private XStream xStream;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand-->" + intent);
        if (intent != null) {
            String action = intent.getAction();

            if (action != null) {
                switch (action) {
                    case "ACTION_START_FOREGROUND_SERVICE":
                        Log.d(TAG, "PeriodicUploadService afterReceive after 1 hr");
                        startForegroundServiceWithNotification();
                        break;
                    case "ACTION_STOP_FOREGROUND_SERVICE":
                        stopForegroundService();
                        break;
                    // This action comes from the notification's cancel button, so running upload
                    // tasks are cancelled before the service leaves the foreground and stops.
                    case "ACTION_PAUSE":
                        cancelBackgroundTasks();
                        stopForegroundService();
                        break;
                }
            } else {
                startForegroundServiceWithNotification();
            }
        } else {
            startForegroundServiceWithNotification();
            Log.d(TAG, "intent--> null");
        }

        return Service.START_STICKY;
    }

    /**
     * The notification is posted with startForeground before the queue is checked, so a start that
     * finds nothing to send still shows it briefly until stopForegroundService removes it.
     */
    private void startForegroundServiceWithNotification() {
        Log.d(TAG, "Start foreground service.");

        // Below API 26 no channel is created and the id stays empty; NotificationCompat ignores
        // the channel id on those versions.
        String CHANNEL_ID = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CHANNEL_ID = createChannel();
        }

        Intent notificationIntent = new Intent();

        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, 0);


        NotificationCompat.Builder builderNotification = new NotificationCompat.Builder(this, CHANNEL_ID);
        NotificationCompat.BigTextStyle bigtextstyle = new NotificationCompat.BigTextStyle();
        bigtextstyle.setBigContentTitle("MW - Checking Que Items");
        bigtextstyle.bigText("Checking for Unsent Que Items. You may click cancel to stop sending Que items");
        builderNotification.setStyle(bigtextstyle);
        builderNotification.setWhen(System.currentTimeMillis());
        builderNotification.setSmallIcon(R.mipmap.ic_launcher_mw);
        builderNotification.setPriority(NotificationCompat.PRIORITY_MIN);
        builderNotification.setFullScreenIntent(pendingIntent, true);

        // Targets this same service with ACTION_PAUSE, so tapping cancel comes back through
        // onStartCommand and reaches cancelBackgroundTasks.
        Intent pauseIntent = new Intent(this, PeriodicUploadService.class);
        pauseIntent.setAction("ACTION_PAUSE");
        PendingIntent ppauseIntent = PendingIntent.getService(this, 0,
                pauseIntent, 0);
        builderNotification.addAction(new NotificationCompat.Action(android.R.drawable.ic_menu_close_clear_cancel,
                getResources().getString(R.string.cancel), ppauseIntent));
        Notification notification = builderNotification.build();


        // stopForeground(true) in stopForegroundService removes the notification shown under this
        // id.
        startForeground(1237548, notification);
        startSendingQueItems();
    }

    /**
     * Runs on each start under Android O or later. The platform keeps one channel per id, so
     * repeat calls don't add channels, and the same id is returned for the builder.
     */
    synchronized private String createChannel() {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String name = PeriodicUploadService.ANDROID_CHANNEL_PERIODIC_SERVICE;
        String CHANNEL_ID = "com.syneren.remoteengineering.service.periodicevent";
        int importance = NotificationManager.IMPORTANCE_LOW;

        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

        // Configure the notification channel.
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        // Without a NotificationManager the service asks to stop, but the id is still returned and
        // the caller goes on to build the notification.
        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(mChannel);
        } else {
            stopSelf();
        }

        return CHANNEL_ID;
    }

    /**
     * Sends only when the network is up and neither AbstractActivity flag, isInsertingData or
     * isAppLoadedFirstTime, is set; in every other case the service stops at once.
     */
    private void startSendingQueItems() {
        if (ConnectionChangeReceiver.checkNet(getApplicationContext())
                && !AbstractActivity.isInsertingData && !AbstractActivity.isAppLoadedFirstTime
        ) {
            // The static helper can be null when the service runs with no activity alive, for
            // example after a sticky restart, so it is created here together with the date locales
            // the uploads use.
            if (AbstractActivity.dbHelper == null) {
                AbstractActivity.dbHelper = DBHelper.getInstance(this);
                DateUtil.initAppDateLocales();
            }
            if (AbstractActivity.dbHelper != null) {
                ArrayList<UploadItem> uploadItemArrayList =
                        AbstractActivity.dbHelper.queryUploadItemByStatus(UploadItem.UPLOAD_WAITING);
                // This list only decides whether to start; runnableUploadTask queries the items
                // again by category instead of using it.
                if (uploadItemArrayList != null && uploadItemArrayList.size() > 0) {
                    Log.d(TAG, "PeriodicUploadService UploadItem Size > " + uploadItemArrayList.size());
                    // The no-argument Handler is bound to the looper of the calling thread;
                    // onStartCommand runs on the main thread, so the posted runnable runs there
                    // too.
                    periodicUploader = new Handler();
                    startRepeatingPUTask();
                } else {
                    Log.d(TAG, "PeriodicUploadService stopped Que items 0 ");

                    stopForegroundService();
                }
            }
            Log.d(TAG, "isWifi :" + ConnectionChangeReceiver.isWifi(getApplicationContext()));
        } else {
            stopForegroundService();
        }
    }

    /**
     * Removes the notification and ends the service; the next start request goes through
     * onStartCommand again from the beginning.
     */
    private void stopForegroundService() {
        stopForeground(true);
        stopSelf();


        Log.d(TAG, "Stop foreground service.");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Cancels whatever the static task lists of XStreamMultipleReqsTask hold; photo upload tasks
     * are cancelled only when the settings bean's isSkylineURLChoosed flag is set.
     */
    private void cancelBackgroundTasks() {
        if (XStreamMultipleReqsTask.uploadTaskList != null && XStreamMultipleReqsTask.uploadTaskList.size() > 0) {
            XStreamMultipleReqsTask.cancelAllTask();
        }
        if (AbstractActivity.getSettingsBean().isSkylineURLChoosed() &&
                UploadSLPhotoMultipleReqsAsyncTask.uploadTaskList != null &&
                UploadSLPhotoMultipleReqsAsyncTask.uploadTaskList.size() > 0
        ) {
            UploadSLPhotoMultipleReqsAsyncTask.cancelAllTask();
        }
    }


    public void startRepeatingPUTask() {
        if (periodicUploader != null) {
            // One post, delayed 2 * 1000 = 2000 ms. The runnable is not posted again from this
            // class after it runs.
            periodicUploader.postDelayed(runnableUploadTask, 2 * 1000);
            if (AbstractActivity.getSettingsBean().isLogData()) {
                Logger.addRecordToLog("----------------");
                Logger.addRecordToLog("Auto Send Queue Items Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                Logger.addRecordToLog("Auto Send Queue Items (Periodic event)");
            }
        }
    }

    /**
     * Called from runnableUploadTask when no category has items. removeCallbacksAndMessages(null)
     * drops every pending post on this handler before the service stops.
     */
    public void stopRepeatingPUTask() {
        Log.d(TAG, "periodicUploader stopRepeatingTask() >>  ");
        if (periodicUploader != null) {
            periodicUploader.removeCallbacksAndMessages(null);
        }

        stopForegroundService();
    }


    /**
     * Action to perform inside timer task
     */

    public Runnable runnableUploadTask = new Runnable() {
        @Override
        public void run() {
            // isXMLRequest stays true for new-model, XML and completed-job items. For example,
            // with 3 new-model items and 5 image items waiting, this run sends only the 3
            // new-model items and leaves the images for another run.
            boolean isXMLRequest = true;
            ArrayList<UploadItem> listUploadItemsToWorkOn = new ArrayList<>();

            // Only one category is sent per run, chosen in this order. New-model requests go
            // before XML requests so that a linked appointment PUT can take the new model ID.
            // Images and videos go through the photo upload path, with isXMLRequest false.
            if (AbstractActivity.dbHelper.isCreateNewModelUploadItemsExist(null)) {
                listUploadItemsToWorkOn = AbstractActivity.dbHelper
                        .queryCreateNewModelUploadItems(null);
            } else if (AbstractActivity.dbHelper.isAllXMLUploadItemsExist(null)) {
                listUploadItemsToWorkOn = AbstractActivity.dbHelper
                        .queryAllXMLUploadItems(null);
            } else if (AbstractActivity.dbHelper.isAllImageUploadItemsExist(null)) {
                listUploadItemsToWorkOn = AbstractActivity.dbHelper
                        .queryAllImageUploadItems(null);
                isXMLRequest = false;
            } else if (AbstractActivity.dbHelper.isCompleteJobUploadItemsExist(null)) {
                listUploadItemsToWorkOn = AbstractActivity.dbHelper
                        .queryUploadItemCompletedJobs(null);
            } else if (AbstractActivity.dbHelper.isAllVideoUploadItemsExist(null)) {
                listUploadItemsToWorkOn = AbstractActivity.dbHelper
                        .queryAllVideoUploadItems(null);
                isXMLRequest = false;
            }

            // An empty list means no category matched, so the handler is cleared and the service
            // stops.
            if (listUploadItemsToWorkOn.size() > 0) {
                UploadItem[] uploadItems = new UploadItem[listUploadItemsToWorkOn.size()];
                uploadItems = listUploadItemsToWorkOn.toArray(uploadItems);

                // AsyncTask.SERIAL_EXECUTOR runs this task after any other serial AsyncTask in the
                // process, one at a time.
                UploadUnsentItems uploadTask =
                        new UploadUnsentItems(PeriodicUploadService.this, isXMLRequest, false);
                uploadTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, uploadItems);
                Log.d(TAG, "Force Upload update startRepeatingTask() >> 60 Seconds");
            } else {
                stopRepeatingPUTask();
            }
        }
    };

    /* set SL password */
    private void applyEncryptionToPwdInRequestBasedOnSettings(AbstractRequest abstractRequest) {

        // Whatever the settings, copies the password AppointmentUtil.getSLPassword returns onto
        // the request; every branch that builds a request calls it.
        abstractRequest.setSLPassword(AppointmentUtil.getSLPassword(this));
    }

    /**
     * Deserialises a file with an XStream the caller has already configured. A missing file throws
     * FileNotFoundException to the caller, which deletes the queue item; parse errors from XStream
     * are not caught here. The reader is closed in finally even when parsing throws, and a failure
     * to close is only printed.
     */
    private Object fromXMLFile(XStream xStream, String filename) throws FileNotFoundException {
        FileReader reader = new FileReader(filename);
        try {
            return xStream.fromXML(reader);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public AbstractRequest startNextUploadingQueue(UploadItem uploadItem, AbstractRequest result) {
        if (uploadItem == null) {
            return null;
        }
        if (AbstractActivity.dbHelper.isAlreadyUplodedUUID(uploadItem.getUUID())) {
            deleteUploadItem(uploadItem); // no need to resend this, we already uploaded this
            deletePrehFileInUploadItem(uploadItem);
        } else {
            // Count 1 marks the item as sent. afterReceive lowers it to 0 on SC0002 or sets 0 on
            // SC0005, and processUploadItemResult resets the list row only when the count is 0.
            uploadItem.setCount(1);
            // once sent, update the counter
            AbstractActivity.dbHelper.insertOrUpdateUploadItem(uploadItem);

            // A compound name holds a local XML file and a remote media name joined by " ---> ".
            // Items with a media filename or a compound name take the file-upload path; every
            // other name is read as a saved XML request.
            String filenameOrCompoundFilename = uploadItem.getFilename();
            if (FileUtil.isEndsWithAllowedFileFormatFilename(filenameOrCompoundFilename) ||
                    filenameOrCompoundFilename.contains(" ---> ")
            ) {
                // image item; parse thru images
                if(uploadItem.isHostSkyline()) {
                    String openLocalFileName = "";

                    // For example "req.xml ---> photo.jpg" splits into openLocalFileName "req.xml"
                    // and filename "photo.jpg". A plain media name leaves openLocalFileName empty.
                    if (filenameOrCompoundFilename.contains(" ---> ")) {
                        String[] filenameSplits =
                                filenameOrCompoundFilename.split(" ---> ");
                        openLocalFileName = filenameSplits[0];
                        filenameOrCompoundFilename = filenameSplits[1];
                    }

                    // Both URLs come from the remote media name and the job number; the thumbnail
                    // URL uses the thumb filename FileUtil derives from that name.
                    JobAttachment jobAttachment = new JobAttachment();
                    jobAttachment.setFileURLThumb(FileUtil
                            .getPhotoFileURL(FileUtil
                                            .getThumbFilenameWithFilename(filenameOrCompoundFilename),
                                    uploadItem.getJobNo()));
                    jobAttachment.setFileURL(FileUtil.getPhotoFileURL(filenameOrCompoundFilename, uploadItem.getJobNo()));
                    jobAttachment.setFileDescription(uploadItem.getDescription());

                    FileUpload oFileUpload = null;
                    // A local instance, not the field. It takes XStream's default security, allows
                    // types under the app package by wildcard and processes only the FileUpload
                    // annotations.
                    XStream xStream = new XStream(new DomDriver());
                    XStream.setupDefaultSecurity(xStream);
                    xStream.allowTypesByWildcard(new String[]{"com.syneren.remoteengineering.**"});
                    xStream.processAnnotations(FileUpload.class);

                    try {
                        // When the local XML file has content, the saved FileUpload is loaded and
                        // its job number, attachment and UUID are overwritten. With only a media
                        // name, a new FileUpload is built from the item's fields and the current
                        // date and time.
                        if (!FileUtil.isFileEmpty(openLocalFileName)) {
                            oFileUpload = (FileUpload) fromXMLFile(xStream,
                                    openLocalFileName);
                            JobFileUpload jobFileUpload = oFileUpload.getJobFileUpload();
                            jobFileUpload.setSLJobNo(uploadItem.getJobNo());
                            jobFileUpload.setJobAttachment(jobAttachment);

                            oFileUpload.setJobFileUpload(jobFileUpload);
                            oFileUpload.setUUID(uploadItem.getUUID());
                        } else if (AppointmentUtil.isNotNull(filenameOrCompoundFilename)) {

                            JobFileUpload jobFileUpload = new JobFileUpload();

                            // An app id of "0" is sent as an empty string; any other value is
                            // copied as is.
                            if (uploadItem.getAppID().equals("0")) {
                                jobFileUpload.setAppID("");
                            } else {
                                jobFileUpload.setAppID(uploadItem.getAppID());
                            }

                            jobFileUpload.setDate(DateUtil.getCurrentDate());
                            jobFileUpload.setImageCategory("");
                            jobFileUpload.setImageDescription(uploadItem.getDescription());
                            // Fixed coordinate strings, because this path has no location to send.
                            jobFileUpload.setLatitude("0.000");
                            jobFileUpload.setLongitude("0.000");
                            jobFileUpload.setSLJobNo(uploadItem.getJobNo());
                            jobFileUpload.setTime(DateUtil.getCurrentTime());

                            jobFileUpload.setJobAttachment(jobAttachment);

                            oFileUpload = new FileUpload();
                            oFileUpload.setJobFileUpload(jobFileUpload);
                            oFileUpload.setUUID(uploadItem.getUUID());
                        }
                        applyEncryptionToPwdInRequestBasedOnSettings(oFileUpload);
                        result = oFileUpload;

                    } catch (FileNotFoundException e) {
                        // The missing file was the local XML part. deleteUploadItem removes the
                        // queue row and log rows, so the item will not be tried again.
                        Log.d(TAG, "startNextUploadingQueue, File Not Found > " + uploadItem.getFilename());

                        e.printStackTrace();
                        deleteUploadItem(uploadItem);
                    }
                }
            }
            else {
                // Rebuilt on each call so that each request type gets a fresh set of processed
                // annotations.
                xStream = new XStream(new DomDriver());
                XStream.setupDefaultSecurity(xStream);
                xStream.allowTypesByWildcard(new String[]{"com.syneren.remoteengineering.**"});
                try { // parse thru XML files
                    // The file text is used only for the breadcrumb. readFromFile returns an empty
                    // string when the file is missing, and the missing file is then caught when
                    // fromXMLFile throws.
                    String filenameWithXML = readFromFile(uploadItem.getFilename());
                    ReApp.trackBreadcrumb("onStartCommand", filenameWithXML);
                    // The item's description string picks the request class. "EngineerHistory" and
                    // "Location Update" both map to PutRemoteEngineerHistory, the two descriptions
                    // processPutRemoteEngineerHistoryWithFileName writes. A description matching
                    // no branch is read as PutAppointmentDetails.
                    if ("DeleteParts".equals(uploadItem.getDescription())) {
                        xStream.processAnnotations(DeleteParts.class);

                        DeleteParts deleteParts = (DeleteParts) fromXMLFile(xStream,
                                uploadItem.getFilename());

                        applyEncryptionToPwdInRequestBasedOnSettings(deleteParts);
                        result = deleteParts;

                        // A non-null queue UUID replaces the UUID in the file, so the request
                        // carries the key afterReceive uses when it looks the row up through
                        // response.getUUID().
                        if (AppointmentUtil.isNotNull(uploadItem.getUUID()))
                            deleteParts.setUUID(uploadItem.getUUID());

                    } else if ("EngineerHistory".equals(uploadItem.getDescription())
                            || "Location Update".equals(uploadItem.getDescription())) {
                        // The history request is given its UUID before the password is set; both
                        // are done before it is returned.
                        xStream.processAnnotations(PutRemoteEngineerHistory.class);

                        PutRemoteEngineerHistory putRemoteEngineerHistory = (PutRemoteEngineerHistory)
                                fromXMLFile(xStream, uploadItem.getFilename());

                        result = putRemoteEngineerHistory;

                        if (AppointmentUtil.isNotNull(uploadItem.getUUID()))
                            putRemoteEngineerHistory.setUUID(uploadItem.getUUID());

                        applyEncryptionToPwdInRequestBasedOnSettings(putRemoteEngineerHistory);
                    } else if ("RemoteAnswers".equals(uploadItem.getDescription())) {
                        xStream.processAnnotations(RemoteAnswers.class);

                        RemoteAnswers remoteAnswers = (RemoteAnswers) fromXMLFile(xStream,
                                uploadItem.getFilename());

                        applyEncryptionToPwdInRequestBasedOnSettings(remoteAnswers);
                        result = remoteAnswers;

                        if (AppointmentUtil.isNotNull(uploadItem.getUUID()))
                            remoteAnswers.setUUID(uploadItem.getUUID());

                    } else if ("PutAppointmentIds".equals(uploadItem.getDescription())) {
                        xStream.processAnnotations(PutAppointmentIDs.class);

                        PutAppointmentIDs putAppointmentIds = (PutAppointmentIDs) fromXMLFile(xStream,
                                uploadItem.getFilename());

                        applyEncryptionToPwdInRequestBasedOnSettings(putAppointmentIds);
                        result = putAppointmentIds;

                        if (AppointmentUtil.isNotNull(uploadItem.getUUID()))
                            putAppointmentIds.setUUID(uploadItem.getUUID());

                    } else if ("UpdatePartLocation".equals(uploadItem.getDescription())) {
                        xStream.processAnnotations(UpdatePartLocation.class);

                        UpdatePartLocation updatePartLocation = (UpdatePartLocation) fromXMLFile(xStream,
                                uploadItem.getFilename());
                        applyEncryptionToPwdInRequestBasedOnSettings(updatePartLocation);
                        result = updatePartLocation;

                        if (AppointmentUtil.isNotNull(uploadItem.getUUID()))
                            updatePartLocation.setUUID(uploadItem.getUUID());

                    } else if ("PutEngineerSMSHistory".equals(uploadItem.getDescription())) {
                        xStream.processAnnotations(PutRemoteEngineerSMSHistory.class);

                        PutRemoteEngineerSMSHistory putRemoteEngineerSMSHistory
                                = (PutRemoteEngineerSMSHistory) fromXMLFile(xStream,
                                uploadItem.getFilename());
                        applyEncryptionToPwdInRequestBasedOnSettings(putRemoteEngineerSMSHistory);
                        result = putRemoteEngineerSMSHistory;

                        if (AppointmentUtil.isNotNull(uploadItem.getUUID()))
                            putRemoteEngineerSMSHistory.setUUID(uploadItem.getUUID());

                    } else if ("PutJobRaHistory".equals(uploadItem.getDescription())) {
                        xStream.processAnnotations(PutJobRAHistory.class);

                        PutJobRAHistory putJobRAHistory = (PutJobRAHistory) fromXMLFile(xStream,
                                uploadItem.getFilename());
                        applyEncryptionToPwdInRequestBasedOnSettings(putJobRAHistory);
                        result = putJobRAHistory;

                        if (AppointmentUtil.isNotNull(uploadItem.getUUID()))
                            putJobRAHistory.setUUID(uploadItem.getUUID());

                    } else if ("Awaiting Signal To Generate New Skyline Model".equals(uploadItem.getDescription())) {
                        xStream.processAnnotations(CreateNewModelSQL.class);

                        CreateNewModelSQL createNewModelSQL = (CreateNewModelSQL) fromXMLFile(xStream,
                                uploadItem.getFilename());
                        applyEncryptionToPwdInRequestBasedOnSettings(createNewModelSQL);
                        result = createNewModelSQL;

                        if (AppointmentUtil.isNotNull(uploadItem.getUUID()))
                            createNewModelSQL.setUUID(uploadItem.getUUID());

                    } else { // upload appointment details
                        // Default case for every description not matched above, including
                        // appointment detail updates.
                        Log.d(TAG, "putAppointmentUploadItem " + uploadItem.getFilename());
                        xStream.processAnnotations(PutAppointmentDetails.class);

                        PutAppointmentDetails putAppointmentDetails = (PutAppointmentDetails) fromXMLFile(xStream,
                                uploadItem.getFilename());
                        result = putAppointmentDetails;

                        if (AppointmentUtil.isNotNull(uploadItem.getUUID()))
                            putAppointmentDetails.setUUID(uploadItem.getUUID());

                        applyEncryptionToPwdInRequestBasedOnSettings(putAppointmentDetails);

                        // check if this PUT has a linked New Model request that was not executed
                        // if present, then update PUT Model ID with new Model ID
                        LinkedUploadItem linkedPutUploadItem = AbstractActivity.dbHelper.
                                queryLinkedUploadItemByPutAppointmentUUID(uploadItem.getUUID());

                        // linkedTempID is the model ID that afterReceive stored after a new-model
                        // request succeeded. Only the first appointment's unit details are
                        // patched; with three appointments, indexes 1 and 2 keep the model ID from
                        // the file.
                        if (linkedPutUploadItem != null
                                && linkedPutUploadItem.getLinkedTempID() != null) {
                            Log.d(TAG, "putAppointmentUploadItem exist in Linked table, so updating request with model Id");
                            if (!putAppointmentDetails.getAppointments().isEmpty()) {
                                putAppointmentDetails.getAppointments().get(0).getUnitDetails()
                                        .setModelID(linkedPutUploadItem.getLinkedTempID());
                            }
                        }
                    }
                } catch (FileNotFoundException e) {
                    Log.d(TAG, "startNextUploadingQueue, File Not Found > " + uploadItem.getFilename());

                    e.printStackTrace();
                    deleteUploadItem(uploadItem);
                }

            }
        }
        return result;
    }

    @Override
    public void startNextUploadingQueue(UploadItem uploadItem) {
        if (uploadItem == null) {
            return;
        }
        if (AbstractActivity.dbHelper.isAlreadyUplodedUUID(uploadItem.getUUID())) {
            deleteUploadItem(uploadItem); // no need to resend this, we already uploaded this
            deletePrehFileInUploadItem(uploadItem);
        } else {
            uploadItem.setCount(1);
            // once sent, update the counter
            AbstractActivity.dbHelper.insertOrUpdateUploadItem(uploadItem);

        }
    }

    /**
     * Deletes an item's files, then its queue row and log rows by UUID; a null item is ignored.
     */
    private void deleteUploadItem(UploadItem uploadItem) {
        if (uploadItem != null) {
            Log.d(TAG, "deleteUploadItem: " + uploadItem.toString());

            String filenameOrCompoundFilename = uploadItem.getFilename();
            // check if image or video file, or a compound filename
            if (FileUtil.isEndsWithAllowedFileFormatFilename(filenameOrCompoundFilename) ||
                    filenameOrCompoundFilename.contains(" ---> ")
            ) { // image item; parse thru images
                // For media or compound names only the local XML part of a compound name is
                // deleted, and only while the settings bean's isSkylineURLChoosed flag is on. This
                // is a global setting, while the building path checks the item's own isHostSkyline
                // flag. A plain media name deletes no file.
                if(AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
                    String openLocalFileName = "";

                    if (filenameOrCompoundFilename.contains(
                            " ---> ")
                    ) {
                        openLocalFileName = filenameOrCompoundFilename
                                .split(" ---> ")[0];
                    }
                    if (AppointmentUtil.isNotNull(openLocalFileName)) {
                        FileUtil.deleteFile(openLocalFileName);
                    }
                }
            } else { // parse thru XML files
                // For XML items the saved request file itself is removed.
                FileUtil.deleteFile(uploadItem.getFilename());
            }

            // The rows are removed even when no file was deleted, so the item leaves the queue in
            // every case.
            AbstractActivity.dbHelper.deleteUploadItemByUUID(uploadItem.getUUID());
            AbstractActivity.dbHelper.deleteUploadItemLogByUUID(uploadItem.getUUID());
        }
    }

    /**
     * The Preh file is a separate history XML linked to an appointment item. Its name is kept on
     * the item, so it has to be deleted apart from the item's own file.
     */
    private void deletePrehFileInUploadItem(UploadItem uploadItem) {
        if (uploadItem != null) {
            if (uploadItem.getPreh_Filename() != null) {
                FileUtil.deleteFile(uploadItem.getPreh_Filename());
            }
        }
    }

    @Override
    public void processFailedUpdate(UploadItem uploadItemI, UploadItemLog uploadItemLogj) {

    }

    @Override
    public void afterReceive(AbstractResponse[] abstractResponses) {
        Log.d(TAG, "PeriodicUploadService afterReceive");
        for (AbstractResponse response : abstractResponses) {
            if (response instanceof PutAppointmentDetailsResponses
                    || response instanceof PutAppointmentDetailsResponse
                    || response instanceof PutRemoteEngineerHistoryResponse
                    || response instanceof RemoteAnswersResponse
                    || response instanceof UpdatePartLocationResponse
                    || response instanceof PutPalletDetailsResponse
                    || response instanceof PutAppointmentIDsResponse
                    || response instanceof CreateNewModelResponse
                    || response instanceof UploadAppLogsResponse) {
                // The plural wrapper is replaced by the single response it holds, so the UUID and
                // code checks below read the inner response.
                if (response instanceof PutAppointmentDetailsResponses) {
                    PutAppointmentDetailsResponses putAppointmentDetailsResponses = (PutAppointmentDetailsResponses) response;
                    Log.d(TAG, putAppointmentDetailsResponses.toString());
                    response = putAppointmentDetailsResponses.getResponse();
                }

                // The row can already be gone, so uploadItem may be null; the checks below guard
                // the uses that depend on it.
                UploadItem uploadItem = AbstractActivity.dbHelper.queryUploadItemByUUID(
                        response.getUUID());
                UploadItemLog uploadItemLog = AbstractActivity.dbHelper.genUploadItemLogFromUploadItem(uploadItem);
                // The log entry is filled here but stored only on SC0002 and SC0005.
                if (uploadItemLog != null) {
                    uploadItemLog.setResponseCode(response.getResponseCode());
                    uploadItemLog.setResponseDescription(response.getResponseDescription());
                    Log.d(TAG, response.toString());
                    Log.d(TAG, uploadItemLog.toString());
                }
                if (response.getResponseCode() != null &&
                        response.getResponseCode().equals(AbstractResponse.SC0001)
                ) {
                    // The row and files are deleted first, but the in-memory item keeps its UUID
                    // and Preh filename, so the follow-ups below can still use them.
                    deleteUploadItem(uploadItem);
                    processUploadItemResult(uploadItem, true);

                    if (uploadItem != null) {
                        // After a new model is created, the cached lookup response gets the
                        // generated URLs, the linked row gets the new model ID, any linked
                        // appointment PUT still queued is rewritten with that ID, and the lookup
                        // files at the returned URLs are downloaded.
                        if (response instanceof CreateNewModelResponse) {
                            CreateNewModelResponse createNewModelResponse = (CreateNewModelResponse) response;

                            LookupModelsCSVResponse lookupModelsCSVResponse = AbstractActivity.
                                    getLookupModelsCSVResponse();

                            if (lookupModelsCSVResponse != null) {
                                lookupModelsCSVResponse.setURLSGenerated(createNewModelResponse.getURLSGenerated());
                                AbstractActivity.setLookupModelsCSVResponse(lookupModelsCSVResponse);
                            }

                            // update corresponding linked table of this: LINKED_UPLOAD_ITEM_TABLE
                            LinkedUploadItem linkedUploadItem = AbstractActivity.dbHelper.queryLinkedUploadItemByUUID(uploadItem.getUUID());
                            // The linked row is keyed by the UUID of the new-model item.
                            if (linkedUploadItem != null) {
                                // This stored ID is what startNextUploadingQueue reads to patch a
                                // linked appointment PUT when it builds that request.
                                linkedUploadItem.setLinkedTempID(createNewModelResponse.getNewModel().getModelID());
                                AbstractActivity.dbHelper.insertOrUpdateLinkedUpload(linkedUploadItem);

                                // check if there's a Linked PUT Appointment
                                if (AppointmentUtil.isNotNull(linkedUploadItem.getLinkedPutAppointmentUUID())) {
                                    // The linked PUT may already have been sent or deleted, in
                                    // which case this query gives null and no file is rewritten.
                                    UploadItem putAppointmentUploadItem = AbstractActivity.dbHelper.queryUploadItemByUUID(linkedUploadItem.getLinkedPutAppointmentUUID());

                                    if (putAppointmentUploadItem != null) {
                                        try {
                                            XStream xStream = new XStream(new DomDriver());
                                            XStream.setupDefaultSecurity(xStream);
                                            xStream.allowTypesByWildcard(new String[]{"com.syneren.remoteengineering.**"});
                                            xStream.processAnnotations(PutAppointmentDetails.class);

                                            PutAppointmentDetails putAppointmentDetails = (PutAppointmentDetails)
                                                    fromXMLFile(xStream, putAppointmentUploadItem.getFilename());

                                            if (putAppointmentDetails != null &&
                                                    putAppointmentDetails.getAppointments() != null) {
                                                // Only the first appointment in the file gets the
                                                // new model ID.
                                                Appointment putAppointment = putAppointmentDetails.getAppointments().get(0);

                                                if (putAppointment != null) {
                                                    putAppointment.getUnitDetails().setModelID(createNewModelResponse.getNewModel().getModelID());
                                                    // writeRequestXML returns the name of the file it
                                                    // wrote, and that name replaces the item's filename
                                                    // before the row is saved.
                                                    putAppointmentUploadItem.setFilename(FileUtil.writeRequestXML(PeriodicUploadService.this, putAppointment.getAppID(), putAppointmentDetails));

                                                    AbstractActivity.dbHelper.insertOrUpdateUploadItem(putAppointmentUploadItem);

                                                    Log.d(TAG, "updated ModelId in PutAppointmentDetails Successfully > " + putAppointmentUploadItem.getFilename());

                                                    // Runs only after the PUT file holds the new model
                                                    // ID; it is passed the new-model item's UUID.
                                                    AbstractActivity.dbHelper.deleteLinkedUploadItemLogByUUID(uploadItem.getUUID());
                                                }
                                            }
                                        } catch (FileNotFoundException e) {
                                            // The linked PUT's XML file is gone, so that queue
                                            // item is deleted.
                                            Log.d(TAG, "afterReceive CreateNewModelResponse, File Not Found > " + putAppointmentUploadItem.getFilename());
                                            e.printStackTrace();
                                            deleteUploadItem(putAppointmentUploadItem);
                                        }
                                    }
                                }
                            }

                            // Downloads run on AsyncTask.THREAD_POOL_EXECUTOR, so they can run
                            // alongside the serial upload tasks, with this service as their
                            // callback.
                            String[] urls = createNewModelResponse.urlsToStringArray();

                            if (urls != null && urls.length > 0) {
                                DownloadLookupDataFromURLs downloadLookupDataFromURLs =
                                        new DownloadLookupDataFromURLs(this, false, false);
                                downloadLookupDataFromURLs.executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR, urls);
                            }
                        }
                        // include Preh upload
                        else if (response instanceof PutAppointmentDetailsResponse) {
                            // A successful appointment PUT with a Preh file queues that history
                            // file as a new upload. If the file is missing, the stack trace is
                            // printed and nothing else changes.
                            if (uploadItem.getPreh_Filename() != null) {

                                // Create XStream object
                                xStream = new XStream(new DomDriver());
                                XStream.setupDefaultSecurity(xStream);
                                xStream.allowTypesByWildcard(new String[]{"com.syneren.remoteengineering.**"});
                                xStream.processAnnotations(PutRemoteEngineerHistory.class);
                                try {
                                    PutRemoteEngineerHistory putRemoteEngineerHistory = (PutRemoteEngineerHistory)
                                            fromXMLFile(xStream, uploadItem.getPreh_Filename());

                                    if (putRemoteEngineerHistory != null) {
                                        processPutRemoteEngineerHistoryWithFileName(
                                                putRemoteEngineerHistory, false, uploadItem.getPreh_Filename());
                                    }
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (response instanceof PutRemoteEngineerHistoryResponse) {
                            // The history upload succeeded, so the item's Preh file has no further
                            // use.
                            deletePrehFileInUploadItem(uploadItem);
                        }
                    }
                } else if (response.getResponseCode() != null &&
                        response.getResponseCode().equals(AbstractResponse.SC0002)) {
                    Log.d(TAG, "got PutAppointmentDetailsResponses AbstractResponse.SC0002");
                    // UUID_ALREADY_USED means the server already holds this upload, so the item is
                    // dropped instead of being retried.
                    if (response.getResponseDescription().equals(AbstractResponse.UUID_ALREADY_USED)) {
                        deleteUploadItem(uploadItem); // this uuid has already been uploaded
                        deletePrehFileInUploadItem(uploadItem);
                    } else {
                        // Keeps a record of the failed attempt before the item is requeued.
                        AbstractActivity.dbHelper.insertUploadItemLog(uploadItemLog);
                        if (uploadItem != null) {
                            // Count never goes below 0: a sent item at 1 becomes 0, and
                            // processUploadItemResult then marks its list row as waiting.
                            if (uploadItem.getCount() > 0)
                                uploadItem.setCount(uploadItem.getCount() - 1);
                            uploadItem.setStatus(UploadItem.UPLOAD_WAITING);
                            AbstractActivity.dbHelper.insertOrUpdateUploadItem(uploadItem);

                            // update view
                            try {
                                processUploadItemResult(uploadItem, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs on its own thread, so neither this loop nor the next response
                            // waits for the 10000 ms sleep; it only logs the time that passed.
                            new Thread(new Runnable() { // sleep 10 seconds in the background and log the elapsed time
                                public void run() {
                                    long sleep10SecondsTimeStart = System.currentTimeMillis();
                                    SystemClock.sleep(10000);
                                    long sleep10SecondsTimeStop = System.currentTimeMillis();
                                    Log.d(TAG, "got SC0002 sleep time " + (sleep10SecondsTimeStop - sleep10SecondsTimeStart));
                                }
                            }).start();
                        }
                    }
                } else if (response.getResponseCode() != null &&
                        response.getResponseCode().equals(AbstractResponse.SC0005)) {
                    Log.d(TAG, "got PutAppointmentDetailsResponses AbstractResponse.SC0005");
                    // SC0005 always stores the log entry, even when uploadItem is null.
                    AbstractActivity.dbHelper.insertUploadItemLog(uploadItemLog);

                    if (uploadItem != null) {
                        // Unlike SC0002, the count is set straight to 0 whatever its value, and
                        // the UUID_ALREADY_USED check is not made.
                        uploadItem.setCount(0);
                        uploadItem.setStatus(UploadItem.UPLOAD_WAITING);
                        AbstractActivity.dbHelper.insertOrUpdateUploadItem(uploadItem);
                    }
                    // update view
                    processUploadItemResult(uploadItem, false);
                } else {
                    // A null response code also falls into this branch.
                    deleteUploadItem(uploadItem); // response code is not SC0001, SC0002 or SC0005
                    deletePrehFileInUploadItem(uploadItem);
                }
            }
        }
    }

    @Override
    public void afterReceive(String result) {

    }

    @Override
    public void afterReceive(boolean result) {

    }

    @Override
    public DBHelper getDbHelper() {
        return AbstractActivity.dbHelper;
    }

    @Override
    public ProgressDialog getLoadingDialog() {
        return null;
    }

    @Override
    public ProgressDialog getProcessingDialog() {
        return null;
    }

    @Override
    public void setProgressDialogText(String message) {

    }

    @Override
    public void processUploadItemResult(UploadItem uploadItem, boolean isSuccess) {
        // update list upload updates
        Log.d(TAG, "service processUploadItemResult > " + uploadItem);
        // A success removes the item from UnsentUpdatesActivity's static list. A failure with
        // count 0 marks that list's copy as waiting. A failure with a higher count changes
        // nothing. The adapter is refreshed whenever one exists.
        if (isSuccess) {
            if (uploadItem != null) {
                UnsentUpdatesActivity.removeUploadItem(uploadItem.getUUID());
            }
        } else if (uploadItem != null && uploadItem.getCount() == 0) {
            UploadItem myUploadItem = UnsentUpdatesActivity.findUploadItem(uploadItem.getUUID());

            if (myUploadItem != null) {
                myUploadItem.setStatus(UploadItem.UPLOAD_WAITING);
                Log.d(TAG, "service change to UploadItem.UPLOAD_WAITING");
            }
        }
        if (UnsentUpdatesActivity.adapter != null)
            UnsentUpdatesActivity.adapter.notifyDataSetChanged();
    }

    /**
     * Joins the lines with no separator, so a file holding "a", newline, "b" gives "ab". Returns
     * an empty string when the file is missing or cannot be read.
     */
    private String readFromFile(String filename) {
        String ret = "";
        try {
            InputStream inputStream = new FileInputStream(new File(filename));
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String receiveString;
            StringBuilder stringBuilder = new StringBuilder();
            while ((receiveString = bufferedReader.readLine()) != null) {
                stringBuilder.append(receiveString);
            }
            inputStream.close();
            ret = stringBuilder.toString();
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }
        return ret;
    }

    @Override
    public Context getAppContext() {
        // The service has no activity or dialogs, so the interface methods below return null or
        // do nothing; the lookup downloads it starts work in the application's context.
        return getApplicationContext();
    }

    @Override
    public AppCompatActivity getCurrentActivity() {
        return null;
    }

    @Override
    public void makeToast(int toastId) {

    }

    @Override
    public void makeToast(String type, String newMessage, boolean isLongDuration) {

    }

    /**
     * Queues a history request as a new upload item and starts sending it. Null or empty histories
     * queue nothing and start no task.
     */
    protected void processPutRemoteEngineerHistoryWithFileName(PutRemoteEngineerHistory putRemoteEngineerHistory,
                                                               boolean isProgressDialog, String multipleFilenames) {
        boolean callXStreamTask = false;
        boolean isDeviceLocationPreh = false;
        if (putRemoteEngineerHistory.getHistories() != null &&
                putRemoteEngineerHistory.getHistories().size() > 0) {
            // App id and job number are taken from the first history only.
            String appID = putRemoteEngineerHistory.getHistories().get(0).getAppID();
            // One matching action is enough. For histories whose second action contains "AUTO SEND
            // DEVICE LOCATION", the loop stops there and the item is described as "Location
            // Update".
            for (EngineerHistory engineerHistory : putRemoteEngineerHistory.getHistories()) {
                if (engineerHistory.getAction().contains("AUTO SEND DEVICE LOCATION")) {
                    isDeviceLocationPreh = true;
                    break;
                }
            }

            // The item points at the same file the request was read from, so
            // startNextUploadingQueue later parses that file by its description.
            UploadItem uploadItem = new UploadItem();
            uploadItem.setAppID(appID);
            uploadItem.setFilename(multipleFilenames);
            uploadItem.setStatus(UploadItem.UPLOAD_WAITING);
            if (isDeviceLocationPreh) {
                uploadItem.setDescription("Location Update");
            } else {
                uploadItem.setDescription("EngineerHistory");
            }
            uploadItem.setJobNo(putRemoteEngineerHistory.getHistories().get(0).getSBJobNo());

            // insertOrUpdateUploadItem returns the new row's UUID. It has to be set before the
            // file is rewritten, so the saved XML carries the UUID the row is keyed by.
            putRemoteEngineerHistory.setUUID(AbstractActivity.dbHelper.insertOrUpdateUploadItem(uploadItem));

            // write the XML file again so the UUID is part of the save
            FileUtil.writeExistXML(multipleFilenames,
                    putRemoteEngineerHistory);

            callXStreamTask = true;
        }
        // The task gets the request's UUID and runs on the serial executor, after any other serial
        // AsyncTask.
        if (callXStreamTask) {
            XStreamTask xStreamTask =
                    new XStreamTask(this, isProgressDialog, putRemoteEngineerHistory.getUUID());
            xStreamTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, putRemoteEngineerHistory);
        }
    }

    /**
     * Handles downloaded lookup files. Only the first path decides: when it contains "models_" in
     * any case, the models download date is set and every path containing "models_" is deleted.
     * For ["Models_a.csv", "other.csv"], the date is set and only the first file is deleted; if
     * the first path doesn't match, nothing happens.
     */
    @Override
    public void afterReceive(String[] responsePath) {
        Log.d("AbstractActivity", "Successfully loaded: responsePath");
        if (responsePath != null && responsePath.length > 0) {
            if (responsePath[0].toLowerCase().contains("models_")) {
                AbstractActivity.getLookupSettingsBean().
                        setModels_LastDownloadedDate(DateUtil.getCurrentFullDate());

                for (String fileToDelete : responsePath) {
                    if (fileToDelete.toLowerCase().contains("models_")) {
                        Log.d("AbstractActivity", "Deleting file " + fileToDelete);
                        FileUtil.deleteFile(fileToDelete);
                    }
                }
            }
        }
    }

    @Override
    public void initReQuestionsVariables() {
        // do nothing
    }

    /**
     * The service has no question screen, so this check always returns false.
     */
    @Override
    public boolean verifyScenarios_ForReQuestions_OnCurrentActivity() {
        // do nothing
        return false;
    }
}
