/*
 * Robolectric tests that drive a job visit's report screens the way an engineer would: tapping
 * views, typing text, answering dialogs, and checking both what the screens show and the XML
 * requests they send. Each test starts from the shared fresh visit and opens the job's step grid
 * with stepsOf. From the grid it starts the screen behind a tile, then follows the screens each
 * one launches. pickFromList completes the list screens a report asks for, running the picked row
 * and feeding the result back to the asking screen. Settings-bean flags are set before the grid is
 * opened, and they switch in the advanced service report, the installation screens or the
 * engineer-notes reminder.
 */
package com.syneren.remoteengineering;

import static com.syneren.remoteengineering.VisitJobsTest.clickInDialog;
import static com.syneren.remoteengineering.VisitJobsTest.stepsOf;
import static com.syneren.remoteengineering.VisitJobsTest.todaysJobs;
import static com.syneren.remoteengineering.VisitJobsTest.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syneren.remoteengineering.advance.ServiceReportActivityAdv;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The reports of a job visit: the service report (basic and advanced),
 * contact-history and engineer notes, and the installation job's instructions, items and report.
 */
@Config(shadows = {JobTestBase.RealTabHost.class, JobTestBase.RealTabSpec.class})   // the add-items screen
public class VisitReportTest extends JobTestBase {

    // Runs before every test, so each one starts from the same visit state that the job-visit
    // tests use.
    @Before
    public void freshVisit() throws Exception {
        VisitJobsTest.freshVisit(this);
    }

    // Delegates to next from the base class, returning the screen of the given class that from has
    // just started.
    private <T extends Activity> T open(Activity from, Class<T> screen) {
        return next(from, screen);
    }

