/*
 * Receives Firebase Cloud Messaging callbacks and turns server pushes into local work. A refreshed
 * token is rebroadcast inside the process. A message's data payload is parsed into instance fields
 * and dispatched by its messageType. Most types send a lookup request through XStreamTask with
 * this service as the ReceiveResponse callback, and the response-array afterReceive stores each
 * result in static AbstractActivity state. Stock template and stock item responses then start
 * DownloadLookupDataFromURLs, and the String[] afterReceive deletes stock files whose paths it is
 * given. Popup and appointment messages are saved to the database first, then routed by screen
 * flags to a broadcast, a sound or vibration, an alert activity or a status-bar notification.
 */
package com.syneren.remoteengineering.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.BlankActivity;
import com.syneren.remoteengineering.PushMessageAlertActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.beans.MessageBean;
import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.UploadItemLog;
import com.syneren.remoteengineering.beans.request.AbstractRequest;
import com.syneren.remoteengineering.beans.request.LookupCHActions;
import com.syneren.remoteengineering.beans.request.LookupCompletionStatus;
import com.syneren.remoteengineering.beans.request.LookupLocations;
import com.syneren.remoteengineering.beans.request.LookupMakes;
import com.syneren.remoteengineering.beans.request.LookupModels;
import com.syneren.remoteengineering.beans.request.LookupRepairDescriptions;
import com.syneren.remoteengineering.beans.request.LookupRepairTypes;
import com.syneren.remoteengineering.beans.request.LookupRepairTypesCompletionStatus;
import com.syneren.remoteengineering.beans.request.LookupStockItemSQL;
import com.syneren.remoteengineering.beans.request.LookupStockLocation;
import com.syneren.remoteengineering.beans.request.LookupStockTemplateSQL;
import com.syneren.remoteengineering.beans.request.LookupSuppliers;
import com.syneren.remoteengineering.beans.request.LookupUnitTypes;
import com.syneren.remoteengineering.beans.request.RemoteEngineeringAppTheme;
import com.syneren.remoteengineering.beans.request.RemoteQuestions;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.LookupCompletionStatusResponse;
import com.syneren.remoteengineering.beans.response.LookupLocationsResponse;
import com.syneren.remoteengineering.beans.response.LookupRemoteQuestionsResponse;
import com.syneren.remoteengineering.beans.response.LookupRepairDescriptionsResponse;
import com.syneren.remoteengineering.beans.response.LookupRepairTypesResponse;
import com.syneren.remoteengineering.beans.response.LookupServiceTypesResponse;
import com.syneren.remoteengineering.beans.response.LookupSparesResponse;
import com.syneren.remoteengineering.beans.response.LookupStockItemResponse;
import com.syneren.remoteengineering.beans.response.LookupStockLocationResponse;
import com.syneren.remoteengineering.beans.response.LookupStockTemplateResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupCHActionsResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupMakesResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupSuppliersResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupUnitTypesResponse;
import com.syneren.remoteengineering.bgtasks.DownloadLookupDataFromURLs;
import com.syneren.remoteengineering.bgtasks.XStreamTask;
import com.syneren.remoteengineering.interfaces.ReceiveResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DBHelper;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.Logger;
import com.syneren.remoteengineering.utils.NotificationUtils;
import com.syneren.remoteengineering.utils.ReApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ReceiveResponse so that XStreamTask and DownloadLookupDataFromURLs, both built with
 * this service as their first argument, can report results here. A service has no activity, dialog
 * or upload queue, so most of the interface's UI and upload callbacks are empty or return null;
 * only the afterReceive overloads for response arrays and string arrays do work.
 */
public class AppFirebaseMessagingService extends FirebaseMessagingService implements ReceiveResponse {
    private static final String TAG = AppFirebaseMessagingService.class.getSimpleName();
    /**
     * Channel id passed to NotificationCompat.Builder in createNotification; on Android 8 and
     * later a notification is only shown if a channel with this id has been created.
     */
    private static final String ANDROID_CHANNEL_FIREBASE_SERVICE = "firebaseservice";
    /**
     * Hold the fields of the most recently parsed payload; popupMessage reads message and
     * messageID from here rather than from parameters. engineerName and appointmentDate are set
     * only by "New Appointment Added" payloads, and messageID is null when the payload has none.
     */
    private String messageType, message, engineerName = null, appointmentDate = null, messageID;
    /**
     * Used both as the PendingIntent request code and as the notification id, so each new
     * status-bar notification replaces the previous one instead of stacking; it is public, static
     * and not final.
     */
    public static int notifyID = 123987352;

