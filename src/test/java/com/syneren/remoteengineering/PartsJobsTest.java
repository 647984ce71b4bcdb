/*
 * Robolectric tests of parts, stock, estimates, new models, retail items and offline queueing in
 * the engineering app. Each test restarts the server and usually calls todaysJobs(), which logs
 * on, downloads today's appointments and all lookups, and sets the engineer's stock location.
 * openJob, tile and addPartForm then walk from the job list to the screen under test, and
 * returnResult feeds a finished screen's result back to the screen that started it. Checks read
 * the request bodies the server received by name, the per-appointment upload queue through
 * queued(), and database or screen state.
 */
package com.syneren.remoteengineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.syneren.remoteengineering.advance.AddPartsActivityAdv;
import com.syneren.remoteengineering.advance.ProductPriceMatchActivityAdv;
import com.syneren.remoteengineering.advance.ProductProtectionPlanActivityAdv;
import com.syneren.remoteengineering.advance.UpSellProductsActivityAdv;
import com.syneren.remoteengineering.beans.JobSearchItem;
import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.appointment.Spare;
import com.syneren.remoteengineering.beans.lookups.ShelfLocation;
import com.syneren.remoteengineering.receiver.StartPeriodicUploadReceiver;
import com.syneren.remoteengineering.service.CountDownTimerBroadCastService;
import com.syneren.remoteengineering.service.PeriodicUploadService;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.widget.CharFilterRecyclerForDBDataActivity;
import com.syneren.remoteengineering.widget.GreenCheckBox;
import com.syneren.remoteengineering.widget.PinnedSectionListActivity;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/** Parts and stock, from a job's steps grid. */
@Config(shadows = {JobTestBase.RealTabHost.class, JobTestBase.RealTabSpec.class})   // the add-parts screen (AddPartsActivityAdv)
public class PartsJobsTest extends JobTestBase {

    // Set by todaysJobs; openJob reads the job list from here.
    protected JobsListActivity list;
    // Set by todaysJobs; settingsMore and setMyStockLocation open settings from this home screen,
    // so todaysJobs must run first.
    protected MainActivity main;

    /** Each test starts from the stand-in's committed data. */
    @Before
    public void freshServer() throws Exception {
        restartServer();
    }

    /**
     * A logged-on engineer (launcher logon) on today's job list, with the appointments downloaded
     * through the app's GetAppointmentDetails path and every lookup downloaded ("Download lookups").
     */
    protected void todaysJobs() {
        // Most tests need a stock location to fit parts from the van, so the default sets it.
        todaysJobs(true);
    }

    protected void todaysJobs(boolean withStockLocation) {
        main = logOn(USER, PASSWORD);
        main.findViewById(R.id.today_appts).performClick();
        list = next(main, JobsListActivity.class);
        // Called directly instead of through the UI, so the appointments come down through the
        // app's own GetAppointmentDetails path.
        list.sendGetAppointmentDetails();
        ListView rows = list.findViewById(R.id.jobList);
        // The adapter may still be null right after the request, so both conditions are checked on
        // each poll.
        waitUntil("today's jobs", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // false is passed as the refresh-all flag; the positive button of the dialog it shows
        // starts the download of every lookup.
        list.displayRefreshAllAlert(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The part status lookup must be loaded, and the download-all flag cleared, before the
        // database loading below can be waited for.
        waitUntil("lookups", () -> AbstractActivity.getLookupPartStatusResponse() != null && !list.isDownloadAllLookupsFromBm);
        // the lookup files are loaded into the database one after another: until none has been loading for a while
        int[] quiet = {0};
        // One-element array so the lambda can change the counter. It drops to 0 whenever data is
        // being inserted or stock template 7 is still missing, and otherwise rises by one; waiting
        // ends after 11 quiet polls in a row.
        waitUntil("lookup files loaded", () -> {
            quiet[0] = AbstractActivity.isInsertingData || !AbstractActivity.dbHelper.isStockTemplateDataWithTemplateIdAvailable("7") ? 0 : quiet[0] + 1;
            return quiet[0] > 10;
        });
        // setMyStockLocation passes false, so the engineer starts with no location and the
        // settings screen must offer one.
        if (!withStockLocation) {
            return;
        }
        // the engineer's stock location, as Settings > General takes it from REDefaults
        ShelfLocation shelf = list.getStockLocationIDFromReDefaults();
        AbstractActivity.getSettingsBean().setLocationName(shelf.getShelfLocationName());
        AbstractActivity.getSettingsBean().setLocationId(shelf.getShelfLocationID());
        AbstractActivity.saveResponse2XML(AbstractActivity.getSettingsBean());
    }

    /** Taps the job's row in today's list and opens its steps grid (after arrival). */
    protected ConfirmProcessGridActivity openJob(String appId) {
        // Scans the adapter for the AppID; getView with a null convertView builds a fresh row
        // whose click opens the arrival screen.
        ListView lv = list.findViewById(R.id.jobList);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (appId.equals(((JobSearchItem) lv.getAdapter().getItem(i)).getAppID())) {
                lv.getAdapter().getView(i, null, lv).performClick();
                ConfirmArrivalActivity arrival = next(list, ConfirmArrivalActivity.class);
                assertEquals(appId, arrival.getCurrentAppID());
                // The grid is started directly, with the arrival screen as the context, instead of
                // going through the arrival UI.
                return start(ConfirmProcessGridActivity.class, new Intent(arrival, ConfirmProcessGridActivity.class));
            }
        }
        throw new AssertionError("job " + appId + " not listed");
    }

    /** Taps the grid tile with that label and returns the screen it opens. */
    protected <T extends Activity> T tile(ConfirmProcessGridActivity grid, int label, Class<T> expected) {
        // Each tile view is built from the footer grid's adapter; the first whose texts contain
        // the label string is clicked, and the next started activity must be of the expected
        // class.
        GridView gv = grid.findViewById(R.id.footerBarGrid);
        String want = grid.getString(label);
        for (int i = 0; i < gv.getAdapter().getCount(); i++) {
            View v = gv.getAdapter().getView(i, null, gv);
            if (texts(v).contains(want)) {
                v.performClick();
                return next(grid, expected);
            }
        }
        throw new AssertionError("no tile " + want);
    }

    /** The rows of a table, as their texts joined with "|" (header row first). */
    protected static List<String> rows(TableLayout table) {
        // Row 0 is the header. A part row reads, for example, "DRP-100|Drain pump|1|04 DELIVERED",
        // with each cell's newline turned into '|'.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            rows.add(texts(table.getChildAt(i)).trim().replace('\n', '|'));
        }
        return rows;
    }

    /** The upload queue entries of the appointment: "description" per queued item. */
    protected static List<String> queued(String appId) {
        // An empty result means nothing for the appointment is waiting to upload; the tests use
        // this to know that sends have finished.
        List<String> out = new ArrayList<>();
        for (UploadItem item : AbstractActivity.dbHelper.queryUploadItemByAppID(appId)) {
            out.add(item.getDescription());
        }
        return out;
    }

    /** The job's parts, their status, confirm a delivered part's status, the parts note, delete a part. */
    @Test
    public void partsListConfirmStatusNoteAndDeletePart() {
        // Job 50001 starts with one part, DRP-100, delivered under status 04.
        todaysJobs();
        AddPartsMainSkylineActivity parts = tile(openJob("50001"), R.string.add_parts, AddPartsMainSkylineActivity.class);
        assertEquals("Parts For Job: 1", ((TextView) parts.findViewById(R.id.PartsforJob)).getText().toString());
        TableLayout table = parts.findViewById(R.id.AddPartsTableLayout);
        assertEquals("DRP-100|Drain pump|1|04 DELIVERED", rows(table).get(1));

        // a delivered part: its status is confirmed through the add-part screen (none picked first)
        TableLayout delivered = parts.findViewById(R.id.partsAcceptedtbl);
        // Header row plus the one delivered part.
        assertEquals(2, delivered.getChildCount());
        // Confirming with no part picked gives a warning and starts nothing.
        parts.findViewById(R.id.btnConfirmPartStatus).performClick();
        assertTrue(dialogText().contains(parts.getString(R.string.Please_Select_Part_to_Update)));
        delivered.getChildAt(1).findViewById(R.id.optionbtn).performClick();
        parts.findViewById(R.id.btnConfirmPartStatus).performClick();
        // getNextStartedActivity removes the intent from the queue, so the note intent below is
        // the next one started.
        Intent confirm = shadowOf(parts).getNextStartedActivity();
        assertEquals(InsertPartsActivity.class.getName(), confirm.getComponent().getClassName());
        // The "which" extra carries a string resource id that tells the insert form which mode to
        // open in.
        assertEquals(R.string.add_part_to_job, confirm.getIntExtra("which", 0));
        assertEquals("9001", confirm.getStringExtra("partid"));
        assertEquals("DRP-100", confirm.getStringExtra("partno"));
        // The confirm path moves the delivered part to status 11, PARTS FITTED.
        assertEquals("11", confirm.getStringExtra("partstatusid"));
        assertEquals("PARTS FITTED", confirm.getStringExtra("partstatus"));

        parts.findViewById(R.id.addPartsNote).performClick();
        Intent note = shadowOf(parts).getNextStartedActivity();
        assertEquals(AddRemoteEngineerNotesActivity.class.getName(), note.getComponent().getClassName());
        assertEquals(R.string.add_part_to_job, note.getIntExtra("which", 0));

        // delete: asked first, then DeleteParts goes out and the row goes
        TableRow row = (TableRow) table.getChildAt(1);
        // Child 4 of a part row is its delete control.
        row.getChildAt(4).performClick();
        assertTrue(dialogText().contains("DRP-100, Drain pump"));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Only the header row is left once the delete has gone through.
        waitUntil("part deleted", () -> table.getChildCount() == 1);
        assertTrue(received("DeleteParts").get(0).contains("<SLPartID>9001</SLPartID>"));
        String deleted = received("DeleteParts").get(0);   // the request and its part carry the job's AppID
        // (?s) lets '.' match newlines, so the pattern spans the multi-line body: the AppID must
        // appear inside a Part element and again after the closing Parts tag.
        assertTrue(deleted, deleted.matches("(?s).*<Part>\\s*<AppID>50001</AppID>.*</Parts>.*<AppID>50001</AppID>.*"));
        // An empty queue shows the delete was sent and not left waiting; the stored appointment
        // has no attached parts either.
        assertTrue(queued("50001").isEmpty());
        assertTrue(AbstractActivity.findAppointmentByAppID("50001").getPartsAttached().isEmpty());
    }

