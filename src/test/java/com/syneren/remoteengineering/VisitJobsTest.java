/*
 * Drives the engineer's visit screens against the test server: today's list is loaded with its
 * lookups, a job row is clicked to open the arrival screen, arrival is confirmed and service
 * commenced. Static helpers take any JobTestBase, while private overloads bind them to this test
 * and its list field. Each step is checked through what the screens show and through the request
 * bodies the server received, waited for by name and content. The statics reset in freshVisit are
 * shared by the activities and keep their values from one test to the next, so every test starts
 * by clearing them.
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
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The job visit up to the steps grid: a job opened from today's job list
 * (JobsListActivity row click), as an engineer logged on with the appointments and lookups
 * downloaded.
 */
public class VisitJobsTest extends JobTestBase {

    /**
     * Set by todaysJobs() and read by the private openJob overload, so a test must load the list
     * before opening a job.
     */
    private JobsListActivity list;

    /** Each test starts from the server's own data and a visit not yet started. */
    @Before
    public void freshVisit() throws Exception {
        freshVisit(this);
    }

    /**
     * Restarts the server on its own data, then puts back the static flags that earlier tests may
     * have set; submittedPrehs is replaced through setStatic with an empty set rather than
     * assigned.
     */
    static void freshVisit(JobTestBase test) throws Exception {
        test.restartServer();
        ConfirmArrivalActivity.hasConfirmArrival = false;
        ConfirmArrivalActivity.isCommencedService = false;
        setStatic(AbstractActivity.class, "submittedPrehs", new java.util.HashSet<String>());
        AbstractActivity.isCallingRefreshData = false;
        AbstractActivity.isRemoteQuestionsScreenDisplayed = false;
        AbstractActivity.isPrimaryEngineer = true;
        AbstractActivity.isNewNotesAddedToTheAppmnt = false;
        AbstractActivity.isInstallationJob = false;
    }