    /**
     * Passes the new token on through LocalBroadcastManager under the action
     * "registrationComplete" with extra "fcmtoken", so only receivers in this process see it; the
     * token itself is not stored by this method.
     */
    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);
        Log.d(TAG, "onNewToken: received ####");

        // Notify UI that registration has completed
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("fcmtoken", refreshedToken);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * Expects a root object with a "pushNotification" object holding "messageType" and "message".
     * A missing key throws JSONException, which is only printed; messageType and message are then
     * cleared so the previous payload is not dispatched again.
     */
    private void readJsonMessage(String jsonMessage) {
        // The caller passes the data map's toString form, such as {pushNotification={...}}, rather
        // than a value taken from the map; org.json's tokener accepts '=' as well as ':' between a
        // key and its value, which is what lets this form parse.
        try {
            JSONObject root = new JSONObject(jsonMessage);
            // getJSONObject and getString throw JSONException when the key is missing or has the
            // wrong type, so each required field below jumps straight to the catch.
            JSONObject pushNotification = root.getJSONObject("pushNotification");
            messageType = pushNotification.getString("messageType");
            message = pushNotification.getString("message");
            //if it is new appointment type message, get all related attributes.
            if (messageType.equals("New Appointment Added")) {
                // Both appointment keys are required for this type. If one is missing, the catch
                // clears messageType and message, while messageID keeps whatever the previous
                // payload left. For any other type these two fields are not reset and keep the
                // values of the last appointment payload.
                engineerName = pushNotification.getString("engineerName");
                appointmentDate = pushNotification.getString("appointmentDate");
            }
            // Optional key; when it is absent, messageID is cleared.
            if (pushNotification.has("messageID"))
                messageID = pushNotification.getString("messageID");
            else
                messageID = null;
            // Logs every parsed field, including engineerName and appointmentDate, even when they
            // came from an earlier payload.
            Log.d(TAG, "messageID: " + messageID + ", messageType: " + messageType + ", Engineer Name:" + engineerName + ", appointmentDate: "
                    + appointmentDate + ", message: " + message);
            // Writes the raw payload to the app's own log only when logging is enabled in
            // settings; getSettingsBean must not be null here, otherwise the NullPointerException
            // escapes this method and is only stopped by the catch in onMessageReceived.
            if (AbstractActivity.getSettingsBean().isLogData()) {
                Logger.addRecordToLog("----------------");
                Logger.addRecordToLog("Received Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                Logger.addRecordToLog("Request data: " + jsonMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Clearing messageType makes the first equalsIgnoreCase in onMessageReceived throw a
            // NullPointerException. The catch there logs it, so a malformed payload dispatches
            // nothing instead of repeating the previous message.
            messageType = null;
            message = null;
        }
    }


    /**
     * Handles the notification part and the data part independently. A message that carries both
     * is broadcast to the foreground UI and also dispatched by type.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
            // Under standard FCM behaviour, a notification payload only reaches this method while
            // the app is in the foreground. In the background the system tray shows it instead.
            handleNotification(remoteMessage.getNotification().getBody());
        }
        // The service can be started by a push while no activity has set up the static database
        // helper. It is created here, with the date locales, because popupMessage and
        // createNotification both use AbstractActivity.dbHelper.
        if (AbstractActivity.dbHelper == null) {
            AbstractActivity.dbHelper = DBHelper.getInstance(this);
            //initialize locale
            DateUtil.initAppDateLocales();
        }

        //if the message contains data payload.
        if (remoteMessage.getData().size() > 0) {
            // getData() is never null in the Firebase API; an empty map means a notification-only
            // message, which skips dispatch entirely.
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
            try {
                // check the incoming Data payload here.
                readJsonMessage(remoteMessage.getData().toString());

                // Types are matched case-insensitively here, but readJsonMessage matches "New
                // Appointment Added" with equals. For example, "new appointment added" reaches the
                // appointment branch below, yet engineerName and appointmentDate were not read for
                // it, so the date test uses whatever value an earlier payload left.
                if (messageType.equalsIgnoreCase("popupMessage")) {
                    // false marks a plain message, so popupMessage never triggers the appointments
                    // refresh.
                    popupMessage(false);

                } else if (messageType.equalsIgnoreCase("themeUpdated")) {
                    Log.d(TAG, "Sending request for theme change");
                    RemoteEngineeringAppTheme remoteEngineeringAppTheme = new RemoteEngineeringAppTheme();
                    // Each request gets its own XStreamTask. The parsed response arrives in
                    // afterReceive(AbstractResponse[]), which keeps it as the static
                    // AbstractActivity theme response.
                    sendXStreamTaskRequest(remoteEngineeringAppTheme);

                } else if (messageType.equalsIgnoreCase("suppliersUpdate")) {
                    Log.d(TAG, "Sending request for Supplier update");
                    //send XML Request to Fetch Suppliers
                    LookupSuppliers lookupSuppliers = new LookupSuppliers();
                    sendXStreamTaskRequest(lookupSuppliers);

                } else if (messageType.equalsIgnoreCase("contactHistoryActionsUpdate")) {
                    Log.d(TAG, "Sending request for ContactHistory update");
                    //send XML Request to Fetch Contact History Actions
                    LookupCHActions lookupCHActions = new LookupCHActions();
                    sendXStreamTaskRequest(lookupCHActions);

                } else if (messageType.equalsIgnoreCase("RemoteQuestions")) {
                    Log.d(TAG, "calling method... receivedReQuestionsUpdateMessage()");
                    receivedReQuestionsUpdateMessage();

                } else if (messageType.equalsIgnoreCase("repairDescriptionsUpdate")) {
                    Log.d(TAG, "Sending request for Repair Descriptions update");
                    //send XML Request to Fetch Repair Descriptions
                    LookupRepairDescriptions lookupRepairDescriptions = new LookupRepairDescriptions();
                    sendXStreamTaskRequest(lookupRepairDescriptions);

                } else if (messageType.equalsIgnoreCase("makesUpdate")) {
                    Log.d(TAG, "This API is converted to CSV, Need to check and Handle it");
                    Log.d(TAG, "Sending request for Makes update");
                    //send XML Request to Fetch Makes
                    LookupMakes lookupMakes = new LookupMakes();
                    sendXStreamTaskRequest(lookupMakes);

                } else if (messageType.equalsIgnoreCase("unitTypesUpdate")) {
                    Log.d(TAG, "Sending request for Unittypes update");
                    //send XML Request to Fetch Unittypes
                    LookupUnitTypes lookupUnitTypes = new LookupUnitTypes();
                    sendXStreamTaskRequest(lookupUnitTypes);

                } else if (messageType.equalsIgnoreCase("unitLocationsUpdate")) {
                    Log.d(TAG, "Sending request for UnitLocations update");
                    //send XML request to fetch unit locations
                    LookupLocations lookupLocations = new LookupLocations();
                    sendXStreamTaskRequest(lookupLocations);

                } else if (messageType.equalsIgnoreCase("completionStatusesUpdate")) {
                    Log.d(TAG, "Sending request for CompletionStatuses update");
                    //send XML Request to Fetch Completion Statuses
                    LookupCompletionStatus lookupCompletionStatus = new LookupCompletionStatus();
                    // Completion statuses need two lookups. They go out as two separate tasks, and
                    // their responses are handled independently in afterReceive.
                    sendXStreamTaskRequest(lookupCompletionStatus);
                    //send repair type completion status request also
                    LookupRepairTypesCompletionStatus lookupRepairTypesCompletionStatus = new LookupRepairTypesCompletionStatus();
                    sendXStreamTaskRequest(lookupRepairTypesCompletionStatus);

                } else if (messageType.equalsIgnoreCase("stockUpdated")) {
                    Log.d(TAG, "calling method... receivedStockTemplateDataUpdateMessage()");
                    receivedStockTemplateDataUpdateMessage();

                } else if (messageType.equalsIgnoreCase("stockItemUpdated")) {
                    Log.d(TAG, "calling method... receivedStockItemDataUpdateMessage()");
                    receivedStockItemDataUpdateMessage();

                } else if (messageType.equalsIgnoreCase("partFaultCodesUpdate")) {
                    // Part fault codes and job fault codes only log; no request is sent for either
                    // type.
                    Log.d(TAG, "This API is converted to CSV, Need to check and Handle it");

                } else if (messageType.equalsIgnoreCase("jobFaultCodesUpdate")) {
                    Log.d(TAG, "This API is converted to CSV, Need to check and Handle it");

                } else if (messageType.equalsIgnoreCase("modelsUpdate")) {
                    Log.d(TAG, "This API is converted to CSV, Need to check and Handle it");
                    Log.d(TAG, "Sending request for Models update");
                    //send XML Request to Fetch Models
                    LookupModels lookupModels = new LookupModels();
                    // Both filters are set to empty strings instead of being left unset before the
                    // request is serialised.
                    lookupModels.setMake("");
                    lookupModels.setSearchString("");
                    sendXStreamTaskRequest(lookupModels);

                } else if (messageType.equalsIgnoreCase("stockLocationsUpdate")) {
                    Log.d(TAG, "Sending request for Stocklocations update");
                    //send XML request to fetch stock locations
                    LookupStockLocation lookupStockLocation = new LookupStockLocation();
                    sendXStreamTaskRequest(lookupStockLocation);

                } else if (messageType.equalsIgnoreCase("serviceTypesUpdate")) {
                    // Only logs, although afterReceive still stores a LookupServiceTypesResponse
                    // if one arrives from another request.
                    Log.d(TAG, "Not Sending request for Servicetypes update");

                } else if (messageType.equalsIgnoreCase("repairTypesUpdate")) {
                    Log.d(TAG, "Sending request for Repairtypes update");
                    //send XML request to fetch repair types
                    LookupRepairTypes lookupRepairTypes = new LookupRepairTypes();
                    sendXStreamTaskRequest(lookupRepairTypes);

                } else if (messageType.equalsIgnoreCase("New Appointment Added")) {

                    // Exact string comparison between the device's current date and the payload's
                    // date, so the server must use the same format as DateUtil.getCurrentDate().
                    // An appointment for any other day, or a date written differently, is only
                    // logged and never stored as a message.
                    if (DateUtil.getCurrentDate().equals(appointmentDate)) {
                        Log.d(TAG, "Sending request for GetAppointments update");
                        popupMessage(true);
                    } else {
                        Log.d(TAG, "Not sending request for GetAppointments update, as date is different from user device date.");
                    }
                }
            } catch (Exception e) {
                // Catches everything thrown during dispatch, including the NullPointerException
                // from a cleared messageType, so the callback always returns normally and only the
                // exception message is logged.
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

    }

    /**
     * Broadcasts the notification text when the app is in foreground
     */
    private void handleNotification(String message) {
        // Does nothing while the app is in the background. In the foreground it broadcasts the
        // body under action "pushNotification", extra "message", to in-process receivers and plays
        // the sound from NotificationUtils.
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
            // play notification sound
            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            // A new NotificationUtils is built for each notification; no instance is kept between
            // messages.
            notificationUtils.playNotificationSound();
        }
    }

    private void sendXStreamTaskRequest(AbstractRequest request) {
        // false marks an automatic, not user-started, fetch. execute() queues the task on
        // AsyncTask's default executor, which runs tasks one after another, and the result comes
        // back to afterReceive on this service.
        XStreamTask xStreamTask = new XStreamTask(this, false);
        xStreamTask.execute(request);
    }

    private void receivedReQuestionsUpdateMessage() {
        // Fetches right away unless an activity is visible and the Remote Questions screen is
        // open. In that case it only stores a pending flag for a later download. For example, a
        // push received while the app is in the background always fetches, whatever the screen
        // flag says.
        boolean autoFetch = true;
        if (ReApp.isActivityVisible()) {
            // if user is on the Remote Questions screen, we should avoid to perform the auto fetch...
            if (AbstractActivity.isRemoteQuestionsScreenDisplayed) {
                AppointmentUtil.putPendingDownloadReQuestionsStatus(this, true);
                autoFetch = false;
            }
        }
        if (autoFetch) {
            Log.d(TAG, "Sending request for RE Questions update");
            RemoteQuestions remoteQuestions = new RemoteQuestions();
            sendXStreamTaskRequest(remoteQuestions);
        }
    }

    private void receivedStockTemplateDataUpdateMessage() {
        // Deferral applies only when an activity is visible and either data is being inserted or
        // an appointment is current, that is, getCurrentAppID is not "0". Then a pending flag is
        // stored instead of fetching; otherwise the template fetch starts immediately.
        boolean autoFetch = true;
        // don't fetch during inserting data,
        // or when user is on any of the jobs screens
        if (ReApp.isActivityVisible()) {
            if (AbstractActivity.isInsertingData || isAppShowingJobScreens()) {
                Log.d(TAG, "Not sending request for StockTemplate update");
                AppointmentUtil.putPendingDownloadStockTemplateStatus(this, true);
                autoFetch = false;
            }
        }
        // check if to perform the auto fetch
        if (autoFetch) {
            Log.d(TAG, "Sending request for StockTemplate update");
            // Automatic fetch that continues from the last generated URLs rather than starting
            // over.
            sendLookupStockTemplate(false, false);
        }
    }

    private void receivedStockItemDataUpdateMessage() {
        // Same deferral rule as the stock template handler, with its own pending flag, so the two
        // kinds of stock data can be postponed independently.
        boolean autoFetch = true;
        // don't fetch during inserting data,
        // or when user is on any of the jobs screens
        if (ReApp.isActivityVisible()) {
            if (AbstractActivity.isInsertingData || isAppShowingJobScreens()) {
                Log.d(TAG, "Not sending request for StockItem update");
                AppointmentUtil.putPendingDownloadStockItemStatus(this, true);
                autoFetch = false;
            }
        }
        // check if to perform the auto fetch
        if (autoFetch) {
            Log.d(TAG, "Sending request for StockItem update");
            sendLookupStockItem(false, false);
        }
    }

    /**
     * Send SL Request to Fetch MW Stock Items
     * @param isUserManualFetch
     * @param resetAbstractActivity
     */
    public void sendLookupStockItem(boolean isUserManualFetch, boolean resetAbstractActivity) {
        // With resetAbstractActivity false, the request carries the cached response's
        // URLSGenerated value so the server can continue from there. With true, the cached value
        // is blanked and the request's last-URLs field is left unset. With no cached response at
        // all, neither branch changes anything.
        LookupStockItemSQL lookupStockItemSQL = new LookupStockItemSQL();
        if (!resetAbstractActivity) {
            //For fetching Stock Items Starting from Last URL
            if (AbstractActivity.getLookupStockItemResponse() != null) {
                lookupStockItemSQL.setLastURLSGenerated(AbstractActivity.getLookupStockItemResponse().getURLSGenerated());
            }
        } else {
            // For fetching Stock Items Starting from Beginning
            if (AbstractActivity.getLookupStockItemResponse() != null) {
                // Blanking the cached value also affects afterReceive: a blank URLSGenerated there
                // leaves clearLastURLSGenerated true for the next download.
                AbstractActivity.getLookupStockItemResponse().setURLSGenerated("");
                AbstractActivity.setLookupStockItemResponse(AbstractActivity.getLookupStockItemResponse());
            }
        }
        XStreamTask xStreamTask = new XStreamTask(this, isUserManualFetch);
        // SERIAL_EXECUTOR runs this task after any other task on that executor finishes, so stock
        // requests are processed one at a time and in order.
        xStreamTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, lookupStockItemSQL);
    }

    /**
     * Send SL Request to Fetch MW Stock Template
     * @param isUserManualFetch
     * @param resetAbstractActivity
     */
    public void sendLookupStockTemplate(boolean isUserManualFetch, boolean resetAbstractActivity) {
        // Mirrors sendLookupStockItem for the stock template, reading and blanking the cached
        // template response instead of the stock item one.
        LookupStockTemplateSQL lst = new LookupStockTemplateSQL();
        if (!resetAbstractActivity) {
            //For fetching Stock Template Starting from Last URL
            if (AbstractActivity.getLookupStockTemplateResponse() != null) {
                lst.setLastURLSGenerated(AbstractActivity.getLookupStockTemplateResponse().getURLSGenerated());
            }
        } else {
            // For fetching Stock Template Starting from Beginning
            if (AbstractActivity.getLookupStockTemplateResponse() != null) {
                // Blanking is done on the cached template object itself, and the same object is
                // then passed back through the setter.
                AbstractActivity.getLookupStockTemplateResponse().setURLSGenerated("");
                AbstractActivity.setLookupStockTemplateResponse(AbstractActivity.getLookupStockTemplateResponse());
            }
        }
        XStreamTask xStreamTask = new XStreamTask(this, isUserManualFetch);
        // Queued on the same serial executor as the stock item request, so a template fetch and an
        // item fetch never overlap each other.
        xStreamTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, lst);
    }

    /**
     * MSGTYPE is true only for same-day appointment messages. The message, from the message and
     * messageID fields, is always saved first with status "N". Routing then depends on visibility,
     * screen flags and pending uploads, and isShowNotification decides at the end whether the
     * alert popup or a status-bar notification follows.
     */
    private void popupMessage(boolean MSGTYPE) {

        MessageBean messageBean = new MessageBean();
        messageBean.setMessageTime(DateUtil.getCurrentTimeHHMM());
        messageBean.setMessage(message);
        messageBean.setMessageStatus("N");
        messageBean.setMessageSender("Skyline");
        messageBean.setMessageID(messageID);
        // Saving comes before any broadcast, so receivers that add a row or refresh the count, and
        // the unread count in createNotification, already include this message.
        AbstractActivity.dbHelper.insertSkylineMessages(messageBean);

        boolean isActivityVisible = ReApp.isActivityVisible();
        boolean isShowNotification = true;

        // The appointment refresh path is taken only when the app is visible and the message has
        // an id. A visible appointment message without messageID falls to the plain message branch
        // below, and no pending download flag is stored for it.
        if (isActivityVisible) {
            // if Appointments message and has messageID, need to Refresh Appointments on Focused Activities.
            if (MSGTYPE && messageID != null) {
                // check to make sure no uploading
                if (AbstractActivity.dbHelper.isAnyUploadItemExist()) {
                    // marked as wait for download appointments
                    AppointmentUtil.putPendingDownloadAppointmentsStatus(this, true);
                } else {

                    Intent intent;
                    // When uploads are pending, none of this runs. The message only sets the
                    // pending appointments flag, sends no broadcast, and still shows the alert or
                    // notification.
                    if (AbstractActivity.isJobListScreenDisplayed || AbstractActivity.isHomeScreenDisplayed) {

                        // The home screen is checked first, so if both flags are set, only the
                        // main activity's download action is sent.
                        Intent localFetch = AbstractActivity.isHomeScreenDisplayed ? new Intent("com.syneren.remoteengineering.mainactivity.downloadjobs")
                                : new Intent("com.syneren.remoteengineering.joblistactivity.downloadjobs");
                        sendBroadcast(localFetch);

                        // After asking the visible list to download jobs, the message count is
                        // refreshed and a beep or vibration signals the new message.
                        intent = new Intent("com.syneren.remoteengineering.MainActivity.updatemessagecount");
                        // play sound or vibrate
                        playBeepAudioOrVibrate();

                    } else if (AbstractActivity.isSkylineMessagesScreenDisplayed) {
                        intent = new Intent("com.syneren.remoteengineering.addmessagerow");
                        // setPackage restricts this broadcast to receivers inside this app, while
                        // the count and download broadcasts here carry no package.
                        intent.setPackage(getPackageName());
                        intent.putExtra("msgID", messageBean.getMessageID());
                        intent.putExtra("msgTime", messageBean.getMessageTime());
                        intent.putExtra("msg", messageBean.getMessage());
                        intent.putExtra("msgStatus", messageBean.getMessageStatus());
                        intent.putExtra("msgSender", messageBean.getMessageSender());
                        // The open messages screen shows the new row itself, so the popup or
                        // notification is suppressed. Jobs are not downloaded now; the pending
                        // flag leaves that for later.
                        isShowNotification = false;
                        AppointmentUtil.putPendingDownloadAppointmentsStatus(this, true);
                    } else {
                        // On any other screen, the count is refreshed, the device beeps or
                        // vibrates, and the appointment download waits for a later step.
                        intent = new Intent("com.syneren.remoteengineering.MainActivity.updatemessagecount");
                        // play sound or vibrate
                        playBeepAudioOrVibrate();
                        // marked as wait for download appointments
                        AppointmentUtil.putPendingDownloadAppointmentsStatus(this, true);
                    }

                    sendBroadcast(intent);

                }
            } else {
                Intent intent;

                // Plain messages, and appointment messages without an id, follow the same rule as
                // above. The messages screen gets a new row and no notification; any other screen
                // gets a count refresh with a beep or vibration.
                if (AbstractActivity.isSkylineMessagesScreenDisplayed) {

                    intent = new Intent("com.syneren.remoteengineering.addmessagerow");
                    intent.setPackage(getPackageName());
                    intent.putExtra("msgID", messageBean.getMessageID());
                    intent.putExtra("msgTime", messageBean.getMessageTime());
                    intent.putExtra("msg", messageBean.getMessage());
                    intent.putExtra("msgStatus", messageBean.getMessageStatus());
                    intent.putExtra("msgSender", messageBean.getMessageSender());
                    isShowNotification = false;
                } else {
                    intent = new Intent("com.syneren.remoteengineering.MainActivity.updatemessagecount");
                    // play sound or vibrate
                    playBeepAudioOrVibrate();
                }

                sendBroadcast(intent);
            }
        } else {

            // In the background the pending flag is set for every appointment message, even one
            // without messageID, unlike the visible path.
            if (MSGTYPE) {
                // marked as wait for download appointments
                AppointmentUtil.putPendingDownloadAppointmentsStatus(this, true);
            }

            // Only the login screen flag gets a broadcast here. On other screens, nothing but the
            // final notification step runs.
            if (AbstractActivity.isLoginScreenDisplayed) {
                Intent intent = new Intent("com.syneren.remoteengineering.LogonActivity.updatemessagecount");

                sendBroadcast(intent);
                // play sound or vibrate
                playBeepAudioOrVibrate();
            }
        }

        // True in every path except the two where the messages screen shows the new row directly.
        if (isShowNotification) {
            displayPushMessageAlertPopup(messageID, message);
        }
    }

    private void displayPushMessageAlertPopup(String messageIds, String message) {

        // The in-app alert activity is used only when the setting is on, an activity is visible
        // and the signature activity is not on top. Every other combination falls back to a
        // status-bar notification.
        if (AbstractActivity.getSettingsBean().isShowPushNotificationPopup()) {
            if (ReApp.isActivityVisible()) {
                // If the last activity is SignatureActivity, we shouldn't display the alert
                if (!AbstractActivity.isSignatureActivityOnTop) {
                    Intent intent = new Intent(this, PushMessageAlertActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service
                    // context. Only the message id is passed, not the text.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("messageids", messageIds);
                    startActivity(intent);
                } else {
                    sendNotification(message);
                }
            } else {
                sendNotification(message);
            }
        } else {
            sendNotification(message);
        }

    }

    /**
     * In normal ringer mode it plays the bundled raw sound "notification4" through a Ringtone. In
     * silent and vibrate modes it vibrates for 1000 ms. Any other mode value, or a null
     * AudioManager, does nothing.
     */
    private void playBeepAudioOrVibrate() {
        AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            switch (audioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_NORMAL:
                    try {
                        Uri alertSound = Uri.parse("android.resource://com.syneren.remoteengineering/raw/notification4");
                        Ringtone r = RingtoneManager.getRingtone(
                                getApplicationContext(), alertSound);
                        // RingtoneManager.getRingtone can return null; the resulting
                        // NullPointerException, like any failure to play, is caught and printed.
                        r.play();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case AudioManager.RINGER_MODE_SILENT:
                case AudioManager.RINGER_MODE_VIBRATE:
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (v != null) {
                        v.vibrate(1000);
                    }
                    break;
            }
        }
    }

    /**
     * To Show Notification on Status Bar when User messages are received from MW
     * @param sendMessage
     */
    private void sendNotification(String sendMessage) {

        // Tapping the notification opens BlankActivity with the message text under "msg".
        Intent intent = new Intent(this, BlankActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("msg", sendMessage);
        // FLAG_ONE_SHOT lets the pending intent be sent only once. Because the request code is
        // always notifyID, each new call replaces the previous notification's target.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, /* Request code */
                notifyID, intent,
                PendingIntent.FLAG_ONE_SHOT);

        createNotification(sendMessage, pendingIntent);
    }

    /**
     * To Show Notification on Status Bar when User messages are received from MW
     * @param messageBody
     * @param intent
     */
    private void createNotification(String messageBody, PendingIntent intent) {
        // The local message shadows the field of the same name. When more than one unread message
        // is stored, the count replaces the body. For example, 3 unread messages give "You have 3
        // new messages", while 0 or 1 shows the body as received.
        String title = "Message from Skyline";
        String message = messageBody;
        // The count comes from the database, which already holds the message saved in
        // popupMessage. A second unread message therefore switches the text to the count form.
        int unreadCount = AbstractActivity.dbHelper.queryUnreadMessagesCount();
        if (unreadCount > 1) {
            message = "You have " + unreadCount + " new messages";
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        int icon = R.mipmap.ic_launcher_mw;
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, ANDROID_CHANNEL_FIREBASE_SERVICE)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setSmallIcon(icon)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message))
                        .setColor(getResources().getColor(R.color.green_light));

        mBuilder.setContentIntent(intent);
        // Default sound, vibration and lights apply, and the LED colour and timing are written
        // onto the built Notification afterwards. On Android 8 and later, the channel's settings
        // govern these instead.
        mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        mBuilder.setAutoCancel(true);
        Notification notification = mBuilder.build();
        notification.ledARGB = Color.RED;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.ledOnMS = 100;
        notification.ledOffMS = 100;
        if (notificationManager != null) {
            // Posting with the fixed notifyID replaces any earlier notification from this service
            // rather than adding another.
            notificationManager.notify(notifyID, notification);
        }
    }

    /**
     * Treats any current appointment id other than "0" as meaning a job screen is open. With no id
     * stored, getCurrentAppID returns "0", so this returns false and deferred stock fetches are
     * not triggered.
     */
    private boolean isAppShowingJobScreens() {
        String appId = getCurrentAppID();
        if (appId.equals("0")) {
            Log.d(TAG, "isAppShowingJobScreens AppId " + appId);
            return false;
        }
        return true;
    }

    public String getCurrentAppID() {
        // The stored id is read once for the check and again for the return value. "0" is returned
        // whenever AppointmentUtil.isNotNull rejects it.
        String AppId = AppointmentUtil.getCurrentAppId(this);
        if (AppointmentUtil.isNotNull(AppId)) {
            return AppointmentUtil.getCurrentAppId(this);
        }
        return "0";
    }

    /**
     * A service has no activity to offer, so null is returned.
     */
    @Override
    public AppCompatActivity getCurrentActivity() {
        return null;
    }

    /**
     * The service itself serves as the Context for tasks that call back into it.
     */
    @Override
    public Context getAppContext() {
        return this;
    }

    /**
     * This service only issues lookup requests, never uploads, so the upload callbacks are empty.
     */
    @Override
    public void processUploadItemResult(UploadItem uploadItem, boolean isSuccessful) {
    }

    @Override
    public void startNextUploadingQueue(UploadItem uploadItem) {
    }

    /**
     * No follow-up request is built for uploads; null is returned.
     */
    @Override
    public AbstractRequest startNextUploadingQueue(UploadItem uploadItem, AbstractRequest appointmentRequest) {
        return null;
    }

    @Override
    public void processFailedUpdate(UploadItem uploadItem, UploadItemLog uploadItemLog){
    }

    /**
     * Each response is matched by type and stored in its static AbstractActivity slot, where
     * screens can read it. Responses of other types are ignored. The two stock types also start
     * file downloads, but only on success.
     */
    @Override
    public void afterReceive(AbstractResponse[] responseBeans) {

        for (AbstractResponse abstractResponse : responseBeans) {
            if (abstractResponse instanceof RemoteEngineeringAppThemeResponse) {
                RemoteEngineeringAppThemeResponse remoteEngineeringAppThemeResponse = (RemoteEngineeringAppThemeResponse) abstractResponse;
                AbstractActivity.setRemoteEngineeringAppThemeResponse(remoteEngineeringAppThemeResponse);
            } else if (abstractResponse instanceof SL_LookupSuppliersResponse) {
                SL_LookupSuppliersResponse suppliersResponse = (SL_LookupSuppliersResponse) abstractResponse;
                AbstractActivity.setSLLookupSuppliersResponse(suppliersResponse);
            } else if (abstractResponse instanceof SL_LookupCHActionsResponse) {
                SL_LookupCHActionsResponse chActionsResponse = (SL_LookupCHActionsResponse) abstractResponse;
                AbstractActivity.setSLLookupCHActionsResponse(chActionsResponse);
            } else if (abstractResponse instanceof LookupRemoteQuestionsResponse) {
                LookupRemoteQuestionsResponse lookupRemoteQuestionsResponse = (LookupRemoteQuestionsResponse) abstractResponse;
                AbstractActivity.setLookupRemoteQuestionsResponse(lookupRemoteQuestionsResponse);
            } else if (abstractResponse instanceof LookupRepairDescriptionsResponse) {
                LookupRepairDescriptionsResponse lookupRepairDescriptionsResponse = (LookupRepairDescriptionsResponse) abstractResponse;
                AbstractActivity.setLookupRepairDescriptionsResponse(lookupRepairDescriptionsResponse);
            } else if (abstractResponse instanceof SL_LookupMakesResponse) {
                SL_LookupMakesResponse lookupMakesResponse = (SL_LookupMakesResponse) abstractResponse;
                AbstractActivity.setSLLookupMakesResponse(lookupMakesResponse);
            } else if (abstractResponse instanceof SL_LookupUnitTypesResponse) {
                SL_LookupUnitTypesResponse lookupUnitTypesResponse = (SL_LookupUnitTypesResponse) abstractResponse;
                AbstractActivity.setSLLookupUnitTypesResponse(lookupUnitTypesResponse);
            } else if (abstractResponse instanceof LookupLocationsResponse) {
                LookupLocationsResponse lookupUnitLocationsResponse = (LookupLocationsResponse) abstractResponse;
                AbstractActivity.setLookupLocationsResponse(lookupUnitLocationsResponse);
            } else if (abstractResponse instanceof LookupCompletionStatusResponse) {
                LookupCompletionStatusResponse lookupCompletionStatusResponse = (LookupCompletionStatusResponse) abstractResponse;
                AbstractActivity.setLookupCompletionStatusResponse(lookupCompletionStatusResponse);
            } else if (abstractResponse instanceof LookupSparesResponse) {
                LookupSparesResponse lookupSparesResponse = (LookupSparesResponse) abstractResponse;
                AbstractActivity.setLookupSparesResponse(lookupSparesResponse);
            } else if (abstractResponse instanceof LookupStockLocationResponse) {
                LookupStockLocationResponse lookupStockLocationResponse = (LookupStockLocationResponse) abstractResponse;
                AbstractActivity.setLookupStockLocationResponse(lookupStockLocationResponse);
            } else if (abstractResponse instanceof LookupServiceTypesResponse) {
                LookupServiceTypesResponse lookupServiceTypesResponse = (LookupServiceTypesResponse) abstractResponse;
                AbstractActivity.setLookupServiceTypesResponse(lookupServiceTypesResponse);
            } else if (abstractResponse instanceof LookupRepairTypesResponse) {
                LookupRepairTypesResponse lookupRepairTypesResponse = (LookupRepairTypesResponse) abstractResponse;
                AbstractActivity.setLookupRepairTypesResponse(lookupRepairTypesResponse);
            }
            // if it is stock template
            else if (abstractResponse instanceof LookupStockTemplateResponse) {
                // Only the success code SC0001 replaces the cached template and starts
                // downloading. Any other code is ignored and leaves the earlier cached response in
                // place.
                if (abstractResponse.getResponseCode().equals(AbstractResponse.SC0001)) {
                    LookupStockTemplateResponse thisresponse = (LookupStockTemplateResponse) abstractResponse;

                    // Must be worked out before the cached response is overwritten a few lines
                    // below. For example, on a first fetch with no cached response, or one whose
                    // URLSGenerated is null, it stays true. If an earlier response still holds
                    // generated URLs, it becomes false.
                    boolean clearLastURLSGenerated = true;
                    if (AbstractActivity.getLookupStockTemplateResponse() != null) {
                        // keep the previous values when URLs were already generated
                        if (AbstractActivity.getLookupStockTemplateResponse() != null
                                && AppointmentUtil.isNotNull(AbstractActivity.getLookupStockTemplateResponse().getURLSGenerated())) {
                            clearLastURLSGenerated = false;
                        }
                    }
                    Log.d(TAG, "Start DownloadLookupDataFromURLs ");
                    AbstractActivity.setLookupStockTemplateResponse(thisresponse);
                    // execute the stock template lookup

                    DownloadLookupDataFromURLs downloadLookupDataFromURLs = new DownloadLookupDataFromURLs(this, clearLastURLSGenerated, false);
                    // Unlike the serial request that produced it, the download runs on the thread
                    // pool, so it can overlap other AsyncTasks. It receives the response's URLs as
                    // a string array.
                    downloadLookupDataFromURLs.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, thisresponse.urlsToStringArray());
                }
            }
            // if it is stock item
            else if (abstractResponse instanceof LookupStockItemResponse) {
                // Same flow as the stock template case, using the cached stock item response for
                // both the clear decision and the replacement.
                if (abstractResponse.getResponseCode().equals(AbstractResponse.SC0001)) {
                    LookupStockItemResponse thisresponse = (LookupStockItemResponse) abstractResponse;
                    boolean clearLastURLSGenerated = true;
                    if (AbstractActivity.getLookupStockItemResponse() != null) {
                        // keep the previous values when URLs were already generated
                        if (AbstractActivity.getLookupStockItemResponse() != null
                                && AppointmentUtil.isNotNull(AbstractActivity.getLookupStockItemResponse().getURLSGenerated())) {
                            clearLastURLSGenerated = false;
                        }
                    }
                    AbstractActivity.setLookupStockItemResponse(thisresponse);
                    // execute the stock item lookup
                    DownloadLookupDataFromURLs downloadLookupDataFromURLs = new DownloadLookupDataFromURLs(this, clearLastURLSGenerated, false);
                    // The stock item download is also started on the thread pool, with the clear
                    // flag decided from the previously cached item response.
                    downloadLookupDataFromURLs.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, thisresponse.urlsToStringArray());
                }
            }
        }
    }

    /**
     * This service keeps no remote-questions state, so there is nothing to initialise.
     */
    @Override
    public void initReQuestionsVariables() {
    }

    // Perform the remote questions scenarios verification
    @Override
    public boolean verifyScenarios_ForReQuestions_OnCurrentActivity() {
        // Always reports that no scenario applies, because no screen is attached to this service.
        return false;
    }

    /**
     * Boolean and single-string results are not used by this service and are ignored.
     */
    @Override
    public void afterReceive(boolean responseBeans) {
    }

    @Override
    public void afterReceive(String responseBeans) {
    }

    /**
     * Whether the batch is template or item data is decided from the first path alone, in lower
     * case. For example, if the first path contains "Stock_Template", only the paths containing
     * "stock_template" are deleted, and paths of the other kind are kept.
     */
    @Override
    public void afterReceive(String[] responseBeans) {
        // responseBeans holds the paths of the downloaded files; handle them if they are stock template or stock item files
        if (responseBeans != null && responseBeans.length > 0) {
            //check whether it is stock template or stock item
            String firstSelectedImage = responseBeans[0].toLowerCase();
            // Both branches write the download time into the same stock-items date field of the
            // lookup settings.
            if (firstSelectedImage.contains("stock_template")) {
                //update the last download time for the stock items
                AbstractActivity.getLookupSettingsBean().setStockitems_LastDownloadedDate(DateUtil.getCurrentFullDate());
                //Now start deleting the downloaded files
                for (String stockItemFilePath : responseBeans) {
                    //check if contains stock_template, delete it
                    if (stockItemFilePath.toLowerCase().contains("stock_template")) {
                        Log.d(TAG, "Deleting file " + stockItemFilePath);
                        // Each matching file is deleted after download, so nothing in this handler
                        // reads its contents.
                        FileUtil.deleteFile(stockItemFilePath);
                    }
                }
            } else if (firstSelectedImage.contains("stock_item")) {
                //update the last download time for the stock items
                AbstractActivity.getLookupSettingsBean().setStockitems_LastDownloadedDate(DateUtil.getCurrentFullDate());

                //Now start deleting the downloaded files
                for (String stockItemFilePath : responseBeans) {
                    //check if contains stock_item, delete it
                    if (stockItemFilePath.toLowerCase().contains("stock_item")) {
                        // Only stock item paths are deleted here; other paths in the same array
                        // are kept.
                        Log.d(TAG, "Deleting file " + stockItemFilePath);
                        FileUtil.deleteFile(stockItemFilePath);
                    }
                }
            }
            // save the lookupsettings.xml
            AbstractActivity.saveResponse2XML(AbstractActivity.getLookupSettingsBean());
        }

    }

    /**
     * A service shows no dialogs or toasts, so these methods return null or do nothing.
     */
    @Override
    public ProgressDialog getLoadingDialog() {
        return null;
    }

    @Override
    public void makeToast(String title, String message, boolean isLong) {
    }

    @Override
    public void makeToast(int id) {
    }

    @Override
    public void setProgressDialogText(String message) {
    }

    @Override
    public ProgressDialog getProcessingDialog() {
        return null;
    }

    @Override
    public DBHelper getDbHelper() {
        // Shares the static helper, which onMessageReceived creates if no activity has done so
        // yet.
        return AbstractActivity.dbHelper;
    }

}
