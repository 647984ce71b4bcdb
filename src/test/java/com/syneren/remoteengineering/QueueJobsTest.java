/*
 * Robolectric tests that drive the upload queue of unsent appointment updates from end to end
 * against a test server. Each test first logs on and downloads today's appointments, then goes
 * offline and saves service reports, so that PutAppointmentDetails uploads pile up in the database
 * queue. They then use the unsent updates screen to delete, export and resend rows, including with
 * other credentials, and check the requests the server got, the log file and the server's stored
 * data. The home and jobs fields are set by loggedOnWithAppointments, so it must run before
 * openUnsentUpdates or the home menu are used.
 */
package com.syneren.remoteengineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.utils.AppointmentUtil;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The unsent updates screen, the automatic upload of the queue and the
 * exports for support.
 */
public class QueueJobsTest extends JobTestBase {

    /**
     * Holds the home screen. The log export menu and the crash mail in the support test are
     * reached from it.
     */
    private MainActivity home;
    /**
     * Hosts the alert menu item that openUnsentUpdates clicks. It is null until
     * loggedOnWithAppointments has run.
     */
    private JobsListActivity jobs;

    /** A logged-on engineer with today's appointments downloaded by the job list (GetAppointmentDetails). */
    private void loggedOnWithAppointments() throws Exception {
        home = logOnWithoutLocationUpdates(USER, PASSWORD);
        jobs = todaysAppointments("50002");
        // Waits for the download's own queued items to be sent, so that later queue counts include
        // only reports saved by the test itself.
        waitUntil("appointment ids acknowledged", () -> !AbstractActivity.dbHelper.isAnyUploadItemExist());
    }

    /** The engineer writes a repair description on the job's service report and saves it with Next. */
    private void report(String appID, String repairDescription) {
        // Selects the job before the report screen starts, so successive calls can target
        // different appointments (50001 twice, then 50002 in the first test).
        AppointmentUtil.putCurrentAppId(app, appID);
        ServiceReportActivity report = start(ServiceReportActivity.class, new Intent(app, ServiceReportActivity.class));
        ((EditText) report.findViewById(R.id.DescriptionOfRepair)).setText(repairDescription);
        report.findViewById(R.id.next).performClick();
        idle();
        clickDialog(DialogInterface.BUTTON_NEGATIVE);   // continue without engineer notes
        shadowOf(report).getNextStartedActivity();   // the finish screen, left for later
    }

    /**
     * Queries the database on every call, so each assertion sees the queue as it is at that
     * moment.
     */
    private List<UploadItem> queue() {
        return AbstractActivity.dbHelper.queryAllUploadItem();
    }

    /** Runs the main looper up to five seconds or until the condition holds. */
    private void settle(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // 100 rounds of 50 ms make the five seconds. It returns quietly if the condition never
        // holds, so the caller must assert the result.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
    }

    private String log() throws java.io.IOException {
        File log = new File(app.getFilesDir(), "RE_Log.txt");
        // A missing log reads as an empty string, so the contains checks fail instead of throwing.
        return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** The row of the unsent updates list holding that text. */
    private View row(ListView list, String text) {
        // The list is measured 720 px wide and up to 4000 px tall, then laid out. Without layout
        // it has no child rows to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        // Only rows that were laid out are searched, and the first row whose texts contain the
        // text wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists every text in the list to show what was there instead.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    private UnsentUpdatesActivity openUnsentUpdates() {
        shadowOf(jobs).clickMenuItem(R.id.action_job_alert);   // the job list's alert icon
        return next(jobs, UnsentUpdatesActivity.class);
    }

    @Test
    public void unsentUpdatesAreListedDeletedExportedAndResentWithOtherCredentials() throws Exception {
        loggedOnWithAppointments();
        setOnline(false);
        report("50001", "Checked the pump.");
        report("50001", "Replaced the pump.");
        report("50002", "Replaced the board.");
        // Each save adds its own queue item, even two for the same appointment. Offline, none of
        // them has been sent yet.
        assertEquals(3, queue().size());
        assertTrue(sent("PutAppointmentDetails").isEmpty());
        AbstractActivity.getSettingsBean().setLogData(true);   // logging on (the SP's TurnOnLogging)
        // Writes the changed settings out, so the logging flag is stored along with the rest of
        // the settings.
        AbstractActivity.saveResponse2XML(AbstractActivity.getSettingsBean());

        UnsentUpdatesActivity unsent = openUnsentUpdates();
        ListView list = unsent.findViewById(R.id.unsentList);
        // The subtitle shows items left out of the items there were when the screen opened, here 3
        // of 3.
        assertEquals("Que: 3 Out of 3", unsent.getSupportActionBar().getSubtitle().toString());
        assertEquals(3, list.getAdapter().getCount());
        unsent.findViewById(R.id.retryAll).performClick();   // still no signal
        idle();
        // Offline, a retry only shows the no-signal dialog, and the queue stays at three.
        assertTrue(latestDialogText().contains("no signal"));
        setOnline(true);

        // delete one, recorded in the log
        row(list, "REPLACED THE BOARD").findViewWithTag("deleteUploadItem").performClick();
        idle();
        // Deleting asks for confirmation first. The positive button removes the row from both the
        // database and the adapter.
        assertTrue(latestDialogText().contains("It will not be sent"));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, queue().size());
        assertEquals(2, list.getAdapter().getCount());
        // Only the remaining count falls; the total stays at 3.
        assertEquals("Que: 2 Out of 3", unsent.getSupportActionBar().getSubtitle().toString());
        assertTrue(log().contains("Engineer Removed Queue Item"));
        assertTrue(log().contains("AppointmentID: 50002"));

        // export: the queue, Settings.xml and the log zipped and mailed
        unsent.findViewById(R.id.exportQue).performClick();
        idle();
        // Confirms the export prompt before the chooser is started.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        Intent chooser = shadowOf(unsent).getNextStartedActivity();
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("application/zip", mail.getType());
        // The archive is found by its name prefix, and the first match is read.
        File[] zips = app.getFilesDir().listFiles((d, n) -> n.startsWith("RE_Export_"));
        List<String> zipped = new ArrayList<>();
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(zips[0])) {
            zip.stream().forEach(e -> zipped.add(e.getName()));
        }
        // Settings.xml and the log, plus the two remaining queue items, make at least four
        // entries.
        assertTrue(zipped.toString(), zipped.contains("Settings.xml") && zipped.contains("RE_Log.txt") && zipped.size() >= 4);