    /** Today's job list with the appointments (GetAppointmentDetails) and all lookups downloaded. */
    static JobsListActivity todaysJobs(JobTestBase test) {
        test.useServer(USER, PASSWORD);
        AppointmentUtil.putAppSessionStatus(test.app, true);
        Intent intent = new Intent(test.app, JobsListActivity.class);
        intent.putExtra("selecteddate", DateUtil.getCurrentDate());
        JobsListActivity list = test.start(JobsListActivity.class, intent);
        // Fetches the appointments, then waits until the list adapter exists and has at least one
        // row, as the reply is not there at once.
        list.sendGetAppointmentDetails();
        ListView rows = list.findViewById(R.id.jobList);
        test.waitUntil("job list", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // Raising the refresh-all prompt and pressing OK starts the lookup download; the wait
        // below ends only when both lookup responses are held and the download flag is cleared.
        list.displayRefreshAllAlert(false);
        clickInDialog(test, list.getString(R.string.OK));
        test.waitUntil("lookups", () -> AbstractActivity.getSLLookupCHActionsResponse() != null
                && AbstractActivity.getLookupRemoteQuestionsResponse() != null && !list.isDownloadAllLookupsFromBm);
        return list;
    }

    private void todaysJobs() {
        list = todaysJobs(this);
    }

    /** Clicks the job's row in the list, as the engineer opens a job. */
    static ConfirmArrivalActivity openJob(JobTestBase test, JobsListActivity list, String jobNo) {
        ListView rows = list.findViewById(R.id.jobList);
        // Each row is built from the adapter and matched on all its texts, so the job number only
        // has to appear somewhere in the row; the first match is clicked and next() returns the
        // arrival screen it starts.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (texts(row).contains(jobNo)) {
                row.performClick();
                return test.next(list, ConfirmArrivalActivity.class);
            }
        }
        // A missing job fails the test here instead of handing null to the caller.
        throw new AssertionError("no row for " + jobNo);
    }

    private ConfirmArrivalActivity openJob(String jobNo) {
        return openJob(this, list, jobNo);
    }

    /**
     * The job's steps grid, as the engineer reaches it: the job opened from today's list, arrival
     * confirmed at the customer's address (no property photo, no SMS offer), service commenced.
     */
    static ConfirmProcessGridActivity stepsOf(JobTestBase test, String jobNo, double lat, double lng) {
        JobsListActivity list = todaysJobs(test);
        // Turning off the property photo and next-customer SMS, and blanking the engineer name,
        // keeps confirm and commence free of the photo prompt, the SMS offer and the ID badge.
        AbstractActivity.getSettingsBean().setTakeProperyImage(false);
        AbstractActivity.getSettingsBean().setAutoSendSMStoNextAppointment(false);
        AbstractActivity.getSettingsBean().setEngineerName("");
        // The fix lies 0.0001 degrees north and east of the given point, e.g. 53.4301, -2.2301 for
        // 53.43, -2.23, close enough that confirming asks for no away-from-job reason.
        deviceAt(test, lat + 0.0001, lng + 0.0001);
        ConfirmArrivalActivity arrival = openJob(test, list, jobNo);
        // Clicking the title confirms arrival; idle() lets its work finish before commence is
        // pressed.
        arrival.findViewById(R.id.titleTextConfirm).performClick();
        test.idle();
        // Drops activities started so far, such as the questionnaire opened with the job, so
        // next() picks up the steps grid.
        shadowOf(arrival).clearNextStartedActivities();
        arrival.findViewById(R.id.commence_service_id).performClick();
        return test.next(arrival, ConfirmProcessGridActivity.class);
    }

    static void deviceAt(JobTestBase test, double lat, double lng) {
        // Uses Robolectric's shadow LocationManager: the GPS provider is enabled and a fix with 5
        // m accuracy, stamped with the current time, is pushed out.
        LocationManager lm = (LocationManager) test.app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(location);
    }

    private void deviceAt(double lat, double lng) {
        deviceAt(this, lat, lng);
    }

    /** Clicks the view showing this text in the dialog shown last. */
    static void clickInDialog(JobTestBase test, String label) {
        // Only the most recent dialog is searched, so a test must click before another dialog
        // opens; a missing dialog or label fails, the latter with the dialog's text in the
        // message.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View view = viewWithText(dialog.getWindow().getDecorView(), label);
        assertNotNull(label + " not in " + dialogText(), view);
        view.performClick();
        // Idling runs what the click queued, such as the next dialog or a request, before the
        // caller checks.
        test.idle();
    }

    private void clickInDialog(String label) {
        clickInDialog(this, label);
    }

    private void confirm(ConfirmArrivalActivity arrival) {
        arrival.findViewById(R.id.titleTextConfirm).performClick();
        idle();
    }

    /** Waits for a request of that name holding the text, and returns its body. */
    static String waitForRequest(JobTestBase test, String name, String containing) {
        // A one-element array lets the lambda hand the match out, since it cannot assign a local;
        // each time the condition is evaluated, every body received under that name is scanned and
        // the first holding the text is kept.
        String[] found = new String[1];
        test.waitUntil(name + " with " + containing, () -> {
            for (String body : test.received(name)) {
                if (body.contains(containing)) {
                    found[0] = body;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private String waitForRequest(String name, String containing) {
        return waitForRequest(this, name, containing);
    }

    /** The appointments and histories the SL stand-in holds now (its work copy of appointments.xml). */
    static String storedBySl() {
        // Reads the server's working copy as UTF-8, so the test sees what the server saved, not
        // what the app sent; an IOException is rethrown unchecked.
        try {
            return new String(java.nio.file.Files.readAllBytes(new File(server.getWorkDir(), "appointments.xml").toPath()),
                    java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Answers the camera: a photo is written where the app asked for it. */
    static void takePhoto(JobTestBase test, Activity activity, int requestCode) throws Exception {
        // The app must have started the camera for a result with this request code; a 64 by 48
        // JPEG at quality 90 is then written to TEMP_PHOTO_FILE and RESULT_OK is delivered with no
        // data, so the app has to take the photo from that file.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no camera started", camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(requestCode, camera.requestCode);
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(AbstractActivity.TEMP_PHOTO_FILE)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        test.idle();
    }


    @Test
    public void reviewBeforeArrivalShowsTheJobAndItsVisitHistory() {
        todaysJobs();
        ConfirmArrivalActivity arrival = openJob("70001");

        String screen = texts(arrival.getWindow().getDecorView());
        for (String shown : new String[]{"Mrs Alice Brown", "M20 2AB", "ACME", "WM1400", "Kitchen", "Washing Machine",
                "1 X Drain pump - DRP-100", "Machine stops mid cycle", "15/03/2023", "Retail Direct"}) {
            assertTrue(shown + " in\n" + screen, screen.contains(shown));
        }
        // Passes when commence is disabled or covered by the visible mask, so service cannot be
        // commenced before arrival.
        assertFalse(arrival.findViewById(R.id.commence_service_id).isEnabled() && arrival.findViewById(R.id.mask_layer1).getVisibility() != View.VISIBLE);
        // opening the job tells SL the engineer has it open: once, not on every resume
        String opened = waitForRequest("PutAppointmentDetails", "<ConfirmArrival>Y</ConfirmArrival>");
        assertTrue(opened, opened.contains("<SLAppID>50001</SLAppID>"));
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(arrival);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(arrival);
        idle();
        assertEquals(1, received("PutAppointmentDetails").size());

        // Cleared so next() finds the history screen and not the questionnaire started when the
        // job opened.
        shadowOf(arrival).clearNextStartedActivities();
        arrival.findViewById(R.id.tvHistoricJobs).performClick();
        PreviousVisitHistoryActivity history = next(arrival, PreviousVisitHistoryActivity.class);
        String summary = texts(history.getWindow().getDecorView());
        assertTrue(summary, summary.contains("69001") && summary.contains("Noisy spin"));
        // The summary lists the earlier job and its fault; the details button expands it to the
        // work done and the part used.
        history.findViewById(R.id.dialog_details_button).performClick();
        idle();
        String detailed = texts(history.getWindow().getDecorView());
        assertTrue(detailed, detailed.contains("Replaced drive belt") && detailed.contains("BLT-200"));
    }

    /**
     * With the property photo setting on, confirming near the job prompts for a photo; after OK
     * the camera is answered with request code 99, and the contact history, file upload and
     * engineer history must all reach the server, the last carrying the device latitude 53.4301.
     */
    @Test
    public void confirmArrivalAtTheJobGeotagsAndUploadsThePropertyPhoto() throws Exception {
        todaysJobs();
        AbstractActivity.getSettingsBean().setAutoSendSMStoNextAppointment(false);
        assertTrue("ConfirmArrivalImage is Active in the SP settings", AbstractActivity.getSettingsBean().isTakePropertyImage());
        deviceAt(53.4301, -2.2301);
        ConfirmArrivalActivity arrival = openJob("70001");

        confirm(arrival);
        clickInDialog(arrival.getString(R.string.OK));
        takePhoto(this, arrival, 99);

        String contact = waitForRequest("PutAppointmentDetails", "<ContactHistory>");
        assertTrue(contact, contact.contains("<Action>1</Action>") && contact.contains("Arrival confirmed by engineer."));
        String upload = waitForRequest("FileUpload", "CONFIRM ARRIVAL CUSTOMER PROPERTY");
        assertTrue(upload, upload.contains("70001"));
        String history = waitForRequest("PutRemoteEngineerHistory", "CONFIRM ARRIVAL CUSTOMER PROPERTY");
        assertTrue(history, history.contains("<Action>CONFIRM ARRIVAL</Action>") && history.contains("<Latitude>53.4301</Latitude>"));
        // The uploaded file and the history are also checked on the server's disk, not only in the
        // requests.
        File[] stored = new File(server.getWorkDir(), "uploads/70001").listFiles();
        assertTrue("photo stored by SL", stored != null && stored.length > 0);
        assertTrue("history stored by SL", storedBySl().contains("<Action>CONFIRM ARRIVAL CUSTOMER PROPERTY</Action>"));

        // The title switches to the confirmed text and the mask over the screen is removed.
        String title = ((TextView) arrival.findViewById(R.id.titleTextConfirm)).getText().toString();
        assertTrue(title, title.startsWith(arrival.getString(R.string.Arrival_Confirmed)));
        assertEquals(View.GONE, arrival.findViewById(R.id.mask_layer1).getVisibility());
    }

    /**
     * 53.477 is about 0.047 degrees north of the job latitude 53.43 held in the server data, so
     * confirming asks for a reason; the dialog is driven three times: no option chosen, option 4
     * with no text, then option 4 with text, and only the last confirms arrival.
     */
    @Test
    public void confirmArrivalAwayFromTheJobAsksForAReason() {
        todaysJobs();
        AbstractActivity.getSettingsBean().setTakeProperyImage(false);
        AbstractActivity.getSettingsBean().setAutoSendSMStoNextAppointment(false);
        AbstractActivity.getSettingsBean().setIsShowBestPracticeMessages(false);
        deviceAt(53.477, -2.23);
        ConfirmArrivalActivity arrival = openJob("70001");

        confirm(arrival);
        clickInDialog(arrival.getString(R.string.continue1));
        assertTrue(dialogText(), dialogText().contains(arrival.getString(R.string.please_select_option)));
        assertFalse(ConfirmArrivalActivity.hasConfirmArrival);

        confirm(arrival);
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.rdo_reason4).performClick();
        ((RadioButton) reasons.findViewById(R.id.rdo_reason4)).setChecked(true);
        clickInDialog(arrival.getString(R.string.continue1));
        assertTrue(dialogText(), dialogText().contains(arrival.getString(R.string.enter_reason)));
        assertFalse(ConfirmArrivalActivity.hasConfirmArrival);

        confirm(arrival);
        reasons = ShadowDialog.getLatestDialog();
        ((RadioButton) reasons.findViewById(R.id.rdo_reason4)).setChecked(true);
        ((EditText) reasons.findViewById(R.id.etOther)).setText("Customer met me at the depot");
        clickInDialog(arrival.getString(R.string.continue1));

        // The typed text is carried into both the engineer history and the appointment update.
        String history = waitForRequest("PutRemoteEngineerHistory", "CONFIRM ARRIVAL");
        assertTrue(history, history.contains("Arrival confirmed manually by engineer. Reason: Customer met me at the depot"));
        waitForRequest("PutAppointmentDetails", "Reason: Customer met me at the depot");
        assertTrue(ConfirmArrivalActivity.hasConfirmArrival);
        // the typed reason is kept for the next time
        assertTrue(AbstractActivity.dbHelper.getEngrDescIDAndDescList("jobca").toString().contains("Customer met me at the depot"));
    }

    /**
     * Commence before arrival shows the confirm-arrival message and starts nothing; after arrival
     * it opens the steps grid, sends COMMENCED SERVICE and marks the appointment's pre-visit alert
     * as given.
     */
    @Test
    public void commenceServiceNeedsArrivalAndOpensTheStepsOnce() {
        todaysJobs();
        AbstractActivity.getSettingsBean().setTakeProperyImage(false);
        AbstractActivity.getSettingsBean().setAutoSendSMStoNextAppointment(false);
        AbstractActivity.getSettingsBean().setEngineerName("");
        deviceAt(53.4301, -2.2301);
        ConfirmArrivalActivity arrival = openJob("70001");

        shadowOf(arrival).clearNextStartedActivities();
        arrival.findViewById(R.id.commence_service_id).performClick();
        idle();
        assertTrue(dialogText(), dialogText().contains(arrival.getString(R.string.confirm_arrival_for_commence)));
        assertNull(shadowOf(arrival).peekNextStartedActivity());

        confirm(arrival);
        waitForRequest("PutRemoteEngineerHistory", "CONFIRM ARRIVAL");
        arrival.findViewById(R.id.commence_service_id).performClick();
        next(arrival, ConfirmProcessGridActivity.class);
        waitForRequest("PutRemoteEngineerHistory", "COMMENCED SERVICE");
        assertEquals("Y", AbstractActivity.dbHelper.queryAppointmentByAppID("50001").getIsPreVisitAlertGiven());
        // After commencing, the commence button shows the job details label instead.
        assertEquals(arrival.getString(R.string.job_details_name), ((TextView) arrival.findViewById(R.id.commence_service_text)).getText().toString());

        // with the engineer's name set, the ID badge is shown first; the service is recorded once
        AbstractActivity.getSettingsBean().setEngineerName("Sam Carter");
        // Clicking the title now starts IdentityBadgeActivity, flagged as not opened from the home
        // screen; the count below proves this path sends no second COMMENCED SERVICE.
        arrival.findViewById(R.id.titleTextConfirm).performClick();
        Intent badge = shadowOf(arrival).getNextStartedActivity();
        assertEquals(IdentityBadgeActivity.class.getName(), badge.getComponent().getClassName());
        assertEquals("No", badge.getStringExtra("isHomeScreen"));
        idle();
        long commenced = received("PutRemoteEngineerHistory").stream().filter(b -> b.contains("COMMENCED SERVICE")).count();
        assertEquals(1, commenced);
    }

    /**
     * Like commence, leaving a card is refused before arrival; after it, the card screen's confirm
     * closes that screen, sends OutCardLeft Y for appointment 50001 and an OUT CARD LEFT history,
     * and records Y on the current appointment.
     */
    @Test
    public void leaveOutCardNeedsArrivalAndMarksTheJob() {
        todaysJobs();
        AbstractActivity.getSettingsBean().setTakeProperyImage(false);
        AbstractActivity.getSettingsBean().setAutoSendSMStoNextAppointment(false);
        deviceAt(53.4301, -2.2301);
        ConfirmArrivalActivity arrival = openJob("70001");

        shadowOf(arrival).clearNextStartedActivities();
        arrival.findViewById(R.id.leave_out_card_id).performClick();
        idle();
        assertTrue(dialogText(), dialogText().contains(arrival.getString(R.string.confirm_arrival_for_leaveout)));
        assertNull(shadowOf(arrival).peekNextStartedActivity());

        confirm(arrival);
        arrival.findViewById(R.id.leave_out_card_id).performClick();
        LeaveOutCardActivity card = next(arrival, LeaveOutCardActivity.class);
        card.findViewById(R.id.btnConfirm).performClick();
        idle();
        assertTrue(card.isFinishing());

        String update = waitForRequest("PutAppointmentDetails", "<OutCardLeft>Y</OutCardLeft>");
        assertTrue(update, update.contains("<SLAppID>50001</SLAppID>"));
        waitForRequest("PutRemoteEngineerHistory", "OUT CARD LEFT");
        assertEquals("Y", arrival.getCurrentAppointment().getAppointmentDefaults().getOutCardLeft());

        // opened again, the card is already left
        LeaveOutCardActivity again = start(LeaveOutCardActivity.class, new Intent(app, LeaveOutCardActivity.class));
        assertEquals(View.GONE, again.findViewById(R.id.btnConfirm).getVisibility());
    }

    @Test
    public void arrivalOffersToTextTheNextCustomer() {
        todaysJobs();
        AbstractActivity.getSettingsBean().setTakeProperyImage(false);
        assertTrue("AutoSendNextCustomerText is Active in the SP settings", AbstractActivity.getSettingsBean().isAutoSendSMStoNextAppointment());
        // The value pairs template ID 2 with its name around "==>"; the GetSMSBodyText request
        // below carries that ID for the next job, 70002, and the reply is awaited as an
        // AlertDialog showing the template name.
        AbstractActivity.getSettingsBean().setSodNextSMSTemplateIDAndName("2 ==> Appointment reminder");
        deviceAt(53.4301, -2.2301);
        ConfirmArrivalActivity arrival = openJob("70001");

        confirm(arrival);
        assertTrue(dialogText(), dialogText().contains(arrival.getString(R.string.would_you_like_sms_next_appmnt)));
        clickInDialog(arrival.getString(R.string.yes));
        String asked = waitForRequest("GetSMSBodyText", "<SMSID>2</SMSID>");
        assertTrue(asked, asked.contains("<JobID>70002</JobID>"));
        waitUntil("the SMS text", () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && dialogText().contains("Appointment reminder"));
        // Cleared so the intent read below is the one started by Send.
        shadowOf(arrival).clearNextStartedActivities();
        clickInDialog(arrival.getString(R.string.send));

        // Send hands the text to the device's SMS app through ACTION_SENDTO with a smsto: URI and
        // a non-empty body, and logs both an engineer history and an SMS history against the next
        // appointment, 50002.
        Intent sms = shadowOf(arrival).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:07700 900202", sms.getData().toString());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").length() > 0);
        String history = waitForRequest("PutRemoteEngineerHistory", "SEND SMS");
        assertTrue(history, history.contains("<AppID>50002</AppID>") && history.contains("07700 900202"));
        String smsHistory = waitForRequest("PutRemoteEngineerSMSHistory", "07700 900202");
        assertTrue(smsHistory, smsHistory.contains("<SMSID>2</SMSID>") && smsHistory.contains("50002"));
    }

    /**
     * The loop first turns the switch off, then on again; each pass checks the state before the
     * click, the bean after Done, and the bean again once the cached one is cleared.
     */
    @Test
    public void appointmentDurationAlertIsSavedInSettingsAndCountsDownFromArrival() {
        todaysJobs();
        AbstractActivity.getSettingsBean().setTakeProperyImage(false);
        AbstractActivity.getSettingsBean().setAutoSendSMStoNextAppointment(false);
        assertTrue("ApptDurationAlert is Active in the SP settings", AbstractActivity.getSettingsBean().isAppointmentDurationAlert());

        // Settings > More > Alerts: the switch is turned off and on again, each time saved with Done
        for (boolean expected : new boolean[]{false, true}) {
            SettingsActivity settings = start(SettingsActivity.class, new Intent(app, SettingsActivity.class));
            ((androidx.viewpager.widget.ViewPager) settings.findViewById(R.id.pager)).setCurrentItem(3);
            idle();
            ListView more = null;
            for (androidx.fragment.app.Fragment fragment : settings.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MoreSettingsListFragment) {
                    more = ((MoreSettingsListFragment) fragment).getListView();
                }
            }
            assertNotNull(more);
            more.performItemClick(more.getChildAt(1), 1, 1);
            idle();
            View apptDuration = settings.findViewById(R.id.switch_ApptDuration);
            // isRightChecked shows the switch's current state, which must be the opposite of what
            // this pass saves: on before the first pass, off before the second.
            assertEquals(!expected, ((com.syneren.remoteengineering.widget.LockButton) apptDuration).isRightChecked());
            apptDuration.performClick();
            shadowOf(settings).clickMenuItem(R.id.action_done);
            idle();
            assertEquals(expected, AbstractActivity.getSettingsBean().isAppointmentDurationAlert());
            // Clearing the cached static bean means the next getSettingsBean check reads the
            // setting as saved, not the object the screen just changed.
            setStaticQuietly("settingsBean");
            assertEquals("saved in Settings.xml", expected, AbstractActivity.getSettingsBean().isAppointmentDurationAlert());
        }

        deviceAt(53.4301, -2.2301);
        ConfirmArrivalActivity arrival = openJob("70001");
        confirm(arrival);
        // Confirming arrival is what starts the countdown.
        assertNotNull(arrival.timerCountDown);
        assertTrue(arrival.timerCountDown.isRunning());
        // 3540000 ms is 59 minutes, with no alert yet; another 120000 ms makes 61, by which the
        // booked-duration alert is shown and the timer has stopped.
        later(3540000);
        assertFalse(dialogText().contains("booked duration"));
        later(120000);
        assertTrue(dialogText(), dialogText().contains("The booked duration of this appointment is over."));
        assertFalse(arrival.timerCountDown.isRunning());
    }

    /**
     * Wraps setStatic's checked exception so the test method needs no throws clause.
     */
    private void setStaticQuietly(String name) {
        try {
            setStatic(AbstractActivity.class, name, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Opening the job starts the remote questionnaire for template 2 straight away.
     */
    @Test
    public void arrivalScreenStartsItsQuestionnaireOnce() {
        todaysJobs();
        ConfirmArrivalActivity arrival = openJob("70001");
        Intent questions = shadowOf(arrival).getNextStartedActivity();
        assertEquals(com.syneren.remoteengineering.advance.RemoteQuestionsFlowTypeWithReviewActivityAdv.class.getName(),
                questions.getComponent().getClassName());
        assertEquals("2", questions.getStringExtra("criteria_template_id"));
        arrival.finish();

        // answered today for this job: not asked again
        AbstractActivity.dbHelper.insertOrUpdateQuestionDisplayStatusWithAppointmentID("2", "50001", DateUtil.getCurrentDate(), "Y", 0);
        ConfirmArrivalActivity again = openJob("70001");
        assertNull(shadowOf(again).peekNextStartedActivity());
    }

    @Test
    public void arrivalOfflineIsQueuedAndAnEmptyTextToTheNextCustomerIsRefused() {
        todaysJobs();
        AbstractActivity.getSettingsBean().setTakeProperyImage(false);
        AbstractActivity.getSettingsBean().setSodNextSMSTemplateIDAndName("");
        deviceAt(53.4301, -2.2301);
        ConfirmArrivalActivity arrival = openJob("70001");
        // The job-open update is awaited first, so its request is counted before the connection
        // drops.
        waitForRequest("PutAppointmentDetails", "<ConfirmArrival>Y</ConfirmArrival>");
        setOnline(false);

        // Offline, arrival is still confirmed locally and the contact and engineer histories are
        // queued as upload items for 50001; the server sees no history and still only the one
        // update from opening the job.
        confirm(arrival);
        assertTrue(ConfirmArrivalActivity.hasConfirmArrival);
        java.util.List<String> queued = new java.util.ArrayList<>();
        for (com.syneren.remoteengineering.beans.UploadItem item : AbstractActivity.dbHelper.queryUploadItemByAppID("50001")) {
            queued.add(item.getDescription());
        }
        assertTrue(queued.toString(), queued.contains("ContactHistory-ConfirmArrival") && queued.contains("EngineerHistory"));
        assertTrue(received("PutRemoteEngineerHistory").isEmpty());
        assertEquals(1, received("PutAppointmentDetails").size());

        // without a template the engineer writes the text; an empty one is not sent
        clickInDialog(arrival.getString(R.string.yes));
        assertTrue(dialogText(), dialogText().contains("Write SMS"));
        shadowOf(arrival).clearNextStartedActivities();
        clickInDialog(arrival.getString(R.string.send));
        assertTrue(dialogText(), dialogText().contains(String.format(arrival.getString(R.string.field_mandatory), " SMS")));
        assertNull(shadowOf(arrival).getNextStartedActivity());
    }

    /**
     * The appointment's latitude is blanked in the server data and the maps hosts are started
     * afresh, so the job's position has to come from its postcode; the nearby device then confirms
     * as a plain arrival with its own latitude, 53.4302.
     */
    @Test
    public void confirmArrivalWithoutCoordinatesGeocodesThePostcode() throws Exception {
        serverDataWith("appointments.xml", "<ApptLatitude>53.43</ApptLatitude>", "<ApptLatitude />");
        // Any maps hosts left from an earlier test are stopped before new ones start.
        if (mapsHosts != null) {
            mapsHosts.stop();
        }
        startMapsHosts();
        todaysJobs();
        AbstractActivity.getSettingsBean().setTakeProperyImage(false);
        AbstractActivity.getSettingsBean().setAutoSendSMStoNextAppointment(false);
        ConfirmArrivalActivity arrival = openJob("70001");

        // near M20 2AB: the geotag is taken without a reason
        deviceAt(53.4302, -2.2302);
        confirm(arrival);
        assertTrue(dialogText(), dialogText().contains(arrival.getString(R.string.Confirming_Current_Location)));
        String history = waitForRequest("PutRemoteEngineerHistory", "CONFIRM ARRIVAL");
        assertTrue(history, history.contains("Arrival confirmed by engineer.") && history.contains("<Latitude>53.4302</Latitude>"));
        // Stopped and cleared here so later tests do not find these hosts running.
        mapsHosts.stop();
        mapsHosts = null;
    }

    @Test
    public void arrivalRulesLatenessUnknownActionAndAnotherDay() throws Exception {
        // Renaming CONFIRM ARRIVAL in the lookups leaves no such action for the confirm step
        // below.
        serverDataWith("lookups.xml", "<Action>CONFIRM ARRIVAL</Action>", "<Action>CALLED CUSTOMER</Action>");
        todaysJobs();
        AbstractActivity.getSettingsBean().setTakeProperyImage(false);
        AbstractActivity.getSettingsBean().setAutoSendSMStoNextAppointment(false);
        // the stand-in keeps this alert off, as the job times are fixed and the tests run at any hour
        AbstractActivity.getSettingsBean().setEngineerAlertsBehindSchedule(true);
        // The arrival screen is then started directly with extras that name no job, after the job
        // has been opened once from the list and closed.
        openJob("70001").finish();
        java.text.SimpleDateFormat full = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm");

        // more than 10 minutes behind the appointment time: the engineer is alerted; 7 minutes is no alert
        Intent late = new Intent(app, ConfirmArrivalActivity.class);
        late.putExtra("previsit", "");
        late.putExtra("selecteddate", DateUtil.getCurrentDate());
        // Now truncated to the whole minute, e.g. 10:37:45 becomes 10:37, so 12 minutes earlier
        // gives an arrival time of 10:25 in HH:mm.
        long minute = System.currentTimeMillis() / 60000 * 60000;
        late.putExtra("arrivetime", full.format(new java.util.Date(minute - 12 * 60000)));
        start(ConfirmArrivalActivity.class, late).finish();
        // (13 when the clock's minute turns while the screen opens)
        assertTrue(dialogText(), dialogText().matches("(?s).*You are running 1[23] mins behind schedule\\..*"));
        late.putExtra("arrivetime", full.format(new java.util.Date(minute - 7 * 60000)));
        // The latest dialog is remembered: if the 7-minute start raises no dialog, the latest is
        // still the same object afterwards.
        Dialog before = ShadowDialog.getLatestDialog();
        start(ConfirmArrivalActivity.class, late).finish();
        assertTrue(ShadowDialog.getLatestDialog() == before);

        // the lookups hold no CONFIRM ARRIVAL action: nothing is sent and the arrival stays unconfirmed
        deviceAt(53.4301, -2.2301);
        late.removeExtra("arrivetime");
        ConfirmArrivalActivity arrival = start(ConfirmArrivalActivity.class, late);
        confirm(arrival);
        assertTrue(dialogText(), dialogText().contains("Please download lookups again. And retry."));
        assertFalse(ConfirmArrivalActivity.hasConfirmArrival);
        idle();
        assertTrue(received("PutRemoteEngineerHistory").isEmpty());

        // a job of another day is shown for information only
        Intent tomorrow = new Intent(late);
        tomorrow.putExtra("selecteddate", DateUtil.getTomorrowDate());
        ConfirmArrivalActivity info = start(ConfirmArrivalActivity.class, tomorrow);
        TextView title = info.findViewById(R.id.titleTextConfirm);
        assertEquals(info.getString(R.string.title_job_info), title.getText().toString());
        assertFalse(title.isEnabled());
        assertFalse(info.findViewById(R.id.commence_service_id).isEnabled());
    }

    /**
     * The top-button templates are read from the downloaded lookups; label ends up as the last
     * template's button text, which the visible top button must show, while the bottom button
     * stays hidden.
     */
    @Test
    public void arrivalScreenQuestionnairesOnItsTopButton() {
        todaysJobs();
        ConfirmArrivalActivity arrival = openJob("70001");
        java.util.List<String> onTop = new java.util.ArrayList<>();
        String label = null;
        for (com.syneren.remoteengineering.beans.lookups.RemoteEngineerQuestionTemplate template : AbstractActivity
                .getLookupRemoteQuestionsResponse().getRemoteEngineerQuestionTemplate(new String[]{"Confirm Arrival Screen - Button Top"})) {
            onTop.add(template.getQuestionTemplateID());
            label = template.getBtnLabel();
        }
        assertFalse("the SL data puts templates on the arrival screen's top button", onTop.isEmpty());
        TextView top = arrival.findViewById(R.id.btnTopReQ);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(label, top.getText().toString());
        assertEquals(View.GONE, arrival.findViewById(R.id.btnBottomReQ).getVisibility());

        // Cleared so the intent read after the click is the one the top button starts, and its
        // template ID must be one of those found above.
        shadowOf(arrival).clearNextStartedActivities();
        top.performClick();
        Intent questions = shadowOf(arrival).getNextStartedActivity();
        assertTrue(questions.getComponent().getClassName().contains("RemoteQuestions"));
        assertTrue(questions.getStringExtra("criteria_template_id"), onTop.contains(questions.getStringExtra("criteria_template_id")));
    }
}
