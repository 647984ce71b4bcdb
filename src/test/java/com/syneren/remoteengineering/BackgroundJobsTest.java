/*
 * Robolectric tests for the app's background work: push messages, the alarms it schedules, the
 * receivers those alarms reach, the services those receivers start, and the pre-visit,
 * start-of-day and test screens. Before the class runs, the default time zone is moved so the
 * local clock reads 12:45, and SlServer is restarted on an edited copy of its data. Each test
 * builds the home screen through home(), which waits until appointments, defaults and the upload
 * queue are settled. The helpers then find an alarm in ShadowAlarmManager, fire it, take the
 * matching service or activity start off the application's start queue and run it as Android
 * would. Results are read from the requests the server recorded, the database, posted
 * notifications and shown dialogs. Static flags and FCM's topic store are reset before every test
 * because they live for the whole process.
 */
package com.syneren.remoteengineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.syneren.remoteengineering.beans.request.RemoteQuestions;
import com.syneren.remoteengineering.bgtasks.XStreamTask;
import com.syneren.remoteengineering.receiver.StartPeriodicUploadReceiver;
import com.syneren.remoteengineering.receiver.StartPreVisitAlertReceiver;
import com.syneren.remoteengineering.service.AppFirebaseMessagingService;
import com.syneren.remoteengineering.service.PeriodicUploadService;
import com.syneren.remoteengineering.service.PreVisitAlertService;
import com.syneren.remoteengineering.service.StartOfDayBroadcastService;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DateUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Stream;

import slstandin.SlServer;

/** Push messages, background services, receivers and alarms, and the test screen and the delivery-driver features. */
public class BackgroundJobsTest extends JobTestBase {

    /**
     * Directory copy of the server data that the restarted server serves; shared by all tests and
     * deleted after the class.
     */
    private static Path data;
    /**
     * Set by each home() call; tests pause or recreate it to move the app to the background or to
     * simulate a turned device.
     */
    private ActivityController<MainActivity> homeController;