    // The cast throws ClassCastException if the id names a view that is not an EditText.
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    // Works for EditText fields too, since EditText extends TextView.
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the list the screen asked for, taps the row showing the text and hands the answer back. */
    private void pickFromList(Activity from, int requestCode, String row) {
        // Takes the next result request the screen made; the test fails here if none was made or
        // if its request code differs from the expected one.
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no list opened", asked);
        assertEquals(requestCode, asked.requestCode);
        Class<? extends Activity> screen;
        try {
            // The list class is resolved from the intent's component, so the same intent and its
            // extras start whichever list screen was asked for; a missing class becomes an
            // AssertionError that fails the test.
            screen = Class.forName(asked.intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity list = start(screen, asked.intent);
        // Holds the matching row; the polling loop stops as soon as it is set.
        View[] found = new View[1];
        // Polls for up to ten seconds, because the list may only fill after queued work has run,
        // and each pass idles first.
        long end = System.currentTimeMillis() + 10000;
        while (found[0] == null && System.currentTimeMillis() < end) {
            idle();
            View content = list.getWindow().getDecorView();
            // Adapter-backed lists create their row views during measure and layout, so the window
            // is laid out at a fixed 1080 by 4000 size, tall enough for many rows, before it is
            // searched.
            content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            content.layout(0, 0, 1080, 4000);
            found[0] = rowWith(content, row);
        }
        // On failure the message lists every text on the list screen.
        assertNotNull(row + " not in " + texts(list.getWindow().getDecorView()), found[0]);
        found[0].performClick();
        idle();
        // A tap that does not finish the list screen means the row was not accepted as a choice.
        assertTrue(row + " not taken", list.isFinishing());
        // Passing the original intent with the list's result code and data lets the asking screen
        // handle the answer as if the system had returned it.
        shadowOf(from).receiveResult(asked.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle();
    }

    /** The list row (a child of a list) holding the text. */
    private static View rowWith(View view, String text) {
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if ((group instanceof ListView || group instanceof androidx.recyclerview.widget.RecyclerView)
                        && texts(child).contains(text)) {
                    // ListView item clicks go to the list's item listener, not to the row, so a
                    // row with no click listener of its own is returned as a detached view whose
                    // performClick fires the list's item click.
                    if (group instanceof ListView && !child.hasOnClickListeners()) {
                        ListView listView = (ListView) group;
                        return new View(view.getContext()) {
                            @Override
                            public boolean performClick() {
                                // The position is looked up when the click happens, so it matches
                                // the list as laid out at that moment.
                                int position = listView.getPositionForView(child);
                                return listView.performItemClick(child, position, listView.getItemIdAtPosition(position));
                            }
                        };
                    }
                    return child;
                }
                // Children that are not matching list rows are searched too, which also finds
                // lists nested inside other layouts.
                View found = rowWith(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no row matches, and also for any view that is not a ViewGroup.
        return null;
    }

    @Test
    public void serviceReportSendsTheRepairAndLeadsToCompletion() {
        ConfirmProcessGridActivity grid = stepsOf(this, "70001", 53.43, -2.23);
        ServiceReportActivity report = start(ServiceReportActivity.class, tap(grid, "Service Report"));

        // Pressing Next with no repair description must stop at the mandatory-field dialog.
        report.findViewById(R.id.next).performClick();
        idle();
        assertTrue(dialogText(), dialogText().contains(report.getString(R.string.You_must_enter__Repair_Desc)));

        report.findViewById(R.id.plus_button).performClick();
        // The plus button must ask with request code 106; picking the short row "Pump replaced"
        // fills in the longer repair text asserted below.
        pickFromList(report, 106, "Pump replaced");
        assertEquals("REPLACED FAULTY DRAIN PUMP, TESTED ON FULL CYCLE.", text(report, R.id.DescriptionOfRepair));
        // the job's fault codes for its make come from the downloaded lookups
        TableLayoutHolder symptom = new TableLayoutHolder(report.findViewById(R.id.tblFCsDynamic));
        assertTrue(texts(symptom.table), texts(symptom.table).contains("Symptom:") && texts(symptom.table).contains("Repair Action:"));
        // The first fault-code row's tip opens its own list, which is expected under request code
        // 3501.
        symptom.table.getChildAt(0).findViewById(R.id.tipsJobFaultCode).performClick();
        pickFromList(report, 3501, "Will not drain");
        report.findViewById(R.id.tipsUnitLocation).performClick();
        pickFromList(report, 112, "Utility Room");
        assertEquals("Utility Room", text(report, R.id.UnitLocation));

        // a second visit is needed: the reason is picked
        report.findViewById(R.id.checknewappt).performClick();
        idle();
        // The reason chooser is the most recent dialog; one radio button is ticked before Continue
        // is pressed.
        Dialog reasons = ShadowDialog.getLatestDialog();
        ((RadioButton) viewWithText(reasons.getWindow().getDecorView(), report.getString(R.string.l2_part_required))).setChecked(true);
        clickInDialog(this, report.getString(R.string.continue1));

        // Earlier list screens are also recorded as started activities, so they are cleared to
        // make the check below see only what Next starts.
        shadowOf(report).clearNextStartedActivities();
        report.findViewById(R.id.next).performClick();
        idle();
        // no engineer note yet: the engineer is reminded, and may go on
        assertTrue(dialogText(), dialogText().contains(report.getString(R.string.verify_Engineer_Notes)));
        clickInDialog(this, report.getString(R.string.continue1));
        assertEquals(CompleteJobActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());

        // The service history update must carry the typed and picked values, the second-call flag
        // with its reason, and ids of 1 for the picked fault code.
        String update = waitForRequest(this, "PutAppointmentDetails", "<ServiceHistory>");
        assertTrue(update, update.contains("<DescriptionOfRepair>REPLACED FAULTY DRAIN PUMP, TESTED ON FULL CYCLE.</DescriptionOfRepair>")
                && update.contains("<UnitLocation>Utility Room</UnitLocation>")
                && update.contains("<SecondFieldCallRequired>Y</SecondFieldCallRequired>")
                && update.contains("<userNewAppointmentReason>" + report.getString(R.string.l2_part_required) + "</userNewAppointmentReason>")
                && update.contains("<JobFaultCodeID>1</JobFaultCodeID>") && update.contains("<JobFaultCodeLookupID>1</JobFaultCodeLookupID>"));
    }

    // Wraps the fault-code table as a ViewGroup so its rows can be reached by index; the cast
    // fails at construction if the view is not a ViewGroup.
    private static class TableLayoutHolder {
        final android.view.ViewGroup table;

        TableLayoutHolder(View table) {
            this.table = (android.view.ViewGroup) table;
        }
    }

    @Test
    public void advancedServiceReportChosenBySettingSendsItsFaultCodes() {
        // The flag is set before the grid is opened and tapped, and with it the Service Report
        // tile leads to ServiceReportActivityAdv.
        AbstractActivity.getSettingsBean().setisShowDefaultFaultCodes(true);
        ConfirmProcessGridActivity grid = stepsOf(this, "70001", 53.43, -2.23);
        Intent adv = tap(grid, "Service Report");
        assertEquals(ServiceReportActivityAdv.class.getName(), adv.getComponent().getClassName());
        ServiceReportActivityAdv report = start(ServiceReportActivityAdv.class, adv);
        // on SL the four codes are fixed
        assertEquals("N", text(report, R.id.JobFaultCode1));
        assertEquals("119", text(report, R.id.JobFaultCode2));
        assertEquals("SR", text(report, R.id.JobFaultCode3));
        assertEquals("08", text(report, R.id.JobFaultCode4));

        report.findViewById(R.id.plus_button).performClick();
        pickFromList(report, 106, "Belt replaced");
        type(report, R.id.NewFirmwareVersion, "2.1.7");
        // With reminders off, Next goes straight to job completion, without the engineer-notes
        // dialog that the first test answers.
        AbstractActivity.getSettingsBean().setShowEngineerNotesReminders(false);
        shadowOf(report).clearNextStartedActivities();
        report.findViewById(R.id.next).performClick();
        idle();
        assertEquals(CompleteJobActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
        String update = waitForRequest(this, "PutAppointmentDetails", "<ServiceHistory>");
        // The picked repair text, the typed firmware version and the four fixed codes must all
        // reach the server.
        assertTrue(update, update.contains("Fitted new drive belt, drum rotates freely.") && update.contains("<NewFirmwareVersion>2.1.7</NewFirmwareVersion>")
                && update.contains("<JobFaultCode1>N</JobFaultCode1>") && update.contains("<JobFaultCode2>119</JobFaultCode2>")
                && update.contains("<JobFaultCode3>SR</JobFaultCode3>") && update.contains("<JobFaultCode4>08</JobFaultCode4>"));
    }

    // A contact-history note is refused without an action and then without a description; once
    // both are present it is sent, private, for SLAppID 50001.
    @Test
    public void contactHistoryNoteNeedsAnActionAndAText() {
        ConfirmProcessGridActivity grid = stepsOf(this, "70001", 53.43, -2.23);
        ServiceReportActivity report = start(ServiceReportActivity.class, tap(grid, "Service Report"));
        report.findViewById(R.id.Add_Contact_History).performClick();
        AddContactHistoryActivity note = open(report, AddContactHistoryActivity.class);
        // the actions list opens at once; backed out of, the note has no action yet
        ShadowActivity.IntentForResult actions = shadowOf(note).getNextStartedActivityForResult();
        // No result is fed back for this request, so the note is saved below with no action
        // chosen.
        assertEquals(301, actions.requestCode);
        type(note, R.id.AddContactHistoryDescription, "Customer asked for a call before the next visit");
        note.findViewById(R.id.saveContactHistory).performClick();
        idle();
        assertTrue(dialogText(), dialogText().contains(note.getString(R.string.field_mandatory_contacthistory_notes)));

        // Tapping the action field reopens the same list under request code 301.
        note.findViewById(R.id.AddContactHistoryActicon).performClick();
        pickFromList(note, 301, "CUSTOMER CONTACTED");
        // The description is cleared so that the second mandatory check, for the text, is the one
        // that fires.
        type(note, R.id.AddContactHistoryDescription, "");
        note.findViewById(R.id.saveContactHistory).performClick();
        idle();
        assertTrue(dialogText(), dialogText().contains(note.getString(R.string.field_mandatory_contacthistory_notes_desc)));
        type(note, R.id.AddContactHistoryDescription, "Customer asked for a call before the next visit");
        ((android.widget.CheckBox) note.findViewById(R.id.chkMakePrivate)).setChecked(true);
        note.findViewById(R.id.saveContactHistory).performClick();
        idle();
        assertTrue(note.isFinishing());

        // The note must be sent with Action 8, the private flag from the checkbox, and SLAppID
        // 50001, which matches job 70001.
        String update = waitForRequest(this, "PutAppointmentDetails", "Customer asked for a call before the next visit");
        assertTrue(update, update.contains("<Action>8</Action>") && update.contains("<Private>Y</Private>") && update.contains("<SLAppID>50001</SLAppID>"));
        // The saved note must also appear in the grid's current appointment; the failure message
        // prints the grid's texts.
        assertTrue(texts(grid.getWindow().getDecorView()) + "", grid.getCurrentAppointment().getContactHistories().stream()
                .anyMatch(c -> "Customer asked for a call before the next visit".equals(c.getNotes())));
        // Waits until the database's upload items for 50001 include none described as
        // AddContactHistory.
        waitUntil("the upload log", () -> AbstractActivity.dbHelper.queryUploadItemByAppID("50001").stream()
                .noneMatch(i -> "AddContactHistory".equals(i.getDescription())));
    }

    @Test
    public void engineerNotesOfTenCharactersForTheJobOrFromTheJobList() {
        ConfirmProcessGridActivity grid = stepsOf(this, "70001", 53.43, -2.23);
        ServiceReportActivity report = start(ServiceReportActivity.class, tap(grid, "Service Report"));
        report.findViewById(R.id.Add_Re_Notes).performClick();
        AddRemoteEngineerNotesActivity notes = open(report, AddRemoteEngineerNotesActivity.class);

        // "PUMP OK" is only seven characters, fewer than ten, so saving must show the
        // ten-character warning.
        type(notes, R.id.AddContactHistoryDescription, "PUMP OK");
        notes.findViewById(R.id.saveContactHistory).performClick();
        idle();
        assertTrue(dialogText(), dialogText().contains(notes.getString(R.string.max_10charactors)));

        notes.findViewById(R.id.plus_button).performClick();
        // The picked text is appended after ", ", which makes "PUMP OK, NOISY", fourteen
        // characters, so the next save goes through.
        pickFromList(notes, 301, "NOISY");
        assertEquals("PUMP OK, NOISY", text(notes, R.id.AddContactHistoryDescription));
        ((android.widget.CheckBox) notes.findViewById(R.id.chkMakePrivate)).setChecked(true);
        notes.findViewById(R.id.saveContactHistory).performClick();
        idle();
        assertTrue(notes.isFinishing());
        String update = waitForRequest(this, "PutAppointmentDetails", "PUMP OK, NOISY");
        // A job note is sent as Action 2, with the private flag and the job's SLAppID.
        assertTrue(update, update.contains("<Action>2</Action>") && update.contains("<Private>Y</Private>") && update.contains("<SLAppID>50001</SLAppID>"));

        // with a note added, the report goes on without the reminder
        type(report, R.id.DescriptionOfRepair, "PUMP CLEARED");
        shadowOf(report).clearNextStartedActivities();
        report.findViewById(R.id.next).performClick();
        idle();
        assertEquals(CompleteJobActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());

        // a parts note from the parts screen
        Intent partsNote = new Intent(app, AddRemoteEngineerNotesActivity.class).putExtra("which", R.string.add_part_to_job);
        AddRemoteEngineerNotesActivity parts = start(AddRemoteEngineerNotesActivity.class, partsNote);
        assertEquals(parts.getString(R.string.add_parts_note), text(parts, R.id.ContractsTitle));
        type(parts, R.id.AddContactHistoryDescription, "DRAIN PUMP USED FROM VAN");
        parts.findViewById(R.id.saveContactHistory).performClick();
        String partsUpdate = waitForRequest(this, "PutAppointmentDetails", "DRAIN PUMP USED FROM VAN");
        assertTrue(partsUpdate, partsUpdate.contains("<Action>3</Action>"));

        // from the job list, for another job
        JobsListActivity list = todaysJobs(this);
        ListView rows = list.findViewById(R.id.jobList);
        // Rows are built straight from the adapter rather than laid out; the note button tagged
        // addReNote is clicked in every row showing job 70002.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (texts(row).contains("70002")) {
                row.findViewWithTag("addReNote").performClick();
            }
        }
        AddRemoteEngineerNotesActivity other = next(list, AddRemoteEngineerNotesActivity.class);
        type(other, R.id.AddContactHistoryDescription, "CUSTOMER WILL BE IN AFTER 2PM");
        other.findViewById(R.id.saveContactHistory).performClick();
        String otherUpdate = waitForRequest(this, "PutAppointmentDetails", "CUSTOMER WILL BE IN AFTER 2PM");
        // A note started from the job list is sent for that row's job, 50002, with the same Action
        // 2 as a job note.
        assertTrue(otherUpdate, otherUpdate.contains("<SLAppID>50002</SLAppID>") && otherUpdate.contains("<Action>2</Action>"));
    }

    @Test
    public void installationJobInstructionsItemsAndReport() throws Exception {
        // The appointment data is rewritten so that each second string repeats the one before it
        // with a change: the day goes from 1 to 0, and a delivered KIT-10 part with PartID 9301 is
        // added after the fault report, which the report screen later lists and deletes.
        serverDataWith("appointments.xml", "<Appointment engineer=\"engineer1\" day=\"1\">", "<Appointment engineer=\"engineer1\" day=\"0\">",
                "<FaultDescription>Install new dishwasher and remove old unit.</FaultDescription>\n      </FaultReport>",
                "<FaultDescription>Install new dishwasher and remove old unit.</FaultDescription>\n      </FaultReport>"
                        + "<PartsAttached><Part><SLPartID>9301</SLPartID><PartID>9301</PartID><PartNo>KIT-10</PartNo>"
                        + "<Description>Fitting kit</Description><Quantity>1</Quantity><PartStatus>PART DELIVERED</PartStatus></Part></PartsAttached>");
        // the installation screens are turned on in the (admin) advanced settings
        AbstractActivity.getSettingsBean().setisShowInstallationScreens(true);
        ConfirmProcessGridActivity grid = stepsOf(this, "70003", 53.443, -2.278);

        InstallationInstructionsActivity instructions = start(InstallationInstructionsActivity.class, tap(grid, "Installation Instructions"));
        // the stored description is shown for editing
        assertEquals("Install new dishwasher and remove old unit.", text(instructions, R.id.InstallDescription));
        // The photo button must start a screen whose "which" extra is R.string.INSTALLATION.
        instructions.findViewById(R.id.takePhoto_id).performClick();
        Intent photos = shadowOf(instructions).getNextStartedActivity();
        assertEquals(R.string.INSTALLATION, photos.getIntExtra("which", 0));
        type(instructions, R.id.InstallDescription, "Install under counter, connect to existing cold feed.");
        // Next sends the edited text as the appointment's FaultDescription for SLAppID 50003.
        instructions.findViewById(R.id.next).performClick();
        String described = waitForRequest(this, "PutAppointmentDetails", "<FaultDescription>Install under counter");
        assertTrue(described, described.contains("<SLAppID>50003</SLAppID>"));

        InstallationAddItemsActivity items = open(instructions, InstallationAddItemsActivity.class);
        type(items, R.id.PartNo, "BLT-200");
        // Searching by part number fills in the description, "Drive belt" for BLT-200.
        items.findViewById(R.id.searchPartNo).performClick();
        idle();
        assertEquals("Drive belt", text(items, R.id.Description));
        // none in the van: it cannot be fitted from stock, only requested
        type(items, R.id.jobQuantity, "1");
        items.findViewById(R.id.fitPart).performClick();
        idle();
        // The van holds none of this part, so fitting a quantity of 1 is refused with the limit
        // formatted as "0".
        assertTrue(dialogText(), dialogText().contains(String.format(items.getString(R.string.must_be_lessthan), "0")));
        items.findViewById(R.id.requestPartFromStock).performClick();
        idle();
        assertTrue(dialogText(), dialogText().contains(items.getString(R.string.part_add_success)));
        // The request must be flagged as from stock and carry the engineer order request status.
        String requested = waitForRequest(this, "PutAppointmentDetails", "<PartNo>BLT-200</PartNo>");
        assertTrue(requested, requested.contains("<RequestPartFromStock>Y</RequestPartFromStock>")
                && requested.contains("<PartStatus>ENGINEER ORDER REQUEST</PartStatus>"));
        // Adding the part also sends an engineer history request containing "FITTED PARTS".
        waitForRequest(this, "PutRemoteEngineerHistory", "FITTED PARTS");
        assertTrue(texts(items.findViewById(R.id.AddPartsTableLayout)), texts(items.findViewById(R.id.AddPartsTableLayout)).contains("BLT-200"));
        items.findViewById(R.id.next).performClick();

        InstallationReportActivity report = open(items, InstallationReportActivity.class);
        // The report screen must list the model and the KIT-10 part attached to the job.
        String screen = texts(report.getWindow().getDecorView());
        assertTrue(screen, screen.contains("DW600") && screen.contains("KIT-10"));
        // the old fitting kit is taken off the job
        android.view.ViewGroup parts = report.findViewById(R.id.AddPartsTableLayout);
        android.view.ViewGroup kitRow = null;
        // The search starts from the second row of the table, and the last row showing KIT-10
        // wins.
        for (int i = 1; i < parts.getChildCount(); i++) {
            if (texts(parts.getChildAt(i)).contains("KIT-10")) {
                kitRow = (android.view.ViewGroup) parts.getChildAt(i);
            }
        }
        // The last view in the part's row is tapped to remove it; if no row was found, kitRow is
        // null and the test fails here.
        kitRow.getChildAt(kitRow.getChildCount() - 1).performClick();
        idle();
        // Confirming with Yes must send a DeleteParts request for PartID 9301.
        clickInDialog(this, report.getString(R.string.Yes));
        String deleted = waitForRequest(this, "DeleteParts", "KIT-10");
        assertTrue(deleted, deleted.contains("<PartID>9301</PartID>"));

        // the report needs a description of the installation
        report.findViewById(R.id.next).performClick();
        idle();
        // Next with no description warns; answering No must keep the report open for the text to
        // be entered.
        assertTrue(dialogText(), dialogText().contains(report.getString(R.string.Warning_Enter_Repair_Desc)));
        clickInDialog(this, report.getString(R.string.No));
        assertFalse(report.isFinishing());
        type(report, R.id.DescriptionOfRepair, "Installed and tested, old unit removed.");
        shadowOf(report).clearNextStartedActivities();
        report.findViewById(R.id.next).performClick();
        idle();
        // With a description present, Next shows a dialog, and Continue leads to job completion.
        clickInDialog(this, report.getString(R.string.continue1));
        assertEquals(CompleteJobActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
        // The final update must carry the typed description for SLAppID 50003.
        String reported = waitForRequest(this, "PutAppointmentDetails", "<DescriptionOfRepair>Installed and tested, old unit removed.</DescriptionOfRepair>");
        assertTrue(reported, reported.contains("<SLAppID>50003</SLAppID>"));
    }
}
