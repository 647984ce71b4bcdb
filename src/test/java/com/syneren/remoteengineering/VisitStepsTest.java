/*
 * Robolectric tests walk one engineer visit through the steps grid and the confirm screens its
 * tiles open. Each test starts from the fresh visit that VisitJobsTest sets up. It may rewrite the
 * served appointment data with serverDataWith, or change the shared settings bean, before the grid
 * is built. It then drives a screen by setting field text and clicking views, calling idle()
 * between steps. Results are checked in three places: the intent a click started, read off the
 * Robolectric shadow; the request bodies the server received, waited for by request name and a
 * marker in the body; and the in-memory appointment. A screen started for a result is played by
 * starting the target activity from the captured intent and handing its result back by hand, as
 * pickFromList does for list lookups.
 */
package com.syneren.remoteengineering;

import static com.syneren.remoteengineering.VisitJobsTest.clickInDialog;
import static com.syneren.remoteengineering.VisitJobsTest.stepsOf;
import static com.syneren.remoteengineering.VisitJobsTest.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The steps of a job visit: the steps grid, reached by confirming arrival
 * at the job and commencing the service, and the confirm screens it opens.
 */
public class VisitStepsTest extends JobTestBase {

    @Before
    public void freshVisit() throws Exception {
        // Passes this instance to the VisitJobsTest setup, so both test classes begin each test
        // from the same visit.
        VisitJobsTest.freshVisit(this);
    }

    /**
     * Opens the list screen the activity asked for, taps the row showing the text (the add button
     * when null), and hands its answer back, as Android does.
     */
    private void pickFromList(Activity from, int requestCode, String row) {
        // Takes the next for-result intent off the shadow's queue, so a second call returns the
        // one after it. The request code ties the list to the field that asked for it: 120 for the
        // model and 204 for the unit type in the tests below.
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no list opened", asked);
        assertEquals(requestCode, asked.requestCode);
        // The list is started from the very intent the screen sent, so any extras the screen put
        // in reach it.
        com.syneren.remoteengineering.widget.CharFilterRecyclerForDBDataActivity list =
                start(com.syneren.remoteengineering.widget.CharFilterRecyclerForDBDataActivity.class, asked.intent);
        // A null row means "add new" rather than a pick.
        if (row == null) {
            list.findViewById(R.id.fab).performClick();
            later(2000);
        } else {
            androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.recycler_view);
            // A one-element array, because the lambda can only capture effectively final locals;
            // it carries the matching row out of the check.
            View[] found = new View[1];
            waitUntil(row + " in the list", () -> {
                // Each try measures and lays the list out at 1000x4000 so that it creates its
                // child row views. Only rows laid out inside that height are children, so a row
                // further down would never be found.
                rows.measure(0, 0);
                rows.layout(0, 0, 1000, 4000);
                for (int i = 0; i < rows.getChildCount(); i++) {
                    // texts gives a String, so contains is a substring match and the first row
                    // that includes the text wins. For example, "DW600" would also match a row
                    // "DW6000" that came before it.
                    if (texts(rows.getChildAt(i)).contains(row)) {
                        found[0] = rows.getChildAt(i);
                        return true;
                    }
                }
                return false;
            });
            found[0].performClick();
            idle();
        }
        // Robolectric does not route a finished activity's result back to its caller. The list's
        // result code and intent are therefore read off its shadow and passed to the calling
        // screen with receiveResult.
        assertTrue(list.isFinishing());
        shadowOf(from).receiveResult(asked.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle();
    }


    private ConfirmProcessGridActivity steps() {
        // Every test here except the second-engineer one reaches the grid through this helper, for
        // job 70001.
        return stepsOf(this, "70001", 53.43, -2.23);
    }