    /**
     * The engineer's clock reads 12:45 (today's date as the server's): job 70001 at 09:00 wants a
     * call 30 minutes before arrival and job 70002 at 13:30 an SMS 60 minutes before, so both are
     * due for their pre-visit contact. The server restarts so that its "today" is the same day;
     * in its data engineer2 works as a delivery driver, whose job 70004 today is a return to the
     * forward stock location (FSL).
     */
    @BeforeClass
    public static void engineersClockReadsQuarterToOne() throws Exception {
        // Worked example: at 10:15 UTC, minutes = 765 - 615 = 150, so the zone is +02:30; at 20:00
        // UTC it is 765 - 1200 = -435, so -07:15. Either way UTC time plus the offset lands on
        // 12:45 without crossing midnight, so the local date always equals the UTC date. Seconds
        // are dropped, so the clock reads 12:45 plus the current seconds.
        LocalTime utc = LocalTime.now(ZoneOffset.UTC);
        int minutes = 12 * 60 + 45 - (utc.getHour() * 60 + utc.getMinute());
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(minutes * 60)));
        // The old server goes down before its data is copied and edited; the new one replaces the
        // shared server field, so every test in the class talks to it.
        server.stop();
        data = copyOfServerData();
        // With last set to true, only the final JobFunction 3 in the engineers file becomes 7, the
        // ID that the next edit adds to the lookups.
        edit(data.resolve("engineers.xml"), "<JobFunction>3</JobFunction>", "<JobFunction>7</JobFunction>", true);
        // Inserts the new JobFunction entry just before the first closing JobFunctions tag, so it
        // becomes the last entry in that list.
        edit(data.resolve("lookups.xml"), "    </JobFunctions>", "      <JobFunction>\n        <JobFunctionID>7</JobFunctionID>\n"
                + "        <OrganisationType>Service Provider</OrganisationType>\n        <JobFunctionName>Delivery Driver</JobFunctionName>\n"
                + "      </JobFunction>\n    </JobFunctions>", false);
        // The match covers the type, slot and AppID 50004 together, so only that appointment's
        // type changes; if the tags are reordered in the data, edit's assertion fails the whole
        // class setup.
        edit(data.resolve("appointments.xml"), "<AppointmentType>Repair</AppointmentType>\n      <TimeSlot>AM</TimeSlot>\n      <AppID>50004</AppID>",
                "<AppointmentType>RETURN_TO_FSL</AppointmentType>\n      <TimeSlot>AM</TimeSlot>\n      <AppID>50004</AppID>", false);
        // Port 0 lets the server pick any free port.
        server = SlServer.start(0, data.toFile());
    }

    @AfterClass
    public static void deleteDataCopy() throws Exception {
        // The walk stream is closed by the try block. Reverse natural order puts a directory's
        // children before the directory itself, so each directory is already empty when
        // File.delete reaches it.
        try (Stream<Path> files = Files.walk(data)) {
            files.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }

    /** Replaces the first (or, with last, the last) occurrence of the text in the file. */
    private static void edit(Path file, String text, String by, boolean last) throws Exception {
        // Example: content "xAyAz", text "A", by "B": first occurrence gives "xByAz", last gives
        // "xAyBz".
        String content = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        int at = last ? content.lastIndexOf(text) : content.indexOf(text);
        // The failure message is the text that was searched for, so a data file that no longer
        // contains it fails with that text shown.
        assertTrue(text, at >= 0);
        Files.write(file, (content.substring(0, at) + by + content.substring(at + text.length())).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The alarms are set once per process, when the first screen starts (their intents JobTestBase
     * clears); FCM's topic store, too, would keep the previous test's preferences.
     */
    @Before
    public void freshProcess() throws Exception {
        // These static flags persist across tests in the same process; resetting them lets each
        // home screen behave as on a fresh app start.
        AbstractActivity.isPreVisitAlertActvityDisplayed = false;
        AbstractActivity.isAppLoadedFirstTime = true;
        // Clears the static weak reference through reflection, so FCM rebuilds its topic store
        // from this test's preferences.
        setStatic(Class.forName("com.google.firebase.messaging.TopicsStore"), "topicsStoreWeakReference", null);
    }

    /** Home after a logon that downloaded today's appointments and SL's engineer defaults. */
    private MainActivity home() {
        return home(USER, PASSWORD);
    }

    private MainActivity home(String user, String password) {
        // Sets the stored flags that a successful logon leaves. The pending-download flag makes
        // the new home screen fetch today's appointments.
        AppointmentUtil.putAppSessionStatus(app, true);
        AppointmentUtil.putLoginStatus(app, true);
        useServer(user, password);
        AppointmentUtil.putPendingDownloadAppointmentsStatus(app, true);
        homeController = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("IsNewLoginSuccess", true)).setup();
        // The waits go in order: an appointment from the download exists, then the engineer
        // defaults have been applied, then the queue is empty. Without the last wait, uploads the
        // home screen queued would still be arriving while a test counts received requests.
        waitUntil("today's appointments", () -> AbstractActivity.dbHelper.queryAppointmentByAppID("50004") != null);
        waitUntil("engineer defaults", () -> AbstractActivity.getSettingsBean().isShowPushNotificationPopup());
        waitUntil("the updates home queued sent", () -> !AbstractActivity.dbHelper.isAnyUploadItemExist());
        return homeController.get();
    }

    // ------------------------------------------------------------------ alarms, services, notifications

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarm the app set whose PendingIntent goes to that receiver (and carries that extra, if given). */
    private ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver, String alarmMessage) {
        // Takes the first scheduled alarm whose saved intent names the receiver class; a null
        // alarmMessage accepts any extra. Example: alarmFor(StartPreVisitAlertReceiver.class,
        // "50002") picks the snooze alarm whose alarm_message is "50002".
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(receiver.getName())
                    && (alarmMessage == null || alarmMessage.equals(intent.getStringExtra("alarm_message")))) {
                return alarm;
            }
        }
        // Throws rather than returning null, so a missing alarm fails the test with the receiver
        // and message named.
        throw new AssertionError("no alarm for " + receiver.getSimpleName() + " " + alarmMessage);
    }

    /** Fires the alarm the app set for that receiver (and alarm message), as AlarmManager does when it is due. */
    private void fire(Class<?> receiver, String alarmMessage) {
        alarms().fireAlarm(alarmFor(receiver, alarmMessage));
        // Idling the main looper lets the receiver's onReceive, and whatever it posts, run before
        // the caller checks the results.
        idle();
    }

    /** The next service start for that class (other starts are skipped), or null. */
    private Intent startedService(Class<? extends Service> cls) {
        Intent intent;
        // getNextStartedService removes each start it returns, so starts of other classes are
        // discarded. A second call for the same class gives only a later start, or null if there
        // is none.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** Runs the service the way Android does for that start intent. */
    private <T extends Service> ServiceController<T> run(Class<T> cls, Intent intent) {
        // A null intent means no start of this class was seen; the assertion turns that into a
        // failure that names the service.
        assertNotNull(cls.getSimpleName() + " not started", intent);
        // Start ID 1 stands for the first start; tests that deliver a second intent to the same
        // controller pass 2.
        ServiceController<T> controller = Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        idle();
        return controller;
    }

    private Intent startedActivity(Class<?> cls) {
        Intent intent;
        // Consumes the activity start queue in the same way startedService consumes the service
        // queue; null means no matching start is left.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** The notifications the app has posted. */
    private java.util.List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** A data message as SL sends it, handed to the app's service as FCM does. */
    private void push(String json) {
        // Each push builds a new service instance, so nothing kept on the instance carries over
        // from one push to the next.
        AppFirebaseMessagingService fcm = Robolectric.setupService(AppFirebaseMessagingService.class);
        // The JSON travels under the data key "pushNotification", the key the app's service reads.
        fcm.onMessageReceived(new RemoteMessage.Builder("sl@fcm.example").addData("pushNotification", json).build());
        idle();
    }

    private static String message(String type, String text) {
        // The values are not escaped, so neither argument may contain a quote. Example:
        // message("makesUpdate", "") gives {"messageType":"makesUpdate","message":""}.
        return "{\"messageType\":\"" + type + "\",\"message\":\"" + text + "\"}";
    }

    @Test
    public void eachLookupUpdatePushAsksSlForThatLookup() {
        home();
        String[][] updates = {
                {"themeUpdated", "RemoteEngineeringAppTheme"},
                {"suppliersUpdate", "LookupSuppliers"},
                {"contactHistoryActionsUpdate", "LookupCHActions"},
                {"repairDescriptionsUpdate", "LookupRepairDescriptions"},
                {"makesUpdate", "LookupMakes"},
                {"unitTypesUpdate", "LookupUnitTypes"},
                {"unitLocationsUpdate", "LookupLocations"},
                {"completionStatusesUpdate", "LookupCompletionStatus"},
                {"completionStatusesUpdate", "LookupRepairTypesCompletionStatus"},
                {"modelsUpdate", "LookupModels"},
                {"stockLocationsUpdate", "LookupStockLocation"},
                {"repairTypesUpdate", "LookupRepairTypes"},
                {"stockUpdated", "LookupStockTemplateSQL"},
                {"stockItemUpdated", "LookupStockItemSQL"},
        };
        // Each row pushes its type and waits until the server has recorded one more request of the
        // paired kind. completionStatusesUpdate appears twice, so the one push type must lead to
        // both completion-status requests.
        for (String[] update : updates) {
            int before = received(update[1]).size();
            push(message(update[0], ""));
            waitUntil(update[1], () -> received(update[1]).size() > before);
        }
        // Beyond the requests being sent, the suppliers and stock location responses must also be
        // parsed and kept.
        waitUntil("suppliers stored", () -> AbstractActivity.getSLLookupSuppliersResponse() != null);
        waitUntil("stock locations stored", () -> AbstractActivity.getLookupStockLocationResponse() != null);

        // the questions are asked for once; types SL no longer serves as XML are only logged
        int questions = received("RemoteQuestions").size();
        push(message("RemoteQuestions", ""));
        waitUntil("RE questions", () -> received("RemoteQuestions").size() == questions + 1);
        // Counts every file in the server's received folder, so a request of any kind sent by the
        // next three pushes would raise the count.
        int requests = new File(server.getWorkDir(), "received").list().length;
        push(message("partFaultCodesUpdate", ""));
        push(message("jobFaultCodesUpdate", ""));
        push(message("serviceTypesUpdate", ""));
        // With nothing to wait for, a fixed second has to pass before the count can show that no
        // request was sent.
        later(1000);
        assertEquals(requests, new File(server.getWorkDir(), "received").list().length);
    }

    @Test
    public void stockUpdatesWaitWhileAJobIsOpen() {
        MainActivity main = home();
        int templates = received("LookupStockTemplateSQL").size();
        int items = received("LookupStockItemSQL").size();
        // With a current appointment set, the stock pushes are not fetched. Only the pending flags
        // are set; the method names are used as they stand.
        main.setCurrentAppID("50001");   // as opening a job does
        push(message("stockUpdated", ""));
        push(message("stockItemUpdated", ""));
        later(1000);
        assertEquals(templates, received("LookupStockTemplateSQL").size());
        assertEquals(items, received("LookupStockItemSQL").size());
        assertTrue(AppointmentUtil.isPedningDownloadStockTemplateStatus(app));
        assertTrue(AppointmentUtil.isPedningDownloadStockItemStatus(app));

        // with the app in the background the update is fetched at once
        homeController.pause();
        push(message("stockUpdated", ""));
        waitUntil("stock templates", () -> received("LookupStockTemplateSQL").size() == templates + 1);
    }

    @Test
    public void popupMessageIsStoredThenShownInTheAppOrAsANotification() {
        MainActivity main = home();
        push("{\"messageType\":\"popupMessage\",\"message\":\"Van 3 is ready\",\"messageID\":\"M1\"}");
        // The message is stored as unread before anything is shown, and the home screen's badge
        // reflects that count.
        assertEquals(1, AbstractActivity.dbHelper.queryUnreadMessagesCount());
        assertEquals("1", ((TextView) main.findViewById(R.id.tvMsgCount)).getText().toString());
        Intent popup = startedActivity(PushMessageAlertActivity.class);
        // The popup start carries the pushed messageID, which lets the alert find the stored
        // message.
        assertEquals("M1", popup.getStringExtra("messageids"));
        PushMessageAlertActivity alert = start(PushMessageAlertActivity.class, popup);
        assertEquals("Van 3 is ready", ((TextView) alert.findViewById(R.id.tvMessage)).getText().toString());
        alert.findViewById(R.id.btnOK).performClick();
        // Pressing OK closes the alert.
        assertTrue(alert.isFinishing());

        // the app in the background: a status bar notification instead, counting the unread
        homeController.pause();
        push("{\"messageType\":\"popupMessage\",\"message\":\"Call the office\",\"messageID\":\"M2\"}");
        assertNull(startedActivity(PushMessageAlertActivity.class));
        Notification notification = notifications().get(0);
        // The notification text counts both unread messages, the one already shown in the app and
        // the new one.
        assertEquals("You have 2 new messages", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens BlankActivity.
        assertEquals(BlankActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // a payload without its type is dropped
        push("{\"message\":\"Which van?\"}");
        // A push without messageType is neither stored nor counted.
        assertEquals(2, AbstractActivity.dbHelper.queryUnreadMessagesCount());
    }

    @Test
    public void aPushWithoutIdOrTypeTakesNothingFromTheServicesPreviousPush() {
        home();
        // Unlike push(), one service instance receives all three messages, so any state it kept
        // from an earlier message could leak into a later one.
        AppFirebaseMessagingService fcm = Robolectric.setupService(AppFirebaseMessagingService.class);
        fcm.onMessageReceived(new RemoteMessage.Builder("sl@fcm.example").addData("pushNotification",
                "{\"messageType\":\"popupMessage\",\"message\":\"Van 3 is ready\",\"messageID\":\"M1\"}").build());
        fcm.onMessageReceived(new RemoteMessage.Builder("sl@fcm.example").addData("pushNotification",
                "{\"messageType\":\"popupMessage\",\"message\":\"Call the office\"}").build());
        fcm.onMessageReceived(new RemoteMessage.Builder("sl@fcm.example").addData("pushNotification",
                "{\"message\":\"Which van?\"}").build());
        idle();
        // The push without a type is dropped; the other two are stored.
        assertEquals(2, AbstractActivity.dbHelper.queryUnreadMessagesCount());
        Intent popup = startedActivity(PushMessageAlertActivity.class);   // starts come latest first
        // The second popup had no ID of its own, and it must not reuse M1 from the first push.
        assertNull(popup.getStringExtra("messageids"));
        PushMessageAlertActivity alert = start(PushMessageAlertActivity.class, popup);
        // The text shown is the second push's own message.
        assertEquals("Call the office", ((TextView) alert.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals("M1", startedActivity(PushMessageAlertActivity.class).getStringExtra("messageids"));
        // Only two popups were started: the typeless push started none.
        assertNull(startedActivity(PushMessageAlertActivity.class));
    }

    @Test
    public void newAppointmentPushForTodayRefreshesTodaysAppointments() {
        home();
        int downloads = received("GetAppointmentDetails").size();
        push("{\"messageType\":\"New Appointment Added\",\"message\":\"Job 70009 added for tomorrow\",\"messageID\":\"M7\","
                + "\"engineerName\":\"Sam Carter\",\"appointmentDate\":\"" + DateUtil.getTomorrowDate() + "\"}");
        // A new appointment for tomorrow fetches nothing and stores no message; after the fixed
        // wait, both counts are unchanged.
        later(1000);
        assertEquals(downloads, received("GetAppointmentDetails").size());
        assertEquals(0, AbstractActivity.dbHelper.queryUnreadMessagesCount());

        push("{\"messageType\":\"New Appointment Added\",\"message\":\"Job 70008 added for today\",\"messageID\":\"M8\","
                + "\"engineerName\":\"Sam Carter\",\"appointmentDate\":\"" + DateUtil.getCurrentDate() + "\"}");
        // A new appointment for today fetches the appointment details once and stores the push as
        // one unread message.
        waitUntil("appointments refreshed", () -> received("GetAppointmentDetails").size() == downloads + 1);
        assertEquals(1, AbstractActivity.dbHelper.queryUnreadMessagesCount());
    }

    @Test
    public void afterTheHomeScreenTurnsANewAppointmentPushRefreshesTheAppointmentsOnce() {
        home();
        homeController.recreate();   // the device turned
        idle();
        int downloads = received("GetAppointmentDetails").size();
        push("{\"messageType\":\"New Appointment Added\",\"message\":\"Job 70008 added for today\",\"messageID\":\"M8\","
                + "\"engineerName\":\"Sam Carter\",\"appointmentDate\":\"" + DateUtil.getCurrentDate() + "\"}");
        // After waiting for the first download, a further two seconds give a duplicate time to
        // arrive. The exact count then shows that the screen from before the recreate does not
        // fetch again.
        waitUntil("appointments refreshed", () -> received("GetAppointmentDetails").size() > downloads);
        later(2000);
        assertEquals(downloads + 1, received("GetAppointmentDetails").size());
    }

    private Dialog preVisitAlertFor(String jobNo) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView info = dialog.findViewById(R.id.tvCustomerInfo);
            // The trailing comma in the prefix keeps a job number from matching a longer one, for
            // example "7000" from matching "70001".
            if (dialog.isShowing() && info != null && info.getText().toString().startsWith("JobNo: " + jobNo + ",")) {
                return dialog;
            }
        }
        throw new AssertionError("no pre-visit alert for " + jobNo);
    }

    /** The 5-minute pre-visit alarm fires: its receiver starts the service, which runs its check. */
    private void preVisitAlarm(String alarmMessage) {
        // The receiver only queues the service start; run() then creates the service and delivers
        // that start.
        fire(StartPreVisitAlertReceiver.class, alarmMessage);
        run(PreVisitAlertService.class, startedService(PreVisitAlertService.class));
    }

    private String waitForHistory(String notes) {
        // Waits for any history body that contains the notes, then returns the first such body.
        waitUntil("history " + notes, () -> received("PutRemoteEngineerHistory").stream().anyMatch(b -> b.contains(notes)));
        return received("PutRemoteEngineerHistory").stream().filter(b -> b.contains(notes)).findFirst().get();
    }

    @Test
    public void preVisitAlarmAlertsTheDueJobsAndTheirCallAndSmsAreLogged() {
        home();
        preVisitAlarm(null);
        PreAlertActivity alert = start(PreAlertActivity.class, startedActivity(PreAlertActivity.class));
        // At 12:45 the due jobs arrive as three appointment IDs in this order, including the FSL
        // return 50004.
        assertEquals(Arrays.asList("50001", "50004", "50002"), alert.getIntent().getStringArrayListExtra("APPIDS"));

        // 70001: phone the customer
        Dialog call = preVisitAlertFor("70001");
        Button action = call.findViewById(R.id.btnAction);
        assertEquals("Call Now", action.getText().toString());
        // Call Now shows the customer's numbers; choosing the mobile number opens the dialler with
        // that number unchanged in a tel: URI and logs a telephone history.
        action.performClick();
        Button mobile = call.findViewById(R.id.btnmob);
        assertEquals("07700 900201", mobile.getText().toString());
        mobile.performClick();
        Intent dial = shadowOf(alert).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:07700 900201"), dial.getData());
        waitForHistory("ENGINEER TELEPHONE CUSTOMER FOR PRE-VISIT ALERT");
        preVisitAlertFor("70004").findViewById(R.id.btnDismiss).performClick();
        // Dismissing 70004 leaves the alert open, since 70002 still needs handling.
        assertFalse(alert.isFinishing());

        // 70002: text the customer with the app's template
        Dialog sms = preVisitAlertFor("70002");
        action = sms.findViewById(R.id.btnAction);
        assertEquals("Send Now", action.getText().toString());
        action.performClick();
        String text = ((EditText) sms.findViewById(R.id.smspreview)).getText().toString();
        // The preview is filled from the app's template with job 70002's 13:30 time.
        assertTrue(text, text.contains("13:30"));
        sms.findViewById(R.id.sendsms).performClick();
        Intent send = shadowOf(alert).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        assertEquals(Uri.parse("smsto:07700 900202"), send.getData());
        // The SMS app receives the edited preview text exactly as sms_body, addressed to the
        // customer's number.
        assertEquals(text, send.getStringExtra("sms_body"));
        waitForHistory("ENGINEER SENT SMS MESSAGE TO CUSTOMER FOR PRE-VISIT ALERT");
        // Besides the general history, exactly one SMS-specific history reaches the server, and it
        // holds the customer's number.
        waitUntil("SMS history", () -> received("PutRemoteEngineerSMSHistory").size() == 1);
        assertTrue(received("PutRemoteEngineerSMSHistory").get(0).contains("07700 900202"));

        // Once all three jobs are handled the alert closes, and the called and texted jobs are
        // marked as alerted.
        assertTrue(alert.isFinishing());
        assertEquals("Y", AbstractActivity.dbHelper.queryAppointmentByAppID("50001").getIsPreVisitAlertGiven());
        assertEquals("Y", AbstractActivity.dbHelper.queryAppointmentByAppID("50002").getIsPreVisitAlertGiven());
    }

    @Test
    public void aDismissedJobIsNotAlertedAgainAndASnoozedOneComesBackWhenItsAlarmFires() {
        home();
        preVisitAlarm(null);
        PreAlertActivity alert = start(PreAlertActivity.class, startedActivity(PreAlertActivity.class));

        preVisitAlertFor("70001").findViewById(R.id.btnDismiss).performClick();
        preVisitAlertFor("70004").findViewById(R.id.btnDismiss).performClick();
        waitForHistory("ENGINEER DISMISSED PRE-VISIT ALERT");
        Dialog sms = preVisitAlertFor("70002");
        sms.findViewById(R.id.btnSnooze).performClick();
        sms.findViewById(R.id.btn15).performClick();
        later(200);
        waitForHistory("ENGINEER SET SNOOZE AFTER 15 FOR PRE-VISIT ALERT");
        assertTrue(alert.isFinishing());
        // The snooze is a separate alarm to the same receiver, told apart by its alarm_message,
        // which is the appointment ID.
        ShadowAlarmManager.ScheduledAlarm snooze = alarmFor(StartPreVisitAlertReceiver.class, "50002");
        // Integer division truncates: a trigger 14 minutes 59 seconds away gives 14, so both 14
        // and 15 are accepted.
        long minutes = (snooze.getTriggerAtMs() - System.currentTimeMillis()) / 60000;
        assertTrue(String.valueOf(minutes), minutes >= 14 && minutes <= 15);

        // five minutes later: nothing to alert
        preVisitAlarm(null);
        // The regular check finds nothing left to alert, so it starts no screen and posts no
        // notification.
        assertNull(startedActivity(PreAlertActivity.class));
        assertTrue(notifications().isEmpty());

        // the snooze alarm, with the app in the background: a notification that opens the alert
        homeController.pause();
        // In the background the snooze alarm posts a notification; its intent opens the alert for
        // just the snoozed appointment.
        preVisitAlarm("50002");
        assertNull(startedActivity(PreAlertActivity.class));
        Notification notification = notifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PreAlertActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(new ArrayList<>(Arrays.asList("50002")), open.getStringArrayListExtra("APPIDS"));

        // alerts switched off: the alarm starts nothing
        AbstractActivity.getSettingsBean().setIsEnablePrevisit(false);
        fire(StartPreVisitAlertReceiver.class, null);
        assertNull(startedService(PreVisitAlertService.class));
    }

    @Test
    public void aJobGoneFromTheDeviceLeavesTheAlertsOfTheOtherJobs() {
        home();
        // a notification's jobs, the first of which the device no longer has
        PreAlertActivity alert = start(PreAlertActivity.class, new Intent(app, PreAlertActivity.class)
                .putStringArrayListExtra("APPIDS", new ArrayList<>(Arrays.asList("59999", "50001"))));
        assertFalse(alert.isFinishing());
        preVisitAlertFor("70001").findViewById(R.id.btnDismiss).performClick();
        // Dismissing the only job the device has closes the alert.
        assertTrue(alert.isFinishing());
    }

    /** A pre-visit alert dismissed while offline: its history waits in the queue. */
    private void queueAHistoryOffline() {
        // Offline, the dismissal history goes into the upload queue instead of to the server; the
        // connection is restored so later steps can send it.
        setOnline(false);
        ArrayList<String> appIds = new ArrayList<>(Arrays.asList("50001"));
        start(PreAlertActivity.class, new Intent(app, PreAlertActivity.class).putStringArrayListExtra("APPIDS", appIds));
        preVisitAlertFor("70001").findViewById(R.id.btnDismiss).performClick();
        idle();
        assertTrue(AbstractActivity.dbHelper.isAnyUploadItemExist());
        setOnline(true);
    }

    @Test
    public void hourlyAlarmSendsTheQueueThroughTheForegroundUploadService() {
        home();
        AbstractActivity.isAppLoadedFirstTime = false;
        int histories = received("PutRemoteEngineerHistory").size();
        queueAHistoryOffline();
        // While offline, nothing new reached the server.
        assertEquals(histories, received("PutRemoteEngineerHistory").size());

        // The periodic upload alarm repeats every hour.
        assertEquals(AlarmManager.INTERVAL_HOUR, alarmFor(StartPeriodicUploadReceiver.class, null).getIntervalMs());
        fire(StartPeriodicUploadReceiver.class, null);
        ServiceController<PeriodicUploadService> upload = run(PeriodicUploadService.class, startedService(PeriodicUploadService.class));
        // The service runs in the foreground; its notification title and Cancel action are checked
        // here.
        Notification working = shadowOf(upload.get()).getLastForegroundNotification();
        assertEquals("MW - Checking Que Items", working.extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());
        // Android refuses a foreground notification on a channel the app never created
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(working.getChannelId()));
        assertEquals(app.getString(R.string.cancel), working.actions[0].title.toString());

        later(2000);
        // The fixed wait lets the service start sending; then the queue must drain and the queued
        // dismissal reach the server.
        waitUntil("queue sent", () -> !AbstractActivity.dbHelper.isAnyUploadItemExist());
        assertTrue(received("PutRemoteEngineerHistory").subList(histories, received("PutRemoteEngineerHistory").size())
                .stream().anyMatch(b -> b.contains("ENGINEER DISMISSED PRE-VISIT ALERT")));
        // After sending, the service is still running.
        assertFalse(shadowOf(upload.get()).isStoppedBySelf());

        // an hour later the queue is empty: the service stops and takes its notification down
        fire(StartPeriodicUploadReceiver.class, null);
        // A second start on the same controller uses start ID 2. With the queue now empty, the
        // service stops itself and removes its foreground notification.
        upload.withIntent(startedService(PeriodicUploadService.class)).startCommand(0, 2);
        assertTrue(shadowOf(upload.get()).isStoppedBySelf());
        assertTrue(shadowOf(upload.get()).isForegroundStopped());
    }

    @Test
    public void uploadServiceCancelStopsItAndAnOfflineAlarmStartsNothing() {
        home();
        AbstractActivity.isAppLoadedFirstTime = false;
        queueAHistoryOffline();

        setOnline(false);
        // With no connection, the periodic alarm starts no upload service.
        fire(StartPeriodicUploadReceiver.class, null);
        assertNull(startedService(PeriodicUploadService.class));

        setOnline(true);
        fire(StartPeriodicUploadReceiver.class, null);
        ServiceController<PeriodicUploadService> upload = run(PeriodicUploadService.class, startedService(PeriodicUploadService.class));
        // The notification's Cancel action is a PendingIntent whose saved intent carries
        // ACTION_PAUSE.
        PendingIntent cancel = shadowOf(upload.get()).getLastForegroundNotification().actions[0].actionIntent;
        Intent pause = shadowOf(cancel).getSavedIntent();
        assertEquals("ACTION_PAUSE", pause.getAction());
        // Delivering that intent to the running service stops it and removes its foreground state.
        upload.withIntent(pause).startCommand(0, 2);
        assertTrue(shadowOf(upload.get()).isStoppedBySelf());
        assertTrue(shadowOf(upload.get()).isForegroundStopped());
    }

    /** The registration SL received: the token, the engineer's user name and FCM as the notification type. */
    private static void assertRegistration(String token, List<String> bodies) {
        // Checks only the most recent body, so after a token change it must hold the new token.
        String body = bodies.get(bodies.size() - 1);
        assertTrue(body, body.contains("<RegistrationId>" + token + "</RegistrationId>") && body.contains("<NotificationType>FCM</NotificationType>")
                && body.contains("<ServiceBaseUserCode>" + USER + "</ServiceBaseUserCode>"));
    }

    @Test
    public void logonRegistersThePushTokenWithSlAndANewTokenAgain() throws Exception {
        logOn(USER, PASSWORD);
        String token = FirebaseInstanceId.getInstance().getToken();
        // Logging on sends exactly one registration that carries the current FCM token.
        waitUntil("the registration", () -> sent("PutGCMRegistrationID").size() == 1);
        assertRegistration(token, sent("PutGCMRegistrationID"));
        // FCM hands the messaging service a new token
        FirebaseInstanceId.getInstance().deleteToken(null, null);
        String newToken = FirebaseInstanceId.getInstance().getToken();
        Robolectric.setupService(AppFirebaseMessagingService.class).onNewToken(newToken);
        idle();
        // The new token is registered again, making two registrations in all.
        waitUntil("the new registration", () -> sent("PutGCMRegistrationID").size() == 2);
        assertRegistration(newToken, sent("PutGCMRegistrationID"));
        later(1000);
        // FCM's own preferences hold the pending topic operations; the global topic's entry must
        // be among them.
        String topics = app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).getString("topic_operation_queue", "");
        assertTrue(topics, topics.contains("S!global"));
    }

    @Test
    public void testScreenOpensFromItsHomeButtonAndCloses() {
        MainActivity main = home();
        main.findViewById(R.id.testScreenBtn).performClick();
        // The home button opens the test screen, and the screen's text includes its title string.
        TestActivity test = next(main, TestActivity.class);
        assertTrue(texts(test.getWindow().getDecorView()).contains(test.getString(R.string.s_test_screen)));
        test.findViewById(R.id.btnClose).performClick();
        assertTrue(test.isFinishing());
    }

    @Test
    public void startOfDayServiceRemindsEveryMinuteWhileTheRoutineIsUndone() {
        MainActivity main = home();
        // The remote questions must be loaded before the start-of-day check has anything to remind
        // about.
        new XStreamTask(main, false).execute(new RemoteQuestions());
        waitUntil("RE questions", () -> AbstractActivity.getLookupRemoteQuestionsResponse() != null);
        // Pausing and resuming the home screen queues the start-of-day service start that run()
        // picks up.
        homeController.pause().resume();
        idle();
        ServiceController<StartOfDayBroadcastService> reminder = run(StartOfDayBroadcastService.class, startedService(StartOfDayBroadcastService.class));
        try {
            // Within a second the running service starts the alert screen.
            later(1000);
            StartOfDayAlertActivity alert = start(StartOfDayAlertActivity.class, startedActivity(StartOfDayAlertActivity.class));
            // not again while the alert is on screen; a minute after it is closed, again
            later(60000);
            // No second alert is started while the alert-displayed flag is set. Clearing the flag
            // and closing the alert lets the next minute start one again.
            assertNull(startedActivity(StartOfDayAlertActivity.class));
            StartOfDayAlertActivity.isSODAlertScreenDisplayed = false;
            alert.finish();
            later(60000);
            assertNotNull(startedActivity(StartOfDayAlertActivity.class));
        } finally {
            // The service is destroyed even if an assertion fails, so it does not outlive this
            // test.
            reminder.destroy();
        }
    }

    @Test
    public void deliveryDriverGetsTheDeliveryItemsAndPalletCountsOnFslRows() {
        MainActivity main = home("engineer2", "Welcome2");
        // Logging on as the delivery driver requests the delivery items once, and the settings
        // report the added job function name.
        waitUntil("delivery items", () -> received("LookupDeliveryItems").size() == 1);
        assertEquals("Delivery Driver", AbstractActivity.getSettingsBean().getJobFunction());

        main.findViewById(R.id.today_appts).performClick();
        idle();
        JobsListActivity list = next(main, JobsListActivity.class);
        // Opening today's list requests the delivery items a second time.
        waitUntil("delivery items again", () -> received("LookupDeliveryItems").size() == 2);
        ListView jobs = list.findViewById(R.id.jobList);
        // The first row is the RETURN_TO_FSL job, which shows both the pallet count and the item
        // count.
        View fsl = jobs.getAdapter().getView(0, null, jobs);
        assertEquals(View.VISIBLE, fsl.findViewById(R.id.rowPalletsCount).getVisibility());
        assertEquals(View.VISIBLE, fsl.findViewById(R.id.rowItemsCount).getVisibility());
    }
}