    /** Delivers the result the started screen finished with to the screen that asked for it. */
    protected static void returnResult(Activity from, Activity to) {
        // The started screen's own intent identifies the request; the result code and data come
        // from what that screen set before it finished. Idling the main looper runs
        // onActivityResult before the caller reads the screen.
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Free stock items of a part template on a shelf, as the app counts them (sp_part_stock_item). */
    protected static String locationQuantity(String templateId, String shelf) {
        // Reads template and shelf through the app's own query, so the count matches the one the
        // app shows.
        Spare spare = AbstractActivity.dbHelper.querySpareFromStockTemplateWithStockTemplateID(templateId, shelf);
        return spare.getQuantityAvailableInLocation();
    }

    /**
     * The OK of the Info dialog showing last (LovelyInfoDialog): the lookups the parts list sends when
     * it opens may show their progress dialog after it.
     */
    protected static void confirmInfoDialog() {
        // Searched from the newest dialog back; the first one still showing that has an
        // ld_btn_confirm button is confirmed, which skips a progress dialog shown after it.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View ok = shown.get(i).findViewById(R.id.ld_btn_confirm);
            if (shown.get(i).isShowing() && ok != null) {
                ok.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no info dialog showing");
    }

    /** A part picked from the model's bill of materials is fitted from the van stock. */
    @Test
    public void fitPartFromBillOfMaterials() {
        todaysJobs();
        // Template 1 has 2 free items on shelf 11 before fitting; after one is fitted the test
        // waits for 1.
        assertEquals("2", locationQuantity("1", "11"));
        ConfirmProcessGridActivity grid = openJob("50001");
        AddPartsMainSkylineActivity parts = tile(grid, R.string.add_parts, AddPartsMainSkylineActivity.class);
        parts.findViewById(R.id.addPartToJob).performClick();
        InsertPartsActivity insert = next(parts, InsertPartsActivity.class);
        // With no part chosen, the insert form opens in bill-of-materials mode and starts the BOM
        // search straight away.
        assertEquals(R.string.Bill_Of_Materials_For_Current_Model, insert.getIntent().getIntExtra("which", 0));
        BOMAndPartsSearchActivity bom = next(insert, BOMAndPartsSearchActivity.class);
        ListView found = bom.findViewById(R.id.lvParts);
        assertEquals(2, found.getAdapter().getCount());
        ((EditText) bom.findViewById(R.id.etSearch)).setText("drain");
        // Typing "drain" filters the two BOM parts down to one, whose entry also shows the free
        // quantity on the engineer's shelf.
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("DRP-100 -- Drain pump (in stock here: 2)", found.getAdapter().getItem(0));
        shadowOf(found).performItemClick(0);
        // The item click sets the search screen's result; returnResult then fills the insert form
        // with the part number, free quantity and supplier.
        returnResult(insert, bom);
        assertEquals("DRP-100", ((TextView) insert.findViewById(R.id.tvPartNo)).getText().toString());
        assertEquals("2", ((TextView) insert.findViewById(R.id.locationQuantity)).getText().toString());
        assertEquals("PartsWorld", ((TextView) insert.findViewById(R.id.Supplier)).getText().toString());

        // a warranty job's part needs its fault code, and no more than the part usage limit (2, one
        // drain pump is on the job already)
        insert.findViewById(R.id.fitPart).performClick();
        assertTrue(dialogText().contains(insert.getString(R.string.basicvalidation_addpart)));
        ((EditText) insert.findViewById(R.id.tipsPartFaultCode1)).setText("P01");
        // the make's part fault code, picked from its lookups
        TableLayout faultCodes = insert.findViewById(R.id.tblFCsDynamicFromStock);
        // The first row of the make's fault code table opens a list of that make's codes.
        faultCodes.getChildAt(0).findViewById(R.id.tipsJobFaultCode).performClick();
        PinnedSectionListActivity codes = next(insert, PinnedSectionListActivity.class);
        ListView codeList = codes.findViewById(R.id.list);
        // Every list entry whose tag contains DMG is clicked; returnResult then carries the chosen
        // code back to the form.
        for (int i = 0; i < codeList.getAdapter().getCount(); i++) {
            View code = codeList.getAdapter().getView(i, null, codeList);
            if (code.getTag() != null && code.getTag().toString().contains("DMG")) {
                code.performClick();
            }
        }
        returnResult(insert, codes);
        assertEquals("DMG", ((EditText) faultCodes.getChildAt(0).findViewById(R.id.etJobFaultCode)).getText().toString().trim());
        ((EditText) insert.findViewById(R.id.jobQuantity)).setText("2");
        insert.findViewById(R.id.fitPart).performClick();
        // The usage limit is 2 and one pump is already on the job, so 2 is too many; the message
        // is formatted with the 1 that may still be added.
        assertTrue(dialogText().contains(String.format(insert.getString(R.string.job_qty_must_be_lessthan_partusage_qty), 1)));
        ((EditText) insert.findViewById(R.id.jobQuantity)).setText("1");
        insert.findViewById(R.id.fitPart).performClick();
        assertTrue(dialogText().contains(insert.getString(R.string.part_add_success)));
        // The form sends the appointment update and the history; waiting for the empty queue as
        // well means both have left the device.
        waitUntil("history sent", () -> historySent("FITTED PARTS") && queued("50001").isEmpty());
        String put = lastReceived("PutAppointmentDetails");
        // Stock part 1 from template 1, fitted as status 11, with fault code id 1 and its lookup
        // id 2.
        assertTrue(put, put.contains("<PartNo>DRP-100</PartNo>") && put.contains("<StockPartID>1</StockPartID>")
                && put.contains("<PartStatusID>11</PartStatusID>") && put.contains("<Quantity>1</Quantity>")
                && put.contains("<PartFaultCodeID>1</PartFaultCodeID>") && put.contains("<PartFaultCodeLookupID>2</PartFaultCodeLookupID>"));
        assertTrue(historySent("<Action>FITTED PARTS</Action>") && historySent("<Notes>Engineer Fitted 1 Part</Notes>"));

        // OK reloads the job and closes the form; the job's parts show the fitted part, and the van stock
        // (refreshed when the parts list opens) is one less
        confirmInfoDialog();
        // The clock is moved 2 s on so the job download started by OK can run before waiting for
        // the form to close.
        later(2000);
        waitUntil("job reloaded", insert::isFinishing);
        parts.finish();
        // The parts list is closed and reopened so its table is rebuilt from the reloaded job.
        parts = tile(grid, R.string.add_parts, AddPartsMainSkylineActivity.class);
        assertEquals("DRP-100|Drain pump|1|11 PARTS FITTED", rows(parts.findViewById(R.id.AddPartsTableLayout)).get(1));
        // The van stock is refreshed only when the parts list opens, so the count is waited for; 2
        // less the fitted 1 gives 1.
        waitUntil("stock refreshed", () -> "1".equals(locationQuantity("1", "11")));
    }

    /** Picks the entry showing the text in the list screen {@code from} opened, and hands its answer back. */
    protected <T extends Activity> void pick(Activity from, Class<T> pickerClass, String text) {
        T picker = next(from, pickerClass);
        // Clicking the entry is expected to finish the picker; the row found is then clicked and
        // its result returned to the calling screen.
        ViewGroup items = picker.findViewById(R.id.recycler_view);
        View root = picker.getWindow().getDecorView();
        View[] found = new View[1];
        waitUntil(text + " listed", () -> {
            // Each poll measures and lays out the whole window at 720 by 1280, so the RecyclerView
            // binds rows that arrived since the last poll. If several rows match, the last one is
            // kept.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            for (int i = 0; i < items.getChildCount(); i++) {
                if (texts(items.getChildAt(i)).contains(text)) {
                    found[0] = items.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        found[0].performClick();
        // The picker finishes a moment after the click, hence the 1 s step before isFinishing is
        // checked.
        later(1000);
        assertTrue(picker.isFinishing());
        returnResult(from, picker);
    }

    /** Chooses an item of the item dialog showing last (exchange, in van). */
    protected static void chooseItem(int index) {
        // Clicks the item at that index of the latest dialog's list, which must be an AlertDialog,
        // then runs the looper so the choice is applied.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An engineer history with that text reached SL. */
    protected boolean historySent(String text) {
        // True once any history body contains the text, so repeated histories of the same kind
        // also match.
        return received("PutRemoteEngineerHistory").stream().anyMatch(b -> b.contains(text));
    }

    /** The body of the last request of that name SL received. */
    protected String lastReceived(String request) {
        List<String> bodies = received(request);
        // There must be at least one such request, or get() throws IndexOutOfBoundsException.
        return bodies.get(bodies.size() - 1);
    }

    /** Confirms the "part added" dialog: the job is downloaded again and the form closes. */
    protected void partAdded(InsertPartsActivity insert, String history) {
        assertTrue(dialogText().contains(insert.getString(R.string.part_add_success)));
        // Waits for both the history and an empty queue before OK, because OK downloads the job
        // again and closes the form.
        waitUntil("history sent", () -> historySent(history) && queued(insert.getCurrentAppID()).isEmpty());
        confirmInfoDialog();
        later(2000);
        waitUntil("job reloaded", insert::isFinishing);
    }

    /**
     * From a delivered part's form, another part is found by its barcode and requested from stock;
     * then the delivered part is confirmed as fitted (a supplier that wants a delivery note photo is
     * tried first).
     */
    @Test
    public void requestScannedPartAndFitDeliveredPart() {
        todaysJobs();
        ConfirmProcessGridActivity grid = openJob("50001");
        AddPartsMainSkylineActivity parts = tile(grid, R.string.add_parts, AddPartsMainSkylineActivity.class);
        ((TableLayout) parts.findViewById(R.id.partsAcceptedtbl)).getChildAt(1).findViewById(R.id.optionbtn).performClick();
        parts.findViewById(R.id.btnConfirmPartStatus).performClick();
        InsertPartsActivity insert = next(parts, InsertPartsActivity.class);
        assertEquals("DRP-100", ((TextView) insert.findViewById(R.id.tvPartNo)).getText().toString());

        // Searching for another part asks first; the positive button clears the form for a new
        // part.
        insert.findViewById(R.id.searchForAnotherPart).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        insert.findViewById(R.id.bscan).performClick();
        // The scan runs through the barcode scanner intent; its result is handed back with the
        // part number in SCAN_RESULT.
        Intent scan = shadowOf(insert).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        shadowOf(insert).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "BLT-200"));
        later(1000);
        // The scanned number opens the stock browser filtered to it, and the matching entry is
        // picked.
        pick(insert, CharFilterRecyclerForDBDataActivity.class, "BLT-200");
        assertEquals("BLT-200", ((TextView) insert.findViewById(R.id.tvPartNo)).getText().toString());
        // No free items on the engineer's shelf but one in base stock, so the part is requested
        // and not fitted.
        assertEquals("0", ((TextView) insert.findViewById(R.id.locationQuantity)).getText().toString());
        assertEquals("1", ((TextView) insert.findViewById(R.id.baseQuantity)).getText().toString());
        ((EditText) insert.findViewById(R.id.tipsPartFaultCode1)).setText("P03");
        ((EditText) insert.findViewById(R.id.jobQuantity)).setText("1");
        insert.findViewById(R.id.requestPartFromStock).performClick();
        partAdded(insert, "REQUESTED PARTS");
        String put = lastReceived("PutAppointmentDetails");
        // Status 10 is a stock request; UpdatePart N means a new part line, not a change to an
        // existing one.
        assertTrue(put, put.contains("<PartNo>BLT-200</PartNo>") && put.contains("<RequestPartFromStock>Y</RequestPartFromStock>")
                && put.contains("<PartStatusID>10</PartStatusID>") && put.contains("<UpdatePart>N</UpdatePart>"));
        assertTrue(historySent("REQUESTED PARTS"));

        parts.finish();
        parts = tile(grid, R.string.add_parts, AddPartsMainSkylineActivity.class);
        // The new request is listed first, and its long status is cut to fit the cell.
        assertEquals("BLT-200|Drive belt|1|10 ENGINEER REQU..", rows(parts.findViewById(R.id.AddPartsTableLayout)).get(1));
        ((TableLayout) parts.findViewById(R.id.partsAcceptedtbl)).getChildAt(1).findViewById(R.id.optionbtn).performClick();
        parts.findViewById(R.id.btnConfirmPartStatus).performClick();
        insert = next(parts, InsertPartsActivity.class);
        ((EditText) insert.findViewById(R.id.tipsPartFaultCode1)).setText("P02");
        insert.findViewById(R.id.SupplierTips).performClick();
        pick(insert, CharFilterRecyclerForDBDataActivity.class, "Spares Direct");   // the list shows the supplier names
        insert.findViewById(R.id.fitPart).performClick();
        // This supplier needs a photo of the delivery note, so fitting is stopped with a message.
        assertTrue(dialogText().contains(insert.getString(R.string.you_must_take_photo_deliverypartnote)));
        confirmInfoDialog();
        // Item 1 of the photo source dialog starts a pick intent, that is, a photo from the
        // gallery.
        chooseItem(1);
        assertEquals(Intent.ACTION_PICK, shadowOf(insert).getNextStartedActivityForResult().intent.getAction());
        insert.findViewById(R.id.SupplierTips).performClick();
        pick(insert, CharFilterRecyclerForDBDataActivity.class, "PartsWorld");
        assertEquals("PartsWorld", ((TextView) insert.findViewById(R.id.Supplier)).getText().toString());
        insert.findViewById(R.id.fitPart).performClick();
        partAdded(insert, "FITTED PARTS");
        put = lastReceived("PutAppointmentDetails");
        // UpdatePart Y with the existing PartID 9001 changes the delivered part to fitted;
        // supplier 1 is the one picked second.
        assertTrue(put, put.contains("<PartID>9001</PartID>") && put.contains("<UpdatePart>Y</UpdatePart>")
                && put.contains("<PartStatusID>11</PartStatusID>") && put.contains("<SupplierID>1</SupplierID>"));
        assertTrue(historySent("FITTED PARTS"));
        parts.finish();
        parts = tile(grid, R.string.add_parts, AddPartsMainSkylineActivity.class);
        // The fitted part is now row 2, after the requested part.
        assertEquals("DRP-100|Drain pump|1|11 PARTS FITTED", rows(parts.findViewById(R.id.AddPartsTableLayout)).get(2));
    }

    /** Opens the add-part form from the job's parts list (the bill of materials search comes first). */
    protected InsertPartsActivity addPartForm(ConfirmProcessGridActivity grid) {
        AddPartsMainSkylineActivity parts = tile(grid, R.string.add_parts, AddPartsMainSkylineActivity.class);
        // The parts list is finished right away; the insert form it started opens the BOM search
        // next, which the caller must handle.
        parts.findViewById(R.id.addPartToJob).performClick();
        parts.finish();
        return next(parts, InsertPartsActivity.class);
    }

    /**
     * A stock part is ordered from its primary supplier, a non-stock part is fitted from the van
     * (it becomes a stock template), and an adjustment is added.
     */
    @Test
    public void orderPartFitNonStockPartAndAdjust() {
        todaysJobs();
        ConfirmProcessGridActivity grid = openJob("50001");
        InsertPartsActivity insert = addPartForm(grid);
        BOMAndPartsSearchActivity bom = next(insert, BOMAndPartsSearchActivity.class);
        // Entry 1 of the BOM list is the drain pump.
        shadowOf((ListView) bom.findViewById(R.id.lvParts)).performItemClick(1);
        returnResult(insert, bom);
        ((EditText) insert.findViewById(R.id.tipsPartFaultCode1)).setText("P04");
        insert.findViewById(R.id.orderPart).performClick();
        // With no quantity entered, ordering is refused with a message naming the field.
        assertTrue(dialogText().contains(String.format(insert.getString(R.string.field_mandatory_enter), "Job Quantity")));
        ((EditText) insert.findViewById(R.id.jobQuantity)).setText("1");
        insert.findViewById(R.id.orderPart).performClick();
        // The prompt offers the part's primary supplier; btnConfirm orders from it.
        assertTrue(dialogText().contains(String.format(insert.getString(R.string.primary_or_choose), "DRP-100", "PartsWorld")));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        partAdded(insert, "ORDERED PARTS");
        String put = lastReceived("PutAppointmentDetails");
        assertTrue(put, put.contains("<PartNo>DRP-100</PartNo>") && put.contains("<OrderPart>Y</OrderPart>")
                && put.contains("<PartStatusID>15</PartStatusID>"));
        assertTrue(historySent("ORDERED PARTS"));

        // a part not held in stock: fitted only when it is in the van
        insert = addPartForm(grid);
        bom = next(insert, BOMAndPartsSearchActivity.class);
        // Add New Part leaves the BOM search; the positive button then clears the form for typed
        // entry.
        bom.findViewById(R.id.btnAddNewPart).performClick();
        returnResult(insert, bom);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        insert.findViewById(R.id.insertPart).performClick();
        // A new part needs at least a part number and a description.
        assertTrue(dialogText().contains(insert.getString(R.string.Partno_desc_mandatory)));
        ((EditText) insert.findViewById(R.id.PartNoAdd)).setText("HOSE-75");
        ((EditText) insert.findViewById(R.id.DescriptionAdd)).setText("Inlet hose");
        ((EditText) insert.findViewById(R.id.QuantityAdd)).setText("1");
        ((EditText) insert.findViewById(R.id.PurchasePriceAdd)).setText("3.00");
        ((EditText) insert.findViewById(R.id.UnitPriceAdd)).setText("7.50");
        insert.findViewById(R.id.insertPart).performClick();
        // A part not held in stock is stopped by a warning until it is marked as in the van; item
        // 1 of that choice marks it so.
        assertTrue(dialogText().contains(insert.getString(R.string.fit_part_warning_nonstock)));
        insert.findViewById(R.id.tipsInvan).performClick();
        chooseItem(1);
        insert.findViewById(R.id.insertPart).performClick();
        partAdded(insert, "FITTED PARTS");
        put = lastReceived("PutAppointmentDetails");
        assertTrue(put, put.contains("<PartNo>HOSE-75</PartNo>") && put.contains("<PartStatusID>11</PartStatusID>")
                && put.contains("<UnitPrice>7.50</UnitPrice>"));
        assertTrue(historySent("FITTED PARTS"));
        // The typed part becomes stock template 8, the next id after the downloaded templates.
        assertTrue(AbstractActivity.dbHelper.isStockTemplateDataWithTemplateIdAvailable("8"));

        // an adjustment
        AddPartsMainSkylineActivity parts = tile(grid, R.string.add_parts, AddPartsMainSkylineActivity.class);
        parts.findViewById(R.id.insertAdj).performClick();
        insert = next(parts, InsertPartsActivity.class);
        insert.findViewById(R.id.insertAdjustment).performClick();
        // An adjustment needs no entries; it is added as soon as the button is pressed.
        assertTrue(dialogText().contains(insert.getString(R.string.adjustment_add_success)));
        // Kept in a local variable that stays unchanged, so the lambda below can refer to this
        // form.
        InsertPartsActivity adjusted = insert;
        waitUntil("adjustment sent", () -> historySent("ADJUSTED PARTS") && queued("50001").isEmpty());
        assertTrue(lastReceived("PutAppointmentDetails").contains("<Adjustment>Y</Adjustment>"));
        assertTrue(historySent("ADJUSTED PARTS"));
        confirmInfoDialog();
        later(2000);
        waitUntil("job reloaded", adjusted::isFinishing);
        parts.finish();
        parts = tile(grid, R.string.add_parts, AddPartsMainSkylineActivity.class);
        List<String> rows = rows(parts.findViewById(R.id.AddPartsTableLayout));
        // The list shows the adjustment first, then the fitted hose, then the ordered pump.
        assertEquals("NO PART|ADJUSTMENT|1|ADJUSTMENT", rows.get(1));
        assertEquals("HOSE-75|Inlet hose|1|11 PARTS FITTED", rows.get(2));
        assertEquals("DRP-100|Drain pump|1|PART ON ORDER", rows.get(3));
    }

    /** The advance screens and the upsell switch, as the admin sets them (More settings > Advance). */
    protected void advanceScreensWithUpsell() {
        // The advance-screens switch is stored through AppointmentUtil, and the upsell switch on
        // the settings bean, which is then saved.
        AppointmentUtil.putShowAdvanceScreensStatus(app, true);
        AbstractActivity.getSettingsBean().setisShowUpSellProducts(true);
        AbstractActivity.saveResponse2XML(AbstractActivity.getSettingsBean());
    }

    /**
     * The single add-parts screen of the advance screens: retail items and protection plan open,
     * a searched part's quantities are refreshed from SL, it is fitted with a screen exchange, and
     * the delivered part is deleted.
     */
    @Test
    public void advanceAddPartsFitsAndDeletes() {
        todaysJobs();
        advanceScreensWithUpsell();
        AddPartsActivityAdv adv = tile(openJob("50001"), R.string.add_parts, AddPartsActivityAdv.class);
        adv.findViewById(R.id.btnRetail).performClick();
        assertEquals(UpSellProductsActivityAdv.class.getName(), shadowOf(adv).getNextStartedActivity().getComponent().getClassName());
        adv.findViewById(R.id.btnProtectionPlan).performClick();
        assertEquals(ProductProtectionPlanActivityAdv.class.getName(), shadowOf(adv).getNextStartedActivity().getComponent().getClassName());

        ((EditText) adv.findViewById(R.id.PartNo)).setText("PSU-55X");
        adv.findViewById(R.id.searchPartNo).performClick();
        assertEquals("PSU-55X", ((TextView) adv.findViewById(R.id.tvPartNo)).getText().toString());
        TextView screenExchange = adv.findViewById(R.id.ScreenExchange);
        screenExchange.performClick();
        // Item 1 of the exchange choice sets screen exchange to Yes.
        chooseItem(1);
        assertEquals("Yes", screenExchange.getText().toString());
        // the refresh reloads the form from SL's spare
        adv.findViewById(R.id.refreshbaseqty).performClick();
        waitUntil("spare from SL", () -> "No".equals(screenExchange.getText().toString()));
        assertTrue(lastReceived("LookupSpares").contains("<SearchString>PSU-55X</SearchString>"));
        assertEquals("1", ((TextView) adv.findViewById(R.id.locationQuantity)).getText().toString());
        assertEquals("1", ((TextView) adv.findViewById(R.id.baseQuantity)).getText().toString());
        screenExchange.performClick();
        chooseItem(1);
        adv.findViewById(R.id.fitPart).performClick();
        assertTrue(dialogText().contains(adv.getString(R.string.basicvalidation_addpart)));
        ((EditText) adv.findViewById(R.id.tipsPartFaultCode1)).setText("P05");
        ((EditText) adv.findViewById(R.id.jobQuantity)).setText("2");
        adv.findViewById(R.id.fitPart).performClick();
        // Quantity 2 is more than the one free item, so fitting is stopped with the limit 1 in the
        // message.
        assertTrue(dialogText().contains(String.format(adv.getString(R.string.must_be_lessthan), "1")));
        adv.findViewById(R.id.fitPart).performClick();
        assertTrue(dialogText().contains(adv.getString(R.string.part_add_success)));
        waitUntil("history sent", () -> historySent("FITTED PARTS") && queued("50001").isEmpty());
        String put = lastReceived("PutAppointmentDetails");
        // The fitted part goes up with screen exchange Y and the fault code typed in the form.
        assertTrue(put, put.contains("<PartNo>PSU-55X</PartNo>") && put.contains("<PartStatusID>11</PartStatusID>")
                && put.contains("<ScreenExchange>Y</ScreenExchange>") && put.contains("<PartFaultCode1>P05</PartFaultCode1>"));
        assertTrue(historySent("FITTED PARTS"));

        TableLayout table = adv.findViewById(R.id.AddPartsTableLayout);
        // The new part is row 1; the delivered part with id 9001 is row 2 and is the one deleted.
        assertEquals("PSU-55X|Power supply bo..|1|PARTS FITTED", rows(table).get(1));
        ((TableRow) table.getChildAt(2)).getChildAt(4).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Header plus the fitted part remain.
        waitUntil("part deleted", () -> table.getChildCount() == 2);
        assertTrue(lastReceived("DeleteParts").contains("<SLPartID>9001</SLPartID>"));
    }

    /** Picks the part from the bill of materials search the add-part form opens with. */
    protected void pickFromBom(InsertPartsActivity insert, String partNo) {
        BOMAndPartsSearchActivity bom = next(insert, BOMAndPartsSearchActivity.class);
        ListView found = bom.findViewById(R.id.lvParts);
        // The first BOM entry whose text starts with the part number is picked and returned to the
        // form; the test fails if none does.
        for (int i = 0; i < found.getAdapter().getCount(); i++) {
            if (found.getAdapter().getItem(i).toString().startsWith(partNo)) {
                shadowOf(found).performItemClick(i);
                returnResult(insert, bom);
                return;
            }
        }
        throw new AssertionError("no " + partNo + " in the bill of materials");
    }

    /**
     * An estimate job's parts: a part is added to the estimate and another as no longer
     * available (PNLA); SL prices the estimate; Next goes on to the service report. Then the
     * estimate is sent as PNLA.
     */
    @Test
    public void estimateJobParts() {
        todaysJobs();
        ConfirmProcessGridActivity grid = openJob("50002");
        AddPartsMainEstimateActivity est = tile(grid, R.string.add_parts, AddPartsMainEstimateActivity.class);
        // Job 50002 is an estimate job, so its parts screen is the estimate one and its add button
        // reads Add to Estimate.
        assertTrue(texts(est.findViewById(R.id.estimateRequired)).contains("ESTIMATE REQUIRED"));
        est.findViewById(R.id.addPartToJob).performClick();
        InsertPartsActivity insert = next(est, InsertPartsActivity.class);
        pickFromBom(insert, "PSU-55X");
        Button add = insert.findViewById(R.id.fitPart);
        assertEquals(insert.getString(R.string.add_to_estimate), add.getText().toString());
        add.performClick();
        // The quantity is checked first; the message names the Part Quantity field.
        assertTrue(dialogText().contains(String.format(insert.getString(R.string.field_mandatory_enter), "Part Quantity")));
        ((EditText) insert.findViewById(R.id.jobQuantity)).setText("1");
        add.performClick();
        partAdded(insert, "ADDED ESTIMATE PART");
        String put = lastReceived("PutAppointmentDetails");
        // Status 42 with part type E marks an estimate part.
        assertTrue(put, put.contains("<PartNo>PSU-55X</PartNo>") && put.contains("<PartStatusID>42</PartStatusID>")
                && put.contains("<PartType>E</PartType>"));
        assertTrue(historySent("ADDED ESTIMATE PART"));
        // The reloaded job's estimate parts cost is the part's price, 79.00.
        assertEquals("79.00", AbstractActivity.findAppointmentByAppID("50002").getJobDetails().getEstimatePartsCost());

        est.findViewById(R.id.addPartToJob).performClick();
        insert = next(est, InsertPartsActivity.class);
        pickFromBom(insert, "PSU-55X");
        ((EditText) insert.findViewById(R.id.jobQuantity)).setText("1");
        // On an estimate, the request button adds the part as no longer available after a
        // confirmation.
        insert.findViewById(R.id.requestPartFromStock).performClick();
        assertTrue(dialogText().contains(insert.getString(R.string.Are_you_Sure_PNLA)));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        partAdded(insert, "Engineer added PNLA 1 Part to the Estimate");
        put = lastReceived("PutAppointmentDetails");
        // Status 6 is PART NO LONGER AVAILABLE.
        assertTrue(put, put.contains("<PartStatusID>6</PartStatusID>") && put.contains("<PartStatus>PART NO LONGER AVAILABLE</PartStatus>"));
        assertTrue(historySent("Engineer added PNLA 1 Part to the Estimate"));

        est.finish();
        est = tile(grid, R.string.add_parts, AddPartsMainEstimateActivity.class);
        String shown = texts(est.findViewById(R.id.globalLayout));
        // Texts of the list are newline-separated: part number, quantity, status, a Yes or No
        // flag, and price for each of the two lines.
        assertTrue(shown, shown.contains("PSU-55X\n1\nPNLA\nNo\n79.00") && shown.contains("PSU-55X\n1\nESTIMATE PART\nYes\n79.00"));
        est.findViewById(R.id.next).performClick();
        assertEquals(ServiceReportActivity.class.getName(), shadowOf(est).getNextStartedActivity().getComponent().getClassName());

        // with a PNLA part the estimate goes to SL as PNLA
        serviceReportWritten("50002");
        EstimateCompletionProcessSLNonDGActivity completion = start(EstimateCompletionProcessSLNonDGActivity.class,
                new Intent(app, EstimateCompletionProcessSLNonDGActivity.class));
        // Because one part is PNLA, the estimate is sent as ESTIMATE PNLA and the screen shows the
        // PNLA note.
        sendEstimate(completion);
        waitUntil("estimate sent", () -> historySent("ESTIMATE PNLA FOR APPOINTMENT") && queued("50002").isEmpty());
        assertTrue(lastReceived("PutAppointmentDetails").contains("<EstimateStatus>ESTIMATE PNLA</EstimateStatus>"));
        assertEquals(completion.getString(R.string.est_pnla_info), ((TextView) completion.findViewById(R.id.estSentTxt)).getText().toString());
        // 31 s passes the first status poll at 30 s, which shows the PNLA state.
        later(31000);
        TextView time = completion.findViewById(R.id.estTimeTxt);
        waitUntil("PNLA polled", () -> "Estimate PNLA".equals(time.getText().toString()));
    }

    /** The repair description the service report gives the job. */
    protected static void serviceReportWritten(String appId) {
        AbstractActivity.findAppointmentByAppID(appId).getServiceHistory().setDescriptionOfRepair("Replaced power supply board");
        // The whole appointments response is saved, so screens that read it from storage see the
        // description.
        AbstractActivity.saveResponse2XML(AbstractActivity.getAppointmentsResponse());
    }

    /** Sends the estimate ("Estimate ready") and runs the countdown service the screen starts, as Android would. */
    protected CountDownTimerBroadCastService sendEstimate(EstimateCompletionProcessSLNonDGActivity est) {
        est.findViewById(R.id.est_ready_Imag).performClick();
        // Pressing the ready button starts the countdown service with a 60000 ms wait and the
        // appointment and job numbers.
        Intent countdown = shadowOf(est).getNextStartedService();
        assertEquals(CountDownTimerBroadCastService.class.getName(), countdown.getComponent().getClassName());
        assertEquals(60000, countdown.getIntExtra("waittime", 0));
        assertEquals("50002", countdown.getStringExtra("APPIDS"));
        assertEquals("70002", countdown.getStringExtra("jobno"));
        // A started service does not run under Robolectric by itself, so it is built and started
        // here with start id 1.
        CountDownTimerBroadCastService service = Robolectric.buildService(CountDownTimerBroadCastService.class, countdown).create().get();
        service.onStartCommand(countdown, 0, 1);
        return service;
    }

    /**
     * The estimate is sent for authorisation (only once the service report is written), the
     * countdown runs, and the status poll brings the customer's acceptance from SL.
     */
    @Test
    public void sendEstimateAndReceiveAcceptance() {
        todaysJobs();
        openJob("50002");
        EstimateCompletionProcessSLNonDGActivity est = start(EstimateCompletionProcessSLNonDGActivity.class,
                new Intent(app, EstimateCompletionProcessSLNonDGActivity.class));
        est.findViewById(R.id.est_ready_Imag).performClick();
        // Without a repair description, the send is refused with a request to update the service
        // report.
        assertTrue(dialogText().contains(est.getString(R.string.Service_report_required_please_update)));
        est.finish();
        serviceReportWritten("50002");
        est = start(EstimateCompletionProcessSLNonDGActivity.class, new Intent(app, EstimateCompletionProcessSLNonDGActivity.class));
        sendEstimate(est);
        waitUntil("estimate sent", () -> historySent("ESTIMATE SENT FOR APPOINTMENT") && queued("50002").isEmpty());
        String put = lastReceived("PutAppointmentDetails");
        assertTrue(put, put.contains("<EstimateStatus>ESTIMATE READY</EstimateStatus>"));
        assertTrue(historySent("ESTIMATE SENT FOR APPOINTMENT"));
        later(1000);
        TextView time = est.findViewById(R.id.estTimeTxt);
        // One second into the 60 s countdown the time reads 00:5x, so a tick either way still
        // matches.
        assertTrue(time.getText().toString(), time.getText().toString().contains("00:5"));

        // the first poll, half a minute on
        later(30000);
        waitUntil("status polled", () -> "Estimate Accepted".equals(time.getText().toString()));
        assertTrue(lastReceived("GetJobEstimateStatus").contains("70002"));
        // Once accepted, the refresh button becomes the way to the parts screen.
        assertEquals(est.getString(R.string.GoTo_Parts_Screen), ((TextView) est.findViewById(R.id.btnRefreshEst)).getText().toString());
        assertEquals("ESTIMATE ACCEPTED", AbstractActivity.dbHelper.getJobEstimateStatusWithAppId("50002"));
        // The acceptance is written to the estimate status and to the job's history table, and the
        // job is downloaded again with the new status.
        assertTrue(AbstractActivity.dbHelper.queryRAHistoryWithJobNo("70002").get(0).getNotes().contains("ESTIMATE ACCEPTED"));
        waitUntil("job downloaded again", () -> "ESTIMATE ACCEPTED".equals(AbstractActivity.findAppointmentByAppID("50002").getJobDetails().getEstimateStatus()));
        est.findViewById(R.id.btnRefreshEst).performClick();
        assertEquals(AddPartsMainEstimateActivity.class.getName(), shadowOf(est).getNextStartedActivity().getComponent().getClassName());
    }

    /** On a device that writes decimals with a comma, the labour cost typed on the estimate goes to SL with a dot. */
    @Test
    public void estimateLabourCostFromACommaDeviceIsSentWithADot() {
        todaysJobs();
        openJob("50002");
        java.util.Locale device = java.util.Locale.getDefault();
        // The German default locale writes decimals with a comma. It is set only while the screen
        // is created and restored in finally, so later tests are not affected.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        EstimateCompletionProcessSLNonDGActivity est;
        try {
            est = start(EstimateCompletionProcessSLNonDGActivity.class, new Intent(app, EstimateCompletionProcessSLNonDGActivity.class));
        } finally {
            java.util.Locale.setDefault(device);
        }
        // The edit button toggles the field: the first press opens it and the second saves and
        // sends.
        est.findViewById(R.id.editLabourCost).performClick();
        ((EditText) est.findViewById(R.id.etLabourCost)).setText("7,5");
        est.findViewById(R.id.editLabourCost).performClick();
        waitUntil("labour cost sent", () -> received("PutAppointmentDetails").stream().anyMatch(b -> b.contains("<UpdateLabourCharge>")));
        String put = received("PutAppointmentDetails").stream().filter(b -> b.contains("<UpdateLabourCharge>")).findFirst().get();
        // The typed "7,5" is sent with a dot and two decimals, as 07.50.
        assertTrue(put, put.contains("<UpdateLabourCharge>07.50</UpdateLabourCharge>"));
    }

    /**
     * Restarts the stand-in with the customer's answers to job 50002's estimate (estimateReply in its
     * data), sends the estimate from the job's estimate screen and lets its first poll (30 s) run.
     */
    protected EstimateCompletionProcessSLNonDGActivity estimateSentAndPolled(String replies) throws Exception {
        // The estimateReply attribute of job 50002 in appointments.xml is replaced. With two
        // replies separated by a comma, the first comes on the first poll and the second after the
        // wait is started again.
        serverDataWith("appointments.xml", "estimateReply=\"ESTIMATE ACCEPTED\"", "estimateReply=\"" + replies + "\"");
        todaysJobs();
        openJob("50002");
        serviceReportWritten("50002");
        EstimateCompletionProcessSLNonDGActivity est = start(EstimateCompletionProcessSLNonDGActivity.class,
                new Intent(app, EstimateCompletionProcessSLNonDGActivity.class));
        sendEstimate(est);
        // 31 s covers the first 30 s poll.
        later(31000);
        return est;
    }

    /**
     * The customer queries the estimate; the engineer's answer goes to SL (PutJobRAHistory) and
     * the wait starts again, until the customer rejects it.
     */
    @Test
    public void answerEstimateQueryThenRejection() throws Exception {
        EstimateCompletionProcessSLNonDGActivity est = estimateSentAndPolled("ESTIMATE QUERY,ESTIMATE REJECTED");
        TextView time = est.findViewById(R.id.estTimeTxt);
        waitUntil("query", () -> "Estimate Query.\nPlease Respond.".equals(time.getText().toString()));
        assertEquals(View.VISIBLE, est.findViewById(R.id.sendMsglayout).getVisibility());
        assertTrue(texts(est.findViewById(R.id.tblQueryMessages)).contains("Customer reply: ESTIMATE QUERY"));

        // An empty answer is refused with a prompt.
        est.findViewById(R.id.sendMsg).performClick();
        assertTrue(dialogText().contains("Please enter response"));
        ((EditText) est.findViewById(R.id.etMsg)).setText("The board is the fault, the price includes fitting");
        est.findViewById(R.id.sendMsg).performClick();
        // The answer goes to PutJobRAHistory with status ESTIMATE QUERY ANSWERED, the note and the
        // job id.
        waitUntil("answer sent", () -> received("PutJobRAHistory").size() == 1 && queued("50002").isEmpty());
        String answer = received("PutJobRAHistory").get(0);
        assertTrue(answer, answer.contains("<EstimateStatus>ESTIMATE QUERY ANSWERED</EstimateStatus>")
                && answer.contains("<Notes>The board is the fault, the price includes fitting</Notes>") && answer.contains("<JobID>70002</JobID>"));
        assertTrue(texts(est.findViewById(R.id.tblQueryMessages)).contains("The board is the fault"));
        // Sending the answer starts the countdown again; the service is run by hand with start id
        // 2.
        Intent again = shadowOf(est).getNextStartedService();
        CountDownTimerBroadCastService service = Robolectric.buildService(CountDownTimerBroadCastService.class, again).create().get();
        service.onStartCommand(again, 0, 2);
        later(31000);
        waitUntil("rejected", () -> "Estimate Rejected".equals(time.getText().toString()));
        // After rejection, the continue button shows and the stored estimate status is ESTIMATE
        // REJECTED.
        assertEquals(View.VISIBLE, est.findViewById(R.id.btnContinue).getVisibility());
        assertEquals("ESTIMATE REJECTED", AbstractActivity.dbHelper.getJobEstimateStatusWithAppId("50002"));
    }

    /**
     * The customer defers the estimate: the poll shows the new status, a refresh shows SL's
     * reason, and the engineer records the reason given on site.
     */
    @Test
    public void estimateDeferredWithReason() throws Exception {
        EstimateCompletionProcessSLNonDGActivity est = estimateSentAndPolled("ESTIMATE DEFERRED");
        // The received-time label shows the deferred status after the poll; the refresh then fills
        // the sent label with SL's reason.
        TextView received = est.findViewById(R.id.estReceivedTimeTxt);
        waitUntil("status received", () -> received.getText().toString().contains("ESTIMATE DEFERRED"));
        est.findViewById(R.id.btnRefreshEst).performClick();
        TextView reason = est.findViewById(R.id.estSentTxt);
        waitUntil("SL's reason", () -> reason.getText().toString().equals("Estimate deferred. Reason: Customer reply: ESTIMATE DEFERRED"));

        est.findViewById(R.id.est_Diff_Image).performClick();
        ReQuestionSkippedReasonActivity why = next(est, ReQuestionSkippedReasonActivity.class);
        // The reason screen opens in deferred mode and refuses an empty reason.
        assertEquals(R.string.title_estimate_Deferred, why.getIntent().getIntExtra("which", 0));
        why.findViewById(R.id.btnSave).performClick();
        assertTrue(dialogText().contains(why.getString(R.string.enter_reason)));
        ((EditText) why.findViewById(R.id.etReason)).setText("Customer away until Monday");
        why.findViewById(R.id.btnSave).performClick();
        returnResult(est, why);
        // The returned reason replaces SL's reason in the label.
        assertEquals("Estimate deferred. Reason: Customer away until Monday", reason.getText().toString());
    }

    /** The new-model screen as the unit details screen opens it for a model not in the list (request 424). */
    protected CreateNewModelActivity newModelFromUnitDetails(UnitDetailsActivity unit, String model) {
        Intent intent = new Intent(unit, CreateNewModelActivity.class);
        intent.putExtra("manufacturer", "ACME");
        intent.putExtra("manufactureid", "1");
        intent.putExtra("modelname", model);
        // Request code 424 routes the result back to the unit details screen; make name and id go
        // in as extras.
        unit.startActivityForResult(intent, 424);
        return next(unit, CreateNewModelActivity.class);
    }

    /** A new model is created online; SL gives its ModelID and the models lookup brings it in. */
    @Test
    public void createNewModelOnline() {
        todaysJobs();
        UnitDetailsActivity unit = tile(openJob("50001"), R.string.confirm_product, UnitDetailsActivity.class);
        CreateNewModelActivity create = newModelFromUnitDetails(unit, "WM1600*");
        // The model name typed with a trailing * arrives in the form without it.
        assertEquals("WM1600", ((EditText) create.findViewById(R.id.etNewModel)).getText().toString());
        assertEquals("ACME", ((TextView) create.findViewById(R.id.tvManufacturer)).getText().toString());
        create.findViewById(R.id.saveContact).performClick();
        // The unit type is mandatory; the message names that field.
        assertTrue(dialogText().contains(String.format(create.getString(R.string.field_mandatory), create.getString(R.string.Unit_Type_no_colon))));
        create.findViewById(R.id.searchUnitType).performClick();
        // The unit type browser starts a moment after the press, so it is waited for before
        // picking from it.
        waitUntil("unit types", () -> shadowOf(create).peekNextStartedActivity() != null);
        pick(create, CharFilterRecyclerForDBDataActivity.class, "Washing Machine");
        ((EditText) create.findViewById(R.id.etProductNumber)).setText("AC-WM1600-W");
        create.findViewById(R.id.saveContact).performClick();
        waitUntil("model created", create::isFinishing);
        String sent = lastReceived("CreateNewModelSQL");
        assertTrue(sent, sent.contains("<NewModelNumber>WM1600</NewModelNumber>") && sent.contains("<ServiceProviderManufacturerID>1</ServiceProviderManufacturerID>")
                && sent.contains("<ProductNumber>AC-WM1600-W</ProductNumber>"));
        Intent result = shadowOf(create).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        // SL's new ModelID, 302, is returned to the caller; the models lookup then maps it to
        // service provider model 5.
        assertEquals("302", result.getStringExtra("REQUESTCODE_RESULT_STRING"));
        assertEquals("5", AbstractActivity.dbHelper.queryServiceProviderModelIDWithModelId("302"));
        assertTrue(queued("50001").isEmpty());
        returnResult(unit, create);
        assertEquals("WM1600", ((EditText) unit.findViewById(R.id.Model)).getText().toString());
    }

    /** The hourly alarm fires: its receiver starts the upload service, which sends the queue (as Android runs them). */
    protected void uploadAlarm() {
        // The receiver is called directly, and the service it starts is built and started by hand
        // with start id 1, since started services do not run by themselves here.
        new StartPeriodicUploadReceiver().onReceive(app, new Intent());
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(PeriodicUploadService.class.getName(), upload.getComponent().getClassName());
        PeriodicUploadService service = Robolectric.buildService(PeriodicUploadService.class, upload).create().get();
        service.onStartCommand(upload, 0, 1);
    }

    /**
     * Offline, the new model is queued under a temporary ID (linked for the updates naming it);
     * the upload alarm sends it and the link takes the model's real ID from SL.
     */
    @Test
    public void createNewModelOfflineThenUpload() {
        todaysJobs();
        UnitDetailsActivity unit = tile(openJob("50001"), R.string.confirm_product, UnitDetailsActivity.class);
        CreateNewModelActivity create = newModelFromUnitDetails(unit, "WM1700");
        create.findViewById(R.id.searchUnitType).performClick();
        waitUntil("unit types", () -> shadowOf(create).peekNextStartedActivity() != null);
        pick(create, CharFilterRecyclerForDBDataActivity.class, "Washing Machine");
        // With no signal, saving closes the form and returns a temporary model id instead of
        // sending.
        setOnline(false);
        create.findViewById(R.id.saveContact).performClick();
        assertTrue(create.isFinishing());
        String tempId = shadowOf(create).getResultIntent().getStringExtra("REQUESTCODE_RESULT_STRING");
        assertTrue(tempId, tempId.startsWith("tempModelID"));
        assertTrue(received("CreateNewModelSQL").isEmpty());
        // One item waits in the queue, and its link holds the temporary id so updates naming that
        // id can be rewritten later.
        assertEquals("[Awaiting Signal To Generate New Skyline Model]", queued("50001").toString());
        String uuid = AbstractActivity.dbHelper.queryCreateNewModelUploadItems("50001").get(0).getUUID();
        assertEquals(tempId, AbstractActivity.dbHelper.queryLinkedUploadItemByUUID(uuid).getLinkedTempID());
        returnResult(unit, create);
        assertEquals("WM1700", ((EditText) unit.findViewById(R.id.Model)).getText().toString());

        setOnline(true);
        uploadAlarm();
        waitUntil("queue sent", () -> {
            // Each poll moves the clock 1 s, so the queued send and its follow-up lookup can run.
            later(1000);
            return queued("50001").isEmpty();
        });
        assertTrue(lastReceived("CreateNewModelSQL").contains("<NewModelNumber>WM1700</NewModelNumber>"));
        // After the upload, the link holds SL's real id in place of the temporary one.
        assertEquals("302", AbstractActivity.dbHelper.queryLinkedUploadItemByUUID(uuid).getLinkedTempID());
        waitUntil("the new model downloaded", () -> "5".equals(AbstractActivity.dbHelper.queryServiceProviderModelIDWithModelId("302")));
    }

    /** Settings (the home screen's button) > More > the entry of that name. */
    protected SettingsActivity settingsMore(String entry) {
        // Cleared so settings opens on its usual page instead of jumping to the lookups tab.
        AbstractActivity.isShowLookupsTab = false;
        main.findViewById(R.id.settings_id).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        ((TabLayout) settings.findViewById(R.id.tab_layout)).getTabAt(3).select();
        idle();
        ListView more = null;
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoreSettingsListFragment) {
                more = ((MoreSettingsListFragment) f).getListView();
            }
        }
        // The entry's position is its index in the more_settings array, so the text must match
        // exactly.
        int position = Arrays.asList(settings.getResources().getStringArray(R.array.more_settings)).indexOf(entry);
        more.performItemClick(more.getChildAt(position), position, position);
        idle();
        return settings;
    }

    /** Picks an item of a drop-down field (DropdownSpinner). */
    protected static void dropdown(View spinner, int position) throws Exception {
        spinner.performClick();
        // DropdownSpinner keeps its ListPopupWindow in a private field named popupWindow, which is
        // read by reflection. After the click opens it, the item at that position of the popup's
        // list is clicked.
        Field popup = spinner.getClass().getDeclaredField("popupWindow");
        popup.setAccessible(true);
        ListView items = ((ListPopupWindow) popup.get(spinner)).getListView();
        items.performItemClick(items.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> stockRows(SettingsActivity settings) {
        // The header row is dropped, so index 0 is the first stock row.
        List<String> rows = rows(settings.findViewById(R.id.vanstocktbl));
        return rows.subList(1, rows.size());
    }

    /** All stock and van stock, paged and sorted; refresh asks SL for the stock changed since the last download. */
    @Test
    public void viewAllStockAndVanStock() throws Exception {
        todaysJobs();
        SettingsActivity settings = settingsMore("Stock");
        later(1000);
        TextView showing = settings.findViewById(R.id.showingrecords);
        // The first page shows all seven stock templates, sorted by part number.
        assertEquals("Displaying records 1 to 7 of 7 (all stock)", showing.getText().toString());
        List<String> rows = stockRows(settings);
        assertEquals(7, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("BLT-200|Drive belt|0|1"));
        assertTrue(rows.get(6), rows.get(6).startsWith("THM-180|Thermostat|0|1"));

        dropdown(settings.findViewById(R.id.ddrecords), 0);   // 5 a page
        later(2000);
        assertEquals("Displaying records 1 to 5 of 7 (all stock)", showing.getText().toString());
        assertEquals(5, stockRows(settings).size());
        // With five to a page, page two holds the last two of seven, and previous goes back to
        // records 1 to 5.
        settings.findViewById(R.id.next).performClick();
        later(2000);
        assertEquals("Displaying records 6 to 7 of 7 (all stock)", showing.getText().toString());
        assertEquals(2, stockRows(settings).size());
        settings.findViewById(R.id.prev).performClick();
        later(2000);
        assertEquals("Displaying records 1 to 5 of 7 (all stock)", showing.getText().toString());

        // A press on the description header sorts by description.
        settings.findViewById(R.id.partDescCol).performClick();
        later(2000);
        assertTrue(stockRows(settings).get(0).startsWith("DSL-600|Door seal"));
        // After two presses on the location quantity header, the first row is the drain pump with
        // 2 on the shelf.
        settings.findViewById(R.id.locationQtyCol).performClick();
        settings.findViewById(R.id.locationQtyCol).performClick();
        later(2000);
        assertTrue(stockRows(settings).get(0), stockRows(settings).get(0).startsWith("DRP-100|Drain pump|2|2"));

        // Van stock lists only the three parts held on the engineer's shelf.
        settings.findViewById(R.id.vanStockBtn).performClick();
        later(1000);
        assertEquals("Displaying records 1 to 3 of 3 (van stock)", showing.getText().toString());
        assertEquals("[DRP-100, HTR-2K, PSU-55X]", stockRows(settings).stream().map(r -> r.split("\\|")[0]).collect(Collectors.toList()).toString());

        // One baseline serves both counts, which must each rise after the refresh.
        int asked = received("LookupStockItemSQL").size();
        settings.findViewById(R.id.refreshStock).performClick();
        waitUntil("stock refreshed", () -> received("LookupStockItemSQL").size() > asked && received("LookupStockTemplateSQL").size() > asked);
        // The refresh sends the URLSGenerated value from the last stock item download, so SL
        // returns only the stock changed since then.
        assertTrue(lastReceived("LookupStockItemSQL").contains("<LastURLSGenerated>" + AbstractActivity.getLookupStockItemResponse().getURLSGenerated()));
    }


    /** All stock and van stock start again at the first page, and the next page keeps the sorted order. */
    @Test
    public void stockListsStartAtTheFirstPageAndPagingKeepsTheSortedOrder() throws Exception {
        todaysJobs();
        SettingsActivity settings = settingsMore("Stock");
        later(1000);
        TextView showing = settings.findViewById(R.id.showingrecords);
        dropdown(settings.findViewById(R.id.ddrecords), 0);   // 5 a page
        later(2000);
        settings.findViewById(R.id.partDescCol).performClick();
        later(2000);
        List<String> rows = new ArrayList<>(stockRows(settings));
        settings.findViewById(R.id.next).performClick();
        later(2000);
        // The rows of both pages are gathered to check the order across the page break.
        rows.addAll(stockRows(settings));
        List<String> descriptions = rows.stream().map(r -> r.split("\\|")[1]).collect(Collectors.toList());
        List<String> sorted = new ArrayList<>(descriptions);
        sorted.sort(String.CASE_INSENSITIVE_ORDER);
        // Seven distinct rows across the two pages: none is repeated or lost at the page break.
        assertEquals(7, rows.stream().distinct().count());
        // Descriptions compared case-insensitively must already be in sorted order.
        assertEquals(sorted, descriptions);

        // Switching lists starts at page 1 again, and van stock shows all three rows on one page.
        settings.findViewById(R.id.allStockBtn).performClick();
        later(1000);
        assertEquals("Displaying records 1 to 5 of 7 (all stock)", showing.getText().toString());
        assertEquals(5, stockRows(settings).size());
        settings.findViewById(R.id.next).performClick();
        later(2000);
        settings.findViewById(R.id.vanStockBtn).performClick();
        later(1000);
        assertEquals("Displaying records 1 to 3 of 3 (van stock)", showing.getText().toString());
    }

    /** Back from the stock page while a sort is still to be shown leaves the list of More settings, with no crash. */
    @Test
    public void backFromStockBeforeTheSortedListShows() throws Exception {
        todaysJobs();
        SettingsActivity settings = settingsMore("Stock");
        later(1000);
        // The sort press queues work that would show the list later; pressing back before it runs
        // must still leave the More list in place.
        settings.findViewById(R.id.baseQtyCol).performClick();
        settings.onBackPressed();
        later(2000);
        assertTrue(settings.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MoreSettingsListFragment));
    }

    /** Settings > General offers the engineer's stock location from REDefaults; another shelf is picked and saved. */
    @Test
    public void setMyStockLocation() throws Exception {
        todaysJobs(false);
        assertEquals(null, AbstractActivity.getSettingsBean().getLocationId());
        AbstractActivity.isShowLookupsTab = false;
        main.findViewById(R.id.settings_id).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        TextView location = settings.findViewById(R.id.stockLocations);
        // the General tab shown again (after another tab) offers the engineer's location
        TabLayout tabs = settings.findViewById(R.id.tab_layout);
        // Showing another tab and then General again makes General offer the location from
        // REDefaults.
        tabs.getTabAt(1).select();
        idle();
        tabs.getTabAt(0).select();
        idle();
        assertEquals("Van 1 Shelf A", location.getText().toString());
        settings.findViewById(R.id.tipsStock).performClick();
        com.syneren.remoteengineering.widget.ExpandableListActivity shelves = next(settings, com.syneren.remoteengineering.widget.ExpandableListActivity.class);
        ExpandableListView tree = shelves.findViewById(R.id.lvExp);
        // Group 1, child 1 of the shelf tree is van 1 shelf B. Its packed position is turned into
        // the flat list position before the row is built and clicked.
        int vanShelfB = tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1));
        tree.performItemClick(tree.getAdapter().getView(vanShelfB, null, tree), vanShelfB, tree.getItemIdAtPosition(vanShelfB));
        returnResult(settings, shelves);
        assertEquals("Van 1 Shelf B", location.getText().toString());
        settings.findViewById(R.id.save_Settings).performClick();
        idle();
        assertEquals("12", AbstractActivity.getSettingsBean().getLocationId());
        assertEquals("Van 1 Shelf B", AbstractActivity.getSettingsBean().getLocationName());
        // Clearing the cached bean forces a reread from Settings.xml, which proves the saved
        // location id 12 was written to storage.
        setStatic(AbstractActivity.class, "settingsBean", null);   // read again from Settings.xml
        assertEquals("12", AbstractActivity.getSettingsBean().getLocationId());
    }

    /** The intent as another screen receives it: Android hands extras over as copies (parcels). */
    protected static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The read position is reset to 0 before unmarshalling, and the parcel is recycled after
        // use. Extras are therefore copies, as they would be when the intent crosses between
        // screens.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Touches a view as a finger does: a tap, a long press or a double tap (gesture boxes). */
    protected void touch(View view, String gesture) {
        long t = SystemClock.uptimeMillis();
        // A down event at (10,10). "long" holds for 1 s before the up; "double" adds a second tap
        // 100 ms after the first; any other word gives a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        if (gesture.equals("long")) {
            later(1000);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis() + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        if (gesture.equals("double")) {
            long t2 = SystemClock.uptimeMillis() + 100;
            view.dispatchTouchEvent(MotionEvent.obtain(t2, t2, MotionEvent.ACTION_DOWN, 10, 10, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t2, t2 + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        // A final second lets delayed click handlers and dialogs appear before the caller looks.
        later(1000);
    }

    /** The retail items screen of the advance add-parts screen. */
    protected UpSellProductsActivityAdv retailItems() {
        todaysJobs();
        advanceScreensWithUpsell();
        AddPartsActivityAdv adv = tile(openJob("50001"), R.string.add_parts, AddPartsActivityAdv.class);
        adv.findViewById(R.id.btnRetail).performClick();
        return next(adv, UpSellProductsActivityAdv.class);
    }

    /**
     * A retail item is set up in a category box from a part search, sold once at its price
     * and once price-matched; the card payment (PayPal Here) has no gateway, so the payment is
     * taken in cash and goes to SL.
     */
    @Test
    public void upsellRetailItemsWithPriceMatchAndPayment() {
        UpSellProductsActivityAdv upsell = retailItems();
        // Box 1 is selected first; the long press on its add area opens the item setup dialog.
        upsell.findViewById(R.id.upSellBox1).performClick();
        View box = upsell.findViewById(R.id.addUpSellBox1);
        touch(box, "long");
        Dialog setup = ShadowDialog.getLatestDialog();
        setup.findViewById(R.id.btnOk).performClick();
        // OK with no title is refused; searching the part number fills the title and the price,
        // 39.00.
        assertTrue(dialogText().contains("Please enter Title."));
        ((EditText) setup.findViewById(R.id.PartNo)).setText("HTR-2K");
        setup.findViewById(R.id.searchUpsellPartNo).performClick();
        waitUntil("part found", () -> "HTR-2K".equals(((EditText) setup.findViewById(R.id.title)).getText().toString()));
        assertEquals("39.00", ((EditText) setup.findViewById(R.id.price)).getText().toString());
        setup.findViewById(R.id.btnOk).performClick();
        assertTrue(texts(box).contains("HTR-2K"));

        // A single tap sells the item, so the payment table shows and lists its price.
        touch(box, "single");
        TableLayout payment = upsell.findViewById(R.id.UpsellTableLayout);
        assertEquals(View.VISIBLE, upsell.findViewById(R.id.UpsellPaymentLayout).getVisibility());
        assertTrue(texts(payment), texts(payment).contains("39.00"));

        // price match: the customer found it cheaper elsewhere
        touch(box, "double");
        // The double tap starts the price match screen; it is started from a parcelled copy of the
        // intent, as Android would deliver it.
        ProductPriceMatchActivityAdv match = start(ProductPriceMatchActivityAdv.class, parcelled(shadowOf(upsell).getNextStartedActivity()));
        match.findViewById(R.id.btnRequestPriceMatch).performClick();
        // Requesting with no alternative supplier fails; a supplier and a lower price of 36 are
        // then entered.
        assertTrue(dialogText().contains(match.getString(R.string.Price_Match_request_failed)));
        try {
            dropdown(match.findViewById(R.id.spinnerAlternateSupplier), 0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        ((EditText) match.findViewById(R.id.priceMatch)).setText("36");
        match.findViewById(R.id.btnRequestPriceMatch).performClick();
        // The approval comes after a delay that 6 s covers.
        later(6000);
        assertEquals(match.getString(R.string.Price_Match_Approved), ((TextView) match.findViewById(R.id.lblApprovedStatusTitle)).getText().toString());
        match.findViewById(R.id.btnAccept).performClick();
        // The match result is parcelled as well before it reaches the retail screen, so the price
        // it carries survives the copy.
        shadowOf(upsell).receiveResult(match.getIntent(), shadowOf(match).getResultCode(), parcelled(shadowOf(match).getResultIntent()));
        idle();
        assertTrue(texts(payment), texts(payment).contains("36"));

        // PayPal Here (the SL setting) has no access token: SL declined it
        assertTrue(AbstractActivity.getSettingsBean().isUsePayPalHereForPayment());
        upsell.findViewById(R.id.take_payment).performClick();
        UpsellSparesPaymentUsingPPHActivity card = next(upsell, UpsellSparesPaymentUsingPPHActivity.class);
        // With no access token, the card screen stays on its processing message and sends no
        // payment.
        card.findViewById(R.id.btnTakePayment).performClick();
        assertTrue(dialogText(), dialogText().contains(card.getString(R.string.Processing_Payment)));
        assertTrue(received("PutAppointmentDetails").stream().noneMatch(b -> b.contains("JobPayments")));
        card.finish();

        // without PayPal Here (the admin's switch) the payment is taken in cash
        AbstractActivity.getSettingsBean().setUsePayPalHereForPayment(false);
        upsell.findViewById(R.id.take_payment).performClick();
        UpsellSparesPaymentActivity cash = next(upsell, UpsellSparesPaymentActivity.class);
        // The cash total is the two sales, 39.00 plus 36, that is 75.00.
        assertTrue(texts(cash.findViewById(R.id.tvTotal)), texts(cash.findViewById(R.id.tvTotal)).contains("75.00"));
        cash.findViewById(R.id.btnTakePayment).performClick();
        assertTrue(cash.isFinishing());
        // The cash payment sends a Full Payment Confirmed history and a JobPayments update for
        // 75.00; when the result returns, the payment panel is hidden.
        waitUntil("payment sent", () -> received("PutRemoteEngineerHistory").stream().anyMatch(b -> b.contains("Full Payment Confirmed")));
        String put = received("PutAppointmentDetails").stream().filter(b -> b.contains("JobPayments")).findFirst().get();
        assertTrue(put, put.contains("<Amount>75.00</Amount>"));
        returnResult(upsell, cash);
        assertEquals(View.GONE, upsell.findViewById(R.id.UpsellPaymentLayout).getVisibility());
    }

    /**
     * The protection plan's benefits, terms and price panels; Proceed needs a price and a
     * schedule, then (after its simulated wait) finds no payment gateway. Nothing goes to SL.
     */
    @Test
    public void protectionPlan() {
        todaysJobs();
        advanceScreensWithUpsell();
        AddPartsActivityAdv adv = tile(openJob("50001"), R.string.add_parts, AddPartsActivityAdv.class);
        adv.findViewById(R.id.btnProtectionPlan).performClick();
        ProductProtectionPlanActivityAdv plan = next(adv, ProductProtectionPlanActivityAdv.class);
        ViewGroup panel = plan.findViewById(R.id.protectionplan_layout);
        // The panels hold HTML strings, so their first 20 characters after Html.fromHtml are
        // compared with the shown text.
        assertTrue(texts(panel).contains(Html.fromHtml(plan.getString(R.string.Benefits_data)).toString().substring(0, 20)));
        panel.findViewById(R.id.btnPpTerms).performClick();
        assertTrue(texts(panel).contains(Html.fromHtml(plan.getString(R.string.terms_condtion_data)).toString().substring(0, 20)));
        panel.findViewById(R.id.btnPpPrice).performClick();
        // Baseline used to prove that Proceed sends no appointment update.
        int updates = received("PutAppointmentDetails").size();
        plan.findViewById(R.id.btnProceed).performClick();
        // Proceed is refused first without a price, then without a payment schedule.
        assertTrue(dialogText().contains(String.format(plan.getString(R.string.field_mandatory), "Telivision Price")));
        ((Spinner) plan.findViewById(R.id.priceDropDown)).setSelection(2);
        plan.findViewById(R.id.btnProceed).performClick();
        assertTrue(dialogText().contains(String.format(plan.getString(R.string.field_mandatory), "Payment Schedule")));
        ((Spinner) plan.findViewById(R.id.schduleDropdown)).setSelection(1);
        plan.findViewById(R.id.btnProceed).performClick();
        // With both chosen, the web view panel shows, and after 5 s the payment dialog appears.
        assertEquals(View.VISIBLE, plan.findViewById(R.id.webviewActionView).getVisibility());
        later(5000);
        assertTrue(dialogText().contains(plan.getString(R.string.Processing_Payment)));
        assertEquals(updates, received("PutAppointmentDetails").size());
    }

    /** Proceed tapped again while the payment waits, then the screen turned while it waits: one payment dialog. */
    @Test
    public void protectionPlanProceedTappedAgainOrTurnedOpensOnePaymentDialog() {
        todaysJobs();
        advanceScreensWithUpsell();
        AddPartsActivityAdv adv = tile(openJob("50001"), R.string.add_parts, AddPartsActivityAdv.class);
        adv.findViewById(R.id.btnProtectionPlan).performClick();
        // An ActivityController is used instead of next(), so the screen can be recreated as on
        // rotation.
        org.robolectric.android.controller.ActivityController<ProductProtectionPlanActivityAdv> screen =
                Robolectric.buildActivity(ProductProtectionPlanActivityAdv.class, shadowOf(adv).getNextStartedActivity()).setup();
        ProductProtectionPlanActivityAdv plan = screen.get();
        plan.findViewById(R.id.btnPpPrice).performClick();
        ((Spinner) plan.findViewById(R.id.priceDropDown)).setSelection(2);
        ((Spinner) plan.findViewById(R.id.schduleDropdown)).setSelection(1);
        plan.findViewById(R.id.btnProceed).performClick();
        // The second press comes 2 s into the first press's wait.
        later(2000);
        plan.findViewById(R.id.btnProceed).performClick();
        later(5000);
        String payment = plan.getString(R.string.Processing_Payment);
        // Presses made during the wait open no second payment dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> texts(d.getWindow().getDecorView()).contains(payment)).count());
        plan.findViewById(R.id.btnProceed).performClick();
        // A third press, then a recreate during the wait: the payment dialog is still counted
        // once.
        screen.recreate();
        later(5000);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> texts(d.getWindow().getDecorView()).contains(payment)).count());
    }

    /**
     * The morning parts and loan-unit checks of the start-of-day routine: rows are ticked by
     * hand or by a scan, and the confirm box shows (and returns OK) only once all are ticked.
     */
    @Test
    public void partsAndLoanUnitOrganiser() {
        todaysJobs();
        Intent parts = new Intent(app, StartOfDayPartsOrganiserActivity.class).putExtra("which", R.string.Item_Organiser);
        StartOfDayPartsOrganiserActivity organiser = start(StartOfDayPartsOrganiserActivity.class, parts);
        assertEquals(View.VISIBLE, organiser.findViewById(R.id.itemOrgLayout).getVisibility());
        int[] rows = {R.id.checkPart1, R.id.checkPart2, R.id.checkPart3_1, R.id.checkPart3_2, R.id.checkPart4, R.id.checkPart5_1, R.id.checkPart5_2};
        // Ticking the seven rows by hand is not enough; the confirm box stays hidden until the
        // scanned row is ticked too.
        for (int row : rows) {
            organiser.findViewById(row).performClick();
        }
        assertEquals(View.INVISIBLE, organiser.findViewById(R.id.layoutTicktoConfirm).getVisibility());
        organiser.findViewById(R.id.bscanPart).performClick();
        Intent scan = shadowOf(organiser).getNextStartedActivityForResult().intent;
        // A scan result of DRP-100 ticks the row for that part.
        shadowOf(organiser).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "DRP-100"));
        idle();
        assertTrue(((GreenCheckBox) organiser.findViewById(R.id.checkPart5_3)).isChecked());
        assertEquals(View.VISIBLE, organiser.findViewById(R.id.layoutTicktoConfirm).getVisibility());
        // Unticking any row hides the confirm box again.
        organiser.findViewById(R.id.checkPart2).performClick();   // one unticked again
        assertEquals(View.INVISIBLE, organiser.findViewById(R.id.layoutTicktoConfirm).getVisibility());
        organiser.findViewById(R.id.checkPart2).performClick();
        organiser.findViewById(R.id.checkConfirm).performClick();
        assertTrue(organiser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(organiser).getResultCode());
        // Confirming finishes with RESULT_OK and a true boolean in REQUESTCODE_RESULT_STRING.
        assertTrue(shadowOf(organiser).getResultIntent().getBooleanExtra("REQUESTCODE_RESULT_STRING", false));

        Intent loans = new Intent(app, StartOfDayPartsOrganiserActivity.class).putExtra("which", R.string.s_loan_exchange);
        StartOfDayPartsOrganiserActivity loanUnits = start(StartOfDayPartsOrganiserActivity.class, loans);
        assertEquals(View.VISIBLE, loanUnits.findViewById(R.id.loanUnitLayout).getVisibility());
        // Three loan unit scans, LOAN-0 to LOAN-2, are enough for the confirm box to show.
        for (int i = 0; i < 3; i++) {
            loanUnits.findViewById(R.id.bscanLoanUnit).performClick();
            Intent loanScan = shadowOf(loanUnits).getNextStartedActivityForResult().intent;
            shadowOf(loanUnits).receiveResult(loanScan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "LOAN-" + i));
            idle();
        }
        assertEquals(View.VISIBLE, loanUnits.findViewById(R.id.layoutTicktoConfirm).getVisibility());
        loanUnits.findViewById(R.id.checkConfirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(loanUnits).getResultCode());
    }

    /** Offline: a part deleted and an adjustment added without signal wait in the queue until the upload alarm sends them. */
    @Test
    public void partsChangesOfflineAreQueuedAndSentLater() {
        todaysJobs();
        ConfirmProcessGridActivity grid = openJob("50001");
        AddPartsMainSkylineActivity parts = tile(grid, R.string.add_parts, AddPartsMainSkylineActivity.class);
        // Going offline after the parts list is open means the delete and the adjustment are both
        // queued and not sent.
        setOnline(false);
        TableLayout table = parts.findViewById(R.id.AddPartsTableLayout);
        ((TableRow) table.getChildAt(1)).getChildAt(4).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        idle();
        parts.findViewById(R.id.insertAdj).performClick();
        InsertPartsActivity insert = next(parts, InsertPartsActivity.class);
        insert.findViewById(R.id.insertAdjustment).performClick();
        confirmInfoDialog();
        assertTrue(insert.isFinishing());
        List<String> waiting = queued("50001");
        // The delete is queued as DeleteParts, and the adjustment under a description starting
        // with AddParts-InsertAdjustment.
        assertTrue(waiting.toString(), waiting.contains("DeleteParts") && waiting.stream().anyMatch(d -> d.startsWith("AddParts-InsertAdjustment")));
        assertTrue(received("DeleteParts").isEmpty());

        setOnline(true);
        uploadAlarm();
        // Each poll moves the clock 1 s until the upload service has emptied the queue.
        waitUntil("queue sent", () -> {
            later(1000);
            return queued("50001").isEmpty();
        });
        assertTrue(lastReceived("DeleteParts").contains("<SLPartID>9001</SLPartID>"));
        assertTrue(received("PutAppointmentDetails").stream().anyMatch(b -> b.contains("<Adjustment>Y</Adjustment>")));
        // The adjustment history goes out after its appointment update, so it is waited for
        // separately.
        waitUntil("adjustment history", () -> received("PutRemoteEngineerHistory").stream().anyMatch(b -> b.contains("ADJUSTED PARTS")));
    }
}