        // other credentials: a blank password is refused, a wrong one is sent and refused by SL
        unsent.findViewById(R.id.editCredentials).performClick();
        // Peeking leaves the request intent in place for next() and keeps it for receiveResult
        // below.
        Intent request = shadowOf(unsent).peekNextStartedActivity();
        ApplyCredentialsActivity credentials = next(unsent, ApplyCredentialsActivity.class);
        ((EditText) credentials.findViewById(R.id.etUsername)).setText(USER);
        credentials.findViewById(R.id.btnApply).performClick();
        idle();
        // A username with a blank password is refused with a dialog and nothing is sent.
        assertTrue(latestDialogText().contains("Please select"));
        ((EditText) credentials.findViewById(R.id.etPassword)).setText("Wrong1");
        credentials.findViewById(R.id.btnApply).performClick();
        idle();
        // With a password the screen finishes. Its result is handed back to the unsent screen by
        // hand through receiveResult.
        assertTrue(credentials.isFinishing());
        shadowOf(unsent).receiveResult(request, shadowOf(credentials).getResultCode(), shadowOf(credentials).getResultIntent());
        later(2000);
        // Two PutAppointmentDetails requests, one for each remaining item. The wait also requires
        // a log entry for the first row before it checks that row's log screen.
        waitUntil("refused", () -> sent("PutAppointmentDetails").size() == 2
                && AbstractActivity.dbHelper.queryLastUploadItemLogByUUID(queue().get(0).getUUID()) != null);
        // A request without the stored password shows the other credentials were used.
        assertFalse(sent("PutAppointmentDetails").get(0).contains("<SLPassword>Welcome1</SLPassword>"));
        // Refused items stay in the queue.
        assertEquals(2, queue().size());

        // the row's log shows SL's answer
        row(list, "CHECKED THE PUMP").findViewWithTag("logInfo").performClick();
        UnsentLogActivity logView = next(unsent, UnsentLogActivity.class);
        // SL's refusal code appears on the row's log screen.
        assertTrue(texts(logView.getWindow().getDecorView()), texts(logView.getWindow().getDecorView()).contains("SC0002 Invalid Password"));

