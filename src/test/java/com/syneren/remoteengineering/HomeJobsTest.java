/*
 * Robolectric tests cover the home screen tiles and the job list against the test server: listing,
 * searching and refreshing jobs, the calendar, the row actions (call, SMS, email, note, location
 * history), pause work, the unsent queue, the badge, calling base, booking a job, messages and the
 * back key. loggedOnHome() builds a logged-on home with nothing downloaded. home() first sets the
 * pending-download flag, so the same build also fetches today's appointments and the engineer
 * defaults. List rows are rebuilt from the adapter and found by their "SL: " job number. Server
 * traffic is checked by counting named requests sent and received.
 */
package com.syneren.remoteengineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syneren.remoteengineering.advance.SkylineMessagesActivityAdv;
import com.syneren.remoteengineering.beans.ContactBean;
import com.syneren.remoteengineering.beans.request.LookupClientsSQL;
import com.syneren.remoteengineering.beans.request.LookupMakesSQL;
import com.syneren.remoteengineering.beans.request.LookupSMSTemplates;
import com.syneren.remoteengineering.bgtasks.XStreamTask;
import com.syneren.remoteengineering.service.CallDetectService;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.CalendarAdapter;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.widget.CharFilterRecyclerForDBDataActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Home screen and job list jobs. */
public class HomeJobsTest extends JobTestBase {

    // ------------------------------------------------------------------ helpers

