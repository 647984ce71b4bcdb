/*
 * Drives the engineer's finish flow end to end under Robolectric against a local server, then
 * checks both the screens and the requests that server recorded. Helpers log on, download
 * appointments and lookups, write the service report and open the finish screen from the intent
 * the report started. The finish screen's controller is kept in a shared field, so sign can pause
 * and resume that screen around the signature screen as Android would. After each flow the tests
 * read back three things: the request bodies sent, the items still queued in the app's upload
 * database, and what the server stored in its appointments file.
 */
package com.syneren.remoteengineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.syneren.remoteengineering.utils.AppointmentUtil;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Finishing an appointment or the whole repair, the completion status
 * screens, the alternative statuses and booking a follow-up slot.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)   // one server per class: the overdue job's test needs 50002's estimate still required, so the estimate shortcut test sorts after it
public class CompletionJobsTest extends JobTestBase {

    /**
     * The logged-on main screen, set by both logon helpers; downloadAllLookups opens its shortcut
     * menu, so a logon must come first.
     */
    private MainActivity home;

    /** The home shortcut menu's "download all lookups", as the engineer does after logging on. */
    private void downloadAllLookups() {
        // The menu's buttons can only be clicked after boom() has opened it.
        com.nightonke.boommenu.BoomMenuButton menu = home.findViewById(R.id.bmbRe);
        menu.boom();
        menu.getBoomButton(3).performClick();
        idle();
        // Confirms the download prompt that the shortcut opens.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // All three results are awaited together because each is filled separately; waiting on one
        // alone could let a test go on while the others are still null.
        waitUntil("lookups", () -> home.getLookupSkillSetsResponse() != null
                && AbstractActivity.getSLLookupCHActionsResponse() != null
                && home.getSettingsBean().getLastLookupsDownloadedDate() != null);
    }

    /** The finish screen's lifecycle, driven as Android does around the screens it opens. */
    private ActivityController<? extends Activity> completeScreen;

    /** A logged-on engineer with today's appointments downloaded by the job list (GetAppointmentDetails). */
    private void loggedOnWithAppointments(String user, String password, String appID) throws Exception {
        // Order matters: the appointments are downloaded after the logon, and only then is appID
        // made the current appointment, which the report and finish screens work on.
        home = logOnWithoutLocationUpdates(user, password);
        todaysAppointments(appID);
        AppointmentUtil.putCurrentAppId(app, appID);
    }

    /**
     * Logs on through the launcher, from where the device location is sent every 5 s (the default),
     * and leaves aside the lookups settings a new logon opens.
     */
    private void loggedOnWithLocationUpdates() {
        home = logOn(USER, PASSWORD);
        // Two seconds of clock let the logon's follow-up work run before the started screens are
        // cleared.
        later(2000);
        // Drops the screens the logon queued, so later peekNextStartedActivity checks see only the
        // screens a test opens.
        shadowOf(home).clearNextStartedActivities();
    }