        // leaving drops the other credentials; back on the screen, one row is resent, then the rest
        shadowOf(unsent).clickMenuItem(android.R.id.home);
        assertTrue(unsent.isFinishing());
        unsent = openUnsentUpdates();
        list = unsent.findViewById(R.id.unsentList);
        // Resends a single row, now with the normal credentials, because leaving the screen
        // dropped the other ones.
        row(list, "CHECKED THE PUMP").findViewWithTag("unsentRefresh").performClick();
        waitUntil("one resent", () -> queue().size() == 1);
        // Index 2 is the third request overall, after the two refused ones.
        assertTrue(sent("PutAppointmentDetails").get(2).contains("CHECKED THE PUMP"));
        assertEquals(1, list.getAdapter().getCount());
        unsent.findViewById(R.id.retryAll).performClick();
        later(2000);
        waitUntil("all resent", () -> queue().isEmpty());
        assertFalse(AbstractActivity.isShownUnsentUploadDialog);   // else another screen's next reply acts on it
        // Index 3 is the last request, after the single resend.
        assertTrue(sent("PutAppointmentDetails").get(3).contains("REPLACED THE PUMP"));
        // The server stores the description in upper case, as the list also shows it.
        assertTrue(stored().contains("<DescriptionOfRepair>REPLACED THE PUMP.</DescriptionOfRepair>"));
    }

    @Test
    public void aPasswordWithAnAmpersandIsSentAsItIsButNotLogged() throws Exception {
        loggedOnWithAppointments();
        setOnline(false);
        report("50001", "Checked the pump.");
        setOnline(true);
        AbstractActivity.getSettingsBean().setLogData(true);
        useServer(USER, "Wel&come1");   // Settings > General: the engineer's new password
        openUnsentUpdates().findViewById(R.id.retryAll).performClick();
        later(2000);
        waitUntil("sent", () -> sent("PutAppointmentDetails").size() == 1);
        // In the request the ampersand is XML-escaped as &amp;.
        assertTrue(sent("PutAppointmentDetails").get(0).contains("<SLPassword>Wel&amp;come1</SLPassword>"));
        // Neither the raw nor the escaped password may appear in the log.
        assertFalse(log(), log().contains("Wel&amp;come1") || log().contains("Wel&come1"));
    }

    @Test
    public void logAndSettingsGoToSupportAndACrashIsMailed() throws Exception {
        loggedOnWithAppointments();
        setOnline(false);
        report("50001", "Adjusted the door.");   // something in the upload folder
        setOnline(true);

        // home shortcut menu: export the log (log, settings and queue zipped and uploaded to SL)
        com.nightonke.boommenu.BoomMenuButton menu = home.findViewById(R.id.bmbRe);
        // Opens the shortcut menu. Button index 1 is the log export.
        menu.boom();
        menu.getBoomButton(1).performClick();
        File logs = new File(server.getWorkDir(), "applogs");
        // Waits both for the call and for the file to land in the server's applogs folder.
        waitUntil("log uploaded", () -> sent("UploadAppLogs").size() == 1 && logs.list() != null && logs.list().length > 0);
        File[] uploaded = logs.listFiles();
        assertEquals(1, uploaded.length);
        List<String> zipped = new ArrayList<>();
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(uploaded[0])) {
            zip.stream().forEach(e -> zipped.add(e.getName()));
        }
        // Besides Settings.xml, at least one other XML file, the queued report, must be in the
        // upload.
        assertTrue(zipped.toString(), zipped.contains("Settings.xml") && zipped.stream().anyMatch(n -> n.endsWith(".xml") && !n.equals("Settings.xml")));

        // Settings > General: export settings, after a warning
        SettingsActivity settings = start(SettingsActivity.class, new Intent(app, SettingsActivity.class));
        settings.findViewById(R.id.export_Settings).performClick();
        idle();
        // A warning with some text must be shown before the export goes ahead.
        assertTrue(latestDialogText().length() > 0);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil("settings uploaded", () -> sent("UploadAppLogs").size() == 2);
        // The second upload adds a second file, so there are two in all.
        assertEquals(2, new File(server.getWorkDir(), "applogs").listFiles().length);

        // a crash is mailed to support with its report
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("queue file unreadable");
        });
        crash.start();
        crash.join();
        Intent[] mail = new Intent[1];
        waitUntil("crash report", () -> {
            // Drains every intent started so far and keeps only the first HTML send intent.
            for (Intent started = shadowOf(home).getNextStartedActivity(); started != null; started = shadowOf(home).getNextStartedActivity()) {
                if (Intent.ACTION_SEND.equals(started.getAction()) && "text/html".equals(started.getType()) && mail[0] == null) {
                    mail[0] = started;
                }
            }
            return mail[0] != null;
        });
        assertEquals("[crashreports@example.com]", Arrays.toString(mail[0].getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertTrue(mail[0].getStringExtra(Intent.EXTRA_SUBJECT).contains("Crash Report"));
        assertTrue(mail[0].getParcelableExtra(Intent.EXTRA_STREAM) != null);
        // The crash message is also written to the log file.
        assertTrue(log().contains("queue file unreadable"));
    }

    @Test
    public void aLoadingDialogClosesThoughARowIsResentMeanwhile() throws Exception {
        loggedOnWithAppointments();
        setOnline(false);
        report("50001", "Cleaned the filter.");
        setOnline(true);
        UnsentUpdatesActivity unsent = openUnsentUpdates();
        // Starts a lookup that shows a loading dialog while the resend below is still outstanding.
        unsent.sendLookupReDefaults(true);   // a lookup with its loading dialog
        assertTrue(unsent.getLoadingDialog().isShowing());
        row(unsent.findViewById(R.id.unsentList), "CLEANED THE FILTER").findViewWithTag("unsentRefresh").performClick();
        waitUntil("resent", () -> queue().isEmpty());   // after the lookup's reply, as both go in turn
        // The dialog must close even though a row's resend was handled while the lookup was
        // running.
        assertFalse(unsent.getLoadingDialog().isShowing());
    }

    /** The server's appointments and histories as it keeps them now. */
    private String stored() throws java.io.IOException {
        // Reads the server's appointments file straight from its work folder.
        return new String(Files.readAllBytes(new File(server.getWorkDir(), "appointments.xml").toPath()), StandardCharsets.UTF_8);
    }
}
