/*
 * Runs as a foreground service that checks today's appointments for pre-visit alerts once per
 * start command and then stops itself. Each start shows a low-priority notification whose cancel
 * action sends ACTION_PAUSE back to this service. It then runs one pass: either the single snoozed
 * appointment named by "snoozeappid", or every incomplete job in today's appointment file. The
 * fields isNotify, isSnoozeAlert and tempAppIds are reset at the start of a pass, filled by
 * checkPreVisit for each job, then read by displayPrevisitAlert. That call either opens
 * PreAlertActivity directly or posts a notification, so the reset, check, display order matters.
 */
package com.syneren.remoteengineering.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.PreAlertActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.beans.JobSearchItem;
import com.syneren.remoteengineering.beans.SettingsBean;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DBHelper;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ReApp;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PreVisitAlertService extends Service {
    private static final String ANDROID_CHANNEL_PREVISIT_FG__SERVICE = "previsitfgservice";
    private static final String TAG = "PreVisitAlertService";
    /**
     * 1000 * 60 * 5 = 300000 ms, five minutes.
     */
    public static final int PREVISIT_PERIODIC_EVENT_TIMEOUT = 1000 * 60 * 5; //5 mins
    /**
     * Becomes true when any checked job qualifies; displayPrevisitAlert does nothing while it is
     * false.
     */
    private boolean isNotify = false;
    private List<JobSearchItem> items;
    /**
     * App ids that qualified in the current pass, handed to PreAlertActivity under "APPIDS".
     */
    private ArrayList<String> tempAppIds;
    /**
     * True only during a snooze pass. It makes checkPreVisit ignore the job's own snooze flag, and
     * it makes showNotification use a fresh notification id.
     */
    private boolean isSnoozeAlert = false;
    /**
     * Path to the settings XML, resolved on the first getSettingsBean call and then reused.
     */
    private String settingsFilename = null;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String snoozeAppId = "";
        Log.d(TAG, "onStartCommand-->" + intent);
        if (intent != null) {
            if(intent.getExtras() != null) {
                // Stays empty when the intent has no extras.
                snoozeAppId = intent.getExtras().getString("snoozeappid");
            }
            String action = intent.getAction();
            if (action != null) {
                // Actions that match no case do nothing here, so no pass runs and the service is
                // not promoted to foreground.
                switch (action) {
                    case "ACTION_START_FOREGROUND_SERVICE":
                        Log.d(TAG, "PreVisitAlertService foregroundService");
                        startForegroundServiceWithNotification(snoozeAppId);
                        break;
                    case "ACTION_STOP_FOREGROUND_SERVICE":
                    // The notification's cancel button sends ACTION_PAUSE, so it stops the service
                    // the same way as an explicit stop.
                    case "ACTION_PAUSE":
                        stopForegroundService();
                        break;
                }
            } else {
                // An intent with no action is handled like a start, passing any snooze id it
                // carries.
                startForegroundServiceWithNotification(snoozeAppId);
            }
        } else {
            // A null intent still runs a full pass over all jobs, with no snooze id.
            startForegroundServiceWithNotification("");
            Log.d(TAG, "intent--> null");
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void stopForegroundService() {
        // Passing true removes the foreground notification before the service stops itself.
        stopForeground(true);
        stopSelf();
        Log.d(TAG, "Stop foreground service.");
    }

    private void startForegroundServiceWithNotification(String snoozeAppId) {
        // Do task here
        Log.d(TAG, "Start foreground service.");
        // Create notification default intent.
        Intent intent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,ANDROID_CHANNEL_PREVISIT_FG__SERVICE);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle("MW - Checking for Appointment Pre-Visit Alerts");
        bigTextStyle.bigText("Checking for Pre-visit Alerts. You may click cancel to stop show pre visit alerts");
        builder.setStyle(bigTextStyle);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.mipmap.ic_launcher_mw);
        // Minimum priority keeps this status notification out of the way; the real alert comes
        // later from showNotification.
        builder.setPriority(NotificationCompat.PRIORITY_MIN);
        builder.setFullScreenIntent(pendingIntent, true);

        Intent stopService = new Intent(this, PreVisitAlertService.class);
        stopService.setAction("ACTION_PAUSE");
        // Wraps an ACTION_PAUSE start of this same service, which onStartCommand routes to
        // stopForegroundService.
        PendingIntent pendingStopSelf = PendingIntent.getService(this, 0, stopService, 0);
        NotificationCompat.Action action = new NotificationCompat.Action(android.R.drawable.ic_menu_close_clear_cancel,
                getResources().getString(R.string.cancel), pendingStopSelf);
        builder.addAction(action);

        Notification fsNotification = builder.build();
        // Show notification for foreground service.
        startForeground(AbstractActivity.NOTIFICATION_ID_PREVISIT_FG_SERVICE, fsNotification);

        // The check runs on the calling thread right after the service enters the foreground, and
        // every branch of it ends by stopping the service.
        startShowingPreVisitAlerts(snoozeAppId);
    }

    private void startShowingPreVisitAlerts(String snoozeAppId) {
        // While lookups are downloading or the unsent-upload dialog is showing, the pass is
        // skipped and the service stops at once.
        if (AbstractActivity.isDownloadingLookups || AbstractActivity.isShownUnsentUploadDialog) {
            Log.d(TAG, "Skip >>> PreVisitAlertService after 5 mins");
            stopForegroundService();
        } else {
            // When the shared helper is not yet set, the service creates it itself and sets up the
            // date locales alongside it.
            if (AbstractActivity.dbHelper == null) {
                AbstractActivity.dbHelper = DBHelper.getInstance(this);
                DateUtil.initAppDateLocales();
            }

            // Fields outlive a single start command, so the flags are cleared before each pass.
            isNotify = false;
            isSnoozeAlert = false;

            // Both the snooze lookup and the full query read today's appointment file.
            String appointmentFileName = AbstractActivity
                    .getAppointmentsResponseFilenameCurrentDate();
            if(AppointmentUtil.isNotNull(snoozeAppId)) {
                Log.d(TAG, "PreVisitAlertService for AppId "+snoozeAppId);
                JobSearchItem sjsi = AbstractActivity.dbHelper
                        .queryAppointmentByAppID(snoozeAppId, appointmentFileName);
                checkAndDisplay_SnoozePreVistiAlert(sjsi);
            } else {
                // A full pass is skipped while the alert activity is already showing, so the same
                // alerts are not raised again.
                if (!AbstractActivity.isPreVisitAlertActvityDisplayed) {
                    Log.d(TAG, "PreVisitAlertService after 5 mins");

                    items = AbstractActivity.dbHelper
                            .queryInCompleteJobsWithFileName(appointmentFileName);
                    if (!items.isEmpty()) {
                        checkAndDisplayPreVistiAlert();
                    } else {
                        stopForegroundService();
                    }
                } else {
                    Log.d(TAG, "PreVisitAlertActivity already displayed.. ");
                    stopForegroundService();
                }
            }
        }

    }

    private void checkAndDisplay_SnoozePreVistiAlert(JobSearchItem sjsi) {
        // Without a snooze time nothing is checked or shown, but the service is still stopped.
        if(AppointmentUtil.isNotNull(sjsi.getSnoozeTime())) {
            isSnoozeAlert = true;
            tempAppIds = new ArrayList<>();
            Log.d(TAG, "Snooze after " + sjsi.getSnoozeTime() + " mins for AppId "+ sjsi.getJobNo());

            checkPreVisit(sjsi);

            displayPrevisitAlert();
        }
        stopForegroundService();
    }

    private void checkAndDisplayPreVistiAlert() {
        // A fresh list for each pass, so ids from an earlier pass are not carried into this one.
        tempAppIds = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // Check for customer
            JobSearchItem sjsi = (JobSearchItem) items.get(i);

            checkPreVisit(sjsi);
        }

        displayPrevisitAlert();

        stopForegroundService();
    }

    private void displayPrevisitAlert() {
        if (isNotify) {
            // When alerts are allowed during a job, the app is visible and the signature screen is
            // not on top, the activity opens directly after cancelling the existing notification.
            // Every other case posts a notification instead.
            if(getSettingsBean().isEnablePrevisitWhileInJob()) {
                if (ReApp.isActivityVisible() && !AbstractActivity.isSignatureActivityOnTop) {
                    AbstractActivity.CancelNotification(PreVisitAlertService.this);
                    Intent sendAlert = new Intent(PreVisitAlertService.this,
                            PreAlertActivity.class);
                    sendAlert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendAlert.putStringArrayListExtra("APPIDS", tempAppIds);
                    startActivity(sendAlert);
                } else {
                    showNotification();
                }
            }else {
                showNotification();
            }
        }
    }

    private void checkPreVisit(JobSearchItem sjsi) {
        // Starts as allowed; each condition below can only clear it, never set it back.
        boolean isShowAlert = true;
        // Condition 1 -
        if (AppointmentUtil.isNotNull(sjsi.getIsPreVisitAlertGiven())) {
            if (AppointmentUtil.isTrue(sjsi.getIsPreVisitAlertGiven())) {
                isShowAlert = false;
            }
        }

        // A regular pass skips jobs already marked as snoozed; a snooze pass checks them anyway.
        if (!isSnoozeAlert && AppointmentUtil.isNotNull(sjsi.getIsSnoozeAlert())) {
            if (AppointmentUtil.isTrue(sjsi.getIsSnoozeAlert())) {
                isShowAlert = false;
            }
        }

        // A leading space is added to the time. For " 09:30,a,b,SMS the customer 30 minutes before
        // arrival", the time becomes " 09:30" and the reason becomes the fourth field, so a
        // comma-bearing value needs at least four fields.
        String arrivaltime = sjsi.getAppointmentTime() == null ? "" : " "
                + sjsi.getAppointmentTime();
        String previsitReason = "";
        if (arrivaltime.contains(",")) {
            String[] arrivalTimeData = arrivaltime.split(",");
            arrivaltime = arrivalTimeData[0];

            previsitReason = arrivalTimeData[3].trim();
        }

        // Condition 2 - Appointment completed.
        if (AppointmentUtil.isTrue(sjsi.getAppointmentCompleted())) {
            isShowAlert = false;
        }
        // Condition 3- On-hold reason - Not to show alert if On-hold or Card
        // left
        if (AppointmentUtil.isTrue(sjsi.getOutCardLeft())) {
            isShowAlert = false;
        }

        // Condition 4 - Customer Mobile details
        boolean cusMobile = false;
        // Collect Customer details. Show alert only customer details are
        // available
        ArrayList<String> mCustomerDetails = new ArrayList<String>();
        // A job needs a mobile or landline number to qualify.
        if (AppointmentUtil.isNotNull(sjsi.getCustomerMob()))
            mCustomerDetails.add(sjsi.getCustomerMob());
        if (AppointmentUtil.isNotNull(sjsi.getCustomerTel()))
            mCustomerDetails.add(sjsi.getCustomerTel());
        if (mCustomerDetails.size() > 0)
            cusMobile = true;

        // Condition 5 - Pre visit reason - If the previsit reason is not
        // available
        if (!cusMobile || !AppointmentUtil.isNotNull(previsitReason) || previsitReason.equals("N/A")) {
            // Also cleared when there is no reason or the reason is "N/A".
            isShowAlert = false;
        }

        // Only jobs still allowed and with an arrival time reach the time comparison.
        if (isShowAlert && AppointmentUtil.isNotNull(arrivaltime)) {
            // The arrival is taken as today's date plus the appointment time.
            Date arrivalDate = DateUtil
                    .getStringToFullDate(DateUtil.getCurrentDate() + " "
                            + arrivaltime);
            Log.d(TAG, "arrivetime " + DateUtil.getCurrentDate() + arrivaltime);
            // Both differences stay 0 when the arrival or the current time fails to parse.
            int diffset = 0;
            int currentDateHourset = 0;
            String currentDate = DateUtil.getCurrentFullDate();
            Date nowDate = DateUtil.getStringToFullDate(currentDate);
            if (arrivalDate != null) {
                diffset = nowDate != null ? DateUtil.getDateDifferenceinMins(
                        arrivalDate.getTime(), nowDate.getTime()) : 0;
                currentDateHourset = nowDate != null ? DateUtil
                        .getDateDifferenceinHours(arrivalDate.getTime(),
                                nowDate.getTime()) : 0;

                // Condition 3 - Previst reason
                boolean preVisitOneHourBefore = false;
                boolean preVisitThirtyMinBefore = false;
                boolean preVisitResult = false;
                // The reason is matched by substring. The 30-minute branch is tested first, so a
                // reason naming both intervals is handled as 30 minutes.
                if (previsitReason
                        .contains("SMS the customer 30 minutes before arrival")
                        || previsitReason
                        .contains("Phone the customer 30 minutes before arrival")) {
                    preVisitThirtyMinBefore = true;
                }
                if (previsitReason
                        .contains("SMS the customer 60 minutes before arrival")
                        || previsitReason
                        .contains("Phone the customer 60 minutes before arrival")) {
                    preVisitOneHourBefore = true;
                }

                // A 30-minute reason qualifies when the hour difference is positive, or when it is
                // zero and the minute difference is -30 or more. For example, 0 hours and -20
                // minutes notifies, while 0 hours and -45 minutes does not.
                if (preVisitThirtyMinBefore) {
                    if (currentDateHourset > 0) {
                        preVisitResult = true;
                    } else if (currentDateHourset == 0) {
                        if (diffset >= -30) {
                            preVisitResult = true;
                        }
                    }

                    if (preVisitResult) {
                        isNotify = true;
                        tempAppIds.add(sjsi.getAppID());
                    }
                } else if (preVisitOneHourBefore) {
                    // For a 60-minute reason, an hour difference of -1 qualifies only with a
                    // minute difference of exactly 0. Any other hour difference must be 0 or more,
                    // so -2 never notifies.
                    if (currentDateHourset == -1) {
                        if (diffset == 0) {
                            isNotify = true;
                            tempAppIds.add(sjsi.getAppID());
                        }
                    } else {
                        if (currentDateHourset >= 0) {
                            isNotify = true;
                            tempAppIds.add(sjsi.getAppID());
                        }
                    }
                }
            }
        }
    }

    private void showNotification() {

        // Snooze alerts take a clock-derived id, truncated to int, so they do not replace an
        // existing alert. The assignment writes the shared static, so later regular alerts reuse
        // this id too.
        if(isSnoozeAlert) {
            AbstractActivity.NOTIFICATION_ID_PREVISIT = (int) System.currentTimeMillis();
        }

        // The notification stays ongoing until tapped; auto-cancel then removes it.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                this, "PreVisitAlertService")
                .setSmallIcon(R.mipmap.ic_launcher_mw)
                .setContentTitle("MW-Alert")
                .setTicker("MW-PreVisit Alert")
                .setContentText(
                        "Send PreVisit Alert to customer.")
                .setAutoCancel(true).setOngoing(true);

        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.bigText("Please click here to send Previsit Alert. You will see an Alert message after click. You can Call or SMS to customer using options in it.");
        notificationBuilder.setStyle(bigStyle);

        setNotificationSound(notificationBuilder);

        Intent sendAlert = new Intent(this, PreAlertActivity.class);
        sendAlert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendAlert.putStringArrayListExtra("APPIDS", tempAppIds);
        // The request code is the notification id, and FLAG_ONE_SHOT lets the pending intent fire
        // only once.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this,
                AbstractActivity.NOTIFICATION_ID_PREVISIT, sendAlert,
                PendingIntent.FLAG_ONE_SHOT);

        notificationBuilder.setContentIntent(resultPendingIntent);

        NotificationManager notificationmanager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationmanager != null) {
            notificationmanager.notify(
                    AbstractActivity.NOTIFICATION_ID_PREVISIT,
                    notificationBuilder.build());
        }
    }

    private void setNotificationSound(
            NotificationCompat.Builder notificationBuilder) {
        AudioManager audioManager = (AudioManager) this
                .getSystemService(Context.AUDIO_SERVICE);

		/*
         * Check if mobile is on silent mode or not
		 */

        if (audioManager != null) {
            // Normal ringer mode gets the default sound, silent or vibrate mode gets the default
            // vibration, and with no audio manager neither is set.
            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT
                    && audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
                Log.i("MyApp", "Normal mode");

                notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
            } else {
                Log.i("MyApp", "Silent mode");

                notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            }
        }
    }

    private SettingsBean getSettingsBean() {

        // Only the path is cached; the file is read again on every call, so settings changes are
        // picked up.
        if (settingsFilename == null) {
            java.io.File sbFile = FileUtil.genInternalFilename(PreVisitAlertService.this, "/", "Settings", FileUtil.XML,
                    false);
            settingsFilename = sbFile.getAbsolutePath();
        }

        SettingsBean sb = (SettingsBean) readResponseFromXML();
        // A missing or unreadable file yields a default SettingsBean rather than null.
        return sb == null ? new SettingsBean() : sb;
    }

    private Object readResponseFromXML() {
        Object response = null;

        try {
            // Default security is switched on, then only types under the app's own package are
            // allowed. Annotations are registered so SettingsBean maps from its XML form.
            XStream streamer = new XStream(new DomDriver());
            XStream.setupDefaultSecurity(streamer);
            streamer.allowTypesByWildcard(new String[] { "com.syneren.remoteengineering.**" });
            streamer.processAnnotations(SettingsBean.class);
            // try-with-resources closes the stream. Any failure, including a missing file, is
            // caught below and returns null.
            try (FileInputStream fis = new FileInputStream(settingsFilename)) {
                response = streamer.fromXML(fis);
            }
        } catch (Exception e) {
            // Ignore
            response = null;
        }

        return response;
    }
}