    /**
     * The engineer writes the repair description on the service report (the job grid's tile) and
     * goes on with Next to the finish screen, which loads the completion statuses.
     */
    private CompleteJobActivity reportAndOpenFinishScreen(String repairDescription) {
        // Starts the report screen directly instead of through the job grid.
        ServiceReportActivity report = start(ServiceReportActivity.class, new Intent(app, ServiceReportActivity.class));
        ((EditText) report.findViewById(R.id.DescriptionOfRepair)).setText(repairDescription);
        report.findViewById(R.id.next).performClick();
        idle();
        // Next first asks whether to verify the engineer notes; the negative button goes on
        // without them.
        assertTrue(latestDialogText().contains("verify the engineer notes"));
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        // Robolectric records a started intent instead of starting it, so the finish screen is
        // built from that intent here.
        Intent intent = shadowOf(report).getNextStartedActivity();
        assertEquals(CompleteJobActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume. Keeping the controller lets
        // sign pause and resume this instance later.
        completeScreen = Robolectric.buildActivity(CompleteJobActivity.class, intent).setup();
        idle();
        CompleteJobActivity complete = (CompleteJobActivity) completeScreen.get();
        // The statuses arrive asynchronously in a static response on AbstractActivity. The extra
        // idle afterwards lets the screen act on that response.
        waitUntil("completion statuses", () -> AbstractActivity.getLookupCompletionStatusResponse() != null);
        idle();
        return complete;
    }

    /** The customer signs on the signature screen the finish screen opens (request 415). */
    private void sign(Activity from, String printName) {
        // A finish check may already have started the signature screen; tapping the button as well
        // would queue a second one.
        if (shadowOf(from).peekNextStartedActivity() == null) {   // not opened by a dialog already
            from.findViewById(R.id.TakeCustomerSignature).performClick();
        }
        // Only peeked, so the request intent stays available when the result is handed back.
        Intent request = shadowOf(from).peekNextStartedActivity();
        // The finish screen is paused while the signature screen is in front, as it would be on a
        // device.
        completeScreen.pause();
        SignatureActivity signature = next(from, SignatureActivity.class);
        signOn(AbstractActivity.completeFingerView);
        ((EditText) signature.findViewById(R.id.PrintNameText)).setText(printName);
        signature.findViewById(R.id.saveSignature).performClick();
        idle();
        // Saving must finish the signature screen; otherwise there would be no result to deliver.
        assertTrue(signature.isFinishing());
        // Delivers the signature's result code and intent to the finish screen, as Android does
        // when a screen opened for a result closes.
        shadowOf(from).receiveResult(request, shadowOf(signature).getResultCode(), shadowOf(signature).getResultIntent());
        // Resumed only after the result, following Android's order of result first, then resume.
        completeScreen.resume();
        idle();
    }

    /** The completion requests the server received, those naming the given status code. */
    private java.util.List<String> completions(String apiCode) {
        // Keeps the PutAppointmentDetails bodies whose whole APICommunicationCode element equals
        // the code. Because the closing tag is part of the match, "501" matches
        // <APICommunicationCode>501</APICommunicationCode> but not a code such as 5010. The result
        // is in sent order, and the list is empty when nothing matches.
        java.util.List<String> found = new java.util.ArrayList<>();
        for (String body : sent("PutAppointmentDetails")) {
            if (body.contains("<APICommunicationCode>" + apiCode + "</APICommunicationCode>")) {
                found.add(body);
            }
        }
        return found;
    }

    /**
     * Lists the descriptions of the upload items still waiting for that appointment, in the order
     * the database query returns them. The offline test checks that order item by item.
     */
    private java.util.List<String> queued(String appID) {
        java.util.List<String> descriptions = new java.util.ArrayList<>();
        for (com.syneren.remoteengineering.beans.UploadItem item : AbstractActivity.dbHelper.queryUploadItemByAppID(appID)) {
            descriptions.add(item.getDescription());
        }
        return descriptions;
    }

    /** The appointment as the server keeps it now (null: all its appointments and histories). */
    private String stored(String appID) throws java.io.IOException {
        // Reads the server's whole appointments file from its work directory as UTF-8.
        String all = new String(java.nio.file.Files.readAllBytes(new java.io.File(server.getWorkDir(), "appointments.xml").toPath()),
                java.nio.charset.StandardCharsets.UTF_8);
        if (appID == null) {
            return all;
        }
        // Splitting on "<Appointment" followed by a space or ">" cuts the file into one piece per
        // Appointment element. A tag such as <Appointments> is not cut because an "s" follows. The
        // opening tag itself is removed, so each piece starts inside an element.
        for (String appointment : all.split("<Appointment[ >]")) {
            if (appointment.contains("<AppID>" + appID + "</AppID>")) {
                return appointment;
            }
        }
        // An empty string makes a caller's contains assertion fail instead of throwing a
        // NullPointerException.
        return "";
    }

    /** Lets the queue's timer run its next passes (3 minutes apart) until the condition holds. */
    private void nextPasses(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Runs at most three passes. Each pass moves the clock three minutes and then settles for
        // up to about five seconds, and the loop stops early once the condition holds. Some waits
        // need more than one pass, for example when a location update queued meanwhile takes an
        // XML pass before the images go.
        for (int pass = 0; pass < 3 && !condition.getAsBoolean(); pass++) {
            later(3 * 60000);
            settle(condition);
        }
        // Fails the test if three passes were not enough.
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the main looper up to five seconds or until the condition holds. */
    private void settle(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Runs at most 100 rounds of idle plus a 50 ms real sleep, about five seconds in all. The
        // sleep lets background threads finish their network calls, and idle runs the work they
        // post to the main looper. No failure is raised here; callers assert afterwards.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
    }

    private boolean isQueued(String appID) {
        // True while any upload item for the appointment is still in the app's queue.
        return AbstractActivity.dbHelper.isUploadItemExistByAppID(appID);
    }

    /**
     * Each finish check shows its own dialog in a fixed order: satisfaction questions first, then
     * the signature, then the score. Only then does the appointment-only choice send the
     * completion, its histories and the signature.
     */
    @Test
    public void finishAppointmentOnlyChecksTheFormThenSendsTheCompletionItsHistoryAndSignature() throws Exception {
        loggedOnWithAppointments(USER, PASSWORD, "50001");
        CompleteJobActivity complete = reportAndOpenFinishScreen("Replaced drain pump, tested two cycles.");

        // nothing answered yet: each check stops the finish in turn
        complete.findViewById(R.id.FinishAppointment).performClick();
        idle();
        // No question has been answered yet, so the first check to fail is the satisfaction check.
        assertTrue(latestDialogText().contains("satisfaction check has not been answered"));
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        complete.findViewById(R.id.checkquestion1).performClick();
        complete.findViewById(R.id.checkquestion3).performClick();
        complete.findViewById(R.id.FinishAppointment).performClick();
        idle();
        // With questions answered, the next blocker is the missing signature.
        assertTrue(latestDialogText().contains("must take the customer signature"));
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        sign(complete, "Ann White");
        complete.findViewById(R.id.FinishAppointment).performClick();
        idle();
        // Signed, the last blocker is the score; the positive button only closes this dialog.
        assertTrue(latestDialogText().contains("select a satisfaction level"));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        ((android.view.ViewGroup) complete.findViewById(R.id.scoreLinearLayout)).getChildAt(9).performClick();

        // With every check passed, the finish now offers the appointment-only or whole-repair
        // choice.
        complete.findViewById(R.id.FinishAppointment).performClick();
        idle();
        assertTrue(latestDialogText().contains("appointment only or the whole repair"));
        clickDialog(DialogInterface.BUTTON_NEGATIVE);   // Appointment Only
        // A second of clock lets the completion request be posted before the wait for its answer.
        later(1000);
        waitUntil("completion answered", () -> latestDialogText().contains("Update successful"));

        // The appointment can be named by AppID or by SLAppID in the body, so either form is
        // accepted.
        String completion = completions("501").get(0);
        assertTrue(completion.contains("<AppID>50001</AppID>") || completion.contains("<SLAppID>50001</SLAppID>"));
        // Appointment only is sent as Close, while the whole-repair tests expect Complete.
        assertTrue(completion.contains("<CloseOrComplete>Close</CloseOrComplete>"));
        assertTrue(completion.contains("<CompletionStatus>APPOINTMENT COMPLETE</CompletionStatus>"));
        // The histories go out as several requests, so they are joined before searching.
        String history = String.join("", sent("PutRemoteEngineerHistory"));
        assertTrue(history.contains("<Action>COMPLETE APP</Action>"));
        assertTrue(history.contains("<Notes>ENGINEER COMPLETED APPOINTMENT</Notes>"));
        assertTrue(history.contains("<Notes>Was the engineer on time? A. Yes</Notes>"));
        assertTrue(history.contains("<Notes>Was the engineer polite and helpful? A. No</Notes>"));
        // The score matches the child's index in scoreLinearLayout: child 9 was tapped, giving
        // "NPS Score: 9". Likewise, child 10 gives 10 in the offline test.
        assertTrue(history.contains("NPS Score: 9"));
        // Waiting for the queue to empty as well as for the upload makes sure the signature's
        // whole send has finished.
        waitUntil("signature stored", () -> !sent("FileUpload").isEmpty() && !isQueued("50001"));
        assertTrue(sent("FileUpload").get(0).contains("<SignatureName>Ann White</SignatureName>"));
        // The server keeps uploads in a folder named after the job number, 70001 for appointment
        // 50001, with the signature file named SIGNATURE70001- plus a suffix.
        String[] stored = new java.io.File(server.getWorkDir(), "uploads/70001").list();
        // Passing the listing as the message shows the folder's content when the check fails.
        assertTrue(java.util.Arrays.toString(stored), java.util.Arrays.toString(stored).contains("SIGNATURE70001-"));

        // OK leaves for the job list, which reloads
        ((android.widget.Button) ShadowDialog.getLatestDialog().findViewById(R.id.ld_btn_yes)).performClick();
        idle();
        // OK must close the finish screen, start the job list and set its reload flag.
        assertTrue(complete.isFinishing());
        assertEquals(JobsListActivity.class.getName(), shadowOf(complete).getNextStartedActivity().getComponent().getClassName());
        assertTrue(JobsListActivity.needLoadApp);
    }

    @Test
    public void offlineFinishIsQueuedAndSentInTheQueuesOrderWhenTheNetworkReturns() throws Exception {
        loggedOnWithAppointments(USER, PASSWORD, "50001");
        CompleteJobActivity complete = reportAndOpenFinishScreen("Cleaned filter, no fault found.");
        // The report's own PutAppointmentDetails must be out before going offline, so that the
        // count taken next is a clean baseline.
        waitUntil("report sent", () -> !isQueued("50001"));
        int reports = sent("PutAppointmentDetails").size();

        // From here every send must go to the queue instead of the server.
        setOnline(false);
        complete.findViewById(R.id.checkquestion2).performClick();
        sign(complete, "Ann White");
        ((android.view.ViewGroup) complete.findViewById(R.id.scoreLinearLayout)).getChildAt(10).performClick();
        complete.findViewById(R.id.FinishAppointment).performClick();
        idle();
        clickDialog(DialogInterface.BUTTON_NEGATIVE);   // Appointment Only
        later(1000);

        // written to the queue, nothing sent: the history (XML), the signature (image), the completion
        java.util.List<String> queued = queued("50001");
        // Four items are expected, and the message lists them when the count differs.
        assertEquals(queued.toString(), 4, queued.size());
        assertEquals("EngineerHistory", queued.get(0));   // the finish's history
        assertEquals("EngineerHistory", queued.get(1));   // the signature's history
        // The signature's queue description is the action, COMPLETE APPOINTMENT, followed by
        // Customer Signature.
        assertEquals("COMPLETE APPOINTMENTCustomer Signature", queued.get(2));
        assertTrue(queued.get(3).startsWith("CompleteJob-AppointmentOnly"));
        // Nothing reached the server while offline: the count is still the baseline, and no
        // history or upload was sent.
        assertEquals(reports, sent("PutAppointmentDetails").size());
        assertTrue(sent("PutRemoteEngineerHistory").isEmpty());
        assertTrue(sent("FileUpload").isEmpty());

        // the network returns: the receiver MainActivity registered sends one kind per pass
        setOnline(true);
        // The connectivity broadcast wakes the receiver that sends the queue.
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        later(2000);
        // The first pass sends only the two XML histories, leaving the image and the completion
        // queued.
        waitUntil("histories sent", () -> queued("50001").size() == 2);
        assertEquals(2, sent("PutRemoteEngineerHistory").size());
        // The finish's history goes first, keeping the queue's order.
        assertTrue(sent("PutRemoteEngineerHistory").get(0).contains("<Notes>ENGINEER COMPLETED APPOINTMENT</Notes>"));
        assertTrue(sent("FileUpload").isEmpty());
        assertTrue(completions("501").isEmpty());
        // the next passes, 3 minutes apart: images, then the completed job (a device location
        // update queued meanwhile may take an XML pass first)
        nextPasses(() -> queued("50001").size() == 1);
        // The image pass sends exactly one upload, and the completion still waits.
        assertEquals(1, sent("FileUpload").size());
        assertTrue(completions("501").isEmpty());
        // The completion goes last, once the queue for the appointment is empty.
        nextPasses(() -> queued("50001").isEmpty());
        // Child 10 of the score row gives SatisfactionLevel 10.
        assertTrue(completions("501").get(0).contains("<SatisfactionLevel>10</SatisfactionLevel>"));
        String stored = stored("50001");
        assertTrue(stored.contains("<APICommunicationCode>501</APICommunicationCode>"));
        assertTrue(stored.contains("<SatisfactionLevel>10</SatisfactionLevel>"));
        // The history lives outside the appointment's element, so the whole file is searched; the
        // note adds the score's description after the number.
        assertTrue(stored(null).contains("<Notes>NPS Score: 10 - 10 - Outstanding</Notes>"));
    }

    @Test
    public void scoreKeptWhenTheFinishScreenIsLeftGoesOutWithItsDescription() throws Exception {
        loggedOnWithAppointments(USER, PASSWORD, "50001");
        CompleteJobActivity complete = reportAndOpenFinishScreen("Replaced the heater element.");
        // Answers and a score of 7 are given, then the screen is left before signing.
        complete.findViewById(R.id.checkquestion1).performClick();
        ((android.view.ViewGroup) complete.findViewById(R.id.scoreLinearLayout)).getChildAt(7).performClick();

        // the engineer goes back and opens the finish screen again: the answers are kept
        complete.onBackPressed();
        // The old screen is taken through pause, stop and destroy, as leaving it would. The
        // answers can then only come back from what the app kept, not from the old instance.
        completeScreen.pause().stop().destroy();
        // Reopens the screen with the same intent; the field now holds the new controller, so sign
        // pauses and resumes the new instance.
        completeScreen = Robolectric.buildActivity(CompleteJobActivity.class, complete.getIntent()).setup();
        idle();
        complete = (CompleteJobActivity) completeScreen.get();
        sign(complete, "Ann White");
        complete.findViewById(R.id.FinishAppointment).performClick();
        idle();
        clickDialog(DialogInterface.BUTTON_NEGATIVE);   // Appointment Only
        later(1000);
        waitUntil("completion answered", () -> latestDialogText().contains("Update successful"));
        // The score of 7 chosen before leaving reaches the history with its description, "Good".
        assertTrue(String.join("", sent("PutRemoteEngineerHistory")).contains("<Notes>NPS Score: 7 - 7 - Good</Notes>"));
        ((android.widget.Button) ShadowDialog.getLatestDialog().findViewById(R.id.ld_btn_yes)).performClick();
        idle();
    }

    /** Picks the row showing that text in the app's list picker (CharFilterRecyclerForDBDataActivity). */
    private void pick(Activity picker, String text) {
        // A RecyclerView creates no row views until it is measured and laid out. 720 by 2000 px is
        // used, so only rows that fit in that height are searched.
        androidx.recyclerview.widget.RecyclerView list = picker.findViewById(R.id.recycler_view);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row matches when all of its texts, trimmed, equal the wanted text exactly; a
            // longer row with the same start does not match.
            if (texts(list.getChildAt(i)).trim().equals(text)) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        // The error lists the texts that were shown, to make a miss readable.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Starts the screen {@code from} opened for a result, lets the test act on it, and hands its result back. */
    private <T extends Activity> void forResult(Activity from, Class<T> cls, java.util.function.Consumer<T> act) {
        // Peeked, not taken, so the same request can be answered once the screen closes.
        Intent request = shadowOf(from).peekNextStartedActivity();
        T screen = next(from, cls);
        act.accept(screen);
        // The screen must have finished itself; its class name in the message tells which one
        // stayed open.
        assertTrue(cls.getSimpleName() + " still open", screen.isFinishing());
        // Hands the screen's result back to the opener as Android would, and idle lets the opener
        // act on it.
        shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    @Test
    public void overdueJobAsksForTheSlaReasonAndItsEstimateBlocksTheWholeRepair() throws Exception {
        // Appointment 50002 is overdue, and its estimate is still required.
        loggedOnWithAppointments(USER, PASSWORD, "50002");
        // The lookups are downloaded first; the SLA screen below waits for its reasons to load.
        downloadAllLookups();
        CompleteJobActivity complete = reportAndOpenFinishScreen("Replaced the power board.");
        complete.findViewById(R.id.checkquestion5).performClick();
        sign(complete, "Brian Green");
        ((android.view.ViewGroup) complete.findViewById(R.id.scoreLinearLayout)).getChildAt(7).performClick();

        // For this overdue job, Finish opens the SLA reason screen before the appointment-only or
        // whole-repair choice.
        complete.findViewById(R.id.FinishAppointment).performClick();
        idle();
        forResult(complete, SlaFailureReasonActivity.class, sla -> {
            // The screen states by how much the deadline was missed.
            assertTrue(texts(sla.getWindow().getDecorView()).contains("The SLA deadline was missed by "));
            // The reasons arrive asynchronously, and typing before the loading dialog closes could
            // be lost.
            waitUntil("SLA reasons", () -> sla.getLookupInboundFaultCodesResponse() != null && !latestDialogText().contains("Loading"));
            ((EditText) sla.findViewById(R.id.AddContactHistoryDescription)).setText("Too late");
            sla.findViewById(R.id.saveContactHistory).performClick();
            idle();
            // "Too late" has 8 characters, fewer than the 10 required, so saving is refused.
            assertTrue(latestDialogText().contains("at least 10 characters"));
            // Search opens the list picker for a result.
            sla.findViewById(R.id.searchReason).performClick();
            forResult(sla, com.syneren.remoteengineering.widget.CharFilterRecyclerForDBDataActivity.class,
                    picker -> pick(picker, "Parts delivered late"));
            // The picked reason fills the description field. "Parts delivered late" has 20
            // characters, so the next save passes the length check.
            assertEquals("Parts delivered late", ((EditText) sla.findViewById(R.id.AddContactHistoryDescription)).getText().toString());
            sla.findViewById(R.id.saveContactHistory).performClick();
            idle();
        });

        // the reason given, the finish goes on: the estimate still open blocks the whole repair
        assertTrue(latestDialogText().contains("appointment only or the whole repair"));
        // Whole Repair is refused while the estimate is still ESTIMATE REQUIRED.
        clickDialog(DialogInterface.BUTTON_POSITIVE);   // Whole Repair
        assertTrue(latestDialogText().contains("cannot be completed while the estimate status is ESTIMATE REQUIRED"));
        // The refusal starts no completion status screen.
        assertTrue(shadowOf(complete).peekNextStartedActivity() == null);

        complete.findViewById(R.id.FinishAppointment).performClick();   // no second reason asked
        idle();
        // Appointment only is still allowed with the estimate open.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);   // Appointment Only
        later(1000);

        // the reason went out as contact history; the completion, which must not overtake it,
        // waited in the queue and goes with the job list's timer
        assertTrue(String.join("", sent("PutAppointmentDetails")).contains("<Notes>SLA Failure. Reason: Parts delivered late</Notes>"));
        // The completion itself is not sent yet; it waits in the queue behind the items queued
        // before it.
        assertTrue(completions("501").isEmpty());
        assertTrue(queued("50002").toString(), queued("50002").stream().anyMatch(d -> d.startsWith("CompleteJob-AppointmentOnly")));
        // the answers to the items queued before it are not the completion's: the waiting dialog
        // claims nothing, and its end (10 s) leaves for the job list
        waitUntil("histories sent", () -> !queued("50002").contains("EngineerHistory"));
        // The message shows the dialog text if it wrongly reports success.
        assertTrue(latestDialogText(), !latestDialogText().contains("Update successful"));
        // The waiting dialog's end closes the finish screen.
        waitUntil("the waiting dialog's end", complete::isFinishing);
        // Starts the job list, whose timer sends the rest of the queue.
        next(complete, JobsListActivity.class);
        later(2000);
        nextPasses(() -> queued("50002").isEmpty());
        // Exactly one completion is sent, with no repeat from the finish screen and the job list
        // both sending it.
        assertEquals(1, completions("501").size());
        assertTrue(completions("501").get(0).contains("<SLAppID>50002</SLAppID>") || completions("501").get(0).contains("<AppID>50002</AppID>"));
    }

    @Test
    public void serviceAndRepairTypeRowsOpenNothingWithoutTheSlServer() throws Exception {
        loggedOnWithAppointments(USER, PASSWORD, "50001");
        AbstractActivity.getSettingsBean().setSkylineURLChoosed(false);   // stored settings that choose a server other than SL
        // Opens the completion status screen directly.
        CompletionStatusActivity status = start(CompletionStatusActivity.class, new Intent(app, CompletionStatusActivity.class));
        status.findViewById(R.id.ServiceType).performClick();
        status.findViewById(R.id.RepairType).performClick();
        // Neither row started any screen.
        assertTrue(shadowOf(status).peekNextStartedActivity() == null);
    }

    /** The next device location update, sent through the screen in front, is refused and stays queued. */
    private void refusedLocationUpdateStaysQueued(String screen) {
        markRequests();
        // Five seconds is one interval of the location timer, enough for the next update to be
        // sent.
        later(5000);
        waitUntil("a location update", () -> !sent("PutRemoteEngineerHistory").isEmpty());
        // (?s) lets the dot match line breaks, so the whole body is replaced by the captured UUID.
        // A body with no UUID element would come back unchanged and match no queued item.
        String uuid = sent("PutRemoteEngineerHistory").get(0).replaceAll("(?s).*<UUID>([^<]+)</UUID>.*", "$1");
        // The refusal is logged against the update's UUID.
        waitUntil("the refusal logged", () -> AbstractActivity.dbHelper.queryLastUploadItemLogByUUID(uuid) != null);
        // The refused update must still be in the queue; the message names the screen that was in
        // front.
        assertTrue(screen, AbstractActivity.dbHelper.queryUploadItemByUUID(uuid) != null);
    }

    @Test
    public void updateRefusedBeforeTheFinishOrStatusScreenCompletesStaysQueued() throws Exception {
        loggedOnWithLocationUpdates();   // the device location goes out every 5 s through the screen in front
        todaysAppointments("50001");
        AppointmentUtil.putCurrentAppId(app, "50001");
        // Started directly, then left in front while the location timer sends.
        start(CompleteJobActivity.class, new Intent(app, CompleteJobActivity.class));
        waitUntil("completion statuses", () -> AbstractActivity.getLookupCompletionStatusResponse() != null);
        useServer(USER, "Welcome2");   // SL's password has changed since
        // The first update is sent from the finish screen, and the second after the status screen
        // comes to the front.
        refusedLocationUpdateStaysQueued("finish screen");
        start(CompletionStatusActivity.class, new Intent(app, CompletionStatusActivity.class));
        refusedLocationUpdateStaysQueued("completion status screen");
    }

    @Test
    public void slaReasonRefusedBySlIsLoggedAsAFailedUpdateAndStaysQueued() throws Exception {
        loggedOnWithAppointments(USER, PASSWORD, "50002");
        downloadAllLookups();
        useServer(USER, "Welcome2");   // SL's password has changed since the logon
        // Opens the SLA reason screen directly for the overdue appointment.
        SlaFailureReasonActivity sla = start(SlaFailureReasonActivity.class, new Intent(app, SlaFailureReasonActivity.class));
        ((EditText) sla.findViewById(R.id.AddContactHistoryDescription)).setText("Parts delivered late");
        // The reason is 20 characters, above the minimum, so saving is accepted and the screen
        // closes at once, even though the server will refuse the send.
        sla.findViewById(R.id.saveContactHistory).performClick();
        assertTrue(sla.isFinishing());
        // The reason's queued item, taken before the refusal arrives so that its UUID can be
        // watched.
        com.syneren.remoteengineering.beans.UploadItem item = AbstractActivity.dbHelper.queryUploadItemByAppID("50002").get(0);
        waitUntil("the refusal logged", () -> AbstractActivity.dbHelper.queryLastUploadItemLogByUUID(item.getUUID()) != null);
        // The log keeps the server's refusal code for the item.
        assertEquals("SC0002", AbstractActivity.dbHelper.queryLastUploadItemLogByUUID(item.getUUID()).getResponseCode());
        // After the refusal, the SLA reason is the only item still queued for the appointment.
        assertEquals("[ContactHistory-SLAFailureReason]", queued("50002").toString());
    }

    @Test
    public void wholeRepairOpensTheCompletionStatusScreenWhichCompletesTheRepair() throws Exception {
        loggedOnWithAppointments(USER, PASSWORD, "50001");
        // Appointment 50001 is finished as a whole repair through the basic completion status
        // screen.
        CompleteJobActivity complete = reportAndOpenFinishScreen("Replaced the door seal.");
        complete.findViewById(R.id.checkquestion4).performClick();
        sign(complete, "Ann White");
        ((android.view.ViewGroup) complete.findViewById(R.id.scoreLinearLayout)).getChildAt(6).performClick();
        complete.findViewById(R.id.FinishAppointment).performClick();
        idle();
        // Whole Repair opens the completion status screen instead of sending at once.
        clickDialog(DialogInterface.BUTTON_POSITIVE);   // Whole Repair
        Intent intent = shadowOf(complete).peekNextStartedActivity();
        // The signature name travels to the status screen as an intent extra.
        assertEquals("Ann White", intent.getStringExtra("SignatureName"));
        CompletionStatusActivity status = next(complete, CompletionStatusActivity.class);
        status.findViewById(R.id.CompleteRepair).performClick();
        idle();
        // This screen checks the confirmation box before the completion status.
        assertTrue(latestDialogText().contains("must confirm the completion status"));
        status.findViewById(R.id.ConfirmDetailsCheckBox).performClick();
        status.findViewById(R.id.CompleteRepair).performClick();
        idle();
        assertTrue(latestDialogText().contains("Please select Completion Status"));
        // The picker opens only once the service actions have loaded, so the test waits for the
        // started intent.
        status.findViewById(R.id.searchSlServiceAction).performClick();
        waitUntil("service actions", () -> shadowOf(status).peekNextStartedActivity() != null);
        forResult(status, com.syneren.remoteengineering.widget.CharFilterRecyclerForDBDataActivity.class, picker -> {
            pick(picker, "Repair");   // the service actions show their names, not their ids
        });
        status.findViewById(R.id.searchSlCompletionStatus).performClick();
        waitUntil("completion statuses", () -> shadowOf(status).peekNextStartedActivity() != null);
        forResult(status, com.syneren.remoteengineering.widget.CharFilterRecyclerForDBDataActivity.class, picker -> {
            pick(picker, "REPAIR COMPLETE");   // status 1 of repair type 1, shown by its name
        });
        // The picked status is shown by its name.
        assertEquals("REPAIR COMPLETE", ((android.widget.TextView) status.findViewById(R.id.CompletionStatus)).getText().toString());
        status.findViewById(R.id.CompleteRepair).performClick();
        idle();
        later(1000);
        waitUntil("repair completed", () -> latestDialogText().contains("Update successful"));
        // Index 0 is the report sent from the service report's Next, so the completion is the
        // second request.
        String completion = sent("PutAppointmentDetails").get(1);
        assertTrue(completion.contains("<CloseOrComplete>Complete</CloseOrComplete>"));
        assertTrue(completion.contains("<CompletionStatus>REPAIR COMPLETE</CompletionStatus>"));
        // The chosen status is sent with its ID, 1.
        assertTrue(completion.contains("<CompletionStatusID>1</CompletionStatusID>"));
        // Child 6 of the score row gives level 6.
        assertTrue(completion.contains("<SatisfactionLevel>6</SatisfactionLevel>"));
        String history = String.join("", sent("PutRemoteEngineerHistory"));
        assertTrue(history.contains("<Action>COMPLETE REPAIR</Action>"));
        waitUntil("signature stored", () -> !sent("FileUpload").isEmpty() && !isQueued("50001"));
        // The history also carries the signature's name.
        assertTrue(String.join("", sent("PutRemoteEngineerHistory")).contains("<SignatureName>Ann White</SignatureName>"));
        assertTrue(stored("50001").contains("<CompletionStatus>REPAIR COMPLETE</CompletionStatus>"));
    }

    @Test
    public void wholeRepairWithoutACompletionStatusScreenIsSentFromTheFinishScreen() throws Exception {
        // This account's setup opens no completion status screen after Whole Repair.
        loggedOnWithAppointments("engineer2", "Welcome2", "50004");
        CompleteJobActivity complete = reportAndOpenFinishScreen("Re-gassed the cooling circuit.");
        complete.findViewById(R.id.checkquestion1).performClick();
        complete.findViewById(R.id.checkquestion5).performClick();
        sign(complete, "David Black");
        ((android.view.ViewGroup) complete.findViewById(R.id.scoreLinearLayout)).getChildAt(8).performClick();
        complete.findViewById(R.id.FinishAppointment).performClick();
        idle();
        clickDialog(DialogInterface.BUTTON_POSITIVE);   // Whole Repair
        // Nothing is started: the finish screen sends the completion itself.
        assertTrue(shadowOf(complete).peekNextStartedActivity() == null);
        waitUntil("repair completed", () -> latestDialogText().contains("Update successful"));

        // The second PutAppointmentDetails; the first is the report.
        String completion = sent("PutAppointmentDetails").get(1);
        assertTrue(completion.contains("<CloseOrComplete>Complete</CloseOrComplete>"));
        assertTrue(completion.contains("<SatisfactionLevel>8</SatisfactionLevel>"));
        // Sent without any APICommunicationCode element.
        assertTrue(!completion.contains("<APICommunicationCode>"));
        String history = String.join("", sent("PutRemoteEngineerHistory"));
        assertTrue(history.contains("<Action>COMPLETE REPAIR</Action>"));
        assertTrue(history.contains("<Notes>ENGINEER COMPLETED REPAIR</Notes>"));
        // The question text is matched exactly as the app sends it.
        assertTrue(history.contains("<Notes>Are you satisfiedwith the repair? A. Yes</Notes>"));
        waitUntil("signature stored", () -> !sent("FileUpload").isEmpty() && !isQueued("50004"));
        assertTrue(stored("50004").contains("<CloseOrComplete>Complete</CloseOrComplete>"));
    }

    @Test
    public void alternativeStatusChosenOnFinishIsSentAsTheAppointmentsCompletion() throws Exception {
        loggedOnWithAppointments(USER, PASSWORD, "50001");
        // Turns on the alternative statuses, the same switch as in Settings > General.
        AbstractActivity.getSettingsBean().setShowAltCompStatuses(true);   // Settings > General
        // Saved so the screens that read the stored settings see the change.
        AbstractActivity.saveResponse2XML(AbstractActivity.getSettingsBean());
        CompleteJobActivity complete = reportAndOpenFinishScreen("Ordered a new motor.");
        complete.findViewById(R.id.checkquestion2).performClick();
        sign(complete, "Ann White");
        ((android.view.ViewGroup) complete.findViewById(R.id.scoreLinearLayout)).getChildAt(5).performClick();
        complete.findViewById(R.id.FinishAppointment).performClick();
        idle();

        // instead of appointment only / whole repair, the alternative statuses
        Dialog choice = ShadowDialog.getLatestDialog();
        // The choice dialog lists the statuses in ld_choices.
        android.widget.ListView list = choice.findViewById(R.id.ld_choices);
        // Exactly three statuses are offered, in the order the texts show.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(texts(choice.getWindow().getDecorView()).contains("Appointment Complete\nAwaiting Parts\nFurther Visit Required"));
        // Position 1 is the second row, Awaiting Parts.
        list.performItemClick(null, 1, 1);   // Awaiting Parts
        idle();
        later(1000);
        waitUntil("completion answered", () -> latestDialogText().contains("Update successful"));
        // This status is sent with code 506, instead of the 501 that appointment only uses.
        String completion = completions("506").get(0);
        assertTrue(completion.contains("<CloseOrComplete>Close</CloseOrComplete>"));
        assertTrue(completion.contains("<CompletionStatus>AWAITING PARTS</CompletionStatus>"));
        // Awaiting Parts is sent with status ID 2.
        assertTrue(completion.contains("<CompletionStatusID>2</CompletionStatusID>"));
        // The history still records it as an appointment completion.
        assertTrue(String.join("", sent("PutRemoteEngineerHistory")).contains("<Notes>ENGINEER COMPLETED APPOINTMENT</Notes>"));
    }

    /** Picks an item of the app's drop-down field (DropdownSpinner) as a user taps it. */
    private void dropDown(android.view.View field, String item) {
        // Opens the field's popup list.
        android.widget.ListView list = openDropDown(field);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compares each item's string form exactly, so a null item becomes "null".
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // Selecting through the list fires its item click, as a tap does.
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // Fails with the missing item instead of picking nothing.
        throw new AssertionError("no item " + item);
    }

    private android.widget.ListView openDropDown(android.view.View field) {
        field.performClick();
        idle();
        // The popup is read from the field's private popupWindow through reflection, after the
        // click has shown it.
        android.widget.ListPopupWindow popup = org.robolectric.util.ReflectionHelpers.getField(field, "popupWindow");
        return popup.getListView();
    }

    /**
     * Searches depth first, so the first match in pre-order wins and the view itself counts. It
     * returns null when no view in the tree is of that class.
     */
    private static android.view.View find(android.view.View view, Class<?> cls) {
        if (cls.isInstance(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void followUpSlotIsBookedFromTheWeekCalendar() throws Exception {
        loggedOnWithAppointments(USER, PASSWORD, "50001");
        downloadAllLookups();
        CompleteJobActivity complete = reportAndOpenFinishScreen("Parts ordered.");
        // The availability button is shown once the lookups are in.
        assertEquals(android.view.View.VISIBLE, complete.findViewById(R.id.CheckAvailability).getVisibility());
        complete.findViewById(R.id.CheckAvailability).performClick();
        idle();
        // Tapping it shows the week calendar.
        assertEquals(android.view.View.VISIBLE, complete.findViewById(R.id.weekLayout).getVisibility());
        dropDown(complete.findViewById(R.id.ddApptType), "Laundry");   // the job's repair skill
        waitUntil("slots", () -> !sent("SlotAvailabilityForJobAPI").isEmpty());
        // The slot request names job 70001, skill set 10 and 28 days.
        assertEquals("{JobID=70001, SkillSet=10, NumberDays=28}", sent("SlotAvailabilityForJobAPI").get(0));

        complete.findViewById(R.id.BookAppointment).performClick();   // disabled: no day yet
        assertTrue(sent("BookAppointmentForJobAPI").isEmpty());
        android.widget.GridView days = complete.findViewById(R.id.gridview_days);
        // Cells appear only after the slot answer fills the grid, so each poll measures and lays
        // out the grid again. AT_MOST 3000 lets the height follow the rows.
        waitUntil("calendar", () -> {
            days.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(3000, android.view.View.MeasureSpec.AT_MOST));
            days.layout(0, 0, 720, days.getMeasuredHeight());
            return slotCell(days) != null;
        });
        // Taps the first cell that has a free slot.
        slotCell(days).performClick();
        complete.findViewById(R.id.BookAppointment).performClick();
        idle();
        // Booking asks whether the customer has been informed; the positive button closes the
        // question without booking.
        assertTrue(latestDialogText().contains("customer has been informed"));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The confirm box must be ticked before booking goes through.
        complete.findViewById(R.id.checkConfirmBookAppt).performClick();
        complete.findViewById(R.id.BookAppointment).performClick();
        waitUntil("booked", () -> latestDialogText().contains("The appointment has been booked."));
        String booking = sent("BookAppointmentForJobAPI").get(0);
        // The allocation ID is a number, a hyphen, eight digits, a hyphen, then AM, PM or EV, and
        // the skill set sent is 1.
        assertTrue(booking, booking.matches("\\{JobID=70001, DiaryAllocationID=\\d+-\\d{8}-(AM|PM|EV), ServiceProviderSkillsetID=1}"));
        // Takes the allocation ID out of the request body.
        String allocation = booking.replaceAll(".*DiaryAllocationID=([^,]+),.*", "$1");
        // The booked allocation is recorded locally for the appointment.
        assertTrue(AbstractActivity.dbHelper.getBookedDiaryAllocatioIdsHm("50001").containsKey(allocation));
        // Splitting on the job number gives more than two pieces only when it occurs at least
        // twice: two occurrences give three pieces, so a new appointment for the job was stored.
        assertTrue(stored(null).contains("<SLJobNo>70001</SLJobNo>") && stored(null).split("<SLJobNo>70001</SLJobNo>").length > 2);
    }

    /** A day of the week calendar with a free slot. */
    private static android.view.View slotCell(android.widget.GridView days) {
        for (int i = 0; i < days.getChildCount(); i++) {
            // Each cell keeps its day's data as the tag on its date view.
            Object tag = days.getChildAt(i).findViewById(R.id.date).getTag();
            if (tag instanceof com.syneren.remoteengineering.beans.WeekData
                    && com.syneren.remoteengineering.utils.AppointmentUtil.isNotNull(((com.syneren.remoteengineering.beans.WeekData) tag).getSlotDiaryAllocationId())) {
                return days.getChildAt(i);
            }
        }
        // Null when the grid shows no free slot yet, which keeps the caller polling.
        return null;
    }

    /**
     * The advanced service report of the estimate job (grid "Service Report"), written and left with
     * Next: the advanced finish screen, its estimate button tapped (the answer shows after 5 s).
     */
    private Activity estimateButtonTapped(ConfirmProcessGridActivity grid) {
        // tap returns the intent that the grid's Service Report tile starts, which opens the
        // advanced report.
        Activity report = start(com.syneren.remoteengineering.advance.ServiceReportActivityAdv.class, tap(grid, "Service Report"));
        ((EditText) report.findViewById(R.id.DescriptionOfRepair)).setText("Replaced the main board.");
        report.findViewById(R.id.next).performClick();
        idle();
        clickDialog(DialogInterface.BUTTON_NEGATIVE);   // continue without notes
        // The controller field is replaced, so sign pauses and resumes this advanced screen.
        completeScreen = Robolectric.buildActivity(com.syneren.remoteengineering.advance.CompleteJobActivityAdv.class,
                shadowOf(report).getNextStartedActivity()).setup();
        idle();
        Activity complete = completeScreen.get();
        // The estimate button must be visible on this job.
        assertTrue(complete.findViewById(R.id.ibEstimateReady).isShown());
        complete.findViewById(R.id.ibEstimateReady).performClick();
        later(5000);
        return complete;
    }

    /** The overdue job's SLA reason, asked before the finish goes on. */
    private void slaReason(Activity complete) {
        // The reason text is longer than 10 characters, so the first save is accepted and the
        // screen returns.
        forResult(complete, SlaFailureReasonActivity.class, sla -> {
            ((EditText) sla.findViewById(R.id.AddContactHistoryDescription)).setText("Waited for the estimate answer");
            sla.findViewById(R.id.saveContactHistory).performClick();
            idle();
        });
        later(2000);   // the reason is queued: the queue is sent first
    }

    @Test
    public void withTheEstimateShortcutTheEstimateJobFinishesOnTheAdvanceScreen() throws Exception {
        loggedOnWithLocationUpdates();
        // Turns on the advance screens, as in Settings > More > Advanced.
        AppointmentUtil.putShowAdvanceScreensStatus(app, true);   // Settings > More > Advanced
        // Default fault codes are shown as well.
        AbstractActivity.getSettingsBean().setisShowDefaultFaultCodes(true);
        // Steps through job 70002's visit at that location and returns its grid.
        ConfirmProcessGridActivity grid = VisitJobsTest.stepsOf(this, "70002", 53.449, -2.219);

        // no estimate parts: within EstimateIfOver (50.00), accepted; Finish completes the job
        Activity complete = estimateButtonTapped(grid);
        // The signature is taken while the estimate answer is shown.
        sign(complete, "Brian Green");
        waitUntilALocationReply();
        // The finish button is on screen and the screen is still open.
        assertTrue(complete.findViewById(R.id.FinishAppointment).isShown() && !complete.isFinishing());
        complete.findViewById(R.id.FinishAppointment).performClick();
        idle();
        slaReason(complete);
        // The completion must carry ESTIMATE ACCEPTED, the signature must be uploaded and the
        // queue must be empty.
        waitUntil("completed", () -> String.join("", sent("PutAppointmentDetails")).contains("<EstimateStatus>ESTIMATE ACCEPTED</EstimateStatus>")
                && !sent("FileUpload").isEmpty() && !isQueued("50002"));
        // The job is closed on the server.
        assertTrue(stored("50002").contains("<CloseOrComplete>Close</CloseOrComplete>"));
        assertTrue(sent("FileUpload").get(0).contains("<SignatureName>Brian Green</SignatureName>"));
        assertTrue(complete.isFinishing());   // on to the customer survey

        // SL has priced an estimate part over the limit: the estimate is sent as ready and the countdown runs
        serverDataWith("appointments.xml", "standby light flashing.</FaultDescription>\n      </FaultReport>", "standby light flashing."
                + "</FaultDescription></FaultReport><PartsAttached><Part><SLPartID>9201</SLPartID><PartNo>PSU-55X</PartNo><Quantity>1</Quantity>"
                + "<UnitPrice>79.00</UnitPrice><PartType>E</PartType></Part></PartsAttached>");
        markRequests();
        // A fresh pass through the visit's steps reaches the estimate button again.
        complete = estimateButtonTapped(VisitJobsTest.stepsOf(this, "70002", 53.449, -2.219));
        slaReason(complete);
        // This time the estimate is sent as ESTIMATE READY.
        waitUntil("estimate ready", () -> String.join("", sent("PutAppointmentDetails")).contains("<EstimateStatus>ESTIMATE READY</EstimateStatus>"));
        later(2000);
        // Two seconds later the countdown text still contains 00:5, so it has been running only a
        // short time.
        assertTrue(texts(complete.findViewById(R.id.tvEstStatusSent)), texts(complete.findViewById(R.id.tvEstStatusSent)).contains("00:5"));
    }

    @Test
    public void wholeRepairOnTheAdvanceCompletionScreenLeadsToTheSurvey() throws Exception {
        loggedOnWithLocationUpdates();
        todaysAppointments("50001");
        AppointmentUtil.putCurrentAppId(app, "50001");
        AppointmentUtil.putShowAdvanceScreensStatus(app, true);   // Settings > Advance: advance screens
        downloadAllLookups();   // the advance screen finds the make's manufacturer in the makes lookup
        // Appointment 50001 is finished as a whole repair with the advance screens on.
        CompleteJobActivity complete = reportAndOpenFinishScreen("Replaced the heater element.");
        complete.findViewById(R.id.checkquestion3).performClick();
        sign(complete, "Ann White");
        ((android.view.ViewGroup) complete.findViewById(R.id.scoreLinearLayout)).getChildAt(9).performClick();
        complete.findViewById(R.id.FinishAppointment).performClick();
        idle();
        clickDialog(DialogInterface.BUTTON_POSITIVE);   // Whole Repair
        // The signature name reaches the advanced status screen as an extra.
        assertEquals("Ann White", shadowOf(complete).peekNextStartedActivity().getStringExtra("SignatureName"));
        com.syneren.remoteengineering.advance.CompletionStatusActivityAdv status =
                next(complete, com.syneren.remoteengineering.advance.CompletionStatusActivityAdv.class);
        EditText model = status.findViewById(R.id.Model);
        // A partial model; search completes it.
        model.setText("DW");
        status.findViewById(R.id.searchModel).performClick();   // one ACME model, DW600, matches
        // Waits until the search has changed the text.
        waitUntil("model", () -> !"DW".equals(model.getText().toString()));
        assertEquals("DW600", model.getText().toString());

        status.findViewById(R.id.CompleteRepair).performClick();
        idle();
        // Unlike the basic screen, this screen asks for the completion status before the
        // confirmation.
        assertTrue(latestDialogText().contains("Please select Completion Status"));
        status.findViewById(R.id.searchSlServiceAction).performClick();
        waitUntil("service actions", () -> shadowOf(status).peekNextStartedActivity() != null);
        // The service action is picked by its name.
        forResult(status, com.syneren.remoteengineering.widget.CharFilterRecyclerForDBDataActivity.class, picker -> pick(picker, "No Fault Found"));
        status.findViewById(R.id.searchSlCompletionStatus).performClick();
        // the one status of that service action is filled in without a list
        waitUntil("completion status", () -> "NO FAULT FOUND".equals(((android.widget.TextView) status.findViewById(R.id.CompletionStatus)).getText().toString()));
        status.findViewById(R.id.CompleteRepair).performClick();
        idle();
        // With a status chosen, the confirmation is the last check.
        assertTrue(latestDialogText().contains("must confirm the completion status"));
        status.findViewById(R.id.ConfirmDetailsCheckBox).performClick();
        // Five seconds lets a location update go out while the screen stays filled in.
        later(5000);
        waitUntilALocationReply();
        assertTrue(!status.isFinishing() && shadowOf(status).peekNextStartedActivity() == null);   // still filled in
        status.findViewById(R.id.CompleteRepair).performClick();
        idle();
        // The repair counts as sent once a second PutAppointmentDetails exists after the report.
        waitUntil("repair completed", () -> sent("PutAppointmentDetails").size() == 2);
        String completion = sent("PutAppointmentDetails").get(1);
        assertTrue(completion.contains("<CloseOrComplete>Complete</CloseOrComplete>"));
        assertTrue(completion.contains("<CompletionStatus>NO FAULT FOUND</CompletionStatus>"));
        // No Fault Found is sent with status ID 3.
        assertTrue(completion.contains("<CompletionStatusID>3</CompletionStatusID>"));
        // The searched model goes out with the completion.
        assertTrue(completion.contains("<Model>DW600</Model>"));
        // accepted: the customer survey follows
        waitUntil("survey", () -> shadowOf(status).peekNextStartedActivity() != null);
        // The survey screen follows once the completion is accepted.
        assertEquals(com.syneren.remoteengineering.advance.CustomerServeyHardCodedQtnaireActivityAdv.class.getName(),
                shadowOf(status).getNextStartedActivity().getComponent().getClassName());
        // The history, the signature upload and an empty queue must all follow.
        waitUntil("history and signature", () -> String.join("", sent("PutRemoteEngineerHistory")).contains("<Action>COMPLETE REPAIR</Action>")
                && !sent("FileUpload").isEmpty() && !isQueued("50001"));
        assertTrue(shadowOf(status).peekNextStartedActivity() == null);   // moved on once
    }
}