    /** Home after a logon, without appointments. */
    private MainActivity loggedOnHome() {
        // The flags and the server must be set before the controller is built, since setup() takes
        // the screen through create and resume at once.
        AppointmentUtil.putAppSessionStatus(app, true);
        AppointmentUtil.putLoginStatus(app, true);
        useServer(USER, PASSWORD);
        homeController = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("IsNewLoginSuccess", true)).setup();
        // idle() lets work posted during setup run before the screen is returned.
        idle();
        return homeController.get();
    }

    /**
     * Holds the home screen built by loggedOnHome(), so backHome() can pause and resume that
     * instance; it is null until then.
     */
    private ActivityController<MainActivity> homeController;

    /** The engineer comes back to the home screen. */
    private void backHome() {
        // Pause then resume runs the home screen's resume path again, as when the engineer returns
        // to it.
        homeController.pause().resume();
        idle();
    }

    /**
     * Home after a logon and a "new jobs" push: the home screen downloads today's appointments and
     * SL's engineer defaults (which switch on future appointments, pause work, messages, booking).
     */
    private MainActivity home() {
        // Set before loggedOnHome() so the home screen downloads the appointments while it is
        // built.
        AppointmentUtil.putPendingDownloadAppointmentsStatus(app, true);
        MainActivity main = loggedOnHome();
        waitUntil("today's appointments", () -> AbstractActivity.dbHelper.queryAppointmentByAppID("50002") != null);
        // The defaults come in their own response, so the book-new-job flag is waited for on its
        // own.
        waitUntil("engineer defaults", () -> AbstractActivity.getSettingsBean().isBookNewJob());
        return main;
    }

    private JobsListActivity todayList(MainActivity main) {
        main.findViewById(R.id.today_appts).performClick();
        idle();
        return next(main, JobsListActivity.class);
    }

    /**
     * Builds every row anew through getView with no recycled view, so each row reflects the
     * adapter's current data. A list without an adapter gives an empty result.
     */
    private static List<View> rows(Activity list) {
        ListView lv = list.findViewById(R.id.jobList);
        List<View> rows = new ArrayList<>();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            rows.add(lv.getAdapter().getView(i, null, lv));
        }
        return rows;
    }

    /**
     * Matching on "SL: " plus the number finds the row by its job number, so other text in the row
     * that contains the same digits does not match. For example, row(list, "70002") returns the
     * first row whose text contains "SL: 70002".
     */
    private static View row(Activity list, String jobNo) {
        for (View row : rows(list)) {
            if (texts(row).contains("SL: " + jobNo)) {
                return row;
            }
        }
        throw new AssertionError("no row for job " + jobNo + " in " + texts(list.findViewById(R.id.jobList)));
    }

    /**
     * Reads the count label, which shows shown and total jobs, for example "1 (out of 3)" after a
     * search.
     */
    private String jobsCount(Activity list) {
        return ((TextView) list.findViewById(R.id.Jobs)).getText().toString();
    }

    @Test
    public void todayTileOpensTodaysJobsListAndTheListSearchesAndShowsAll() {
        MainActivity main = home();
        JobsListActivity list = todayList(main);

        Intent opened = list.getIntent();
        // The tile opens the list for today's date, passed as "selecteddate".
        assertEquals(DateUtil.getCurrentDate(), opened.getStringExtra("selecteddate"));
        // engineer1's jobs today: his own two and the one he is second engineer on
        assertEquals(3, rows(list).size());
        String first = texts(rows(list).get(0));
        assertTrue(first, first.contains("SL: 70001") && first.contains("Alice"));
        assertTrue(texts(row(list, "70002")).contains("M14 5TQ"));

        EditText search = list.findViewById(R.id.searchEditText);
        // The search narrows the three rows to the one customer whose details contain "Green", and
        // the count label shows both numbers.
        search.setText("Green");
        assertTrue(jobsCount(list), jobsCount(list).contains("1 (out of 3)"));
        assertEquals(1, rows(list).size());
        search.setText("nobody by that name");
        // A search matching nothing shows the no-jobs tip in place of rows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.noJobTips).getVisibility());
        // Clearing the search restores all rows before the show-all check.
        search.setText("");

        // today hides completed jobs until "show all"
        Button showAll = list.findViewById(R.id.show_all_jobs);
        assertEquals(list.getString(R.string.show_all_jobs), showAll.getText().toString());
        // The button toggles its label to hide completed jobs; all three rows are still listed
        // afterwards.
        showAll.performClick();
        assertEquals(list.getString(R.string.hide_complete_jobs), showAll.getText().toString());
        assertEquals(3, rows(list).size());
    }

    @Test
    public void todayTileWithoutCredentialsAsksForThem() {
        // Built without the login flags, so no credentials are stored.
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.today_appts).performClick();
        idle();
        // With no credentials, the tile starts no activity and only shows the dialog.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(dialogText().contains(main.getString(R.string.enter_user_credentials)));
    }

    @Test
    public void refreshIsRefusedByTheLicenceCheckAndPullToRefreshDownloadsTheJobs() {
        MainActivity main = loggedOnHome();
        JobsListActivity list = todayList(main);
        // no appointments yet: the list refreshes itself, which checks the licence first
        waitUntil("licence check", () -> sent("PutRemoteEngineerClients").size() == 1);
        waitUntil("refusal warning", () -> ShadowDialog.getLatestDialog() != null
                && dialogText().contains(list.getString(R.string.authorize_warning)));
        // The refused check stops the refresh before any appointment request is sent.
        assertEquals(0, sent("GetAppointmentDetails").size());
        assertEquals(0, rows(list).size());

        // pull to refresh asks SL for the day's appointments
        list.onRefresh();
        waitUntil("jobs downloaded", () -> rows(list).size() == 3);
        // The request carries today's date in its CurrentDate element.
        assertTrue(sent("GetAppointmentDetails").get(0).contains("<CurrentDate>" + DateUtil.getCurrentDate() + "</CurrentDate>"));
        assertNotNull(AbstractActivity.dbHelper.queryAppointmentByAppID("50004"));
        // SL is told which appointments arrived
        waitUntil("appointment ids", () -> sent("PutAppointmentIDs").size() == 1);
        assertTrue(sent("PutAppointmentIDs").get(0).contains("50001"));

        // the refresh button goes through the licence check again
        list.findViewById(R.id.refresh_data_id).performClick();
        // The refresh button, unlike the pull, goes through the licence check again, so the count
        // of checks rises to two.
        waitUntil("second licence check", () -> sent("PutRemoteEngineerClients").size() == 2);
    }

    @Test
    public void shortcutMenuRefreshesTheJobsOrEverything() {
        MainActivity main = home();
        com.nightonke.boommenu.BoomMenuButton menu = main.findViewById(R.id.bmbRe);

        // refresh: the licence check comes first and is refused
        int downloads = sent("GetAppointmentDetails").size();
        // boom() opens the menu; button 2 is refresh and button 3 refresh all.
        menu.boom();
        menu.getBoomButton(2).performClick();
        waitUntil("licence check", () -> sent("PutRemoteEngineerClients").size() == 1);
        // All shown dialogs are searched, because a later dialog may be the latest one while the
        // refusal sits behind it.
        waitUntil("refusal", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> texts(d.getWindow().getDecorView()).contains(main.getString(R.string.authorize_warning))));
        assertEquals(downloads, sent("GetAppointmentDetails").size());

        // refresh all: asks first, then downloads the lookups
        menu.boom();
        menu.getBoomButton(3).performClick();
        idle();
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText().contains(main.getString(R.string.Download_Lookups)));
        ask.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // Refresh all sends both the SMS templates lookup and the RE questions lookup once and
        // keeps both responses.
        waitUntil("lookups", () -> sent("LookupSMSTemplates").size() == 1 && sent("RemoteQuestions").size() == 1
                && AbstractActivity.getLookupSMSTemplatesResponse() != null
                && AbstractActivity.getLookupRemoteQuestionsResponse() != null);
        // A finished lookups download records today as the last lookups date.
        waitUntil("lookups date", () -> DateUtil.getCurrentDate().equals(settings().getLastLookupsDownloadedDate()));
    }

    @Test
    public void calendarDayLoadsItsJobsAndViewApptsListsThem() {
        MainActivity main = home();
        main.findViewById(R.id.future_appts).performClick();
        CalendarViewActivity calendar = next(main, CalendarViewActivity.class);

        String tomorrow = DateUtil.getTomorrowDate();
        GridView grid = calendar.findViewById(R.id.gridview);
        // dayString holds the dates of the displayed grid; tomorrow must be among them for the tap
        // to reach it.
        int pos = CalendarAdapter.dayString.indexOf(tomorrow);
        assertTrue("tomorrow in this month's grid", pos >= 0);
        View cell = grid.getAdapter().getView(pos, null, grid);
        // The grid position also serves as the item id.
        grid.performItemClick(cell, pos, pos);
        assertEquals(tomorrow, ((TextView) calendar.findViewById(R.id.seldate)).getText().toString());
        // Picking a day runs the same licence check as the list refresh, and this server refuses
        // it.
        waitUntil("licence check", () -> sent("PutRemoteEngineerClients").size() == 1);
        waitUntil("refusal", () -> ShadowDialog.getLatestDialog() != null
                && dialogText().contains(calendar.getString(R.string.authorize_warning)));
        // The chosen day is stored as the last exit date even though the check was refused.
        assertEquals(tomorrow, settings().getLastExitDate());

        calendar.findViewById(R.id.viewappts).performClick();
        // View appointments opens the job list for the chosen day, passed as "selecteddate".
        JobsListActivity list = next(calendar, JobsListActivity.class);
        assertEquals(tomorrow, list.getIntent().getStringExtra("selecteddate"));
        assertEquals(0, rows(list).size());
        // The refused check left the list empty; the pull downloads tomorrow's single job, 70003.
        list.onRefresh();
        waitUntil("tomorrow's job", () -> rows(list).size() == 1);
        assertTrue(texts(rows(list).get(0)).contains("SL: 70003"));
        List<String> asked = sent("GetAppointmentDetails");
        // The latest appointment request, not the first, must name tomorrow.
        assertTrue(asked.get(asked.size() - 1).contains("<CurrentDate>" + tomorrow + "</CurrentDate>"));
    }

    @Test
    public void rowOpensTheJobItsNoteAndItsLocationHistory() {
        MainActivity main = home();
        JobsListActivity list = todayList(main);

        // Tapping a row stores its appointment as the current one and opens arrival confirmation
        // with an arrival time on today's date.
        row(list, "70002").performClick();
        Intent arrival = shadowOf(list).getNextStartedActivity();
        assertEquals(ConfirmArrivalActivity.class.getName(), arrival.getComponent().getClassName());
        assertEquals(DateUtil.getCurrentDate(), arrival.getStringExtra("selecteddate"));
        assertTrue(arrival.getStringExtra("arrivetime").startsWith(DateUtil.getCurrentDate()));
        assertEquals("50002", AppointmentUtil.getCurrentAppId(app));

        // Row buttons are reached by tag, and the note screen receives the job's appointment ID in
        // "APPIDS".
        row(list, "70001").findViewWithTag("addReNote").performClick();
        Intent note = shadowOf(list).getNextStartedActivity();
        assertEquals(AddRemoteEngineerNotesActivity.class.getName(), note.getComponent().getClassName());
        assertEquals("50001", note.getStringExtra("APPIDS"));

        row(list, "70001").findViewWithTag("LocationHistory").performClick();
        LocationServiceHistoryActivity history = next(list, LocationServiceHistoryActivity.class);
        // Opening the location history also makes this row's appointment the current one,
        // replacing 50002.
        assertEquals("50001", AppointmentUtil.getCurrentAppId(app));
        assertFalse(history.isFinishing());
    }

    @Test
    public void callingTheCustomerDialsAndLogsTheCallWhenItEnds() {
        JobsListActivity list = todayList(home());

        row(list, "70001").findViewWithTag("callToCustomer").performClick();
        Intent call = shadowOf(list).getNextStartedActivity();
        // ACTION_CALL dials at once to the customer's number as stored, spaces included.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:07700 900201"), call.getData());
        // A call detection service is started alongside the call so its end can be recorded.
        Intent service = shadowOf(list).getNextStartedService();
        assertEquals(CallDetectService.class.getName(), service.getComponent().getClassName());

        // the call is watched and its end is recorded against the job
        Robolectric.buildService(CallDetectService.class, service).create().startCommand(0, 1);
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        // Off-hook followed by idle on the same number reports a call that has ended.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "07700900201");
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, "07700900201");
        // The end of the call sends exactly one history record naming the action and appointment
        // 50001.
        waitUntil("call history", () -> sent("PutRemoteEngineerHistory").size() == 1);
        String history = sent("PutRemoteEngineerHistory").get(0);
        assertTrue(history, history.contains("CALL CUSTOMER") && history.contains("50001"));
    }

    @Test
    public void smsWithATemplateOrFreeTextOpensTheSmsAppAndLogsIt() throws Exception {
        JobsListActivity list = todayList(home());

        // free text when no SMS templates are loaded; an empty text is refused
        row(list, "70001").findViewWithTag("sendSMSToCustomer").performClick();
        android.app.AlertDialog write = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming with the text box left empty is refused: no SMS app starts.
        write.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(shadowOf(list).getNextStartedActivity());
        row(list, "70001").findViewWithTag("sendSMSToCustomer").performClick();
        android.app.AlertDialog write2 = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((android.view.ViewGroup) write2.findViewById(android.R.id.custom)).getChildAt(0)).setText("On my way");
        write2.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent sms = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(Uri.parse("smsto:07700 900201"), sms.getData());
        assertEquals("On my way", sms.getStringExtra("sms_body"));
        // A sent SMS produces one SMS history record and one general history record.
        waitUntil("SMS history", () -> sent("PutRemoteEngineerSMSHistory").size() == 1
                && sent("PutRemoteEngineerHistory").size() == 1);

        // with the templates lookup loaded: pick a template, SL writes the text
        new XStreamTask(list, false).execute(new LookupSMSTemplates());
        waitUntil("SMS templates", () -> AbstractActivity.getLookupSMSTemplatesResponse() != null);
        row(list, "70002").findViewWithTag("sendSMSToCustomer").performClick();
        // With templates loaded, the row opens a template picker for a result, with request code
        // 1007, in place of the free-text dialog.
        ShadowActivity.IntentForResult picker = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(CharFilterRecyclerForDBDataActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1007, picker.requestCode);
        // Template entries read "name--ID", so index 0 is the name and index 1 the ID passed back
        // as the result.
        String template = AbstractActivity.getLookupSMSTemplatesResponse().getSMSNameAndID().get(0);
        // the picker hands back the template's ID and name
        shadowOf(list).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra("REQUESTCODE_RESULT_STRING", template.split("--")[1])
                .putExtra("REQUESTCODE_RESULT_DESC_STRING", template.split("--")[0]));
        String templateName = template.split("--")[0].trim();
        // The text dialog must be new (not write2), an AlertDialog and show the template name, and
        // it appears only after GetSMSBodyText was sent.
        waitUntil("SMS text from SL", () -> sent("GetSMSBodyText").size() == 1 && ShadowDialog.getLatestDialog() != write2
                && ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && dialogText().contains(templateName));
        android.app.AlertDialog edit = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The server's text for the template is prefilled in the dialog's text box, and that text
        // is what the SMS app receives.
        String body = ((EditText) ((android.view.ViewGroup) edit.findViewById(android.R.id.custom)).getChildAt(0)).getText().toString();
        assertTrue(body, body.length() > 0);
        edit.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent sms2 = shadowOf(list).getNextStartedActivity();
        // The second row's customer has a different number, so the recipient follows the row
        // tapped.
        assertEquals(Uri.parse("smsto:07700 900202"), sms2.getData());
        assertEquals(body, sms2.getStringExtra("sms_body"));
        waitUntil("second SMS history", () -> sent("PutRemoteEngineerSMSHistory").size() == 2);
        // The second SMS history record names the second row's appointment.
        assertTrue(sent("PutRemoteEngineerSMSHistory").get(1).contains("50002"));
    }

    @Test
    public void emailOpensAChooserAndLogsIt() {
        JobsListActivity list = todayList(home());
        row(list, "70002").findViewWithTag("sendEmailToCustomer").performClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("brian.green@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Opening the chooser is already logged as a SEND EMAIL history record with this fixed
        // description.
        waitUntil("email history", () -> sent("PutRemoteEngineerHistory").size() == 1);
        String history = sent("PutRemoteEngineerHistory").get(0);
        assertTrue(history, history.contains("SEND EMAIL") && history.contains("Engineer send Email from Job List screen"));
    }

    @Test
    public void pauseWorkNeedsAReasonAndUnsentQueueOpensFromTheAlertIcon() {
        MainActivity main = home();
        JobsListActivity list = todayList(main);

        list.findViewById(R.id.pause_job).performClick();
        PauseWorkActivity pause = next(list, PauseWorkActivity.class);
        // Saving without a reason leaves the screen open.
        pause.findViewById(R.id.saveContactHistory).performClick();
        assertFalse(pause.isFinishing());
        ((EditText) pause.findViewById(R.id.dd_pause_job)).setText("Waiting for parts");
        pause.findViewById(R.id.saveContactHistory).performClick();
        assertTrue(pause.isFinishing());

        // offline, the record of an email from the list stays queued; the alert icon opens the queue
        setOnline(false);
        row(list, "70002").findViewWithTag("sendEmailToCustomer").performClick();
        assertTrue(AbstractActivity.dbHelper.isAnyUploadItemExist());
        // A menu item built with the alert icon's ID stands in for the user's tap on it; the
        // handler returns true and opens the unsent updates screen.
        org.robolectric.fakes.RoboMenuItem item = new org.robolectric.fakes.RoboMenuItem(R.id.action_job_alert);
        assertTrue(list.onOptionsItemSelected(item));
        next(list, UnsentUpdatesActivity.class);
    }

    @Test
    public void activeJobTileShowsTheBadgeOrAsksForTheName() {
        // before a logon nothing has named the engineer
        MainActivity first = start(MainActivity.class, new Intent(app, MainActivity.class));
        first.findViewById(R.id.active_job_id).performClick();
        idle();
        assertTrue(dialogText().contains(first.getString(R.string.set_EngineerName)));
        // Finished so the next home screen does not share state with this one.
        first.finish();

        // the logged-on home takes the name from SL's engineer defaults
        MainActivity main = home();
        waitUntil("engineer name", () -> AppointmentUtil.isNotNull(settings().getEngineerName()));
        String name = settings().getEngineerName();
        // Credentials are stored before the tap so the badge can show them in its subtitle.
        settings().setCredentials("E-204");
        saveSettings();
        main.findViewById(R.id.active_job_id).performClick();
        IdentityBadgeActivity badge = next(main, IdentityBadgeActivity.class);
        // The badge is told it was opened from the home screen, and its home logo leads back to
        // MainActivity.
        assertEquals("Yes", badge.getIntent().getStringExtra("isHomeScreen"));
        assertEquals(name, ((TextView) badge.findViewById(R.id.EngineerName)).getText().toString());
        assertTrue(String.valueOf(badge.getSupportActionBar().getSubtitle()).contains("E-204"));
        badge.findViewById(R.id.homelogo).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(badge).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void callBaseDialsTheOfficeOrVideoCallsBySkype() {
        // The contacts are saved before home() builds the screen; with a single contact the tile
        // dials straight away.
        ContactBean office = new ContactBean();
        office.setName("Office");
        office.setDepartment("Dispatch");
        office.setPhone("0161 496 0000");
        office.setPrimaryContact(true);
        ContactBean video = new ContactBean();
        video.setName("Tech support");
        video.setDepartment("Video");
        video.setSkypeName("sl.techsupport");
        ArrayList<ContactBean> contacts = new ArrayList<>();
        contacts.add(office);
        settings().setContacts(contacts);
        saveSettings();
        MainActivity main = home();

        main.findViewById(R.id.call_base_id).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        // The base number is only put in the dialler (ACTION_DIAL), not called.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:0161 496 0000"), dial.getData());
        // A long press dials the same single contact.
        main.findViewById(R.id.call_base_id).performLongClick();
        assertEquals(Uri.parse("tel:0161 496 0000"), shadowOf(main).getNextStartedActivity().getData());

        // two contacts: a chooser; the video contact needs Skype
        contacts.add(video);
        saveSettings();
        main.findViewById(R.id.call_base_id).performClick();
        // With two contacts the tile shows a chooser dialog held in showContactsDialog.
        Dialog chooser = main.showContactsDialog;
        assertTrue(texts(chooser.getWindow().getDecorView()).contains("Tech support"));
        android.widget.TableLayout table = chooser.findViewById(R.id.tableLayout);
        // Child 2 of the table is the video contact's row; with no app resolving the video call, a
        // dialog names the package to install.
        table.getChildAt(2).performClick();
        idle();
        assertTrue(dialogText().contains("com.skype.raider"));
        // Registering a ResolveInfo for this exact intent makes the package manager resolve it, so
        // the next tap starts the call.
        Intent skype = new Intent(Intent.ACTION_VIEW, Uri.parse("skype:sl.techsupport?call&video=true")).setPackage("com.skype.raider");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.skype.raider";
        info.activityInfo.name = "com.skype.raider.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(skype, info);
        table.getChildAt(2).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals("skype:sl.techsupport?call&video=true", call.getDataString());
    }

    @Test
    public void bookANewJobForACustomer() {
        MainActivity main = home();
        // The resume path is run again after the defaults arrived.
        backHome();
        main.findViewById(R.id.newJobBookAppmntBtn).performClick();
        NewJobBookingActivity booking = next(main, NewJobBookingActivity.class);

        // clients and makes come with the lookups
        booking.findViewById(R.id.tipsClient).performClick();
        idle();
        // Before the lookups, the client tip finds no clients and says so.
        assertTrue(dialogText().contains(booking.getString(R.string.No_Available_Clients)));
        // SERIAL_EXECUTOR runs the clients and makes lookups one after the other.
        new XStreamTask(booking, false).executeOnExecutor(android.os.AsyncTask.SERIAL_EXECUTOR,
                new LookupClientsSQL(), new LookupMakesSQL());
        waitUntil("clients and makes", () -> AbstractActivity.dbHelper.getClientIDAndNameList().size() > 0
                && AbstractActivity.dbHelper.isSLMakesExist());

        booking.findViewById(R.id.tipsClient).performClick();
        // The clients picker uses request code 1006.
        pick(booking, 1006, AbstractActivity.dbHelper.getClientIDAndNameList().get(0));
        booking.findViewById(R.id.tipsMake).performClick();
        ShadowActivity.IntentForResult makes = shadowOf(booking).getNextStartedActivityForResult();
        assertEquals(1012, makes.requestCode);
        // the makes picker hands back the make's ID with its name as the description
        String[] idAndMake = AbstractActivity.dbHelper.querySLMakeNames().get(0).split("--");
        String make = idAndMake[1].trim();
        shadowOf(booking).receiveResult(makes.intent, Activity.RESULT_OK, new Intent()
                .putExtra("REQUESTCODE_RESULT_STRING", idAndMake[0]).putExtra("REQUESTCODE_RESULT_DESC_STRING", idAndMake[1]));
        assertEquals(make, ((TextView) booking.findViewById(R.id.Make)).getText().toString());
        // the first tap asks SL for the titles, the next one offers them
        booking.findViewById(R.id.tipsCustTitle).performClick();
        waitUntil("customer titles", () -> booking.getLookupCustomerTitlesResponse() != null);
        booking.findViewById(R.id.tipsCustTitle).performClick();
        android.app.AlertDialog titles = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(titles).clickOnItem(0);
        idle();
        type(booking, R.id.ReferralNo, "REF-881");
        // A non-ASCII forename; the server's received payload must still contain it unchanged.
        type(booking, R.id.CustomerForename, "Zo\u00eb");
        type(booking, R.id.CustomerSurname, "Gray");
        type(booking, R.id.CustomerMobileNo, "07700 900288");
        type(booking, R.id.CustomerStreet, "15 Hulme High Street");
        type(booking, R.id.CustomerAddressTown, "Manchester");
        type(booking, R.id.CustomerCounty, "Greater Manchester");
        type(booking, R.id.CustomerPostcode, "M15 4PS");
        type(booking, R.id.Model, "WM-100");
        type(booking, R.id.UnitType, "Washing Machine");
        type(booking, R.id.FaultDescription, "Does not spin");

        // a job only, without an appointment: the diary is opened and closed again
        booking.findViewById(R.id.CheckAvailability).performClick();
        booking.findViewById(R.id.CheckAvailability).performClick();
        booking.findViewById(R.id.newJobBookingBtn).performClick();
        // Booked means putjobdetails was sent once and a new dialog showing the booked message
        // replaced the titles list.
        waitUntil("job booked", () -> sent("putjobdetails").size() == 1 && ShadowDialog.getLatestDialog() != titles
                && dialogText().contains(booking.getString(R.string.Booked_new_Job)));
        String job = sent("putjobdetails").get(0);
        // The sent job carries the typed surname, postcode, reference and the picked make's name.
        assertTrue(job, job.contains("Gray") && job.contains("M15 4PS") && job.contains(make) && job.contains("REF-881"));
        assertTrue(received("putjobdetails").get(0), received("putjobdetails").get(0).contains("Zo\u00eb"));
    }

    /**
     * Cast to TextView so it serves EditText fields as well.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The picker the screen opened for requestCode hands back its "name--id" entry. */
    private void pick(Activity screen, int requestCode, String entry) {
        // Takes the next started-for-result intent, so the screen must have opened the picker just
        // before this call.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(requestCode, picker.requestCode);
        // An entry like "Client A--12" gives result "12" and description "Client A"; an entry
        // without "--" gives an empty result.
        String[] nameAndId = entry.split("--");
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra("REQUESTCODE_RESULT_STRING", nameAndId.length > 1 ? nameAndId[1] : "")
                .putExtra("REQUESTCODE_RESULT_DESC_STRING", nameAndId[0]));
    }

    @Test
    public void slMessagesAreListedSentLocallyAndCleared() {
        MainActivity main = home();
        backHome();
        // After returning home, the messages panel is shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.skylineMsgLayout).getVisibility());
        main.findViewById(R.id.displaySLMessage).performClick();
        SkylineMessagesActivityAdv messages = next(main, SkylineMessagesActivityAdv.class);
        ((EditText) messages.findViewById(R.id.etMsg)).setText("Running 10 minutes late");
        // Sending stores the message locally and shows it in the messages table.
        messages.findViewById(R.id.sendMsg).performClick();
        idle();
        assertTrue(texts(messages.findViewById(R.id.tblSkylineMessages)).contains("Running 10 minutes late"));
        assertEquals(1, AbstractActivity.dbHelper.queryMessageBeans().size());
        // Clearing removes every stored message.
        messages.findViewById(R.id.clearMsgs).performClick();
        idle();
        assertEquals(0, AbstractActivity.dbHelper.queryMessageBeans().size());
    }

    @Test
    public void backTwiceLeavesForTheHomeScreen() {
        MainActivity main = home();
        // The first back press starts nothing and only shows the toast.
        main.onBackPressed();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        // The second back press starts the launcher's home intent, and the activity itself is not
        // finished.
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }
}