    private <T extends Activity> T open(ConfirmProcessGridActivity grid, String label, Class<T> screen) {
        // tap returns the intent the tile started. Checking its class before starting it makes a
        // wrong tile fail with the label in the message, instead of starting the wrong screen.
        Intent intent = tap(grid, label);
        assertNotNull(label + " opened nothing", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void stepsGridOpensTheStepsOfARepairJob() {
        ConfirmProcessGridActivity grid = steps();
        // tiles joins the tile labels, each followed by "|": nine tiles for this repair job.
        assertEquals("Confirm Customer|Confirm Product|Confirm Warranty|Reported Fault|Add Parts|Service Report|Call Base|"
                + "Video Assistance|Finish|", tiles(grid));
        String screen = texts(grid.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Mrs Alice Brown") && screen.contains("Previous Visit History Summary"));

        // Call Base and Video Assistance are not in the table, so where their taps lead is not
        // checked.
        Object[][] steps = {{"Confirm Customer", CustomerDetailsActivity.class}, {"Confirm Product", UnitDetailsActivity.class},
                {"Confirm Warranty", WarrantyDetailsActivity.class}, {"Reported Fault", FaultReportActivity.class},
                {"Add Parts", AddPartsMainSkylineActivity.class}, {"Service Report", ServiceReportActivity.class},
                {"Finish", CompleteJobActivity.class}};
        for (Object[] step : steps) {
            assertEquals((String) step[0], ((Class<?>) step[1]).getName(), tap(grid, (String) step[0]).getComponent().getClassName());
        }
        // the advanced service report is chosen in the (admin) advanced settings
        AbstractActivity.getSettingsBean().setisShowDefaultFaultCodes(true);
        // Once the flag is set through setisShowDefaultFaultCodes, the same Service Report tile
        // leads to the advanced screen instead.
        assertEquals(com.syneren.remoteengineering.advance.ServiceReportActivityAdv.class.getName(),
                tap(grid, "Service Report").getComponent().getClassName());

        grid.findViewById(R.id.tvHistoricJobs).performClick();
        // The history link starts its screen plainly, not for a result, so getNextStartedActivity
        // finds it.
        assertEquals(PreviousVisitHistoryActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stepsGridTilesFollowTheSettingsAndTheClient() throws Exception {
        // The served data is rewritten before steps() builds the grid. "&amp;" is the XML escape,
        // so the client reads as D&G.
        serverDataWith("appointments.xml", "<Client>HomeCare Insurance</Client>", "<Client>D&amp;G</Client>");
        ConfirmProcessGridActivity grid = steps();
        // a D&G client's warranty is its policy
        assertTrue(tiles(grid), tiles(grid).startsWith("Confirm Customer|Confirm Product|Confirm Policy|Reported Fault|"));

        // screens the service provider turns off leave blank tiles at the end
        AbstractActivity.getSettingsBean().setShowConfirmCustomerScreen(false);
        AbstractActivity.getSettingsBean().setShowServiceReportScreen(false);
        // A newly started grid is used to see the changed settings; the first grid is not checked
        // again.
        ConfirmProcessGridActivity fewer = start(ConfirmProcessGridActivity.class, new Intent(app, ConfirmProcessGridActivity.class));
        // With Confirm Customer and Service Report off, seven labels remain and two blank tiles
        // keep the grid at nine. In this grid Finish also comes before Call Base and Video
        // Assistance, unlike the full grid.
        assertEquals("Confirm Product|Confirm Policy|Reported Fault|Add Parts|Finish|Call Base|Video Assistance|||", tiles(fewer));
        GridView gv = fewer.findViewById(R.id.footerBarGrid);
        // Clearing the queue first means a null below can only come from this click.
        shadowOf(fewer).clearNextStartedActivities();
        // Index 8 is the last, blank tile; its view is taken from the adapter and clicked
        // directly.
        gv.getAdapter().getView(8, null, gv).performClick();
        assertNull("a blank tile opens nothing", shadowOf(fewer).getNextStartedActivity());
    }

    @Test
    public void confirmCustomerDetailsSendsTheChangesAndGoesOnToTheUnit() {
        ConfirmProcessGridActivity grid = steps();
        CustomerDetailsActivity customer = open(grid, "Confirm Customer", CustomerDetailsActivity.class);

        customer.findViewById(R.id.tipsCustTitle).performClick();
        AlertDialog titles = (AlertDialog) ShadowDialog.getLatestDialog();
        int dr = -1;
        // Finds "Dr" among the title dialog's items, keeping the last match. If it is absent, dr
        // stays -1 and the title assertion below fails.
        for (int i = 0; i < titles.getListView().getAdapter().getCount(); i++) {
            if ("Dr".equals(String.valueOf(titles.getListView().getAdapter().getItem(i)))) {
                dr = i;
            }
        }
        shadowOf(titles.getListView()).performItemClick(dr);
        idle();
        assertEquals("Dr", ((TextView) customer.findViewById(R.id.CustomerTitle)).getText().toString());
        type(customer, R.id.CustomerSurname, "Brown-Smith");
        type(customer, R.id.CustomerMobileNo, "07700 900299");
        // Next both saves and moves on to the unit screen.
        customer.findViewById(R.id.next).performClick();
        idle();

        assertEquals(UnitDetailsActivity.class.getName(), shadowOf(customer).getNextStartedActivity().getComponent().getClassName());
        // The update is waited for by request name and a marker in its body, rather than read at
        // once.
        String update = waitForRequest(this, "PutAppointmentDetails", "<CustomerDetails>");
        assertTrue(update, update.contains("<CustomerTitle>Dr</CustomerTitle>") && update.contains("<CustomerSurname>Brown-Smith</CustomerSurname>")
                && update.contains("<CustomerMobileNo>07700 900299</CustomerMobileNo>") && update.contains("<CustomerDetailsChecked>Y</CustomerDetailsChecked>"));
        // The forename was not changed, so it is absent from the update.
        assertFalse("only the changed fields", update.contains("<CustomerForename>"));
        String history = waitForRequest(this, "PutRemoteEngineerHistory", "CONFIRMED CUSTOMER");
        assertTrue(history, history.contains("Customer Details Updated By Engineer"));
        // The change is also applied to the grid's current appointment in memory.
        assertEquals("Brown-Smith", grid.getCurrentAppointment().getCustomerDetails().getCustomerSurname());
        assertTrue("stored by SL", VisitJobsTest.storedBySl().contains("<CustomerSurname>Brown-Smith</CustomerSurname>"));

        // the email is checked when the service provider makes it mandatory
        AbstractActivity.getSettingsBean().setEmailFieldMandatory(true);
        CustomerDetailsActivity again = open(grid, "Confirm Customer", CustomerDetailsActivity.class);
        // The address has no "@", so the mandatory-email check refuses it.
        type(again, R.id.CustomerEmailAddress, "alice.brown.example.com");
        again.findViewById(R.id.dialog_save_and_close_button).performClick();
        idle();
        // The screen stays open after a refused save.
        assertFalse(again.isFinishing());
        // One CONFIRMED CUSTOMER history entry, from the first save, shows that the refused save
        // sent none.
        assertEquals(1, received("PutRemoteEngineerHistory").stream().filter(b -> b.contains("CONFIRMED CUSTOMER")).count());
    }

    @Test
    public void aSecondEngineerSeesTheCustomerDetailsReadOnly() {
        // Job 70004 is opened directly. For it the engineer is not the primary one, which the
        // static flag shows.
        ConfirmProcessGridActivity grid = stepsOf(this, "70004", 53.447, -2.309);
        CustomerDetailsActivity customer = open(grid, "Confirm Customer", CustomerDetailsActivity.class);
        assertFalse(AbstractActivity.isPrimaryEngineer);
        assertFalse(customer.findViewById(R.id.CustomerSurname).isEnabled());
        customer.findViewById(R.id.dialog_save_and_close_button).performClick();
        idle();
        assertTrue(customer.isFinishing());
        // Save-and-close finishes the screen without sending customer details: none of the
        // PutAppointmentDetails bodies holds them.
        assertTrue(received("PutAppointmentDetails").stream().noneMatch(b -> b.contains("<CustomerDetails>")));
    }

    @Test
    public void repeatRepairReasonIsAskedOnceAndSentWhenChanged() throws Exception {
        // Marks the job a repeat repair by inserting RepeatRepair Y after its appointment time in
        // the served data.
        serverDataWith("appointments.xml", "<AppointmentTime>09:00</AppointmentTime>",
                "<AppointmentTime>09:00</AppointmentTime><RepeatRepair>Y</RepeatRepair>");
        ConfirmProcessGridActivity grid = steps();
        assertEquals(View.VISIBLE, grid.findViewById(R.id.repeatRepairJob).getVisibility());

        CustomerDetailsActivity customer = open(grid, "Confirm Customer", CustomerDetailsActivity.class);
        RepeatRepairNotesActivity reason = next(customer, RepeatRepairNotesActivity.class);
        // Saving with an empty reason shows the enter_reason dialog and keeps the screen open.
        reason.findViewById(R.id.saveclose).performClick();
        idle();
        assertTrue(dialogText(), dialogText().contains(reason.getString(R.string.enter_reason)));
        assertFalse(reason.isFinishing());

        type(reason, R.id.etReason, "Same fault as last visit: drain pump blocked again");
        reason.findViewById(R.id.saveclose).performClick();
        idle();
        assertTrue(reason.isFinishing());
        String update = waitForRequest(this, "PutAppointmentDetails", "<RepeatRepairReason>");
        assertTrue(update, update.contains("<RepeatRepairReason>Same fault as last visit: drain pump blocked again</RepeatRepairReason>"));
        waitForRequest(this, "PutRemoteEngineerHistory", "THE ENGINEER ENTERED A REPEAT REPAIR REASON: Same fault as last visit");

        // with a reason the steps no longer ask; opened again and saved unchanged, nothing is sent
        CustomerDetailsActivity later = open(grid, "Confirm Customer", CustomerDetailsActivity.class);
        // Now that a reason is stored, Confirm Customer no longer starts the reason screen.
        assertNull(shadowOf(later).getNextStartedActivity());
        // Started directly, the reason screen is filled with the stored reason.
        RepeatRepairNotesActivity unchanged = start(RepeatRepairNotesActivity.class, new Intent(app, RepeatRepairNotesActivity.class));
        assertEquals("Same fault as last visit: drain pump blocked again", ((TextView) unchanged.findViewById(R.id.etReason)).getText().toString());
        unchanged.findViewById(R.id.saveclose).performClick();
        idle();
        // Still one update carrying the reason, so saving the unchanged reason sent nothing.
        assertEquals(1, received("PutAppointmentDetails").stream().filter(b -> b.contains("<RepeatRepairReason>")).count());
    }

    @Test
    public void confirmProductWithScannedSerialDopConditionAndCustomerSignature() throws Exception {
        ConfirmProcessGridActivity grid = steps();
        UnitDetailsActivity unit = open(grid, "Confirm Product", UnitDetailsActivity.class);
        shadowOf(unit).clearNextStartedActivities();

        // a serial number is required
        type(unit, R.id.SerialNo, "");
        unit.findViewById(R.id.next).performClick();
        idle();
        assertTrue(dialogText(), dialogText().contains("Serial Number"));

        // barcode scan of the serial
        unit.findViewById(R.id.bscan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(unit).getNextStartedActivityForResult();
        // The scan goes to the ZXing scanner's SCAN action, and its answer is fed back in the
        // SCAN_RESULT extra that the scanner returns.
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        Intent scanned = new Intent().putExtra("SCAN_RESULT", "WM14-999888");
        shadowOf(unit).receiveResult(scan.intent, Activity.RESULT_OK, scanned);
        idle();
        assertEquals("WM14-999888", ((TextView) unit.findViewById(R.id.SerialNo)).getText().toString());

        // date of purchase from the picker; a future date is refused
        unit.findViewById(R.id.dtPick).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // Next year's 1 January is always in the future whatever the run date, so the date is
        // refused and DOP keeps the served 15/03/2023.
        picker.updateDate(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1, 0, 1);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(dialogText(), dialogText().contains(unit.getString(R.string.DOP_Date_Warning)));
        assertEquals("15/03/2023", ((TextView) unit.findViewById(R.id.DOP)).getText().toString());
        unit.findViewById(R.id.dtPick).performClick();
        picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 2 is March and the field reads 20/03/2023.
        picker.updateDate(2023, 2, 20);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("20/03/2023", ((TextView) unit.findViewById(R.id.DOP)).getText().toString());

        // the customer signs for the unit's condition
        type(unit, R.id.UnitCondition, "Scratched lid");
        unit.findViewById(R.id.TakeCustomerSignature).performClick();
        idle();
        ShadowActivity.IntentForResult signing = shadowOf(unit).getNextStartedActivityForResult();
        // The signature screen is asked for with request code 415, and its result is handed back
        // by hand below.
        assertEquals(415, signing.requestCode);
        SignatureActivity signature = start(SignatureActivity.class, signing.intent);
        // Signs on the view that the signature screen publishes as
        // AbstractActivity.unitFingerView.
        signOn(AbstractActivity.unitFingerView);
        type(signature, R.id.PrintNameText, "Alice Brown");
        signature.findViewById(R.id.saveSignature).performClick();
        idle();
        shadowOf(unit).receiveResult(signing.intent, shadowOf(signature).getResultCode(), shadowOf(signature).getResultIntent());
        idle();

        // Next asks for a unit photo first: "No" opens the unit's photos, "Yes" saves and goes on
        unit.findViewById(R.id.next).performClick();
        idle();
        assertTrue(dialogText(), dialogText().contains(unit.getString(R.string.Take_Photo_Warning)));
        // No opens the photo grid for the unit. The "which" extra carries the R.string.UNIT
        // resource id; the 0 default means a missing extra fails the check.
        clickInDialog(this, unit.getString(R.string.No));
        Intent photos = shadowOf(unit).getNextStartedActivity();
        assertEquals(PhotoGridActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(R.string.UNIT, photos.getIntExtra("which", 0));
        unit.findViewById(R.id.next).performClick();
        idle();
        // Yes is the answer that saves and goes on to the warranty screen.
        clickInDialog(this, unit.getString(R.string.Yes));
        assertEquals(WarrantyDetailsActivity.class.getName(), shadowOf(unit).getNextStartedActivity().getComponent().getClassName());

        String update = waitForRequest(this, "PutAppointmentDetails", "<UnitDetails>");
        assertTrue(update, update.contains("<SerialNo>WM14-999888</SerialNo>") && update.contains("<DOP>20/03/2023</DOP>")
                && update.contains("<UnitCondition>Scratched lid</UnitCondition>") && update.contains("<UnitDetailsChecked>Y</UnitDetailsChecked>"));
        String history = waitForRequest(this, "PutRemoteEngineerHistory", "CONFIRMED UNIT SERIAL NUMBER");
        assertTrue(history, history.contains("Unit Serial No.: WM14-999888") && history.contains("Unit Condition Report: Scratched lid")
                && history.contains("<Action>CONFIRMED UNIT</Action>"));
        // The signature goes up as a file upload that carries the printed name.
        String upload = waitForRequest(this, "FileUpload", "UNIT CONDITION SIGNATURE");
        assertTrue(upload, upload.contains("Alice Brown"));
    }

    @Test
    public void confirmProductModelFromTheListOrANewModel() {
        ConfirmProcessGridActivity grid = steps();
        UnitDetailsActivity unit = open(grid, "Confirm Product", UnitDetailsActivity.class);
        shadowOf(unit).clearNextStartedActivities();

        // the make's models come from the downloaded lookups
        type(unit, R.id.Model, "DW");
        unit.findViewById(R.id.searchModel).performClick();
        idle();
        pickFromList(unit, 120, "DW600");
        assertEquals("DW600", ((TextView) unit.findViewById(R.id.Model)).getText().toString());
        // Picking DW600 also fills the unit type and article number from the lookups.
        assertEquals("Dishwasher", ((TextView) unit.findViewById(R.id.UnitType)).getText().toString());
        assertEquals("AC-DW600-S", ((TextView) unit.findViewById(R.id.ProductArtNo)).getText().toString());

        // not in the list: a new model is created for the make
        type(unit, R.id.Model, "WM1600");
        unit.findViewById(R.id.searchModel).performClick();
        idle();
        // The add button makes the list return to the unit screen, which then starts
        // CreateNewModelActivity with request code 424 and the make ACME.
        pickFromList(unit, 120, null);
        ShadowActivity.IntentForResult create = shadowOf(unit).getNextStartedActivityForResult();
        assertEquals(424, create.requestCode);
        assertEquals("ACME", create.intent.getStringExtra("manufacturer"));
        CreateNewModelActivity newModel = start(CreateNewModelActivity.class, create.intent);
        // The typed model is carried into the new-model field.
        assertEquals("WM1600", ((TextView) newModel.findViewById(R.id.etNewModel)).getText().toString());
        newModel.findViewById(R.id.saveContact).performClick();
        idle();
        // Saving without a unit type shows field_mandatory, formatted with the Unit_Type_no_colon
        // text.
        assertTrue(dialogText(), dialogText().contains(String.format(newModel.getString(R.string.field_mandatory),
                newModel.getString(R.string.Unit_Type_no_colon))));
        newModel.findViewById(R.id.searchUnitType).performClick();
        idle();
        // The unit type comes from its own list, request code 204; its lookup ID goes out as
        // UnitTypeID.
        pickFromList(newModel, 204, "Washing Machine");
        newModel.findViewById(R.id.saveContact).performClick();
        // The save finishes the screen only later, so it is waited for instead of relying on one
        // idle().
        waitUntil("the new model", newModel::isFinishing);
        String created = waitForRequest(this, "CreateNewModelSQL", "<NewModelNumber>WM1600</NewModelNumber>");
        assertTrue(created, created.contains("<UnitTypeID>1</UnitTypeID>"));
        shadowOf(unit).receiveResult(create.intent, shadowOf(newModel).getResultCode(), shadowOf(newModel).getResultIntent());
        idle();
        assertEquals("WM1600", ((TextView) unit.findViewById(R.id.Model)).getText().toString());
        assertEquals("Washing Machine", ((TextView) unit.findViewById(R.id.UnitType)).getText().toString());

        // With the customer signature not mandatory, save-and-close goes through to the Yes
        // confirmation.
        AbstractActivity.getSettingsBean().setCustomerSigMandatory(false);
        unit.findViewById(R.id.dialog_save_and_close_button).performClick();
        idle();
        clickInDialog(this, unit.getString(R.string.Yes));
        String update = waitForRequest(this, "PutAppointmentDetails", "<Model>WM1600</Model>");
        String modelId = shadowOf(newModel).getResultIntent().getStringExtra("REQUESTCODE_RESULT_STRING");
        // The update must carry the model ID returned by the new-model screen, and an ID beginning
        // with "temp" fails the test.
        assertTrue(modelId + " in " + update, update.contains("<ModelID>" + modelId + "</ModelID>") && !modelId.startsWith("temp"));
    }

    @Test
    public void confirmWarrantySendsTheChangedDetails() {
        ConfirmProcessGridActivity grid = steps();
        WarrantyDetailsActivity warranty = open(grid, "Confirm Warranty", WarrantyDetailsActivity.class);
        type(warranty, R.id.OriginalRetailer, "Retail Direct Online");
        type(warranty, R.id.PolicyNo, "POL-778900");
        // The click ticks the fraud alert, which the update below sends as Y.
        warranty.findViewById(R.id.FraudAlert).performClick();

        // the policy cannot start after it ends
        warranty.findViewById(R.id.PolicyStartDate).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // A 1 June 2026 start is refused with the policy date warning; the start date is not set
        // again afterwards.
        picker.updateDate(2026, 5, 1);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(dialogText(), dialogText().contains(warranty.getString(R.string.Policy_Date_Warning)));
        warranty.findViewById(R.id.PolicyEndDate).performClick();
        picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 2 is March, so the end date is sent as 14/03/2027.
        picker.updateDate(2027, 2, 14);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        warranty.findViewById(R.id.dialog_save_and_close_button).performClick();
        idle();
        clickInDialog(this, warranty.getString(R.string.Yes));
        assertTrue(warranty.isFinishing());
        String update = waitForRequest(this, "PutAppointmentDetails", "<WarrantyDetails>");
        assertTrue(update, update.contains("<OriginalRetailer>Retail Direct Online</OriginalRetailer>") && update.contains("<PolicyNo>POL-778900</PolicyNo>")
                && update.contains("<FraudAlert>Y</FraudAlert>") && update.contains("<PolicyEndDate>14/03/2027</PolicyEndDate>")
                && update.contains("<WarrantyDetailsChecked>Y</WarrantyDetailsChecked>"));
        // The insurer was not changed, so it is absent from the update.
        assertFalse("only the changed fields", update.contains("<Insurer>"));
        String history = waitForRequest(this, "PutRemoteEngineerHistory", "CONFIRMED WARRANTY");
        // The history entry also repeats the DOP, 15/03/2023, which this screen did not change.
        assertTrue(history, history.contains("DOP:15/03/2023") && history.contains("Policy No.:POL-778900"));
    }

    @Test
    public void reportedFaultIsEditedByChargeTypeSettingAndLeadsToParts() {
        ConfirmProcessGridActivity grid = steps();
        FaultReportActivity fault = open(grid, "Reported Fault", FaultReportActivity.class);
        shadowOf(fault).clearNextStartedActivities();
        fault.findViewById(R.id.Add_Re_Notes).performClick();
        // The notes button starts its screen plainly, not for a result.
        assertEquals(AddRemoteEngineerNotesActivity.class.getName(), shadowOf(fault).getNextStartedActivity().getComponent().getClassName());

        type(fault, R.id.FaultDescription, "Machine stops mid cycle; pump blocked by a coin.");
        // Next saves the fault report and opens Add Parts.
        fault.findViewById(R.id.next).performClick();
        idle();
        assertEquals(AddPartsMainSkylineActivity.class.getName(), shadowOf(fault).getNextStartedActivity().getComponent().getClassName());
        String update = waitForRequest(this, "PutAppointmentDetails", "<FaultReport>");
        assertTrue(update, update.contains("<FaultDescription>Machine stops mid cycle; pump blocked by a coin.</FaultDescription>"));

        // a warranty job's fault is read-only when the service provider says so
        AbstractActivity.getSettingsBean().setReportedFaultEditableW(false);
        FaultReportActivity readOnly = open(grid, "Reported Fault", FaultReportActivity.class);
        // Read-only here means the EditText has no key listener; it still shows the description
        // saved above.
        assertNull(((EditText) readOnly.findViewById(R.id.FaultDescription)).getKeyListener());
        assertEquals("Machine stops mid cycle; pump blocked by a coin.", ((TextView) readOnly.findViewById(R.id.FaultDescription)).getText().toString());
    }
}
